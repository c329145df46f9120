package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo

/**
 * Pairs each resource info with its partType as the key.
 */
object ResInfoPartTypePairer : (SpineCharacterPartResInfo) -> Pair<Int, SpineCharacterPartResInfo> {
    override fun invoke(p1: SpineCharacterPartResInfo): Pair<Int, SpineCharacterPartResInfo> {
        return p1.partType to p1
    }
}
