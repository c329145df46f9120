/*
 * Guide page whose content is a RelativeLayout built in code: inflateView creates the layout,
 * keeps it, and passes it to the subclass's setupLayout. There, builders from createBuilder place
 * images or views next to a highlight, turning its measured position into margins plus
 * RelativeLayout parent rules. ViewBuilder holds margins, extra offsets, alignment flags, size and
 * a click listener; HighlightBuilder derives the margins from its HighlightHolder and keeps its
 * own type through call chains.
 */
package guide.highlight

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.evneren.gugu.common.imageloader.ImageLoader
import app.guide.GuideOverlay
import app.util.DisplayUtils

abstract class OverlayGuidePage(anchorView: View?) : GuidePage(anchorView) {
    companion object

    /**
     * Set by inflateView; builder calls made before that add no view.
     */
    private var layout: RelativeLayout? = null

    open inner class ViewBuilder {
        private var clickListener: View.OnClickListener? = null

        var marginLeft: Int = 0
        var marginTop: Int = 0
        var marginRight: Int = 0
        var marginBottom: Int = 0

        var leftOffset: Int = 0
        var topOffset: Int = 0
        var rightOffset: Int = 0
        var bottomOffset: Int = 0

        var alignCenterHorizontal: Boolean = false
        var alignCenterVertical: Boolean = false
        var alignRight: Boolean = false
        var alignBottom: Boolean = false

        var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT

        /**
         * Only resets horizontal placement to centered; vertical margins, offsets, size and the
         * listener are kept.
         */
        open fun reset(): ViewBuilder {
            marginLeft = 0
            marginRight = 0
            alignCenterHorizontal = true
            alignRight = false
            return this
        }

        open fun alignEnd(): ViewBuilder {
            alignRight = true
            return this
        }

        open fun alignParentBottom(): ViewBuilder {
            alignBottom = true
            return this
        }

        open fun bottomOffset(offset: Int): ViewBuilder {
            this.bottomOffset = offset
            return this
        }

        open fun leftOffset(offset: Int): ViewBuilder {
            this.leftOffset = offset
            return this
        }

        open fun topOffset(offset: Int): ViewBuilder {
            this.topOffset = offset
            return this
        }

        open fun rightOffset(offset: Int): ViewBuilder {
            this.rightOffset = offset
            return this
        }

        open fun setSize(w: Int, h: Int): ViewBuilder {
            width = w
            height = h
            return this
        }

        open fun setOnClickListener(listener: View.OnClickListener?): ViewBuilder {
            clickListener = listener
            return this
        }

        /**
         * Adds nothing while the layout is unset, because applyLayout adds through a null check.
         */
        fun addView(view: View) {
            val params = RelativeLayout.LayoutParams(width, height)
            applyLayout(view, params)
        }

        /**
         * Does nothing before the layout exists; otherwise ImageLoader puts resId into a
         * FIT_CENTER ImageView placed with the current settings.
         */
        fun showImage(resId: Int) {
            layout?.let { layout ->
                val view = ImageView(layout.context)
                view.scaleType = ImageView.ScaleType.FIT_CENTER
                ImageLoader.with(layout.context)
                        .setModel(resId)
                        .into(view)

                val params = RelativeLayout.LayoutParams(width, height)
                applyLayout(view, params)
            }
        }

        /**
         * Each margin is the align-derived base plus its offset, so a marginBottom of 600 with
         * bottomOffset 20 gives 620. Rules are only added for true flags and are never removed.
         */
        private fun applyLayout(view: View, params: RelativeLayout.LayoutParams) {
            params.leftMargin = marginLeft + leftOffset
            params.rightMargin = marginRight + rightOffset
            params.topMargin = marginTop + topOffset
            params.bottomMargin = marginBottom + bottomOffset
            if (alignCenterHorizontal) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            }
            if (alignCenterVertical) {
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            }
            if (alignRight) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            }
            if (alignBottom) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            }
            // Every view this builder places gets the same listener; without one the view stays
            // unclickable, so touches on it reach the overlay's highlights beneath.
            clickListener?.let { view.setOnClickListener(it) }
            view.layoutParams = params
            layout?.addView(view, params)
        }
    }

    inner class HighlightBuilder(val highlighter: HighlightHolder) : ViewBuilder() {
        fun offsetTop(offset: Int): HighlightBuilder {
            super.topOffset(offset)
            return this
        }

        fun offsetBottom(offset: Int): HighlightBuilder {
            super.bottomOffset(offset)
            return this
        }

        fun offsetLeft(offset: Int): HighlightBuilder {
            super.leftOffset(offset)
            return this
        }

        fun offsetRight(offset: Int): HighlightBuilder {
            super.rightOffset(offset)
            return this
        }

        fun onClick(listener: View.OnClickListener?): HighlightBuilder {
            super.setOnClickListener(listener)
            return this
        }

        fun size(w: Int, h: Int): HighlightBuilder {
            super.setSize(w, h)
            return this
        }

        /**
         * Places the view above the highlight using the parent-bottom rule: the margin runs from
         * getPaddingTop() up to the highlight's window top, e.g. 1800 - 1200 = 600 px. It is
         * computed when called, so the anchor must already be laid out.
         */
        fun alignTop(): HighlightBuilder {
            marginTop = 0
            marginBottom = highlighter.getPaddingTop() - highlighter.getPaddedBounds().top
            alignBottom = true
            return this
        }

        fun alignCenter(): HighlightBuilder {
            alignCenterVertical = true
            return this
        }


        /**
         * Same measure taken to the highlight's bottom edge, so the view's bottom lines up with
         * the highlight's bottom.
         */
        fun alignBottom(): HighlightBuilder {
            marginTop = 0
            marginBottom = highlighter.getPaddingTop() - highlighter.getPaddedBounds().bottom
            alignBottom = true
            return this
        }

        /**
         * The view's left edge matches the highlight's left; horizontal values need no status-bar
         * correction.
         */
        fun alignLeft(): HighlightBuilder {
            marginLeft = highlighter.getBounds().left
            marginRight = 0
            alignRight = false
            return this
        }

        /**
         * The right edge matches the highlight's right through the parent-right rule; a 1080 px
         * screen and a right edge at 900 give a 180 px margin.
         */
        fun alignRight(): HighlightBuilder {
            marginLeft = 0
            marginRight = DisplayUtils.getScreenWidth() - highlighter.getPaddedBounds().right
            alignRight = true
            return this
        }


        /**
         * getBounds() is shifted up by the status bar, so the top margin is the highlight's window
         * top minus that height.
         */
        fun alignStart(): HighlightBuilder {
            marginTop = highlighter.getBounds().top
            marginBottom = 0
            alignBottom = false
            return this
        }

        /**
         * These overrides only narrow the return type, so chains keep access to the
         * HighlightBuilder methods.
         */
        override fun alignEnd(): HighlightBuilder {
            super.alignEnd()
            return this
        }


        override fun reset(): HighlightBuilder {
            super.reset()
            return this
        }
    }

    fun createBuilder(highlighter: HighlightHolder): HighlightBuilder {
        return HighlightBuilder(highlighter)
    }

    protected abstract fun setupLayout(layout: RelativeLayout, guide: GuideOverlay)

    override fun inflateView(inflater: LayoutInflater, guide: GuideOverlay): View {
        val layout = RelativeLayout(inflater.context)
        this.layout = layout
        // Lets the placed views draw outside their own bounds.
        layout.clipChildren = false
        setupLayout(layout, guide)
        return layout
    }
}
