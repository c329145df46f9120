/*
 * Loads the SkeletonData for one SpineCharacterPart, downloading the file into the server
 * directory first when it is not already there. The part object itself is the key. Readiness,
 * reload and unload all depend on whether skeletonData has been set.
 */
package cn.sydelia.android.character.spine.gdx

import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.lib.spine.runtime.libgdx.SkeletonData
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.gdx.RxAssetManager
import io.reactivex.Observable

class SkeletonPartLoadTask(
    assetManager: RxAssetManager,
    part: SpineCharacterPart
) : SpineLoadTask<SpineCharacterPart>(assetManager, part) {
    var skeletonData: SkeletonData? = null
        private set
    /**
     * Computed once at construction, so unload releases the same path that load requested even if
     * part.url later changes.
     */
    private val skeletonDataFilePath = FileUtils.getChildPath(FileUtils.getServerDir(), part.url)
    private val name: Any = data

    init {
        start()
    }

    override fun getKey(): Any {
        return name
    }

    override fun load(): Observable<Boolean> {
        return assetManager.loadSkeletonData(
            skeletonDataFilePath,
            ImageUrlProvider.DEFAULT.getFullPath(data.url)
        ).map {
            skeletonData = it
            true
        }
    }

    override fun unload() {
        disposable?.dispose()
        if (skeletonData != null) {
            assetManager.unload(skeletonDataFilePath)
        }
    }

    override fun shouldLoad(): Boolean {
        return skeletonData == null && (disposable == null || disposable?.isDisposed == true)
    }

    override fun isReady(): Boolean {
        return skeletonData != null
    }
}
