/*
 * Guide page that outlines its anchor view with a dashed stroke and places a tip layout next to
 * it. onAnchorReady must run before setupLayout, because setupLayout reads the lateinit
 * highlighter that onAnchorReady creates and would throw otherwise. Tapping the overlay background
 * dismisses the guide without clicking the anchor. Tapping the highlighted shape dismisses it and
 * then forwards the click to the anchor. In both cases the side guide key's shown state is
 * cleared, and dismissal then runs the callback passed in. canShow consults GuideSettings for the
 * same key.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.guide.GuideOverlay
import app.guide.GuideSettings
import cn.sydelia.android.character.R
import guide.highlight.HighlightHolder
import guide.highlight.OverlayGuidePage
import dimen.DimenUtils

class SideGuideHighlight(
        view: View?,
        private val onDismiss: () -> Unit
) : OverlayGuidePage(view) {

    /**
     * Stroke for drawHighlights: 2dp light gray, in 8dp dashes with 8dp gaps.
     */
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = DimenUtils.dp2px(2).toFloat()
        color = Color.LTGRAY
        pathEffect =
            DashPathEffect(
                floatArrayOf(DimenUtils.dp2px(8).toFloat(), DimenUtils.dp2px(8).toFloat()),
                0f
            )
    }

    override fun setupLayout(layout: RelativeLayout, guideOverlay: GuideOverlay) {
        val inflater = LayoutInflater.from(layout.context)
        val tipView = inflater.inflate(R.layout.layout_clothing_side_guide, null)
        // The builder is tied to the anchor highlight, so the 190 by 178 dp tip is aligned left
        // and bottom relative to it.
        createBuilder(highlighter)
            .alignLeft()
            .alignBottom()
            .size(DimenUtils.dp2px(190), DimenUtils.dp2px(178))
            .addView(tipView)

        // A tap anywhere on the overlay layout clears the key and dismisses, but does not click
        // the anchor.
        layout.setOnClickListener { v -> onTipClick(guideOverlay, v) }
    }

    private companion object {
        private fun onTipClick(
                guideOverlay: GuideOverlay,
                view: View
        ) {
            GuideSettings.clearShown("side_guide_key_1")
            guideOverlay.dismiss()
        }
    }

    override fun drawHighlights(canvas: Canvas): Path {
        val path = super.drawHighlights(canvas)

        // The base path is cleared and rebuilt from each highlight's shape with its bounds passed
        // through unmapped. The shape builder still insets them, so the dashed outline matches the
        // rounded highlight.
        path.reset()
        highlights.forEach { highlight ->
            highlight.applyShape(path, IdentityRectMapper)
        }

        canvas.drawPath(path, strokePaint)
        return path
    }

    /**
     * The page is shown only while GuideSettings reports the side guide key as wanted by the user.
     */
    override fun canShow(): Boolean = GuideSettings.isShouldShowGuideByUser("side_guide_key_1")

    private lateinit var highlighter: HighlightHolder

    override fun onAnchorReady(anchorView: View) {
        super.onAnchorReady(anchorView)
        highlighter = createHighlight(AnchorHighlightFactory(anchorView))
    }

    override fun onDismiss() {
        // Base dismissal runs first, then the caller's callback.
        super.onDismiss()
        onDismiss.invoke()
    }
}
