/*
 * Fills a load-more row: when a row view is attached, a load-more view from RefreshViewProvider is
 * added to its container, and binding starts its animation and applies the background resource.
 */
package app.recyclerview.state;

import android.view.View;
import android.widget.FrameLayout;

import com.evneren.gugu.app.base.R;
import com.evneren.lib.app.component.ui.refresh.BaseLoadMoreView;
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider;
import com.evneren.lib.recyclerview.ItemViewDelegate;
import com.evneren.lib.recyclerview.ViewHelper;

public class LoadMoreDelegate extends ItemViewDelegate<LoadMoreItem> {

    public final int backgroundRes;

    /**
     * Holds the view from the most recent onViewAttached, and bind uses it, so several attached
     * rows share whichever was created last.
     */
    public BaseLoadMoreView loadMoreView;

    public LoadMoreDelegate() {
        this(R.color.color_ffffff);
    }

    public LoadMoreDelegate(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    @Override
    public void onViewAttached(View itemView) {
        super.onViewAttached(itemView);
        // A new view per attached row, filling the container's width and wrapping its height.
        loadMoreView = RefreshViewProvider.RefreshViewProviderHolder.createLoadMoreView(itemView.getContext());
        final FrameLayout container = itemView.findViewById(R.id.loadmore_view);
        container.addView(loadMoreView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getItemViewType(LoadMoreItem item) {
        return R.layout.item_load_more;
    }

    @Override
    public void bind(ViewHelper helper, LoadMoreItem item, int position) {
        loadMoreView.startAnim();
        loadMoreView.setBackgroundResource(backgroundRes);
    }
}
