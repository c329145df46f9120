/*
 * Gives the refresh component its concrete DP views: a full header, a small footer, a no-more view
 * and a load-more view. Each view is built from the given context on every call, so no instance is
 * shared between lists.
 */
package refresh

import android.content.Context
import com.evneren.lib.app.component.ui.refresh.DPLoadMoreView
import com.evneren.lib.app.component.ui.refresh.DPNoMoreView
import com.evneren.lib.app.component.ui.refresh.DPRefreshView
import com.evneren.lib.app.component.ui.refresh.DPSmallRefreshView
import com.evneren.lib.app.component.ui.refresh.BaseLoadMoreView
import com.evneren.lib.app.component.ui.refresh.BaseNoMoreView
import com.evneren.lib.app.component.ui.refresh.BaseRefreshView
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider

class RefreshViewFactory : RefreshViewProvider {
    override fun createHeaderView(context: Context): BaseRefreshView {
        return DPRefreshView(context)
    }

    /**
     * The footer uses the small refresh view while the header uses the full one, and both are
     * returned as BaseRefreshView.
     */
    override fun createFooterView(context: Context): BaseRefreshView {
        return DPSmallRefreshView(context)
    }

    override fun createNoMoreView(context: Context): BaseNoMoreView {
        return DPNoMoreView(context)
    }

    override fun createLoadMoreView(context: Context): BaseLoadMoreView {
        return DPLoadMoreView(context)
    }
}
