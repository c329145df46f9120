package com.evneren.lib.gdx.multisurface

import com.badlogic.gdx.backends.android.b_2
import com.evneren.lib.gdx.GameHost
import i4.i_2

class MultiSurfaceGame(config: b_2) : GameHost() {

    private val surfaceManager = MultiSurfaceManager(config)
    private var paused = true

    fun bindScreen(
        textureView: android.view.TextureView,
        game: MultiSurfaceScreen = MultiSurfaceScreen(this)
    ): MultiSurfaceScreen {
        // Non-opaque, so the transparent clear color of MultiSurfaceScreen lets content behind the
        // view show through.
        textureView.isOpaque = false
        surfaceManager.bindTextureView(textureView, game)
        return game
    }

    fun getScreen(textureView: android.view.TextureView): MultiSurfaceScreen? {
        return surfaceManager.getAdapter(textureView) as? MultiSurfaceScreen
    }

    fun unbindTextureView(textureView: android.view.TextureView) {
        surfaceManager.unbindTextureView(textureView)
    }

    override fun a() {
        paused = false
        super.a()
        surfaceManager.a()
    }

    override fun b() {
        paused = false
        super.b()
        surfaceManager.b()
    }

    /**
     * The manager then destroys every surface it still holds.
     */
    override fun dispose() {
        super.dispose()
        surfaceManager.dispose()
    }

    override fun onInit() {
        super.onInit()
        // With surfaces bound, draw them and apply the current size. Otherwise still drain queued
        // actions, so surfaces added before the first one exist get registered.
        if (!surfaceManager.hasNoSurfaces()) {
            surfaceManager.e()
            c(i_2.b.width, i_2.b.height)
        } else {
            surfaceManager.runPendingActions()
        }
    }

    override fun pause() {
        super.pause()
        surfaceManager.pause()
        paused = true
    }

    companion object
}
