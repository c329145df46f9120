package com.evneren.lib.gdx.multisurface

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.utils.viewport.Viewport
import com.evneren.lib.gdx.SafeStage

internal class SurfaceStage(viewport: Viewport, renderer: Batch) : SafeStage(viewport, renderer) {
    var x: Int = 0
    var y: Int = 0

    /** Screen pixels to stage units (the viewport's world width over its screen width). */
    fun getScrollProgress(pixels: Number): Float = pixels.toFloat() * viewport.worldWidth / viewport.screenWidth

    // 以 y 作为高度翻转纵坐标后判断是否落在视口内
    override fun isInsideViewport(screenX: Int, screenY: Int): Boolean {
        // With y = 100, screenY 0 maps to 99 and screenY 99 maps to 0.
        return screenX >= viewport.screenX
                && screenX < viewport.screenX + viewport.screenWidth
                && y - 1 - screenY >= viewport.screenY
                && y - 1 - screenY < viewport.screenY + viewport.screenHeight
    }
}
