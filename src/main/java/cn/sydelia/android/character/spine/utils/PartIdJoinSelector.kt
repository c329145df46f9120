/*
 * Function object that returns a part's id as a CharSequence.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private object PartIdJoinSelector : (SpineCharacterPart) -> CharSequence {
    override operator fun invoke(part: SpineCharacterPart) = part.id
}
