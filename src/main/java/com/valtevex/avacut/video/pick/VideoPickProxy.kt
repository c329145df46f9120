/*
 * Declares the picker operations and the callbacks for a picked or cancelled video. One
 * implementation is kept in the companion's lateinit proxy, which must be installed before it is
 * read.
 */
package com.valtevex.avacut.video.pick

import app.permission.ContextProxy
import com.evneren.gugu.data.model.school.LocalVideoInfo

interface VideoPickProxy {
    fun openPicker()
    fun closePicker()
    fun resetPicker()

    fun onVideoPicked(ctx: ContextProxy, data: LocalVideoInfo)

    fun onCancel()

    companion object {
        lateinit var proxy: VideoPickProxy

        fun installProxy(proxy: VideoPickProxy) {
            VideoPickProxy.proxy = proxy
        }
    }
}
