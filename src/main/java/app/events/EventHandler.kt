package app.events

import config.ImageLoadConfig

/**
 * Base class of the memory-state rts handlers. notifyMemoryStateChanged publishes the handler's
 * current image-cache decision to the image loader's config.
 */
abstract class EventHandler {
    abstract val isSkipImageCache: Boolean

    fun notifyMemoryStateChanged() {
        ImageLoadConfig.getInstance().skipMemoryCache = isSkipImageCache
    }
}
