/*
 * Keeps a palette object in sync with a SpinePalette's color. A Grad color with a non-empty url is
 * fetched through the asset manager as a GradientMappingPalette, and an HSL color is turned into
 * an HslPalette directly. Construction calls start(), which checks shouldLoad and subscribes to
 * load; callers read gradient once isReady is true. When the data's color changes, call
 * applyColorChange first so the old asset is released and gradient cleared, then start can load
 * the new palette.
 */
package cn.sydelia.android.character.spine.gdx

import app.palette.HslPalette
import cn.sydelia.android.character.spine.data.SpinePalette
import cn.sydelia.android.creation.core.palette.Grad
import cn.sydelia.android.creation.core.palette.HSL
import cn.sydelia.lib.spine.runtime.libgdx.palette.color.grad.GradientMappingPalette
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.gdx.RxAssetManager
import io.reactivex.Observable
import palette.Palette

class GradPaletteLoadTask (
    assetManager: RxAssetManager,
    spinePalette: SpinePalette
) : SpineLoadTask<SpinePalette>(assetManager, spinePalette) {
    var gradient : Palette? = null
        private set
    private var color = spinePalette.color
    private val name = data.name

    /**
     * Runs after color and name are initialized, because shouldLoad and load read them.
     */
    init {
        start()
    }

    /**
     * Joins url under the server directory; load and both unload paths use the result as the asset
     * manager key, so they must all build it the same way.
     */
    fun resolvePath(url: String): String = FileUtils.getChildPath(FileUtils.getServerDir(), url)

    override fun getKey(): Any {
        return name
    }

    override fun shouldLoad(): Boolean {
        // A Grad with no url has nothing to fetch. Otherwise loading runs only while no palette
        // exists and no subscription is still active.
        return !(color is Grad && (color as Grad).url.isNullOrEmpty()) &&
                gradient == null &&
                (disposable == null || disposable?.isDisposed == true)
    }

    override fun isReady(): Boolean {
        // A Grad without url counts as ready even though gradient stays null.
        return (color is Grad && (color as Grad).url.isNullOrEmpty()) || gradient != null
    }

    fun applyColorChange(): Boolean {
        val c = color
        val newColor = data.color
        if (c != newColor) {
            // Only a palette that came from the asset manager has a file to release; an HslPalette
            // built in memory does not.
            if (c is Grad && gradient is GradientMappingPalette) {
                val url = c.url
                if (!url.isNullOrEmpty()) {
                    assetManager.unload(resolvePath(url))
                }
            }
            gradient = null
            color = newColor
            return true
        }
        return false
    }


    override fun load(): Observable<Boolean> {
        val c = color
        if (c is Grad) {
            val gradientUrl = c.url
            return if (!gradientUrl.isNullOrEmpty()) {
                assetManager.loadGradientMappingPalette(
                    resolvePath(gradientUrl),
                    ImageUrlProvider.DEFAULT.getCachePath(gradientUrl)
                ).map {
                    gradient = it
                    true
                }
            } else {
                Observable.just(false)
            }
        } else if (c is HSL) {
            // The HSL palette is assigned synchronously, before the returned Observable is
            // subscribed, and the stream still emits false.
            gradient = HslPalette(c.hues, c.saturation, c.lightness)
        }
        return Observable.just(false)
    }

    override fun unload() {
        disposable?.dispose()
        val c = color
        if (c is Grad && gradient != null) {
            val gradientUrl = c.url
            if (!gradientUrl.isNullOrEmpty()) {
                assetManager.unload(resolvePath(gradientUrl))
            }
        }
    }
}
