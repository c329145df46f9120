/*
 * Wraps the inflated action-relative-parts layout in an object holding typed references to its
 * root ConstraintLayout and five child views. inflate creates the view tree and hands it to bind.
 * bind looks up each child by id in a fixed order and either builds the holder through the private
 * constructor or throws a NullPointerException naming the first id it could not find.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.sydelia.android.character.R;

import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class ActionRelativePartsBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vContentBg;

  /**
   * Only bind calls this, after every lookup has succeeded, so each final field is non-null.
   */
  private ActionRelativePartsBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerView, @NonNull StatefulView statefulView,
      @NonNull TextView tvTitle, @NonNull View vContentBg) {
    this.root = root;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.statefulView = statefulView;
    this.tvTitle = tvTitle;
    this.vContentBg = vContentBg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActionRelativePartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.spine_character_fragment_action_relative_parts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionRelativePartsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view; e.g. if
    // recycler_view is absent, id is R.id.recycler_view at the throw.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewFinder.find(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.find(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = (StatefulView) ViewFinder.find(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.find(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_content_bg;
      View vContentBg = ViewFinder.find(rootView, id);
      if (vContentBg == null) {
        break missingId;
      }

      return new ActionRelativePartsBinding((ConstraintLayout) rootView, ivBack, recyclerView,
          statefulView, tvTitle, vContentBg);
    }
    // The label and this local can share the name missingId because Java keeps labels and
    // variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
