/*
 * Binds the fragment_sticker_list layout to a RecyclerView and a StatefulView under a
 * ConstraintLayout root. The inflate overloads create the view tree and pass its root to bind.
 * bind builds an instance only when both children are found, and otherwise it throws, naming the
 * absent ID.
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

import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class StickerListFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final StatefulView statefulView;

  private StickerListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvContent, @NonNull StatefulView statefulView) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.statefulView = statefulView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to inflate only for layout params; the view is added to parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sticker_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerListFragmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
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

      // Casting the root happens last, so a tree with both children but a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new StickerListFragmentBinding((ConstraintLayout) rootView, rvContent, statefulView);
    }
    // If rv_content is missing, the stateful_view lookup is never made, so the message names
    // rv_content even when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
