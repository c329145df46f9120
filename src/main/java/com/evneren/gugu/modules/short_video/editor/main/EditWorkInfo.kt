/*
 * Carries an edit work's draft ids, template, video JSON, template-change flag and quality info
 * across Android Parcels. writeToParcel and the CREATOR handle the fields in the same fixed order,
 * so adding, removing or reordering a field means changing both sides together. The nullable
 * Boolean and the quality info each carry a leading presence int, so a null value survives the
 * round trip and is not confused with false or an empty object.
 */
package com.evneren.gugu.modules.short_video.editor.main

import android.os.Parcel
import android.os.Parcelable
import com.evneren.gugu.modules.short_video.data.VideoQualityInfo
import com.evneren.gugu.modules.short_video.editor.main.data.VideoTemplate

data class EditWorkInfo(
        val editDraftUuid: String?,
        val onlineStoryDraftId: String? ,
        var videoTemplate: VideoTemplate?,
        var videoJson: String?,
        var haveChangeTemplate: Boolean?,
        var videoQualityInfo: VideoQualityInfo?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(editDraftUuid)
            writeString(onlineStoryDraftId)
            writeParcelable(videoTemplate, flags)
            writeString(videoJson)
            // A Boolean? takes one int for presence and, if present, a second for the value; for
            // example false writes 1 then 0, while null writes just 0.
            if (haveChangeTemplate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (haveChangeTemplate == true) 1 else 0)
            }
            if (videoQualityInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Quality info is written inline rather than through writeParcelable, so the
                // reader must call VideoQualityInfo.CREATOR directly after checking the presence
                // int.
                videoQualityInfo?.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditWorkInfo> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<EditWorkInfo> {
        override fun createFromParcel(source: Parcel): EditWorkInfo {
            return EditWorkInfo(
                    source.readString(),
                    source.readString(),
                    source.readParcelable(EditWorkInfo::class.java.classLoader),
                    source.readString(),
                    if (source.readInt() == 0) null else (source.readInt() != 0),
                    if (source.readInt() != 0) {
                        VideoQualityInfo.CREATOR.createFromParcel(source)
                    } else null,
            )
        }

        override fun newArray(size: Int): Array<EditWorkInfo?> {
            return arrayOfNulls(size)
        }
    }
}
