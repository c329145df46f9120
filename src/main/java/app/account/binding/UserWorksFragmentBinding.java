/*
 * Binds the account_fragment_user_works layout: a FrameLayout root with a LinearLayout, a
 * RecyclerView and a StatefulView, held in final fields. The three-argument inflate builds the
 * tree, attaches it only on request and passes the root to bind. bind checks the three children in
 * order and throws for the first one missing.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.account.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class UserWorksFragmentBinding {
  public final FrameLayout rootView;

  public final LinearLayout llManager;

  public final RecyclerView recyclerView;

  public final StatefulView statefulView;

  private UserWorksFragmentBinding(FrameLayout rootView, LinearLayout llManager,
      RecyclerView recyclerView, StatefulView statefulView) {
    this.rootView = rootView;
    this.llManager = llManager;
    this.recyclerView = recyclerView;
    this.statefulView = statefulView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static UserWorksFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. The addView below does the attaching, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.account_fragment_user_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserWorksFragmentBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ll_manager;
      LinearLayout llManager = ViewFinder.findChildView(rootView, id);
      if (llManager == null) {
        break missingId;
      }

      // Uses the id recyclerView, not recycler_view, so the layout must declare a view with
      // exactly this id or binding throws.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildView(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = ViewFinder.findChildView(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new UserWorksFragmentBinding((FrameLayout) rootView, llManager, recyclerView,
          statefulView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
