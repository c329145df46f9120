/*
 * Shows a one-time tip over the clothes-change control. It draws a rounded highlight inset inside
 * the anchor view, places a text bubble above it, and keeps a companion flag that other code can
 * read. canShow reads the "ava_editor_new_cloth" setting, and tapping the highlight marks that
 * same key shown and dismisses the guide. onShow and onDismiss bracket the isShowing flag, and
 * hasNext is switched on at construction.
 */
package com.valtevex.avacut.character.ava.create.guide

import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.guide.GuideOverlay
import app.guide.GuideSettings
import app.util.ResourceUtils
import com.valtevex.avacut.character.R
import com.valtevex.avacut.common.guide.AnchorPosition
import com.valtevex.avacut.common.guide.BaseGuideView
import com.valtevex.avacut.common.guide.Edge
import guide.highlight.Highlight
import dimen.DimenUtils

class ChangeClothesGuide(anchorView: View) : BaseGuideView(anchorView) {
    /**
     * The highlight is a rounded rectangle with 40dp corners, drawn over the anchor shrunk by 90dp
     * at the top, 20dp at the bottom and 22dp on each side. For example, an anchor spanning
     * 100..500dp down and 0..360dp across is lit at 190..480dp by 22..338dp.
     */
    private val state = createHighlight {
        Highlight.create(anchorView)
            .shape { path, rect ->
                path.addRoundRect(
                    RectF(rect),
                    DimenUtils.dpF(40f),
                    DimenUtils.dpF(40f),
                    Path.Direction.CW
                )
            }
            .location { rect ->
                rect.apply {
                    top += DimenUtils.dp(90)
                    bottom -= DimenUtils.dp(20)

                    left += DimenUtils.dp(22)
                    right -= DimenUtils.dp(22)
                    // The same rect, mutated in place, is returned as the highlight's location.
                    return@location this
                }
            }
            .onShape { guide, _ ->
                GuideSettings.proxy.markShown("ava_editor_new_cloth")

                // The key is recorded through markShown before the overlay closes, and the tap is
                // not forwarded to the anchor.
                guide.dismiss()
            }
    }

    init {
        hasNext = true
    }

    override fun inflateContent(inflater: LayoutInflater, guide: GuideOverlay, parent: FrameLayout) {
        // The bubble's top margin is the highlight bounds' top minus 218dp, so it sits above the
        // lit area. For example, a bounds top of 500px gives a margin of 500px minus 218dp. A
        // bounds top nearer the screen top than 218dp makes the margin negative.
        addZeroTipsView(
            Edge.BOTTOM,
            inflater,
            parent,
            ResourceUtils.getString(R.string.character_ava_guide_change_clothes),
            AnchorPosition.TOP_CENTER,
            topMargin = state.getBounds().top - DimenUtils.dp(218),
            leftMargin = DimenUtils.dp(68),
            lineMargin = DimenUtils.dp(16),
            lineSize = DimenUtils.dp(190)
        )
    }

    override fun canShow(): Boolean {
        // The guide shows only while the "ava_editor_new_cloth" setting, read with false as its
        // second argument, reports true.
        return isNewClothTipShown()
    }

    override fun onShow() {
        super.onShow()
        isShowing = true
    }

    override fun onDismiss() {
        super.onDismiss()
        isShowing = false
    }

    companion object {
        /** True from the moment this guide shows until it is dismissed (AvaEditGuide waits for it). */
        var isShowing = false
            /**
             * Only this class's onShow and onDismiss write the flag, and outside code can only
             * read it.
             */
            private set

        /**
         * This reads the same key that the onShape handler marks shown.
         */
        fun isNewClothTipShown(): Boolean {
            return GuideSettings.proxy.isShouldShowGuideByUser("ava_editor_new_cloth", false)
        }
    }
}
