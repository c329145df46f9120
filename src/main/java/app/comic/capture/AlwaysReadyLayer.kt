/*
 * Provides a capture layer that starts selected, ignores touch input and always reports itself
 * ready through isReady.
 */
package app.comic.capture

import app.actor.BaseCaptureActor
import app.render.ShapeBatch
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.evneren.lib.gdx.RxAssetManager

class AlwaysReadyLayer(assetManager: RxAssetManager, renderer: ShapeBatch) : BaseCaptureActor(assetManager, renderer) {
    init {
        setSelected(true)
        setTouchable(Touchable.disabled)
    }

    override fun isReady(): Boolean = true
}
