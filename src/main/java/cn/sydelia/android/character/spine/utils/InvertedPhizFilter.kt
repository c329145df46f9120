/*
 * Wraps a part predicate and returns its opposite, so parts the phiz filter accepts are rejected.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.spine.data.SpineCharacterPart

private class InvertedPhizFilter(private val phizPartFilter: (SpineCharacterPart) -> Boolean) : (SpineCharacterPart) -> Boolean {
    override operator fun invoke(part: SpineCharacterPart) = phizPartFilter(part).not()
}
