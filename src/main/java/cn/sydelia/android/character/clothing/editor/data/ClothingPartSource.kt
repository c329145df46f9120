/*
 * Holds the package ids and the optional front, side and back part items, and turns them into a
 * new ClothingEditorData whose other fields keep their defaults. A missing item gives a null part
 * for that direction.
 */
package cn.sydelia.android.character.clothing.editor.data

class ClothingPartSource(
    val bodyPackageId: String,
    val partPackageId: String,
    val front: ClothingPartItem? = null,
    val side: ClothingPartItem? = null,
    val back: ClothingPartItem? = null
) {
    fun toEditorData(): ClothingEditorData {
        return ClothingEditorData(
            tBodyPackageId = bodyPackageId,
            tPartPackageId = partPackageId,
            front = front?.toPartEntityData(),
            side = side?.toPartEntityData(),
            back = back?.toPartEntityData()
        )
    }
}
