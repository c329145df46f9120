package guide

import android.app.Activity
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.guide.GuideOverlay
import app.guide.GuideSettings
import cn.sydelia.video.editor.R
import com.valtevex.avacut.common.guide.AnchorPosition
import com.valtevex.avacut.common.guide.BaseGuideView
import com.valtevex.avacut.common.guide.Edge
import guide.highlight.Highlight
import dimen.DimenUtils

/**
 * The video editor's first-time guides: each tip (play in simple mode, the avatar setting, the next button once the video
 * has loaded) is shown once, the tapped highlight marks it shown.
 */
class GuideHelper(private val activity: Activity) {

    /** The editor's video has loaded: the next-button tip may show. */
    fun onLoadSuccess() {
        activity.findViewById<View>(R.id.title_bar)?.let { show(it, KEY_NEXT, R.string.video_editor_guide_next) }
    }

    /** The next button was used: its tip is no longer needed. */
    fun onNextClick() {
        GuideSettings.proxy.markShown(KEY_NEXT)
    }

    fun showAvatarSettingGuide(view: View?) {
        view ?: return
        show(view, KEY_AVATAR_SETTING, R.string.video_editor_guide_avatar_setting)
    }

    /** The simple mode's play button. */
    fun showGuide(view: View) {
        show(view, KEY_SIMPLE_PLAY, R.string.video_editor_guide_simple_play)
    }

    private fun show(anchor: View, key: String, tips: Int) {
        if (!GuideSettings.proxy.isShouldShowGuide(key)) return
        anchor.post { GuideOverlay[anchor].show(TipGuide(anchor, key, activity.getString(tips))) }
    }

    private class TipGuide(anchor: View, private val key: String, private val tips: String) : BaseGuideView(anchor) {
        private val target = createHighlight {
                Highlight.create(anchor)
                    .shape { path, rect -> path.addRect(RectF(rect), Path.Direction.CW) }
                    .onShape { guide, _ ->
                        GuideSettings.proxy.markShown(key)
                        guide.dismiss()
                    }
        }

        override fun inflateContent(inflater: LayoutInflater, guide: GuideOverlay, parent: FrameLayout) {
            // The tip sits under its anchor, below the layout's 40 dp line that points up at it.
            val bounds = target.getBounds()
            addZeroTipsView(Edge.TOP, inflater, parent, tips, AnchorPosition.LEFT_TOP,
                leftMargin = bounds.left, topMargin = bounds.bottom + DimenUtils.dp2px(40))
        }

        override fun canShow() = GuideSettings.proxy.isShouldShowGuide(key)
    }

    private companion object {
        const val KEY_NEXT = "video_editor_next"
        const val KEY_AVATAR_SETTING = "video_editor_avatar_setting"
        const val KEY_SIMPLE_PLAY = "video_editor_simple_play"
    }
}
