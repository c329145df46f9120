/*
 * View binding for the work list layout. It holds typed references to a root ConstraintLayout, a
 * LinearLayout, a RecyclerView, a DPRefreshLayout and a StatefulView. inflate builds the layout
 * and passes it to bind. bind resolves the four children by ID one after another and stops at the
 * first one missing, throwing NullPointerException with that ID's resource name. The constructor
 * is private and bind calls it only once every lookup has found a view, so each field is non-null.
 */
package app.works.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.video.works.R;
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import androidx.viewbinding.ViewBindings;

public final class VideoWorkListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llVideoTypes;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DPRefreshLayout refreshLayout;

  @NonNull
  public final StatefulView statefulView;

  private VideoWorkListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llVideoTypes, @NonNull RecyclerView recyclerView,
      @NonNull DPRefreshLayout refreshLayout, @NonNull StatefulView statefulView) {
    this.rootView = rootView;
    this.llVideoTypes = llVideoTypes;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statefulView = statefulView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoWorkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the returned view is the inflated root, which bind needs. The
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.video_works_fragment_video_work_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, despite the
      // Nullable marking.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoWorkListBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching. A null result breaks out with id naming
    // that view, which is reported below. For example, if ll_video_types is found but
    // refreshLayout is not, id ends as R.id.refreshLayout.
    missingId: {
      id = R.id.ll_video_types;
      LinearLayout llVideoTypes = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVideoTypes == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      DPRefreshLayout refreshLayout = (DPRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a ConstraintLayout raises
      // ClassCastException.
      return new VideoWorkListBinding((ConstraintLayout) rootView, llVideoTypes, recyclerView,
          refreshLayout, statefulView);
    }
    // Runs only after a break; getResourceName converts the int ID into a readable name for the
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
