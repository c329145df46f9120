/*
 * Holds typed references to the clothing editor menu layout: a ConstraintLayout root, two
 * LinearLayout buttons, a RecyclerView and a plain View. inflate builds the tree and passes it to
 * bind, which resolves the four children by id and returns the holder, or stops at the first
 * absent id and throws.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.sydelia.android.character.R;

import views.ViewFinder;

public final class ClothingEditorMenuBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout btnColor;

  @NonNull
  public final LinearLayout btnSticker;

  @NonNull
  public final RecyclerView rvDirections;

  @NonNull
  public final View vColorGuide;

  private ClothingEditorMenuBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout btnColor,
      @NonNull LinearLayout btnSticker, @NonNull RecyclerView rvDirections,
      @NonNull View vColorGuide) {
    this.root = root;
    this.btnColor = btnColor;
    this.btnSticker = btnSticker;
    this.rvDirections = rvDirections;
    this.vColorGuide = vColorGuide;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClothingEditorMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, so the returned view is the layout's own
    // top view rather than parent, which bind requires for its root cast.
    View root = inflater.inflate(R.layout.spine_clothing_editor_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClothingEditorMenuBinding bind(@NonNull View rootView) {
    int id;
    // Every successful lookup falls through to the return inside this block; any null breaks out
    // to the throw, so the exception is the only way to leave without a binding.
    missingId: {
      id = R.id.btn_color;
      LinearLayout btnColor = (LinearLayout) ViewFinder.find(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btn_sticker;
      LinearLayout btnSticker = (LinearLayout) ViewFinder.find(rootView, id);
      if (btnSticker == null) {
        break missingId;
      }

      id = R.id.rv_directions;
      RecyclerView rvDirections = (RecyclerView) ViewFinder.find(rootView, id);
      if (rvDirections == null) {
        break missingId;
      }

      id = R.id.v_color_guide;
      View vColorGuide = ViewFinder.find(rootView, id);
      if (vColorGuide == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException, even though
      // all four children were found.
      return new ClothingEditorMenuBinding((ConstraintLayout) rootView, btnColor, btnSticker,
          rvDirections, vColorGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
