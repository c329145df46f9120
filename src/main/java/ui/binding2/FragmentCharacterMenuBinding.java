/*
 * Binds fragment_character_menu, giving typed access to a down button, a content RecyclerView, a
 * StatefulView and a head view. The three-argument inflate does the inflation and the optional
 * attach, and the one-argument form fixes parent to null and attach to false; both end in bind.
 * bind also works on a root that is already inflated. It resolves the four children in order and
 * only then builds the instance, so a caller never sees a partly filled binding.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avakuma.editor.comic.R;
import com.evneren.lib.app.component.ui.image.StateImageView;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class FragmentCharacterMenuBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final StateImageView ivDown;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final View vHead;

  /**
   * Private, so bind is the only path that creates instances, and its null checks always run
   * before this constructor.
   */
  private FragmentCharacterMenuBinding(@NonNull ConstraintLayout root,
      @NonNull StateImageView ivDown, @NonNull RecyclerView rvContent,
      @NonNull StatefulView statefulView, @NonNull View vHead) {
    this.root = root;
    this.ivDown = ivDown;
    this.rvContent = rvContent;
    this.statefulView = statefulView;
    this.vHead = vHead;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCharacterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCharacterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and the caller's flag is applied below instead, so the
    // value passed to bind is the layout's own root and never the parent that LayoutInflater would
    // return when attaching.
    View root = inflater.inflate(R.layout.fragment_character_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCharacterMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_down;
      StateImageView ivDown = (StateImageView) ViewFinder.findView(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = (RecyclerView) ViewFinder.findView(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      // The cast throws ClassCastException, not the missing-view exception, when the view under
      // stateful_view exists but is not a StatefulView.
      StatefulView statefulView = (StatefulView) ViewFinder.findView(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.v_head;
      View vHead = ViewFinder.findView(rootView, id);
      if (vHead == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null; rootView itself is cast here, so a
      // root that is not a ConstraintLayout fails after the children were found.
      return new FragmentCharacterMenuBinding((ConstraintLayout) rootView, ivDown, rvContent,
          statefulView, vHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
