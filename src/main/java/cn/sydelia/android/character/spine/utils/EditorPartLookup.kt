/*
 * Holds one part and checks each category rule by passing the part's category.part to isInGroup,
 * returning that answer unchanged.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCategoryRule
import cn.sydelia.android.character.spine.data.SpineCharacterPart

private class EditorPartLookup(private val part: SpineCharacterPart
) : (SpineCategoryRule) -> Boolean {
    override operator fun invoke(editor: SpineCategoryRule): Boolean {
        return editor.isInGroup(part.category.part)
    }
}
