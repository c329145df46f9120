/*
 * Shows background data as a media element that never takes touches; it supplies no texture path
 * of its own and sets nine-patch insets of 30 on each side when its state is initialized.
 */
package app.comic.entity

import com.badlogic.gdx.scenes.scene2d.Touchable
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
        setTouchable(Touchable.disabled)
    }

    override fun initState() {
        super.initState()
        mediaDrawer.setNinePatch("", 30, 30, 30, 30)
    }

    override fun getTexturePath(): String? {
        return null
    }

    companion object
}
