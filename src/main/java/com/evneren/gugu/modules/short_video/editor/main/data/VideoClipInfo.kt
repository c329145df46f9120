/*
 * Presents a scene track as a video clip, deriving timing, thumbnail and background facts from the
 * scene on each read. The scene is a var, so reassigning it changes every derived value, and
 * isLast is the only state kept apart from it.
 */
package com.evneren.gugu.modules.short_video.editor.main.data

import com.evneren.gugu.modules.short_video.data.FileCacheProvider
import com.evneren.gugu.modules.short_video.data.ThumbUtils
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import java.io.File

data class VideoClipInfo(
    var scene: DPSceneTrackData
) {
    var isLast = false

    val defaultBgFile: File? get() {
        return scene.bg?.defaultBgFile
    }
    val duration get() = outPoint - inPoint
    val id get() = scene.trackId
    val inPoint get() =  scene.inPoint
    /**
     * Exposed one-based while the scene stores it zero-based: scene index 0 reads as 1, and
     * setting 3 stores 2.
     */
    var index: Int
        get() = scene.index + 1
        set(index) {
            this.scene.index = index - 1
        }
    val outPoint get() = scene.outPoint
    val thumb get() = ThumbUtils.shared.thumbPath(scene.bg?.url) ?: ""
    val thumbFile: File? get() {
        val bg = scene.bg
        val url = bg?.url
        if (bg == null || url.isNullOrEmpty()) return null
        return if (bg.isLocalFile()) bg.getLocalFile() else FileCacheProvider.instance.bgFile(url)
    }
    val transitionDuration get() = scene.transition?.duration ?: 0L
    val hasBg: Boolean get() {
        return scene.bg?.url.isNullOrEmpty().not() ||
                defaultBgFile?.isFile == true
    }

    val hasTransition: Boolean get() {
        return scene.transition != null
    }


}
