/*
 * Saves and restores the Spine editor's in-progress state as a draft. createDraftFromData takes a
 * snapshot of a view model, first writing the character to its own timestamped JSON file when
 * needed, and keeps only that file's path. The draft itself is stored per account at getDraftFile
 * and read back by loadDraft. Parcelable lets the same data move between Android components, so
 * writeToParcel and CREATOR must keep one field order. clearDraft and deleteDraft remove both the
 * draft file and the character JSON it points to.
 */
package cn.sydelia.android.character.editor.spine.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.WorkerThread
import app.error.ErrorReportDispatcher
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.factory.SpineCharacterJsonCodec
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import json.util.JsonUtils
import java.io.File
import java.io.IOException

/**
 * Spine 编辑器草稿数据
 */
data class EditSpineDraftData(
        var characterId: String?,
        var editMode: Int,
        var isAVA: Boolean,
        var sex: Int,
        var nickname: String?,
        var dataUrl: String?,
        var avatar: String?,
        var titleThumb: String?,
        var templateId: String?,
        var spineJsonFile: String?,
        var attribute: String?,
        var actionEvent: String?
) : Parcelable {

    companion object {

        /**
         * Reads fields in exactly the order writeToParcel writes them; the Boolean comes back from
         * an Int, where any non-zero value means true.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditSpineDraftData> {
            override fun createFromParcel(parcel: Parcel) = EditSpineDraftData(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            override fun newArray(size: Int) =  arrayOfNulls<EditSpineDraftData>(size)
        }

        /**
         * Returns null when no draft file exists and also when the file can't be parsed; a parse
         * error is only logged.
         */
        @WorkerThread
        fun loadDraft(file: File = getDraftFile()): EditSpineDraftData? {
            if (!file.exists()) {
                return null
            }

            return try {
                JsonUtils.fromJsonFile(file, EditSpineDraftData::class.java)
            } catch (e: Exception) {
                LogUtils.e(e)
                null
            }
        }

        @WorkerThread
        fun clearDraft() {
            loadDraft(getDraftFile())?.deleteDraft()
        }

        @WorkerThread
        fun createDraftFromData(draft: SpineEditViewModel, force: Boolean): EditSpineDraftData? {
            var spineJsonFile = draft.draftData?.spineJsonFile
            // The existing character JSON is reused unless force is set or the recorded path is
            // empty or points to an empty file.
            val needSaveJson = force || spineJsonFile.isNullOrEmpty() || !FileUtils.isFileNonEmpty(spineJsonFile)
            if (needSaveJson) {
                val file = FileUtils.createChildFile(
                        FileUtils.getLocalDir(),
                        "spine/.spine_data-${System.currentTimeMillis()}.json"
                )
                val character = draft.character ?: return null
                val spineCharacter = SpineCharacter.shallowCopy(character.character)
                // An event action that is showing is undone on the copy, so the draft keeps the
                // character as it was before the event.
                character.backupActionData?.applyTo(spineCharacter)
                val content = SpineCharacterJsonCodec.toJson(spineCharacter)
                // The JSON is written to a .tmp sibling and then renamed, so the final name only
                // appears once the file is fully written.
                val tempFile = File("${file.absolutePath}.tmp")
                FileUtils.writeJson(content, tempFile)
                tempFile.renameTo(file)
                spineJsonFile = file.absolutePath
            }
            // Arguments are positional, so the view model's values fill the fields in declared
            // order: for example, currentCategoryId becomes characterId and changed becomes isAVA.
            return EditSpineDraftData(
                    draft.currentCategoryId,
                    draft.mode,
                    draft.changed,
                    draft.tabIndex,
                    draft.searchText,
                    draft.templateId,
                    draft.hint,
                    draft.filterText,
                    draft.selectedPartId,
                    spineJsonFile,
                    draft.lockTip,
                    draft.actionEvent
            )
        }

        @WorkerThread
        fun getDraftFile(): File {
            return FileUtils.createChildFile(
                    FileUtils.getLocalDir(), 
                    "spine/.spine_draft-${AccountProvider.getToken()}.json"
            )
        }
    }

    fun deleteDraft() {
        // Emptying the file first means the old draft content is gone even if the delete then
        // fails and the failure is reported.
        getDraftFile().writeText("")
        val delete = getDraftFile().delete()
        if (!delete) {
            ErrorReportDispatcher.report(IOException("Unable to delete file ${getDraftFile()}"))
        }
        deleteSpineJsonFiles()
    }

    fun deleteSpineJsonFiles() {
        spineJsonFile?.let {
            File(it).delete()
            // Also removes a .tmp file left behind by an interrupted save in createDraftFromData.
            File("${it}.tmp").delete()
        }
    }

    fun hasSpineJsonFile(): Boolean = spineJsonFile?.let {
       File(it).exists()
    } ?: false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(characterId)
        parcel.writeInt(editMode)
        parcel.writeInt(if (isAVA) 1 else 0)
        parcel.writeInt(sex)
        parcel.writeString(nickname)
        parcel.writeString(dataUrl)
        parcel.writeString(avatar)
        parcel.writeString(titleThumb)
        parcel.writeString(templateId)
        parcel.writeString(spineJsonFile)
        parcel.writeString(attribute)
        parcel.writeString(actionEvent)
    }
}
