/*
 * Binds the views of the square_post_activity_select_following layout, rooted at a
 * ConstraintLayout, to final fields. The one-argument inflate delegates to the three-argument form
 * with no parent. That form inflates the layout and passes its root to bind. bind looks up the
 * nine required children by id in order, throws at the first missing one with its resource name,
 * and otherwise constructs the binding.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.square.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import androidx.viewbinding.ViewBindings;

/**
 * The private constructor means instances come only from bind, after every lookup has succeeded.
 */
public final class SelectFollowingBinding {
  public final EditText etSearch;

  public final ImageView ivClear;

  public final LinearLayoutCompat llSearch;

  public final RecyclerView rvFollowing;

  public final StatefulView statefulView;

  public final TitleBar titleBar;

  public final TextView tvTip;

  /**
   * Typed as a plain View, so only View methods can be called on it without a cast.
   */
  public final View vHeaderBg;

  public final View vLine;

  public final ConstraintLayout rootView;

  private SelectFollowingBinding(ConstraintLayout rootView, EditText etSearch, ImageView ivClear,
      LinearLayoutCompat llSearch, RecyclerView rvFollowing, StatefulView statefulView,
      TitleBar titleBar, TextView tvTip, View vHeaderBg, View vLine) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.llSearch = llSearch;
    this.rvFollowing = rvFollowing;
    this.statefulView = statefulView;
    this.titleBar = titleBar;
    this.tvTip = tvTip;
    this.vHeaderBg = vHeaderBg;
    this.vLine = vLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFollowingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind always receives the layout's own root. Attaching, when asked,
    // happens next through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.square_post_activity_select_following, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectFollowingBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so that a missing view can be reported by name.
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the view that was not
    // found. For example, if rv_following is missing, id is R.id.rv_following and the five lookups
    // after it are skipped.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayoutCompat llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rv_following;
      RecyclerView rvFollowing = ViewBindings.findChildViewById(rootView, id);
      if (rvFollowing == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = ViewBindings.findChildViewById(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.v_header_bg;
      View vHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (vHeaderBg == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if bind was given a root of another
      // type, even when all nine children exist.
      return new SelectFollowingBinding((ConstraintLayout) rootView, etSearch, ivClear, llSearch,
          rvFollowing, statefulView, titleBar, tvTip, vHeaderBg, vLine);
    }
    // Converts the numeric id to its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
