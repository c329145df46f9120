/*
 * Holds a named gradient with its shape, intensity, stops and transitions, and converts the stops
 * into a GradientMappingPalette.
 */
package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad

class Gradient(var name: String,
    var shape: GradPaletteType,
    var intensity: Double,
    var colors: List<ColorStop>,
    var transitions: List<GradPaletteKey>) {

    // Each stop takes four floats: r, g, b scaled to 0..1 and its location divided by 4096.
    fun toMappingPalette(): GradientMappingPalette {
        val colorSize = colors.size
        val mappingColors = FloatArray(colorSize * 4)
        for (index in colors.withIndex()) {
            // Stop n fills slots n*4 to n*4+3; for example, the third stop fills 8 to 11.
            val i = index.index * 4
            val colorStop = index.value
            when (val color = colorStop.color) {
                is GradientColor.RgbColor -> {
                    // Channels are doubles, so there is no integer truncation. A red of 255.0
                    // gives 1.0, and a location of 2048 gives 0.5.
                    mappingColors[i + 0] = (color.red / 255).toFloat()
                    mappingColors[i + 1] = (color.green / 255).toFloat()
                    mappingColors[i + 2] = (color.blue / 255).toFloat()
                    mappingColors[i + 3] = colorStop.location.toFloat() / 4096
                }
                else -> {
                    // One non-RGB stop aborts the whole conversion.
                    throw IllegalArgumentException("only supported rgb color of grd now")
                }
            }
        }
        return GradientMappingPalette(colorSize, mappingColors)
    }

    override fun toString(): String {
        return "Grad(name='$name', grdf=$shape, intr=$intensity, colorList=$colors, transList=$transitions)"
    }
}
