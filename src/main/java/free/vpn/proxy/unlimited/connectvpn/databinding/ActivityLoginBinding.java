/*
 * Binds the login screen's ten required views to typed fields: two input fields, two clear icons
 * and six text views. Inflating and binding are separate steps, and bind can also take a view tree
 * inflated elsewhere. It looks up each id under the root in turn and throws a NullPointerException
 * naming the first id it does not find.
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
 * Views of R.layout.activity_login. Every field is non-null once bind returns.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClearAccount;

  @NonNull
  public final ImageView ivClearPassword;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvTempLogin;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToReg;

  /**
   * Called only from bind, after all ten views were found, with the arguments in the order the
   * views were looked up.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText etAccount, @NonNull EditText etPassword, @NonNull ImageView ivClearAccount, @NonNull ImageView ivClearPassword, @NonNull TextView tvAccount, @NonNull TextView tvLogin, @NonNull TextView tvPassword, @NonNull TextView tvTempLogin, @NonNull TextView tvTitle, @NonNull TextView tvToReg) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivClearAccount = ivClearAccount;
    this.ivClearPassword = ivClearPassword;
    this.tvAccount = tvAccount;
    this.tvLogin = tvLogin;
    this.tvPassword = tvPassword;
    this.tvTempLogin = tvTempLogin;
    this.tvTitle = tvTitle;
    this.tvToReg = tvToReg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout rather than as View.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, which leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and, when attachToParent is true, added to parent by hand
    // before bind runs.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips the constructor and falls through to the error code, with
    // id naming the missing view.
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

      // The clear icons are required too; a layout without iv_clear_account fails here even though
      // both input fields were found.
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

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_temp_login;
      TextView tvTempLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvTempLogin == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup: if only tv_to_reg is missing, the other nine views are found
      // first and the error still names tv_to_reg.
      id = R.id.tv_to_reg;
      TextView tvToReg = ViewBindings.findChildViewById(rootView, id);
      if (tvToReg == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast needs the layout root to be a
      // LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, etAccount, etPassword, ivClearAccount, ivClearPassword, tvAccount, tvLogin, tvPassword, tvTempLogin, tvTitle, tvToReg);
    }
    // Runs only after a break; the resource name of the failed id is added to a fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
