/*
 * Returns the id of the given part, typed as a CharSequence.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private object PartIdLabelSelector : (SpineCharacterPart) -> CharSequence {
    override operator fun invoke(part: SpineCharacterPart) = part.id
}
