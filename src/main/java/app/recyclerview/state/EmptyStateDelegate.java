/*
 * Shows a single state row (empty, failure or default) inside a multi-type RecyclerView adapter.
 * The static helpers clear header, content and footer data and put one EmptyStateItem wrapping a
 * state object into the content list; removeEmptyState takes it out again when it is first in the
 * content list. bind hands the stored state to the item's StatefulView.
 */
package app.recyclerview.state;

import com.evneren.gugu.app.base.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.recyclerview.ItemViewDelegate;
import com.evneren.lib.recyclerview.MultiTypeAdapter;
import com.evneren.lib.recyclerview.ViewHelper;

import stateful.ButtonStyle;
import stateful.FailureStateView;
import stateful.RetryListener;
import stateful.StateItemLifecycle;
import stateful.StatefulLayout2;

public class EmptyStateDelegate extends ItemViewDelegate<EmptyStateItem> {

    @Override
    public int getItemViewType(EmptyStateItem item) {
        // The layout resource id is returned as the view type.
        return R.layout.item_empty_stateful;
    }

    @Override
    public void bind(ViewHelper helper, EmptyStateItem item, int position) {
        ((StatefulView) helper.itemView).showStateful(item.getState());
    }


    public static void removeEmptyState(MultiTypeAdapter extraRecyclerViewAdapter) {
        // The size check comes first so get(0) never runs on empty content. Only a leading
        // EmptyStateItem is removed.
        if (extraRecyclerViewAdapter.getContentData().size() > 0 && extraRecyclerViewAdapter.getContentData().get(0) instanceof EmptyStateItem) {
            extraRecyclerViewAdapter.getContentData().removeAt(0);
            extraRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    public static EmptyStateItem addEmptyState(MultiTypeAdapter extraRecyclerViewAdapter, int emptyId) {
        // Passes null text, so ButtonStyle.create gets only the id.
        return addEmptyStateWithText(extraRecyclerViewAdapter, emptyId, null);
    }

    public static EmptyStateItem addEmptyStateWithText(MultiTypeAdapter adapter, int emptyId, String text) {
        return addStateItem(adapter, ButtonStyle.create(emptyId, text));
    }

    public static EmptyStateItem addEmptyStateWithAction(MultiTypeAdapter extraRecyclerViewAdapter, RetryListener retryListener) {
        // The failure view holds the retry listener, which the new state item carries.
        FailureStateView failureStateView = new FailureStateView(retryListener);
        return addStateItem(extraRecyclerViewAdapter, failureStateView);
    }

    public static EmptyStateItem addDefaultEmptyState(MultiTypeAdapter extraRecyclerViewAdapter) {
        return addStateItem(extraRecyclerViewAdapter, new StatefulLayout2());
    }

    public static EmptyStateItem addStateItem(MultiTypeAdapter extraRecyclerViewAdapter, StateItemLifecycle item) {
        // Clearing all three sections leaves the state item as the only entry, and
        // notifyDataSetChanged redraws the whole list; the item is returned so callers can keep
        // it.
        extraRecyclerViewAdapter.getHeaderData().clear();
        extraRecyclerViewAdapter.getContentData().clear();
        extraRecyclerViewAdapter.getFooterData().clear();
        EmptyStateItem emptyStateItem = new EmptyStateItem(item);
        extraRecyclerViewAdapter.getContentData().add(emptyStateItem);
        extraRecyclerViewAdapter.notifyDataSetChanged();
        return emptyStateItem;

    }
}
