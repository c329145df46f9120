/*
 * Binds a comment-publishing layout, rooted in a FrameLayout, to typed fields. The fields cover a
 * click mask, a MentionEditText input, photo and mention image views, an input area, an image
 * list, count and submit text views, and a background view. Callers without a parent use the
 * one-argument inflate, which delegates to the three-argument form. That form inflates detached,
 * adds the root to parent only on request, and hands it to bind. bind looks up nine children by
 * ID, and any missing one ends in a NullPointerException naming it. Success leaves every field
 * non-null.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.square.R;
import com.valtevex.avacut.square.post.view.MentionEditText;

import androidx.viewbinding.ViewBindings;

public final class PublishPostCommentBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View clickMask;

  /**
   * Bound as MentionEditText, so the view under input_field must be that class or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final MentionEditText inputField;

  @NonNull
  public final ImageView ivChoosePhotoByLeft;

  @NonNull
  public final ImageView ivMention;

  @NonNull
  public final LinearLayout realInputArea;

  /**
   * The same FrameLayout object as rootView, obtained by casting the root rather than by an ID
   * lookup.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvInputCount;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final View vInputBg;

  private PublishPostCommentBinding(@NonNull FrameLayout rootView, @NonNull View clickMask,
      @NonNull MentionEditText inputField, @NonNull ImageView ivChoosePhotoByLeft,
      @NonNull ImageView ivMention, @NonNull LinearLayout realInputArea,
      @NonNull FrameLayout rootLayout, @NonNull RecyclerView rvImages,
      @NonNull TextView tvInputCount, @NonNull TextView tvSubmit, @NonNull View vInputBg) {
    this.rootView = rootView;
    this.clickMask = clickMask;
    this.inputField = inputField;
    this.ivChoosePhotoByLeft = ivChoosePhotoByLeft;
    this.ivMention = ivMention;
    this.realInputArea = realInputArea;
    this.rootLayout = rootLayout;
    this.rvImages = rvImages;
    this.tvInputCount = tvInputCount;
    this.tvSubmit = tvSubmit;
    this.vInputBg = vInputBg;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishPostCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishPostCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or the addView call below throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.square_comment_dialog_publish_post_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishPostCommentBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.click_mask;
      // clickMask and vInputBg stay plain Views, so they accept any view class and no cast can
      // fail for them.
      View clickMask = ViewBindings.findChildViewById(rootView, id);
      if (clickMask == null) {
        break missingId;
      }

      id = R.id.input_field;
      MentionEditText inputField = (MentionEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.iv_choose_photo_by_left;
      ImageView ivChoosePhotoByLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivChoosePhotoByLeft == null) {
        break missingId;
      }

      id = R.id.iv_mention;
      ImageView ivMention = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMention == null) {
        break missingId;
      }

      id = R.id.real_input_area;
      LinearLayout realInputArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (realInputArea == null) {
        break missingId;
      }

      // This cast runs before the rv_images lookup and the ones after it. A root that is not a
      // FrameLayout throws ClassCastException even if those children are missing.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.rv_images;
      RecyclerView rvImages = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv_input_count;
      TextView tvInputCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInputCount == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.v_input_bg;
      View vInputBg = ViewBindings.findChildViewById(rootView, id);
      if (vInputBg == null) {
        break missingId;
      }

      return new PublishPostCommentBinding((FrameLayout) rootView, clickMask, inputField,
          ivChoosePhotoByLeft, ivMention, realInputArea, rootLayout, rvImages, tvInputCount,
          tvSubmit, vInputBg);
    }
    // Example: if click_mask and input_field are found but iv_choose_photo_by_left is not, the
    // message names that ID and the six later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
