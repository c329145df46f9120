package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

/**
 * True only for parts outside faceTypes, with type 1 and no relative action.
 */
class NonFaceNoRelativeActionFilter(private val faceTypes: Set<Int>) : (SpineCharacterPart) -> Boolean {
    override fun invoke(p1: SpineCharacterPart): Boolean {
        return !faceTypes.contains(p1.category.part)
                && p1.type == 1
                && p1.relativeAction.isNullOrEmpty()

    }
}
