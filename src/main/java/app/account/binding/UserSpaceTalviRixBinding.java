/*
 * Binds the account_user_space_fragment_ava_info layout, whose FrameLayout root holds a
 * RecyclerView and a StatefulView, into an object with final fields. Only the three-argument
 * inflate exists, so callers always name a parent and whether to attach. It inflates, optionally
 * adds the root, then calls bind.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.account.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class UserSpaceTalviRixBinding {
  public final FrameLayout rootView;

  public final RecyclerView recyclerView;

  public final StatefulView statefulView;

  private UserSpaceTalviRixBinding(FrameLayout rootView, RecyclerView recyclerView,
      StatefulView statefulView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.statefulView = statefulView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static UserSpaceTalviRixBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Not attached here, so that attachToParent alone decides. A true value with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.account_user_space_fragment_ava_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up recycler_view, then stateful_view. If either is null, the labeled block is left and
   * the exception names the id that failed.
   */
  public static UserSpaceTalviRixBinding bind(View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewFinder.findChildView(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = ViewFinder.findChildView(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      return new UserSpaceTalviRixBinding((FrameLayout) rootView, recyclerView, statefulView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
