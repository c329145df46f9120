/*
 * Binds the profile input dialog layout so callers get its child views as typed final fields. bind
 * looks up each required child by ID in a fixed order and stops at the first one not found,
 * putting that view's resource name into a NullPointerException. The root is cast to
 * ConstraintLayout and is stored twice, as root and as clContent. inflate never lets the inflater
 * attach, so the root is added to parent at most once.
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

import com.evneren.lib.app.component.ui.stateful.StatefulView;

import views.ViewFinder;

public final class InputDialogBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final ImageView ivRandomNickname;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TextView tvInputLength;

  @NonNull
  public final View vBgTop;

  private InputDialogBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clContainer,
      @NonNull ConstraintLayout clContent, @NonNull EditText etInput, @NonNull ImageView ivConfirm,
      @NonNull ImageView ivRandomNickname, @NonNull StatefulView statefulView,
      @NonNull TextView tvInputLength, @NonNull View vBgTop) {
    this.root = root;
    this.clContainer = clContainer;
    this.clContent = clContent;
    this.etInput = etInput;
    this.ivConfirm = ivConfirm;
    this.ivRandomNickname = ivRandomNickname;
    this.statefulView = statefulView;
    this.tvInputLength = tvInputLength;
    this.vBgTop = vBgTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use it for layout parameters without adding the
    // view; a null parent with attachToParent true would fail on addView.
    View root = inflater.inflate(R.layout.character_dialog_ava_profile_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDialogBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup, so when a break leaves the block it names the
    // view that was missing.
    int id;
    // Each null result breaks out of this labeled block, skipping the return and falling through
    // to the throw below.
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewFinder.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      // clContent is not looked up: it is the root view itself, so clContent and root refer to the
      // same object.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.et_input;
      EditText etInput = ViewFinder.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewFinder.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.iv_random_nickname;
      ImageView ivRandomNickname = ViewFinder.findChildViewById(rootView, id);
      if (ivRandomNickname == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = ViewFinder.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.tv_input_length;
      TextView tvInputLength = ViewFinder.findChildViewById(rootView, id);
      if (tvInputLength == null) {
        break missingId;
      }

      id = R.id.v_bg_top;
      View vBgTop = ViewFinder.findChildViewById(rootView, id);
      if (vBgTop == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null.
      return new InputDialogBinding((ConstraintLayout) rootView, clContainer, clContent, etInput,
          ivConfirm, ivRandomNickname, statefulView, tvInputLength, vBgTop);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
