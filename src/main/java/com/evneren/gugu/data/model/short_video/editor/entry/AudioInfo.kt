/*
 * Wraps a scene track action and exposes its voice and caption data as read-only properties
 * recomputed on each access, falling back to 0, an empty string or null when the voice or its
 * style is missing. Parcelling delegates wholly to the action, so the parcel holds only the
 * action's own fields. setDuration writes through to that same action.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.modules.short_video.data.getAudioFilePath

data class AudioInfo(val action: DPSceneTrackData.Action) : Parcelable {

    val duration: Long
        get() = action.voice?.duration ?: 0L

    val text: String?
        get() = action.caption?.text

    val voice: String
        get() = action.voice?.style?.sdkParam.orEmpty()

    val voiceStyle: String?
        get() = action.voice?.style?.mood

    val voiceParam: Int
        get() = action.voice?.style?.platform ?: 0

    val voiceParamName: String?
        get() = action.voice?.style?.name

    val voiceParamCloseStatus: Int?
        get() = action.voice?.style?.isClose

    val _filePath: String?
        get() = action.getAudioFilePath()

    fun aliPlatform(): Boolean {
        // With no voice or style the comparison is against null, so both platform checks return
        // false.
        return action.voice?.style?.platform == 1
    }

    fun microPlatform(): Boolean {
        return action.voice?.style?.platform == 2
    }

    fun voiceClose(): Boolean {
        // A null close status counts as not closed.
        return voiceParamCloseStatus == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        action.writeToParcel(out, flags)
    }

    fun setDuration(value: Long) {
        // Does nothing when the action has no voice.
        action.voice?.duration = value
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioInfo> {
            override fun createFromParcel(parcel: Parcel): AudioInfo {
                // Reads exactly what writeToParcel wrote through the action.
                return AudioInfo(DPSceneTrackData.Action.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<AudioInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
