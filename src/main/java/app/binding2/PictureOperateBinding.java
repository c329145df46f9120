/*
 * Binds the picture operation activity layout so callers get its child views as typed final fields
 * instead of searching for them. inflate keeps the inflater from attaching, then adds the root to
 * parent only when attachToParent is true, and both paths end in bind. bind looks up eleven
 * children in a fixed order and throws a NullPointerException naming the first one not found. The
 * root itself must be a ConstraintLayout.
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

import cn.sydelia.android.character.R;

import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class PictureOperateBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivTransBg;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCutAvatar;

  @NonNull
  public final TextView tvCutGeneral;

  @NonNull
  public final TextView tvCutItem;

  @NonNull
  public final TextView tvCutPortrait;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final View vBgBottom;

  private PictureOperateBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBack,
      @NonNull ImageView ivGuide, @NonNull ImageView ivPicture, @NonNull ImageView ivTransBg,
      @NonNull TitleBar titleBar, @NonNull TextView tvCutAvatar, @NonNull TextView tvCutGeneral,
      @NonNull TextView tvCutItem, @NonNull TextView tvCutPortrait, @NonNull TextView tvReset,
      @NonNull View vBgBottom) {
    this.root = root;
    this.ivBack = ivBack;
    this.ivGuide = ivGuide;
    this.ivPicture = ivPicture;
    this.ivTransBg = ivTransBg;
    this.titleBar = titleBar;
    this.tvCutAvatar = tvCutAvatar;
    this.tvCutGeneral = tvCutGeneral;
    this.tvCutItem = tvCutItem;
    this.tvCutPortrait = tvCutPortrait;
    this.tvReset = tvReset;
    this.vBgBottom = vBgBottom;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PictureOperateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to take layout parameters from, so the root
    // comes back detached and without them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use it for the root's layout parameters without
    // adding it; a null parent with attachToParent true would fail on addView.
    View root = inflater.inflate(R.layout.activity_picture_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureOperateBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still names the view that was not
    // found.
    int id;
    // A break from this labeled block skips the constructor call and goes straight to building the
    // error message.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewFinder.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = ViewFinder.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      ImageView ivPicture = ViewFinder.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_trans_bg;
      ImageView ivTransBg = ViewFinder.findChildViewById(rootView, id);
      if (ivTransBg == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewFinder.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_cut_avatar;
      TextView tvCutAvatar = ViewFinder.findChildViewById(rootView, id);
      if (tvCutAvatar == null) {
        break missingId;
      }

      id = R.id.tv_cut_general;
      TextView tvCutGeneral = ViewFinder.findChildViewById(rootView, id);
      if (tvCutGeneral == null) {
        break missingId;
      }

      id = R.id.tv_cut_item;
      TextView tvCutItem = ViewFinder.findChildViewById(rootView, id);
      if (tvCutItem == null) {
        break missingId;
      }

      id = R.id.tv_cut_portrait;
      TextView tvCutPortrait = ViewFinder.findChildViewById(rootView, id);
      if (tvCutPortrait == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewFinder.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.v_bg_bottom;
      View vBgBottom = ViewFinder.findChildViewById(rootView, id);
      if (vBgBottom == null) {
        break missingId;
      }

      // Only reached when all eleven lookups returned non-null; a root that isn't a
      // ConstraintLayout throws ClassCastException here.
      return new PictureOperateBinding((ConstraintLayout) rootView, ivBack, ivGuide, ivPicture,
          ivTransBg, titleBar, tvCutAvatar, tvCutGeneral, tvCutItem, tvCutPortrait, tvReset,
          vBgBottom);
    }
    // Converts the missing view's numeric ID into its resource name, in the package:type/entry
    // form, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
