/*
 * A libGDX Game that drives the screen drawn into one TextureView surface. A screen set before
 * create() runs is held as pending and reported by getScreen; create() then installs it.
 * Installing a BaseScreen connects it to the GameHost and attaches the host's batch and canvas
 * once. Each frame clears to clearColor, which is transparent by default, before the current
 * screen draws. Activity and input come from the current screen when it is a SurfaceTarget.
 */
package com.evneren.lib.gdx.multisurface

import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.Color
import com.evneren.lib.gdx.BaseScreen
import com.evneren.lib.gdx.GameHost

class MultiSurfaceScreen(private val game: GameHost) : Game(),
    SurfaceTarget {

    var clearColor = Color(0f, 0f, 0f, 0f)
    private var pendingScreen: Screen? = null
    /**
     * Set by create(). Until then, setScreen only stores the screen as pending.
     */
    private var shown = false
    /**
     * Last size given to resize(), passed to each newly shown screen.
     */
    private var width = 0
    private var height = 0

    override fun create() {
        shown = true
        if (pendingScreen != null) {
            setScreen(pendingScreen)
            pendingScreen = null
        }
    }

    override fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height
        super.resize(width, height)
    }

    override fun isActive(): Boolean {
        return (screen as? SurfaceTarget)?.isActive() ?: false
    }

    override fun render() {
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a)
        // GL_COLOR_BUFFER_BIT
        Gdx.gl.glClear(16384)
        super.render()
    }

    override fun getScreen(): Screen? {
        // The pending screen wins, so callers see the screen they set even before create().
        return pendingScreen ?: super.getScreen()
    }

    override fun getInputProcessor(): InputProcessor? {
        return (screen as? SurfaceTarget)?.getInputProcessor()
    }

    override fun setScreen(screen: Screen?) {
        if (!shown) {
            pendingScreen = screen
        } else {
            // isInitialized keeps attach from running again when the game switches back to a
            // screen it has shown before.
            if (screen is BaseScreen) {
                screen.setGame(game)
                if (!screen.isInitialized()) {
                    screen.attach(game.batch, game.canvas)
                }
            }
            // Setting the current screen again skips hide and show. A new screen gets the last
            // known size, which is 0x0 if resize() never ran.
            if (screen != null && this.screen !== screen) {
                val previousScreen = this.screen
                if (null != previousScreen) {
                    previousScreen.hide()
                }
                this.screen = screen
                screen.show()
                screen.resize(width, height)
            }
        }
    }
}
