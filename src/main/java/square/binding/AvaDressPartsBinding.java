/*
 * Holds typed references to the image views of a dress-parts layout that is inflated straight into
 * a caller's parent. inflate adds the layout's views to that parent and hands the parent to bind.
 * bind finds each child by ID, casts it, and passes them all to the private constructor. The
 * parent becomes rootView.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.valtevex.avacut.square.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;

import androidx.viewbinding.ViewBindings;

public final class AvaDressPartsBinding {
  /**
   * This is the parent given to inflate, or the view given to bind, not a root created by this
   * layout; that is why it is a plain View and there is no getRoot.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final SimpleImageView ivDress1;

  @NonNull
  public final ImageView ivDress1New;

  @NonNull
  public final SimpleImageView ivDress2;

  @NonNull
  public final ImageView ivDress2New;

  @NonNull
  public final ImageView ivDressMore;

  private AvaDressPartsBinding(@NonNull View rootView, @NonNull SimpleImageView ivDress1,
      @NonNull ImageView ivDress1New, @NonNull SimpleImageView ivDress2,
      @NonNull ImageView ivDress2New, @NonNull ImageView ivDressMore) {
    this.rootView = rootView;
    this.ivDress1 = ivDress1;
    this.ivDress1New = ivDress1New;
    this.ivDress2 = ivDress2;
    this.ivDress2New = ivDress2New;
    this.ivDressMore = ivDressMore;
  }

  @NonNull
  public static AvaDressPartsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate call attaches the new views to parent, so a parent is required
    // here, and a null one fails at once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.square_ava_dress_parts, parent);
    // bind searches all of parent's children in order, so a view already in parent with one of
    // these IDs is found before the newly added one.
    return bind(parent);
  }

  @NonNull
  public static AvaDressPartsBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_dress1;
      // A found view of another class throws ClassCastException at this cast rather than the
      // missing-view error below.
      SimpleImageView ivDress1 = (SimpleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDress1 == null) {
        break missingId;
      }

      id = R.id.iv_dress1_new;
      ImageView ivDress1New = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDress1New == null) {
        break missingId;
      }

      id = R.id.iv_dress2;
      SimpleImageView ivDress2 = (SimpleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDress2 == null) {
        break missingId;
      }

      id = R.id.iv_dress2_new;
      ImageView ivDress2New = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDress2New == null) {
        break missingId;
      }

      id = R.id.iv_dress_more;
      ImageView ivDressMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDressMore == null) {
        break missingId;
      }

      return new AvaDressPartsBinding(rootView, ivDress1, ivDress1New, ivDress2, ivDress2New,
          ivDressMore);
    }
    // Example: if iv_dress1 and iv_dress1_new are found but iv_dress2 is not, id still holds
    // R.id.iv_dress2, so the message ends with its full name in package:id/iv_dress2 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
