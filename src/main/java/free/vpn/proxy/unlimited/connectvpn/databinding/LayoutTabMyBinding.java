/*
 * Gives typed access to the views of the "my" tab layout: five FrameLayout rows, the root, and a
 * set of TextViews. inflate builds the layout and passes the root to bind; bind can also be called
 * on a tree inflated elsewhere. bind checks each required ID in a fixed order (frames first, then
 * text views) and builds the instance only if every view is present. The root and tabMy are one
 * object, and all fields are final, so the instance reflects a single view tree.
 */
package free.vpn.proxy.unlimited.connectvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import free.vpn.proxy.unlimited.connectvpn.R;

public final class LayoutTabMyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flLanguage;

  @NonNull
  public final FrameLayout flPassword;

  @NonNull
  public final FrameLayout flQuit;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final FrameLayout flTop;

  /**
   * Never looked up by ID; it comes from casting the root, so it cannot be missing, only of the
   * wrong type.
   */
  @NonNull
  public final RelativeLayout tabMy;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvChangeLanguage;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvKf;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvQuite;

  @NonNull
  public final TextView tvReceive;

  @NonNull
  public final TextView tvShareTitle;

  @NonNull
  public final TextView tvSysj;

  @NonNull
  public final TextView tvTime;

  /**
   * tv_title and tv_receive are the same ID constants that the home tab binding uses. Each binding
   * searches only below its own root, so the two layouts do not clash.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToReg;

  @NonNull
  public final TextView tvUser;

  /**
   * Private, so every instance passes through bind's checks. Argument order must match the call in
   * bind, because most arguments share the type TextView and a swap would still compile.
   */
  private LayoutTabMyBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flLanguage,
      @NonNull FrameLayout flPassword, @NonNull FrameLayout flQuit, @NonNull FrameLayout flShare,
      @NonNull FrameLayout flTop, @NonNull RelativeLayout tabMy, @NonNull TextView tvAbout,
      @NonNull TextView tvBuy, @NonNull TextView tvChangeLanguage, @NonNull TextView tvClear,
      @NonNull TextView tvDes, @NonNull TextView tvHelp, @NonNull TextView tvKf,
      @NonNull TextView tvPassword, @NonNull TextView tvQuite, @NonNull TextView tvReceive,
      @NonNull TextView tvShareTitle, @NonNull TextView tvSysj, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvToReg, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.flLanguage = flLanguage;
    this.flPassword = flPassword;
    this.flQuit = flQuit;
    this.flShare = flShare;
    this.flTop = flTop;
    this.tabMy = tabMy;
    this.tvAbout = tvAbout;
    this.tvBuy = tvBuy;
    this.tvChangeLanguage = tvChangeLanguage;
    this.tvClear = tvClear;
    this.tvDes = tvDes;
    this.tvHelp = tvHelp;
    this.tvKf = tvKf;
    this.tvPassword = tvPassword;
    this.tvQuite = tvQuite;
    this.tvReceive = tvReceive;
    this.tvShareTitle = tvShareTitle;
    this.tvSysj = tvSysj;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvToReg = tvToReg;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root: no parent, so there are no parent layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false. When attachToParent is true it is added by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tab_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabMyBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Control leaves this block either by returning a finished binding or by breaking with id set
    // to the first required view that was not found.
    missingId: {
      id = R.id.fl_language;
      FrameLayout flLanguage = ViewBindings.findChildViewById(rootView, id);
      if (flLanguage == null) {
        break missingId;
      }

      id = R.id.fl_password;
      FrameLayout flPassword = ViewBindings.findChildViewById(rootView, id);
      if (flPassword == null) {
        break missingId;
      }

      id = R.id.fl_quit;
      FrameLayout flQuit = ViewBindings.findChildViewById(rootView, id);
      if (flQuit == null) {
        break missingId;
      }

      id = R.id.fl_share;
      FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
        break missingId;
      }

      id = R.id.fl_top;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      // The cast runs after the five frame lookups, so a missing frame is reported even when the
      // root has the wrong type. A wrong root type with all frames present throws
      // ClassCastException.
      RelativeLayout tabMy = (RelativeLayout) rootView;

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_change_language;
      TextView tvChangeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeLanguage == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_kf;
      TextView tvKf = ViewBindings.findChildViewById(rootView, id);
      if (tvKf == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_quite;
      TextView tvQuite = ViewBindings.findChildViewById(rootView, id);
      if (tvQuite == null) {
        break missingId;
      }

      id = R.id.tv_receive;
      TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      id = R.id.tv_share_title;
      TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTitle == null) {
        break missingId;
      }

      id = R.id.tv_sysj;
      TextView tvSysj = ViewBindings.findChildViewById(rootView, id);
      if (tvSysj == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_reg;
      TextView tvToReg = ViewBindings.findChildViewById(rootView, id);
      if (tvToReg == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. This always succeeds, because the identical
      // cast above already did.
      return new LayoutTabMyBinding((RelativeLayout) rootView, flLanguage, flPassword, flQuit,
          flShare, flTop, tabMy, tvAbout, tvBuy, tvChangeLanguage, tvClear, tvDes, tvHelp, tvKf,
          tvPassword, tvQuite, tvReceive, tvShareTitle, tvSysj, tvTime, tvTitle, tvToReg, tvUser);
    }
    // id names the lookup that broke out; for example, a missing tv_sysj gives R.id.tv_sysj, which
    // becomes a readable resource name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
