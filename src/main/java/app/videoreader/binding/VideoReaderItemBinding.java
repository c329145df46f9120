/*
 * Holds typed references to the views of the fragment_video_reader_item layout: a ConstraintLayout
 * root with like and play buttons, an avatar, a cover image, a player view, a stateful view and
 * three text views. The inflate methods build the view hierarchy and pass the root to bind. bind
 * looks up each required child by id and either returns a binding with every field set or throws,
 * naming the first id it could not find.
 */
package app.videoreader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.valtevex.avacut.videoreader.R;
import com.evneren.gugu.common.player.PlayerView;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import androidx.viewbinding.ViewBindings;

public final class VideoReaderItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLike;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final Group groupLikeMakeSame;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvLikeNum;

  @NonNull
  public final TextView tvVideoDesc;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private VideoReaderItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnLike,
      @NonNull ImageView btnPlay, @NonNull Group groupLikeMakeSame, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivVideoCover, @NonNull PlayerView playerView,
      @NonNull StatefulView statefulView, @NonNull TextView tvAuthorName,
      @NonNull TextView tvLikeNum, @NonNull TextView tvVideoDesc) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.btnPlay = btnPlay;
    this.groupLikeMakeSame = groupLikeMakeSame;
    this.ivAvatar = ivAvatar;
    this.ivVideoCover = ivVideoCover;
    this.playerView = playerView;
    this.statefulView = statefulView;
    this.tvAuthorName = tvAuthorName;
    this.tvLikeNum = tvLikeNum;
    this.tvVideoDesc = tvVideoDesc;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoReaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoReaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout params and attaching is done
    // separately below. That step needs a non-null parent whenever attachToParent is true,
    // otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_video_reader_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss. For example, if both btn_play and
   * iv_avatar are absent, the error names btn_play, because its id is the last one stored in id
   * before the break.
   */
  @NonNull
  public static VideoReaderItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btn_like;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.group_like_make_same;
      Group groupLikeMakeSame = ViewBindings.findChildViewById(rootView, id);
      if (groupLikeMakeSame == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = ViewBindings.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.tv_author_name;
      TextView tvAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tv_like_num;
      TextView tvLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.tv_video_desc;
      TextView tvVideoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDesc == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with ClassCastException even when every child was found.
      return new VideoReaderItemBinding((ConstraintLayout) rootView, btnLike, btnPlay,
          groupLikeMakeSame, ivAvatar, ivVideoCover, playerView, statefulView, tvAuthorName,
          tvLikeNum, tvVideoDesc);
    }
    // Reached only by a break; getResourceName turns the stored numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
