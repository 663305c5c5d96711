/*
 * Binds the change-password screen's eight required views to typed fields: three password fields,
 * their three clear icons and two text buttons. Both inflate paths end in bind, which looks up the
 * views one by one in a fixed order and returns a binding only when every lookup succeeds. The
 * first missing id stops the search and goes into the message of a NullPointerException.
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
 * Views of R.layout.activity_change_password: the old, new and repeated password with their clear icons.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPassword1;

  @NonNull
  public final EditText etPassword2;

  @NonNull
  public final EditText etPassword3;

  @NonNull
  public final ImageView ivClearPassword1;

  @NonNull
  public final ImageView ivClearPassword2;

  @NonNull
  public final ImageView ivClearPassword3;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvChange;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword1, @NonNull EditText etPassword2, @NonNull EditText etPassword3, @NonNull ImageView ivClearPassword1, @NonNull ImageView ivClearPassword2, @NonNull ImageView ivClearPassword3, @NonNull TextView tvBack, @NonNull TextView tvChange) {
    this.rootView = rootView;
    this.etPassword1 = etPassword1;
    this.etPassword2 = etPassword2;
    this.etPassword3 = etPassword3;
    this.ivClearPassword1 = ivClearPassword1;
    this.ivClearPassword2 = ivClearPassword2;
    this.ivClearPassword3 = ivClearPassword3;
    this.tvBack = tvBack;
    this.tvChange = tvChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that was passed to bind, so this is the view to show on screen.
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attaching comes after inflation, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first missing view;
    // with etPassword2 absent, for example, the message names et_password2 and no later view is
    // searched.
    missingId: {
      id = R.id.et_password1;
      EditText etPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword1 == null) {
        break missingId;
      }

      id = R.id.et_password2;
      EditText etPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword2 == null) {
        break missingId;
      }

      id = R.id.et_password3;
      EditText etPassword3 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword3 == null) {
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

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout to match the field type; a different root type throws
      // ClassCastException.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, etPassword1, etPassword2, etPassword3, ivClearPassword1, ivClearPassword2, ivClearPassword3, tvBack, tvChange);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
