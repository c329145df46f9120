/*
 * Shows a horizontally scrolling row of character stages on a libGDX stage, one 640-unit-wide item
 * per character with a 20-unit gap, and reports selections and taps through Rx subjects. A list
 * passed to setCharacters flows through rebuildItems into layoutItems, which positions every stage
 * inside characterLayer and sets needsLayout. Each render pass compares the scroll position with
 * the last frame and, when it moved or a layout is pending, re-adds only the stages near the
 * current index. Pans move the layer directly, while flings and scrollToIndex snap to an item and
 * go through selectIndex, which publishes on the selection subject. Insets and characters set
 * before attach are stored and replayed by buildLayers once the stage and asset manager exist.
 */
package com.valtevex.avacut.character.gallery

import com.badlogic.gdx.scenes.scene2d.actions.Actions
import android.widget.Scroller
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.gdx.SpineCharacterActor
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.BaseScreen
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.multisurface.SurfaceStage
import com.badlogic.gdx.Gdx
import app.render.ShapeBatch
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import app.util.AppContext
import com.badlogic.gdx.utils.viewport.ExtendViewport
import app.actor.BatchRenderer
import app.actor.CachedImageActor
import app.actor.FilledRectActor
import app.actor.ForwardingListener
import app.actor.IndexedActor
import kotlin.math.abs
import kotlin.math.roundToInt

class GalleryScreen(
    private val hasBackground: Boolean = true,
    private val scaleNearby: Boolean = false,
) : BaseScreen(), BatchRenderer {
    companion object {
        // 1x128 alpha pixmap whose opacity grows from top to bottom
        private val gradientLazy =
            lazy {
                val texture = Pixmap(1, 128, Pixmap.Format.Alpha)
                // Alpha is sineIn(y / 128), so row 0 is fully transparent, row 64 gets sineIn(0.5)
                // ≈ 0.29, and the last row stays just below opaque.
                repeat(texture.height) { y ->
                    repeat(texture.width) { x ->
                        val alpha = Interpolation.sineIn.apply(y.toFloat() / texture.height)
                        texture.drawPixel(x, y, Color.rgba8888(1f, 1f, 1f, alpha))
                    }
                }
                return@lazy texture
            }
        private val gradient: Pixmap
            get() = gradientLazy.value
    }

    /**
     * Created in attach, so every use before then is null-guarded and does nothing.
     */
    private var surfaceView: SurfaceStage? = null
    private lateinit var characterLayer: IndexedActor
    private var centerTexture: CachedImageActor? = null
    private var rightTexture: CachedImageActor? = null
    private var bottomTexture: CachedImageActor? = null
    private var backgroundLayer: IndexedActor? = null
    /**
     * Set by layoutItems and cleared by updateVisibleItems; it forces the visible window to be
     * rebuilt even when the scroll position has not changed.
     */
    private var needsLayout = false
    private var gradientTexture: Texture? = null

    /**
     * Index nearest to the current scroll position, used to detect when the visible window must
     * move; it is separate from selectedIndex.
     */
    private var currentIndex = 0
    private var contentHeight = 0f
    private val itemWidth = 640f
    private val itemGap = 20f
    private val startX = 0f
    /**
     * Raw inset values, kept so buildLayers can reapply them when setInsets was called before
     * attach.
     */
    private var startInset = 0
    private var endInset = 0
    private var topInset = 0
    private var rowScale = 0f
    private val scroller = Scroller(AppContext.application)
    private var lastScrollX = 0f
    private var items: List<CharacterInfo> = emptyList()
    /**
     * Stays -1 until selectIndex runs, and render does no window updates while it is -1.
     */
    var selectedIndex = -1
        private set
    private val itemActors = ArrayList<CharacterStage>()
    /**
     * A BehaviorSubject, so a late subscriber immediately receives the most recent (index,
     * character) pair.
     */
    private val selectionSubject =
        io.reactivex.subjects.BehaviorSubject
            .create<Pair<Int, CharacterInfo>>()
    private val characterSubject =
        io.reactivex.subjects.PublishSubject
            .create<CharacterInfo>()
    private val preloadCount = 2

    val characters: List<CharacterInfo>
        get() = items
    val selectedCharacter: CharacterInfo?
        get() = items.getOrNull(selectedIndex)
    /**
     * True only when the selected stage reports isZoomed; false when nothing is selected.
     */
    val isSelectedLoaded get() = itemActors.getOrNull(selectedIndex)?.isZoomed() == true

    /**
     * Equals the layer width minus 640, which is the offset of the last item: with 3 items the
     * width is 1960, so this gives 1320.
     */
    private val minScroll: Float get() = characterLayer.width + (640f - itemWidth) / 2 - 640f
    /**
     * The layer moves left as the user scrolls right, so the scroll position is the negated layer
     * x.
     */
    private val scrollX get() = -characterLayer.x
    private val endInsetPx get() = surfaceView?.getScrollProgress(endInset) ?: 0f
    private val startInsetPx get() = surfaceView?.getScrollProgress(startInset) ?: 0f
    private val topInsetPx get() = surfaceView?.getScrollProgress(topInset) ?: 0f

    val observeCharacter: io.reactivex.Observable<CharacterInfo> get() = characterSubject
    val observeSelection: io.reactivex.Observable<Pair<Int, CharacterInfo>> get() = selectionSubject

    /**
     * The stride is 660: item 3 starts at 1980.
     */
    private fun getItemOffset(index: Int) = index * (itemWidth + itemGap)
    /**
     * Rounds to the nearest item, so x = 1000 gives 1000 / 660 ≈ 1.52, which is index 2.
     */
    private fun getIndexAt(x: Float) = (x / (itemWidth + itemGap)).roundToInt()

    override fun attach(
        assetManager: RxAssetManager,
        renderer: ShapeBatch,
    ) {
        // The viewport keeps a minimum world width of 640, and setToOrtho(true) makes y grow
        // downward, which the top-down layout below relies on.
        surfaceView =
            SurfaceStage(
                ExtendViewport(
                    640f,
                    0f,
                    com.badlogic.gdx.graphics.OrthographicCamera().apply { setToOrtho(true) },
                ),
                renderer,
            ).apply {
                actionsRequestRendering = false
                addListener(ForwardingListener(this@GalleryScreen))
            }
        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA, GL_SRC_ALPHA, GL_ONE
        renderer.setBlendFunctionSeparate(
            770,
            771,
            770,
            1,
        )

        // The stage must exist before super.attach and buildLayers, because buildLayers adds
        // actors to it and reads the inherited asset manager.
        super.attach(assetManager, renderer)
        assetManager.loadAsset("gallery/img_moren_512.png", Texture::class.java)
        buildLayers(assetManager, renderer)
    }

    override fun show() {
        super.show()
        Gdx.input.inputProcessor = surfaceView
    }

    private fun buildLayers(
        assetManager: RxAssetManager,
        renderer: ShapeBatch,
    ) {
        // One texture is shared by all stages as their shadow; dispose releases it.
        gradientTexture = Texture(gradient)
        characterLayer = IndexedActor(assetManager, renderer, 1)
        // The background children are drawn in insertion order, so characterLayer, added last, is
        // drawn above the white rectangle and decorative textures.
        if (hasBackground) {
            backgroundLayer =
                IndexedActor(assetManager, renderer, 0).also { group ->
                    group.addActor(
                        FilledRectActor(assetManager, renderer).apply {
                            setColor(255f, 255f, 255f, 255f)
                            setSize(750f, 1334f)
                        },
                    )
                    group.addActor(
                        CachedImageActor(assetManager, renderer, "gallery/img_texture_1_324.png", 278f, 278f).also {
                            rightTexture = it
                        },
                    )
                    group.addActor(
                        CachedImageActor(assetManager, renderer, "gallery/img_texture_3_104_732.png", 335f, 607f).also {
                            centerTexture = it
                        },
                    )
                    group.addActor(
                        CachedImageActor(assetManager, renderer, "gallery/img_texture_2_324.png", 278f, 278f).also {
                            bottomTexture = it
                        },
                    )
                    group.addActor(characterLayer)
                    surfaceView?.addActor(group)
                }
        } else {
            surfaceView?.addActor(characterLayer)
        }

        // This replays values stored by setInsets before attach, when no stage existed to convert
        // them.
        if (endInset != 0 || startInset != 0 || topInset != 0) {
            setInsets(startInset, endInset, topInset)
        }
        // Restores the scroll position for a selection made before attach.
        if (selectedIndex >= 0) {
            characterLayer.setX(-getItemOffset(selectedIndex))
        }
        if (items.isNotEmpty()) {
            rebuildItems()
        }
    }

    /**
     * Items are laid out left to right from startX at the 660 stride. The layer width ends at the
     * last item's right edge, for example 1960 with three items, or 0 when the list is empty.
     */
    private fun layoutItems() {
        var offset = startX
        var rightBound = 0f
        itemActors.forEach { item ->
            item.setBounds(offset, 0f, itemWidth, contentHeight)
            offset += item.width + itemGap
            rightBound = item.x + item.width
        }
        characterLayer.setWidth(rightBound)

        rightTexture?.let { texture ->
            texture.setX(640f - texture.width)
            texture.setY(topInsetPx)
        }
        centerTexture?.let { texture ->
            texture.setX((640f - texture.width) / 2)
            texture.setY(startInsetPx + contentHeight / 2 - texture.height / 2)
        }
        bottomTexture?.let { texture ->
            texture.setX(0f)
            texture.setY(contentHeight + 100f)
        }
        // Layout alone changes no children; the next render call rebuilds the visible window
        // because of this flag.
        needsLayout = true
    }

    /**
     * With no actor yet, loading is skipped while the screen's selected character is Spine-based,
     * unless force is set. force is true only for the centered item in updateVisibleItems, so a
     * Spine actor loads and loops only at the center.
     */
    private fun CharacterStage.refreshSpine(force: Boolean) {
        val actor = getCurrentActor()
        if (actor == null) {
            val skipLoad = selectedCharacter?.isSpineCharacter() == true && !force
            if (!skipLoad) {
                loadActor()
            }
        } else if (actor is SpineCharacterActor) {
            actor.updateResources()
        }

        if (force) {
            (getCurrentActor() as? SpineCharacterActor)?.startLoop()
        }
    }

    private fun playSelectedAnimation() {
        // Only a Spine actor has a loop to start; any other actor type is left as it is.
        itemActors.getOrNull(selectedIndex)?.getCurrentActor().let {
            if (it is SpineCharacterActor) {
                it.startLoop()
            }
        }
    }

    /**
     * Stages are matched by equality with the given character. A stage is rebuilt only when it
     * currently shows a non-Spine actor and the character's data has since become a
     * SpineCharacterNode.
     */
    fun refreshCharacter(character: CharacterInfo) {
        val isSelected = selectedCharacter == character
        itemActors.asSequence().filter { it.selectedCharacter == character }.forEach {
            if (it.getCurrentActor() != null && it.getCurrentActor() !is SpineCharacterActor && character.getCharacterData() is SpineCharacterNode) {

                LogUtils.d("refresh character :" + character.getName())
                it.getCurrentActor()?.remove()
                it.setCurrentActor(null)
                it.loadActor()

                (it.getCurrentActor() as? SpineCharacterActor)?.animating = isSelected
            }
        }
    }

    fun scrollToIndex(
        index: Int,
        animate: Boolean = false,
        duration: Float = 0.3f,
    ) {
        val targetIndex = index
        // This must be computed before selectIndex, which overwrites selectedIndex.
        val isChanged = targetIndex != selectedIndex
        selectIndex(index)
        // The selection is still applied when the stage does not exist yet; only the scroll is
        // skipped.
        val view = surfaceView ?: return

        // This uses the clamped selectedIndex, not the raw argument, so an out-of-range index
        // scrolls to the nearest end.
        val endX = getItemOffset(selectedIndex)
        if (duration > 0f) {
            // The default 0.3 s duration animates; the moveTo action advances only through
            // surfaceView.act in render.
            characterLayer.addAction(
                Actions.moveTo(
                    -endX,
                    characterLayer.y,
                    duration,
                    Interpolation.exp5Out,
                ),
            )
        } else {
            characterLayer.setX(-endX)
        }
        if (isChanged || animate) {
            playSelectedAnimation()
        }
    }

    private fun CharacterStage.setItemCharacter(
        info: CharacterInfo,
        isSpine: Boolean,
    ) {
        setCharacter(info)
        setShadowTexture(gradientTexture)
        // Non-Spine characters get their actor immediately, while Spine actors wait for
        // refreshSpine or selectIndex.
        if (!isSpine) {
            loadActor()
        }
    }

    private fun CharacterStage.loadActor() {
        // The actor is built from the screen's selected character. The method does nothing when
        // there is no selection or when the stage already holds an actor.
        val selectedCharacter = selectedCharacter ?: return
        if (getCurrentActor() != null) {
            return
        } else {
            if (selectedCharacter.getCharacterData() is SpineCharacterNode) {
                setCurrentActor(
                    SpineCharacterActor(
                        this@GalleryScreen.assetManager,
                        this@GalleryScreen.renderer,
                        selectedCharacter.getCharacterData() as SpineCharacterNode,
                    ).apply {
                        forceUpdate = false
                        this@loadActor.addActor(this)
                    })
            } else {
                setCurrentActor(
                    CharacterSpineActor(
                        this@GalleryScreen.assetManager,
                        this@GalleryScreen.renderer,
                    ).apply {
                        setCharacter(selectedCharacter)
                        this@loadActor.addActor(this)
                    })
            }
        }
    }

    /**
     * The layer x is clamped to the range [-(minScroll + 320), 320], allowing half an item of
     * overscroll past each end; with 3 items that range is [-1640, 320].
     */
    fun scrollBy(offset: Float) {
        var value = characterLayer.x
        value += -offset
        val min = itemWidth / 2
        val max = -minScroll - itemWidth / 2
        if (value > min) {
            value = min
        } else if (value < max) {
            value = max
        }
        characterLayer.setX(value)
    }

    fun setCharacters(value: List<CharacterInfo>) {
        // An equal list causes no rebuild, so existing stages and their loaded actors are kept.
        if (items == value) {
            return
        }
        items = value
        rebuildItems()
    }

    fun selectIndex(index: Int) {
        // This clamps to the range [0, size - 1]. With an empty list the result is 0.
        val targetIndex = index.coerceAtMost(items.size - 1).coerceAtLeast(0)
        // Reselecting the same index emits nothing; it only loads a missing actor.
        if (selectedIndex == targetIndex) {
            itemActors.getOrNull(targetIndex)?.let {
                if (it.getCurrentActor() == null) {
                    it.loadActor()
                }
            }
            return
        } else {
            // The previous Spine actor is stopped before the index changes, so only the new
            // selection can animate.
            itemActors.getOrNull(selectedIndex)?.getCurrentActor()?.let {
                (it as? SpineCharacterActor)?.stopAndReset()
            }
            selectedIndex = targetIndex
            // The emission happens before the new stage loads its actor, so subscribers may see
            // the selection before the actor exists.
            items.getOrNull(targetIndex)?.let { info ->
                selectionSubject.onNext(targetIndex to info)
            }
            itemActors.getOrNull(targetIndex)?.let {
                if (it.getCurrentActor() == null) {
                    it.loadActor()
                }
            }
        }
    }

    fun setSelectedZoomed(value: Boolean) {
        itemActors.getOrNull(selectedIndex)?.setZoomed(value)
    }

    fun setRowScale(value: Float) {
        rowScale = value
    }

    fun setInsets(
        start: Int,
        end: Int,
        top: Int,
    ) {
        startInset = start
        endInset = end
        topInset = top
        val view = surfaceView ?: return
        // Both edges are converted through the stage, then the content height is the converted
        // screen height minus the top and bottom insets.
        val top = view.getScrollProgress(start)
        val bottom = view.getScrollProgress(end)
        characterLayer.setY(top)
        contentHeight = view.getScrollProgress(view.viewport.screenHeight) - top - bottom

        layoutItems()
    }

    /**
     * Before attach there is no asset manager; buildLayers calls this again once one exists.
     */
    private fun rebuildItems() {
        val assetManager = assetManager ?: return
        // The old stages are activated and dropped, and a fresh CharacterStage is created for
        // every character, in list order.
        itemActors.forEach { it.activate() }
        itemActors.clear()
        items.forEach { item ->
            itemActors +=
                CharacterStage(assetManager, renderer).apply {
                    setItemCharacter(item, item.isSpineCharacter())
                }
        }
        layoutItems()
    }

    /**
     * With 640-wide items the distance reduces to item.x minus scrollX. The scale is 1.2 - |d| *
     * 0.2 / 660, capped at 1, so d = 0 or 660 gives 1, and d = 1320 gives 0.8.
     */
    private fun scaleNearbyItems() {
        characterLayer.children.forEach { item ->
            // horizontal distance of the item's center from the screen center
            val distance =
                item.x -
                    this.scrollX +
                    item.width / 2 -
                    320f
            item.setScale(
                (1.2f - abs(distance) * 0.2f / (itemWidth + itemGap)).coerceAtMost(1f),
            )
        }
    }

    private fun updateVisibleItems() {
        val index = getIndexAt(scrollX)
        // The window is rebuilt only when the nearest index changes or a layout is pending, not on
        // every scroll frame.
        if (currentIndex != index || needsLayout) {
            currentIndex = index
            needsLayout = false

            // This keeps at most five stages attached: the current one plus preloadCount on each
            // side. An empty item list makes the range empty.
            val start = (currentIndex - preloadCount).coerceAtLeast(0)
            val end = (currentIndex + preloadCount).coerceAtMost(itemActors.size - 1)
            characterLayer.clearChildren()
            for (position in start..end) {
                val item = itemActors[position]
                // Only the centered item is forced to load and start its loop.
                item.refreshSpine(position == currentIndex)
                characterLayer.addActor(item)
            }
        }
    }

    override fun render(delta: Float) {
        super.render(delta)
        // This is skipped while nothing is selected; lastScrollX is updated here so the next frame
        // sees no change until the layer moves again.
        if (selectedIndex > -1 && (scrollX != lastScrollX || needsLayout)) {
            lastScrollX = scrollX
            updateVisibleItems()

            if (scaleNearby) {
                scaleNearbyItems()
            }
        }
        surfaceView?.act(delta)
    }

    override fun resize(
        width: Int,
        height: Int,
    ) {
        // Content height is in world units for the 640-wide viewport: a 1080×2340 screen gives
        // 2340 × 640 / 1080 ≈ 1386.7, minus the insets.
        contentHeight = height * 640f / width - endInsetPx - startInsetPx
        surfaceView?.y = height
        surfaceView?.x = width
        surfaceView?.viewport?.update(width, height, true)
        layoutItems()
    }

    override fun dispose() {
        super.dispose()
        itemActors.forEach { it.activate() }
        itemActors.clear()
        surfaceView?.dispose()
        // Setting the field to null afterwards keeps a later dispose call from releasing the
        // texture twice.
        gradientTexture?.dispose()
        gradientTexture = null
    }

    override fun touchUp(
        proxy: ActorGestureListener,
        event: InputEvent,
        x: Float,
        y: Float,
        pointer: Int,
        button: Int,
    ) {
    }

    override fun pinch(
        proxy: ActorGestureListener,
        event: InputEvent,
        initialPointer1: Vector2,
        initialPointer2: Vector2,
        pointer1: Vector2,
        pointer2: Vector2,
    ) {
    }

    override fun fling(
        proxy: ActorGestureListener,
        event: InputEvent,
        velocityX: Float,
        velocityY: Float,
        button: Int,
    ) {
        // Android's Scroller simulates the fling from the current scroll position, with the
        // velocity negated and x bounded to [0, minScroll]. abortAnimation then moves currX to the
        // fling's final position, which is snapped to the nearest item.
        scroller.fling(scrollX.toInt(), 0, -velocityX.toInt(), 0, 0, minScroll.toInt(), 0, 0)
        scroller.abortAnimation()
        scrollToIndex(getIndexAt(scroller.currX.toFloat()))
    }

    override fun tap(
        proxy: ActorGestureListener,
        event: InputEvent,
        x: Float,
        y: Float,
        count: Int,
        button: Int,
    ) {
        // Only a tap whose target is a CharacterStage holding a character is published; any other
        // tap returns silently.
        val actor = event.target
        if (actor is CharacterStage) {
            characterSubject.onNext(actor.selectedCharacter ?: return)
        }
    }

    override fun touchDown(
        proxy: ActorGestureListener,
        event: InputEvent,
        x: Float,
        y: Float,
        pointer: Int,
        button: Int,
    ) {
        // Stopping the event keeps the touch from propagating to other listeners on the stage.
        event.stop()
    }

    override fun pan(
        proxy: ActorGestureListener,
        event: InputEvent,
        x: Float,
        y: Float,
        deltaX: Float,
        deltaY: Float,
    ) {
        // scrollBy negates its argument, so the layer moves by deltaX and the row follows the
        // finger.
        scrollBy(-deltaX)
    }

    override fun zoom(
        proxy: ActorGestureListener,
        event: InputEvent,
        initialDistance: Float,
        distance: Float,
    ) {
    }

    override fun longPress(
        proxy: ActorGestureListener,
        actor: Actor,
        x: Float,
        y: Float,
    ): Boolean = false
}
