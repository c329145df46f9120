/*
 * Maps the fragment_clothing_palette_menu layout to a binding with a ColorPickerView, a
 * ColorSeekBarView, a reset TextView and a title view under a ConstraintLayout root. Callers
 * either use the three-argument inflate, which creates the tree and passes it to bind, or call
 * bind on an existing root. bind fills the fields in declaration order and throws a
 * NullPointerException naming the first ID it could not find, so a returned binding never holds a
 * null field.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.android.character.R;
import cn.sydelia.android.character.clothing.editor.menu.view.ColorPickerView;
import cn.sydelia.android.character.clothing.editor.menu.view.ColorSeekBarView;

import views.ViewFinder;

public final class ClothingPaletteMenuFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerView colorPick;

  @NonNull
  public final ColorSeekBarView colorSeekBar;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final View vTitle;

  private ClothingPaletteMenuFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView colorPick, @NonNull ColorSeekBarView colorSeekBar,
      @NonNull TextView tvReset, @NonNull View vTitle) {
    this.rootView = rootView;
    this.colorPick = colorPick;
    this.colorSeekBar = colorSeekBar;
    this.tvReset = tvReset;
    this.vTitle = vTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClothingPaletteMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout attributes be resolved against
    // it without adding the view yet; adding happens in the branch below, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_clothing_palette_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClothingPaletteMenuFragmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.color_pick;
      // Both color views are cast to their own classes, so the layout must declare those exact
      // types or subclasses under these IDs, or a ClassCastException is thrown here.
      ColorPickerView colorPick = (ColorPickerView) ViewFinder.findChildViewById(rootView, id);
      if (colorPick == null) {
        break missingId;
      }

      id = R.id.color_seek_bar;
      ColorSeekBarView colorSeekBar = (ColorSeekBarView) ViewFinder.findChildViewById(rootView, id);
      if (colorSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.v_title;
      View vTitle = ViewFinder.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      return new ClothingPaletteMenuFragmentBinding((ConstraintLayout) rootView, colorPick,
          colorSeekBar, tvReset, vTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
