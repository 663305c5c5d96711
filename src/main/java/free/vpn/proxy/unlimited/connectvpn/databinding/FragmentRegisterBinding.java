/*
 * Gives typed access to the register fragment's form under a LinearLayout root: three EditText
 * inputs, three ImageViews and six TextViews. The inflate overloads create the view tree and hand
 * it to bind, which looks up each ID in turn and then calls the private constructor with the
 * twelve found views. The first absent ID ends binding with a NullPointerException that names it.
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
 * Views of R.layout.fragment_register.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGuestLogin;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnRegister;

  /**
   * These three fields are typed EditText. If the layout declares a different view class under
   * their IDs, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView ivClearAccount;

  @NonNull
  public final ImageView ivClearPassword;

  @NonNull
  public final ImageView ivClearPassword2;

  @NonNull
  public final TextView tvConfirmPassword;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvUsername;

  /**
   * The parameter order must match both the field list and the call in bind. Same-typed neighbors,
   * such as the three EditTexts, would still compile if swapped.
   */
  private FragmentRegisterBinding(@NonNull LinearLayout rootView, @NonNull TextView btnGuestLogin,
      @NonNull TextView btnLogin, @NonNull TextView btnRegister,
      @NonNull EditText etConfirmPassword, @NonNull EditText etPassword,
      @NonNull EditText etUsername, @NonNull ImageView ivClearAccount,
      @NonNull ImageView ivClearPassword, @NonNull ImageView ivClearPassword2,
      @NonNull TextView tvConfirmPassword, @NonNull TextView tvPassword,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnGuestLogin = btnGuestLogin;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivClearAccount = ivClearAccount;
    this.ivClearPassword = ivClearPassword;
    this.ivClearPassword2 = ivClearPassword2;
    this.tvConfirmPassword = tvConfirmPassword;
    this.tvPassword = tvPassword;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The explicit addView below does the
    // attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was missing,
    // and the code after the block can report it.
    missingId: {
      // Lookups follow alphabetical order of the ID names. With several views absent, only the
      // first in that order is reported.
      id = R.id.btn_guest_login;
      TextView btnGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGuestLogin == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_clear_account;
      ImageView ivClearAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAccount == null) {
        break missingId;
      }

      id = R.id.iv_clear_password;
      ImageView ivClearPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword == null) {
        break missingId;
      }

      id = R.id.iv_clear_password2;
      ImageView ivClearPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword2 == null) {
        break missingId;
      }

      id = R.id.tv_confirm_password;
      TextView tvConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPassword == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all twelve lookups succeed; a root of another
      // class throws ClassCastException here.
      return new FragmentRegisterBinding((LinearLayout) rootView, btnGuestLogin, btnLogin,
          btnRegister, etConfirmPassword, etPassword, etUsername, ivClearAccount, ivClearPassword,
          ivClearPassword2, tvConfirmPassword, tvPassword, tvUsername);
    }
    // The numeric ID becomes its full resource name for the message. The exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
