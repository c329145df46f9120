/*
 * Drives one ApplicationListener on one TextureView, giving it its own EGL window surface while
 * sharing the EGL context held by surfaceSwitcher. The TextureView callbacks record the
 * SurfaceTexture and its size, then register this object with surfaceSwitcher through addSurface.
 * render, called with the EGL display, creates the adapter, makes the surface current, applies a
 * pending resize, draws and swaps buffers. The started, destroyed and resumed flags gate each
 * adapter callback so create, resume, pause and dispose are not repeated, and onTouch sends one
 * gesture at a time to the adapter's own input processor.
 */
package com.evneren.lib.gdx.multisurface

import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import com.badlogic.gdx.backends.android.AndroidInput
import com.evneren.lib.core.common.LogUtils
import com.badlogic.gdx.ApplicationListener
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputProcessor
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface

/**
 * textureView 分离onTouch处理导致inputProcessor错乱的问题
 */
internal class MultiSurfaceManager2(
        private val configChooser: GLSurfaceView.EGLConfigChooser,
        val surfaceSwitcher: MultiSurfaceManager,
        val adapter: ApplicationListener
) : TextureView.SurfaceTextureListener, View.OnTouchListener {
    /**
     * Written by the TextureView callbacks and read by render, hence volatile; it is null again
     * once clearSurface runs.
     */
    @Volatile
    var surfaceTexture: SurfaceTexture? = null
        private set

    @Volatile
    var surfaceReady = false
        private set
    var width = 0
        private set
    var height = 0
        private set
    var started = false
        private set
    var destroyed = false
        private set
    var resumed = false
        private set
    @Volatile private var previousProcessor: InputProcessor? = null
    /**
     * EGL_NO_SURFACE means no window surface exists yet, or it was dropped by destroy or after a
     * BAD_SURFACE swap; makeCurrent then builds a new one on the next frame.
     */
    private var eglSurface: EGLSurface = EGL10.EGL_NO_SURFACE

    /**
     * When the texture has gone, a started adapter is disposed and its EGL surface destroyed here,
     * so a later texture leads to a fresh create.
     */
    fun isSurfaceReady(egl: EGL10, eglDisplay: EGLDisplay): Boolean {
        if (surfaceReady) return true
        if (started) destroy(egl, eglDisplay)
        return false
    }

    /**
     * Does nothing until a texture is available, and only once per start. If adapter.create() throws,
     * started stays false and render() tries again on the next frame.
     */
    private fun create(egl: EGL10, eglDisplay: EGLDisplay) {
        if (!surfaceReady)
            return
        if (started)
            return
        LogUtils.i(TAG, "create: $adapter")
        try {
            adapter.create()
            started = true
            destroyed = false
            // An EGL surface kept from before is reused; a failure here is only logged, and
            // makeCurrent tries again.
            if (eglSurface == EGL10.EGL_NO_SURFACE)
                createWindowSurface(egl, eglDisplay)
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        // Covers a resume call that came before the adapter started, since resume then only sets
        // the flag.
        if (resumed && started)
            adapter.resume()
    }

    /**
     * Uses the SurfaceTexture itself as the native window with the config from configChooser;
     * returns false and leaves eglSurface unchanged when there is no texture or creation fails.
     */
    private fun createWindowSurface(egl: EGL10, eglDisplay: EGLDisplay): Boolean {
        val surfaceTexture = surfaceTexture ?: return false
        val surface = egl.eglCreateWindowSurface(eglDisplay, configChooser.chooseConfig(egl, eglDisplay), surfaceTexture, null)
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            LogUtils.e(TAG, "eglCreateWindowSurface failed")
            return false
        }
        eglSurface = surface
        return true
    }

    /**
     * Runs once until a later successful create clears destroyed; dispose errors are only logged
     * so the EGL surface is still released.
     */
    fun destroy(egl: EGL10, eglDisplay: EGLDisplay) {
        if (destroyed)
            return
        LogUtils.i(TAG, "destroy:$adapter")
        try {
            adapter.dispose()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        if (eglSurface != EGL10.EGL_NO_SURFACE)
            egl.eglDestroySurface(eglDisplay, eglSurface)
        eglSurface = EGL10.EGL_NO_SURFACE
        destroyed = true
        started = false
    }

    fun clearSurface() {
        surfaceTexture = null
        surfaceReady = false
    }

    fun pause() {
        if (!resumed)
            return
        resumed = false
        LogUtils.i(TAG, "pause: $adapter")
        try {
            adapter.pause()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

    }

    /**
     * Binds this surface for both draw and read to the context held by surfaceSwitcher, so that
     * one context is moved from surface to surface.
     */
    private fun makeCurrent(egl: EGL10, eglDisplay: EGLDisplay): Boolean {
        if (eglSurface == EGL10.EGL_NO_SURFACE) {
            createWindowSurface(egl, eglDisplay)
            if (eglSurface == EGL10.EGL_NO_SURFACE) {
                LogUtils.e(TAG, "eglCreateWindowSurface failed:$adapter")
                return false
            }
        }
        val eglContext = surfaceSwitcher.eglContext
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            LogUtils.e(TAG, "no context currently:$adapter")
            return false
        }

        try {
            return egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
        } catch (e: Exception) {
            LogUtils.e(e)
            return false
        }
    }

    /**
     * Records the resumed state even before start, so create can resume the adapter once it has
     * started.
     */
    fun resume() {
        resumed = true
        if (!started)
            return
        LogUtils.i(TAG, "resume: $adapter")
        try {
            adapter.resume()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

    }

    /**
     * Returns true only when a frame was drawn and swapped; false covers a missing texture, a
     * failed create, no surface or context, or a failed swap.
     */
    fun render(egl: EGL10, eglDisplay: EGLDisplay): Boolean {
        if (!isSurfaceReady(egl, eglDisplay))
            return false

        create(egl, eglDisplay)
        if (!started)
            return false

        if (!makeCurrent(egl, eglDisplay))
            return false

        // The size is applied here on the render thread because the texture callbacks run on the
        // UI thread; a texture resized to 1080x720 gives one resize(1080, 720) before the next
        // draw.
        if (sizeChanged) {
            sizeChanged = false
            try {
                adapter.resize(width, height)
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
        // Set on every frame because the context is shared and another surface may have left a
        // different viewport.
        Gdx.gl.glViewport(0, 0, width, height)
        try {
            adapter.render()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        // The texture may be destroyed while the adapter draws; checking again avoids swapping
        // onto a surface that is gone and disposes the adapter at once.
        if (!isSurfaceReady(egl, eglDisplay))
            return false

        val success = egl.eglSwapBuffers(eglDisplay, eglSurface)
        if (!success) {
            val error = egl.eglGetError()
            // Dropping the handle makes makeCurrent create a new window surface on the next render
            // instead of reusing the bad one.
            if (error == EGL10.EGL_BAD_SURFACE) {
                eglSurface = EGL10.EGL_NO_SURFACE
                LogUtils.w(TAG, "eglSwapBuffers: error: BAD_SURFACE")
            } else {
                LogUtils.w(TAG, "eglSwapBuffers: error=$error")
            }
        }
        return success
    }

    /**
     * Set by the texture callbacks and cleared by render, so a size change seen during a frame is
     * applied on the next one.
     */
    @Volatile
    private var sizeChanged = false

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
        this.width = width
        this.height = height
        surfaceReady = true
        sizeChanged = true
        surfaceSwitcher.addSurface(this)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        this.width = width
        this.height = height
        sizeChanged = true
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture; only the reference is
     * dropped here, and the next render sees surfaceReady false and disposes the adapter.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        clearSurface()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    /**
     * Takes the gesture only when the adapter is a SurfaceTarget with its own input processor;
     * otherwise the view handles the event as usual.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null)
            return false
        if (event == null)
            return false
        val adapter = adapter
        if (adapter is SurfaceTarget && adapter.inputProcessor != null) {
            // The global processor is swapped at the start of a gesture so AndroidInput hands the
            // whole gesture to this adapter; the one it replaced is kept for restoring.
            if (event.action == MotionEvent.ACTION_DOWN) {
                previousProcessor = Gdx.input?.inputProcessor
                Gdx.input?.inputProcessor = adapter.inputProcessor
            }
            val input = Gdx.input
            if (input is AndroidInput) input.onTouch(v, event)
            previousProcessor?.apply {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    // 抬起或取消后在渲染线程恢复原先的 inputProcessor
                    surfaceSwitcher.postToRenderThread {
                        // Restores only if no newer ACTION_DOWN on this view has replaced
                        // previousProcessor in the meantime.
                        if (this == previousProcessor) {
                            Gdx.input?.inputProcessor = this
                        }
                    }
                }
            }
            // Stops parent views such as scroll containers from intercepting the rest of the
            // gesture while the adapter reports itself active.
            if (adapter.isActive) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            return true
        }
        return v.onTouchEvent(event)
    }

    companion object {
        private const val TAG = "MultiSurfaceManager"
    }
}
