/*
 * Renders a clothing part and its item layers into an offscreen frame buffer and turns that image
 * into an Android Bitmap. The element keeps one child actor per entity of its PartEntityData and
 * draws them through a shared ClothingBatch bound to a FrameBufferHolder that is built on first
 * use. Each draw runs the layer drawer on screen unless capturing, then again into the offscreen
 * buffer with its own projection, then copies that buffer's color texture into the holder's output
 * buffer. Around both passes it saves and restores the GL framebuffer binding, viewport and active
 * texture. loadPreviewBitmap polls until everything reports ready, draws once in capture mode,
 * reads the pixels back and converts them on an I/O thread.
 */
package app.clothing.preview

import android.graphics.Bitmap
import com.badlogic.gdx.scenes.scene2d.Actor
import app.actor.Actionable
import app.actor.AsyncLoadable
import app.actor.ReadinessChain
import app.graphics.PixelConverter
import app.render.MediaDrawer
import app.render.ShapeBatch
import app.scene.element.DataElement
import app.scene.element.DataHolder
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import cn.sydelia.android.character.clothing.editor.data.PartEntityData
import cn.sydelia.android.creation.core.meta.MetaData
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.glutils.FrameBuffer
import com.badlogic.gdx.math.Affine2
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.utils.Pools
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.rx.HandlerScheduler
import com.evneren.lib.gdx.utils.framebuffer.FrameBufferHolder
import exception.ResourceException
import com.badlogic.gdx.Gdx
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * A data element whose children are the part's entity actors; as a ReadinessChain it reports its
 * capture flag.
 */
class ClothingPreview2(
        assetManager: RxAssetManager,
        renderer: ShapeBatch,
        private val clothingBatch: ClothingBatch,
        data: PartEntityData
) : DataElement<PartEntityData>(assetManager, renderer, data), ReadinessChain {
    private var backgroundColor: Color? = null
    private var layerRenderer: MediaDrawer? = null
    private var frameBuffer: FrameBufferHolder? = null
    var defaultCapturing = false
    /**
     * Read from defaultCapturing once, at construction, when that is still false, so later changes
     * to defaultCapturing never reach this flag.
     */
    private var capturing = defaultCapturing

    /**
     * Returned unchanged by getRenderMode.
     */
    private var renderOrder = 2

    /**
     * Builds the holder on first use from the drawer texture's size and this element's width and
     * height. It returns null while the drawer has no texture, so isReady stays false and draw
     * skips the offscreen passes until the source has loaded.
     */
    fun getFrameBuffer(): FrameBufferHolder? {
        return frameBuffer ?: run {
            val texture = layerRenderer?.getTexture()
            if (texture != null) {
                frameBuffer = FrameBufferHolder(texture.width, texture.height, width, height)
            }
            frameBuffer
        }
    }

    /**
     * Only ClothingItemData becomes a ClothingLayer; any other type, or null, throws
     * IllegalArgumentException, which aborts refreshLayout.
     */
    fun createEntityActor(metaData: MetaData?): Actor {
        return when (metaData) {
            is ClothingItemData -> ClothingLayer(assetManager, renderer, metaData)
            else -> throw IllegalArgumentException("unsupported meta type")
        }
    }

    override fun setCapturing(capturing: Boolean) {
        this.capturing = capturing
    }

    fun setBackgroundColor(color: Color?) {
        backgroundColor = color
    }

    /**
     * refreshFromData and draw touch the drawer only when it is non-null, so anything they do
     * before this call skips it.
     */
    override fun initState() {
        layerRenderer = MediaDrawer(assetManager)
        super.initState()
    }

    /**
     * Resets the drawer and activates every Actionable child, then drops the frame buffer so the
     * next getFrameBuffer builds a new one from the current texture and size. A disposed element
     * only runs the base activate.
     */
    override fun activate() {
        if (!isDisposed) {
            layerRenderer?.reset()
            if (children.size > 0) {
                val actors = children.begin()
                for (i in 0 until children.size) {
                    val actor = actors[i]
                    if (actor is Actionable) {
                        actor.activate()
                    }
                }
                children.end()
            }
            getFrameBuffer()?.dispose()
            frameBuffer = null
        }
        super.activate()
    }

    /**
     * True only while a capture draw is in progress.
     */
    override fun isReadyChain(): Boolean {
        return capturing
    }

    /**
     * The on-screen pass is skipped while capturing: only the offscreen buffer is read then.
     */
    private fun shouldSkipRender(): Boolean = isReadyChain()

    /**
     * The offscreen pass moved this element and put it back (saveProperties/restoreProperties),
     * restoring the data's change times too; those writes are its own, not outside changes.
     */
    private fun afterRender() {
        lastDataSyncTime = metaData.lastChangedTime
    }

    /**
     * Ready only when layout and data are unchanged, the drawer is ready, a frame buffer exists
     * and no AsyncLoadable child is still loading. The loop stops at the first child that is not
     * ready; with no children the first three checks decide.
     */
    override fun isReady(): Boolean {
        if (hasChildrenLayoutChanged() || hasDataChanged()) {
            return false
        }
        if (layerRenderer?.isReady() != true) {
            return false
        }
        if (getFrameBuffer() == null) {
            return false
        }
        return if (children.size > 0) {
            var childrenReady = true
            val actors = children.begin()
            for (i in 0 until children.size) {
                val actor = actors[i]
                if (actor is AsyncLoadable && !actor.isReady()) {
                    childrenReady = false
                    break
                }
            }
            children.end()
            childrenReady
        } else {
            true
        }
    }

    /**
     * Rebuilds the child list in the order of data.entities, reusing the actor already bound to an
     * equal data object and creating one only for new entities.
     */
    override fun refreshLayout() {
        super.refreshLayout()
        // Keyed by each child's data; if two children hold equal data, the later one overwrites
        // the earlier, which is then neither re-added nor activated.
        val actorMap = LinkedHashMap<MetaData, Actor>()
        if (children.size > 0) {
            val actors = children.begin()
            for (i in 0 until children.size) {
                val actor = actors[i]
                if (actor is DataHolder<*>) {
                    actorMap[actor.getData() as MetaData] = actor
                }
            }
            children.end()
            clearChildren()
        }

        (data as PartEntityData).entities.forEach {
            // remove lets each old actor be reused once: with two equal entities, the first takes
            // the old actor and the second gets a new one from createEntityActor.
            addActor(actorMap.remove(it) ?: createEntityActor(it))
        }
        // What is left belongs to entities no longer in the data; these actors are not re-added,
        // only activated.
        actorMap.values.forEach {
            if (it is Actionable) {
                it.activate()
            }
        }
    }

    /**
     * Pushes the flip flag to the drawer and, when a texture path is set, the source; with a null
     * path the previous source stays.
     */
    override fun refreshFromData() {
        super.refreshFromData()
        layerRenderer?.let {
            it.setFlipped(data.flipped)
            (data as PartEntityData).tTextureFilePath?.let { path -> it.setSource(path) }
        }
    }

    /**
     * Draws in up to three passes: the drawer on screen, the drawer again into the holder's
     * offscreen buffer, then a full copy of that buffer's color texture into the holder's output
     * buffer. Without a frame buffer only the first pass runs.
     */
    override fun draw(renderer: ShapeBatch, parentAlpha: Float, x: Float, y: Float, force: Boolean) {
        // Saved so the background tint below is undone in the finally block, even when a pass
        // throws.
        val packedColor = renderer.getPackedColor()
        try {
            backgroundColor?.let {
                Color.abgr8888ToColor(tintColor, parentAlpha)
                renderer.setPackedColor(tintColor.mul(it).toFloatBits())
            }
            clothingBatch.setChannel(0)
            clothingBatch.setLayer(0) // reset
            if (!shouldSkipRender()) {
                layerRenderer?.draw(this, renderer, parentAlpha, x, y, force)
            }
            // Flushed so everything queued for the current target is drawn before the framebuffer
            // binding changes.
            renderer.flush()
            getFrameBuffer()?.let { frameBufferHolder ->
                val frameBuffer = frameBufferHolder.frameBuffer
                val frameBufferBinder = frameBufferHolder.glEnvBuffers

                // frame buffer
                Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, frameBufferBinder.framebufferBinding)
                val oldFramebuffer = frameBufferBinder.framebufferBinding.get(0)

                // viewport
                Gdx.gl.glGetIntegerv(GL20.GL_VIEWPORT, frameBufferBinder.viewport)
                val viewportX = frameBufferBinder.viewport.get(0)
                val viewportY = frameBufferBinder.viewport.get(1)
                val viewportWidth = frameBufferBinder.viewport.get(2)
                val viewportHeight = frameBufferBinder.viewport.get(3)

                // texture
                Gdx.gl.glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, frameBufferBinder.framebufferBinding)
                // The buffer that held the framebuffer binding is reused for the active texture
                // query, which is why the binding was copied to oldFramebuffer first.
                val oldTexture = frameBufferBinder.framebufferBinding.get(0)

                // bind frame buffer
                if (oldFramebuffer != frameBuffer.framebufferHandle) {
                    // Binding only when it differs means the matching unbind below runs only if
                    // this pass did the bind.
                    frameBuffer.bind()
                }

                // active texture
                Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0)

                // apply projection matrix
                val matrixHolder = frameBufferHolder.renderState
                val scaleX = frameBufferHolder.scaleX
                val scaleY = frameBufferHolder.scaleY
                val oldProjectionMatrix = renderer.getProjectionMatrix()
                val oldTransformMatrix = renderer.getTransformMatrix()
                val projectionMatrix = Pools.obtain(Matrix4::class.java)
                val pos = Pools.obtain(Vector3::class.java)
                val dir = Pools.obtain(Vector3::class.java)
                val up = Pools.obtain(Vector3::class.java)
                val tmp = Pools.obtain(Vector3::class.java)
                val viewMatrix = Pools.obtain(Matrix4::class.java)
                // Projection times view maps 0..scaleX by 0..scaleY onto clip space with y
                // flipped. For scaleX 2 and scaleY 4 the eye sits at (1, 2), looking along +z with
                // up -y, so the point (0, 0) lands at clip (-1, 1).
                projectionMatrix.setToOrtho(-scaleX / 2f, scaleX / 2f, -scaleY / 2f, scaleY / 2f, 0f, 100f)
                pos.set(scaleX / 2f, scaleY / 2f, 0f)
                up.set(0f, -1f, 0f)
                dir.set(0f, 0f, 1f)
                viewMatrix.setToLookAt(pos, tmp.set(pos).add(dir), up)
                // The product is written back into projectionMatrix, which holds projection × view
                // from here on.
                Matrix4.mul(projectionMatrix.`val`, viewMatrix.`val`)
                val transformMatrix = Pools.obtain(Matrix4::class.java)
                val flip = Pools.obtain(Affine2::class.java)
                // Translating by half the size and then back by the same amount leaves the
                // identity, so the offscreen pass draws with no extra transform. With both sizes 0
                // the translate is skipped and the result is still the identity.
                flip.setToTrnRotScl(scaleX / 2f, scaleY / 2f, 0.0f, 1.0f, 1.0f)
                if (scaleX / 2f != 0.0f || scaleY / 2f != 0f) {
                    flip.translate(-(scaleX / 2f), -(scaleY / 2f))
                }
                transformMatrix.set(flip)
                // Copies of the renderer's current matrices are kept in the holder's render state
                // and used to put them back after the pass.
                matrixHolder.projection.set(oldProjectionMatrix)
                matrixHolder.transform.set(oldTransformMatrix)
                val oldMatrixHolder = matrixHolder.projection
                val oldMatrixHolder1 = matrixHolder.transform
                renderer.setProjectionMatrix(projectionMatrix)
                renderer.setTransformMatrix(transformMatrix)

                // The blend call below uses GL_ONE and GL_ZERO (1 and 0) for alpha, so the
                // buffer's alpha becomes the source alpha instead of accumulating. The recovery
                // call keeps the destination alpha with GL_ZERO and GL_ONE.
                val propertiesCache = saveProperties()
                // new mode
                renderer.setBlendFunctionSeparate(
                        GL20.GL_SRC_ALPHA,
                        GL20.GL_ONE_MINUS_SRC_ALPHA,
                        1,
                        0
                )
                // render
                layerRenderer?.draw(this, renderer, parentAlpha, x, y, force)
                // Flushed before the blend function changes back, so the queued offscreen sprites
                // are drawn with the replace-alpha mode.
                renderer.flush()
                // recovery
                renderer.setBlendFunctionSeparate(
                        GL20.GL_SRC_ALPHA,
                        GL20.GL_ONE_MINUS_SRC_ALPHA,
                        0,
                        1
                )
                restoreProperties(propertiesCache)
                afterRender()
                renderer.setProjectionMatrix(oldMatrixHolder)
                renderer.setTransformMatrix(oldMatrixHolder1)
                // Every pooled matrix, vector and affine goes back to Pools here and must not be
                // used after this point.
                Pools.free(projectionMatrix)
                Pools.free(pos)
                Pools.free(dir)
                Pools.free(up)
                Pools.free(tmp)
                Pools.free(viewMatrix)
                Pools.free(flip)
                Pools.free(transformMatrix)
                // rollback frame buffer
                if (oldFramebuffer != frameBuffer.framebufferHandle) {
                    FrameBuffer.unbind()
                }
                // rollback frame buffer
                Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, frameBufferBinder.framebufferBinding)
                // The binding is read again, and the old framebuffer and viewport are restored
                // only if they still differ, for instance when oldFramebuffer was not the default
                // one that FrameBuffer.unbind switches to.
                if (oldFramebuffer != frameBufferBinder.framebufferBinding.get(0)) {
                    Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, oldFramebuffer)
                    Gdx.gl.glViewport(viewportX, viewportY, viewportWidth, viewportHeight)
                }
                // rollback active texture
                Gdx.gl.glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, frameBufferBinder.framebufferBinding)
                if (oldTexture != frameBufferBinder.framebufferBinding.get(0)) {
                    Gdx.gl.glActiveTexture(oldTexture)
                }
                // The copy pass issues raw GL calls and draws a mesh with its own shader, so an
                // open batch is ended first and reopened afterwards.
                val drawing = renderer.isDrawing()
                if (drawing) {
                    renderer.end()
                }

                // copy the offscreen result into the output frame buffer

                val glFrameBuffer = frameBufferHolder.outputFrameBuffer
                val rollbackBuffer = frameBufferHolder.glEnvBuffers
                // frame buffer
                Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, rollbackBuffer.framebufferBinding)
                val oldFramebuffer2 = rollbackBuffer.framebufferBinding.get(0)

                // viewport
                Gdx.gl.glGetIntegerv(GL20.GL_VIEWPORT, rollbackBuffer.viewport)
                val ox = rollbackBuffer.viewport.get(0)
                val oy = rollbackBuffer.viewport.get(1)
                val ow = rollbackBuffer.viewport.get(2)
                val oh = rollbackBuffer.viewport.get(3)

                // texture
                Gdx.gl.glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, rollbackBuffer.framebufferBinding)
                val oldTexture2 = rollbackBuffer.framebufferBinding.get(0)

                // bind frame buffer
                if (oldFramebuffer2 != glFrameBuffer.framebufferHandle) {
                    glFrameBuffer.bind()
                }

                // Alpha again uses GL_ONE and GL_ZERO, and clearing to transparent first leaves
                // only the copied image in the output.
                Gdx.gl.glEnable(GL20.GL_BLEND)
                // blend mode
                Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA,
                        GL20.GL_ONE_MINUS_SRC_ALPHA,
                        1,
                        0)
                Gdx.gl.glClearColor(Color.CLEAR.r,
                        Color.CLEAR.g,
                        Color.CLEAR.b,
                        Color.CLEAR.a)
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
                // render to texture fbo
                Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0)

                // The offscreen color texture goes to unit 0, matching the u_texture sampler, and
                // the holder's mesh draws it as triangles into the output buffer.
                val colorTexture = frameBufferHolder.frameBuffer.colorBufferTexture
                colorTexture.bind()
                frameBufferHolder.shader.bind()
                frameBufferHolder.shader.setUniformi("u_texture", 0)
                frameBufferHolder.mesh.render(frameBufferHolder.shader, GL20.GL_TRIANGLES)

                // rollback frame buffer
                if (oldFramebuffer2 != glFrameBuffer.framebufferHandle) {
                    FrameBuffer.unbind()
                }

                // rollback frame buffer
                Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, rollbackBuffer.framebufferBinding)
                if (oldFramebuffer2 != rollbackBuffer.framebufferBinding.get(0)) {
                    Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, oldFramebuffer2)
                    Gdx.gl.glViewport(ox, oy, ow, oh)
                }
                // rollback active texture
                Gdx.gl.glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, rollbackBuffer.framebufferBinding)
                if (oldTexture2 != rollbackBuffer.framebufferBinding.get(0)) {
                    Gdx.gl.glActiveTexture(oldTexture2)
                }

                if (drawing) {
                    renderer.begin()
                }

                colorTexture.textureObjectHandle
            }
        } finally {
            renderer.setPackedColor(packedColor)
        }
    }

    /**
     * Routes the children through clothingBatch, bound to the frame buffer, which is cleared to
     * transparent before the base class draws them. syncBatch in finally runs even when drawing
     * throws.
     */
    override fun drawInternal(renderer: ShapeBatch, x: Float, y: Float, force: Boolean) {
        try {
            renderer.switchBatch(clothingBatch)
            getFrameBuffer()?.let {
                clothingBatch.bindFrameBuffer(it)
                it.clear(Color.CLEAR)
            }
            super.drawInternal(renderer, x, y, force)
            // Layer and channel end at 0, the same values draw sets before its passes.
            clothingBatch.setLayer(0)
            clothingBatch.setChannel(0)
        } finally {
            renderer.syncBatch()
        }
    }

    override fun getRenderMode(): Int = renderOrder

    companion object {
        /**
         * Polls isReady every 200 ms on the given scheduler and takes the first true. If none
         * arrives within 5 seconds, timeout fails the stream with a TimeoutException. If the frame
         * buffer is gone when map runs, it fails with ResourceException.
         */
        private fun waitForCapture(
                scheduler: HandlerScheduler,
                preview: ClothingPreview2,
                ready: Boolean
        ): ObservableSource<FrameBufferHolder> {
            return Observable.interval(200L, TimeUnit.MILLISECONDS, scheduler)
                    .filter { _ -> preview.isReady() }
                    .take(1)
                    .timeout(5, TimeUnit.SECONDS)
                    .map { _ ->
                        preview.getFrameBuffer() ?: throw ResourceException(R.string.clothing_editor_error_capture_fail_cause_frame_buffer_no_ready)
                    }
        }

        /**
         * Draws the element once with capturing set, so draw skips the on-screen pass and fills
         * only the offscreen and output buffers, then reads the pixels with holder.capture. The
         * renderer is begun and ended here only when it was not already drawing.
         */
        private fun captureFrame(
                preview: ClothingPreview2,
                holder: FrameBufferHolder
        ): Triple<kotlin.ByteArray, kotlin.Int, kotlin.Int> {
            val renderer = preview.renderer
            val drawing = renderer.isDrawing()
            if (!drawing) {
                renderer.begin()
            }
            preview.setCapturing(true)
            preview.renderSafely(renderer, 1f, 0f, true)
            preview.setCapturing(false)
            val result = holder.capture()
            if (!drawing) {
                renderer.end()
            }
            return result
        }

        /**
         * Hands the pixel bytes and the two integers from capture to PixelConverter.
         */
        private fun toBitmap(result: Triple<ByteArray, kotlin.Int, kotlin.Int>): Bitmap {
            return PixelConverter.toBitmap(result.first, result.second, result.third)
        }
    }

    /**
     * Waiting and capturing run on the given scheduler; only the Bitmap conversion moves to
     * Schedulers.io(). Through flatMap, each value the loader emits starts a separate wait and
     * capture.
     */
    fun loadPreviewBitmap(scheduler: HandlerScheduler): Observable<Bitmap> {
        val preview = this
        @Suppress("UNCHECKED_CAST")
        return (createLoader(scheduler) as Observable<Boolean>)
                .flatMap { ready -> waitForCapture(scheduler, preview, ready) }
                .map { holder -> captureFrame(preview, holder) }
                .observeOn(Schedulers.io())
                .map { result -> toBitmap(result) }
    }
}
