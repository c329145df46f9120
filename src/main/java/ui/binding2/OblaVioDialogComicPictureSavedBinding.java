/*
 * Binds comic_editor_dialog_comic_picture_saved, exposing a background view, a top image and two
 * text views. inflate takes a parent and a flag, inflates without attaching, attaches by hand if
 * asked, then calls bind. bind checks four IDs in order and either builds the binding or throws,
 * naming the first missing view.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.editor.comic.R;

import views.ViewFinder;

public final class OblaVioDialogComicPictureSavedBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Found under the bg ID and typed as a plain View, so it is never cast.
   */
  @NonNull
  public final View background;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvPost;

  private OblaVioDialogComicPictureSavedBinding(@NonNull ConstraintLayout root,
      @NonNull View background, @NonNull ImageView ivTop, @NonNull TextView tvMsg,
      @NonNull TextView tvPost) {
    this.root = root;
    this.background = background;
    this.ivTop = ivTop;
    this.tvMsg = tvMsg;
    this.tvPost = tvPost;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView below
   * dereferences it.
   */
  @NonNull
  public static OblaVioDialogComicPictureSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comic_editor_dialog_comic_picture_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OblaVioDialogComicPictureSavedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bg;
      View background = ViewFinder.findView(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = (ImageView) ViewFinder.findView(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) ViewFinder.findView(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_post;
      TextView tvPost = (TextView) ViewFinder.findView(rootView, id);
      if (tvPost == null) {
        break missingId;
      }

      // Arguments are passed as background, ivTop, tvMsg, tvPost, the same order as the lookups
      // above.
      return new OblaVioDialogComicPictureSavedBinding((ConstraintLayout) rootView, background,
          ivTop, tvMsg, tvPost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
