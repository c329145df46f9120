/*
 * Holds typed references to a list screen's views. Inflate builds the layout and passes its root
 * to bind, which finds the recycler view, state view and total text view and stores them in final
 * fields. A missing id makes bind throw a NullPointerException that names it, so layout changes
 * surface when the binding is created.
 */
package relation.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.relation.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class FragmentFollowBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TextView totalView;

  private FragmentFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull StatefulView statefulView,
      @NonNull TextView totalView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.statefulView = statefulView;
    this.totalView = totalView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, not the parent, and bind needs
    // that root. The manual addView means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // id is set before each lookup, so it still holds the failing id after a break. With several
    // views absent, the first in this order is reported.
    missingId: {
      id = R.id.rv_content;
      RecyclerView recyclerView = ViewFinder.findChildView(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stv_state;
      StatefulView statefulView = ViewFinder.findChildView(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView totalView = ViewFinder.findChildView(rootView, id);
      if (totalView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentFollowBinding((ConstraintLayout) rootView, recyclerView, statefulView,
          totalView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
