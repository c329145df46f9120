package com.evneren.lib.gdx.multisurface

import com.badlogic.gdx.graphics.b_2
import com.evneren.lib.gdx.BaseScreen
import com.evneren.lib.gdx.GameHost
import i4.h_2
import i4.i_2
import i4.m_2
import i4.q_2

class MultiSurfaceScreen(private val game: GameHost) : h_2(),
    SurfaceTarget {

    /**
     * Fully transparent by default, to match the non-opaque view.
     */
    var clearColor = b_2(0f, 0f, 0f, 0f)
    private var pendingScreen: q_2? = null
    private var shown = false
    private var width = 0
    private var height = 0

    /**
     * A screen set before this point was held and is applied now.
     */
    override fun b() {
        shown = true
        if (pendingScreen != null) {
            h(pendingScreen)
            pendingScreen = null
        }
    }

    override fun c(width: Int, height: Int) {
        this.width = width
        this.height = height
        super.c(width, height)
    }

    override fun isActive(): Boolean {
        return (a as? SurfaceTarget)?.isActive() ?: false
    }

    override fun e() {
        // Cleared every frame before the current screen draws.
        i_2.g.L(clearColor.a, clearColor.b, clearColor.c, clearColor.d)
        // GL_COLOR_BUFFER_BIT
        i_2.g.s(16384)
        super.e()
    }

    override fun f(): q_2 {
        // A held screen counts as current even before it is shown.
        return pendingScreen ?: super.f()
    }

    override fun getInputProcessor(): m_2? {
        return (a as? SurfaceTarget)?.getInputProcessor()
    }

    override fun h(screen: q_2?) {
        // Until shown, only the latest screen is kept. Earlier ones are dropped without show or
        // hide.
        if (!shown) {
            pendingScreen = screen
        } else {
            if (screen is BaseScreen) {
                screen.setGame(game)
                // Attach happens only once per screen.
                if (!screen.isInitialized()) {
                    screen.attach(game.batch, game.canvas)
                }
            }
            // Setting the current screen again skips hide and show. A new screen gets the last
            // known size, which is 0x0 if c() never ran.
            if (screen != null && a !== screen) {
                val previousScreen = a
                if (null != previousScreen) {
                    previousScreen.hide()
                }
                a = screen
                screen.show()
                screen.c(width, height)
            }
        }
    }
}
