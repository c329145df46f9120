/*
 * Binds the comic_template_dialog_fragment layout to direct references for a close image, a
 * content layout and a template list. inflate builds the view tree and hands it to bind. bind
 * resolves every child once, stops at the first one that is absent, and only then calls the
 * private constructor, so each field is set once and is non-null for the life of the instance.
 * Callers use getRoot as the content view and read the public fields instead of looking views up
 * again.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avakuma.editor.comic.R;

import views.ViewFinder;

public final class ComicTemplateDialogFragmentBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView rvTemplates;

  private ComicTemplateDialogFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivClose, @NonNull LinearLayout llContent,
      @NonNull RecyclerView rvTemplates) {
    this.root = root;
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.rvTemplates = rvTemplates;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ComicTemplateDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params that
    // fit parent without adding the view yet; with a null parent the root's layout attributes get
    // no such params.
    View root = inflater.inflate(R.layout.comic_template_dialog_fragment, parent, false);
    // Attaching is done by hand, so parent must be non-null whenever attachToParent is true,
    // otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComicTemplateDialogFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewFinder.findView(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) ViewFinder.findView(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rv_templates;
      RecyclerView rvTemplates = (RecyclerView) ViewFinder.findView(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      return new ComicTemplateDialogFragmentBinding((ConstraintLayout) rootView, ivClose,
          llContent, rvTemplates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
