/*
 * Two FrameBuffer extensions that each do one job on a target buffer and then put back the GL
 * state they changed. Both first read the current framebuffer binding, viewport and active texture
 * unit into the caller's GlEnvBuffers. They bind the target only if it is not already bound, do
 * their work, then unbind. Where the state found afterwards differs from what was saved, they
 * rebind the earlier framebuffer and viewport and reselect the earlier texture unit. captureFrame
 * reads pixels back into a new byte array; clearFrame fills the colour buffer with one colour.
 */
package com.evneren.lib.gdx.utils.framebuffer

import android.graphics.Rect
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.utils.BufferUtils
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.glutils.FrameBuffer
import java.nio.ByteBuffer

fun FrameBuffer.captureFrame(
    glEnv: GlEnvBuffers,
    flipY: Boolean,
    buffer: ByteBuffer?,
    rect: Rect?,
): Triple<ByteArray, Int, Int> {
    with(Gdx.gl) {
        // Remember the current framebuffer, viewport and active texture so they can be restored.
        glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, glEnv.framebufferBinding)
        val prevFramebuffer = glEnv.framebufferBinding[0]
        glGetIntegerv(GL20.GL_VIEWPORT, glEnv.viewport)
        val prevViewportX = glEnv.viewport[0]
        val prevViewportY = glEnv.viewport[1]
        val prevViewportWidth = glEnv.viewport[2]
        val prevViewportHeight = glEnv.viewport[3]
        // The one-int binding buffer is reused for the texture unit query; prevFramebuffer was
        // already copied out before it is overwritten.
        glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, glEnv.framebufferBinding)
        val prevActiveTexture = glEnv.framebufferBinding[0]
        if (prevFramebuffer != framebufferHandle) {
            bind()
        }

        var x = 0
        var y = 0
        var width: Int = this@captureFrame.width
        var height: Int = this@captureFrame.height
        // The rect is clipped to the buffer. For rect (-10, 5, 200, 50) on a 100x80 buffer, x = 0,
        // y = 5, width = 100 and height = 45, giving 18000 bytes.
        if (rect != null) {
            x = rect.left.coerceAtLeast(0)
            y = rect.top.coerceAtLeast(0)
            width = rect.right.coerceAtMost(width) - x
            height = rect.bottom.coerceAtMost(height) - y
        }
        val byteCount = width * height * 4
        // A caller buffer is used only if its capacity covers byteCount; otherwise a new native
        // buffer is allocated and the caller's buffer is not written.
        val dstRgbaBuffer: ByteBuffer = if (buffer == null || buffer.capacity() < byteCount) {
            BufferUtils.newByteBuffer(byteCount)
        } else {
            buffer
        }
        dstRgbaBuffer.clear()
        dstRgbaBuffer.position(0)
        // With pack alignment 1, glReadPixels writes rows with no padding, so each row is exactly
        // width * 4 bytes, matching the stride used below.
        glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1)
        glReadPixels(
            x,
            y,
            width,
            height,
            GL20.GL_RGBA,
            GL20.GL_UNSIGNED_BYTE,
            dstRgbaBuffer
        )
        val rgbaIntArray = ByteArray(byteCount)
        if (flipY) {
            // Copy the rows in reverse order to flip the image vertically.
            val stride = width * 4
            // With height 3 and stride 8, idx 0 copies bytes 16 to 23 (the last row read) to
            // offset 0, and idx 2 copies bytes 0 to 7 to offset 16.
            for (idx in 0 until height) {
                dstRgbaBuffer.position(stride * (height - idx - 1))
                dstRgbaBuffer.get(rgbaIntArray, idx * stride, stride)
            }
        } else {
            // clear() puts the position back at 0, so get copies the first byteCount bytes in the
            // order they were read.
            dstRgbaBuffer.clear()
            dstRgbaBuffer.get(rgbaIntArray)
        }
        val result = Triple(rgbaIntArray, width, height)
        // unbind switches to the default framebuffer. The binding is then queried again, and if it
        // is still not the one found on entry, that framebuffer and its viewport are bound again.
        if (prevFramebuffer != framebufferHandle) FrameBuffer.unbind()
        glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, glEnv.framebufferBinding)
        if (prevFramebuffer != glEnv.framebufferBinding[0]) {
            glBindFramebuffer(GL20.GL_FRAMEBUFFER, prevFramebuffer)
            glViewport(prevViewportX, prevViewportY, prevViewportWidth, prevViewportHeight)
        }
        glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, glEnv.framebufferBinding)
        if (prevActiveTexture != glEnv.framebufferBinding[0]) {
            glActiveTexture(prevActiveTexture)
        }
        return result
    }
}

/**
 * Clears the whole colour buffer of this framebuffer to clearColor, with the same save, bind and
 * restore steps as captureFrame.
 */
fun FrameBuffer.clearFrame(
    glEnv: GlEnvBuffers, clearColor: Color
) = with(Gdx.gl) {
    glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, glEnv.framebufferBinding)
    val prevFramebuffer = glEnv.framebufferBinding[0]
    glGetIntegerv(GL20.GL_VIEWPORT, glEnv.viewport)
    val prevViewportX = glEnv.viewport[0]
    val prevViewportY = glEnv.viewport[1]
    val prevViewportWidth = glEnv.viewport[2]
    val prevViewportHeight = glEnv.viewport[3]
    glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, glEnv.framebufferBinding)
    val prevActiveTexture = glEnv.framebufferBinding[0]
    if (prevFramebuffer != framebufferHandle) {
        bind()
    }
    glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a)
    glClear(GL20.GL_COLOR_BUFFER_BIT)
    if (prevFramebuffer != framebufferHandle) FrameBuffer.unbind()
    glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, glEnv.framebufferBinding)
    if (prevFramebuffer != glEnv.framebufferBinding[0]) {
        glBindFramebuffer(GL20.GL_FRAMEBUFFER, prevFramebuffer)
        glViewport(prevViewportX, prevViewportY, prevViewportWidth, prevViewportHeight)
    }
    glGetIntegerv(GL20.GL_ACTIVE_TEXTURE, glEnv.framebufferBinding)
    if (prevActiveTexture != glEnv.framebufferBinding[0]) {
        glActiveTexture(prevActiveTexture)
    }
}
