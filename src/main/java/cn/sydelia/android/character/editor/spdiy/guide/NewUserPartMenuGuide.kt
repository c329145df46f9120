/*
 * Shows a hint image and an info image above an anchor view over a transparent mask, and closes
 * itself after five seconds. This happens only for logged-in users who should still see
 * "NEW_USER_CHARACTER_PART_MENU". onAnchorReady creates the highlight holder, and setupLayout
 * reads its bounds through non-null assertions, so setupLayout depends on onAnchorReady having run
 * first. The timed dismiss task is kept in a field so onDismiss can cancel it.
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
import guide.highlight.Highlight
import guide.highlight.HighlightHolder
import guide.highlight.OverlayGuidePage
import app.process.MainThread
import app.util.DisplayUtils
import app.util.ResourceUtils

class NewUserPartMenuGuide(view: View?) : OverlayGuidePage(view) {
    private var holder: HighlightHolder? = null
    private var dismissTask: Runnable? = null

    companion object {
        fun isNeeded(view: View?): Boolean {
            // Attempts to display the guide and returns the result of show().
            return NewUserPartMenuGuide(view).show()
        }
    }

    override fun setupLayout(layout: RelativeLayout, guide: GuideOverlay) {
        // Marked as shown as soon as the layout is built, not when the user dismisses it.
        GuideSettings.markShown("NEW_USER_CHARACTER_PART_MENU")
        val hintImage = ImageView(layout.context).apply {
            setImageResource(R.drawable.xsyd_img_03_02)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        layout.addView(hintImage, RelativeLayout.LayoutParams(
                ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_86),
                ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_52)
        ).apply {
            // The hint's left edge sits a cm_px_10 gap right of the highlight's horizontal centre.
            // Its top sits cm_px_58 above the highlight's top.
            leftMargin = holder!!.getBounds().left + holder!!.getBounds().width() / 2 + ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_10)
            topMargin = holder!!.getBounds().top - ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_58)
        })

        val infoImage = ImageView(layout.context).apply {
            setImageResource(R.drawable.xsyd_img_04_01)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        val width = ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_548)
        val height = ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_310)
        var offsetX = holder!!.getBounds().left + ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_9)
        val offsetY = holder!!.getBounds().top - ResourceUtils.getDimensionPixelSize2(R.dimen.cm_px_315)
        // Keeps the info image inside the screen's right edge. Example with pixel values: screen
        // 1080, width 548 and offsetX 600 give -68, so offsetX becomes 1080 - 548 - 9 = 523.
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
        // The guide closes itself after 5000 ms unless it is dismissed earlier.
        MainThread.post(task, 5000)
    }

    override fun canShow(): Boolean {
        // Unlike CharacterActionGuide, this does not check GuideSettings.isGuideOn().
        return AccountProvider.isLoggedIn() && GuideSettings.isShouldShowGuideByUser("NEW_USER_CHARACTER_PART_MENU")
    }

    override fun onAnchorReady(anchorView: View) {
        super.onAnchorReady(anchorView)
        setMaskColor(Color.TRANSPARENT)
        setOnNextListener { nextGuide, _ ->
            nextGuide.dismiss()
        }
        // Sets the holder that setupLayout dereferences.
        holder = createHighlight { Highlight.create(anchorView) }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Removes the pending timed dismiss so it does not run after the guide has already closed.
        MainThread.cancel(dismissTask)
    }
}
