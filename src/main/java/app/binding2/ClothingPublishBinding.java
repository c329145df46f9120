/*
 * Binds the clothing publish screen's FrameLayout root to twenty typed child references: the
 * submit button, a top container, the clothing image and its background, five direction images
 * with their own background, five images named for the same directions with an Empty suffix, a
 * selection border, a name scroll view and text, a TitleBar and a remaining-slots text. inflate
 * builds the tree and calls bind. bind resolves every child in declaration order and only then
 * calls the private constructor, so a caller gets either a fully populated holder or a
 * NullPointerException naming the first missing id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import cn.sydelia.android.character.R;

import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class ClothingPublishBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView btnSubmit;

  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final ImageView ivClothing;

  @NonNull
  public final ImageView ivClothingBg;

  /**
   * The five direction images are separate fields, one per direction name; front, left back, left
   * front, right back and right front each also has an Empty counterpart further down.
   */
  @NonNull
  public final ImageView ivDirFront;

  @NonNull
  public final ImageView ivDirLeftBack;

  @NonNull
  public final ImageView ivDirLeftFront;

  @NonNull
  public final ImageView ivDirRightBack;

  @NonNull
  public final ImageView ivDirRightFront;

  @NonNull
  public final ImageView ivDirsBg;

  @NonNull
  public final ImageView ivFrontEmpty;

  @NonNull
  public final ImageView ivLeftBackEmpty;

  @NonNull
  public final ImageView ivLeftFrontEmpty;

  @NonNull
  public final ImageView ivRightBackEmpty;

  @NonNull
  public final ImageView ivRightFrontEmpty;

  @NonNull
  public final ImageView ivSelectBorder;

  @NonNull
  public final NestedScrollView svName;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRemainSlots;

  /**
   * Parameter order mirrors field order and the argument list in bind; since most parameters share
   * the type ImageView, swapping two arguments would still compile and bind the wrong views.
   */
  private ClothingPublishBinding(@NonNull FrameLayout root, @NonNull ImageView btnSubmit,
      @NonNull FrameLayout flTop, @NonNull ImageView ivClothing, @NonNull ImageView ivClothingBg,
      @NonNull ImageView ivDirFront, @NonNull ImageView ivDirLeftBack,
      @NonNull ImageView ivDirLeftFront, @NonNull ImageView ivDirRightBack,
      @NonNull ImageView ivDirRightFront, @NonNull ImageView ivDirsBg,
      @NonNull ImageView ivFrontEmpty, @NonNull ImageView ivLeftBackEmpty,
      @NonNull ImageView ivLeftFrontEmpty, @NonNull ImageView ivRightBackEmpty,
      @NonNull ImageView ivRightFrontEmpty, @NonNull ImageView ivSelectBorder,
      @NonNull NestedScrollView svName, @NonNull TitleBar titleBar, @NonNull TextView tvName,
      @NonNull TextView tvRemainSlots) {
    this.root = root;
    this.btnSubmit = btnSubmit;
    this.flTop = flTop;
    this.ivClothing = ivClothing;
    this.ivClothingBg = ivClothingBg;
    this.ivDirFront = ivDirFront;
    this.ivDirLeftBack = ivDirLeftBack;
    this.ivDirLeftFront = ivDirLeftFront;
    this.ivDirRightBack = ivDirRightBack;
    this.ivDirRightFront = ivDirRightFront;
    this.ivDirsBg = ivDirsBg;
    this.ivFrontEmpty = ivFrontEmpty;
    this.ivLeftBackEmpty = ivLeftBackEmpty;
    this.ivLeftFrontEmpty = ivLeftFrontEmpty;
    this.ivRightBackEmpty = ivRightBackEmpty;
    this.ivRightFrontEmpty = ivRightFrontEmpty;
    this.ivSelectBorder = ivSelectBorder;
    this.svName = svName;
    this.titleBar = titleBar;
    this.tvName = tvName;
    this.tvRemainSlots = tvRemainSlots;
  }

  /**
   * Returns the same instance as the root field, the top of the inflated tree.
   */
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClothingPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params computed from
    // parent while returning the layout's own root, so bind still receives a FrameLayout; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.spine_clothing_fragment_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClothingPublishBinding bind(@NonNull View rootView) {
    // Tracks which id is being resolved; with twenty lookups in a row this lets the single throw
    // report the right one, e.g. if only iv_dir_right_back is absent, the first seven lookups
    // succeed and the eighth breaks out with id set to R.id.iv_dir_right_back.
    int id;
    missingId: {
      id = R.id.btn_submit;
      ImageView btnSubmit = (ImageView) ViewFinder.find(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.fl_top;
      // Each cast assumes the layout declares that id with this view class; a view found under the
      // right id but of another class throws ClassCastException here rather than the
      // NullPointerException below.
      FrameLayout flTop = (FrameLayout) ViewFinder.find(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.iv_clothing;
      ImageView ivClothing = (ImageView) ViewFinder.find(rootView, id);
      if (ivClothing == null) {
        break missingId;
      }

      id = R.id.iv_clothing_bg;
      ImageView ivClothingBg = (ImageView) ViewFinder.find(rootView, id);
      if (ivClothingBg == null) {
        break missingId;
      }

      id = R.id.iv_dir_front;
      ImageView ivDirFront = (ImageView) ViewFinder.find(rootView, id);
      if (ivDirFront == null) {
        break missingId;
      }

      id = R.id.iv_dir_left_back;
      ImageView ivDirLeftBack = (ImageView) ViewFinder.find(rootView, id);
      if (ivDirLeftBack == null) {
        break missingId;
      }

      id = R.id.iv_dir_left_front;
      ImageView ivDirLeftFront = (ImageView) ViewFinder.find(rootView, id);
      if (ivDirLeftFront == null) {
        break missingId;
      }

      id = R.id.iv_dir_right_back;
      ImageView ivDirRightBack = (ImageView) ViewFinder.find(rootView, id);
      if (ivDirRightBack == null) {
        break missingId;
      }

      id = R.id.iv_dir_right_front;
      ImageView ivDirRightFront = (ImageView) ViewFinder.find(rootView, id);
      if (ivDirRightFront == null) {
        break missingId;
      }

      id = R.id.iv_dirs_bg;
      ImageView ivDirsBg = (ImageView) ViewFinder.find(rootView, id);
      if (ivDirsBg == null) {
        break missingId;
      }

      id = R.id.iv_front_empty;
      ImageView ivFrontEmpty = (ImageView) ViewFinder.find(rootView, id);
      if (ivFrontEmpty == null) {
        break missingId;
      }

      id = R.id.iv_left_back_empty;
      ImageView ivLeftBackEmpty = (ImageView) ViewFinder.find(rootView, id);
      if (ivLeftBackEmpty == null) {
        break missingId;
      }

      id = R.id.iv_left_front_empty;
      ImageView ivLeftFrontEmpty = (ImageView) ViewFinder.find(rootView, id);
      if (ivLeftFrontEmpty == null) {
        break missingId;
      }

      id = R.id.iv_right_back_empty;
      ImageView ivRightBackEmpty = (ImageView) ViewFinder.find(rootView, id);
      if (ivRightBackEmpty == null) {
        break missingId;
      }

      id = R.id.iv_right_front_empty;
      ImageView ivRightFrontEmpty = (ImageView) ViewFinder.find(rootView, id);
      if (ivRightFrontEmpty == null) {
        break missingId;
      }

      id = R.id.iv_select_border;
      ImageView ivSelectBorder = (ImageView) ViewFinder.find(rootView, id);
      if (ivSelectBorder == null) {
        break missingId;
      }

      id = R.id.sv_name;
      NestedScrollView svName = (NestedScrollView) ViewFinder.find(rootView, id);
      if (svName == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The layout must declare title_bar as a TitleBar or a subclass of it for this cast to hold.
      TitleBar titleBar = (TitleBar) ViewFinder.find(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewFinder.find(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_remain_slots;
      TextView tvRemainSlots = (TextView) ViewFinder.find(rootView, id);
      if (tvRemainSlots == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null; the root cast requires rootView
      // to be a FrameLayout.
      return new ClothingPublishBinding((FrameLayout) rootView, btnSubmit, flTop, ivClothing,
          ivClothingBg, ivDirFront, ivDirLeftBack, ivDirLeftFront, ivDirRightBack, ivDirRightFront,
          ivDirsBg, ivFrontEmpty, ivLeftBackEmpty, ivLeftFrontEmpty, ivRightBackEmpty,
          ivRightFrontEmpty, ivSelectBorder, svName, titleBar, tvName, tvRemainSlots);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; only the first missing view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
