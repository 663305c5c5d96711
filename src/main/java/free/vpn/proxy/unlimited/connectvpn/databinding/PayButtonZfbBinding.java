/*
 * Binds a layout that consists of a single pay button at its root. inflate inflates it and calls
 * bind; bind checks for null, casts the root to AppCompatButton and uses that one view for both
 * getRoot and btPay.
 */
package free.vpn.proxy.unlimited.connectvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import free.vpn.proxy.unlimited.connectvpn.R;

public final class PayButtonZfbBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton btPay;

  private PayButtonZfbBinding(@NonNull AppCompatButton rootView, @NonNull AppCompatButton btPay) {
    this.rootView = rootView;
    this.btPay = btPay;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PayButtonZfbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayButtonZfbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_button_zfb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayButtonZfbBinding bind(@NonNull View rootView) {
    // A null root gets an explicit NullPointerException naming the parameter, before the cast
    // could fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID search happens. The root must itself be an AppCompatButton, or the cast throws
    // ClassCastException, and btPay is the same object that getRoot returns.
    AppCompatButton btPay = (AppCompatButton) rootView;

    return new PayButtonZfbBinding((AppCompatButton) rootView, btPay);
  }
}
