/*
 * Shows one tip image above a given view for logged-in users while guides are enabled and the user
 * should still see "HL_CHARACTER_ACTION". The mask is transparent. Tapping the highlighted view,
 * tapping the image or advancing closes it.
 */
package cn.sydelia.android.character.editor.spdiy.guide

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import cn.sydelia.android.character.R
import com.evneren.lib.app.component.account.AccountProvider
import app.guide.GuideOverlay
import app.guide.GuideSettings
import guide.highlight.Highlight
import guide.highlight.OverlayGuidePage
import app.util.ResourceUtils

class CharacterActionGuide private constructor(authorView: View): OverlayGuidePage(authorView) {

    /**
     * Built in the constructor from the view passed in, so its bounds are ready when setupLayout
     * runs.
     */
    private val holder = createHighlight {
        Highlight.create(authorView).onShape { guide, _ ->
            guide.dismiss()
        }
    }

    override fun setupLayout(layout: RelativeLayout, guide: GuideOverlay) {
        setMaskColor(Color.TRANSPARENT)
        setOnNextListener { nextGuide, _ ->
            nextGuide.dismiss()
        }
        // The key is recorded as shown once the layout is built, before the user taps anything.
        GuideSettings.markShown("HL_CHARACTER_ACTION")

        val size = ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_302)
        val tipGap = ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_20)
        // The image is size tall, so its bottom overlaps the highlighted view's top by tipGap.
        val top = holder.getBounds().top - size + tipGap
        createBuilder(holder)
            .size(ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_524), size)
            .offsetTop(top)
            .onClick {
                guide.dismiss()
            }.showImage(R.drawable.yd2_3_1_5)
    }

    companion object {
        @JvmStatic
        fun showGuide(view: View?) = if (view == null) {
            false
        } else CharacterActionGuide(view).show()
    }

    override fun canShow(): Boolean {
        return AccountProvider.isLoggedIn() && GuideSettings.isGuideOn() && GuideSettings.isShouldShowGuideByUser(
            "HL_CHARACTER_ACTION")
    }
}
