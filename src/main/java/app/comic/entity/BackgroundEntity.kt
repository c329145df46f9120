package app.comic.entity

import app.action.TouchMode
import app.background.Background
import app.render.ShapeBatch
import app.scene.element.MediaElement
import com.evneren.lib.gdx.RxAssetManager

class BackgroundEntity(
    assetManager: RxAssetManager,
    renderer: ShapeBatch?,
    data: Background
) : MediaElement<Background>(assetManager, renderer, data) {

    init {
        // Off by default. EntityGroup enables touch after construction when its group is
        // selectable.
        setTouchable(TouchMode.disabled)
    }

    override fun onAttached() {
        super.onAttached()
        mediaView.setNinePatch("", 30, 30, 30, 30)
    }

    override fun getTexturePath(): String? {
        return null
    }

    companion object
}
