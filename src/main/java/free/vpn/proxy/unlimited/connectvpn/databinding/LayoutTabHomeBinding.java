/*
 * Gives typed access to the views of the home tab layout, so callers don't repeat ID lookups. An
 * instance comes from inflate, which builds the layout and passes its root to bind, or from bind
 * called on a view that is already inflated. bind resolves each required child by ID under that
 * root, stops at the first one that is absent, and hands them all to the private constructor.
 * Every field is final, so one instance stays tied to one view tree. tabHome and the root are the
 * same RelativeLayout object.
 */
package free.vpn.proxy.unlimited.connectvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.youth.banner.Banner;

import free.vpn.proxy.unlimited.connectvpn.R;
import free.vpn.proxy.unlimited.connectvpn.utils.NoticeView;

public final class LayoutTabHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner adBanner;

  @NonNull
  public final FrameLayout flNotice;

  @NonNull
  public final ImageView ivConn;

  /** The connect button's word, over ivConn. */
  @NonNull
  public final TextView tvConn;

  @NonNull
  public final NoticeView noticeView;

  /**
   * Not found by ID: bind takes it by casting the root itself, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout tabHome;

  @NonNull
  public final TextView tvModeApp;

  @NonNull
  public final TextView tvModeGlobal;

  @NonNull
  public final TextView tvModePart;

  @NonNull
  public final TextView tvReceive;

  @NonNull
  public final TextView tvSelectLine;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvSwitchLine;

  @NonNull
  public final TextView tvTipTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no argument is null here.
   */
  private LayoutTabHomeBinding(@NonNull RelativeLayout rootView, @NonNull Banner adBanner,
      @NonNull FrameLayout flNotice, @NonNull ImageView ivConn, @NonNull TextView tvConn,
      @NonNull NoticeView noticeView,
      @NonNull RelativeLayout tabHome, @NonNull TextView tvModeApp, @NonNull TextView tvModeGlobal,
      @NonNull TextView tvModePart, @NonNull TextView tvReceive, @NonNull TextView tvSelectLine,
      @NonNull TextView tvState, @NonNull TextView tvSwitchLine, @NonNull TextView tvTipTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.flNotice = flNotice;
    this.ivConn = ivConn;
    this.tvConn = tvConn;
    this.noticeView = noticeView;
    this.tabHome = tabHome;
    this.tvModeApp = tvModeApp;
    this.tvModeGlobal = tvModeGlobal;
    this.tvModePart = tvModePart;
    this.tvReceive = tvReceive;
    this.tvSelectLine = tvSelectLine;
    this.tvState = tvState;
    this.tvSwitchLine = tvSwitchLine;
    this.tvTipTime = tvTipTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params for root without attaching it, so attachment
    // is decided by the flag below. If attachToParent is true, parent must be non-null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_tab_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that failed.
    // The return at the end of the block is reached only when all fourteen lookups succeed.
    missingId: {
      id = R.id.ad_banner;
      Banner adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.fl_notice;
      FrameLayout flNotice = ViewBindings.findChildViewById(rootView, id);
      if (flNotice == null) {
        break missingId;
      }

      id = R.id.iv_conn;
      ImageView ivConn = ViewBindings.findChildViewById(rootView, id);
      if (ivConn == null) {
        break missingId;
      }

      id = R.id.tv_conn;
      TextView tvConn = ViewBindings.findChildViewById(rootView, id);
      if (tvConn == null) {
        break missingId;
      }

      id = R.id.notice_view;
      NoticeView noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here rather than the
      // missing-view error. Any lookup that fails earlier is reported before this cast runs.
      RelativeLayout tabHome = (RelativeLayout) rootView;

      id = R.id.tv_mode_app;
      TextView tvModeApp = ViewBindings.findChildViewById(rootView, id);
      if (tvModeApp == null) {
        break missingId;
      }

      id = R.id.tv_mode_global;
      TextView tvModeGlobal = ViewBindings.findChildViewById(rootView, id);
      if (tvModeGlobal == null) {
        break missingId;
      }

      id = R.id.tv_mode_part;
      TextView tvModePart = ViewBindings.findChildViewById(rootView, id);
      if (tvModePart == null) {
        break missingId;
      }

      id = R.id.tv_receive;
      TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      id = R.id.tv_select_line;
      TextView tvSelectLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLine == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_switch_line;
      TextView tvSwitchLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchLine == null) {
        break missingId;
      }

      id = R.id.tv_tip_time;
      TextView tvTipTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutTabHomeBinding((RelativeLayout) rootView, adBanner, flNotice, ivConn, tvConn,
          noticeView, tabHome, tvModeApp, tvModeGlobal, tvModePart, tvReceive, tvSelectLine, tvState,
          tvSwitchLine, tvTipTime, tvTitle);
    }
    // For example, if tv_state is absent, id still equals R.id.tv_state. getResourceName turns it
    // into its package-qualified resource name, and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
