/*
 * Holds typed references to the eleven child views of the dialog_clothing_detail layout plus its
 * ConstraintLayout root. These are action images for delete, dress-up, rename and close, a
 * SimpleImageView avatar, two cover images, two text views and two plain background views. Both
 * inflate overloads end in bind, and the one-argument form passes a null parent with no attaching.
 * bind checks the children in field order and stops at the first one not found, so the constructor
 * is only reached when all eleven are present.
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

import com.evneren.gugu.common.imageloader.SimpleImageView;

import views.ViewFinder;

public final class ClothingDetailDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnDressUp;

  @NonNull
  public final ImageView btnRename;

  @NonNull
  public final SimpleImageView ivAvatar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivCoverBg;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBg;

  @NonNull
  public final View vBgName;

  private ClothingDetailDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDelete, @NonNull ImageView btnDressUp, @NonNull ImageView btnRename,
      @NonNull SimpleImageView ivAvatar, @NonNull ImageView ivClose, @NonNull ImageView ivCover,
      @NonNull ImageView ivCoverBg, @NonNull TextView tvNickName, @NonNull TextView tvTitle,
      @NonNull View vBg, @NonNull View vBgName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDressUp = btnDressUp;
    this.btnRename = btnRename;
    this.ivAvatar = ivAvatar;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.ivCoverBg = ivCoverBg;
    this.tvNickName = tvNickName;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
    this.vBgName = vBgName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClothingDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not turn the layout attributes on the root element
    // into layout params, so whichever container later holds the view decides them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClothingDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the branch below does any adding; with
    // attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.dialog_clothing_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClothingDetailDialogBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // Leaving this labelled block with break skips the constructor call and falls through to the
    // throw below. The label shares its name with the String declared after the block, which Java
    // allows because labels have their own namespace.
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_dress_up;
      ImageView btnDressUp = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (btnDressUp == null) {
        break missingId;
      }

      id = R.id.btn_rename;
      ImageView btnRename = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The avatar is cast to SimpleImageView, not ImageView, so the layout must use that class
      // (or a subclass) for iv_avatar.
      SimpleImageView ivAvatar = (SimpleImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_cover_bg;
      ImageView ivCoverBg = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivCoverBg == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      // vBg and vBgName are kept as plain View, so any view type with these IDs is accepted and no
      // cast can fail for them.
      View vBg = ViewFinder.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_bg_name;
      View vBgName = ViewFinder.findChildViewById(rootView, id);
      if (vBgName == null) {
        break missingId;
      }

      return new ClothingDetailDialogBinding((ConstraintLayout) rootView, btnDelete, btnDressUp,
          btnRename, ivAvatar, ivClose, ivCover, ivCoverBg, tvNickName, tvTitle, vBg, vBgName);
    }
    // Worked case: if the first ten lookups succeed and v_bg_name returns null, id still holds
    // R.id.v_bg_name, so the message names that entry; getResourceName itself throws if the ID is
    // unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
