/*
 * Provides a general dismiss guide. It draws a circular highlight around the anchor, and calling
 * the highlight's onShape handler dismisses the guide. Each dismissal then calls the supplied
 * onDismissListener.
 */
package com.valtevex.avakuma.walk.guide

import android.graphics.Path
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import dimen.dp
import app.guide.GuideOverlay
import guide.highlight.GuidePage
import guide.highlight.Highlight
import kotlin.math.max

/**
 * 通用关闭引导
 */
internal class DismissGuide(
    anchorView: View?, private val onDismissListener: () -> Unit
) : GuidePage(anchorView) {
    override fun canShow() = true

    override fun onAnchorReady(anchorView: View) {
        super.onAnchorReady(anchorView)

        createHighlight {
            // The radius is the larger of the rect's width and height halved, plus 30.dp. For
            // example, a 40 by 100 rect gives 50 plus 30.dp.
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

    override fun inflateView(inflater: LayoutInflater, guide: GuideOverlay): View {
        // The page view is an empty, full-size FrameLayout, so this page adds no visible content
        // of its own.
        return FrameLayout(inflater.context).also {
            it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs after the base dismissal logic.
        onDismissListener()
    }
}
