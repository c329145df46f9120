/*
 * For a given part type, lazily filters the stored list to the resource infos whose partType
 * matches, using PartTypeMatcher; nothing is filtered until the sequence is consumed.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo

private class PartsByTypeSequence(
    val parts: List<SpineCharacterPartResInfo>
) : (Int) -> Sequence<SpineCharacterPartResInfo> {
    override fun invoke(partId: Int): Sequence<SpineCharacterPartResInfo> = parts.asSequence().filter(PartTypeMatcher(partId))
}
