/*
 * Root document of a video edit: version stamps, device and app identifiers, an optional author,
 * optional global settings and an ordered list of tracks. Gson maps it through the serialized
 * names. The Parcel path goes through writeToParcel and VideoDataCreator, which must read the
 * fields in exactly the order they are written. Global settings are written inline behind a
 * presence flag, and each track is written as a self-describing parcelable.
 */
package cn.sydelia.video.engine.core.data

import android.os.Parcel
import android.os.Parcelable

import cn.sydelia.video.engine.core.data.track.DPTrackData

import com.google.gson.annotations.SerializedName

import app.util.AppInfo

import java.io.Serializable

class DPVideoData(
    @SerializedName("version") var version: Int = VIDEO_EDITOR_VERSION,
    @SerializedName("last_support_version") var lastSupportVersion: Int = LAST_SUPPORT_VIDEO_EDITOR_VERSION,
    @SerializedName("device") var device: String = "android",
    @SerializedName("app_version") var appVersion: String = "chuman_${AppInfo.getVersionName()}",
    @SerializedName("author_id") var authorId: String? = null,
    @SerializedName("global_config") var globalConfig: DPVideoGlobalConfig? = null,
    @SerializedName("tracks") var tracks: MutableList<DPTrackData> = mutableListOf()
) : Serializable, Parcelable {

    /**
     * Replaces whatever versions came in through Gson or a Parcel with the current constants (3
     * and 3) and the current app version name.
     */
    fun resetVersions() {
        version = VIDEO_EDITOR_VERSION
        appVersion = "chuman_${AppInfo.getVersionName()}"
        lastSupportVersion = LAST_SUPPORT_VIDEO_EDITOR_VERSION
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        dest.writeInt(lastSupportVersion)
        dest.writeString(device)
        dest.writeString(appVersion)
        dest.writeString(authorId)
        // A 0 or 1 flag goes before the optional config so that the reader knows whether to call
        // DPVideoGlobalConfig's creator.
        if (globalConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            globalConfig!!.writeToParcel(dest, flags)
        }
        // The count is written first, then each track; writeParcelable also records each track's
        // class. For example, two tracks write 2 followed by two entries.
        dest.writeInt(tracks.size)
        tracks.forEach {
            dest.writeParcelable(it, flags)
        }
    }

    companion object {
        const val LAST_SUPPORT_VIDEO_EDITOR_VERSION = 3
        const val VIDEO_EDITOR_VERSION = 3

        @JvmField
        val CREATOR: Parcelable.Creator<DPVideoData?> = VideoDataCreator()
    }
}

private class VideoDataCreator : Parcelable.Creator<DPVideoData?> {
    override fun createFromParcel(source: Parcel): DPVideoData? {
        val version = source.readInt()
        val lastSupportVersion = source.readInt()
        val device = source.readString()!!
        val appVersion = source.readString()!!
        val authorId = source.readString()
        val globalConfig: DPVideoGlobalConfig? =
            if (source.readInt() == 0) null else DPVideoGlobalConfig.CREATOR.createFromParcel(source)
        val size = source.readInt()
        val tracks = mutableListOf<DPTrackData>()
        // Reads exactly as many tracks as the count says, and resolves each track class with
        // DPVideoData's class loader. A null entry fails the non-null assertion.
        for (i in 0 until size) {
            tracks.add(
                source.readParcelable<DPTrackData>(
                    DPVideoData::class.java.classLoader)!!
            )
        }
        return DPVideoData(
            version = version,
            lastSupportVersion = lastSupportVersion,
            device = device,
            appVersion = appVersion,
            authorId = authorId,
            globalConfig = globalConfig,
            tracks = tracks
        )
    }

    override fun newArray(size: Int): Array<DPVideoData?> {
        return arrayOfNulls(size)
    }
}
