/*
 * Draws a clothing item as a scene element whose alpha comes from its data, and renders it through
 * an offscreen buffer when the active batch is a ClothingBatch that supplies one. The draw method
 * first sets the batch's mask and blend modes. It then draws straight to the current target,
 * unless the parent reports readiness. Next it redraws into the holder's framebuffer with
 * buffer-sized matrices, and copies that image into the holder's output buffer with a mesh and
 * shader. Each GL binding, viewport, active texture, matrix and batch mode it changes is read
 * first and put back afterwards.
 */
package app.clothing.preview

import app.actor.ReadinessChain
import app.render.ShapeBatch
import app.scene.element.MediaElement
import cn.sydelia.android.character.clothing.editor.data.ClothingItemData
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Affine2
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.utils.Pools
import com.evneren.lib.gdx.RxAssetManager
import com.evneren.lib.gdx.utils.framebuffer.FrameBufferHolder
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.glutils.FrameBuffer

/**
 * 装扮图层，当前 batch 提供离屏缓冲区时经缓冲区绘制。
 */
class ClothingLayer(
    assetManager: RxAssetManager,
    renderer: ShapeBatch,
    data: ClothingItemData
) : MediaElement<ClothingItemData>(assetManager, renderer, data), ReadinessChain {
    /**
     * The visible property copies this value once, at construction, when it is still false;
     * setting defaultVisible later never changes visible.
     */
    var defaultVisible = false
    @set:JvmName("setVisibleFlag") // Actor's own setVisible(boolean) has the plain JVM name
    var visible: Boolean = defaultVisible

    /**
     * 装扮图层不提供纹理路径。
     */
    override fun getTexturePath(): String? = null

    /**
     * The alpha write comes after the parent's refresh, so the item's alpha is the value left in
     * tintColor.a when this method returns.
     */
    override fun refreshFromData() {
        super.refreshFromData()
        tintColor.a = (data as ClothingItemData).alpha
    }

    /**
     * 直接委托父类绘制。
     */
    override fun drawInternal(renderer: ShapeBatch, x: Float, y: Float, highlighted: Boolean) {
        super.drawInternal(renderer, x, y, highlighted)
    }

    /**
     * The layer counts as ready exactly when its visible flag is set; a parent that is itself a
     * ReadinessChain may combine this.
     */
    override fun isReadyChain(): Boolean = this.visible

    /**
     * True while the part this layer lies on renders for a capture (its isReadyChain): the layer
     * is then drawn only through the part's offscreen buffer.
     */
    private val isMaskEnabled: Boolean
        get() = (parent as? ReadinessChain)?.isReadyChain() == true

    /**
     * The two draws below hold the same mask and blend modes. When a buffer exists, the layer can
     * be drawn twice in one call: once to the current target and once into the buffer.
     */
    override fun draw(
        renderer: ShapeBatch,
        x: Float,
        y: Float,
        scale: Float,
        highlighted: Boolean
    ) {
        // 获取当前 batch（如果是 ClothingBatch）
        val clothingBatch = renderer.currentBatch as? ClothingBatch
        // The 0 fallback only matters when there is no ClothingBatch, and then the null-safe
        // restore at the end writes nothing.
        val oldMaskMode = clothingBatch?.maskMode ?: 0
        val oldBlendMode = clothingBatch?.blendMode ?: 0
        
        // 设置蒙版模式和混合模式
        clothingBatch?.apply {
            // Highlighting wins over visible state: highlighted gives 2 even when isVisibleState
            // is true; not highlighted and visible gives 0; otherwise 1.
            maskMode = when {
                highlighted -> 2
                isVisibleState -> 0
                else -> 1
            }
            this.blendMode = (data as ClothingItemData).blend
        }
        
        // When the parent reports readiness, the direct draw is skipped, so the layer appears only
        // through the offscreen pass below.
        if(!isMaskEnabled){
            super.draw(renderer, x, y, scale, highlighted)
        }

        // Queued geometry must be drawn now, with the current matrices and framebuffer, before
        // either is switched below.
        renderer.flush()

        //获取离屏缓冲区
        val frameBuffer = getOffscreenBuffer()

        // The buffer is present only for a ClothingBatch; otherwise the method goes straight to
        // restoring the batch modes.
        frameBuffer?.let { frame ->
            //记录之前的
            val oldBuffer = frame.frameBuffer
            val oldBufferEnvBuffers = frame.glEnvBuffers
            Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, oldBufferEnvBuffers.framebufferBinding)
            val oldBufferHandle = oldBufferEnvBuffers.framebufferBinding.get(0)
            Gdx.gl.glGetIntegerv(GL20.GL_VIEWPORT, oldBufferEnvBuffers.viewport)
            val oldViewportX = oldBufferEnvBuffers.viewport.get(0)
            val oldViewportY = oldBufferEnvBuffers.viewport.get(1)
            val oldViewportWidth = oldBufferEnvBuffers.viewport.get(2)
            val oldViewportHeight = oldBufferEnvBuffers.viewport.get(3)

            // The same IntBuffer is reused for the active-texture query, so the framebuffer handle
            // must be copied out at the line above before this call overwrites it.
            Gdx.gl.glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, oldBufferEnvBuffers.framebufferBinding)
            val oldActiveTexture = oldBufferEnvBuffers.framebufferBinding.get(0)
            // The buffer is bound only if it is not already current, and the unbind after drawing
            // uses the same test, so an outer binding is left alone.
            if (oldBufferHandle != oldBuffer.framebufferHandle) {
                oldBuffer.bind()
            }
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0)

            // The renderState matrices hold copies of the stage matrices, so the renderer can get
            // them back after the buffer pass.
            val matrices = frame.renderState
            val bufferWidth = frame.width.toFloat()
            val bufferHeight = frame.height.toFloat()
            val stageProjection = renderer.getProjectionMatrix()
            val stageTransform = renderer.getTransformMatrix()
            val bufferProjection = Pools.obtain(Matrix4::class.java)
            val bufferCenter = Pools.obtain(Vector3::class.java)
            val bufferLookAt = Pools.obtain(Vector3::class.java)
            val bufferUp = Pools.obtain(Vector3::class.java)
            val bufferEye = Pools.obtain(Vector3::class.java)
            val bufferView = Pools.obtain(Matrix4::class.java)
            // The projection is centred on the origin and sized to the buffer; for a 200x100
            // buffer x spans -100..100 and y spans -50..50, with depth 0..100.
            bufferProjection.setToOrtho(
                -bufferWidth / 2F,
                bufferWidth / 2F,
                -bufferHeight / 2F,
                bufferHeight / 2F,
                0F,
                100F
            )

            val bufferCenterX = bufferWidth / 2
            val bufferCenterY = bufferHeight / 2
            bufferCenter.set(bufferCenterX, bufferCenterY, 0F)
            bufferLookAt.set(0F, 0F, 1F)
            bufferUp.set(0F, -1F, 0F)
            // The eye sits at the buffer centre, looking one unit along +z with up set to -y; for
            // 200x100 that is from (100,50,0) toward (100,50,1).
            bufferView.setToLookAt(
                bufferCenter,
                bufferEye.set(bufferCenter).add(bufferLookAt),
                bufferUp
            )
            // This stores projection times view back into bufferProjection, so one matrix carries
            // both.
            Matrix4.mul(bufferProjection.`val`, bufferView.`val`)
            val bufferTransform = Pools.obtain(Matrix4::class.java)
            val bufferModel = Pools.obtain(Affine2::class.java)
            bufferModel.setToTrnRotScl(bufferCenterX, bufferCenterY, 0F, 1F, 1F)
            // Translating by the centre and then by its negative cancels out: for 200x100,
            // (100,50) then (-100,-50) gives identity, so the model transform adds no offset.
            if (bufferCenterX != 0F || bufferCenterY != 0F) {
                bufferModel.translate(-bufferCenterX, -bufferCenterY)
            }

            bufferTransform.set(bufferModel)

            // Matrix4.set copies values, so these saved stage matrices stay intact while the
            // renderer holds the buffer matrices.
            matrices.projection.set(stageProjection)
            matrices.transform.set(stageTransform)
            renderer.setProjectionMatrix(bufferProjection)
            renderer.setTransformMatrix(bufferTransform)

            //在离屏缓冲区中绘制
            super.draw(renderer, x, y, scale, highlighted)
            // The flush must happen before the matrices are restored, or the queued vertices would
            // be drawn with the stage matrices.
            renderer.flush()

            renderer.setProjectionMatrix(matrices.projection)
            renderer.setTransformMatrix(matrices.transform)

            //归还池对象
            Pools.free(bufferProjection)
            Pools.free(bufferCenter)
            Pools.free(bufferLookAt)
            Pools.free(bufferUp)
            Pools.free(bufferEye)
            Pools.free(bufferView)
            Pools.free(bufferModel)
            Pools.free(bufferTransform)

            // After unbinding, the live binding is read again, and the saved framebuffer and
            // viewport are restored only if something else is now current.
            if (oldBufferHandle != oldBuffer.framebufferHandle) {
                FrameBuffer.unbind()
            }
            Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, oldBufferEnvBuffers.framebufferBinding)
            if (oldBufferHandle != oldBufferEnvBuffers.framebufferBinding.get(0)) {
                Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, oldBufferHandle)
                Gdx.gl.glViewport(
                    oldViewportX,
                    oldViewportY,
                    oldViewportWidth,
                    oldViewportHeight
                )
            }
            Gdx.gl.glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, oldBufferEnvBuffers.framebufferBinding)
            if (oldActiveTexture != oldBufferEnvBuffers.framebufferBinding.get(0)) {
                Gdx.gl.glActiveTexture(oldActiveTexture)
            }

            //暂停之前的Shape绘制
            val shapesEnabled = renderer.isShapeActive
            if (shapesEnabled) {
                renderer.endShape()
            }

            // The output pass saves and restores state in the same way as the buffer pass, but
            // targets outputFrameBuffer.
            val tBuffer = frame.outputFrameBuffer
            val tBufferEnvBuffers = frame.glEnvBuffers
            Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, tBufferEnvBuffers.framebufferBinding)
            val tBufferHandle = tBufferEnvBuffers.framebufferBinding.get(0)
            Gdx.gl.glGetIntegerv(GL20.GL_VIEWPORT, tBufferEnvBuffers.viewport)
            val tBufferViewportX = tBufferEnvBuffers.viewport.get(0)
            val tBufferViewportY = tBufferEnvBuffers.viewport.get(1)
            val tBufferViewportWidth = tBufferEnvBuffers.viewport.get(2)
            val tBufferViewportHeight = tBufferEnvBuffers.viewport.get(3)

            Gdx.gl.glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, tBufferEnvBuffers.framebufferBinding)
            val tBufferActiveTexture = tBufferEnvBuffers.framebufferBinding.get(0)
            if (tBufferHandle != tBuffer.framebufferHandle) {
                tBuffer.bind()
            }
            Gdx.gl.glEnable(GL20.GL_BLEND)
            // Colour is blended by source alpha; the alpha factors 1 and 0 make the written alpha
            // equal to the source alpha.
            Gdx.gl.glBlendFuncSeparate(
                GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA, 1, 0
            )
            Gdx.gl.glClearColor(
                Color.CLEAR.r,
                Color.CLEAR.g,
                Color.CLEAR.b,
                Color.CLEAR.a
            )
            // The output buffer is cleared to transparent on each draw, so it holds only this
            // pass's copy of the offscreen image.
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0)
            // The offscreen colour texture goes on unit 0, which matches the u_texture uniform set
            // for the holder's shader.
            frame.frameBuffer.colorBufferTexture.bind()

            frame.shader.bind()
            frame.shader.setUniformi("u_texture", 0)

            // The holder's mesh is drawn as triangles, which copies the offscreen image into the
            // output buffer.
            frame.mesh.render(frame.shader, GL20.GL_TRIANGLES)

            if (tBufferHandle != tBuffer.framebufferHandle) {
                FrameBuffer.unbind()
            }
            Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, tBufferEnvBuffers.framebufferBinding)
            if (tBufferHandle != tBufferEnvBuffers.framebufferBinding.get(0)) {
                Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, tBufferHandle)
                Gdx.gl.glViewport(
                    tBufferViewportX,
                    tBufferViewportY,
                    tBufferViewportWidth,
                    tBufferViewportHeight
                )
            }
            Gdx.gl.glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, tBufferEnvBuffers.framebufferBinding)
            if (tBufferActiveTexture != tBufferEnvBuffers.framebufferBinding.get(0)) {
                Gdx.gl.glActiveTexture(tBufferActiveTexture)
            }

            // Shape drawing is reopened only if it was active before the pass.
            if (shapesEnabled) {
                renderer.resumeShape()
            }

            frame.frameBuffer.colorBufferTexture.textureObjectHandle

        }
        
        // 恢复之前的蒙版模式和混合模式
        clothingBatch?.maskMode = oldMaskMode
        // Restoring the saved modes keeps this layer's mask and blend settings from leaking into
        // later draws on the same batch.
        clothingBatch?.blendMode = oldBlendMode
    }
    
    /**
     * 获取离屏缓冲区（当前 batch 为 ClothingBatch 时）
     */
    fun getOffscreenBuffer(): FrameBufferHolder? {
        // The result is null unless the renderer's current batch is a ClothingBatch, and draw then
        // skips the offscreen pass.
        val clothingBatch = renderer.currentBatch as? ClothingBatch
        return clothingBatch?.getFrameBuffer()
    }
}
