/*
 * Selects a part's id, typed as a CharSequence, from each part.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private object PartIdKeySelector : (SpineCharacterPart) -> CharSequence {
    override operator fun invoke(part: SpineCharacterPart) = part.id
}
