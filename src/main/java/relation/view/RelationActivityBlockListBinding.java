/*
 * Gives typed access to the block-list layout's views: inflate builds the tree and bind finds the
 * recycler view, refresh layout, stateful view and title bar under the root, storing each in a
 * final field. A binding is returned only when all four are found. Otherwise bind throws a
 * NullPointerException naming the first missing id, checked in the order recyclerView,
 * refresh_layout, stateful_view, title_bar.
 */
package relation.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.relation.R;
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class RelationActivityBlockListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DPRefreshLayout refreshLayout;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TitleBar titleBar;

  private RelationActivityBlockListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull DPRefreshLayout refreshLayout,
      @NonNull StatefulView statefulView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statefulView = statefulView;
    this.titleBar = titleBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelationActivityBlockListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller places getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelationActivityBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's root, not the parent, and bind expects that
    // root. When attachToParent is true the root is added by hand, and a null parent then throws.
    View root = inflater.inflate(R.layout.relation_activity_block_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelationActivityBlockListBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // id tracks the lookup in progress so that, after any break, the message names exactly the
    // view that was absent.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildView(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      DPRefreshLayout refreshLayout = ViewFinder.findChildView(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = ViewFinder.findChildView(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewFinder.findChildView(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is any type other than
      // ConstraintLayout.
      return new RelationActivityBlockListBinding((ConstraintLayout) rootView, recyclerView,
          refreshLayout, statefulView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
