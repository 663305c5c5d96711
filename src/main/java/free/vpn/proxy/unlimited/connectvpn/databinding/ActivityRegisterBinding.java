/*
 * Gives the views of the registration screen layout to callers as typed fields, so they need no
 * repeated lookups. A caller can inflate the layout through either inflate method, and both end in
 * bind, or it can hand an already inflated root to bind directly. bind looks up each of the twelve
 * child views by id in a fixed order. It builds the object only when all twelve are found;
 * otherwise it throws, naming the first missing id. Instances hold only these view references, and
 * every field is final.
 */
package free.vpn.proxy.unlimited.connectvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import free.vpn.proxy.unlimited.connectvpn.R;

/**
 * Views of R.layout.activity_register. Every field is non-null once bind returns.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed from the View declared
   * by ViewBinding to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPasswordConfirm;

  @NonNull
  public final ImageView ivClearAccount;

  @NonNull
  public final ImageView ivClearPassword1;

  @NonNull
  public final ImageView ivClearPassword2;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPasswordConfirm;

  @NonNull
  public final TextView tvReg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToLogin;

  /**
   * Private, so bind is the only way to get an instance, and bind passes each view only after
   * checking that it is non-null.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText etAccount, @NonNull EditText etPassword, @NonNull EditText etPasswordConfirm, @NonNull ImageView ivClearAccount, @NonNull ImageView ivClearPassword1, @NonNull ImageView ivClearPassword2, @NonNull TextView tvAccount, @NonNull TextView tvPassword, @NonNull TextView tvPasswordConfirm, @NonNull TextView tvReg, @NonNull TextView tvTitle, @NonNull TextView tvToLogin) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.ivClearAccount = ivClearAccount;
    this.ivClearPassword1 = ivClearPassword1;
    this.ivClearPassword2 = ivClearPassword2;
    this.tvAccount = tvAccount;
    this.tvPassword = tvPassword;
    this.tvPasswordConfirm = tvPasswordConfirm;
    this.tvReg = tvReg;
    this.tvTitle = tvTitle;
    this.tvToLogin = tvToLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes are
    // not turned into layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. attachToRoot stays
    // false so the inflater returns the layout root itself, which bind needs, and not the parent.
    // Attaching is done by addView below, which requires parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break out of the labeled block it still holds the id that
    // failed. The search stops at the first gap: if et_account and tv_reg are both absent, only
    // et_account is reported.
    int id;
    missingId: {
      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_confirm;
      EditText etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.iv_clear_account;
      ImageView ivClearAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAccount == null) {
        break missingId;
      }

      id = R.id.iv_clear_password1;
      ImageView ivClearPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword1 == null) {
        break missingId;
      }

      id = R.id.iv_clear_password2;
      ImageView ivClearPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword2 == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_confirm;
      TextView tvPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.tv_reg;
      TextView tvReg = ViewBindings.findChildViewById(rootView, id);
      if (tvReg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_login;
      TextView tvToLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvToLogin == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of another type raises
      // ClassCastException here.
      return new ActivityRegisterBinding((LinearLayout) rootView, etAccount, etPassword, etPasswordConfirm, ivClearAccount, ivClearPassword1, ivClearPassword2, tvAccount, tvPassword, tvPasswordConfirm, tvReg, tvTitle, tvToLogin);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
