/*
 * Shows a one-time overlay guide that picks out an anchor view with a dashed rounded outline and
 * places an inflated hint layout beside it. The highlight is built in onAnchorReady and stored in
 * highlighter, and setupLayout reads it, so onAnchorReady must run first or the lateinit read
 * throws. Tapping the highlight dismisses the guide, calls GuideSettings.clearShown with the
 * guide's key and forwards the tap to the anchor with performClick. Tapping anywhere else in the
 * layout dismisses the guide and calls clearShown without forwarding the tap.
 */
package cn.sydelia.android.character.clothing.editor.menu

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.guide.GuideOverlay
import app.guide.GuideSettings
import cn.sydelia.android.character.R
import guide.highlight.Highlight
import guide.highlight.HighlightHolder
import guide.highlight.OverlayGuidePage
import dimen.DimenUtils

class ColorGuide(anchorView: View?) : OverlayGuidePage(anchorView) {

    /**
     * Assigned only in onAnchorReady.
     */
    private lateinit var highlighter: HighlightHolder

    override fun setupLayout(layout: RelativeLayout, guide: GuideOverlay) {
        // The hint view is placed at the highlight's bottom-right, shifted 214dp left and 40dp up.
        LayoutInflater.from(layout.context).inflate(R.layout.layout_clothing_color_guide, null).apply {
            createBuilder(highlighter)
                .alignBottom()
                .alignRight()
                .offsetLeft(DimenUtils.dp(214))
                .offsetTop(DimenUtils.dp(40))
                .addView(this)
        }
        layout.setOnClickListener {
            guide.dismiss()
            GuideSettings.clearShown(KEY_COLOR_GUIDE)
        }
    }

    /**
     * Light gray 2dp stroke, dashed 8dp on and 8dp off.
     */
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = DimenUtils.dp(2).toFloat()
        color = Color.LTGRAY
        pathEffect = DashPathEffect(floatArrayOf(DimenUtils.dp(8).toFloat(), DimenUtils.dp(8).toFloat()), 0f)

    }

    override fun drawHighlights(canvas: Canvas): Path {
        // Reuses the path from super, but resets it and re-adds each highlight's shape with its
        // rect passed through unchanged, then strokes the result with the dashed paint.
        return super.drawHighlights(canvas).also { p ->
            p.reset()
            highlights.forEach {
                it.applyShape(p) { r -> r }
            }
            canvas.drawPath(p, paint)
        }
    }

    override fun canShow(): Boolean {
        return GuideSettings.isShouldShowGuideByUser(KEY_COLOR_GUIDE)
    }

    override fun onAnchorReady(anchorView: View) {
        super.onAnchorReady(anchorView)
        highlighter = createHighlight {
            // Insets the anchor's bounds by 5dp on the left and right, so a 100dp-wide anchor gets
            // a 90dp outline with 24dp corner radii.
            Highlight.create(anchorView).shape { path, rect ->
                rect.run {
                    set(left + DimenUtils.dp(5), top, right - DimenUtils.dp(5), bottom)
                }
                path.addRoundRect(RectF(rect), DimenUtils.dp(24).toFloat(), DimenUtils.dp(24).toFloat(), Path.Direction.CW)
            }.onShape { g, _ ->
                GuideSettings.clearShown(KEY_COLOR_GUIDE)
                g.dismiss()
                anchorView.performClick()
            }
        }
    }

    companion object {
        private const val KEY_COLOR_GUIDE = "color_guide_key"
    }
}
