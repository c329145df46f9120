/*
 * Captures a character's current action, phiz action, action parts, resource parts and palettes as
 * one value that Gson can read and write under the snake_case keys. fromCharacter takes the
 * snapshot and applyTo writes it back onto a SpineCharacter. Equality and hashing cover all five
 * fields.
 */
package cn.sydelia.android.character.spine.data

import com.google.gson.annotations.SerializedName

class SpineBackupActionData(
    @SerializedName("action") val action: String?,
    @SerializedName("phiz_action") val phizAction: String?,
    @SerializedName("action_parts") val actionParts: List<SpineCharacterPart>,
    @SerializedName("res_parts") val resParts: List<SpineCharacterPart>,
    @SerializedName("palettes") val palettes: List<SpinePalette>
) {
    /**
     * Copies each stored field back onto the character: the two action names by plain assignment,
     * then the part lists and palettes through the character's setters.
     */
    fun applyTo(spineCharacter: SpineCharacter) {
        spineCharacter.action = action
        spineCharacter.phizAction = phizAction
        spineCharacter.setActionParts(actionParts)
        spineCharacter.setResParts(resParts)
        spineCharacter.updateAllPalettes(palettes)
    }

    /**
     * List fields are compared with List.equals, so the same parts in a different order make two
     * snapshots unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpineBackupActionData) return false

        if (action != other.action) return false
        if (phizAction != other.phizAction) return false
        if (actionParts != other.actionParts) return false
        if (resParts != other.resParts) return false
        if (palettes != other.palettes) return false

        return true
    }

    override fun hashCode(): Int {
        // A null action or phiz action contributes 0, which matches equals, where two nulls
        // compare equal.
        var result = action?.hashCode() ?: 0
        result = 31 * result + (phizAction?.hashCode() ?: 0)
        result = 31 * result + actionParts.hashCode()
        result = 31 * result + resParts.hashCode()
        result = 31 * result + palettes.hashCode()
        return result
    }

    override fun toString(): String {
        return "BackupActionData(actionName=$action, phizActionName=$phizAction, actionParts=$actionParts, resParts=$resParts, palettes=$palettes)"
    }


    companion object {
        /**
         * toList gives the snapshot its own lists, so later adds or removes on the character do
         * not change it. The part and palette objects themselves are still shared.
         */
        fun fromCharacter(spine: SpineCharacter): SpineBackupActionData {
            return SpineBackupActionData(
                spine.action,
                spine.phizAction,
                spine.actionParts.toList(),
                spine.resParts.toList(),
                spine.allPalettes.toList()
            )
        }
    }
}
