/*
 * Binds the input field, list and head text of the view_tag_edit layout, whose root is a
 * ConstraintLayout. inflate creates the layout unattached, attaches it when asked and passes the
 * root to bind. bind looks up the three children in order and throws at the first missing one.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.square.R;

import androidx.viewbinding.ViewBindings;

public final class ViewTagEditBinding {
  public final EditText etInput;

  public final RecyclerView rvContent;

  public final TextView tvTagHead;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind passes the root, cast once, for
   * both arguments.
   */
  @NonNull
  public final ConstraintLayout rootCopy;

  private ViewTagEditBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout rootCopy,
      @NonNull EditText etInput, @NonNull RecyclerView rvContent, @NonNull TextView tvTagHead) {
    this.rootView = root;
    this.rootCopy = rootCopy;
    this.etInput = etInput;
    this.rvContent = rvContent;
    this.tvTagHead = tvTagHead;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTagEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTagEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.view_tag_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTagEditBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so that a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException rather than with a missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // If et_input is missing, id is still R.id.et_input when the block is left, and rv_content
      // and tv_tag_head are not looked up.
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_tag_head;
      TextView tvTagHead = ViewBindings.findChildViewById(rootView, id);
      if (tvTagHead == null) {
        break missingId;
      }

      return new ViewTagEditBinding((ConstraintLayout) rootView, root, etInput, rvContent,
          tvTagHead);
    }
    // The resource name of the last id tried becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
