/*
 * Predicate keeping parts whose category part number is not in faceTypes, whose type equals 1, and
 * whose relativeAction is null or empty.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

class NonFaceNoRelativeActionFilter(private val faceTypes: Set<Int>) : (SpineCharacterPart) -> Boolean {
    override fun invoke(part: SpineCharacterPart): Boolean {
        return !faceTypes.contains(part.category.part)
                && part.type == 1
                && part.relativeAction.isNullOrEmpty()

    }
}
