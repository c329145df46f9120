/*
 * Shows a hint image and an info image positioned from an anchor view's highlight over a
 * transparent mask, and closes itself after five seconds. isNeeded attaches the caller's dismiss
 * listener before showing. onAnchorReady must create the holder before setupLayout, which reads it
 * through non-null assertions. canShow checks the "NEW_USER_CHARACTER_PART_MENU" key, but nothing
 * here marks it as shown.
 */
package cn.sydelia.android.character.editor.spdiy.guide

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.sydelia.android.character.R
import com.evneren.lib.app.component.account.AccountProvider
import app.guide.GuideOverlay
import app.guide.GuideSettings
import guide.highlight.GuidePage
import guide.highlight.Highlight
import guide.highlight.HighlightHolder
import guide.highlight.OverlayGuidePage
import app.process.MainThread
import app.util.DisplayUtils
import app.util.ResourceUtils

class PartMenuGuide(view: View?) : OverlayGuidePage(view) {
    private var holder: HighlightHolder? = null
    private var dismissTask: Runnable? = null

    companion object {
        fun isNeeded(view: View?, listener: (GuidePage) -> Unit): Boolean {
            // The listener is attached before show(), so it is in place for any dismissal,
            // including the timed one. The method returns show()'s result.
            return PartMenuGuide(view).setOnDismissListener(listener).show()
        }
    }

    override fun setupLayout(layout: RelativeLayout, guide: GuideOverlay) {
        val hintImage = ImageView(layout.context).apply {
            setImageResource(R.drawable.xsyd_img_03_02)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        layout.addView(hintImage, RelativeLayout.LayoutParams(
                ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_86),
                ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_52)
        ).apply {
            // Left edge is a cm_px_10 gap right of the highlight's centre. Top is cm_px_58 above
            // the highlight's top.
            leftMargin = holder!!.getBounds().left + holder!!.getBounds().width() / 2 + ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_10)
            topMargin = holder!!.getBounds().top - ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_58)
            // These rules pin the hint to the parent's top-left corner, so its margins act as
            // absolute offsets inside the layout.
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        })

        val infoImage = ImageView(layout.context).apply {
            setImageResource(R.drawable.xsyd_img_03_01)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        val width = ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_548)
        val height = ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_310)
        var offsetX = holder!!.getBounds().left + ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_9)
        val offsetY = holder!!.getBounds().top - ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_315)
        // Pulls the image back inside the right screen edge when it would overflow. Example:
        // screen 1080, width 548 and offsetX 600 give -68, so offsetX becomes 523, leaving a
        // cm_px_9 gap.
        if (DisplayUtils.getScreenWidth() - width - offsetX < 0) {
            offsetX = DisplayUtils.getScreenWidth() - width - ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_9)
        }

        layout.addView(infoImage, RelativeLayout.LayoutParams(
                width, height
        ).apply {
            leftMargin = offsetX
            topMargin = offsetY
        })

        val task = Runnable {
            guide.dismiss()
        }
        dismissTask = task
        // Auto-dismiss after 5000 ms, which also triggers the listener passed to isNeeded.
        MainThread.post(task, 5000)
    }

    override fun canShow(): Boolean {
        return AccountProvider.isLoggedIn() && GuideSettings.isShouldShowGuideByUser("NEW_USER_CHARACTER_PART_MENU")
    }

    override fun onAnchorReady(anchorView: View) {
        super.onAnchorReady(anchorView)
        setMaskColor(Color.TRANSPARENT)
        setOnNextListener { nextGuide, _ ->
            nextGuide.dismiss()
        }
        // setupLayout reads this holder, so the anchor must be ready before the layout is built.
        holder = createHighlight { Highlight.create(anchorView) }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cancels the timed dismiss so it cannot fire again after a manual close.
        MainThread.cancel(dismissTask)
    }
}
