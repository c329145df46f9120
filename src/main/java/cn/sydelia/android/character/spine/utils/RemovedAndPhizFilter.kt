/*
 * Keeps a part only if it is absent from removedParts and the phiz predicate accepts it;
 * membership is a list scan using equality, and the predicate runs only for parts that are not
 * removed.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private class RemovedAndPhizFilter(private val removedParts: List<SpineCharacterPart>,
                                   private val phizPartFilter: (SpineCharacterPart) -> Boolean
) : (SpineCharacterPart) -> Boolean {
    override operator fun invoke(part: SpineCharacterPart) = part !in removedParts && phizPartFilter(part)
}
