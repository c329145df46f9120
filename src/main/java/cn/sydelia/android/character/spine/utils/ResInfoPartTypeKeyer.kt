/*
 * Pairs a resource info with its partType as key, suitable for building a map from part type to
 * resource info.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo

object ResInfoPartTypeKeyer : (SpineCharacterPartResInfo) -> Pair<Int, SpineCharacterPartResInfo> {
    override fun invoke(resInfo: SpineCharacterPartResInfo): Pair<Int, SpineCharacterPartResInfo> {
        return resInfo.partType to resInfo
    }
}
