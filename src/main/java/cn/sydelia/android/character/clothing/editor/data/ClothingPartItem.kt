/*
 * Pairs a body template with a part resource and flattens them into PartEntityData. Null template
 * or part ids become empty strings, while the body version and data URL pass through unchanged.
 */
package cn.sydelia.android.character.clothing.editor.data

import cn.sydelia.android.character.editor.spine.data.SpineCharacterBodyTemplate
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo

class ClothingPartItem(val body: SpineCharacterBodyTemplate, val part: SpineCharacterPartResInfo) {
    fun toPartEntityData(): PartEntityData {
        return PartEntityData(
            body.templateId ?: "",
            body.bodyVersion,
            part.id ?: "",
            part.dataUrl
        )
    }
}
