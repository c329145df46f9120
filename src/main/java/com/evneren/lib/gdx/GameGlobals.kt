/*
 * Holds process-wide mutable settings that the rest of the library reads: the default clear color,
 * the font file source, the factory that builds a ShapeBatch for a HandlerScheduler, and a
 * callback that takes an RxAssetManager. Each field starts with the default set here.
 * GdxModule.onPreInit overwrites the last three in the main process, so code should read them
 * after that point.
 */
package com.evneren.lib.gdx

import app.util.AppContext
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch
import com.evneren.lib.gdx.rx.HandlerScheduler
import app.render.ShapeBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import java.io.File
import java.io.IOException

object GameGlobals {

    @JvmField
    var clearColor = Color.valueOf("#f2f2f2")

    /**
     * Supplies a font directory and font files by name. Either lookup may return null, and
     * clearCache may throw IOException.
     */
    interface FontFileFactory {
        fun getFontDir(): File?

        fun getFontFile(fileName: String): File?

        @Throws(IOException::class)
        fun clearCache()
    }

    @JvmField
    var fontFileFactory: FontFileFactory? = object : FontFileFactory {

        override fun getFontDir(): File? {
            TODO()
        }

        override fun getFontFile(fileName: String): File? {
            TODO()
        }

        override fun clearCache() {
            TODO()
        }

        private val fontDir = File(AppContext.getApplication().cacheDir, "font")
    }

    /**
     * Default batch bound to the given scheduler. GdxModule.onPreInit replaces it in the main
     * process.
     */
    @JvmField
    var rendererFactory: (HandlerScheduler) -> ShapeBatch = {
        ShapeBatch(
            PolygonSpriteBatch(3000),
            ShapeRenderer(),
            it
        )
    }

    @JvmField
    var preAssetLoader: (RxAssetManager) -> Unit = {}
}
