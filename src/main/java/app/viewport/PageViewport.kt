package app.viewport

import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.utils.viewport.Viewport

/**
 * Page-width viewport: the world is [pageWidth] wide across the whole screen; a [pageHeight] of 0
 * (the comic stage) makes the world as tall as the screen's aspect gives, e.g. 640 wide on a
 * 1080x1920 screen is 640x1137.8.
 */
class PageViewport(private val pageWidth: Float, private val pageHeight: Float, camera: Camera) : Viewport() {

    init {
        setWorldSize(pageWidth, pageHeight)
        setCamera(camera)
    }

    override fun update(screenWidth: Int, screenHeight: Int, centerCamera: Boolean) {
        val height = if (pageHeight > 0f || screenWidth == 0) pageHeight else pageWidth * screenHeight / screenWidth
        setWorldSize(pageWidth, height)
        setScreenBounds(0, 0, screenWidth, screenHeight)
        apply(centerCamera)
    }
}
