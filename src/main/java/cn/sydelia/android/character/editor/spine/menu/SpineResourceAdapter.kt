/*
 * Binds each suit entry in a list as one item row. It shows a selection frame when the entry's id
 * equals selectedId, and shows the name and divider when labels are on. It loads a square
 * thumbnail sized to a fifth of the screen width. For paid entries (type 2) it can show a purchase
 * flag, and it also shows lock, shared and mark badges. When an onSelect callback is given,
 * binding itself marks each not-yet-selected entry as selected and reports it, so each entry is
 * reported once.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.widget.ImageView
import app.process.StateChecks
import app.util.DisplayUtils
import app.util.ResourceUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import com.evneren.gugu.common.imageloader.ImageRequest
import com.evneren.gugu.data.model.menu.CurrencyType
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper
import dimen.DimenUtils

class SpineResourceAdapter(
    private val imageLoader: ImageRequest.ImageRequestBuilder,
    private val showPurchaseFlag: Boolean = false,
    private val showLabels: Boolean = true,
    private val onSelect: ((SpineCharacterSuitInfo) -> Unit)? = null
) :
    ItemViewDelegate<SpineCharacterSuitInfo>() {

    companion object {
        /**
         * This is evaluated once when the class loads. For example, a 1080 px wide screen gives a
         * 216×216 thumbnail request.
         */
        val thumbSize = DisplayUtils.getScreenWidth() / 5
        val thumbPadding = ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_16)
    }

    /**
     * This is only read in bind, so a new value shows up only after items are rebound.
     */
    var selectedId: String? = null
    /**
     * A single builder is shared across rows and cleared before each use.
     */
    private val htmlBuilder by lazy { HtmlStringBuilder() }

    override fun getItemViewType(item: SpineCharacterSuitInfo): Int {
        return R.layout.spine_item_spine_resource
    }

    override fun bind(helper: ViewHelper, item: SpineCharacterSuitInfo, position: Int) {
        helper.setVisible(R.id.iv_cover_frame, selectedId == item.id)
        helper.setText(R.id.tv_resource_name, item.name)
        helper.setVisible(R.id.tv_resource_name, showLabels)
        helper.setVisible(R.id.view_line, showLabels)
        val url = ImageUrlProvider.DEFAULT.getFullPath(item.thumbImageUrl)
        imageLoader.setModel(
            ImageUrlProvider.DEFAULT.getThumbnailPath(url, thumbSize, thumbSize)
        ).setDefaults().setRotation(thumbPadding)
            .into(helper.getView<ImageView>(R.id.iv_resource_thumb))

        if (showPurchaseFlag) {
            // If type is 2 and hasBuy is one, the row shows the bought text. If type is 2 and
            // hasBuy is any other value, it shows a currency icon then the price: diamond for
            // Gems, coin for any other currency. Every other type hides the flag.
            when {
                item.type == 2 && StateChecks.isOne(item.hasBuy) -> {
                    helper.setVisible(R.id.tv_resource_flag, true)
                    helper.setTextResource(R.id.tv_resource_flag, R.string.spine_purchase_has_buy)
                }
                item.type == 2 && !StateChecks.isOne(item.hasBuy) -> {
                    helper.setVisible(R.id.tv_resource_flag, true)
                    helper.setText(
                        R.id.tv_resource_flag, htmlBuilder
                            .clear()
                            .appendImage(
                                if (item.priceType == CurrencyType.Gems) R.drawable.diamond_normal_24
                                else R.drawable.coin_normal_24
                            )
                            .appendInt(item.price)
                            .build()
                    )
                }
                else -> helper.setVisible(R.id.tv_resource_flag, false)
            }
        } else {
            helper.setVisible(R.id.tv_resource_flag, false)
        }

        helper.setVisible(R.id.iv_shared_suit, item.isSourceTwo)
        // The lock checks for hasBuy being zero, while the flag above checks for not one. So a
        // hasBuy that is neither one nor zero shows a price with no lock.
        helper.setVisible(
            R.id.iv_lock,
            item.type == 2 && StateChecks.isZero(item.hasBuy)
        )

        // The image is chosen in the order MarkOne, MarkTwo, MarkThree, then the fallback tag.
        // Only MarkTwo gets the 120×30 dp size; all others use 98×32 dp.
        helper.setVisible(
            R.id.iv_free,
            item.isMarkTwo || item.isMarkOne || item.isMarkThree || item.isMarkFour
        )
        helper.getView<ImageView>(R.id.iv_free).apply {
            val layoutParams = this.layoutParams
            if (item.isMarkTwo) {
                layoutParams?.height = DimenUtils.dp(30)
                layoutParams?.width = DimenUtils.dp(120)
            } else {
                layoutParams?.height = DimenUtils.dp(32)
                layoutParams?.width = DimenUtils.dp(98)
            }
            setImageResource(
                if (item.isMarkOne) R.drawable.spine_icon_tag_free else if (item.isMarkTwo)//nft
                    R.drawable.label_nft else if (item.isMarkThree) R.drawable.tag_new_sj_98_32 else R.drawable.tag_new_hd_98_32
            )
        }

        // Selecting during bind sets the selected flag, and that flag stops the callback from
        // firing again when the row is rebound.
        if (isSelectable(item)) {
            selectItem(item)
        }
    }

    private fun isSelectable(item: SpineCharacterSuitInfo): Boolean {
        return onSelect != null && !item.selected
    }

    /**
     * This changes only the item's flag and fires the callback. It leaves selectedId unchanged, so
     * the frame does not move.
     */
    fun selectItem(itemData: SpineCharacterSuitInfo) {
        itemData.selected = true
        onSelect?.invoke(itemData)
    }
}
