/*
 * Negates the wrapped phiz predicate, so a part passes exactly when phizPartFilter returns false
 * for it.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private class NegatedPhizFilter(private val phizPartFilter: (SpineCharacterPart) -> Boolean) : (SpineCharacterPart) -> Boolean {
    override operator fun invoke(part: SpineCharacterPart) = phizPartFilter(part).not()
}
