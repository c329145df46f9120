/*
 * Binds a video preview layout, rooted in an InsetFrameLayout, to typed fields. The fields cover
 * close and play image views, a cover image, a controller row with a seek bar and current and
 * total time text views, a state view, and a PlayerView. Callers without a parent use the
 * one-argument inflate, which delegates to the three-argument form. That form inflates detached,
 * optionally attaches, and passes the root to bind. bind resolves nine children by ID in a fixed
 * order and throws a NullPointerException naming the first one missing.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtevex.avacut.square.R;
import com.evneren.gugu.common.player.PlayerView;
import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import androidx.viewbinding.ViewBindings;

public final class PostVideoPreviewBinding {
  @NonNull
  public final InsetFrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llVideoController;

  /**
   * Same object as rootView. It comes from casting the root, not from an ID lookup.
   */
  @NonNull
  public final InsetFrameLayout rootLayout;

  /**
   * The field name differs from its layout ID: bind finds it under R.id.sb_control_progress, not
   * an ID named seek_bar.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TextView tvControlCurrentTime;

  @NonNull
  public final TextView tvControlTotalTime;

  @NonNull
  public final PlayerView videoView;

  private PostVideoPreviewBinding(@NonNull InsetFrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnPlay, @NonNull ImageView ivCover,
      @NonNull LinearLayout llVideoController, @NonNull InsetFrameLayout rootLayout,
      @NonNull SeekBar seekBar, @NonNull StatefulView statefulView,
      @NonNull TextView tvControlCurrentTime, @NonNull TextView tvControlTotalTime,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlay = btnPlay;
    this.ivCover = ivCover;
    this.llVideoController = llVideoController;
    this.rootLayout = rootLayout;
    this.seekBar = seekBar;
    this.statefulView = statefulView;
    this.tvControlCurrentTime = tvControlCurrentTime;
    this.tvControlTotalTime = tvControlTotalTime;
    this.videoView = videoView;
  }

  @NonNull
  public InsetFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from any container, and
    // the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the view detached until the optional addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.square_activity_post_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostVideoPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_video_controller;
      LinearLayout llVideoController = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVideoController == null) {
        break missingId;
      }

      // The root is cast before the last five lookups, so a root of another class throws
      // ClassCastException before those children are checked. id still holds
      // R.id.ll_video_controller here, but no break can occur on this line.
      InsetFrameLayout rootLayout = (InsetFrameLayout) rootView;

      id = R.id.sb_control_progress;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.tv_control_current_time;
      TextView tvControlCurrentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvControlCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_control_total_time;
      TextView tvControlTotalTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvControlTotalTime == null) {
        break missingId;
      }

      id = R.id.video_view;
      // PlayerView is a library view type; a view of another class under video_view throws
      // ClassCastException at this cast.
      PlayerView videoView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView and rootLayout both receive the same InsetFrameLayout object.
      return new PostVideoPreviewBinding((InsetFrameLayout) rootView, btnClose, btnPlay, ivCover,
          llVideoController, rootLayout, seekBar, statefulView, tvControlCurrentTime,
          tvControlTotalTime, videoView);
    }
    // Example: with every view present except tv_control_total_time, id holds that ID and
    // video_view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
