/*
 * Defines the hooks that ImageRequest calls on an engine; each default does nothing or returns
 * null, so a subclass overrides only what it supports.
 */
package com.evneren.gugu.common.imageloader

import android.graphics.Bitmap
import java.util.concurrent.ExecutionException

abstract class ImageLoadEngine {
    @Throws(InterruptedException::class, ExecutionException::class)
    open fun loadBitmap(config: ImageRequest): Bitmap? =
        null

    open fun preload(params: ImageRequest) {
    }

    open fun load(params: ImageRequest): ImageLoadRequest? =
        null

    open fun clear(config: ImageRequest) {
    }

    companion object {
    }
}
