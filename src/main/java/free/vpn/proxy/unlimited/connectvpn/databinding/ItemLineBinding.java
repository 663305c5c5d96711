/*
 * Binds the item_line layout. inflate builds the tree, and bind pulls the flag and select images,
 * the selectBac view and the delay and name texts out by id into a holder with fixed fields.
 * llRoot and getRoot return the same LinearLayout root. Lookups run in declaration order, and the
 * first one that finds nothing ends bind with a NullPointerException naming that id, so a holder
 * exists only when every view was found.
 */
package free.vpn.proxy.unlimited.connectvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import free.vpn.proxy.unlimited.connectvpn.R;

public final class ItemLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout llRoot;

  /**
   * selectBac is kept as a plain View, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View selectBac;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvName;

  private ItemLineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFlag,
      @NonNull ImageView ivSelect, @NonNull LinearLayout llRoot, @NonNull View selectBac,
      @NonNull TextView tvDelay, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.ivSelect = ivSelect;
    this.llRoot = llRoot;
    this.selectBac = selectBac;
    this.tvDelay = tvDelay;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied and the tree is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because llRoot is the root itself, cast here
      // and again in the return. A root that is not a LinearLayout throws ClassCastException
      // before tv_delay or tv_name is checked.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.select_bac;
      View selectBac = ViewBindings.findChildViewById(rootView, id);
      if (selectBac == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemLineBinding((LinearLayout) rootView, ivFlag, ivSelect, llRoot, selectBac,
          tvDelay, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
