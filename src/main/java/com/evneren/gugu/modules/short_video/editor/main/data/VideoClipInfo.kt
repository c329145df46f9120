package com.evneren.gugu.modules.short_video.editor.main.data

import be.FileUtils
import be.ThumbUtils
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import java.io.File

data class VideoClipInfo(
    var scene: DPSceneTrackData
) {
    var isLast = false

    fun getDefaultBgFile(): File? {
        return scene.bg?.defaultBgFile
    }
    fun getDuration() = getOutPoint() - getInPoint()
    fun getId() = scene.trackId
    fun getInPoint() =  scene.inPoint
    /**
     * The exposed index is one-based over the zero-based scene index, and setIndex undoes the
     * shift: setIndex(3) stores 2 and getIndex then returns 3.
     */
    fun getIndex() = scene.index + 1
    fun getOutPoint() = scene.outPoint
    fun getThumb() = ThumbUtils.shared.thumbPath(scene.bg?.url) ?: ""
    fun getThumbFile(): File? {
        val bg = scene.bg
        val url = bg?.url
        // There is no thumbnail without a background, or when its url is null or empty.
        if (bg == null || url.isNullOrEmpty()) return null
        return if (bg.isLocalFile) bg.localFile else FileUtils.resolve(FileUtils.cacheDir(), bg.url)
    }
    fun getTransitionDuration() = scene.transition?.duration ?: 0L
    /**
     * A scene with an empty url still counts as having a background if the default file exists on
     * disk.
     */
    fun getHasBg(): Boolean {
        return scene.bg?.url.isNullOrEmpty().not() ||
                getDefaultBgFile()?.isFile == true
    }

    fun getHasTransition(): Boolean {
        return scene.transition != null
    }

    fun setIndex(index: Int) {
        this.scene.index = index - 1
    }

}
