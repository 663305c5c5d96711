/*
 * Binds the item_pack layout. inflate builds the tree and hands it to bind, which finds the
 * ll_root container and the bottom, hot, money and name text views below the FrameLayout root and
 * stores them in a holder that never changes. Unlike the item_line and item_language bindings,
 * llRoot here is a child found by id, not the root itself, so it is null-checked like the text
 * views. bind either returns a holder with every field set or throws.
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

public final class ItemPackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found among the root's descendants, so it is a different object from the FrameLayout that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  private ItemPackBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull TextView tvBottom, @NonNull TextView tvHot, @NonNull TextView tvMoney,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvBottom = tvBottom;
    this.tvHot = tvHot;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind always receives the inflated root itself.
    // If the inflater attached it, the parent it was added to would be returned instead.
    View root = inflater.inflate(R.layout.item_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      TextView tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The FrameLayout cast throws
      // ClassCastException if the layout's root has another type.
      return new ItemPackBinding((FrameLayout) rootView, llRoot, tvBottom, tvHot, tvMoney, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
