/*
 * Shows one Spine character actor on a SurfaceStage as a libGDX screen. Callers request a
 * character with setCharacterData. Each render compares that request with the actor's data and
 * rebuilds the actor when they differ, so the swap always happens on the render thread. isPaused
 * is applied on the next frame by stopping or restarting the actor's loop, and setBounds maps a
 * screen rectangle onto the stage root. The surface exists only from attach until hide, and while
 * it is null the bounds and actor-size steps do nothing.
 */
package com.valtevex.avacut.square.carnival

import android.graphics.Rect
import app.render.ShapeBatch
import cn.sydelia.android.character.spine.data.SpineCharacterData
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.gdx.SpineCharacterActor
import cn.sydelia.android.character.spine.gdx.SpineCharacterActor.SkeletonLoadListener
import com.badlogic.gdx.graphics.OrthographicCamera
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.BaseScreen
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.multisurface.SurfaceStage
import feedback.LoadingState
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import app.viewport.PageViewport

class CarnivalSpineView : BaseScreen() {

    /**
     * The actor currently on the stage, changed only through setSpine.
     */
    private var spineActor: SpineCharacterActor? = null

    private var characterData: SpineCharacterNode? = null
    private var bounds: Rect? = null
    private var surface: SurfaceStage? = null
    private var paused = false

    /**
     * A behavior subject, so a late subscriber still gets the last loading state.
     */
    private val loadingStateSubject = BehaviorSubject.create<LoadingState>()
    val loadingState: Observable<LoadingState>
        get() = loadingStateSubject

    /**
     * Only stores the request; the actor is built on the next render.
     */
    fun setCharacterData(characterData: SpineCharacterNode?) {
        this.characterData = characterData
    }

    override fun render(delta: Float) {
        super.render(delta)

        // Rebuild the actor whenever the requested character differs from the displayed one.
        val newCharacterData = characterData
        val actorCharacterData = spineActor?.getData()
        // Kotlin != calls equals, so an equal but distinct node keeps the current actor. With no
        // character and no actor both sides are null and nothing happens. The Error is sent only
        // when a shown actor must be dropped for a null request, and after that both sides are
        // null again, so it is not repeated.
        if (newCharacterData != actorCharacterData) {
            val spineCharacterActor = newCharacterData?.let {
                SpineCharacterActor(
                    assetManager,
                    renderer,
                    it,
                    spineListener
                )
            } ?: run {
                loadingStateSubject.onNext(LoadingState.Error("", RuntimeException()))
                null
            }
            setSpine(spineCharacterActor)
        }
        // Checked every frame, so a change to isPaused takes effect on the next render: paused and
        // animating leads to stopAndReset, and running but idle leads to startLoop.
        spineActor?.let { spineActor ->
            if (spineActor.animating && paused) {
                spineActor.stopAndReset()
            } else if (!spineActor.animating && !paused) {
                spineActor.startLoop()
            }
        }
        // Paused frames keep the actor stopped but skip the stage update.
        if (paused) {
            return
        }
        surface?.let { stage ->
            stage.setScrollPosition(delta)
        }
    }

    override fun resize(width: Int, height: Int) {
        surface?.let { stage ->
            stage.y = height
            stage.x = width
            stage.getViewport()?.update(width, height, true)
        }
        // Bounds from setBounds are re-applied after a resize; before any setBounds, the whole
        // screen rectangle is used.
        applyViewport(bounds ?: Rect(0, 0, width, height))
    }

    override fun attach(assetManager: RxAssetManager, renderer: ShapeBatch) {
        // A 640-unit-wide page viewport with a y-down orthographic camera. With
        // actionsRequestRendering off, libGDX actions do not by themselves request continuous
        // rendering.
        surface = SurfaceStage(
            PageViewport(640F, 0F, OrthographicCamera().apply {
                setToOrtho(true)
            }),
            renderer
        ).apply {
            actionsRequestRendering = false
            getRoot().setWidth(640F)
        }

        onAssetsLoaded(assetManager, renderer)
        super.attach(assetManager, renderer)
    }

    private fun onAssetsLoaded(assetManager: RxAssetManager, batch: ShapeBatch) {
    }

    /**
     * Drops the actor from the root before disposing the surface. Afterwards surface is null, so
     * viewport and sizing calls do nothing until the next attach.
     */
    override fun hide() {
        super.hide()
        setSpine(null)
        surface?.dispose()
        surface = null
        LogUtils.d("hide,dispose spine")
    }

    override fun dispose() {
        super.dispose()
    }

    /**
     * Publishes states only for loads where empty is false: start gives Empty, error gives Error,
     * and complete gives Dismissed.
     */
    private var spineListener: SkeletonLoadListener = object : SkeletonLoadListener {
        override fun onLoadStart(empty: Boolean) {
            if (!empty) {
                loadingStateSubject.onNext(LoadingState.Empty)
            }
        }

        override fun onLoadError(empty: Boolean, errorParts: List<SpineCharacterData>) {
            if (!empty) {
                loadingStateSubject.onNext(LoadingState.Error("", RuntimeException()))
            }
        }

        override fun onLoadComplete(empty: Boolean) {
            if (!empty) {
                loadingStateSubject.onNext(LoadingState.Dismissed)
            }
        }

    }

    /**
     * Stretches the actor to the root's current width and height.
     */
    private fun updateSpinePosition() {
        val stage = surface ?: return
        spineActor?.setSize(stage.getRoot().getWidth(), stage.getRoot().getHeight())
    }

    /**
     * Only stores the flag, which render reads each frame.
     */
    var isPaused: Boolean
        get() = paused
        set(value) {
            paused = value
        }

    // Converts the screen bounds into stage units and applies them to the root.
    private fun applyViewport(bounds: Rect) {
        // Does nothing before attach, but setBounds has already stored the rectangle, so resize
        // applies it later.
        val surface = surface ?: return
        val top = surface.getScrollProgress(bounds.top.toFloat())
        val height = surface.getScrollProgress(bounds.height().toFloat())
        val left = surface.getScrollProgress(bounds.left.toFloat())
        val width = surface.getScrollProgress(bounds.width().toFloat())
        surface.getRoot().setY(top)
        surface.getRoot().setHeight(height)
        surface.getRoot().setX(left)
        surface.getRoot().setWidth(width)
        updateSpinePosition()
    }

    private fun setSpine(actor: SpineCharacterActor?) {
        // Setting the same instance again returns early, so its loop is not restarted.
        if (spineActor == actor) {
            return
        }
        spineActor?.activate()
        // Removes every child of the root, not only the previous actor, then adds the new actor,
        // sizes it and starts it looping.
        surface?.getRoot()?.clearChildren()
        spineActor = actor
        actor?.let { spineActor ->
            surface?.addActor(spineActor)
            updateSpinePosition()
            spineActor.loop = true
            spineActor.startLoop()
        }
    }

    fun setBounds(rect: Rect) {
        // Kept so that resize can apply the rectangle again.
        bounds = rect
        applyViewport(rect)
    }
}
