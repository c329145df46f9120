/*
 * For an input part, lazily pairs it with every resParts entry sharing its id, with the input
 * first. The result is empty when nothing matches and holds several pairs when ids are duplicated.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterPart

class SameIdPairsSequence(private val spine: SpineCharacter) : (SpineCharacterPart) -> Sequence<Pair<SpineCharacterPart, SpineCharacterPart>> {
        override fun invoke(part: SpineCharacterPart): Sequence<Pair<SpineCharacterPart, SpineCharacterPart>> {
            return spine.resParts.asSequence()
                .filter(SameIdFilter(part))
                .map(PartPairer(part))
        }
    }
