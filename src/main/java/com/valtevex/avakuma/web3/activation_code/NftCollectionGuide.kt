/*
 * Draws a one-time onboarding overlay that circles an anchor view with a dashed gray outline and
 * shows a tooltip beside it. onAnchorReady builds the circular highlight, setupLayout places the
 * tooltip against it, and drawHighlights strokes the outline. highlighter is lateinit, so
 * onAnchorReady must run before setupLayout reads it. Both dismissal paths clear the stored flag
 * under KEY_SHOW_GUIDE, the same key canShow checks.
 */
package com.valtevex.avakuma.web3.activation_code

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.widget.RelativeLayout
import com.valtevex.avacut.common.R.dimen
import com.valtevex.avakuma.web3.R
import app.guide.GuideOverlay
import app.guide.GuideSettings
import guide.highlight.Highlight
import guide.highlight.HighlightHolder
import guide.highlight.OverlayGuidePage
import app.util.ResourceUtils
import dimen.DimenUtils

class NftCollectionGuide(view: View) :
    OverlayGuidePage(view) {

    companion object {
        private const val KEY_SHOW_GUIDE = "show_nft_collection_guide"
    }

    private val paint = Paint()
    private lateinit var highlighter: HighlightHolder

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ResourceUtils.getDimension2(dimen.cm_px_2)
        paint.color = 0xFFCCCCCC.toInt()
        val dp4 = ResourceUtils.getDimension2(dimen.cm_px_8)
        // Dash and gap share one length, giving an evenly dashed stroke.
        paint.pathEffect = DashPathEffect(floatArrayOf(dp4, dp4), 0f)
    }

    override fun setupLayout(layout: RelativeLayout, guide: GuideOverlay) {
        val tooltipView = View.inflate(layout.context, R.layout.guide_collection, null)
        tooltipView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            guide.dismiss()
            GuideSettings.clearShown(KEY_SHOW_GUIDE)
        }
        // The tooltip box is dp(438) by dp(324), placed dp(50) from the top and aligned relative
        // to the highlight.
        createBuilder(highlighter).alignBottom()
            .alignRight()
            .setSize(
                DimenUtils.dp(438),
                DimenUtils.dp(324)
            )
            .topOffset(DimenUtils.dp(50))
            .addView(tooltipView)
    }

    override fun drawHighlights(canvas: Canvas): Path {
        val path = super.drawHighlights(canvas)
        // The path from super is cleared, so only the highlight shapes are stroked; the identity
        // lambda passes each rect through unaltered.
        path.reset()
        highlights.forEach {
            it.applyShape(path) { rect -> rect }
        }
        canvas.drawPath(path, paint)
        return path
    }

    override fun canShow(): Boolean =
        GuideSettings.isShouldShowGuideByUser(KEY_SHOW_GUIDE)

    override fun onAnchorReady(anchorView: View) {
        super.onAnchorReady(anchorView)
        // The circle radius is fixed at dp(80) around the anchor's exact center, whatever the
        // anchor's size. For example, an anchor spanning x 0 to 100 is circled around x 50.
        highlighter = createHighlight {
            Highlight.create(anchorView)
                .shape { path, rect ->
                    path.addCircle(
                        rect.exactCenterX(),
                        rect.exactCenterY(),
                        DimenUtils.dp(80).toFloat(),
                        Path.Direction.CW
                    )
                }
                .onShape { guide, _ ->
                    GuideSettings.clearShown(KEY_SHOW_GUIDE)
                    guide.dismiss()
                    // Tapping the circle also forwards a click to the anchor, so its own listener
                    // runs after the guide closes.
                    anchorView.performClick()
                }
        }
    }
}
