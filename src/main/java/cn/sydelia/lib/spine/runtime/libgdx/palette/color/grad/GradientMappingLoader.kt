/*
 * Loads a GradientMappingPalette as an asynchronous libGDX asset. loadAsync reads the file, parses
 * it with GradPaletteParser, and stores the palette picked by the parameter's chooser on the
 * parameter itself. loadSync then returns that stored palette. The parameter is required, because
 * it carries the result between the two phases.
 */
package cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad

import com.badlogic.gdx.assets.AssetLoaderParameters
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader
import com.badlogic.gdx.assets.loaders.FileHandleResolver

class GradientMappingLoader(resolver: FileHandleResolver) : AsynchronousAssetLoader<GradientMappingPalette, GradientMappingLoader.GradientMappingLoaderParameter>(
    resolver) {
    override fun getDependencies(
        fileName: String,
        file: FileHandle,
        parameter: GradientMappingLoaderParameter?
    ): com.badlogic.gdx.utils.Array<com.badlogic.gdx.assets.AssetDescriptor<*>>? {
        // The palette needs no other assets to load first.
        return null
    }

    override fun loadAsync(manager: AssetManager,
        fileName: String,
        file: FileHandle,
        parameter: GradientMappingLoaderParameter?) {
        if (parameter == null) {
            throw GdxRuntimeException("GradientMappingLoaderParameter should not be null!")
        }
        val chooser = parameter.gradientMappingPaletteChooser
        // Opens a buffered stream with a 4096-byte buffer.
        val stream = file.read(4096)
        parameter.palette = chooser(GradPaletteParser.parse(stream))
    }

    override fun loadSync(manager: AssetManager,
        fileName: String,
        file: FileHandle,
        parameter: GradientMappingLoaderParameter?): GradientMappingPalette? {
        // Returns null when no parameter was given or the chooser chose nothing.
        return parameter?.palette
    }

    class GradientMappingLoaderParameter(
        var palette: GradientMappingPalette? = null,
        var gradientMappingPaletteChooser: (List<GradientMappingPalette>?) -> GradientMappingPalette? = { list -> list?.first() },
    ) : AssetLoaderParameters<GradientMappingPalette>()
}
