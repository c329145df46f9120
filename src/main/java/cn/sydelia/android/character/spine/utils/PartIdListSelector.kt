/*
 * Maps each part to its id, exposed as a CharSequence.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private object PartIdListSelector : (SpineCharacterPart) -> CharSequence {
    override operator fun invoke(part: SpineCharacterPart) = part.id
}
