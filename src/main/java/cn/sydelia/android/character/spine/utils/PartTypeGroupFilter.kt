/*
 * Keeps a part when its category type appears in the given array, found by scanning the array.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private class PartTypeGroupFilter(private val partTypeGroups: Array<Int>) : (SpineCharacterPart) -> Boolean {
    override fun invoke(part: SpineCharacterPart) = part.category.type in partTypeGroups
}
