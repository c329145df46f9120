/*
 * Base for guide pages that outline highlighted views with a dashed border and show a tip with a
 * pointer line. inflateView creates a FrameLayout that matches its parent and hands it to the
 * subclass's inflateContent. There, addZeroTipsView can inflate an edge-specific layout, place the
 * tip text and the pointer, and attach them to that container. drawHighlights replaces the path
 * from the parent with one built from enlarged rectangles, strokes it with the dashed paint and
 * returns it.
 */
package com.valtevex.avacut.common.guide

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtevex.avacut.common.R
import guide.highlight.GuidePage
import app.guide.GuideOverlay
import dimen.DimenUtils
import app.util.ResourceUtils

abstract class BaseGuideView(anchorView: View) : GuidePage(anchorView) {

    /**
     * Light gray stroked paint. Equal dash and gap lengths give an evenly spaced dashed outline.
     */
    private val dashPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = ResourceUtils.getDimension(R.dimen.cm_px_2)
        color = Color.LTGRAY
        val dashLength = ResourceUtils.getDimension(R.dimen.cm_px_8)
        pathEffect =
            DashPathEffect(                // arg 1 - the dashes, must be an even number
                // the value is pixel array representing an intervals between dash painting and spaces
                // something like {4, 2}
                // means 4 pixels of painting the line
                // 2 pixels of empty space
                // next 4 pixels of painting
                // and so on
                floatArrayOf(
                    dashLength,
                    dashLength
                ),
                // arg 2 - "phase" - how far into the interval array to start drawings
                0f
            )
    }

    fun addZeroTipsView(
        lineAlign: Edge, inflater: LayoutInflater, parent: FrameLayout,
        tips: CharSequence,
        tipsAlign: AnchorPosition = AnchorPosition.LEFT_TOP,
        leftMargin: Int = 0, // tips left margin
        topMargin: Int = 0, // tips top margin
        rightMargin: Int = 0, // tips right margin
        bottomMargin: Int = 0, // tips bottom margin
        lineSize: Int? = null,
        lineColor: Int? = null,
        lineMargin: Int? = null,
        tipsWidth: Int? = null, // tips text width, wrap_content when null
    ): ConstraintLayout {
        // Each Edge picks a layout. The code below casts each layout's root to ConstraintLayout
        // and looks up guide_tips and iv_guide_line in it.
        val resId = when (lineAlign) {
            Edge.LEFT -> R.layout.common_guide_ava_left
            Edge.RIGHT -> R.layout.common_guide_ava_right
            Edge.TOP -> R.layout.common_guide_ava_top
            Edge.BOTTOM -> R.layout.common_guide_ava_bottom
        }
        // Inflated without a parent, so the XML root's layout_ attributes are not applied. addView
        // at the end gives the root the container's default params.
        val root = inflater.inflate(resId, null) as ConstraintLayout
        val guideTips = root.findViewById<TextView>(R.id.guide_tips)
        guideTips.text = tips
        val guideLayoutParams = guideTips.layoutParams as ConstraintLayout.LayoutParams
        // 0 is ConstraintLayout's PARENT_ID and -1 is UNSET, so each flag on tipsAlign pins that
        // side of the tip to the root and clears the others. With only the left and top flags set,
        // the tip sits at the top-left corner, offset by leftMargin and topMargin.
        guideLayoutParams.leftToLeft = if (tipsAlign.hasLeftFlag()) 0 else -1
        guideLayoutParams.topToTop = if (tipsAlign.hasTopFlag()) 0 else -1
        guideLayoutParams.rightToRight = if (tipsAlign.hasRightFlag()) 0 else -1
        guideLayoutParams.bottomToBottom = if (tipsAlign.hasBottomFlag()) 0 else -1
        guideLayoutParams.leftMargin = leftMargin
        guideLayoutParams.topMargin = topMargin
        guideLayoutParams.rightMargin = rightMargin
        guideLayoutParams.bottomMargin = bottomMargin
        tipsWidth?.let { guideLayoutParams.width = it }
        // Reassigning the params makes the view request a new layout, so the changes take effect.
        guideTips.layoutParams = guideLayoutParams


        val line = root.findViewById<AVAGuideLineView>(R.id.iv_guide_line)
        if (null != lineColor) {
            line.setColor(lineColor)
        }
        val layoutParams = line.layoutParams as ConstraintLayout.LayoutParams
        // lineSize sets the size along the bar: width for LEFT and RIGHT, height for TOP and
        // BOTTOM. lineMargin shifts horizontal bars by top margin and vertical ones by right
        // margin. Null arguments keep the values from the layout.
        when (lineAlign) {
            Edge.LEFT, Edge.RIGHT -> {
                lineSize?.let {
                    layoutParams.width = it
                }
                lineMargin?.let {
                    layoutParams.topMargin = it
                }
            }
            else -> {
                lineSize?.let {
                    layoutParams.height = it
                }
                lineMargin?.let {
                    layoutParams.rightMargin = it
                }
            }
        }
        line.layoutParams = layoutParams

        parent.addView(root)
        // Returns the root, already attached, so callers can adjust it further.
        return root
    }

    /**
     * Calls super for its path, then clears it and rebuilds it from the highlights, so the
     * returned path is the enlarged outline rather than the parent's.
     */
    override fun drawHighlights(canvas: Canvas): Path {
        val paths = super.drawHighlights(canvas)
        paths.reset()
        highlights.forEach {
            // grow each highlighted area a little so the dashed outline sits outside it
            it.applyShape(paths) { rect ->
                rect.inset(-DimenUtils.dpToPx(10), -DimenUtils.dpToPx(10))
                rect
            }
        }
        // Stroked, not filled, so only the dashed border is drawn around each highlight.
        canvas.drawPath(paths, dashPaint)
        return paths
    }

    override fun inflateView(inflater: LayoutInflater, guide: GuideOverlay): View {
        // Sized to match its parent in both directions. Subclasses add their content inside it.
        val container = FrameLayout(inflater.context)
        container.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        inflateContent(inflater, guide, container)
        return container
    }

    /**
     * Subclasses add their tips here, for example through addZeroTipsView with container as the
     * parent.
     */
    abstract fun inflateContent(inflater: LayoutInflater, owner: GuideOverlay, container: FrameLayout)
}
