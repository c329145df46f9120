/*
 * Loads the texture named by a SpinePalette's Tex color and wraps it in a MinoLin, with the same
 * lifecycle as the other load tasks: start on construction, poll isReady, call applyColorChange
 * when the color changes, and unload to release. Changes are tracked by texture url rather than by
 * the whole color, so a Tex with the same url does not reload anything.
 */
package cn.sydelia.android.character.spine.gdx

import cn.sydelia.android.character.spine.data.SpinePalette
import cn.sydelia.android.creation.core.palette.Tex
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.gdx.RxAssetManager
import io.reactivex.Observable
import minolin.MinoLin

class MinoLinLoadTask(
    assetManager: RxAssetManager,
    spinePalette: SpinePalette
) : SpineLoadTask<SpinePalette>(assetManager, spinePalette) {
    var texture: MinoLin? = null
        private set
    private var color = spinePalette.color
    /**
     * Null for any non-Tex color; a null or empty url means there is nothing to load, and the task
     * counts as ready.
     */
    private var textureUrl = (spinePalette.color as? Tex)?.textureUrl
    private val name = data.name

    init {
        start()
    }

    fun resolvePath(url: String): String = FileUtils.getChildPath(FileUtils.getServerDir(), url)

    override fun getKey(): Any {
        return name
    }

    override fun shouldLoad(): Boolean {
        return !textureUrl.isNullOrEmpty() && texture == null && (disposable == null || disposable?.isDisposed == true)
    }

    override fun isReady(): Boolean {
        return textureUrl.isNullOrEmpty() || texture != null
    }

    fun applyColorChange(): Boolean {
        val oldTextureUrl = textureUrl
        val newColor = data.color
        val newTextureUrl = (newColor as? Tex)?.textureUrl
        // Example: replacing a Tex with url a.png by an HSL color gives null here, so a.png is
        // released, texture is cleared, and the task becomes ready with no texture.
        if (oldTextureUrl != newTextureUrl) {
            // Only an asset this task actually received is released; the path is rebuilt from the
            // old url because that was the load key.
            if (!oldTextureUrl.isNullOrEmpty() && texture != null) {
                assetManager.unload(resolvePath(oldTextureUrl))
            }
            texture = null
            color = newColor
            textureUrl = newTextureUrl
            return true
        }
        return false
    }

    override fun load(): Observable<Boolean> {
        val textureUrl = textureUrl
        return if (!textureUrl.isNullOrEmpty()) {
            assetManager.loadTextureWithFallback(
                resolvePath(textureUrl),
                ImageUrlProvider.DEFAULT.getCachePath(textureUrl)
            ).map {
                // Each successful load wraps the loaded texture in a fresh MinoLin.
                texture = MinoLin(it)
                true
            }
        } else {
            Observable.just(false)
        }
    }

    override fun unload() {
        disposable?.dispose()
        val textureUrl = textureUrl
        if (!textureUrl.isNullOrEmpty() && texture != null) {
            assetManager.unload(resolvePath(textureUrl))
        }
    }
}
