/*
 * Keeps a part when its category type is one of the given set of changed types.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private class ChangedPartTypeFilter(private val changedPartType: Set<Int>) : (SpineCharacterPart) -> Boolean {
    override fun invoke(part: SpineCharacterPart) = part.category.type in changedPartType
}
