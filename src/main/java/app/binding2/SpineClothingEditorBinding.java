/*
 * Binds the clothing_editor_actvivity_spine_clothing_editor layout to thirteen typed fields. These
 * are the root ConstraintLayout, a FragmentContainerView, a bottom-toolbar ConstraintLayout, a
 * LinearLayout menu container, a FrameLayout title area, six ImageViews for back, down, redo,
 * undo, zoom in and zoom out, a generate TextView and a zoom background view. Both inflate
 * overloads end in bind, and the one-argument form uses no parent and no attaching. bind resolves
 * the twelve children in a fixed order and stops at the first absent one, so when several are
 * missing only the earliest is named.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import cn.sydelia.android.character.R;

import views.ViewFinder;

public final class SpineClothingEditorBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fcvGdx;

  @NonNull
  public final ConstraintLayout flBottomToolbar;

  @NonNull
  public final LinearLayout flMenuContainer;

  @NonNull
  public final FrameLayout flTitleLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final ImageView ivZoomIn;

  @NonNull
  public final ImageView ivZoomOut;

  @NonNull
  public final TextView tvGenerate;

  @NonNull
  public final View vZoomBg;

  private SpineClothingEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fcvGdx, @NonNull ConstraintLayout flBottomToolbar,
      @NonNull LinearLayout flMenuContainer, @NonNull FrameLayout flTitleLayout,
      @NonNull ImageView ivBack, @NonNull ImageView ivDown, @NonNull ImageView ivRedo,
      @NonNull ImageView ivUndo, @NonNull ImageView ivZoomIn, @NonNull ImageView ivZoomOut,
      @NonNull TextView tvGenerate, @NonNull View vZoomBg) {
    this.rootView = rootView;
    this.fcvGdx = fcvGdx;
    this.flBottomToolbar = flBottomToolbar;
    this.flMenuContainer = flMenuContainer;
    this.flTitleLayout = flTitleLayout;
    this.ivBack = ivBack;
    this.ivDown = ivDown;
    this.ivRedo = ivRedo;
    this.ivUndo = ivUndo;
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
    this.tvGenerate = tvGenerate;
    this.vZoomBg = vZoomBg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpineClothingEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpineClothingEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the argument; the branch below does any attaching and
    // needs parent to be non-null for it.
    View root = inflater.inflate(R.layout.clothing_editor_actvivity_spine_clothing_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpineClothingEditorBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.fcv_gdx;
      // The container view is looked up like any other child; bind does not add or start a
      // fragment in it.
      FragmentContainerView fcvGdx = (FragmentContainerView) ViewFinder.findChildViewById(rootView, id);
      if (fcvGdx == null) {
        break missingId;
      }

      id = R.id.fl_bottom_toolbar;
      // fl_bottom_toolbar is cast to ConstraintLayout, and fl_menu_container below to
      // LinearLayout, so the layout must declare those classes for these IDs or the cast throws
      // ClassCastException.
      ConstraintLayout flBottomToolbar = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (flBottomToolbar == null) {
        break missingId;
      }

      id = R.id.fl_menu_container;
      LinearLayout flMenuContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (flMenuContainer == null) {
        break missingId;
      }

      id = R.id.fl_title_layout;
      FrameLayout flTitleLayout = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (flTitleLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      // The six image controls are checked in the order back, down, redo, undo, zoom in, zoom out,
      // which decides which ID is named when several are absent.
      ImageView ivBack = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_down;
      ImageView ivDown = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_redo;
      ImageView ivRedo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.iv_undo;
      ImageView ivUndo = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.iv_zoom_in;
      ImageView ivZoomIn = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivZoomIn == null) {
        break missingId;
      }

      id = R.id.iv_zoom_out;
      ImageView ivZoomOut = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivZoomOut == null) {
        break missingId;
      }

      id = R.id.tv_generate;
      TextView tvGenerate = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvGenerate == null) {
        break missingId;
      }

      id = R.id.v_zoom_bg;
      View vZoomBg = ViewFinder.findChildViewById(rootView, id);
      if (vZoomBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and this cast checks it only after all twelve lookups
      // have succeeded.
      return new SpineClothingEditorBinding((ConstraintLayout) rootView, fcvGdx, flBottomToolbar,
          flMenuContainer, flTitleLayout, ivBack, ivDown, ivRedo, ivUndo, ivZoomIn, ivZoomOut,
          tvGenerate, vZoomBg);
    }
    // Worked case: if fcv_gdx through iv_zoom_out are all found but tv_generate is missing, id
    // holds R.id.tv_generate and the exception message contains its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
