/*
 * Maps a part to a pair of its category and the part itself, the shape needed to build a map keyed
 * by category.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.data.SpinePartCategory

object ByCategoryKey : (SpineCharacterPart) -> Pair<SpinePartCategory, SpineCharacterPart> {
    override fun invoke(part: SpineCharacterPart): Pair<SpinePartCategory, SpineCharacterPart> {
        return part.category to part
    }
}
