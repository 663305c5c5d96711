/*
 * Binds the payment-success screen's four required views, btOk, flBack, tvPaydes and tvTitle, to
 * typed fields. bind checks them one by one in a fixed order and builds the binding only when all
 * of them exist. Otherwise it throws with the name of the first missing id.
 */
package free.vpn.proxy.unlimited.connectvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import free.vpn.proxy.unlimited.connectvpn.R;

/**
 * Views of R.layout.activity_paysuccess: the package bought and the button that closes the screen.
 */
public final class ActivityPaysuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btOk;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final TextView tvPaydes;

  @NonNull
  public final TextView tvTitle;

  private ActivityPaysuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView btOk, @NonNull FrameLayout flBack, @NonNull TextView tvPaydes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.flBack = flBack;
    this.tvPaydes = tvPaydes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaysuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaysuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here, not by the inflater, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_paysuccess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaysuccessBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the error path below can name whichever view was
    // missing, such as bt_ok when that view is absent.
    missingId: {
      id = R.id.bt_ok;
      TextView btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.tv_paydes;
      TextView tvPaydes = ViewBindings.findChildViewById(rootView, id);
      if (tvPaydes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every lookup succeeded; the root must be a LinearLayout for this cast to pass.
      return new ActivityPaysuccessBinding((LinearLayout) rootView, btOk, flBack, tvPaydes, tvTitle);
    }
    // A missing view is reported as a NullPointerException carrying its resource name, not left as
    // a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
