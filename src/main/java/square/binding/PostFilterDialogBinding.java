/*
 * Binds a filter dialog layout, rooted in a ConstraintLayout, to its OK text view, filter list,
 * state view and title text view. inflate builds the tree detached and optionally adds it to
 * parent before calling bind. bind resolves the four children by ID and casts them, failing with a
 * NullPointerException on the first ID it cannot find.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.square.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import androidx.viewbinding.ViewBindings;

public final class PostFilterDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final RecyclerView rvFilterList;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TextView tvPostFilter;

  private PostFilterDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnOk,
      @NonNull RecyclerView rvFilterList, @NonNull StatefulView statefulView,
      @NonNull TextView tvPostFilter) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.rvFilterList = rvFilterList;
    this.statefulView = statefulView;
    this.tvPostFilter = tvPostFilter;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; the add below happens only when attachToParent is true, and then
    // a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.square_fragment_post_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostFilterDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_ok;
      // A view under btn_ok that is not a TextView throws ClassCastException here instead of the
      // missing-view error.
      TextView btnOk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.rv_filter_list;
      RecyclerView rvFilterList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFilterList == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.tv_post_filter;
      TextView tvPostFilter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPostFilter == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a non-ConstraintLayout root throws
      // ClassCastException at this point.
      return new PostFilterDialogBinding((ConstraintLayout) rootView, btnOk, rvFilterList,
          statefulView, tvPostFilter);
    }
    // Example: if only tv_post_filter is absent, id holds R.id.tv_post_filter and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
