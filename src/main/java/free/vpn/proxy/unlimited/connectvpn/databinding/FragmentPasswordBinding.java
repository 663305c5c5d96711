/*
 * Binds the twelve views of the fragment_password layout to typed fields: three EditTexts, three
 * TextViews whose ids end in _layout, three numbered ImageViews and three other TextViews. A
 * caller can inflate through either overload or pass an inflated root to bind. Every path runs
 * bind's ordered lookups, which throw a NullPointerException naming the first absent id. The class
 * holds only references and has no logic for reading or checking the entered text.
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
 * Views of R.layout.fragment_password. The *Layout fields are the plain labels above each field.
 */
public final class FragmentPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backBtn;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final EditText etConfirmPassword;

  /**
   * Typed TextView, so the element with id et_confirm_password_layout must be a TextView or
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView etConfirmPasswordLayout;

  @NonNull
  public final EditText etOldPassword;

  @NonNull
  public final TextView etOldPasswordLayout;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView etPasswordLayout;

  /**
   * Numbered 1 to 3 by id; this class does not link them to any EditText.
   */
  @NonNull
  public final ImageView ivClearPassword1;

  @NonNull
  public final ImageView ivClearPassword2;

  @NonNull
  public final ImageView ivClearPassword3;

  /**
   * Private; bind calls it only once all twelve views are found.
   */
  private FragmentPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView backBtn,
      @NonNull TextView btnSave, @NonNull TextView emailTextView,
      @NonNull EditText etConfirmPassword, @NonNull TextView etConfirmPasswordLayout,
      @NonNull EditText etOldPassword, @NonNull TextView etOldPasswordLayout,
      @NonNull EditText etPassword, @NonNull TextView etPasswordLayout,
      @NonNull ImageView ivClearPassword1, @NonNull ImageView ivClearPassword2,
      @NonNull ImageView ivClearPassword3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnSave = btnSave;
    this.emailTextView = emailTextView;
    this.etConfirmPassword = etConfirmPassword;
    this.etConfirmPasswordLayout = etConfirmPasswordLayout;
    this.etOldPassword = etOldPassword;
    this.etOldPasswordLayout = etOldPasswordLayout;
    this.etPassword = etPassword;
    this.etPasswordLayout = etPasswordLayout;
    this.ivClearPassword1 = ivClearPassword1;
    this.ivClearPassword2 = ivClearPassword2;
    this.ivClearPassword3 = ivClearPassword3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and binds the detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself, which is what bind
    // must receive. addView below attaches it instead and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it names the failed step. If et_old_password is
    // missing, the lookups stop there, and et_password and the icons are never checked.
    int id;
    missingId: {
      id = R.id.back_btn;
      TextView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_password_layout;
      TextView etConfirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.et_old_password_layout;
      TextView etOldPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (etOldPasswordLayout == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_layout;
      TextView etPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordLayout == null) {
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

      id = R.id.iv_clear_password3;
      ImageView ivClearPassword3 = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPassword3 == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root type throws ClassCastException.
      return new FragmentPasswordBinding((LinearLayout) rootView, backBtn, btnSave, emailTextView,
          etConfirmPassword, etConfirmPasswordLayout, etOldPassword, etOldPasswordLayout,
          etPassword, etPasswordLayout, ivClearPassword1, ivClearPassword2, ivClearPassword3);
    }
    // Resolves the failed id to its resource name for the exception message rather than printing
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
