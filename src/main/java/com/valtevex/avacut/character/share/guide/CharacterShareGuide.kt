/*
 * Shows an overlay guide that highlights an anchor view with a capsule-shaped cut-out and places
 * an inflated hint page next to it. onAnchorReady builds the highlight and stores it in
 * highlighter, and setupLayout then reads that field to frame the highlight and position the hint,
 * so the anchor step has to come first. canShow and setupLayout both use the same guide key.
 */
package com.valtevex.avacut.character.share.guide

import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import dimen.DimenUtils
import app.guide.GuideOverlay
import app.guide.GuideSettings
import app.util.ResourceUtils
import com.valtevex.avacut.character.R
import guide.highlight.GuidePage
import guide.highlight.Highlight
import guide.highlight.HighlightHolder
import guide.highlight.OverlayGuidePage

class CharacterShareGuide private constructor(view: View) : OverlayGuidePage(view) {
    companion object {
        /**
         * The constructor is private, so this is the only way to create and show the guide.
         */
        fun show(authorView: View) {
            val author = authorView
            CharacterShareGuide(author).show()
        }
    }

    override fun setupLayout(layout: RelativeLayout, guide: GuideOverlay) {
        // highlighter is lateinit, so reading it here throws unless onAnchorReady has already
        // assigned it.
        addHighlightView(layout, highlighter)
        val guidePage = LayoutInflater.from(layout.context).inflate(R.layout.guide_page_character_share, layout, false)
        createBuilder(highlighter)
                .alignCenter()
                .offsetLeft(DimenUtils.dp(88))
                .offsetTop(ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_10))
                .addView(guidePage)
        GuideSettings.proxy.clearShown("GUIDE_KEY_CHARACTER_SHARE")
    }

    lateinit var highlighter: HighlightHolder

    fun addHighlightView(layout: RelativeLayout, highlight: HighlightHolder) {
        val imageView = View(layout.context)
        imageView.setBackgroundResource(R.drawable.character_share_reader_guide_bg_highlight)
        // The background frame is larger than the highlighted area by the padding, centred on it
        val padding = ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_18)
        val params = RelativeLayout.LayoutParams(
                highlight.getBounds().width() + padding,
                highlight.getBounds().height() + padding)
        // Half the padding goes on each side; with a padding of 20 px and bounds of 100x40 at
        // (50,30), the frame is 120x60 at (40,20).
        params.topMargin = highlight.getBounds().top - padding / 2
        params.leftMargin = highlight.getBounds().left - padding / 2
        layout.addView(imageView, params)
    }

    override fun canShow(): Boolean {
        return GuideSettings.proxy.isShouldShowGuideByUser("GUIDE_KEY_CHARACTER_SHARE")
    }

    override fun onAnchorReady(anchorView: View) {
        super.onAnchorReady(anchorView)
        // The next action only closes the overlay; the page argument is not used.
        setOnNextListener { guide: GuideOverlay, page: GuidePage ->
            guide.dismiss()
        }
        highlighter = createHighlight {
                Highlight.create(anchorView)
                .shape { path, bounds ->
                    if (bounds != null) {
                        // A corner radius of half the height rounds the short sides fully; a 40 px
                        // tall highlight gets a 20 px radius.
                        path.addRoundRect(RectF(bounds), bounds.height() / 2f, bounds.height() / 2f, Path.Direction.CW)
                    }
                }
                .onShape { guide, highlight ->
                    guide.dismiss()
                    // Tapping the cut-out closes the guide first and then forwards a click to the
                    // highlight, so the tap still reaches the highlighted view.
                    highlight.performClick()
                }
        }
    }
}
