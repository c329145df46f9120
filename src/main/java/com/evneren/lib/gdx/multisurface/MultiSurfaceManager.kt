/*
 * Lets one EGL context draw into several TextureView surfaces. Each bound view gets a
 * MultiSurfaceManager2 that acts as both its surface texture listener and its touch listener.
 * addSurface and any other postToRenderThread block are queued under a lock and run at the start
 * of the next render() or runPendingActions() on the render thread. render() draws each ready
 * surface, drops surfaces that are no longer ready, and then makes the host's draw surface and
 * captured context current again.
 */
package com.evneren.lib.gdx.multisurface

import android.opengl.GLSurfaceView
import com.badlogic.gdx.ApplicationListener
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.surfaceview.GdxEglConfigChooser
import com.evneren.lib.core.common.LogUtils
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext

/**
 * Draws every bound texture view surface from the host's render loop.
 */
class MultiSurfaceManager(config: AndroidApplicationConfiguration) : ApplicationListener {
    /**
     * Built once from the configuration's color, depth, stencil and sample settings, and shared by
     * every MultiSurfaceManager2 that bindTextureView creates.
     */
    private val eglConfigChooser: GLSurfaceView.EGLConfigChooser
    private val surfaces: MutableList<MultiSurfaceManager2> = ArrayList()
    /**
     * Scratch list reused by render() so that items are removed from surfaces only after iteration
     * ends.
     */
    private val surfacesToRemove: MutableList<MultiSurfaceManager2> = ArrayList()
    private var egl: EGL10? = null
    private var eglDisplay = EGL10.EGL_NO_DISPLAY
    /**
     * The host context captured in create(). render() restores it after each frame, and dispose()
     * resets it to EGL_NO_CONTEXT.
     */
    var eglContext = EGL10.EGL_NO_CONTEXT
        private set
    /**
     * Actions posted from any thread. Access is guarded by synchronizing on this list.
     */
    private val pendingActions: MutableList<Runnable> = arrayListOf()
    /**
     * Snapshot taken under the lock, so actions run outside it. An action that posts another one
     * waits for the next pass.
     */
    private val runningActions: MutableList<Runnable> = arrayListOf()

    init {
        eglConfigChooser = GdxEglConfigChooser(
            config.r,
            config.g,
            config.b,
            config.a,
            config.depth,
            config.stencil,
            config.numSamples
        )
    }

    override fun resume() {
        for (surface in surfaces) {
            surface.resume()
        }
    }

    /**
     * Must run on the render thread while the host context is current. That context is what render()
     * restores after drawing.
     */
    override fun create() {
        egl = EGLContext.getEGL() as EGL10
        eglDisplay = egl!!.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
        eglContext = egl!!.eglGetCurrentContext()
    }

    override fun resize(width: Int, height: Int) {
    }

    override fun dispose() {
        // Nothing to destroy if create() never captured EGL.
        val egl = egl ?: return
        for (surface in surfaces) {
            surface.destroy(egl, eglDisplay)
        }
        surfaces.clear()
        eglDisplay = EGL10.EGL_NO_DISPLAY
        eglContext = EGL10.EGL_NO_CONTEXT
        this.egl = null
    }

    override fun render() {
        runPendingActions()
        val egl = egl ?: return
        // Captured so that the host's draw surface can be made current again after the loop,
        // whatever surface.render leaves current.
        val previousSurface = egl.eglGetCurrentSurface(EGL10.EGL_DRAW)
        val previousContext = eglContext
        for (surface in surfaces) {
            // A surface that is not ready is removed for good and comes back only through another
            // addSurface call.
            if (!surface.isSurfaceReady(egl, eglDisplay)) {
                surfacesToRemove.add(surface)
                continue
            }
            // A failing surface is logged and skipped so that the other surfaces still draw this
            // frame.
            try {
                surface.render(egl, eglDisplay)
            } catch (e: Exception) {
                LogUtils.e("MultiSurfaceManager", e)
            }
        }
        surfaces.removeAll(surfacesToRemove)
        surfacesToRemove.clear()
        egl.eglMakeCurrent(eglDisplay, previousSurface, previousSurface, previousContext)
    }

    internal fun addSurface(item: MultiSurfaceManager2) {
        // Deferred to the render thread because surfaces has no lock. The contains check turns a
        // repeated add into a no-op.
        postToRenderThread { if (!surfaces.contains(item)) surfaces.add(item) }
    }

    fun bindTextureView(textureView: android.view.TextureView, adapter: ApplicationListener) {
        LogUtils.w("MultiSurfaceManager", "bindTextureView:$adapter")
        val listener = textureView.surfaceTextureListener
        // With the same adapter already bound here, the existing listener and its EGL surface are
        // kept.
        if (listener is MultiSurfaceManager2 && listener.adapter == adapter) {
            //textureView already bind.
            return
        }
        if (listener is MultiSurfaceManager2 && listener.surfaceSwitcher != this) {
            //bind to onther MultiSurfaceManager.
            LogUtils.e("MultiSurfaceManager", "Already bind to another MultiSurfaceManager")
            return
        }
        val previousSurfaceTexture = textureView.surfaceTexture
        if (previousSurfaceTexture != null && null != listener) {
            listener.onSurfaceTextureDestroyed(previousSurfaceTexture)
        }
        val surfaceTextureListener =
            MultiSurfaceManager2(
                eglConfigChooser,

                this,
                adapter
            )
        textureView.surfaceTextureListener = surfaceTextureListener
        // The existing texture is handed straight to the new listener, because TextureView reports
        // availability only when a texture is created.
        if (textureView.isAvailable && previousSurfaceTexture != null) {
            surfaceTextureListener.onSurfaceTextureAvailable(
                previousSurfaceTexture,
                textureView.width,
                textureView.height
            )
        }
        // The same listener object also receives the view's touch events.
        textureView.setOnTouchListener(surfaceTextureListener)
    }

    fun runPendingActions() {
        synchronized(pendingActions) {
            runningActions.clear()
            runningActions.addAll(pendingActions)
            pendingActions.clear()
        }
        for (p in runningActions) {
            p.run()
        }
    }

    fun getAdapter(textureView: android.view.TextureView): ApplicationListener? {
        val listener = textureView.surfaceTextureListener
        return if (listener is MultiSurfaceManager2) {
            listener.adapter
        } else null
    }

    /**
     * Queued addSurface calls are not counted until they run. That is why
     * MultiSurfaceGame.beforeRender still calls runPendingActions when this returns true.
     */
    fun hasNoSurfaces(): Boolean {
        return surfaces.isEmpty()
    }

    fun postToRenderThread(block: () -> Unit) {
        synchronized(pendingActions) {
            pendingActions.add { block.invoke() }
            // Wakes a non-continuous render loop so the action runs soon. Gdx.graphics can be null
            // before the backend starts.
            Gdx.graphics?.requestRendering()
        }
    }

    fun unbindTextureView(textureView: android.view.TextureView): Boolean {
        val previousSurfaceListener = textureView.surfaceTextureListener
        // Views not bound through a MultiSurfaceManager2 are left untouched and report false.
        if (previousSurfaceListener !is MultiSurfaceManager2) {
            return false
        }
        val previousSurfaceTexture = textureView.surfaceTexture
        if (previousSurfaceTexture != null) {
            previousSurfaceListener.onSurfaceTextureDestroyed(previousSurfaceTexture)
        }
        textureView.surfaceTextureListener = null
        textureView.setOnTouchListener(null)
        return true
    }

    override fun pause() {
        for (surface in surfaces) {
            surface.pause()
        }
    }
}
