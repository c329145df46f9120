/*
 * Binds the input dialog layout to typed fields: inflate creates the view tree under a
 * LinearLayout root, and bind finds the OK button, text field and back image and stores them in
 * final fields. Bind throws a NullPointerException naming the first id it cannot find, so every
 * field of a returned binding is set.
 */
package relation.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtevex.avacut.relation.R;

import views.ViewFinder;

public final class RelationDialogInputBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final EditText editText;

  private RelationDialogInputBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView buttonOk, @NonNull EditText editText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonOk = buttonOk;
    this.editText = editText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelationDialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelationDialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the dialog's own root for bind; attaching happens by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.relation_dialog_input_avacut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelationDialogInputBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // Lookups run ok, edit, back; the id left after a break names the first absent view in that
    // order.
    missingId: {
      id = R.id.btn_ok;
      TextView buttonOk = ViewFinder.findChildView(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewFinder.findChildView(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backButton = ViewFinder.findChildView(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new RelationDialogInputBinding((LinearLayout) rootView, backButton, buttonOk,
          editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
