/*
 * Wraps a MediaDrawer as a non-touchable actor that shows one character's title thumbnail.
 * setCharacter records the character and points the drawer at a local cache path plus a remote
 * URL, or clears the source. Readiness and drawing both delegate to the drawer, and activate
 * releases it.
 */
package com.valtevex.avacut.character.gallery

import com.badlogic.gdx.scenes.scene2d.Touchable
import app.actor.BaseCaptureActor
import cn.sydelia.android.character.select.data.CharacterInfo
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.gdx.RxAssetManager
import app.render.MediaDrawer
import app.render.ShapeBatch

class CharacterSpineActor(
    assetManager: RxAssetManager,
    renderer: ShapeBatch
) : BaseCaptureActor(assetManager, renderer) {

    var selectedCharacter: CharacterInfo? = null
        private set

    private val spine = MediaDrawer(assetManager)

    init {
        setTouchable(Touchable.disabled)
    }

    /**
     * A null character and a null or empty thumbnail both end in setSource(null). Otherwise the
     * local path is the thumbnail resolved under the base cache directory.
     */
    fun setCharacter(selectedCharacter: CharacterInfo?) {
        this.selectedCharacter = selectedCharacter
        if (selectedCharacter != null) {
            val thumb = selectedCharacter.getTitleThumb()
            if (!thumb.isNullOrEmpty()) {
                val file = FileUtils.getFile(
                    FileUtils.getBaseCacheDir(),
                    selectedCharacter.getTitleThumb()
                )
                spine.load(file.absolutePath, ImageUrlProvider.DEFAULT.getFullPath(thumb))
            } else {
                spine.setSource(null)
            }
        } else {
            spine.setSource(null)
        }
    }

    override fun isReady(): Boolean {
        return spine.isReady()
    }

    override fun draw(renderer: ShapeBatch, alpha: Float, time: Float, width: Float, clip: Boolean) {
        spine.draw(this, renderer, alpha, time, width, clip)
    }

    /**
     * CharacterStage calls activate on a character actor it replaces, so this is where the drawer
     * is disposed.
     */
    override fun activate() {
        super.activate()
        spine.dispose()
    }
}
