/*
 * Binds a post-list layout, rooted in a FrameLayout, to typed fields for its list, refresh layout,
 * state view and top fade view. inflate builds the tree detached, adds it to parent only on
 * request, then calls bind. bind casts each child found by ID and builds the binding, or aborts
 * with a NullPointerException naming the first missing ID.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.square.R;
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import androidx.viewbinding.ViewBindings;

public final class CommonPostListBinding {
  /**
   * Same object as the view given to bind, cast to FrameLayout. The cast runs only after all four
   * children are found, and another root class then throws ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DPRefreshLayout refreshLayout;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final View viewTopFade;

  private CommonPostListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull DPRefreshLayout refreshLayout, @NonNull StatefulView statefulView,
      @NonNull View viewTopFade) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statefulView = statefulView;
    this.viewTopFade = viewTopFade;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without adding the view yet. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.square_fragemnt_common_post_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPostListBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      DPRefreshLayout refreshLayout = (DPRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.view_top_fade;
      // Kept as a plain View, so this child may be of any class and no cast can fail.
      View viewTopFade = ViewBindings.findChildViewById(rootView, id);
      if (viewTopFade == null) {
        break missingId;
      }

      return new CommonPostListBinding((FrameLayout) rootView, recyclerView, refreshLayout,
          statefulView, viewTopFade);
    }
    // This line is reached only through a break, with id holding the lookup that returned null.
    // For example, it holds R.id.stateful_view when recycler_view and refresh_layout were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
