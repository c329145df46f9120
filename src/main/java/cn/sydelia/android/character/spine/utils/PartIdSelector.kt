/*
 * Selects a part's id as a CharSequence, used as a joinToString transform.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

object PartIdSelector : (SpineCharacterPart) -> CharSequence {
        override fun invoke(part: SpineCharacterPart): CharSequence {
            return part.id
        }
    }
