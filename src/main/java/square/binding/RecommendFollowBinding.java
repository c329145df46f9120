/*
 * Binds a recommend-follow dialog layout, rooted in a ConstraintLayout, to its follow container,
 * close and head image views, user list and bottom view. inflate builds the tree detached,
 * optionally adds it to parent, and passes it to bind. bind casts each child found by ID and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.square.R;

import androidx.viewbinding.ViewBindings;

public final class RecommendFollowBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound as a FrameLayout, not a button class, so the view under btn_follow must be a FrameLayout
   * or subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout btnFollow;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final View vBottom;

  private RecommendFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnFollow, @NonNull ImageView ivClose, @NonNull ImageView ivHead,
      @NonNull RecyclerView rvUsers, @NonNull View vBottom) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.ivClose = ivClose;
    this.ivHead = ivHead;
    this.rvUsers = rvUsers;
    this.vBottom = vBottom;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only provides layout params. If attachToParent is true, a
    // null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.square_dialog_recommend_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendFollowBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_follow;
      FrameLayout btnFollow = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.rv_users;
      RecyclerView rvUsers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      // vBottom is kept as a plain View, so any view class is accepted for v_bottom.
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a root of another class fails
      // here with ClassCastException.
      return new RecommendFollowBinding((ConstraintLayout) rootView, btnFollow, ivClose, ivHead,
          rvUsers, vBottom);
    }
    // Example: if rv_users is absent while the first three are found, id holds R.id.rv_users and
    // the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
