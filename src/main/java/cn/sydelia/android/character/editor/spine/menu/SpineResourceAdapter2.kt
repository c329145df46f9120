/*
 * Binds one spine part resource into a list cell. The cell shows a selection frame, a name, a
 * thumbnail, an optional palette swatch, a price or purchase flag, and lock, DIY and label badges.
 * The selection host and palette provider are set after construction and read on every bind, so
 * cells only reflect a change once they are bound again. Every image load in bind goes through the
 * single injected imageLoader builder, with the model and options set before each into(). Bind
 * also drives a one-time report per item through onBiShown, tracked by the biShown flag stored on
 * the item itself.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.view.View
import android.widget.ImageView
import androidx.core.view.isGone
import app.process.StateChecks
import app.util.DisplayUtils
import app.util.ResourceUtils
import cn.sydelia.android.character.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evneren.gugu.common.imageloader.glide.transform.CircleCropTransformation
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.creation.core.palette.Grad
import cn.sydelia.android.creation.core.palette.HSL
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.evneren.gugu.common.imageloader.ImageRequest
import com.evneren.gugu.data.model.menu.CurrencyType
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.HtmlStringBuilder
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper

class SpineResourceAdapter2(
    private val imageLoader: ImageRequest.ImageRequestBuilder,
    private val showPriceFlag: Boolean = false,
    private val showNameLine: Boolean = true,
    private val onBiShown: ((SpineCharacterPartResInfo) -> Unit)? = null,
) : ItemViewDelegate<SpineCharacterPartResInfo>() {
    /**
     * When null, no cell shows the selection frame.
     */
    private var selectionHost: SpinePartViewModel.SelectPartInfo? = null
    /**
     * When this is null, or it returns null for an item, the palette swatch is hidden.
     */
    private var paletteProvider: ((SpineCharacterPartResInfo) -> PaletteValue?)? = null

    /**
     * One builder is reused for every cell; bind calls clear() before appending so text from the
     * previously bound item is not carried over.
     */
    val htmlBuilder: HtmlStringBuilder by lazy { HtmlStringBuilder() }
    val biHost: SpinePartViewModel.SelectPartInfo? get() = selectionHost
    override fun getItemViewType(item: SpineCharacterPartResInfo): Int = R.layout.spine_item_spine_resource

    fun setSelectionHost(host: SpinePartViewModel.SelectPartInfo?) {
        this.selectionHost = host
    }

    fun setPaletteProvider(provider: ((SpineCharacterPartResInfo) -> PaletteValue?)?) {
        this.paletteProvider = provider
    }

    override fun bind(helper: ViewHelper, item: SpineCharacterPartResInfo, position: Int) {
        // The frame shows only when the host matches the item's id, packageId and customPartId;
        // with no host it stays hidden.
        helper.setVisible(
            R.id.iv_cover_frame,
            selectionHost?.matches(item.id, item.packageId, item.customPartId) ?: false
        )
        // The elvis applies only to the else branch. Custom parts always use showName, while other
        // items use packageName and fall back to showName when packageName is null.
        val displayName = if (StateChecks.isOne(item.isCustomPart)) item.showName else item.packageName ?: item.showName
        helper.setText(R.id.tv_resource_name, displayName)
        helper.setVisible(R.id.tv_resource_name, showNameLine)
        helper.setVisible(R.id.view_line, showNameLine)
        // The request size comes from the companion thumbSize. For example, on a 1080 px wide
        // screen this is 1080 / 5 = 216 px per side.
        imageLoader
            .setModel(ImageUrlProvider.getThumbnailUri(item.packageThumb, thumbSize, thumbSize))
            .setDefaults()
            .setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            .setTransformation(RoundedCorners(cornerRadius))
            .into(helper.getView<ImageView>(R.id.iv_resource_thumb))
        val gradImage = helper.getView<ImageView>(R.id.iv_grad)
        val paletteValue = paletteProvider?.invoke(item)
        if (paletteValue == null) {
            gradImage.visibility = View.GONE
        } else {
            // A gradient shows its own thumbnail at 12 by 12, circle-cropped with the companion
            // stroke width and tint. An HSL value shows a fixed customize-colour icon instead.
            when (paletteValue) {
                is Grad -> imageLoader
                    .setModel(ImageUrlProvider.getThumbnailUri(paletteValue.thumb, 12, 12))
                    .setNoTransition()
                    .setTransformation(CircleCropTransformation(gradStrokeWidth, gradTint))
                    .into(gradImage)

                is HSL -> imageLoader
                    .setModel(R.drawable.icon_customize_color_24)
                    .into(gradImage)
            }
            gradImage.visibility = View.VISIBLE
        }
        // Only packageType 2 items get a flag. If bought, they show the fixed purchased label;
        // otherwise they show a gem icon (when priceType is the Gems code) or a coin icon,
        // followed by the price. Every branch sets visibility explicitly because the view is
        // reused across items.
        if (showPriceFlag) {
            if (item.packageType == 2 && StateChecks.isOne(item.hasBuy)) {
                helper.setVisible(R.id.tv_resource_flag, true)
                helper.setText(R.id.tv_resource_flag, "已购买")
            } else if (item.packageType == 2 && !StateChecks.isOne(item.hasBuy)) {
                helper.setVisible(R.id.tv_resource_flag, true)
                helper.setText(
                    R.id.tv_resource_flag, htmlBuilder.clear()
                        .appendImage(if (item.priceType == CurrencyType.Gems.code) R.drawable.diamond_normal_24 else R.drawable.coin_normal_24)
                        .appendInt(item.price)
                        .build()
                )
            } else {
                helper.setVisible(R.id.tv_resource_flag, false)
            }
        } else {
            helper.setVisible(R.id.tv_resource_flag, false)
        }

        helper.setVisible(R.id.iv_shared_suit,item.isFromUser())
        helper.setVisible(R.id.iv_lock,item.packageType == 2 && StateChecks.isZero(item.hasBuy))
        // When an item is both a custom part and a template, the custom-part edit icon wins.
        helper.setVisible(R.id.iv_diy_flag,StateChecks.isOne(item.isTemplate) || StateChecks.isOne(item.isCustomPart))
        if (StateChecks.isOne(item.isCustomPart)){
            helper.setImageResource(R.id.iv_diy_flag,R.drawable.ic_zidingyi_bianji_34)
        }else if (StateChecks.isOne(item.isTemplate)){
            helper.setImageResource(R.id.iv_diy_flag,R.drawable.ic_zidingyi_34)
        }
        helper.getView<ImageView>(R.id.iv_free).apply {
            // The label image is still set when the view is hidden. The priority is new, then
            // free, then the fallback tag.
            isGone = !item.showLabel()
            if (item.newLabel()) {
                setImageResource(R.drawable.tag_new_sj_98_32)
            } else if (item.freeLabel()) {
                setImageResource(R.drawable.spine_icon_tag_free)
            } else {
                setImageResource(R.drawable.tag_new_hd_98_32)
            }
        }

        if (shouldReportBi(item)){
            markBiShown(item)
        }
    }

    // Each item is reported to the callback only once.
    fun shouldReportBi(info: SpineCharacterPartResInfo): Boolean{
        // With no callback this is always false, so biShown is never set.
        return onBiShown != null && !info.biShown
    }

    fun markBiShown(itemData:SpineCharacterPartResInfo){
        // The flag lives on the data object and is set before the callback runs. Rebinding the
        // same instance therefore never reports it again, but a fresh instance of the same
        // resource starts with the flag unset and would be reported again.
        itemData.biShown = true
        onBiShown?.invoke(itemData)
    }
    companion object {
        /**
         * These values are computed once, when the companion is first initialized, and are not
         * recomputed later if the screen width changes.
         */
        private val thumbSize: Int = DisplayUtils.getScreenWidth() / 5

        private val gradTint = ResourceUtils.getColor(R.color.color_white_transparent_80)
        private val gradStrokeWidth = ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_3)
        private val cornerRadius = ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_16)
    }
}
