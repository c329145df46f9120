/*
 * Inflates the official-message screen layout, or wraps an existing view, keeping only its
 * FrameLayout root. No child views are looked up, so bind only checks for null and casts.
 */
package message.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtevex.avakuma.message.R;

public final class OfficialMessageBinding {
  @NonNull
  public final FrameLayout rootView;

  private OfficialMessageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching.
   */
  @NonNull
  public static OfficialMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfficialMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the root returned is the layout's own FrameLayout.
    View root = inflater.inflate(R.layout.activity_official_message, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfficialMessageBinding bind(@NonNull View rootView) {
    // An explicit check, because @NonNull alone does not stop a null argument at runtime. The
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only requirement on the view is that it be a FrameLayout.
    return new OfficialMessageBinding((FrameLayout) rootView);
  }
}
