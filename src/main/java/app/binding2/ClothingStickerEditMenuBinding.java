/*
 * Binds the sticker edit menu layout: a ConstraintLayout root, six LinearLayout buttons, a
 * HorizontalScrollView, a RecyclerView, and an included opacity control wrapped in its own
 * OpacityControlBinding. inflate builds the tree and calls bind. bind resolves children by id in
 * order, binds the included subtree through OpacityControlBinding.bind, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.sydelia.android.character.R;

import views.ViewFinder;

public final class ClothingStickerEditMenuBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout btnAddSticker;

  @NonNull
  public final LinearLayout btnBlend;

  @NonNull
  public final LinearLayout btnCopy;

  @NonNull
  public final LinearLayout btnDel;

  @NonNull
  public final LinearLayout btnFlip;

  @NonNull
  public final LinearLayout btnTransparency;

  @NonNull
  public final HorizontalScrollView hsv;

  /**
   * Holds the nested binding object, not the View found under R.id.inc_trans.
   */
  @NonNull
  public final OpacityControlBinding incTrans;

  @NonNull
  public final RecyclerView rvBlends;

  private ClothingStickerEditMenuBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout btnAddSticker, @NonNull LinearLayout btnBlend,
      @NonNull LinearLayout btnCopy, @NonNull LinearLayout btnDel, @NonNull LinearLayout btnFlip,
      @NonNull LinearLayout btnTransparency, @NonNull HorizontalScrollView hsv,
      @NonNull OpacityControlBinding incTrans, @NonNull RecyclerView rvBlends) {
    this.root = root;
    this.btnAddSticker = btnAddSticker;
    this.btnBlend = btnBlend;
    this.btnCopy = btnCopy;
    this.btnDel = btnDel;
    this.btnFlip = btnFlip;
    this.btnTransparency = btnTransparency;
    this.hsv = hsv;
    this.incTrans = incTrans;
    this.rvBlends = rvBlends;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClothingStickerEditMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attachment, when asked for, is a separate addView, so
    // root stays the layout's own ConstraintLayout for bind's cast.
    View root = inflater.inflate(R.layout.spine_clothing_fragment_sticker_edit_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClothingStickerEditMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_add_sticker;
      LinearLayout btnAddSticker = (LinearLayout) ViewFinder.find(rootView, id);
      if (btnAddSticker == null) {
        break missingId;
      }

      id = R.id.btn_blend;
      LinearLayout btnBlend = (LinearLayout) ViewFinder.find(rootView, id);
      if (btnBlend == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      LinearLayout btnCopy = (LinearLayout) ViewFinder.find(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_del;
      LinearLayout btnDel = (LinearLayout) ViewFinder.find(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btn_flip;
      LinearLayout btnFlip = (LinearLayout) ViewFinder.find(rootView, id);
      if (btnFlip == null) {
        break missingId;
      }

      id = R.id.btn_transparency;
      LinearLayout btnTransparency = (LinearLayout) ViewFinder.find(rootView, id);
      if (btnTransparency == null) {
        break missingId;
      }

      id = R.id.hsv;
      HorizontalScrollView hsv = (HorizontalScrollView) ViewFinder.find(rootView, id);
      if (hsv == null) {
        break missingId;
      }

      id = R.id.inc_trans;
      // The include is looked up as a plain View because only its presence is checked here; its
      // own children are resolved by the nested bind call.
      View incTrans = ViewFinder.find(rootView, id);
      if (incTrans == null) {
        break missingId;
      }
      // Runs before rv_blends is looked up, so any exception the nested bind throws for the
      // included layout surfaces first, even if rv_blends is also missing; id still holds
      // R.id.inc_trans during this call.
      OpacityControlBinding binding_incTrans = OpacityControlBinding.bind(incTrans);

      id = R.id.rv_blends;
      RecyclerView rvBlends = (RecyclerView) ViewFinder.find(rootView, id);
      if (rvBlends == null) {
        break missingId;
      }

      // Passes binding_incTrans, not the incTrans View, matching the field type.
      return new ClothingStickerEditMenuBinding((ConstraintLayout) rootView, btnAddSticker, btnBlend,
          btnCopy, btnDel, btnFlip, btnTransparency, hsv, binding_incTrans, rvBlends);
    }
    // Reports only the id assigned last, e.g. R.id.hsv when all six buttons were found but the
    // scroll view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
