/*
 * Holds hue, saturation and lightness offsets plus a tintH flag as a Palette, with range checks
 * and value equality. Hue must lie in -0.5 to 0.5, and saturation and lightness in -1 to 1.
 */
package app.palette

import palette.Palette

class HslPalette(
    val hue: Float,
    val saturation: Float,
    val lightness: Float,
    val tintH: Boolean = false
) : Palette {
    override fun validate(): Boolean {
        // Out-of-range values throw instead of returning false, so validate never returns false.
        if (hue !in (-0.5f)..0.5f || saturation !in (-1f)..1f || lightness !in (-1f)..1f) {
            throw IllegalArgumentException("hsl[$hue, $saturation, $lightness] is over the allow value range")
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HslPalette

        // Using compareTo instead of == makes NaN equal to NaN and keeps 0.0f and -0.0f apart,
        // which matches Float.hashCode.
        if (hue.compareTo(other.hue) != 0) return false
        if (saturation.compareTo(other.saturation) != 0) return false
        if (lightness.compareTo(other.lightness) != 0) return false
        if (tintH != other.tintH) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hue.hashCode()
        result = 31 * result + saturation.hashCode()
        result = 31 * result + lightness.hashCode()
        // The flag adds 1 or 0 to the hash, the same way the equals check compares tintH.
        result = 31 * result + (if (tintH) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "HSLPalette(h=$hue, s=$saturation, l=$lightness, isTintH=$tintH)"
    }
}
