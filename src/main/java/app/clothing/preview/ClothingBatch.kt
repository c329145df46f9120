package app.clothing.preview

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShaderProgram
import com.evneren.lib.gdx.utils.framebuffer.FrameBufferHolder

/**
 * Sprite batch of the clothing editor. It draws each sticker through a shader that masks it by
 * the part under it and blends it with that part (normal, multiply, screen: the Blend ids). Both
 * read the bound FrameBufferHolder's output buffer, the part as drawn so far, at the sticker's
 * position in the part's local coordinates (0..scaleX, 0..scaleY).
 */
class ClothingBatch : SpriteBatch(1000, createShader()) {

    /** 0 draws plainly, 1 masks by the part, 2 draws plainly with the highlight tint. */
    var maskMode = 0
        set(value) {
            if (field != value) {
                flushDrawn()
                field = value
                applyDrawn()
            }
        }

    /** The sticker's Blend id. */
    var blendMode = 0
        set(value) {
            if (field != value) {
                flushDrawn()
                field = value
                applyDrawn()
            }
        }

    /** The mask's colour component: 0 alpha, 1 red, 2 green, 3 blue. */
    private var channel = 0

    /** The mask is bound to texture unit 1 + layer. */
    private var layer = 0
    private var frameBuffer: FrameBufferHolder? = null

    fun bindFrameBuffer(holder: FrameBufferHolder) {
        flushDrawn()
        frameBuffer = holder
        applyDrawn()
    }

    fun getFrameBuffer(): FrameBufferHolder? = frameBuffer

    fun setChannel(channel: Int) {
        if (this.channel != channel) {
            flushDrawn()
            this.channel = channel
            applyDrawn()
        }
    }

    fun setLayer(layer: Int) {
        if (this.layer != layer) {
            flushDrawn()
            this.layer = layer
            applyDrawn()
        }
    }

    // Vertices drawn so far use the old state.
    private fun flushDrawn() {
        if (isDrawing) {
            flush()
        }
    }

    // The new state applies from here on.
    private fun applyDrawn() {
        if (isDrawing) {
            applyState()
        }
    }

    override fun setupMatrices() {
        super.setupMatrices()
        applyState()
    }

    private fun applyState() {
        val shader = shader
        val holder = frameBuffer
        shader.setUniformi("u_maskMode", maskMode)
        shader.setUniformi("u_blendMode", blendMode)
        shader.setUniformi("u_channel", channel)
        shader.setUniformi("u_hasMask", if (holder != null) 1 else 0)
        if (holder != null) {
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1 + layer)
            holder.outputFrameBuffer.colorBufferTexture.bind()
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0)
            shader.setUniformi("u_mask", 1 + layer)
            shader.setUniformf("u_maskSize", holder.scaleX, holder.scaleY)
        }
    }

    companion object {
        private const val VERTEX = """
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
uniform vec2 u_maskSize;
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_maskCoords;
void main() {
    v_color = a_color;
    v_color.a = v_color.a * (255.0 / 254.0);
    v_texCoords = a_texCoord0;
    // The part's local y runs down, the buffer's rows up.
    v_maskCoords = vec2(a_position.x / u_maskSize.x, 1.0 - a_position.y / u_maskSize.y);
    gl_Position = u_projTrans * a_position;
}
"""
        private const val FRAGMENT = """
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_maskCoords;
uniform sampler2D u_texture;
uniform sampler2D u_mask;
uniform int u_maskMode;
uniform int u_blendMode;
uniform int u_channel;
uniform int u_hasMask;
void main() {
    vec4 src = v_color * texture2D(u_texture, v_texCoords);
    if (u_hasMask == 1) {
        vec4 dst = texture2D(u_mask, v_maskCoords);
        if (u_blendMode == 1) {
            src.rgb = mix(src.rgb, src.rgb * dst.rgb, dst.a);
        } else if (u_blendMode == 2) {
            src.rgb = mix(src.rgb, 1.0 - (1.0 - src.rgb) * (1.0 - dst.rgb), dst.a);
        }
        if (u_maskMode == 1) {
            float m = u_channel == 1 ? dst.r : (u_channel == 2 ? dst.g : (u_channel == 3 ? dst.b : dst.a));
            src.a = src.a * m;
        }
    }
    if (u_maskMode == 2) {
        src.rgb = mix(src.rgb, vec3(1.0, 0.184, 0.298), 0.3);
    }
    gl_FragColor = src;
}
"""

        private fun createShader(): ShaderProgram {
            val shader = ShaderProgram(VERTEX, FRAGMENT)
            if (!shader.isCompiled) throw IllegalArgumentException("Error compiling shader: " + shader.log)
            return shader
        }
    }
}
