/*
 * Keeps a part only when it is absent from removedParts and the phiz predicate rejects it; removed
 * parts are dropped before the predicate is called, since the && stops at the first false.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private class RemovedOrNotPhizFilter(private val removedParts: List<SpineCharacterPart>,
                                     private val phizPartFilter: (SpineCharacterPart) -> Boolean
) : (SpineCharacterPart) -> Boolean {
    override operator fun invoke(part: SpineCharacterPart) = part !in removedParts && phizPartFilter(part).not()
}
