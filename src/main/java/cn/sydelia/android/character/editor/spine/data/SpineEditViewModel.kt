/*
 * Keeps the editing session's state on top of a SavedStateHandle, which supplies the launch
 * options. The character, the loaded bodies and the selected template id together determine
 * currentBody. Assigning character or selectedPartId looks up a matching body. Each assignment to
 * currentBody rebuilds partIdMap and may replace the character's skin attachments.
 */
package cn.sydelia.android.character.editor.spine.data

import androidx.lifecycle.SavedStateHandle
import cn.sydelia.android.character.spine.data.SpineBackupActionData
import cn.sydelia.android.character.spine.data.SpineCharacterNode

class SpineEditViewModel(private val savedStateHandle: SavedStateHandle) {
    /**
     * Keyed by part type, holding the part id from the current body's base template.
     */
    val partIdMap = mutableMapOf<Int?, String>()

    val mode: Int
        get() = savedStateHandle["extra_mode"] ?: 0

    val actionEvent: String? = savedStateHandle["EXTRA_ACTION_EVENT"]

    var character: SpineCharacterNode? = null
        set(value) {
            field = value
            // Before resetBodies has filled the list there is nothing to match, so currentBody is
            // left alone.
            if (bodies.isNotEmpty()) {
                currentBody = findBody(selectedPartId, value)
            }
        }
    var backupActionData: SpineBackupActionData?
        get() = character?.backupActionData
        set(value) {
            character?.backupActionData = value
        }

    val isShowGuide: Boolean
        get() = savedStateHandle["EXTRA_IS_SHOW_GUIDE"] ?: false

    val isAttributeMode: Boolean
        get() = savedStateHandle["extra_edit_attribute"] ?: false

    var tabIndex: Int = 0

    val bodies = mutableListOf<SpineCharacterPackageBody>()

    var currentBody: SpineCharacterPackageBody? = null
        set(value) {
            field = value
            // Cleared first so that part types absent from the new body leave no stale ids; a null
            // body leaves the map empty.
            partIdMap.clear()
            value?.body?.base?.resParts?.forEach {
                partIdMap[it.partType] = it.id.orEmpty()
            }
            if (value?.info?.isActive == true) {
                character?.skinAttachments =
                    value.info?.attachments?.toHashSet()
            }
        }

    val template: SpineCharacterBodyTemplate?
        get() = currentBody?.body


    fun resetBodies(
        bodies: Collection<SpineCharacterPackageBody>,
        template: SpineCharacterBodyTemplate
    ) {
        this.bodies.clear()
        // Each body with mirrorStatus 1 gets a copy with templateVersion 0 inserted at the front,
        // so those copies end up in reverse order; [A(1), B(0), C(1)] becomes [C', A', A, B, C].
        val tpls = bodies.toMutableList()
        if (tpls.size > 0) {
            for (temp in bodies) {
                if (temp.mirrorStatus == 1) {
                    // The apply block copies partsByCategory, info, body and partResInfos from the
                    // source body onto the copy.
                    tpls.add(0, temp.copy(templateVersion = 0).apply {
                        partsByCategory = temp.partsByCategory
                        info = temp.info
                        body = temp.body
                        partResInfos = temp.partResInfos
                    })
                }
            }
        }
        this.bodies.addAll(tpls)

        // Stops once the bodies are stored if there is no character or no inner character, because
        // findBody needs its mirror state.
        val character = character ?: return
        character.character ?: return

        // update current body and its template
        this@SpineEditViewModel.currentBody =
            this@SpineEditViewModel.findBody(selectedPartId, character)?.apply {
                // The template is set inside apply, before the currentBody setter runs, so
                // partIdMap is rebuilt from the new template.
                this.body = template
            }
    }

    var changed = false
    var dirty = false
    var editing: Boolean = false

    var currentCategoryId: String = "0"

    var locked: Boolean = false

    var templateId: String = ""
    var lockTip: String = ""


    var selectedPartId: String = ""
        set(value) {
            // Skips the body lookup and the partIdMap rebuild when the same id is assigned again.
            if (field == value) return
            field = value
            currentBody = findBody(value, character)
        }

    fun isAllPartsSelected(): Boolean {
        val selectableParts =
            character?.resParts ?: return false
        // The counts must match, and each part's id must equal the map entry for its category
        // part.
        if (selectableParts.size != partIdMap.size) return false
        return selectableParts.all { it.id == partIdMap[it.category.part] }
    }

    private fun findBody(
        templateId: String,
        character: SpineCharacterNode?
    ): SpineCharacterPackageBody? {
        // Returns null when the character or its inner character is missing; otherwise it returns
        // the first body whose template id and mirrorStatus both match.
        val isMirror = character?.character?.isMirror ?: return null
        return bodies.firstOrNull {
            it.templateId == templateId
                    && it.mirrorStatus == isMirror
        }

    }

    var searchText: String = ""

    var filterText: String = ""

    var draftData: EditSpineDraftData? = null

    var hint: String = ""
}
