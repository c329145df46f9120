/*
 * Binds a header cell that spans the whole staggered grid and holds a nested RecyclerView of post
 * thumbnails plus a "more" view. The outer delegate creates the nested adapter once per header
 * view and, on each bind, fills it with the header's posts. The inner HeaderImageAdapter draws
 * each post's first image as a thumbnail. Clicks on a thumbnail go to onClickItem, which the outer
 * delegate passes down to the inner one. Clicks on the more view go to onMoreClick.
 */
package com.valtevex.avacut.square.oc

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostInfo
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper

class OCHeaderAdapter(
    private val onClickItem: (View, PostInfo) -> Unit,
    private val onMoreClick: (View) -> Unit
) : ItemViewDelegate<OCPostHeader>() {

    override fun onViewAttached(view: View) {
        super.onViewAttached(view)
        // The header spans all columns of the staggered grid
        (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
    }

    override fun bind(helper: ViewHelper, item: OCPostHeader, position: Int) {
        helper.setOnClickListener(R.id.tv_more) { onMoreClick.invoke(it) }
        val rv = helper.getView<RecyclerView>(R.id.rv_images)
        // A recycled header view keeps its nested adapter, so the adapter is created and
        // registered only the first time this view is bound.
        var rvAdapter = rv.adapter as? MultiTypeAdapter
        if (rvAdapter == null) {
            rvAdapter = MultiTypeAdapter.create(helper.context).register(HeaderImageAdapter(onClickItem))
            rv.adapter = rvAdapter
        }
        // The header's items replace the nested list, and a full notifyDataSetChanged redraws
        // every thumbnail because no per-item change is reported.
        rvAdapter.items.reset(item.items)
        rvAdapter.notifyDataSetChanged()
    }

    override fun getItemViewType(item: OCPostHeader): Int = R.layout.square_post_oc_header

    class HeaderImageAdapter(
        private val onClickItem: (View, PostInfo) -> Unit
    ) : ItemViewDelegate<PostInfo>() {

        override fun bind(helper: ViewHelper, item: PostInfo, position: Int) {
            val ivCover = helper.getView<SimpleImageView>(R.id.iv_cover)
            // Only a post's first image is used; a null or empty imageList passes a null URL to
            // getThumbnailUri.
            val image = item.imageList?.firstOrNull()
            ivCover.setImageURI(ImageUrlProvider.DEFAULT.getThumbnailUri(image?.imageUrl, 150, 200))
            // The listener is set again on each bind so it captures this item and not the one the
            // recycled view showed before.
            helper.itemView.setOnClickListener {
                onClickItem.invoke(it, item)
            }
        }

        override fun getItemViewType(item: PostInfo): Int =
            R.layout.square_post_item_oc_header_image
    }
}
