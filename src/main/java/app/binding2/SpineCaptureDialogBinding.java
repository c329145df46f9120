/*
 * Binds the dialog_spine_capture layout: a character ImageView, three StateImageView buttons for
 * close, create-card and save, and a background view under a ConstraintLayout root. inflate builds
 * the tree from that layout and passes it to bind. bind requires all five children and a
 * ConstraintLayout root before calling the private constructor. Instances are immutable holders,
 * and nothing here wires listeners or changes the views.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.android.character.R;

import com.evneren.lib.app.component.ui.image.StateImageView;

import views.ViewFinder;

public final class SpineCaptureDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCharacter;

  @NonNull
  public final StateImageView ivClose;

  @NonNull
  public final StateImageView ivCreateCard;

  @NonNull
  public final StateImageView ivSave;

  @NonNull
  public final View vBg;

  private SpineCaptureDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCharacter, @NonNull StateImageView ivClose,
      @NonNull StateImageView ivCreateCard, @NonNull StateImageView ivSave, @NonNull View vBg) {
    this.rootView = rootView;
    this.ivCharacter = ivCharacter;
    this.ivClose = ivClose;
    this.ivCreateCard = ivCreateCard;
    this.ivSave = ivSave;
    this.vBg = vBg;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpineCaptureDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the attaching branch in the overload is never
    // taken from this entry point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpineCaptureDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; the addView below needs it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_spine_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpineCaptureDialogBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iv_character;
      // ivCharacter is an ImageView, while the three buttons after it are StateImageView; each
      // cast must match the layout's class for that ID, or a ClassCastException is thrown.
      ImageView ivCharacter = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivCharacter == null) {
        break missingId;
      }

      id = R.id.iv_close;
      StateImageView ivClose = (StateImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_create_card;
      StateImageView ivCreateCard = (StateImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivCreateCard == null) {
        break missingId;
      }

      id = R.id.iv_save;
      StateImageView ivSave = (StateImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewFinder.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new SpineCaptureDialogBinding((ConstraintLayout) rootView, ivCharacter, ivClose,
          ivCreateCard, ivSave, vBg);
    }
    // id holds the last ID tried, for example R.id.iv_save when iv_character, iv_close and
    // iv_create_card were found but iv_save was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
