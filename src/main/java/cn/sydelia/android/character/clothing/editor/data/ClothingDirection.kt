/*
 * Describes one view of a garment (front, side or back) with a thumbnail, a label and an edited
 * flag that starts as true.
 */
package cn.sydelia.android.character.clothing.editor.data

class ClothingDirection(
    val thumbImage: String?,
    val name: String?,
    val direction: Direction,
    var edited: Boolean = true //default true
) {
    enum class Direction {
        FRONT, SIDE, BACK
    }

    /**
     * Identity rests on direction alone, so instances that differ only in thumbnail, name or
     * edited flag are equal and share the ordinal as their hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ClothingDirection

        if (direction != other.direction) return false

        return true
    }

    override fun hashCode(): Int {
        return direction.ordinal
    }


    override fun toString(): String {
        return "ClothingDirection(thumbImage=$thumbImage, name=$name, direction=$direction, edited=$edited)"
    }


}
