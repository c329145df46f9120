/*
 * Registers GradientMappingPalette as a type the RxAssetManager can load, supplying a
 * GradientMappingLoader bound to the given file resolver.
 */
package cn.sydelia.android.character.spine.gdx

import cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad.GradientMappingLoader
import cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad.GradientMappingPalette
import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.assets.AssetLoaderParameters
import com.evneren.lib.gdx.RxAssetManager
import com.badlogic.gdx.assets.loaders.AssetLoader
import com.badlogic.gdx.assets.loaders.FileHandleResolver

class GradPaletteLoader: RxAssetManager.TypedLoader<GradientMappingPalette> {
    override fun getType() = GradientMappingPalette::class.java

    override fun error(descriptor: AssetDescriptor<*>?, e: Throwable?) {
    }

    override fun getLoaderParameters(fileName: String?): AssetLoaderParameters<*> {
        // A new parameter instance is returned on every call, whatever fileName is, including
        // null.
        return GradientMappingLoader.GradientMappingLoaderParameter()
    }

    override fun createLoader(fileHandleResolver: FileHandleResolver): AssetLoader<*, *> {
        return GradientMappingLoader(fileHandleResolver)
    }
}
