/*
 * Binds the views of the fragment_line layout, a flag image, a RecyclerView and four TextViews, to
 * typed fields. Callers get an instance only through bind, either directly or via an inflate
 * overload. bind looks the six ids up in order and either returns a fully populated object or
 * throws a NullPointerException naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import free.vpn.proxy.unlimited.connectvpn.R;

/**
 * Views of R.layout.fragment_line: the free/VIP tabs and the line list.
 */
public final class FragmentLineBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  /**
   * Looked up by R.id.recycler_view, the same id name the language layout uses. Each binding
   * searches only under its own root, so the two lookups do not interfere.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvLineList;

  @NonNull
  public final TextView tvSelectLine;

  @NonNull
  public final TextView tvVip;

  /**
   * Private: bind is the only caller, after checking that every argument is non-null.
   */
  private FragmentLineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFlag,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvFree, @NonNull TextView tvLineList,
      @NonNull TextView tvSelectLine, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.recyclerView = recyclerView;
    this.tvFree = tvFree;
    this.tvLineList = tvLineList;
    this.tvSelectLine = tvSelectLine;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns the binding of the detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params here. The following addView does the
    // attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLineBinding bind(@NonNull View rootView) {
    // Holds the id under lookup, so a break leaves it pointing at the missing view.
    int id;
    missingId: {
      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_free;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.tv_line_list;
      TextView tvLineList = ViewBindings.findChildViewById(rootView, id);
      if (tvLineList == null) {
        break missingId;
      }

      id = R.id.tv_select_line;
      TextView tvSelectLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLine == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentLineBinding((LinearLayout) rootView, ivFlag, recyclerView, tvFree,
          tvLineList, tvSelectLine, tvVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
