/*
 * Binds the profile select dialog layout, whose root ConstraintLayout holds one required
 * SelectView. bind needs no labeled block because only one child is looked up. A missing child
 * throws a NullPointerException carrying its resource name.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.android.character.R;
import cn.sydelia.android.character.editor.spine.menu.setting.SelectView;

import views.ViewFinder;

public final class SelectLayoutBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clSelect;

  @NonNull
  public final SelectView selectView;

  private SelectLayoutBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clSelect,
      @NonNull SelectView selectView) {
    this.root = root;
    this.clSelect = clSelect;
    this.selectView = selectView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand below, never by the inflater, so it is added at most once.
    View root = inflater.inflate(R.layout.character_dialog_ava_profile_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectLayoutBinding bind(@NonNull View rootView) {
    // clSelect is the root view itself, so clSelect and root refer to the same object; a root that
    // isn't a ConstraintLayout fails here with ClassCastException.
    ConstraintLayout clSelect = (ConstraintLayout) rootView;

    int id = R.id.select_layout;
    SelectView selectView = ViewFinder.findChildViewById(rootView, id);
    if (selectView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SelectLayoutBinding((ConstraintLayout) rootView, clSelect, selectView);
  }
}
