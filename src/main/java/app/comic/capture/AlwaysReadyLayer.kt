package app.comic.capture

import app.action.TouchMode
import app.actor.BaseCaptureActor
import app.render.ShapeBatch
import com.evneren.lib.gdx.RxAssetManager

class AlwaysReadyLayer(assetManager: RxAssetManager, renderer: ShapeBatch) : BaseCaptureActor(assetManager, renderer) {
    init {
        isSelected = true
        setTouchMode(TouchMode.disabled)
    }

    /**
     * Reports ready regardless of any asset loading state.
     */
    override val isReady: Boolean
        get() = true
}
