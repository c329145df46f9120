/*
 * Shows a guide page that highlights its anchor view with a rounded rectangle and attaches an
 * inflated layout to that highlight. onAnchorReady creates the highlight and stores it in the
 * lateinit highlighter, and setupLayout reads it. If setupLayout ran first, it would throw
 * UninitializedPropertyAccessException.
 */
package com.valtevex.avakuma.walk.guide

import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.guide.GuideOverlay
import com.valtevex.avakuma.walk.R
import dimen.dp
import guide.highlight.Highlight
import guide.highlight.HighlightHolder
import guide.highlight.OverlayGuidePage

class StartWalkGuide(anchorView: View?) : OverlayGuidePage(anchorView) {

    // Set once the anchor view is ready; read when the layout is set up.
    lateinit var highlighter: HighlightHolder

    override fun setupLayout(layout: RelativeLayout, guide: GuideOverlay) {
        val view = LayoutInflater.from(layout.context)
            .inflate(R.layout.layout_start_walk_guide, layout, false)
        createBuilder(highlighter)
            .reset()
            .size(330.dp, -1)
            .addView(view)

    }

    override fun canShow(): Boolean {
        return true
    }

    override fun onAnchorReady(anchorView: View) {
        super.onAnchorReady(anchorView)
        // Corners use a 42dp radius on both axes; the onShape callback dismisses the guide it
        // receives.
        highlighter = createHighlight {
            Highlight.create(anchorView)
                .shape { path, rectF ->
                    path.addRoundRect(RectF(rectF), 42.dp.toFloat(), 42.dp.toFloat(), Path.Direction.CW)
                }
                .onShape { g, _ ->
                    g.dismiss()
                }
        }

    }


}
