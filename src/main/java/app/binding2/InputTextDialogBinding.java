/*
 * Binds the dialog_input_text layout, giving typed access to an inner ConstraintLayout container,
 * an EditText, a confirm image, a length TextView and a top background view. The root
 * ConstraintLayout is stored twice, as rootView and as dialogContainer, so code using either field
 * gets the same object. Inflation goes through bind, which resolves the five looked-up children
 * one by one and throws when one is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.android.character.R;

import views.ViewFinder;

public final class InputTextDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final TextView tvInputLength;

  @NonNull
  public final View vBgTop;

  private InputTextDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout dialogContainer,
      @NonNull EditText etInput, @NonNull ImageView ivConfirm, @NonNull TextView tvInputLength,
      @NonNull View vBgTop) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.dialogContainer = dialogContainer;
    this.etInput = etInput;
    this.ivConfirm = ivConfirm;
    this.tvInputLength = tvInputLength;
    this.vBgTop = vBgTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, and the optional addView below does the attaching, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputTextDialogBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      // The root layout itself also serves as the dialog container.
      ConstraintLayout dialogContainer = (ConstraintLayout) rootView;

      // No lookup happens for dialogContainer, so id is next updated here; if et_input is missing,
      // the error names et_input.
      id = R.id.et_input;
      EditText etInput = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.tv_input_length;
      TextView tvInputLength = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvInputLength == null) {
        break missingId;
      }

      id = R.id.v_bg_top;
      View vBgTop = ViewFinder.findChildViewById(rootView, id);
      if (vBgTop == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout for the field and was already cast once for
      // dialogContainer; both refer to the same view, so rootView == dialogContainer holds for
      // every instance.
      return new InputTextDialogBinding((ConstraintLayout) rootView, clContainer, dialogContainer,
          etInput, ivConfirm, tvInputLength, vBgTop);
    }
    // For example, if cl_container, et_input and iv_confirm are found but tv_input_length is not,
    // id was last set to R.id.tv_input_length and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
