/*
 * Converts a part into its id, typed as a CharSequence.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private object PartIdTextMapper : (SpineCharacterPart) -> CharSequence {
    override operator fun invoke(part: SpineCharacterPart) = part.id
}
