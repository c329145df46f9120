package app.clothing.preview

import android.graphics.Bitmap
import app.action.EditorActor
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
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.math.Affine2
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.utils.Pools
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.rx.HandlerScheduler
import com.evneren.lib.gdx.utils.framebuffer.FrameBufferHolder
import com.evneren.lib.gdx.utils.framebuffer.capture
import exception.ResourceException
import gl.GdxGl
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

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
     * Copied once when the object is built, so changing defaultCapturing afterwards does not
     * affect this field.
     */
    private var capturing = defaultCapturing

    private var renderOrder = 2

    /**
     * Created lazily once layerRenderer has a texture, and cached afterwards. It stays null until
     * then, and every caller treats null as not ready.
     */
    override fun getFrameBuffer(): FrameBufferHolder? {
        return frameBuffer ?: run {
            val texture = layerRenderer?.getTexture()
            if (texture != null) {
                frameBuffer = FrameBufferHolder(texture.onErrorReturnItem(), texture.d0(), width, height)
            }
            frameBuffer
        }
    }

    fun createEntityActor(metaData: MetaData?): EditorActor {
        // Only ClothingItemData is supported; any other type, or null, throws.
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

    override fun initState() {
        layerRenderer = MediaDrawer(assetManager)
        super.initState()
    }

    /**
     * A disposed element skips the reset, the child activation and the buffer disposal, but
     * super.activate() still runs.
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
            getFrameBuffer()?.dispose2()
        }
        super.activate()
    }

    /**
     * True only while captureFrame renders, because it sets capturing around that single render.
     */
    override fun isReadyChain(): Boolean {
        return capturing
    }

    /**
     * Pending layout or data changes fail first. getFrameBuffer() may create the buffer during
     * this check. Only AsyncLoadable children are checked; other children count as ready.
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
            // end() must follow begin() even after the break.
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
     * Existing children are reused when their data equals an entity, and the rest are created. If
     * entities repeat, the first use takes the old actor and later ones get new actors. If two
     * children share data, the later one replaces the earlier one in the map.
     */
    override fun refreshLayout() {
        super.refreshLayout()
        val actorMap = LinkedHashMap<MetaData, EditorActor>()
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

        data.entities.forEach {
            addChild(actorMap.remove(it) ?: createEntityActor(it))
        }
        // Children whose data left data.entities are not added back; they are only activated.
        actorMap.values.forEach {
            if (it is Actionable) {
                it.activate()
            }
        }
    }

    override fun refreshFromData() {
        super.refreshFromData()
        layerRenderer?.let {
            it.setFlipped(data.flipped)
            // A null path keeps the previously set texture path.
            data.tTextureFilePath?.let { path -> it.setTexturePath(path) }
        }
    }

    override fun draw(renderer: ShapeBatch, parentAlpha: Float, x: Float, y: Float, force: Boolean) {
        // The packed color is restored in finally, so the tint applied below never outlives this
        // call, even on an exception.
        val packedColor = renderer.getPackedColor()
        try {
            backgroundColor?.let {
                Color.a(tintColor, parentAlpha)
                renderer.setPackedColor(tintColor.d(it).l())
            }
            // Channel and layer are reset to 0 before every draw so that state left by an earlier
            // frame is not reused.
            clothingBatch.setChannel(0)
            clothingBatch.setLayer(0) // reset
            // shouldSkipRender() gates only this pass; the offscreen pass below still draws
            // whenever a frame buffer exists.
            if (!shouldSkipRender()) {
                layerRenderer?.draw(this, renderer, parentAlpha, x, y, force)
            }
            renderer.flush()
            getFrameBuffer()?.let { frameBufferHolder ->
                val frameBuffer = frameBufferHolder.getFrameBuffer()
                val frameBufferBinder = frameBufferHolder.getGlEnvBuffers()

                // frame buffer
                GdxGl.g.o(36006, frameBufferBinder.getFramebufferBinding())
                val oldFramebuffer = frameBufferBinder.getFramebufferBinding().get(0)

                // viewport
                GdxGl.g.o(2978, frameBufferBinder.getViewport())
                val viewportX = frameBufferBinder.getViewport().get(0)
                val viewportY = frameBufferBinder.getViewport().get(1)
                val viewportWidth = frameBufferBinder.getViewport().get(2)
                val viewportHeight = frameBufferBinder.getViewport().get(3)

                // texture
                GdxGl.g.o(34016, frameBufferBinder.getFramebufferBinding())
                val oldTexture = frameBufferBinder.getFramebufferBinding().get(0)

                // bind frame buffer
                if (oldFramebuffer != frameBuffer.handle()) {
                    frameBuffer.bind()
                }

                // active texture
                GdxGl.g.f(33984)

                // apply projection matrix
                val matrixHolder = frameBufferHolder.getRenderState()
                val scaleX = frameBufferHolder.getScaleX()
                val scaleY = frameBufferHolder.getScaleY()
                val oldProjectionMatrix = renderer.getProjectionMatrix()
                val oldTransformMatrix = renderer.getTransformMatrix()
                val projectionMatrix = Pools.e(Matrix4::class.java)
                val pos = Pools.e(Vector3::class.java)
                val dir = Pools.e(Vector3::class.java)
                val up = Pools.e(Vector3::class.java)
                val tmp = Pools.e(Vector3::class.java)
                val viewMatrix = Pools.e(Matrix4::class.java)
                // Centred ortho box plus a camera at (scaleX/2, scaleY/2) looking down +z with up
                // (0,-1,0) maps 0..scaleX by 0..scaleY with y flipped. For example, 100x50 gives a
                // box of -50..50 by -25..25 around (50,25), so the view covers 0..100 by 0..50.
                projectionMatrix.setToOrtho(-scaleX / 2f, scaleX / 2f, -scaleY / 2f, scaleY / 2f, 0f, 100f)
                pos.set(scaleX / 2f, scaleY / 2f, 0f)
                up.set(0f, -1f, 0f)
                dir.set(0f, 0f, 1f)
                viewMatrix.setToLookAt(pos, tmp.set(pos).add(dir), up)
                // The static Matrix4.mul writes the product into projectionMatrix's array, so
                // projectionMatrix holds projection times view from here on.
                Matrix4.mul(projectionMatrix.`val`, viewMatrix.`val`)
                val transformMatrix = Pools.e(Matrix4::class.java)
                val flip = Pools.e(Affine2::class.java)
                // Translating by (scaleX/2, scaleY/2) with rotation 0 and scale 1, then by the
                // negative, leaves identity. For 100x50 that is +50,+25 then -50,-25. When both
                // halves are 0 the back-translation is skipped because it would change nothing.
                flip.setToTrnRotScl(scaleX / 2f, scaleY / 2f, 0.0f, 1.0f, 1.0f)
                if (scaleX / 2f != 0.0f || scaleY / 2f != 0f) {
                    flip.translate(-(scaleX / 2f), -(scaleY / 2f))
                }
                transformMatrix.set(flip)
                // The previous matrices are copied into the holder before the renderer's matrices
                // are replaced, and they are restored from these copies. Keep the copy ahead of
                // the set calls.
                matrixHolder.getProjection().set(oldProjectionMatrix)
                matrixHolder.getTransform().set(oldTransformMatrix)
                val oldMatrixHolder = matrixHolder.getProjection()
                val oldMatrixHolder1 = matrixHolder.getTransform()
                renderer.setProjectionMatrix(projectionMatrix)
                renderer.setTransformMatrix(transformMatrix)

                val propertiesCache = saveProperties()
                // new mode
                renderer.setBlendFunctionSeparate(
                        770,
                        771,
                        1,
                        0
                )
                // render
                layerRenderer?.draw(this, renderer, parentAlpha, x, y, force)
                renderer.flush()
                // recovery
                renderer.setBlendFunctionSeparate(
                        770,
                        771,
                        0,
                        1
                )
                restoreProperties(propertiesCache)
                afterRender()
                renderer.setProjectionMatrix(oldMatrixHolder)
                renderer.setTransformMatrix(oldMatrixHolder1)
                // Each of the eight objects taken from Pools above is passed back here. Keep this
                // list matched when adding or removing pooled temporaries.
                Pools.a(projectionMatrix)
                Pools.a(pos)
                Pools.a(dir)
                Pools.a(up)
                Pools.a(tmp)
                Pools.a(viewMatrix)
                Pools.a(flip)
                Pools.a(transformMatrix)
                // rollback frame buffer
                if (oldFramebuffer != frameBuffer.handle()) {
                    frameBuffer.unbind()
                }
                // rollback frame buffer
                GdxGl.g.o(36006, frameBufferBinder.getFramebufferBinding())
                if (oldFramebuffer != frameBufferBinder.getFramebufferBinding().get(0)) {
                    GdxGl.g.r(36160, oldFramebuffer)
                    GdxGl.g.F(viewportX, viewportY, viewportWidth, viewportHeight)
                }
                // rollback active texture
                GdxGl.g.o(34016, frameBufferBinder.getFramebufferBinding())
                if (oldTexture != frameBufferBinder.getFramebufferBinding().get(0)) {
                    GdxGl.g.f(oldTexture)
                }
                // The batch is ended around the raw GL copy below and begun again only if it was
                // drawing before.
                val drawing = renderer.isDrawing()
                if (drawing) {
                    renderer.end()
                }

                // copy the offscreen result into the output frame buffer

                val glFrameBuffer = frameBufferHolder.getOutputFrameBuffer()
                val rollbackBuffer = frameBufferHolder.getGlEnvBuffers()
                // frame buffer
                GdxGl.g.o(36006, rollbackBuffer.getFramebufferBinding())
                val oldFramebuffer2 = rollbackBuffer.getFramebufferBinding().get(0)

                // viewport
                GdxGl.g.o(2978, rollbackBuffer.getViewport())
                val ox = rollbackBuffer.getViewport().get(0)
                val oy = rollbackBuffer.getViewport().get(1)
                val ow = rollbackBuffer.getViewport().get(2)
                val oh = rollbackBuffer.getViewport().get(3)

                // texture
                GdxGl.g.o(34016, rollbackBuffer.getFramebufferBinding())
                val oldTexture2 = rollbackBuffer.getFramebufferBinding().get(0)

                // bind frame buffer
                if (oldFramebuffer2 != glFrameBuffer.handle()) {
                    glFrameBuffer.bind()
                }

                GdxGl.g.a(3042)
                // blend mode
                GdxGl.g.o0(770,
                        771,
                        1,
                        0)
                GdxGl.g.L(Color.k.a,
                        Color.k.b,
                        Color.k.c,
                        Color.k.d)
                GdxGl.g.s(16384)
                // render to texture fbo
                GdxGl.g.f(33984)

                val colorTexture = frameBufferHolder.getFrameBuffer().getTexture() as Texture
                colorTexture.D()
                frameBufferHolder.getShader().D()
                // Sampler 0 matches the texture unit selected just above.
                frameBufferHolder.getShader().p0("u_texture", 0)
                frameBufferHolder.getMesh().Z(frameBufferHolder.getShader(), 4)

                // rollback frame buffer
                if (oldFramebuffer2 != glFrameBuffer.handle()) {
                    glFrameBuffer.unbind()
                }

                // rollback frame buffer
                GdxGl.g.o(36006, rollbackBuffer.getFramebufferBinding())
                if (oldFramebuffer2 != rollbackBuffer.getFramebufferBinding().get(0)) {
                    GdxGl.g.r(36160, oldFramebuffer2)
                    GdxGl.g.F(ox, oy, ow, oh)
                }
                // rollback active texture
                GdxGl.g.o(34016, rollbackBuffer.getFramebufferBinding())
                if (oldTexture2 != rollbackBuffer.getFramebufferBinding().get(0)) {
                    GdxGl.g.f(oldTexture2)
                }

                if (drawing) {
                    renderer.begin()
                }

                colorTexture.H()
            }
        } finally {
            renderer.setPackedColor(packedColor)
        }
    }

    /**
     * The batch switch is undone in finally. The frame buffer is bound and cleared before the
     * children draw, so each draw starts from an empty buffer.
     */
    override fun drawInternal(renderer: ShapeBatch, x: Float, y: Float, force: Boolean) {
        try {
            renderer.switchBatch(clothingBatch)
            getFrameBuffer()?.let {
                clothingBatch.bindFrameBuffer(it)
                it.clear(Color.k)
            }
            super.drawInternal(renderer, x, y, force)
            clothingBatch.setLayer(0)
            clothingBatch.setChannel(0)
        } finally {
            renderer.syncBatch()
        }
    }

    override fun getRenderMode(): Int = renderOrder

    companion object {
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

        private fun captureFrame(
                preview: ClothingPreview2,
                holder: FrameBufferHolder
        ): Triple<kotlin.ByteArray, kotlin.Int, kotlin.Int> {
            val renderer = preview.renderer
            // The renderer is begun and ended here only when it was not already drawing, so a
            // caller's batch state is preserved.
            val drawing = renderer.isDrawing()
            if (!drawing) {
                renderer.begin()
            }
            // Capturing is true only during this forced render at full alpha and the origin, and
            // it is cleared before the pixels are read.
            preview.setCapturing(true)
            preview.render(renderer, 1f, 0f, true)
            preview.setCapturing(false)
            val result = holder.capture()
            if (!drawing) {
                renderer.end()
            }
            return result
        }

        private fun toBitmap(result: Triple<ByteArray, kotlin.Int, kotlin.Int>): Bitmap {
            return PixelConverter.toBitmap(result.first, result.second, result.third)
        }
    }

    /**
     * Steps run in order: createLoader, wait until the preview is ready, capture the frame, then
     * convert the pixels to a Bitmap.
     */
    fun loadPreviewBitmap(scheduler: HandlerScheduler): Observable<Bitmap> {
        val preview = this
        return createLoader(scheduler)
                .flatMap { ready -> waitForCapture(scheduler, preview, ready) }
                .map { holder -> captureFrame(preview, holder) }
                .observeOn(Schedulers.io())
                .map { result -> toBitmap(result) }
    }
}
