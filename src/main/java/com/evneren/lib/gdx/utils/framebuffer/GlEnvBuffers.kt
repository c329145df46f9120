/*
 * Reusable native int buffers for reading one framebuffer binding and four viewport values.
 */
package com.evneren.lib.gdx.utils.framebuffer

import com.badlogic.gdx.utils.BufferUtils
import java.nio.IntBuffer

class GlEnvBuffers() {
    val framebufferBinding: IntBuffer = BufferUtils.newIntBuffer(1)
    val viewport: IntBuffer = BufferUtils.newIntBuffer(4)
}
