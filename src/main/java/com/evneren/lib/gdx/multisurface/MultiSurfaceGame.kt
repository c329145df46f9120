/*
 * Extends GameHost so that one libGDX render loop also draws into any number of TextureViews. Each
 * view is bound through a MultiSurfaceManager, which receives create, resume, pause and dispose
 * right after the host handles them. Before each host frame, beforeRender has the manager draw
 * every bound surface or, when none are bound yet, only run its queued actions. This drains the
 * queued addSurface calls that later make surfaces exist.
 */
package com.evneren.lib.gdx.multisurface

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.evneren.lib.gdx.GameHost

class MultiSurfaceGame(config: AndroidApplicationConfiguration) : GameHost() {

    private val surfaceManager = MultiSurfaceManager(config)
    private var paused = true

    /**
     * The screen returned is the one passed in, or a new MultiSurfaceScreen. Passing the screen
     * already bound to this view leaves the binding unchanged, while a new screen replaces the old
     * listener.
     */
    fun bindScreen(
        textureView: android.view.TextureView,
        game: MultiSurfaceScreen = MultiSurfaceScreen(this)
    ): MultiSurfaceScreen {
        // Non-opaque so that pixels cleared with a transparent color let the views behind show
        // through.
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

    override fun resume() {
        paused = false
        super.resume()
        surfaceManager.resume()
    }

    override fun create() {
        paused = false
        super.create()
        surfaceManager.create()
    }

    override fun dispose() {
        super.dispose()
        surfaceManager.dispose()
    }

    override fun beforeRender() {
        super.beforeRender()
        // Once surfaces are drawn, render() has restored the host's surface and context, and
        // resize is then called with the current Gdx.graphics size.
        if (!surfaceManager.hasNoSurfaces()) {
            surfaceManager.render()
            resize(Gdx.graphics.width, Gdx.graphics.height)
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
