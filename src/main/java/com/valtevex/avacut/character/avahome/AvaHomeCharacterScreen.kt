/*
 * Hosts one Spine character actor on a scrolling surface stage and keeps it in step with what
 * callers ask for. Callers set or clear character data and a paused flag. Each render frame
 * compares that data with the shown actor's data, swaps in a new actor or none, then starts or
 * stops the loop to match the flag. Skeleton load callbacks are republished as loading states
 * through a replaying subject. attach must run first, because resize and updateViewport change
 * nothing on the stage while the surface is still null.
 */
package com.valtevex.avacut.character.avahome

import android.graphics.Rect
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.gdx.SpineCharacterActor
import com.badlogic.gdx.graphics.OrthographicCamera
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.gdx.BaseScreen
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.multisurface.SurfaceStage
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import feedback.LoadingState
import app.render.ShapeBatch
import app.viewport.PageViewport
import cn.sydelia.android.character.spine.data.SpineCharacterData

class AvaHomeCharacterScreen : BaseScreen() {

    internal var surface: SurfaceStage? = null

    /**
     * This is the requested data, and only render turns it into an actor, so setCharacterData and
     * clearCharacterData take effect on the next frame.
     */
    private var characterData: SpineCharacterNode? = null
    private var characterActor: SpineCharacterActor? = null

    private var paused = false

    /**
     * A BehaviorSubject replays the latest state, so a subscriber that arrives after a load has
     * ended still sees Success or Error.
     */
    private val loadingState = BehaviorSubject.create<LoadingState>()

    /**
     * Only loads with loadFromLocalNew false reach the subject; the other kind leave the last
     * published state in place.
     */
    private val listener = object : SpineCharacterActor.SkeletonLoadListener {
        override fun onLoadStart(loadFromLocalNew: Boolean) {
            if (!loadFromLocalNew) {
                loadingState.onNext(LoadingState.Loading)
            }
        }

        override fun onLoadError(loadFromLocalNew: Boolean, errorParts: List<SpineCharacterData>) {
            if (!loadFromLocalNew) {
                loadingState.onNext(LoadingState.Error("", RuntimeException()))
            }
        }

        override fun onLoadComplete(loadFromLocalNew: Boolean) {
            LogUtils.d("onLoadSuccess")
            if (!loadFromLocalNew) {
                loadingState.onNext(LoadingState.Success)
            }
        }
    }

    override fun render(delta: Float) {
        super.render(delta)

        // Rebuild the actor whenever the requested character data differs from the shown one
        val currentCharacterData = this.characterData
        if (currentCharacterData != characterActor?.data) {
            // When both sides are null nothing changes; a new actor is built only when the
            // requested data and the shown actor's data differ.
            val characterActor = if (currentCharacterData == null) null else SpineCharacterActor(
                assetManager,
                renderer,
                currentCharacterData,
                listener
            )
            setCharacterActor(characterActor)
        }
        // A freshly added actor is already started by setCharacterActor, so if paused is set it is
        // stopped again in this same frame.
        characterActor?.let {
            if (it.animating && paused) {
                it.stopAndReset()
            } else if (!it.animating && !paused) {
                it.startLoop()
            }
        }
        surface?.setScrollPosition(delta)
    }

    override fun resize(width: Int, height: Int) {
        surface?.y = height
        surface?.x = width
        surface?.viewport?.update(width, height, true)
        updateViewport(Rect(0, 0, width, height))
    }

    override fun dispose() {
        super.dispose()
        // The actor is detached before the surface is disposed, and a failure while disposing the
        // surface is logged rather than thrown.
        setCharacterActor(null)
        try {
            surface?.dispose()
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    override fun attach(assetManager: RxAssetManager, renderer: ShapeBatch) {
        val viewport = OrthographicCamera().apply {
            // Passing true makes the camera y-down.
            setToOrtho(true)
        }
        // The stage root is sized to this fixed design space until updateViewport overrides its y
        // and height.
        val designWith = 750f
        val designHeight = 1624f
        val config = PageViewport(designWith, 0f, viewport)
        val surface = SurfaceStage(config, renderer)
        surface.actionsRequestRendering = false
        surface.root.width = designWith
        surface.root.height = designHeight
        this.surface = surface
        loadAssets(assetManager, renderer)
        super.attach(assetManager, renderer)
    }

    fun loadAssets(assetManager: RxAssetManager, renderer: ShapeBatch) {

    }

    fun setCharacterData(data: SpineCharacterNode) {
        characterData = data
    }

    fun clearCharacterData() {
        characterData = null
    }

    /**
     * Returns 0 when no actor is shown.
     */
    fun getCharacterTime() = characterActor?.animTime ?: 0f

    fun getLoadingState(): Observable<LoadingState> {
        return loadingState
    }

    fun updateViewport(rect: Rect) {
        // The rect's top and height pass through the surface's scroll progress into root
        // coordinates, and the actor is laid out again because its size follows the root height.
        val s = surface ?: return
        val progressX = s.getScrollProgress(rect.top.toFloat())
        val heightX = s.getScrollProgress(rect.height().toFloat())
        s.root.y = progressX
        s.root.height = heightX

        updateCharacterLayout()
    }

    // Square actor sized by the container height, centred horizontally and nudged slightly down
    private fun updateCharacterLayout() {
        val surface = this.surface ?: return
        characterActor?.let { characterActor ->
            characterActor.run {
                // For example, a root 750 wide and 1000 high gives a 1000 by 1000 actor with x =
                // (750 - 1000) / 2 = -125 and y = -20, before the 1.05 scale.
                setSize(surface.root.height, surface.root.height)
                x = (surface.root.width - characterActor.width) / 2
                y = -characterActor.height * 0.02f
                setScale(1.05f)
            }
        }
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    private fun setCharacterActor(characterActor: SpineCharacterActor?) {
        val currentCharacterActor = this.characterActor
        // The same instance, including null replacing null, is a no-op, so repeated calls neither
        // re-add nor restart the actor.
        if (currentCharacterActor == characterActor) return
        if (currentCharacterActor != null) {
            currentCharacterActor.let {
                surface?.root?.removeActor(it)
                it.activate()
            }
        }
        // The field is assigned before updateCharacterLayout, which reads it, so the new actor
        // gets laid out.
        this.characterActor = characterActor
        if (characterActor != null) {
            characterActor.run {
                surface?.addActor(characterActor)
                updateCharacterLayout()
                loop = true
                startLoop()
            }
        }
    }
}
