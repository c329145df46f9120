/*
 * Sends a picked local video on to the post preview screen. onVideoPicked turns the LocalVideoInfo
 * file, width and height into a PostVideoInfo with a file: URI string and starts
 * PostVideoPreviewActivity through the given ContextProxy, while the open, close, reset and cancel
 * hooks do nothing.
 */
package com.valtevex.avacut.video.pick

import android.net.Uri
import com.valtevex.avacut.square.post.PostVideoInfo
import com.valtevex.avacut.square.post.preview.PostVideoPreviewActivity
import com.evneren.gugu.data.model.school.LocalVideoInfo
import app.permission.ContextProxy

class VideoPickNavigator : VideoPickProxy {

    val presenter: Pickable = PickableItem()

    // no controller handler
    override fun openPicker() {
    }

    override fun closePicker() {
    }

    override fun resetPicker() {
    }

    override fun onCancel() {
    }

    override fun onVideoPicked(contextProxy: ContextProxy, localVideoInfo: LocalVideoInfo) {
        val videoInfo = PostVideoInfo(
            videoUrl = Uri.fromFile(localVideoInfo.videoFile).toString(),
            width = localVideoInfo.width,
            height = localVideoInfo.height
        )
        PostVideoPreviewActivity.start(
            contextProxy, videoInfo
        )
    }

}
