/*
 * Binds the fragment_clothing_design layout to typed fields: a root ConstraintLayout, an
 * InsetFrameLayout title, a DPRefreshLayout, a RecyclerView and a StatefulView. Only the
 * three-argument inflate is offered, so callers pass a parent, which may be null, and say whether
 * to attach. inflate then calls bind, which looks up all four children under the root and throws
 * if any is absent. The resulting instance keeps final references, and getRoot returns the root
 * that was inflated or passed in.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.sydelia.android.character.R;

import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class ClothingDesignFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final InsetFrameLayout flTitle;

  @NonNull
  public final DPRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final StatefulView statefulView;

  private ClothingDesignFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull InsetFrameLayout flTitle, @NonNull DPRefreshLayout refreshLayout,
      @NonNull RecyclerView rvContent, @NonNull StatefulView statefulView) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.refreshLayout = refreshLayout;
    this.rvContent = rvContent;
    this.statefulView = statefulView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClothingDesignFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument to inflate is always false; when attachToParent is true the root is added
    // with addView instead, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_clothing_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClothingDesignFragmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.fl_title;
      // Each found view is cast to its field's type, so a view with this ID but of another class
      // fails here with a ClassCastException rather than in the missing-view path.
      InsetFrameLayout flTitle = (InsetFrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      DPRefreshLayout refreshLayout = (DPRefreshLayout) ViewFinder.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = (StatefulView) ViewFinder.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so bind only accepts trees whose top view is
      // one, and this is checked only after all four lookups succeed.
      return new ClothingDesignFragmentBinding((ConstraintLayout) rootView, flTitle, refreshLayout,
          rvContent, statefulView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
