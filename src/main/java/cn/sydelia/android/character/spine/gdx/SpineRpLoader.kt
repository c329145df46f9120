/*
 * Plugs Spine skeleton loading into RxAssetManager by supplying a SkeletonDataLoader tied to the
 * app's cache directory, default load parameters, the SkeletonData asset type and an error hook.
 * When a load fails because of a version mismatch, either directly or as the immediate cause, the
 * user sees a toast, and other errors get no handling here.
 */
package cn.sydelia.android.character.spine.gdx

import cn.sydelia.android.character.R
import cn.sydelia.lib.spine.runtime.libgdx.SkeletonData
import cn.sydelia.lib.spine.runtime.libgdx.utils.SkeletonDataLoader
import cn.sydelia.lib.spine.standard.resourcepack.VersionMismatchException
import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.assets.AssetLoaderParameters
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.gdx.RxAssetManager
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.loaders.AssetLoader
import com.badlogic.gdx.assets.loaders.FileHandleResolver
import app.provider.ProviderRegistry

class SpineRpLoader : RxAssetManager.TypedLoader<SkeletonData> {
    override fun createLoader(fileHandleResolver: FileHandleResolver): AssetLoader<*, *> {
        // The second argument is the absolute path of ProviderRegistry.cacheDir (the rp folder), resolved when each
        // loader is created.
        return SkeletonDataLoader(
            fileHandleResolver,
            Gdx.files.absolute(ProviderRegistry.cacheDir.absolutePath)
        )
    }

    /**
     * The file name is ignored, so every asset gets a new default SkeletonDataParameter.
     */
    override fun getLoaderParameters(fileName: String?): AssetLoaderParameters<*> {
        return SkeletonDataLoader.SkeletonDataParameter()
    }

    override fun error(asset: AssetDescriptor<*>?, throwable: Throwable) {
        when {
            (throwable is VersionMismatchException || throwable.cause is VersionMismatchException) -> {
                ToastUtils.show(R.string.gdx_error_unsupported_rp_version)
            }
        }
    }

    override fun getType(): Class<SkeletonData> {
        return SkeletonData::class.java
    }
}
