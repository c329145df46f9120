/*
 * Shows a guide overlay that highlights the author view with a rounded rectangle inset by 10dp on
 * each side, and places a tip below it. The highlight holder is built when the object is
 * constructed. inflateContent later reads that holder's bounds to position the tip, so the bounds
 * must be known by then. Tapping the highlighted shape dismisses the guide, and onDismiss clears
 * the stored state under the same page key that canShow checks.
 */
package com.valtevex.avacut.character.manager

import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valtevex.avacut.character.R
import com.valtevex.avacut.common.guide.AnchorPosition
import com.valtevex.avacut.common.guide.BaseGuideView
import com.valtevex.avacut.common.guide.Edge
import dimen.DimenUtils
import app.guide.GuideOverlay
import app.guide.GuideSettings
import guide.highlight.Highlight
import guide.highlight.HighlightHolder
import app.util.ResourceUtils

class CharacterManagerGuide(authorView: View) : BaseGuideView(authorView) {

    val guideDelegate: HighlightHolder = createHighlight {
        Highlight.create(authorView)
            .shape { path, rect ->
                path.addRoundRect(
                    RectF(rect), DimenUtils.dp2pxF(20f), DimenUtils.dp2pxF(20f),
                    Path.Direction.CW
                )
            }
            .location { rect ->
                rect.apply {
                    // Each side moves inward by 10dp. For example, a 100×60dp view gives an
                    // 80×40dp highlight area.
                    top += DimenUtils.dp2px(10)
                    bottom -= DimenUtils.dp2px(10)
                    left += DimenUtils.dp2px(10)
                    right -= DimenUtils.dp2px(10)
                }
            }
            .onShape { guide, _ ->
                guide.dismiss()
            }
    }

    init {
        // The guide is marked ready as soon as it is constructed, not after some later loading
        // step.
        isReady = true
    }

    override fun inflateContent(
        inflater: LayoutInflater,
        guide: GuideOverlay,
        parent: FrameLayout
    ) {
        // The tip's top margin is the highlight's bottom plus 80dp. For example, a bottom of 500px
        // at density 2 gives 660px.
        val tipsView = addZeroTipsView(
            Edge.TOP,
            inflater,
            parent,
            ResourceUtils.getString2(R.string.character_manager_guide_tip),
            AnchorPosition.TOP_CENTER,
            topMargin = guideDelegate.getBounds().bottom + DimenUtils.dp2px(80),
            tipsWidth = DimenUtils.dp2px(164),
            lineColor = -9358598,
            lineSize = DimenUtils.dp2px(160)
        ).findViewById<View>(R.id.guide_ava)
        // Hides the avatar view inside the tip layout. The ?. call skips this when findViewById
        // returns null.
        tipsView?.visibility = View.GONE
    }

    override fun canShow(): Boolean {
        // Whether the guide shows depends only on the per-user setting stored under the page key.
        return readGuideShown()
    }

    companion object {
        private fun readGuideShown(): Boolean {
            return GuideSettings.isShouldShowGuideByUser("character_manager_guide_page")
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // After the base dismissal runs, this clears the state for the same key that canShow
        // reads.
        GuideSettings.clearShown("character_manager_guide_page")
    }
}
