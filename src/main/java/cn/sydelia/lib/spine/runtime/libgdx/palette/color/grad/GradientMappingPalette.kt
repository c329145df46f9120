/*
 * Holds a gradient as a stop count and a flat array of four floats per stop. Two palettes are
 * equal when their contents match.
 */
package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad

import palette.Palette

class GradientMappingPalette(
    val colorSize: Int,
    val colors: FloatArray,
) : Palette {
    companion object {}

    override fun validate(): Boolean {
        // Twenty stops pass and twenty-one throw, so validate returns true or throws and never
        // returns false.
        if (colorSize > 20) {
            throw IllegalArgumentException("gradient mapping colors should limit 20")
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GradientMappingPalette

        if (colorSize != other.colorSize) return false
        // contentEquals compares the elements, so two palettes built separately from the same
        // gradient are equal.
        if (!colors.contentEquals(other.colors)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = colorSize
        result = 31 * result + colors.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "GradientMappingPalette(colorSize=$colorSize, colors=${colors.contentToString()})"
    }
}
