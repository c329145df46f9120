/*
 * Inflates the newer main message fragment layout, or binds an existing one, and keeps its root, a
 * CoordinatorLayout, a StatefulView, a TitleBar, an AppBarLayout and a nested MessageHeadBinding.
 * bind walks the ids in order. When it reaches the head view it delegates to
 * MessageHeadBinding.bind, so the header's own children are validated in the middle of this run.
 * The inflate overloads inflate detached, attach on request and then call bind.
 */
package message.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valtevex.avakuma.message.R;
import com.google.android.material.appbar.AppBarLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class MessageMainNewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout clCoordinator;

  /**
   * A binding of its own, not a view. The header's root is reached as head.rootView and its
   * children through head's fields.
   */
  @NonNull
  public final MessageHeadBinding head;

  @NonNull
  public final StatefulView statefulView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppBarLayout topBar;

  private MessageMainNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout clCoordinator, @NonNull MessageHeadBinding head,
      @NonNull StatefulView statefulView, @NonNull TitleBar titleBar,
      @NonNull AppBarLayout topBar) {
    this.rootView = rootView;
    this.clCoordinator = clCoordinator;
    this.head = head;
    this.statefulView = statefulView;
    this.titleBar = titleBar;
    this.topBar = topBar;
  }

  /**
   * Returns the root passed to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the inflater returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_message_main_new, parent, false);
    // Needs a non-null parent when true; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The result is either complete, with the nested header bound as well, or an exception naming
   * the missing id.
   */
  @NonNull
  public static MessageMainNewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_coordinator;
      CoordinatorLayout clCoordinator = ViewFinder.find(rootView, id);
      if (clCoordinator == null) {
        break missingId;
      }

      id = R.id.head;
      // Fetched as a plain View because it is not stored directly. Its null check covers only the
      // header container; its children are checked on the next line.
      View head = ViewFinder.find(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Runs before stateful_view, title_bar and top_bar are checked, so a missing header child is
      // reported first, by MessageHeadBinding's own exception. That nested bind also requires the
      // header view to be a ConstraintLayout.
      MessageHeadBinding binding_head = MessageHeadBinding.bind(head);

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

      id = R.id.top_bar;
      AppBarLayout topBar = ViewFinder.find(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only after all five lookups and the nested bind have succeeded. The outer root
      // must be a ConstraintLayout.
      return new MessageMainNewBinding((ConstraintLayout) rootView, clCoordinator, binding_head,
          statefulView, titleBar, topBar);
    }
    // Reports only ids checked directly in this method. A failure inside the header has already
    // thrown from MessageHeadBinding.bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
