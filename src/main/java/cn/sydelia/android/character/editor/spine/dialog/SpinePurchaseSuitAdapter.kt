/*
 * Binds each part resource of a suit to a purchase row showing a thumbnail, a name and, for
 * packageType 2 items, either a bought label or a price with a currency icon. The selection icon
 * depends on selectedIds, which is public and mutable; bind only reads it, so changes show only
 * when rows are bound again.
 */
package cn.sydelia.android.character.editor.spine.dialog

import app.process.StateChecks
import android.widget.ImageView
import app.util.DisplayUtils

import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo

import com.evneren.gugu.common.imageloader.ImageRequest
import com.evneren.gugu.data.model.menu.CurrencyType
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper

class SpinePurchaseSuitAdapter(private val imageLoader: ImageRequest.ImageRequestBuilder) :
    ItemViewDelegate<SpineCharacterPartResInfo>() {
    /**
     * selectedIdsList returns this same list typed as read-only, not a copy.
     */
    val selectedIds: MutableList<String> = mutableListOf()
    private val priceBuilder by lazy {
        HtmlStringBuilder()
    }

    val selectedIdsList: List<String>
        get() = selectedIds

    override fun bind(helper: ViewHelper, item: SpineCharacterPartResInfo, i: Int) {
        // Every branch below calls setShown on this same view after this line runs.
        helper.setVisible(R.id.iv_resource_select, !selectedIds.contains(item.packageId))
        helper.setText(R.id.tv_resource_name, item.packageName ?: item.showName)
        imageLoader.setModel(
            ImageUrlProvider.asProvider().getThumbnailPath(
                ImageUrlProvider.asProvider().getFullPath(item.packageThumb),
                thumbSize,
                thumbSize
            )
        )
            .setDefaults()
            .into(helper.getView<ImageView>(R.id.iv_resource_thumb))
        // Only packageType 2 gets a flag; a bought item shows the bought text and hides the
        // selection icon.
        if (item.packageType == 2 && StateChecks.isOne(item.hasBuy)) {
            helper.setShown(R.id.tv_resource_flag, true)
            helper.setTextRes(R.id.tv_resource_flag, R.string.spine_purchase_has_buy)
            helper.setShown(R.id.iv_resource_select, false)
        } else if (item.packageType == 2 && !StateChecks.isOne(item.hasBuy)) {
            helper.setShown(R.id.tv_resource_flag, true)
            helper.setText(
                R.id.tv_resource_flag,
                priceBuilder.clear()
                    .appendImage(if (item.priceType == CurrencyType.Gems.code) R.drawable.diamond_normal_24 else R.drawable.coin_normal_24)
                    .appendInt(item.price)
                    .build()
            )
            helper.setShown(R.id.iv_resource_select, true)
        } else {
            helper.setShown(R.id.tv_resource_flag, false)
            helper.setShown(R.id.iv_resource_select, false)
        }
    }

    override fun getItemViewType(item: SpineCharacterPartResInfo): Int {
        return R.layout.item_spine_purchase_suit_detail
    }

    companion object {
        /**
         * Computed once when the class loads, so a 1080 px wide screen gives 216 px square
         * thumbnails for every row.
         */
        private val thumbSize: Int = DisplayUtils.getScreenWidth() / 5
    }
}
