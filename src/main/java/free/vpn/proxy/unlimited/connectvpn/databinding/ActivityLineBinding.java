/*
 * Binds the line screen's eight required views to typed fields: a back frame, the line list and
 * six text views. Both inflate paths end in bind, which finds each view under the root by id in
 * declaration order. It either builds the binding with all of them or throws a
 * NullPointerException naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import free.vpn.proxy.unlimited.connectvpn.R;

/**
 * Views of R.layout.activity_line: the title bar, the current line, the Free/VIP switch and the list.
 */
public final class ActivityLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final RecyclerView lineList;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvCurrentLine;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvSelectLine;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVip;

  /**
   * Takes views that were already found; the null checks happen in bind, not here.
   */
  private ActivityLineBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flBack, @NonNull RecyclerView lineList, @NonNull TextView tv1, @NonNull TextView tvCurrentLine, @NonNull TextView tvFree, @NonNull TextView tvSelectLine, @NonNull TextView tvTitle, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.lineList = lineList;
    this.tv1 = tv1;
    this.tvCurrentLine = tvCurrentLine;
    this.tvFree = tvFree;
    this.tvSelectLine = tvSelectLine;
    this.tvTitle = tvTitle;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Hands back the same LinearLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityLineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLineBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss; if both tv_free and tv_vip are
    // absent, only tv_free is reported, because it is searched first.
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.line_list;
      RecyclerView lineList = ViewBindings.findChildViewById(rootView, id);
      if (lineList == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_current_line;
      TextView tvCurrentLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLine == null) {
        break missingId;
      }

      id = R.id.tv_free;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.tv_select_line;
      TextView tvSelectLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLine == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      // The root itself is not looked up; it is cast to LinearLayout and becomes the binding's
      // root.
      return new ActivityLineBinding((LinearLayout) rootView, flBack, lineList, tv1, tvCurrentLine, tvFree, tvSelectLine, tvTitle, tvVip);
    }
    // id still holds the failed lookup's id here and is turned into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
