/*
 * Specializes EntityGroup for storyboard block data so that background entities and the bottom
 * layer accept touches. The constructors forward to the matching EntityGroup constructors, and the
 * five-argument form fixes selectable to true.
 */
package app.comic.entity

import com.badlogic.gdx.scenes.scene2d.Touchable
import app.actor.IndexedActor
import app.background.StoryboardBlock as StoryboardBlockData
import app.render.ShapeBatch
import app.scene.element.DataElement
import cn.sydelia.android.creation.core.meta.MetaData
import com.evneren.lib.gdx.RxAssetManager

class StoryboardBlock : EntityGroup {
    override fun getData() = super.getData() as StoryboardBlockData
    constructor(assetManager: RxAssetManager, renderer: ShapeBatch, data: StoryboardBlockData): super(assetManager, renderer, data)

    constructor(assetManager: RxAssetManager, renderer: ShapeBatch, data: StoryboardBlockData, applyContentLayer: Boolean): super(assetManager, renderer, data, applyContentLayer)

    /**
     * This overload always passes selectable = true.
     */
    constructor(assetManager: RxAssetManager, renderer: ShapeBatch, data: StoryboardBlockData, applyContentLayer: Boolean, requestImageLayer: Boolean): super(assetManager, renderer, data, applyContentLayer, requestImageLayer, selectable = true)

    /**
     * A BackgroundEntity also has its metadata marked selectable. Other entities, or a null
     * result, pass through unchanged.
     */
    override fun createEntity(metaData: MetaData): DataElement<*>? {
        return super.createEntity(metaData).also {
            if (it is BackgroundEntity) {
                metaData.setSelectable(true)
                it.touchable = Touchable.enabled
            }
        }
    }

    /**
     * Only the layer with index 0 is made touchable; the others keep whatever the superclass set.
     */
    override fun createLayer(index: Int): IndexedActor {
        return super.createLayer(index).also {
            if (it.index == 0) {
                it.touchable = Touchable.enabled
            }
        }
    }
}
