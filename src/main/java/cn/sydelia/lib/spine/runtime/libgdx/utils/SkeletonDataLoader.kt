/*
 * Loads skeleton data for libGDX's AssetManager from a packed resource file. The manager calls
 * getDependencies first, which extracts and validates the package and stores the resolved
 * directory, type and paths on the SkeletonDataParameter; loadAsync then reads the skeleton
 * through those fields, and loadSync returns the result stored on the same parameter. The
 * parameter is therefore required on every call and carries all state between the three steps.
 */
package cn.sydelia.lib.spine.runtime.libgdx.utils

import cn.sydelia.lib.spine.runtime.libgdx.attachments.AtlasAttachmentLoader
import cn.sydelia.lib.spine.runtime.libgdx.attachments.AttachmentLoader
import cn.sydelia.lib.spine.runtime.libgdx.attachments.PathAttachmentLoader
import cn.sydelia.lib.spine.runtime.libgdx.SkeletonBinary
import cn.sydelia.lib.spine.runtime.libgdx.SkeletonData
import cn.sydelia.lib.spine.runtime.libgdx.SkeletonJson
import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.assets.AssetLoaderParameters
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader
import com.badlogic.gdx.assets.loaders.FileHandleResolver

/**
 * rpDir is the parent under which each asset gets its own extraction directory, named from the
 * hash of the asset's fileName.
 */
class SkeletonDataLoader(resolver: FileHandleResolver, val rpDir: FileHandle) :
    AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter>(resolver) {
    override fun getDependencies(
        fileName: String,
        file: FileHandle,
        parameter: SkeletonDataParameter?
    ): Array<AssetDescriptor<*>>? {
        if (parameter == null) throw GdxRuntimeException("SkeletonDataParameter should not be null!")
        val info = RpSkeletonResolver.loadRpMetaData(fileName, file, rpDir)
        parameter.rpDir = info.resDir
        parameter.type = info.type
        parameter.skeletonFile = info.resDir.child(info.dataFilePath)

        var dependencies: Array<AssetDescriptor<*>>? = null
        // Only types 0 and 1 reach this branch, and for them loadRpMetaData has already verified
        // the atlas path; type 2 declares no dependency and returns null.
        if (info.type != 2) {
            val atlasFile = info.resDir.child(info.atlasFilePath)
            val atlasDependency = parameter.atlasDependencyCreator.invoke(atlasFile)
            // texturePath holds the atlas asset's file name, which the default attachment loader
            // provider uses to fetch the loaded TextureAtlas from the manager.
            parameter.texturePath = atlasDependency.fileName
            dependencies = Array<AssetDescriptor<*>>()
            dependencies.add(atlasDependency)
        }
        return dependencies
    }

    override fun loadAsync(
        manager: AssetManager,
        fileName: String,
        file: FileHandle,
        parameter: SkeletonDataParameter?
    ) {
        if (parameter == null) throw GdxRuntimeException("SkeletonDataParameter should not be null!")
        val scale = parameter.scale
        // A null file here means getDependencies did not fill this parameter.
        val skeletonFile = parameter.skeletonFile ?: throw GdxRuntimeException("Not found skeleton data file")
        val attachmentLoader = parameter.attachmentLoaderProvider.invoke(parameter, manager)
        try {
            // An extension ending in skel, in any letter case, selects the binary reader; every
            // other extension is read as JSON.
            if (skeletonFile.extension().endsWith("skel", true)) {
                parameter.skeletonData = SkeletonBinary(attachmentLoader)
                    .apply { setScale(scale) }
                    .readSkeletonData(skeletonFile)
            } else {
                parameter.skeletonData = SkeletonJson(attachmentLoader)
                    .apply { setScale(scale) }
                    .readSkeletonData(skeletonFile)
            }
        } catch (e: Exception) {
            // Any read failure removes the extracted files before rethrowing, so the next load
            // extracts the package again.
            parameter.rpDir?.deleteDirectory()
            throw e
        }
    }

    override fun loadSync(
        manager: AssetManager,
        fileName: String,
        file: FileHandle,
        parameter: SkeletonDataParameter?
    ): SkeletonData? {
        if (parameter == null) throw GdxRuntimeException("SkeletonDataParameter should not be null!")
        return parameter.skeletonData
    }

    /**
     * scale and the two lambdas are caller settings, while the fields in the body are written by
     * the loader during getDependencies and loadAsync.
     */
    class SkeletonDataParameter @JvmOverloads constructor(
        var scale: Float = 1f,
        val attachmentLoaderProvider: (SkeletonDataParameter, AssetManager) -> AttachmentLoader =
            { parameter, manager ->
                when (parameter.type) {
                    // Atlas-backed types look up the TextureAtlas that the manager loaded as this
                    // asset's dependency; type 2 and any other value use PathAttachmentLoader.
                    0, 1 -> {
                        val atlas: TextureAtlas = manager[parameter.texturePath, TextureAtlas::class.java]
                        AtlasAttachmentLoader(atlas)
                    }
                    else -> PathAttachmentLoader()
                }
            },
        val atlasDependencyCreator: (FileHandle) -> AssetDescriptor<TextureAtlas> =
            { atlasFile ->
                AssetDescriptor(atlasFile, TextureAtlas::class.java)
            }
    ) : AssetLoaderParameters<SkeletonData>() {
        var rpDir: FileHandle? = null
        // Stays -1 until getDependencies copies the type from the metadata.
        var type: Int = -1
        var skeletonFile: FileHandle? = null
        var texturePath: String? = null
        var skeletonData: SkeletonData? = null
    }
}
