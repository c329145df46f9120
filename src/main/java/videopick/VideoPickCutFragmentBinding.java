/*
 * Binds the video-cut screen's layout to typed view references. inflate creates the layout and
 * passes it to bind, which looks up seven required children by id in a fixed order and, on
 * success, wraps them with the root in a holder of final fields. The first id that cannot be found
 * stops the lookup and is reported by its resource name in a NullPointerException.
 */
package videopick;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.video.pick.R;
import com.valtevex.avacut.video.pick.VideoCutBarView;

import androidx.viewbinding.ViewBindings;

public final class VideoPickCutFragmentBinding {
  /**
   * These final references are set once by bind; root is the inflated layout itself.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View bottomBg;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final View loadingMask;

  @NonNull
  public final SurfaceView previewSurfaceView;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final VideoCutBarView videoCutBar;

  private VideoPickCutFragmentBinding(@NonNull ConstraintLayout root, @NonNull View bottomBg,
      @NonNull TextView btnCancel, @NonNull TextView btnDone, @NonNull View loadingMask,
      @NonNull SurfaceView previewSurfaceView, @NonNull FrameLayout videoContainer,
      @NonNull VideoCutBarView videoCutBar) {
    this.root = root;
    this.bottomBg = bottomBg;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.loadingMask = loadingMask;
    this.previewSurfaceView = previewSurfaceView;
    this.videoContainer = videoContainer;
    this.videoCutBar = videoCutBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoPickCutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters; adding happens by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.video_pick_fragment_video_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPickCutFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block past the return, and id then still
    // holds the id that was missing.
    missingId: {
      id = R.id.bottom_bg;
      View bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.loadingMask;
      View loadingMask = ViewBindings.findChildViewById(rootView, id);
      if (loadingMask == null) {
        break missingId;
      }

      id = R.id.previewSurfaceView;
      SurfaceView previewSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (previewSurfaceView == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.videoCutBar;
      VideoCutBarView videoCutBar = ViewBindings.findChildViewById(rootView, id);
      if (videoCutBar == null) {
        break missingId;
      }

      // The root view must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new VideoPickCutFragmentBinding((ConstraintLayout) rootView, bottomBg, btnCancel,
          btnDone, loadingMask, previewSurfaceView, videoContainer, videoCutBar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
