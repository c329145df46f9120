/*
 * Produces the same (partType, resource info) pair as ResInfoPartTypeKeyer, for keying resource
 * info by part type.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo

object ResInfoPartTypePairer : (SpineCharacterPartResInfo) -> Pair<Int, SpineCharacterPartResInfo> {
    override fun invoke(resInfo: SpineCharacterPartResInfo): Pair<Int, SpineCharacterPartResInfo> {
        return resInfo.partType to resInfo
    }
}
