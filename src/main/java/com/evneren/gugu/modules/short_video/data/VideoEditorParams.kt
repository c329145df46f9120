/*
 * Carries what the video editor needs at launch and passes it between components as a Parcelable.
 * Callers either build it directly, use fromMakeSame for the make-same flow in basic edit mode, or
 * use fromDraft, which rebuilds the source, quality and template from a saved draft. draftType and
 * getFromSource map the source to and from the draft's integer code. writeToParcel and CREATOR
 * must write and read the fields in the same order.
 */
package com.evneren.gugu.modules.short_video.data

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.video.engine.core.data.DPVideoData
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.gugu.modules.short_video.editor.main.data.VideoTemplate

data class VideoEditorParams(
    val videoData: DPVideoData,
    val from: MovieEditSource,
    val editDraftUuid: String? = null,
    val onlineDraftId: String? = null,
    val videoQualityInfo: VideoQualityInfo? = null,
    val videoTemplate: VideoTemplate? = null,
    val isFromDraft: Boolean = false,
    val editMode: Int = VideoConstants.EDIT_MODE_ADVANCE
) : Parcelable {

    val videoId: String? get() = videoTemplate?.videoTemplateId

    /**
     * Any source other than make-same and character video stores 0, which getFromSource turns back
     * into FROM_SCRIPT_EDITOR.
     */
    val draftType: Int
        get() = when (from) {
            MovieEditSource.FROM_MAKE_SAME -> 1
            MovieEditSource.FROM_CHARACTER_VIDEO -> 2
            else -> 0
        }

    companion object {

        fun VideoDraftInfo.getFromSource(): MovieEditSource {
            // Unknown codes fall back to the script editor source, the same as code 0.
            return when (draftType) {
                0 -> MovieEditSource.FROM_SCRIPT_EDITOR
                1 -> MovieEditSource.FROM_MAKE_SAME
                2 -> MovieEditSource.FROM_CHARACTER_VIDEO
                else -> MovieEditSource.FROM_SCRIPT_EDITOR
            }
        }

        /**
         * The default argument loads the draft's local JSON on each call unless the caller already
         * holds the data. Quality info exists only when the draft has extend data. A missing
         * pixRate or fps falls back to "720p" or "25", and bitRate keeps its default.
         */
        fun fromDraft(draft: VideoDraftInfo, data: DPVideoData = DraftJsonLoader.load(draft.getLocalJsonFile())): VideoEditorParams {
            val fromSource = draft.getFromSource()
            val extendData = draft.parseExtendData()
            val onlineDraftId = draft.onlineDraftId
            val id = draft.id
            val template = draft.toVideoTemplate()
            val info = extendData?.let {
                VideoQualityInfo(
                    it.pixRate ?: "720p",
                    fps = it.fps ?: "25",
                    qualityType = it.qualityType
                )
            }
            val editMode = extendData?.editMode ?: VideoConstants.EDIT_MODE_ADVANCE
            return VideoEditorParams(data, fromSource, id, onlineDraftId, info, template, isFromDraft = true,editMode = editMode)
        }

        fun fromMakeSame(videoData: DPVideoData, template: VideoTemplate? = null): VideoEditorParams {
            return VideoEditorParams(videoData, MovieEditSource.FROM_MAKE_SAME, videoTemplate = template,editMode =VideoConstants.EDIT_MODE_BASIC)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VideoEditorParams> = object : Parcelable.Creator<VideoEditorParams> {

            // Reads follow writeToParcel in this order: video data, the source name rebuilt by
            // valueOf, the two ids, a 0/1 presence flag before the quality info, the template, and
            // then isFromDraft and editMode as ints.
            override fun createFromParcel(parcel: Parcel): VideoEditorParams {
                return VideoEditorParams(
                    DPVideoData.CREATOR.createFromParcel(parcel)!!,
                    MovieEditSource.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else VideoQualityInfo.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(VideoEditorParams::class.java.classLoader),
                    parcel.readInt() != 0,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<VideoEditorParams>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        videoData.writeToParcel(out, flags)
        out.writeString(from.name)
        out.writeString(editDraftUuid)
        out.writeString(onlineDraftId)
        // The flag tells createFromParcel whether quality info follows.
        if (null == videoQualityInfo) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            videoQualityInfo.writeToParcel(out, flags)
        }
        out.writeParcelable(videoTemplate, flags)
        out.writeInt(if (isFromDraft) 1 else 0)
        out.writeInt(editMode)
    }


}
