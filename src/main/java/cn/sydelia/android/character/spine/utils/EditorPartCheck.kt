/*
 * Tests each category rule against one fixed part, returning what the rule's isInGroup says about
 * that part's category.part value.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCategoryRule
import cn.sydelia.android.character.spine.data.SpineCharacterPart

private class EditorPartCheck(private val part: SpineCharacterPart) : (SpineCategoryRule) -> Boolean {
    override operator fun invoke(editor: SpineCategoryRule) = editor.isInGroup(part.category.part)
}
