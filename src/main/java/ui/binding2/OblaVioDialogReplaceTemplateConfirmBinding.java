/*
 * Binds comic_editor_dialog_replace_template_confirm, a layout with a content container and cancel
 * and confirm text views. Both inflate overloads end in bind, which finds the three children in
 * order and throws a NullPointerException naming the first absent one. Otherwise it returns a
 * binding whose fields all point into the tree returned by getRoot.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.editor.comic.R;

import views.ViewFinder;

public final class OblaVioDialogReplaceTemplateConfirmBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  private OblaVioDialogReplaceTemplateConfirmBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout llContent, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.root = root;
    this.llContent = llContent;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OblaVioDialogReplaceTemplateConfirmBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Parentless, detached inflation; the caller is left to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OblaVioDialogReplaceTemplateConfirmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comic_editor_dialog_replace_template_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OblaVioDialogReplaceTemplateConfirmBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // If ll_content is missing, neither cancel nor confirm is looked up, because the break skips
      // straight to the exception.
      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) ViewFinder.findView(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewFinder.findView(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) ViewFinder.findView(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new OblaVioDialogReplaceTemplateConfirmBinding((ConstraintLayout) rootView,
          llContent, tvCancel, tvConfirm);
    }
    // Only reached through a break; a successful bind returns inside the labeled block and never
    // gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
