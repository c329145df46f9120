/*
 * Binds the spdiy_fragment_spine_character_collocation_list layout, whose root is a FrameLayout
 * rather than a ConstraintLayout, to a RecyclerView and a StatefulView. The single inflate
 * overload creates the tree and calls bind. bind looks up both children and builds the instance
 * only when both exist.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.sydelia.android.character.R;

import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class SpineCharacterCollocationListFragmentBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvResList;

  @NonNull
  public final StatefulView statefulView;

  private SpineCharacterCollocationListFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvResList, @NonNull StatefulView statefulView) {
    this.rootView = rootView;
    this.rvResList = rvResList;
    this.statefulView = statefulView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpineCharacterCollocationListFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, the root is added by addView
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.spdiy_fragment_spine_character_collocation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpineCharacterCollocationListFragmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.rv_res_list;
      RecyclerView rvResList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (rvResList == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = (StatefulView) ViewFinder.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      // The root cast is to FrameLayout, so passing a root of another type to bind throws
      // ClassCastException after both children are found.
      return new SpineCharacterCollocationListFragmentBinding((FrameLayout) rootView, rvResList,
          statefulView);
    }
    // Only two IDs can appear here: R.id.rv_res_list if the list is missing, otherwise
    // R.id.stateful_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
