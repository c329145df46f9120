/*
 * Binds the video list screen's layout to typed references to its list, state layout and title
 * bar. Both inflate overloads end in bind, which finds each required child by id and throws a
 * NullPointerException naming the first missing id.
 */
package videopick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.video.pick.R;
import com.evneren.lib.app.component.ui.stateful.StatefulLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import androidx.viewbinding.ViewBindings;

public final class VideoPickFragmentBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatefulLayout statefulLayout;

  @NonNull
  public final TitleBar titleBar;

  private VideoPickFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView recyclerView, @NonNull StatefulLayout statefulLayout,
      @NonNull TitleBar titleBar) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.statefulLayout = statefulLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoPickFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from one and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPickFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent takes effect through the explicit addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.video_pick_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPickFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The recyclerView field is found under the id rv_video; lookup order decides which missing
      // id gets reported.
      id = R.id.rv_video;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateful_layout;
      StatefulLayout statefulLayout = ViewBindings.findChildViewById(rootView, id);
      if (statefulLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast fails.
      return new VideoPickFragmentBinding((ConstraintLayout) rootView, recyclerView,
          statefulLayout, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
