package cn.sydelia.android.creation.core.gdx.graphics.g2d

import cn.sydelia.android.creation.core.meta.Filters
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShaderProgram

/**
 * Batch that an element's drawing is switched to while its [Filters] apply: [applyFilters] sets
 * the colour filters as shader uniforms for the draws that follow, [finish] sends them out.
 */
class CacheRegion : SpriteBatch(1000, createFilterShader()) {

    fun applyFilters(filters: Filters) {
        if (isDrawing) flush()
        // The uniforms are read by the shader set in the constructor; begin() has bound it.
        val shader = shader
        shader.bind()
        shader.setUniformf("u_hue", filters.hue)
        shader.setUniformf("u_brightness", filters.brightness)
        shader.setUniformf("u_contrast", filters.contrast)
        shader.setUniformf("u_saturation", filters.saturation)
        shader.setUniformf("u_shadows", filters.shadows)
        shader.setUniformf("u_monochrome", filters.monochrome)
        shader.setUniformf("u_gamma", filters.gamma)
        shader.setUniformf("u_whiteBalance", filters.whiteBalance)
        shader.setUniformf("u_grayscale", if (filters.grayscale) 1f else 0f)
        shader.setUniformf("u_invert", if (filters.invert) 1f else 0f)
    }

    fun finish() {
        if (isDrawing) flush()
    }

    companion object {
        private const val VERTEX = """
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
varying vec4 v_color;
varying vec2 v_texCoords;
void main() {
    v_color = a_color;
    v_color.a = v_color.a * (255.0/254.0);
    v_texCoords = a_texCoord0;
    gl_Position = u_projTrans * a_position;
}"""

        // hue in degrees, brightness added, contrast around 0.5, saturation from luminance,
        // shadows lift dark tones, monochrome mixes toward a sepia tint, gamma as power,
        // whiteBalance in kelvin around 5000, then grayscale and invert.
        private const val FRAGMENT = """
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_hue;
uniform float u_brightness;
uniform float u_contrast;
uniform float u_saturation;
uniform float u_shadows;
uniform float u_monochrome;
uniform float u_gamma;
uniform float u_whiteBalance;
uniform float u_grayscale;
uniform float u_invert;
const vec3 W = vec3(0.2125, 0.7154, 0.0721);
void main() {
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    vec3 rgb = c.rgb;
    float angle = radians(u_hue);
    float cosA = cos(angle);
    float sinA = sin(angle);
    vec3 k = vec3(0.57735);
    rgb = rgb * cosA + cross(k, rgb) * sinA + k * dot(k, rgb) * (1.0 - cosA);
    rgb = rgb + vec3(u_brightness);
    rgb = (rgb - vec3(0.5)) * u_contrast + vec3(0.5);
    float lum = dot(rgb, W);
    rgb = mix(vec3(lum), rgb, u_saturation);
    float shadow = clamp(1.0 - lum * 2.0, 0.0, 1.0);
    rgb = rgb + vec3(u_shadows * shadow * 0.25);
    rgb = mix(rgb, vec3(lum) * vec3(0.6, 0.45, 0.3) * 1.6, u_monochrome);
    rgb = pow(max(rgb, vec3(0.0)), vec3(u_gamma));
    float t = (u_whiteBalance - 5000.0) / 5000.0;
    rgb = rgb * vec3(1.0 - t * 0.1, 1.0, 1.0 + t * 0.1);
    rgb = mix(rgb, vec3(dot(rgb, W)), u_grayscale);
    rgb = mix(rgb, vec3(1.0) - rgb, u_invert);
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);
}"""

        private fun createFilterShader(): ShaderProgram {
            val shader = ShaderProgram(VERTEX, FRAGMENT)
            require(shader.isCompiled) { "filter shader: " + shader.log }
            return shader
        }
    }
}
