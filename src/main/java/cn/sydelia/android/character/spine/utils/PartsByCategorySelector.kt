/*
 * Given a part id, lazily yields the character's resParts whose category part number equals it,
 * via CategoryPartFilter; nothing is read until the sequence is iterated.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterPart

class PartsByCategorySelector(private val character: SpineCharacter) : (Int) -> Sequence<SpineCharacterPart> {
        override fun invoke(partId: Int): Sequence<SpineCharacterPart> {
            return character.resParts.asSequence().filter(CategoryPartFilter(partId))
        }
    }
