/*
 * Binds the twelve views of the dashboard layout to typed fields: eight TextViews, two ImageViews
 * and two nested FrameLayouts. bind is the single gate, and both inflate overloads feed into it.
 * It looks each id up in declaration order; at the first missing one it leaves the labeled block
 * and throws with that id's resource name. A returned instance never carries a null view, and
 * because every field is final it stays bound to the same views for its lifetime.
 */
package free.vpn.proxy.unlimited.connectvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import free.vpn.proxy.unlimited.connectvpn.R;

/**
 * Views of R.layout.fragment_dashboard. fragmentContainer overlays the whole screen and holds the
 * line picker.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Returned by getRoot; the root is itself a FrameLayout, separate from the nested
   * fragmentContainer and frameNotice.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView connectBtn;

  @NonNull
  public final TextView exchangeLineBtn;

  /**
   * Typed as TextView even though the fl prefix marks FrameLayouts elsewhere in this class; the
   * assignment in bind follows the declared type, not the name.
   */
  @NonNull
  public final TextView flTipTime;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout frameNotice;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final TextView lineTitleLabel;

  @NonNull
  public final TextView receiveTextView;

  @NonNull
  public final TextView textNotice;

  @NonNull
  public final TextView tvConnectText;

  @NonNull
  public final TextView tvModeGlobal;

  @NonNull
  public final TextView tvModeRule;

  /**
   * Private, and called only by bind after its null checks.
   */
  private FragmentDashboardBinding(@NonNull FrameLayout rootView, @NonNull ImageView connectBtn,
      @NonNull TextView exchangeLineBtn, @NonNull TextView flTipTime,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout frameNotice,
      @NonNull ImageView imgFlag, @NonNull TextView lineTitleLabel,
      @NonNull TextView receiveTextView, @NonNull TextView textNotice,
      @NonNull TextView tvConnectText, @NonNull TextView tvModeGlobal,
      @NonNull TextView tvModeRule) {
    this.rootView = rootView;
    this.connectBtn = connectBtn;
    this.exchangeLineBtn = exchangeLineBtn;
    this.flTipTime = flTipTime;
    this.fragmentContainer = fragmentContainer;
    this.frameNotice = frameNotice;
    this.imgFlag = imgFlag;
    this.lineTitleLabel = lineTitleLabel;
    this.receiveTextView = receiveTextView;
    this.textNotice = textNotice;
    this.tvConnectText = tvConnectText;
    this.tvModeGlobal = tvModeGlobal;
    this.tvModeRule = tvModeRule;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout_ attributes from XML are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root itself, which bind
    // needs, and not the parent. Attaching is left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Declared without a value and set before each lookup. Java accepts its use after the block
    // because every break follows an assignment.
    int id;
    missingId: {
      id = R.id.connect_btn;
      ImageView connectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.exchange_line_btn;
      TextView exchangeLineBtn = ViewBindings.findChildViewById(rootView, id);
      if (exchangeLineBtn == null) {
        break missingId;
      }

      id = R.id.fl_tip_time;
      TextView flTipTime = ViewBindings.findChildViewById(rootView, id);
      if (flTipTime == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.frame_notice;
      FrameLayout frameNotice = ViewBindings.findChildViewById(rootView, id);
      if (frameNotice == null) {
        break missingId;
      }

      id = R.id.img_flag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.line_title_label;
      TextView lineTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (lineTitleLabel == null) {
        break missingId;
      }

      id = R.id.receive_text_view;
      TextView receiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (receiveTextView == null) {
        break missingId;
      }

      id = R.id.text_notice;
      TextView textNotice = ViewBindings.findChildViewById(rootView, id);
      if (textNotice == null) {
        break missingId;
      }

      id = R.id.tv_connect_text;
      TextView tvConnectText = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectText == null) {
        break missingId;
      }

      id = R.id.tv_mode_global;
      TextView tvModeGlobal = ViewBindings.findChildViewById(rootView, id);
      if (tvModeGlobal == null) {
        break missingId;
      }

      id = R.id.tv_mode_rule;
      TextView tvModeRule = ViewBindings.findChildViewById(rootView, id);
      if (tvModeRule == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast requires a FrameLayout root.
      return new FragmentDashboardBinding((FrameLayout) rootView, connectBtn, exchangeLineBtn,
          flTipTime, fragmentContainer, frameNotice, imgFlag, lineTitleLabel, receiveTextView,
          textNotice, tvConnectText, tvModeGlobal, tvModeRule);
    }
    // Uses the id left by the failed step, e.g. R.id.frame_notice if that was the first view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
