/*
 * Owns one fixed-size RGBA8888 offscreen framebuffer, plus a second buffer, a pass-through copy
 * shader and a full-target quad. Each of these four is built on first read of its property and
 * cached in a private backing field. capture and clear hand the buffer to the FrameBufferUtils
 * extensions, along with the shared glEnvBuffers as scratch space for GL state queries.
 */
package com.evneren.lib.gdx.utils.framebuffer

import android.graphics.Rect
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Mesh
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.VertexAttribute
import com.badlogic.gdx.graphics.VertexAttributes
import com.badlogic.gdx.graphics.glutils.FrameBuffer
import com.badlogic.gdx.graphics.glutils.ShaderProgram
import java.nio.ByteBuffer

open class FrameBufferHolder(
    val width: Int, val height: Int, val scaleX: Float, val scaleY: Float
) {
    /**
     * Null until frameBuffer is first read; the getter stores the new buffer here, so later reads
     * return the same one.
     */
    private var frameBufferBacking: FrameBuffer? = null

    // Created on first access.
    val frameBuffer: FrameBuffer
        get() = frameBufferBacking ?: FrameBuffer(
            Pixmap.Format.RGBA8888, width, height, false
        ).apply { frameBufferBacking = this }
    /**
     * Scratch buffers that every capture and clear call reuses for glGetIntegerv.
     */
    val glEnvBuffers = GlEnvBuffers()
    val renderState = FrameBufferMatrices()

    private var outputBacking: FrameBuffer? = null
    private var shaderBacking: ShaderProgram? = null
    private var meshBacking: Mesh? = null

    /**
     * A second buffer of the same size that frameBuffer is copied into, so its result can be read
     * while frameBuffer is drawn to. Created on first access.
     */
    val outputFrameBuffer: FrameBuffer
        get() = outputBacking ?: FrameBuffer(
            Pixmap.Format.RGBA8888, width, height, false
        ).apply { outputBacking = this }

    /** Copies the texture on unit u_texture onto [mesh] unchanged. */
    val shader: ShaderProgram
        get() = shaderBacking ?: ShaderProgram(COPY_VERTEX, COPY_FRAGMENT).apply {
            // A failed compile throws with the GL log and leaves shaderBacking null, so the next
            // read of shader tries to compile again.
            if (!isCompiled) throw IllegalArgumentException("Error compiling shader: $log")
            shaderBacking = this
        }

    /** One quad over the whole target, drawn as two GL_TRIANGLES. */
    val mesh: Mesh
        get() = meshBacking ?: Mesh(
            true, 4, 6,
            VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
            VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0")
        ).apply {
            // Each corner is x, y, u, v in clip space: (-1,-1,0,0), (1,-1,1,0), (1,1,1,1),
            // (-1,1,0,1). Texture coordinate (0,0) lands on the bottom-left of the target.
            setVertices(floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, -1f, 1f, 0f, 1f))
            // Triangles 0-1-2 and 2-3-0 share the diagonal between corners 0 and 2 and together
            // cover the quad.
            setIndices(shortArrayOf(0, 1, 2, 2, 3, 0))
            meshBacking = this
        }

    open fun capture(
        flipY: Boolean = true, buffer: ByteBuffer? = null, rect: Rect? = null
    ): Triple<ByteArray, Int, Int> = frameBuffer.captureFrame(glEnvBuffers, flipY, buffer, rect)

    open fun clear(clearColor: Color) = frameBuffer.clearFrame(glEnvBuffers, clearColor)

    /**
     * Reading frameBuffer here creates it if it was never used; the other three are disposed only
     * if their getters ran.
     */
    open fun dispose() {
        frameBuffer.dispose()
        outputBacking?.dispose()
        shaderBacking?.dispose()
        meshBacking?.dispose()
    }

    private companion object {
        const val COPY_VERTEX = """
attribute vec4 a_position;
attribute vec2 a_texCoord0;
varying vec2 v_texCoords;
void main() {
    v_texCoords = a_texCoord0;
    gl_Position = a_position;
}
"""
        const val COPY_FRAGMENT = """
#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoords;
uniform sampler2D u_texture;
void main() {
    gl_FragColor = texture2D(u_texture, v_texCoords);
}
"""
    }
}
