package refresh

import android.content.Context
import com.evneren.lib.app.component.ui.refresh.DPLoadMoreView as AvacutLoadMoreView
import com.evneren.lib.app.component.ui.refresh.DPNoMoreView as AvacutNoMoreView
import com.evneren.lib.app.component.ui.refresh.DPRefreshView as AvacutRefreshView
import com.evneren.lib.app.component.ui.refresh.DPSmallRefreshView as AvacutSmallRefreshView
import com.evneren.lib.app.component.ui.refresh.BaseLoadMoreView
import com.evneren.lib.app.component.ui.refresh.BaseNoMoreView
import com.evneren.lib.app.component.ui.refresh.BaseRefreshView
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider

/**
 * Supplies this app's refresh widgets to the shared refresh component. Each call builds a new view
 * on the given context.
 */
class RefreshViewFactory : RefreshViewProvider {
    override fun createHeaderView(context: Context): BaseRefreshView {
        return AvacutRefreshView(context)
    }

    /**
     * The footer reuses the refresh type but with the small variant, not the header's full view.
     */
    override fun createFooterView(context: Context): BaseRefreshView {
        return AvacutSmallRefreshView(context)
    }

    override fun createNoMoreView(context: Context): BaseNoMoreView {
        return AvacutNoMoreView(context)
    }

    override fun createLoadMoreView(context: Context): BaseLoadMoreView {
        return AvacutLoadMoreView(context)
    }
}
