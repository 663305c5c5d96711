/*
 * Binds the layout_bottom_paymenu layout, a LinearLayout holding five AppCompatButton views, a
 * button_list container and a tv_paytype text. inflate builds the tree, and bind finds each of
 * these seven children by id and stores them in a holder with fixed fields. Callers reach the
 * buttons through the public fields and place the whole tree through getRoot. The seven lookups
 * run in a fixed order, and any missing one stops bind with a NullPointerException, so no holder
 * is built with some buttons absent.
 */
package free.vpn.proxy.unlimited.connectvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import free.vpn.proxy.unlimited.connectvpn.R;

public final class LayoutBottomPaymenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btAlipay;

  @NonNull
  public final AppCompatButton btAlipayPayssion;

  @NonNull
  public final AppCompatButton btAlipayYuansheng;

  @NonNull
  public final AppCompatButton btWxpay;

  @NonNull
  public final AppCompatButton btWxpayguonei;

  /**
   * A child container found by id, separate from the LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout buttonList;

  @NonNull
  public final TextView tvPaytype;

  private LayoutBottomPaymenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btAlipay, @NonNull AppCompatButton btAlipayPayssion,
      @NonNull AppCompatButton btAlipayYuansheng, @NonNull AppCompatButton btWxpay,
      @NonNull AppCompatButton btWxpayguonei, @NonNull LinearLayout buttonList,
      @NonNull TextView tvPaytype) {
    this.rootView = rootView;
    this.btAlipay = btAlipay;
    this.btAlipayPayssion = btAlipayPayssion;
    this.btAlipayYuansheng = btAlipayYuansheng;
    this.btWxpay = btWxpay;
    this.btWxpayguonei = btWxpayguonei;
    this.buttonList = buttonList;
    this.tvPaytype = tvPaytype;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomPaymenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomPaymenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout's own root, which bind casts
    // to LinearLayout. If the inflater attached it, the parent would come back instead and the
    // cast would apply to the wrong view.
    View root = inflater.inflate(R.layout.layout_bottom_paymenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomPaymenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if bt_wxpay is absent, the three alipay buttons are found, id is set to
    // R.id.bt_wxpay and the lookup returns null. The break then skips bt_wxpayguonei, button_list
    // and tv_paytype entirely.
    missingId: {
      id = R.id.bt_alipay;
      AppCompatButton btAlipay = ViewBindings.findChildViewById(rootView, id);
      if (btAlipay == null) {
        break missingId;
      }

      id = R.id.bt_alipay_payssion;
      AppCompatButton btAlipayPayssion = ViewBindings.findChildViewById(rootView, id);
      if (btAlipayPayssion == null) {
        break missingId;
      }

      id = R.id.bt_alipay_yuansheng;
      AppCompatButton btAlipayYuansheng = ViewBindings.findChildViewById(rootView, id);
      if (btAlipayYuansheng == null) {
        break missingId;
      }

      id = R.id.bt_wxpay;
      AppCompatButton btWxpay = ViewBindings.findChildViewById(rootView, id);
      if (btWxpay == null) {
        break missingId;
      }

      id = R.id.bt_wxpayguonei;
      AppCompatButton btWxpayguonei = ViewBindings.findChildViewById(rootView, id);
      if (btWxpayguonei == null) {
        break missingId;
      }

      id = R.id.button_list;
      LinearLayout buttonList = ViewBindings.findChildViewById(rootView, id);
      if (buttonList == null) {
        break missingId;
      }

      id = R.id.tv_paytype;
      TextView tvPaytype = ViewBindings.findChildViewById(rootView, id);
      if (tvPaytype == null) {
        break missingId;
      }

      return new LayoutBottomPaymenuBinding((LinearLayout) rootView, btAlipay, btAlipayPayssion,
          btAlipayYuansheng, btWxpay, btWxpayguonei, buttonList, tvPaytype);
    }
    // id keeps the value from its last assignment before the break, so the message names the
    // failing view, such as package:id/bt_wxpay in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
