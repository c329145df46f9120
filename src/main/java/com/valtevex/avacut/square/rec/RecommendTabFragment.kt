/*
 * Hot-posts tab of the recommendation lists. It uses its own HotPostListViewModel and chooses
 * between the empty view and the content view from the adapter's item count. While the list
 * scrolls, it clips the banner's corners once the first item nears the top.
 */
package com.valtevex.avacut.square.rec

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.valtevex.avacut.common.banner.HomeBannerView
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.list.PostListContract
import com.valtevex.avacut.square.post.list.PostPageKey
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import dimen.DimenUtils
import api.square.SquareRecTabData

class RecommendTabFragment : RecommendBaseFragment<HotPostListViewModel.PageKey>() {
    /**
     * Used both as the corner radius and as the top position below which clipping starts.
     */
    private val cornerRadius = DimenUtils.dp(40)

    /**
     * Scoped to this fragment, unlike recommendViewModel, so this tab keeps its own post list.
     */
    override val listViewModel: PostListContract<HotPostListViewModel.PageKey> by viewModels<HotPostListViewModel>(
        ownerProducer = { this }, factoryProducer = {
            HotPostListViewModel.HotPostListViewModelFactory()
        }
    )

    companion object {
        fun create(): RecommendTabFragment {
            return RecommendTabFragment()
        }
    }

    override val contentType: String?
        get() = SquareRecTabData.HOT.normalizedTitle

    override fun onDataChanged() {
        super.onDataChanged()
        // A missing adapter counts as empty.
        if (adapter?.items?.isEmpty() ?: true) showEmpty() else showContent()
    }

    override fun handleViewState(state: PageRequestStatus, isEmpty: Boolean) {
        // The passed isEmpty is replaced by the adapter's count, the same check onDataChanged
        // uses.
        super.handleViewState(state, adapter?.items?.isEmpty() ?: true)
    }

    override fun isSquareMenuEnabled() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // the list may have no children after a layout that emptied it
                val firstChild = recyclerView.getChildAt(0) ?: return
                val pos = recyclerView.getChildAdapterPosition(firstChild)
                if (pos == 0) {
                    val banner =
                        firstChild.findViewById<HomeBannerView>(R.id.view_banner) ?: return
                    // At or above the radius, the banner is clipped with the radius and the
                    // scrolled-past distance; e.g. top 50 px with a 120 px radius gives offset 0,
                    // and top -30 gives offset 30.
                    if (firstChild.top <= cornerRadius) {
                        banner.setClipEdgeCorner(
                            cornerRadius.toFloat(),
                            (-firstChild.top).coerceAtLeast(0)
                        )
                    } else {
                        // Below the radius, clipping is turned off.
                        banner.setClipEdgeCorner(0f)
                    }
                }
            }
        })
    }
}
