/*
 * Holds a deserialized list of part resources and body templates, and pairs them by view direction
 * into a ClothingPartSource. For each direction it takes the first template with that direction,
 * then the first part whose bodyTemplateId matches that template's templateId.
 */
package cn.sydelia.android.character.clothing.editor.data

import cn.sydelia.android.character.editor.spine.data.SpineCharacterBodyTemplate
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import com.google.gson.annotations.SerializedName

class BlockAllInfo(
    @SerializedName("blocklist") val blockList: List<SpineCharacterPartResInfo>? = null,
    @SerializedName("template") val templates: List<SpineCharacterBodyTemplate>? = null
) {
    fun createPartSource(bodyPackageId: String, partPackageId: String): ClothingPartSource {
        // Yields null when either list is null, no template has the direction, or no part matches,
        // and that side of the source is then left empty.
        val partItemFor = { direction: Int ->
            templates?.firstOrNull {
                it.direction == direction
            }?.run {
                blockList?.find {
                    it.bodyTemplateId == templateId
                }?.let {
                    ClothingPartItem( this, it)
                }
            }
        }

        // Directions 1, 2 and 3 fill front, side and back; for example, a lone template with
        // direction 2 fills only side.
        return ClothingPartSource(
            bodyPackageId,
            partPackageId,
            front = partItemFor(1),
            side = partItemFor(2),
            back = partItemFor(3)
        )
    }
}
