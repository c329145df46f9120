/*
 * Holds the views of a feedback dialog layout: a complain text, a like view, a close view, a
 * background and two line views. inflate creates the layout and passes its root to bind, and bind
 * can also be called on a root inflated elsewhere. Lookups run in a fixed order and the first
 * child not found aborts construction with an exception naming its resource, so every field of a
 * built binding is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.common.R;

import views.ViewFinder;

public final class FeedBackDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final View close;

  @NonNull
  public final TextView complain;

  @NonNull
  public final View like;

  @NonNull
  public final View line0;

  @NonNull
  public final View line1;

  /**
   * Argument order follows bind's lookup sequence, with complain before background, which differs
   * from the field declaration order.
   */
  private FeedBackDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView complain,
      @NonNull View background, @NonNull View close, @NonNull View like, @NonNull View line0,
      @NonNull View line1) {
    this.rootView = rootView;
    this.background = background;
    this.close = close;
    this.complain = complain;
    this.like = like;
    this.line0 = line0;
    this.line1 = line1;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's own root, which bind
    // needs; attachToParent is honoured by the addView below.
    View root = inflater.inflate(R.layout.dialog_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the constructor and reaches the throw, with id holding
    // the id that was not found.
    missingId: {
      id = R.id.tv_complain;
      TextView complain = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (complain == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View background = ViewFinder.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.v_close;
      View close = ViewFinder.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.v_like;
      View like = ViewFinder.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.v_line0;
      View line0 = ViewFinder.findChildViewById(rootView, id);
      if (line0 == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View line1 = ViewFinder.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      // A ClassCastException results if the root element is not a ConstraintLayout.
      return new FeedBackDialogBinding((ConstraintLayout) rootView, complain, background, close,
          like, line0, line1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
