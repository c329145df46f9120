/*
 * Holds a serializable spine character event: its name, template id, an action and a phiz action,
 * and the parts it needs. Parts can be kept in full in extraParts. After compressParts, known
 * parts without a relative action are kept only as ids in partIds. updateParts returns the event
 * to the full form by clearing partIds. updateRelativePartIds copies part ids, grouped by
 * category, into both action infos.
 */
package cn.sydelia.android.character.spine.data

import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import com.google.gson.annotations.SerializedName
import com.evneren.lib.core.common.LogUtils
import java.io.Serializable

class SpineCharacterEvent(
    @SerializedName(KEY_EVENT)
    var event: String,
    @SerializedName("template_id")
    var templateId: String,
    @SerializedName("action")
    var actionInfo: SpineCharacterActionResInfo? = null,//动作
    @SerializedName("phiz_action")
    var phizActionInfo: SpineCharacterActionResInfo? = null, //表情动作
    @SerializedName(KEY_EXTRA_PARTS)
    var extraParts: List<SpineCharacterPart>? = null,
    @SerializedName(KEY_PART_IDS)
    var partIds: List<String>? = null
) : Serializable {
    /**
     * Does nothing if partIds is already set or extraParts is null or empty. Parts whose id is
     * found in allParts and that have no relative action keep only their id. Unknown parts and
     * parts with a relative action stay in extraParts. For example, extras A (known, no action)
     * and B (unknown) give partIds [A.id] and extraParts [B].
     */
    fun compressParts(allParts: List<SpineCharacterPart>) {
        if (partIds != null) {
            LogUtils.e("already compressed")
            return
        }
        val extraParts = extraParts
        if (extraParts.isNullOrEmpty()) {
            LogUtils.e("extra parts not set")
            return
        }
        val updateIds = mutableSetOf<String>()
        val allPartMap = allParts.associateBy { it.id }
        val finalParts = mutableSetOf<SpineCharacterPart>()
        extraParts.forEach {
            val dServerPart = allPartMap[it.id]
            // Known parts without a relative action are kept by id only
            if (dServerPart != null && dServerPart.relativeAction.isNullOrEmpty()) {
                updateIds.add(dServerPart.id)
            } else {
                finalParts.add(it)
            }
        }
        // Both sets keep insertion order and drop duplicates before being turned into lists.
        partIds = updateIds.toList()
        this.extraParts = finalParts.toList()
    }

    /**
     * Leaves out parts with a null or empty relativeAction, and gives an empty list when
     * extraParts is null.
     */
    val relativeParts get() = extraParts?.filter { !it.relativeAction.isNullOrEmpty() } ?: emptyList()

    /**
     * Requires a non-empty event and templateId, plus at least one of the two action infos.
     */
    fun isValid(): Boolean {
        return event.isNotEmpty() &&
                templateId.isNotEmpty() &&
                (actionInfo != null || phizActionInfo != null)
    }

    /**
     * Sets templateId to the character's base part id, then replaces the parts with resParts
     * followed by actionParts.
     */
    fun updateParts(spineCharacter: SpineCharacter) {
        val basePartId = spineCharacter.basePart.id
        if (basePartId != templateId) {
            templateId = basePartId
        }
        val updateParts = mutableListOf<SpineCharacterPart>()
        updateParts.addAll(spineCharacter.resParts)
        updateParts.addAll(spineCharacter.actionParts)
        updateParts(updateParts)
    }

    fun updateParts(parts: List<SpineCharacterPart>) {
        extraParts = parts
        // Clearing partIds puts the event back in the full form, so compressParts can run again.
        partIds = null
    }

    fun updateRelativePartIds(parts: Sequence<SpineCharacterPart>? = null) {
        // Without an argument, this uses extraParts whose relativeAction is non-null, and an empty
        // string still passes. It returns unchanged when both are null.
        val updateParts = parts ?: extraParts?.asSequence()?.filter { it.relativeAction != null } ?: return
        val basePartIds = mutableListOf<Long>()
        val tagPartIds = mutableListOf<Long>()
        updateParts.forEach {
            // Category type 0 goes to the base ids and type 1 to the tag ids; other types are
            // skipped. An id that is not a number is dropped, so "123" gives 123 and "abc" gives
            // nothing.
            if (it.category.type == 0) {
                it.id.toLongOrNull()?.let { partId -> basePartIds.add(partId) }
            } else if (it.category.type == 1) {
                it.id.toLongOrNull()?.let { partId -> tagPartIds.add(partId) }
            }
        }
        // The same info instance is assigned to both action infos, and a null info is skipped.
        val info = SpineCharacterActionResInfo.RelativePartInfo(basePartIds, tagPartIds)
        actionInfo?.relativeParts = info
        phizActionInfo?.relativeParts = info
    }

    companion object {
        const val KEY_EVENT = "event"
        const val KEY_EXTRA_PARTS = "extra_parts"
        const val KEY_PART_IDS = "part_ids"
    }
}
