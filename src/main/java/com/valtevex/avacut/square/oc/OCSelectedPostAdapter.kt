/*
 * Binds one post card in the selected-posts grid: cover, comment and like counts, moderation
 * status and like state. A full bind picks the cover source: first the post image, then the
 * banner, then a placeholder. It sizes the cover to the image's orientation. A partial bind
 * refreshes only the fields named by string payloads. Both paths first reattach the click
 * listeners so they point at the current item. Special-block posts hide their counts and status
 * and round all cover corners instead of the top ones only.
 */
package com.valtevex.avacut.square.oc

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.process.StateChecks
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostInfo
import com.evneren.gugu.common.imageloader.CornerType
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper

class OCSelectedPostAdapter(
    private val onItemClick: (View, PostInfo) -> Unit,
    private val onLikeClick: (View, PostInfo) -> Unit
) : ItemViewDelegate<PostInfo>() {

    override fun bind(helper: ViewHelper, item: PostInfo, position: Int) {
        // Listeners are rebuilt on every bind because they close over the item being shown.
        bindClickListeners(helper, item)
        helper.apply {
            setVisible(R.id.tv_comment, !item.isSpecialBlock)
            setVisible(R.id.tv_like, !item.isSpecialBlock)
            setText(R.id.tv_comment, NumberFormatUtils.formatCompactCount(item.commentNum))
            setText(R.id.tv_like, NumberFormatUtils.formatCompactCount(item.likeNum))
            bindStatus(this, item)
            bindLikeState(this, item)
        }
        val ivCover = helper.getView(R.id.iv_cover) as SimpleImageView
        if (item.isSpecialBlock) ivCover.setCornerType(CornerType.ALL) else ivCover.setCornerType(CornerType.TOP)

        val image = item.imageList?.firstOrNull()
        val bannerInfo = item.bannerInfo

        // The post image wins when both sources exist; with neither, the size is 0 by 0 and the
        // URL is null, which leads to the placeholder branch.
        val imgW: Int
        val imgH: Int
        val url: String?
        if (image != null) {
            imgW = image.width
            imgH = image.height
            url =image.imageUrl
        } else if (bannerInfo != null) {
            imgW = bannerInfo.width
            imgH = bannerInfo.height
            url = bannerInfo.image
        } else {
            imgW = 0
            imgH = 0
            url = null
        }
        // A null or empty URL shows the placeholder and leaves the layout params as they are, so
        // the ratio last set on this view stays in place.
        if (url.isNullOrEmpty()) {
            ivCover.setImageURI(null as String?)
            ivCover.setImageResource(R.drawable.default_pic_1_1)
        } else with(ivCover.layoutParams as ConstraintLayout.LayoutParams) {
            // Aspect ratio follows the image's orientation
            val targetH: Int
            // A 1080x720 image takes the 4:3 branch and asks for a 336x252 thumbnail; 720x1080
            // gives 3:4 and 336x448; a square image, or a 0x0 banner, gives 1:1 and 336x336. Each
            // height is 336 scaled by the ratio.
            when {
                imgW == imgH -> {
                    targetH = 336
                    dimensionRatio = "1:1"
                }
                imgW > imgH -> {
                    targetH = 252
                    dimensionRatio = "4:3"
                }
                else -> {
                    targetH = 448
                    dimensionRatio = "3:4"
                }
            }
            // Assigning the params back makes the view request a layout with the new ratio.
            ivCover.layoutParams = this
            ivCover.setImageURI(ImageUrlProvider.DEFAULT.getThumbnailUri(url, 336, targetH))
        }
    }

    override fun bindWithPayloads(helper: ViewHelper, item: PostInfo, position: Int, payloads: List<Any>?) {
        bindClickListeners(helper, item)
        // With no payloads, the base implementation handles the bind; with payloads, only the
        // named fields change.
        if (payloads.isNullOrEmpty()) {
            super.bindWithPayloads(helper, item, position, payloads)
        } else {
            // Payloads are matched as strings; several can apply in one pass, and an unknown value
            // is ignored.
            payloads.forEach {
                when (it) {
                    "commentNum" -> {
                        (helper.getView(R.id.tv_comment) as TextView?)?.setText(
                            NumberFormatUtils.formatCompactCount(
                                item.commentNum
                            )
                        )
                    }
                    "likeNum" -> {
                        helper.setText(R.id.tv_like, NumberFormatUtils.formatCompactCount(item.likeNum))
                    }
                    "like" -> {
                        bindLikeState(helper, item)
                    }
                }
            }
        }
    }

    override fun getItemViewType(item: PostInfo): Int = R.layout.square_post_item_oc

    /**
     * The post is stored as the like view's tag, and the view is selected when StateChecks.isOne
     * accepts hasLike.
     */
    private fun bindLikeState(helper: ViewHelper, info: PostInfo) {
        helper.apply {
            setTag(R.id.tv_like, info)
            setSelected(R.id.tv_like, StateChecks.isOne(info.hasLike))
        }
    }

    private fun bindClickListeners(helper: ViewHelper, info: PostInfo) {
        helper.itemView.setOnClickListener { onItemClick.invoke(it, info) }
        helper.setOnClickListener(R.id.tv_like) { onLikeClick.invoke(it, info) }
    }

    /**
     * Special blocks always hide the status. Status 0 shows the pending text, 1 hides the view,
     * and 2 shows rejectReason. Any other value leaves the view as the previous bind left it.
     */
    private fun bindStatus(helper: ViewHelper, info: PostInfo) {
        val statusView = helper.getView(R.id.tv_status) as TextView
        when {
            info.isSpecialBlock -> statusView.visibility = View.GONE
            info.status == 0 -> {
                statusView.setText(R.string.square_post_status_pending)
                statusView.visibility = View.VISIBLE
            }
            info.status == 1 -> {
                statusView.visibility = View.GONE
            }
            info.status == 2 -> {
                statusView.text = info.rejectReason
                statusView.visibility = View.VISIBLE
            }
        }
    }
}
