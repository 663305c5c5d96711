/*
 * Binds the main screen to typed fields: three included tab layouts, each wrapped in its own
 * binding, and three tab buttons. bind finds the root of each included layout by id and passes it
 * to that layout's bind, so the tab views are reached through those nested bindings. A missing tab
 * root or button is reported here by its id.
 */
package free.vpn.proxy.unlimited.connectvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import free.vpn.proxy.unlimited.connectvpn.R;

/**
 * Views of R.layout.activity_main: the three tab layouts, one shown at a time, and the bottom bar's three tab buttons.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutTabBuyBinding layoutBuy;

  @NonNull
  public final LayoutTabHomeBinding layoutHome;

  @NonNull
  public final LayoutTabMyBinding layoutMy;

  @NonNull
  public final TextView tvTabBuy;

  @NonNull
  public final TextView tvTabHome;

  @NonNull
  public final TextView tvTabMy;

  /**
   * Private; bind passes in three nested bindings and three buttons, none of them null.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LayoutTabBuyBinding layoutBuy, @NonNull LayoutTabHomeBinding layoutHome, @NonNull LayoutTabMyBinding layoutMy, @NonNull TextView tvTabBuy, @NonNull TextView tvTabHome, @NonNull TextView tvTabMy) {
    this.rootView = rootView;
    this.layoutBuy = layoutBuy;
    this.layoutHome = layoutHome;
    this.layoutMy = layoutMy;
    this.tvTabBuy = tvTabBuy;
    this.tvTabHome = tvTabHome;
    this.tvTabMy = tvTabMy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand when asked; a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included layouts are looked up as plain Views, because their typed access comes from
      // the nested bindings built from them.
      id = R.id.layout_buy;
      View layoutBuyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuyView == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before the later lookups, and is
      // just discarded if one of those then fails.
      LayoutTabBuyBinding layoutBuy = LayoutTabBuyBinding.bind(layoutBuyView);

      id = R.id.layout_home;
      View layoutHomeView = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeView == null) {
        break missingId;
      }
      LayoutTabHomeBinding layoutHome = LayoutTabHomeBinding.bind(layoutHomeView);

      id = R.id.layout_my;
      View layoutMyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyView == null) {
        break missingId;
      }
      LayoutTabMyBinding layoutMy = LayoutTabMyBinding.bind(layoutMyView);

      id = R.id.tv_tab_buy;
      TextView tvTabBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvTabBuy == null) {
        break missingId;
      }

      id = R.id.tv_tab_home;
      TextView tvTabHome = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHome == null) {
        break missingId;
      }

      id = R.id.tv_tab_my;
      TextView tvTabMy = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMy == null) {
        break missingId;
      }

      // All six parts were found; the root is cast to LinearLayout, so any other root type throws
      // ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, layoutBuy, layoutHome, layoutMy, tvTabBuy, tvTabHome, tvTabMy);
    }
    // id is the first id that failed, for example tv_tab_my when only the last button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
