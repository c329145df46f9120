/*
 * Models a stop's color as a sealed type. RgbColor holds double channels, which toMappingPalette
 * divides by 255.
 */
package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad

sealed class GradientColor {
    class RgbColor(var red: Double, var green: Double, var blue: Double) : GradientColor() {
        override fun toString(): String {
            return "RGBColor(r=$red, g=$green, b=$blue)"
        }
    }
}
