/*
 * Matches resource infos whose partType equals the partId fixed at construction; it is internal,
 * so other files in the module can use it.
 */
package cn.sydelia.android.character.spine.utils

import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo

internal class PartTypeMatcher(private val partId: Int) : (SpineCharacterPartResInfo) -> Boolean {
    override fun invoke(part: SpineCharacterPartResInfo): Boolean {
        return part.partType == partId
    }
}
