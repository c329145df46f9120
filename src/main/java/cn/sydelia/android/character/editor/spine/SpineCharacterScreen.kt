/*
 * Shows one Spine character on a libGDX stage placed inside a screen rectangle, and reports its
 * events. Character data can arrive before or after attach: setCharacterData builds the actor at
 * once if the screen is initialized, otherwise attach builds it through ensureCharacter. Bounds
 * arrive in screen pixels and are stored, then turned into stage coordinates by applyViewport,
 * which also resizes the actor; they are reapplied on resize and attach. Skeleton load events and
 * actor actions go out through two PublishSubjects, and only a tap from pointer 1 reaches the
 * click callback.
 */
package cn.sydelia.android.character.editor.spine

import android.graphics.Rect
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import app.actor.BatchRenderer
import app.actor.ForwardingListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import cn.sydelia.android.character.spine.data.SpineCharacterData
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.gdx.SpineCharacterActor
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.BaseScreen
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.SafeStage
import io.reactivex.subjects.PublishSubject
import com.badlogic.gdx.Gdx
import app.render.ShapeBatch
import app.viewport.PageViewport

class SpineCharacterScreen : BaseScreen(), BatchRenderer {
    companion object

    private var stage: SafeStage? = null
    private var characterData: SpineCharacterNode? = null
    private var clickAction: (() -> Unit)? = null
    private var characterActor: SpineCharacterActor? = null
    /**
     * Bounds in screen pixels, null until setBounds; while null, resize uses the whole surface.
     */
    private var bounds: Rect? = null

    /**
     * loading is the flag the actor passed to the listener, and LoadError also carries the parts
     * that failed.
     */
    sealed class DataLoadStatus(val loading: Boolean) {
        class LoadStart(loading: Boolean) : DataLoadStatus(loading)
        class LoadSuccess(loading: Boolean) : DataLoadStatus(loading)
        class LoadError(loading: Boolean, val parts: List<SpineCharacterData>) : DataLoadStatus(loading)
    }

    private var zoomed = false
    /**
     * A PublishSubject replays nothing, so a subscriber that joins after an event misses it.
     */
    private val statusSubject = PublishSubject.create<DataLoadStatus>()
    private val selectionSubject = PublishSubject.create<Pair<String, Long>>()
    /**
     * One listener instance is handed to every actor this screen builds, so all load events reach
     * the same statusSubject.
     */
    private val loadListener = object: SpineCharacterActor.SkeletonLoadListener {
        override fun onLoadError(loading: Boolean, errorParts: List<SpineCharacterData>) {
            LogUtils.i("onLoadError:${loading}, parts=$errorParts")
            statusSubject.onNext(DataLoadStatus.LoadError(loading, errorParts))
        }

        override fun onLoadStart(loading: Boolean) {
            LogUtils.i("onLoadStart:${loading}")
            statusSubject.onNext(DataLoadStatus.LoadStart(loading))
        }

        override fun onLoadComplete(loading: Boolean) {
            LogUtils.i("onLoadSuccess:${loading}")
            statusSubject.onNext(DataLoadStatus.LoadSuccess(loading))
        }
    }

    /**
     * Only sets the actor's forceUpdate flag; the actor's visible property is left unchanged.
     */
    fun setCharacterVisible(visible: Boolean) {
        characterActor?.forceUpdate = visible
    }

    /**
     * Starts true and is copied into each new actor's loop flag by setCharacter.
     */
    private var active = true
    fun setActive(isActive: Boolean) {
        // A repeated value is ignored, so startLoop or startOnce runs only on a real change.
        if(this.active == isActive) return
        this.active = isActive
        if (isActive) {
            characterActor?.startLoop()
        } else {
            characterActor?.startOnce()
        }
    }

    override fun render(delta: Float) {
        super.render(delta)
        stage?.setScrollPosition(delta)
    }

    override fun resize(width: Int, height: Int) {
        // The stored bounds are reapplied after the viewport update; with none stored, the rect
        // (0, 0, width, height) is used, so the root spans the surface.
        stage?.viewport?.update(width, height, true)
        applyViewport(bounds ?: Rect(0, 0, width, height))
    }

    override fun tap(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
        // Only pointer index 1 runs the click action.
        if(pointer == 1){
            clickAction?.invoke()
        }
    }

    override fun touchDown(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
        // Stopping the event keeps the touch from propagating to other listeners.
        event.stop()
    }

    override fun zoom(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float) {
    }

    override fun pan(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, deltaX: Float, deltaY: Float) {
    }

    override fun pinch(
        proxy: ActorGestureListener,
        event: InputEvent,
        initialPointer1: Vector2,
        initialPointer2: Vector2,
        pointer1: Vector2,
        pointer2: Vector2
    ) {

    }

    override fun touchUp(
        proxy: ActorGestureListener,
        event: InputEvent,
        x: Float,
        y: Float,
        pointer: Int,
        button: Int
    ) {

    }

    override fun fling(proxy: ActorGestureListener, event: InputEvent, x: Float, y: Float, pointer: Int) {
    }

    override fun longPress(proxy: ActorGestureListener, actor: Actor, x: Float, y: Float): Boolean {
        return false
    }

    override fun attach(assetManager: RxAssetManager, renderer: ShapeBatch) {
        val camera = OrthographicCamera()
        // A y-down camera, so stage y grows downward like the pixel bounds.
        camera.setToOrtho(true)
        val viewport = PageViewport(640f, 0f, camera)
        val stage = SafeStage(viewport, renderer)
        // Running actions such as the zoom tweens do not request rendering on their own.
        stage.actionsRequestRendering = false
        stage.addListener(ForwardingListener(this))
        stage.root.width = 640f
        this.stage = stage
        // The actor is built before super.attach, using the arguments passed in rather than the
        // inherited assetManager and renderer that setCharacterData reads.
        ensureCharacter(assetManager, renderer)
        super.attach(assetManager, renderer)
    }

    override fun show() {
        super.show()
        // Before attach the stage is null, so input is cleared instead.
        Gdx.input.inputProcessor = stage
    }

    fun setClickAction(action: (() -> Unit)?) {
        clickAction = action
    }

    /**
     * Passing the same instance does nothing. Otherwise the old actor loses its action listener
     * and gets activate(), and every child of the root is removed, not only the character. A
     * non-null actor is then added, sized to the root, given the current loop state and wired to
     * selectionSubject, with a null action name sent as an empty string.
     */
    fun setCharacter(actor: SpineCharacterActor?) {
        if (characterActor == actor) return
        characterActor?.actionListener = null
        characterActor?.activate()
        stage?.root?.clearChildren()
        characterActor = actor
        if (actor != null) {
            stage?.apply {
                addActor(actor)
            }
            updateCharacterPosition()
            actor.loop = active
            actor.actionListener = { name, time ->
                selectionSubject.onNext((name ?: "") to time)
            }
        }
    }

    fun setZoomed(value: Boolean) {
        zoomed = value
        animateZoom()
    }

    fun setBounds(bounds: Rect) {
        this.bounds = bounds
        applyViewport(bounds)
    }

    fun startCharacter() {
        characterActor?.clearAnimation()
    }

    fun stopCharacter() {
        characterActor?.stopAndReset()
    }

    /**
     * The actor always fills the root, so applyViewport calls this after changing the root size.
     */
    fun updateCharacterPosition() {
        val currentStage = stage ?: return
        characterActor?.apply {
            setSize(currentStage.root.width, currentStage.root.height)
        }
    }

    fun selectionObservable(): io.reactivex.Observable<Pair<String, Long>> {
        return selectionSubject
    }

    fun statusObservable(): io.reactivex.Observable<DataLoadStatus> {
        return statusSubject
    }

    /**
     * Returns the actor's animTime, or 0 when no actor is set.
     */
    fun getCharacterHeight() = characterActor?.animTime ?: 0f

    /**
     * Tweens for 0.3 s and keeps x. Zoomed gives scale 2.5 and y = (2.5 - 1 - 0.1) * height / 2 =
     * 0.7 * height, so 700 for an actor 1000 high; unzoomed gives scale 1 and y 0. setCharacter
     * does not call this, so a new actor does not pick up the zoom state by itself.
     */
    fun animateZoom() {
        val character = characterActor
        if (!zoomed) {
            character?.apply {
                addAction(Actions.scaleTo(1f, 1f, 0.3f))
                addAction(Actions.moveTo(x, 0f, 0.3f))
            }
        } else {
            character?.apply {
                addAction(Actions.scaleTo(2.5f, 2.5f, 0.3f))
                addAction(Actions.moveTo(x, (2.5f - 1f - 0.1f) * height / 2, 0.3f))
            }
        }
    }

    /**
     * Builds an actor only when none exists and data was stored earlier, then reapplies any stored
     * bounds.
     */
    fun ensureCharacter(assetManager: RxAssetManager, renderer: ShapeBatch) {
        val data = characterData
        if (characterActor == null && data != null) {
            setCharacter(SpineCharacterActor(assetManager, renderer, data, loadListener))
        }
        bounds?.let { applyViewport(it) }
    }

    /**
     * The data is always stored, so a later attach can still build the actor.
     */
    fun setCharacterData(data: SpineCharacterNode) {
        characterData = data
        // 当view 初始化好后才设置stage的数据
        if (isInitialized()) {
            setCharacter(SpineCharacterActor(
                assetManager,
                renderer,
                data,
                loadListener
            ))
        }
    }

    /**
     * Converts top, height and, when width is positive, width and left from pixels into stage
     * units through getScrollProgress. A width of zero or less resets the root to x 0 and width
     * 640, the width attach starts with. Does nothing before attach.
     */
    fun applyViewport(bounds: Rect) {
        val stage = stage ?: return
        val y = stage.getScrollProgress(bounds.top.toFloat())
        val height = stage.getScrollProgress(bounds.height().toFloat())
        stage.root.y = y
        stage.root.height = height
        if (bounds.width() > 0) {
            stage.root.width = stage.getScrollProgress(bounds.width().toFloat())
            stage.root.x = stage.getScrollProgress(bounds.left.toFloat())
        } else {
            stage.root.width = 640f
            stage.root.x = 0f
        }
        updateCharacterPosition()
    }

    override fun dispose() {
        super.dispose()
        // Runs before the stage is disposed, so the actor is detached and removed while the stage
        // still exists.
        setCharacter(null)
        stage?.dispose()
    }

}
