package com.evneren.lib.gdx.utils.framebuffer

import android.graphics.Rect
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.glutils.FrameBuffer
import java.nio.ByteBuffer

/**
 * Holds one off-screen buffer plus the scratch buffers and matrices used with it. The buffer is
 * width by height.
 */
open class FrameBufferHolder(
    val width: Int, val height: Int, val scaleX: Float, val scaleY: Float
) {
    private var frameBufferBacking: FrameBuffer? = null

    // Created on first access.
    val frameBuffer: FrameBuffer
        get() = frameBufferBacking ?: FrameBuffer(
            Pixmap.Format.RGBA8888, width, height, false
        ).apply { frameBufferBacking = this }
    /**
     * Reused by every capture and clear, so those calls must not overlap.
     */
    val glEnvBuffers = GlEnvBuffers()
    val renderState = FrameBufferMatrices()

    open fun capture(
        flipY: Boolean = true, buffer: ByteBuffer? = null, rect: Rect? = null
    ): Triple<ByteArray, Int, Int> = frameBuffer.captureFrame(glEnvBuffers, flipY, buffer, rect)

    open fun clear(clearColor: Color) = frameBuffer.clearFrame(glEnvBuffers, clearColor)

    open fun dispose() {
        frameBuffer.dispose()
    }
}
