/*
 * On each call, looks up the caption edit menu by id and hides it with animation.
 */
package com.evneren.gugu.modules.short_video.editor.main

import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.editor.caption.CaptionEditMenuView

class CaptionMenuCloser(private val activity: VideoEditorActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<CaptionEditMenuView>(R.id.vev_caption_menu).hideWithAnimation()
    }
}
