/*
 * Shows the OC tab as a two-column staggered grid of posts, with a header row of selected posts
 * and special banner blocks mixed into the list. It registers item adapters that send banner taps
 * to BannerActionHandler and ordinary posts to the inherited click handling, and it logs view and
 * click events to BiTracker. A refresh reloads both the base list and the header through
 * OcPostViewModel. Between onViewCreated and onDestroyView it listens on EventBus and hands a
 * just-published post in zone "1" to the view model as pendingPost.
 */
package com.valtevex.avacut.square.oc

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import api.square.SquareRecTabData
import com.valtevex.avacut.common.banner.BannerActionHandler
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.publish.PostHolder
import com.valtevex.avacut.square.rec.RecommendBaseFragment
import com.evneren.lib.recyclerview.MultiTypeAdapter
import dimen.DimenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OcPostListFragment : RecommendBaseFragment<Int>() {

    override val contentType: String?
        get() = SquareRecTabData.OC.normalizedTitle

    override val listViewModel by viewModels<OcPostViewModel>()

    @Override
    override fun trackItemView(item: PostInfo) {
        // Special blocks are banner slots and are tracked here with the ad type and the banner id;
        // ordinary posts use the inherited tracking.
        if (item.isSpecialBlock) {
            if (item.commentable) {
                // Ensure track only once
                return
            }
            // The item's commentable flag serves as a seen marker, so later binds of the same item
            // return early; an empty string is sent when there is no banner id.
            item.commentable = true
            val bannerInfo = item.bannerInfo
            BiTracker.trackEventWithParams(
                "VIEW_ITEM", "display_my_oc", "TYPE" to "ad",
                "ITEM_ID" to (bannerInfo?.bannerId ?: ""),
            )
        } else {
            super.trackItemView(item)
        }
    }

    @Override
    override fun onAdapterAttached(adapter: MultiTypeAdapter) {
        // Two item types are registered: selected-post cards, whose click lambda branches on
        // banner versus post, and the header row, where both its own callback and a click on the
        // whole item open the selected list.
        adapter
            .register(
                OCSelectedPostAdapter(
                    { v, pd ->
                        val bannerInfo = pd.bannerInfo
                        // A special block with banner info runs the banner action through a
                        // context proxy and logs a click; anything else, including a special block
                        // without banner info, falls through to onPostClick.
                        if (bannerInfo != null && pd.isSpecialBlock) {
                            BannerActionHandler.handleAction(
                                bannerInfo,
                                createContextProxy(),
                                "ad"
                            )
                            BiTracker.trackEventWithParams(
                                "CLICK", "display_my_oc", "TYPE" to "ad",
                                "ITEM_ID" to (bannerInfo.bannerId ?: ""),
                            )
                        } else {
                            onPostClick(v, pd)
                        }
                    },
                    ::onLikeClick
                )
            )
            .register(
                OCHeaderAdapter(::onPostClick) { openSelectedPostList() }
                    .setOnItemClickListener { _, _ -> openSelectedPostList() }
            )
    }

    /**
     * Paging follows hasMore, which starts as false.
     */
    override val pagingEnabled: Boolean
        get() = hasMore

    @Override
    override fun refreshData() {
        super.refreshData()
        // This also pushes a signal into the view model's refresh stream, so the header and any
        // pending published post reload together with the base list.
        listViewModel.refreshHeader()
    }

    private fun openSelectedPostList() {
        BiTracker.trackEventWithParams(
            "CLICK", "display_my_oc", "TYPE" to "recommend",
        )
        val contextProxy = createContextProxy()
        OCSelectedPostListActivity.start(contextProxy)
    }

    private var hasMore: Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        // This matches the register call in onViewCreated, so events stop once the view is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Only posts whose category zone id is "1" are stored, and they
     * appear at the next header refresh rather than immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishOCSuccessEvent(event: PostHolder) {
        if ("1" == event.data.categoryInfo?.zoneId) {
            listViewModel.pendingPost = event.data
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.let {
            // Two vertical spans; 25dp of horizontal padding is applied while the existing
            // vertical padding is kept.
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.invalidateSpanAssignments()
            it.layoutManager = layoutManager
            it.setPadding(DimenUtils.dp(25), it.paddingTop, DimenUtils.dp(25), it.paddingBottom)
        }
        EventBus.getDefault().register(this)
    }

    companion object {

        fun create(): OcPostListFragment = OcPostListFragment()
    }
}
