/*
 * A clipped, touch-enabled container that shows a character in a centred square. It holds a
 * placeholder image, an optional CharacterSpineActor for spine characters, and a current actor set
 * from outside. Layout sizes each child to min(width, height) and centres it, shifted by
 * horizontalOffset. Zoom animates the children to 2.5x scale, and a shadow texture is drawn over
 * the top while zoomed. Replaced actors have activate() called on them.
 */
package com.valtevex.avacut.character.gallery

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import app.actor.BaseCaptureActor as BaseActor
import app.actor.BaseCaptureActor
import app.actor.CachedImageActor
import app.actor.AsyncLoadable
import android.opengl.GLES20
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.gdx.SpineCharacterActor
import com.badlogic.gdx.graphics.Texture
import com.evneren.lib.gdx.RxAssetManager
import app.render.ShapeBatch

class CharacterStage(assetManager: RxAssetManager, renderer: ShapeBatch) : BaseCaptureActor(assetManager, renderer) {
    private var zoomed = false
    /**
     * Added to the centred x of every child in computeOffset; setting it triggers a fresh layout
     * through sizeChanged.
     */
    private var horizontalOffset = 0f
    private var currentActor: Actor? = null
    private var characterActor: BaseActor? = null
    /**
     * Visible from construction until beforeRender removes it; laid out the same way as the other
     * children.
     */
    private val placeholderImage = CachedImageActor(assetManager, renderer, "gallery/img_moren_512.png", 512f , 512f)

    private var shadowTexture: Texture? = null

    var selectedCharacter: CharacterInfo? = null
        private set

    override fun clipsToBounds(): Boolean = true

    init {
        setTouchable(Touchable.enabled)
        addActor(placeholderImage)
        placeholderImage.setVisible(true)
        placeholderImage.setTouchable(Touchable.disabled)
    }

    override fun clipBegin(): Boolean {
        // With unit scale the normal bounds are used. Otherwise the clip box is the scaled size
        // centred on the unscaled box: width 100 at scaleX 2 gives width 200 starting at x - 50.
        if (scaleX == 1f && scaleY == 1f) {
            return super.clipBegin()
        }
        val scaledWidth = width * scaleX
        val scaledHeight = height * scaleY
        val startX: Float = x + (width - scaledWidth) / 2
        val startY: Float = y + (height - scaledHeight) / 2
        return super.clipBegin(startX, startY, scaledWidth, scaledHeight)
    }

    override fun activate() {
        super.activate()
        setCurrentActor(null)
    }

    override fun isReady(): Boolean {
        // With no current actor the stage is never ready. An actor that is not AsyncLoadable counts as
        // ready.
        val actor = getCurrentActor() ?: return false
        return if (actor is AsyncLoadable) {
            actor.isReady()
        } else {
            true
        }
    }

    override fun beforeRender() {
        super.beforeRender()
        val c = characterActor
        // Once the current actor is ready, the spine actor is hidden so that only one of them
        // shows.
        if (c != null && c.isVisible && isReady()) {
            c.setVisible(false)
        }
        // The placeholder is dropped as soon as either actor is ready. Marking it invisible stops
        // this block from running again.
        if (c?.isReady() == true || isReady()) {
            if (placeholderImage.isVisible) {
                placeholderImage.remove()
                placeholderImage.setVisible(false)
            }
        }
    }

    override fun drawOverlay(batch: ShapeBatch, alpha: Float, parentAlpha: Float, preRenderTime: Float, loaded: Boolean) {
        super.drawOverlay(batch, alpha, parentAlpha, preRenderTime, loaded)
        val shadow = shadowTexture
        // Drawn only while zoomed. The batch is begun and ended here only if it was not already
        // drawing, and the earlier blend functions are restored afterwards for later draws.
        if (zoomed && shadow != null) {
            val origin = renderer
            val wasDrawing = origin.isDrawing
            if (!wasDrawing) origin.begin()
            val oldBlendDstFunc = origin.blendDstFunc
            val oldBlendSrcFunc = origin.blendSrcFunc
            val oldBlendDstFuncAlpha = origin.blendDstFuncAlpha
            val oldBlendSrcFuncAlpha = origin.blendSrcFuncAlpha
            // Keep what is already drawn only where the shadow texture is opaque
            origin.setBlendFunctionSeparate(GLES20.GL_ZERO, GLES20.GL_SRC_ALPHA, GLES20.GL_ZERO, GLES20.GL_SRC_ALPHA)
            // Anchored to the top edge at its native height and stretched across the full width.
            val shadowY = height - shadow.height
            origin.draw(shadow, 0f, shadowY, width, shadow.height.toFloat())
            origin.setBlendFunctionSeparate(
                oldBlendSrcFunc,
                oldBlendDstFunc,
                oldBlendSrcFuncAlpha,
                oldBlendDstFuncAlpha
            )
            if (!wasDrawing) origin.end()
        }
    }

    fun setShadowTexture(shadow: Texture?) {
        this.shadowTexture = shadow
    }

    fun setHorizontalOffset(offset: Float) {
        this.horizontalOffset = offset
        sizeChanged()
    }

    override fun sizeChanged() {
        super.sizeChanged()
        layoutActor(placeholderImage)
        layoutCurrentActor()
    }

    fun getCurrentActor(): Actor? {
        return currentActor
    }

    fun setCurrentActor(actor: Actor?) {
        // Setting the same actor again does nothing; otherwise the outgoing BaseActor is activated
        // before it is replaced.
        if (currentActor == actor) return
        (currentActor as? BaseActor)?.activate()
        currentActor = actor
        actor?.setTouchable(Touchable.disabled)
        layoutCurrentActor()
        // A new actor has to pick up the zoom state; in zoomed mode applyZoom animates both actors
        // to the focus transform.
        if (zoomed) {
            applyZoom()
        }
        // A spine current actor makes the character actor visible again, until beforeRender hides
        // it once more when the new actor is ready.
        if (actor is SpineCharacterActor) {
            characterActor?.setVisible(true)
        }
    }

    private fun layoutCurrentActor() {
        layoutCharacterActor()
        val actor = currentActor ?: return
        layoutActor(actor)
    }

    private fun layoutActor(actor: Actor) {
        val side = kotlin.math.min(width, height)
        actor.setSize(side, side)
        val center = computeOffset(actor)
        actor.setPosition(center.first, center.second)
    }

    /**
     * Example: a stage of 800x600 with a 600x600 child and an offset of 20 gives x = 100 + 20 =
     * 120 and y = 0.
     */
    fun computeOffset(actor: Actor): Pair<Float, Float> {
        val centerX = (width - actor.width) / 2f + horizontalOffset
        val centerY = (height - actor.height) / 2
        return centerX to centerY
    }

    fun setCharacterActor(actor: BaseActor?) {
        val previous = characterActor
        // The old actor is detached and activated only when a different actor, or null, replaces
        // it.
        if (previous != null && previous != actor) {
            previous.remove()
            previous.activate()
        }
        characterActor = actor
        layoutCharacterActor()
        characterActor?.run {
            this@CharacterStage.addActor(this)
            setVisible(true)
            setTouchable(Touchable.disabled)
        }
    }

    private fun layoutCharacterActor() {
        characterActor?.run {
            layoutActor(this)
        }
    }

    fun setCharacter(character: CharacterInfo?) {
        selectedCharacter = character
        // Only spine characters get an actor; any other character, or null, clears the character
        // actor.
        val actor = if (character != null && character.isSpineCharacter()) {
            CharacterSpineActor(assetManager, renderer).apply {
                setCharacter(character)
            }
        } else {
            null
        }
        setCharacterActor(actor)
    }

    private fun applyZoom() {
        if (!zoomed) {
            // Visible actors animate over 0.3 seconds, while invisible ones jump at once with
            // duration 0.
            val computeZoomInActor: (Actor) -> Unit = { actor: Actor ->
                val (offsetX, offsetY) = computeOffset(actor)
                val duration = if (actor.isVisible) 0.3f else 0f
                actor.addAction(Actions.scaleTo(1f, 1f, duration))
                actor.addAction(Actions.moveTo(offsetX, offsetY, duration))
            }
            characterActor?.let(computeZoomInActor)
            currentActor?.let(computeZoomInActor)
        } else {
            // Scales to 2.5 and keeps x. The target y is height * 1.4 / 2, so a 400-high actor
            // moves to y = 280.
            val focusZoomAction: (Actor) -> Unit = { actor: Actor ->
                val duration = if (actor.isVisible) 0.3f else 0f
                actor.addAction(
                    Actions.scaleTo(
                        2.5f,
                        2.5f,
                        duration
                    )
                )
                actor.addAction(
                    Actions.moveTo(
                        actor.x,
                        actor.height * (2.5f - 1 - 0.1f) / 2,
                        duration
                    )
                )
            }
            characterActor?.let(focusZoomAction)
            currentActor?.let(focusZoomAction)
        }
    }

    fun setZoomed(zoomed: Boolean) {
        // Repeating the current state does nothing, so zoom actions are not queued twice.
        if (zoomed == this.zoomed) return
        this.zoomed = zoomed
        applyZoom()
    }

    fun isZoomed(): Boolean {
        return zoomed
    }

}
