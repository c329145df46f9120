/*
 * Inflates the reply-message screen layout, or binds an existing view, and keeps its
 * ConstraintLayout root with four children: an InsetFrameLayout, a RecyclerView, a StatefulView
 * and a TitleBar. Both inflate overloads inflate without attaching, optionally add the root to a
 * parent, and then pass it to bind. bind checks the four ids in a fixed order and throws on the
 * first one that comes back null.
 */
package message.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avakuma.message.R;
import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class MessageReplyBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final InsetFrameLayout flTitle;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TitleBar titleBar;

  private MessageReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull InsetFrameLayout flTitle, @NonNull RecyclerView rvContent,
      @NonNull StatefulView statefulView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.rvContent = rvContent;
    this.statefulView = statefulView;
    this.titleBar = titleBar;
  }

  /**
   * Gives back the same root that bind stored.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so this call always returns the layout root and never
    // the parent.
    View root = inflater.inflate(R.layout.activity_message_reply, parent, false);
    // parent must be non-null whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is fl_title, rv_content, stateful_view, then title_bar; that order decides which id
   * a failure names.
   */
  @NonNull
  public static MessageReplyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Any break skips the return, and id then holds the id that failed.
    missingId: {
      id = R.id.fl_title;
      InsetFrameLayout flTitle = ViewFinder.find(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewFinder.find(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.stateful_view;
      StatefulView statefulView = ViewFinder.find(rootView, id);
      if (statefulView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewFinder.find(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new MessageReplyBinding((ConstraintLayout) rootView, flTitle, rvContent, statefulView,
          titleBar);
    }
    // For example, with fl_title absent the very first lookup breaks out, and the message names
    // fl_title's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
