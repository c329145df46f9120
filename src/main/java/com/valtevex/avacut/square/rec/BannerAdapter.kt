/*
 * Shows a banner row in a multi-type recycler list. The delegate gives the layout as its view
 * type, sets up the HomeBannerView once when a holder is created, and passes it the item's banner
 * data on each bind. Clicks go out through the constructor callback.
 */
package com.valtevex.avacut.square.rec

import android.view.View
import com.valtevex.avacut.common.R as CommonR
import com.valtevex.avacut.common.banner.HomeBannerInfo
import com.valtevex.avacut.common.banner.HomeBannerView
import com.valtevex.avacut.square.R
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ItemViewHolder
import com.evneren.lib.recyclerview.ViewHelper
import app.util.ResourceUtils

class BannerAdapter(
    private val bannerClickEvent: (HomeBannerInfo) -> Unit,
) : ItemViewDelegate<BannerItem>() {
    /**
     * Every BannerItem gets this one type, which is the layout resource id.
     */
    override fun getItemViewType(item: BannerItem): Int {
        return R.layout.square_rec_item_banner
    }

    override fun createViewHolder(itemView: View): ItemViewHolder<BannerItem> {
        // Styling happens here rather than in bind, so it runs once per holder and not on every
        // rebind. Dimensions are resolved to pixels first.
        val viewHolder = super.createViewHolder(itemView)
        val view = viewHolder.getView<HomeBannerView>(R.id.view_banner)
        view.setEdgePadding(ResourceUtils.getDimensionPixelSize(CommonR.dimen.cm_px_30))
        view.itemImageCorner = (ResourceUtils.getDimensionPixelSize(CommonR.dimen.cm_px_12))
        view.itemSpace = (ResourceUtils.getDimensionPixelSize(CommonR.dimen.cm_px_16))
        view.onBannerClickListener = { _, info ->
            bannerClickEvent.invoke(info)
            false
        }
        view.biSource = "top_banner"
        return viewHolder
    }

    override fun onViewDetached(view: View) {
        super.onViewDetached(view)
    }

    override fun bind(holder: ViewHelper, item: BannerItem, position: Int) {
        val view = holder.getView<HomeBannerView>(R.id.view_banner)
        view.initData(item.banner)
    }
}
