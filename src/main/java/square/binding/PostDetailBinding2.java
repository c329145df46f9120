/*
 * Binds the post-detail layout, rooted in a ConstraintLayout, to typed fields. The fields cover a
 * bottom bar with comment and like text views, a title bar, a list, refresh and state views, and a
 * divider view. inflate creates the tree without attaching it, adds it to parent only on request,
 * and passes the root to bind. bind resolves the children in a fixed order and stops at the first
 * missing ID with a NullPointerException that names it. On success, no field is null.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.square.R;
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import androidx.viewbinding.ViewBindings;

public final class PostDetailBinding2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView btnComment;

  @NonNull
  public final TextView btnLike;

  /**
   * Refers to the same ConstraintLayout object as rootView. It is taken from the root itself
   * rather than looked up by ID, so it can never be the one reported missing.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DPRefreshLayout refreshLayout;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View vLine;

  private PostDetailBinding2(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TextView btnComment, @NonNull TextView btnLike,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView recyclerView,
      @NonNull DPRefreshLayout refreshLayout, @NonNull StatefulView statefulView,
      @NonNull TitleBar titleBar, @NonNull View vLine) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnComment = btnComment;
    this.btnLike = btnLike;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statefulView = statefulView;
    this.titleBar = titleBar;
    this.vLine = vLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostDetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so parent only shapes its layout params. With attachToParent
    // true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.square_fragment_post_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostDetailBinding2 bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_comment;
      // The comment and like controls are bound as TextView, so any view under these IDs must be a
      // TextView or subclass, or this cast throws ClassCastException.
      TextView btnComment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btn_like;
      TextView btnLike = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even if later children are missing too. id is left unchanged
      // because nothing here can fail to be found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // This ID is camel-case recyclerView, unlike the snake-case IDs around it, and the R.id
      // constant must match the layout's ID exactly.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      DPRefreshLayout refreshLayout = (DPRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new PostDetailBinding2((ConstraintLayout) rootView, bottomLayout, btnComment, btnLike,
          rootLayout, recyclerView, refreshLayout, statefulView, titleBar, vLine);
    }
    // Example: with bottom_layout, btn_comment and btn_like present but recyclerView absent, the
    // message names recyclerView and the four later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
