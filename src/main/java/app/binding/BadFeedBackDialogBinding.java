/*
 * Wraps the views of a feedback dialog layout, exposing its input field, list, submit text and
 * close view as final fields. A caller either inflates the layout through inflate, which hands the
 * new root to bind, or passes an already inflated root straight to bind. bind looks up each
 * required child by id and throws if any is absent, so a constructed binding holds no null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.common.R;

import views.ViewFinder;

public final class BadFeedBackDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View close;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView submit;

  /**
   * Parameters come in the order bind finds the views, not in field order, so callers must follow
   * this signature.
   */
  private BadFeedBackDialogBinding(@NonNull ConstraintLayout rootView, @NonNull EditText input,
      @NonNull RecyclerView content, @NonNull TextView submit, @NonNull View close) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.input = input;
    this.submit = submit;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadFeedBackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadFeedBackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root rather than
    // the parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.dialog_bad_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadFeedBackDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, so the
    // exception names the first absent view in lookup order.
    missingId: {
      id = R.id.et_input;
      EditText input = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView content = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView submit = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.v_close;
      View close = ViewFinder.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The cast fails if the layout root is not a ConstraintLayout.
      return new BadFeedBackDialogBinding((ConstraintLayout) rootView, input, content, submit, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
