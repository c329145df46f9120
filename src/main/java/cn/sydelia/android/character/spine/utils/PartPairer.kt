/*
 * Pairs the part fixed at construction, as the first element, with each part it is applied to, as
 * the second.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

class PartPairer(private val part: SpineCharacterPart) : (SpineCharacterPart) -> Pair<SpineCharacterPart, SpineCharacterPart> {
            override fun invoke(other: SpineCharacterPart): Pair<SpineCharacterPart, SpineCharacterPart> {
                return part to other
            }
        }
