package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad

/**
 * The gradient form named in a .grd file: custom stops or noise.
 */
enum class GradPaletteType {
    CstS, ClNs
}
