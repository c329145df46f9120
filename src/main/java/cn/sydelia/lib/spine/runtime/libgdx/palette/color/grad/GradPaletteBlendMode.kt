package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad

/**
 * The kind of a colour stop in a .grd file: a user colour, or the foreground or background colour.
 */
enum class GradPaletteBlendMode {
    UsrS, FrgC, BckC
}
