/*
 * Binds the views of a history screen layout: a list, a stateful container, a refresh layout and a
 * title bar, all under a status-inset linear root. inflate builds the layout and passes the root
 * to bind, while bind accepts any root that already contains these children. Children are resolved
 * in the order list, stateful, refresh, title bar, and the first one missing stops the process
 * with an exception naming its resource id, so a returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.common.R;
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout;
import com.evneren.lib.app.component.ui.stateful.StatefulLayout;
import com.evneren.lib.app.component.ui.statusbar.StatusInsetLinearLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class HistoryActivityBinding {
  @NonNull
  public final StatusInsetLinearLayout rootView;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final StatefulLayout stateful;

  @NonNull
  public final DPRefreshLayout refresh;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The root is stored as given; bind supplies it already cast to the root type.
   */
  private HistoryActivityBinding(@NonNull StatusInsetLinearLayout rootView,
      @NonNull RecyclerView historyList, @NonNull StatefulLayout stateful,
      @NonNull DPRefreshLayout refresh, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.historyList = historyList;
    this.stateful = stateful;
    this.refresh = refresh;
    this.titleBar = titleBar;
  }

  @NonNull
  public StatusInsetLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, not the parent; when
    // attachToParent is true the root is added afterward.
    View root = inflater.inflate(R.layout.shopping_activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryActivityBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the failed lookup's id, which the code after this block turns into
    // a resource name for the exception message.
    missingId: {
      id = R.id.rv_history;
      RecyclerView historyList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.sl_stateful;
      StatefulLayout stateful = (StatefulLayout) ViewFinder.findChildViewById(rootView, id);
      if (stateful == null) {
        break missingId;
      }

      id = R.id.v_refresh;
      // The cast fails with ClassCastException if the view with this id has a different type; only
      // a missing view reaches the custom exception.
      DPRefreshLayout refresh = (DPRefreshLayout) ViewFinder.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.v_title_bar;
      TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new HistoryActivityBinding((StatusInsetLinearLayout) rootView, historyList, stateful,
          refresh, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
