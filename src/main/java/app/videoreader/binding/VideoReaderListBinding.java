/*
 * Holds typed references to the views of the activity_video_reader_list layout: a back button, a
 * ViewPager2, a title bar, a transition image and two empty-state text views, all under a
 * TouchEventConstraintLayout root. inflate passes the new root to bind. bind resolves each child
 * by id in order and either builds the binding or throws, naming the first missing id.
 */
package app.videoreader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.valtevex.avacut.videoreader.R;
import com.evneren.lib.app.component.ui.layout.TouchEventConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class VideoReaderListBinding {
  @NonNull
  public final TouchEventConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ViewPager2 playerViewPager;

  /**
   * Same object as rootView, because bind assigns the root itself here rather than a looked-up
   * child.
   */
  @NonNull
  public final TouchEventConstraintLayout touchLayout;

  @NonNull
  public final FrameLayout titleBarLayout;

  @NonNull
  public final ImageView transitionImageView;

  @NonNull
  public final TextView tvEmptyBottom;

  @NonNull
  public final TextView tvEmptyTop;

  private VideoReaderListBinding(@NonNull TouchEventConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ViewPager2 playerViewPager,
      @NonNull TouchEventConstraintLayout touchLayout, @NonNull FrameLayout titleBarLayout,
      @NonNull ImageView transitionImageView, @NonNull TextView tvEmptyBottom,
      @NonNull TextView tvEmptyTop) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.playerViewPager = playerViewPager;
    this.touchLayout = touchLayout;
    this.titleBarLayout = titleBarLayout;
    this.transitionImageView = transitionImageView;
    this.tvEmptyBottom = tvEmptyBottom;
    this.tvEmptyTop = tvEmptyTop;
  }

  @NonNull
  public TouchEventConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoReaderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoReaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here. When attachToParent is true, parent must
    // be non-null or addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_video_reader_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoReaderListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // For example, with titleBarLayout and tv_empty_top both absent, the lookups stop at
    // titleBarLayout and report that id, since btn_back and playerViewPager were found first.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.playerViewPager;
      ViewPager2 playerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (playerViewPager == null) {
        break missingId;
      }

      // No lookup or null check: the root itself serves as touchLayout, so this step never breaks
      // out, but a root of another type throws ClassCastException.
      TouchEventConstraintLayout touchLayout = (TouchEventConstraintLayout) rootView;

      id = R.id.titleBarLayout;
      FrameLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.transitionImageView;
      ImageView transitionImageView = ViewBindings.findChildViewById(rootView, id);
      if (transitionImageView == null) {
        break missingId;
      }

      id = R.id.tv_empty_bottom;
      TextView tvEmptyBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyBottom == null) {
        break missingId;
      }

      id = R.id.tv_empty_top;
      TextView tvEmptyTop = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTop == null) {
        break missingId;
      }

      return new VideoReaderListBinding((TouchEventConstraintLayout) rootView, btnBack,
          playerViewPager, touchLayout, titleBarLayout, transitionImageView, tvEmptyBottom,
          tvEmptyTop);
    }
    // Reached only by a break, with id still holding the id that failed; its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
