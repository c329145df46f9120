/*
 * Shows a narrator dialogue built from the given text and optional items, attached through a
 * builder to a circular highlight around the anchor. Calling the handler given to onShape
 * dismisses the guide. Every dismissal then runs the caller's onDismissListener.
 */
package com.valtevex.avakuma.walk.guide

import android.graphics.Path
import android.view.View
import android.widget.RelativeLayout
import com.valtevex.avakuma.walk.guide.widget.CyvoBexView
import dimen.dp
import app.guide.GuideOverlay
import guide.highlight.Highlight
import guide.highlight.HighlightHolder
import guide.highlight.OverlayGuidePage
import cyvobex.CyvoBexInfo
import kotlin.math.max

/**
 * 带剧情对话的高亮关闭引导
 */
internal class CyvoBexGuide(
    anchorView: View?,
    private val text: String,
    private val items: List<String>? = null,
    private val onDismissListener: () -> Unit
) : OverlayGuidePage(anchorView) {
    /**
     * This is assigned in onAnchorReady and read by setupLayout. Reading it before onAnchorReady
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var highlighter: HighlightHolder

    override fun setupLayout(layout: RelativeLayout, guide: GuideOverlay) {
        val dialogueView = CyvoBexView(layout.context)
        dialogueView.setData(
            CyvoBexInfo.createNarrator(
                text, items
            )
        )
        createBuilder(highlighter).size(-1, -2).addView(dialogueView)
    }

    override fun canShow() = true

    override fun onAnchorReady(anchorView: View) {
        super.onAnchorReady(anchorView)

        // The circle is centred on the anchor's rect, and its radius is half the rect's larger
        // side plus 30.dp. For example, a 120 by 80 rect gives a radius of 60 plus 30.dp.
        highlighter = createHighlight {
            Highlight.create(anchorView).shape { path, rect ->
                path.addCircle(
                    rect.exactCenterX(),
                    rect.exactCenterY(),
                    max(rect.width(), rect.height()) / 2f + 30.dp,
                    Path.Direction.CW
                )
            }.onShape { guide, _ -> guide.dismiss() }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // The listener runs after the base onDismiss returns.
        onDismissListener()
    }
}
