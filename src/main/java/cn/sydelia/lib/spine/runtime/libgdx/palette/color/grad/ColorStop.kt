/*
 * Holds one gradient stop: its color, blend type, location and midpoint, with a short debug
 * string.
 */
package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad

class ColorStop(
    val color: GradientColor,
    val type: GradPaletteBlendMode,
    val location: Int,
    val midpoint: Int,
) {
    override fun toString(): String {
        return "GrdColor(color=$color, type=$type, lctn=$location, mdpn=$midpoint)"
    }
}
