/*
 * Shows an overlay tip anchored to the given view, with a transparent mask and an image placed
 * beside it. canShow allows it only for a logged-in user, with the global guide switch on and the
 * per-user check for the "HL_CHARACTER_TRUN" key passing. setupLayout records that key as shown
 * before it builds the image. Tapping the highlight, tapping the image or the next action each
 * dismiss the overlay. showGuide returns false for a null view and otherwise returns the result of
 * show().
 */
package cn.sydelia.android.character.editor.spdiy.guide

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import cn.sydelia.android.character.R
import com.evneren.lib.app.component.account.AccountProvider
import app.guide.GuideOverlay
import app.guide.GuideSettings
import guide.highlight.GuidePage
import guide.highlight.Highlight
import guide.highlight.OverlayGuidePage
import app.util.ResourceUtils

class CharacterTurnGuide private constructor(authorView: View) : OverlayGuidePage(authorView) {

    private val guideHolder = createHighlight {
        Highlight.create(authorView).onShape { guide, _ -> guide.dismiss() }
    }

    override fun setupLayout(layout: RelativeLayout, guide: GuideOverlay) {
        setMaskColor(Color.TRANSPARENT)
        setOnNextListener { guide, _ ->
            guide.dismiss()
        }
        // The key is recorded as soon as the layout is built, so it counts as shown even if the
        // user never taps anything.
        GuideSettings.markShown("HL_CHARACTER_TRUN")
        // The horizontal offset is the highlight's left edge minus the image width; for example, a
        // left edge of 600 and a width of 548 give an offset of 52.
        createBuilder(guideHolder).alignEnd()
                .size(ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_548), ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_310))
                .offsetLeft(guideHolder.getBounds().left - ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_548))
                .offsetBottom(ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_38))
                .onClick { guide.dismiss() }
                .showImage(R.drawable.xsyd_img_05)
    }

    override fun canShow(): Boolean {
        if (!AccountProvider.isLoggedIn()) {
            return false
        }
        val proxy = GuideSettings
        // Both checks must pass, so turning the global switch off hides this guide even when the
        // per-user check would allow it.
        return proxy.isGuideOn() && proxy.isShouldShowGuideByUser("HL_CHARACTER_TRUN")
    }

    companion object {

        @JvmStatic
        fun showGuide(view: View?, onDismissListener: (GuidePage) -> Unit): Boolean = if (view == null) {
            false
        } else CharacterTurnGuide(view)
                .setOnDismissListener(onDismissListener)
                .show()
    }
}
