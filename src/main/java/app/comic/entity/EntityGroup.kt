/*
 * Holds the actors for a block of meta data, placing each entity in a per-layer container actor,
 * with containers kept in ascending layer order among the group's children. refreshLayout, run at
 * construction and on refresh, maps each current entity of the block either to an existing actor,
 * which is re-added, or to a new one built by type in createEntity; actors left without a matching
 * entity are activated. Every method that reads or changes the layer map synchronizes on it, and
 * child arrays are read between begin and end so they stay stable while iterating. The group is
 * ready only when layout and data are unchanged and every loadable entity reports ready.
 */
package app.comic.entity

import androidx.collection.SparseArrayCompat
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import app.actor.Actionable
import app.actor.AsyncLoadable
import app.actor.IndexedActor
import app.actor.RefreshingActor
import app.background.Background
import app.background.Dialogue
import app.background.MetaBlock
import app.background.Storyboard
import app.character.spdiy.element.CharacterSpdiyElement
import app.oblavio.OblaVioFiles
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import app.render.ShapeBatch
import app.scene.element.DataElement
import app.scene.element.DataHolder
import app.scene.element.HitTestElement
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.gdx.SpineCharacterActor
import cn.sydelia.android.creation.core.meta.MetaData
import cn.sydelia.android.creation.core.meta.ResourceMetaData
import com.badlogic.gdx.graphics.Color
import com.evneren.lib.gdx.RxAssetManager

open class EntityGroup @JvmOverloads constructor(
    assetManager: RxAssetManager,
    renderer: ShapeBatch?,
    data: MetaBlock,
    isReplacedTemplate: Boolean = false,
    locked: Boolean = false,
    private val selectable: Boolean = false
) : DataElement<MetaBlock>(assetManager, renderer, data) {

    /**
     * Passed to each entity built in createEntity as its blocking flag.
     */
    private var locked: Boolean
    /**
     * Layer containers keyed by layer index; addEntity stores each one under its own getIndex, so
     * key and index match.
     */
    private val children = SparseArrayCompat<IndexedActor>()
    /**
     * When true, hit testing reaches children even if the group is not in childrenOnly mode.
     */
    private var forceVisible = false

    init {
        setTouchable(Touchable.childrenOnly)
        setReplacedTemplate(isReplacedTemplate)
        // Assigned before refreshLayout because createEntity reads it for each entity it builds.
        this.locked = locked
        refreshLayout()
    }

    /**
     * Builds the container for one layer: layer 200, and layer 0 when the group is not selectable,
     * get a RefreshingActor that ignores touches; a selectable group's layer 0 is a touchable
     * IndexedActor; any other layer keeps the IndexedActor's default touch setting.
     */
    protected open fun createLayer(layer: Int): IndexedActor {
        val entity: IndexedActor
        when {
            layer == 200 || (layer == 0 && !selectable) -> {
                entity = RefreshingActor(assetManager, renderer, layer)
                entity.setTouchable(Touchable.disabled)
            }
            layer == 0 -> {
                entity = IndexedActor(assetManager, renderer, layer)
                entity.setTouchable(Touchable.enabled)
            }
            else -> {
                entity = IndexedActor(
                    assetManager,
                    renderer,
                    layer
                )
            }
        }
        return entity
    }

    // Adds the entity to the layer actor of its layer, creating that layer in index order if missing
    fun addEntity(entity: Actor) {
        synchronized(children) {
            // Actors that are not DataHolders go to layer 100; a DataHolder's data is cast to
            // MetaData, so other data types throw here.
            val layerIndex =
                if (entity is DataHolder<*>) (entity.data as MetaData).layer else 100
            var layerChild = children.get(layerIndex)
            if (layerChild == null) {
                layerChild = createLayer(layerIndex)
                children.put(layerChild.getIndex(), layerChild)
                var added = false
                val items = getChildren().begin()
                if (items.size > 0 && items.size >= getChildren().size) {
                    var i = 0
                    val size = getChildren().size
                    while (i < size) {
                        val child = items[i]
                        // Children that are not IndexedActors are skipped; e.g. with layers 0 and
                        // 200 present, a new layer 100 is inserted just before 200.
                        if (child is IndexedActor && child.getIndex() > layerChild.getIndex()) {
                            added = true
                            addActorBefore(child, layerChild)
                            break
                        }
                        i++
                    }
                }
                // No container has a higher index, so the new one goes last.
                if (!added) {
                    addActor(layerChild)
                }
                // Pairs with the begin above to release the snapshot.
                getChildren().end()
            }
            layerChild.addActor(entity)
        }
    }

    /**
     * Returns the first child in any layer whose data is the very same instance as metaData
     * (identity, not equals), or null when none matches.
     */
    fun findEntity(metaData: MetaData): DataHolder<*>? {
        synchronized(children) {
            val layersCount = children.size()
            for (i in 0 until layersCount) {
                val group = children.valueAt(i)
                if (group != null && group.getChildren().size > 0) {
                    var find: DataHolder<*>? = null
                    group.getChildren().begin().apply {
                        val size = group.getChildren().size
                        for (j in 0 until size) {
                            val entity = this[j]
                            if (entity is DataHolder<*> && entity.getData() === metaData) {
                                find = entity
                                break
                            }
                        }
                    }
                    // end runs before the early return so the snapshot is released even when a
                    // match is found.
                    group.getChildren().end()
                    if (find != null) return find
                }
            }
        }
        return null
    }

    fun moveChild(child: Actionable?, dx: Float, dy: Float) {
        child?.moveBy(dx, dy)
    }

    // When scaled, clip to the scaled size centered on the unscaled bounds
    override fun clipBegin(): Boolean {
        if (getScaleX() != 1f || getScaleY() != 1f) {
            val clipWidth = getWidth() * getScaleX()
            val clipHeight = getHeight() * getScaleY()
            // E.g. width 100 at scale 0.5 gives clipWidth 50 and clipX = x + 25, so the clip stays
            // centered.
            val clipX = getX() + (getWidth() - clipWidth) / 2.0f
            val clipY = getY() + (getHeight() - clipHeight) / 2.0f
            return super.clipBegin(clipX, clipY, clipWidth, clipHeight)
        }
        return super.clipBegin()
    }

    override fun canHitInChildren(): Boolean {
        return getTouchable() == Touchable.childrenOnly || forceVisible
    }

    override fun clipsToBounds(): Boolean {
        return true
    }

    /**
     * Builds an actor only when the type string and the data's class agree; an unknown type or a
     * mismatched class returns null and adds nothing.
     */
    protected open fun createEntity(metaData: MetaData): DataElement<*>? {
        var entity: DataElement<*>? = null
        val type = metaData.type
        when (type) {
            "bg" -> {
                if (metaData is Background) {
                    entity = BackgroundEntity(
                        assetManager,
                        renderer,
                        metaData
                    )
                    // In a selectable group a background is marked selectable and made touchable,
                    // overriding the disabled touch set by BackgroundEntity.
                    if (selectable) {
                        metaData.setSelectable(true)
                        entity.setTouchable(Touchable.enabled)
                    }
                }
            }
            "fg_item", "fg_filter", "entity" -> {
                if (metaData is ResourceMetaData) {
                    entity = HitTestElement(
                        assetManager, renderer,
                        metaData
                    )
                }
            }
            "storyboard" -> {
                if (metaData is Storyboard) {
                    entity = MaskedStoryboardEntity(
                        assetManager, renderer,
                        metaData
                    )
                    entity.setLocked(false)
                }
            }
            "dialog" -> {
                if (metaData is Dialogue) {
                    entity = DialogueEntity(
                        assetManager, renderer,
                        metaData
                    )
                }
            }
            "q_character", "sp_character" -> {
                if (metaData is BaseCharacter) {
                    entity =
                        CharacterSpdiyElement(
                            assetManager,
                            renderer,
                            metaData
                        )
                }
            }
            "spine_character" -> {
                if (metaData is SpineCharacterNode) {
                    entity =
                        SpineCharacterActor(
                            assetManager,
                            renderer,
                            metaData,
                            null
                        )
                    // Spine actors start with forceUpdate off and are stopped and reset before
                    // being added.
                    entity.forceUpdate = false
                    entity.stopAndReset()
                }
            }
        }
        // Each built entity copies the group's template and lock flags, is placed in its layer,
        // and has its data's change time refreshed.
        if (entity != null) {
            entity.setReplacedTemplate(isReplacedTemplate)
            entity.setBlocking(locked)
            addEntity(entity)
            metaData.invalidateChangedTime()
        }
        return entity
    }

    override fun refreshLayout() {
        super.refreshLayout()
        synchronized(children) {
            val deprecateChildren =
                HashMap<Any?, Actor>()
            val layersCount = children.size()
            for (i in 0 until layersCount) {
                OblaVioFiles.fillMetaMap(children.valueAt(i)!!, deprecateChildren)
            }

            // Reuse existing actors for the current entities and create the missing ones
            val entities = (getData() as MetaBlock).getAllEntities()
            if (entities.size > 0) {
                for (entity in entities) {
                    (deprecateChildren.remove(entity)
                        ?.also { addEntity(it) } ?: createEntity(
                        entity
                    ))
                }
            }
            // Leftover actors, whose data is no longer among the block's entities, are activated.
            for (child in deprecateChildren.values) {
                if (child is Actionable) child.activate()
            }
        }
    }

    /**
     * Activates every actor in every layer and then the group itself; a disposed group does
     * neither.
     */
    override fun activate() {
        if (!isDisposed) {
            synchronized(children) {
                val layersCount = children.size()
                for (i in 0 until layersCount) {
                    val items = children.valueAt(i)!!.getChildren().begin()
                    val size = children.valueAt(i)!!.getChildren().size
                    for (j in 0 until size) {
                        val entity = items[j]
                        if (entity is Actionable) {
                            entity.activate()
                        }
                    }
                    children.valueAt(i)!!.getChildren().end()
                }
            }
            super.activate()
        }
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun isReady(): Boolean {
        synchronized(children) {
            // Pending layout or data changes make the group not ready before any child is checked.
            if (hasChildrenLayoutChanged() || hasDataChanged()) return false
            val layersCount = children.size()
            var ready = true
            for (i in 0 until layersCount) {
                val child = children.valueAt(i)
                if (child != null && child.getChildren().size > 0) {
                    val items = child.getChildren().begin()
                    val itemCount = child.getChildren().size
                    for (k in 0 until itemCount) {
                        val entity = items[k]
                        // Children that are not AsyncLoadable never block readiness.
                        if (entity is AsyncLoadable && !entity.isReady()) {
                            ready = false
                            break
                        }
                    }
                    child.getChildren().end()
                    // Returns only after end so the snapshot is released.
                    if (!ready) return ready
                }
            }
            return ready
        }
    }

    /**
     * Empty, so no inherited state setup runs for the group.
     */
    override fun initState() {}

    override fun drawFrame(
        renderer: ShapeBatch,
        alpha: Float,
        parentAlpha: Float,
        preRenderTime: Float,
        loaded: Boolean
    ) {
        // Draws the frame as a filled triangle over the transformed bounds, enclosed in a
        // beginShape and endShape pair.
        renderer.beginShape(ShapeRenderer.ShapeType.Filled)
        // alpha carries a packed ABGR8888 color, unpacked into tintColor.
        Color.abgr8888ToColor(tintColor, alpha)
        // Multiplying by white leaves the unpacked color unchanged.
        tintColor.mul(Color.WHITE)
        renderer.setShapeColor(tintColor)
        renderer.drawTriangle(
            getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
            getScaleX(), getScaleY(), getRotation()
        )
        renderer.endShape()
    }
}
