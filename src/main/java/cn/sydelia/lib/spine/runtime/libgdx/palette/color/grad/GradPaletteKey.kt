package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad

/**
 * A transparency stop of a gradient: its opacity, location and midpoint.
 */
class GradPaletteKey(
    val opacity: Double,
    val location: Int,
    val midpoint: Int,
) {
    override fun toString(): String {
        return "GrdTransition(opct=$opacity, lctn=$location, mdpn=$midpoint)"
    }
}
