/*
 * Tests whether a touch falls on visible pixels of an actor's drawn media. The texture behind the
 * drawer's current region is read as a pixmap, and the touch is scaled from actor size to pixel
 * size and mirrored when scaleX is -1. A square around that point is then scanned; the actor is
 * returned at the first pixel with non-zero alpha, or null if there is none or no texture exists.
 */
package app.graphics

import com.badlogic.gdx.scenes.scene2d.Actor
import app.render.MediaDrawer
import kotlin.math.PI
import kotlin.math.cos

object ActorHitTester {

    @JvmStatic
    fun hitTestActor(
        actor: Actor,
        mediaDrawer: MediaDrawer?,
        width: Float,
        height: Float,
        x: Float,
        y: Float,
        scaleMid: Float,
        scaleFactor: Float,
        scaleX: Int
    ): Actor? {
        val pixmapData = mediaDrawer?.getCurrentRegion()?.let {
            it.texture?.textureData
        } ?: return null
        if (!pixmapData.isPrepared) {
            pixmapData.prepare()
        }
        val pixmap = pixmapData.consumePixmap()
        val ratioWith = pixmap.width / width
        val ratioHeight = pixmap.height / height
        val touchX: Float = if (scaleX == -1) {
            reflectValue(x, scaleMid)
        } else {
            x
        }
        val xPx = (touchX * ratioWith).toInt()
        val yPx = (y * ratioHeight).toInt()
        // The search radius shrinks as the actor grows so it stays near ten on-screen pixels:
        // scaleFactor 2 gives 5, while 0.5 gives 20, which is capped to 10.
        val offset = kotlin.math.ceil((10 / scaleFactor).toDouble())
        val range = 10.0.coerceAtMost(offset).toInt()

        var startX = xPx - range
        if (startX < 0) startX = 0
        var endX = xPx + range
        if (endX >= pixmap.width) endX = pixmap.width
        var startY = yPx - range
        if (startY < 0) startY = 0
        var endY = yPx + range
        if (endY >= pixmap.height) endY = pixmap.height
        for (x in startX until endX) {
            for (y in startY until endY) {
                // libGDX pixmaps return RGBA8888, so the low byte is alpha.
                val value = pixmap.getPixel(x, y) and 0xff
                if (value != 0) {
                    pixmap.dispose()
                    return actor
                }
            }
        }
        pixmap.dispose()
        return null
    }

    @JvmStatic
    fun reflectValue(value: Float, middle: Float): Float {
        // cos(PI) is -1, so this returns 2*middle - value: middle 50 and value 30 give 70.
        return middle + (value - middle) * cos(PI.toFloat())
    }
}
