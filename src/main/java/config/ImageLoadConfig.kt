package config

/**
 * App-wide image loading settings read by the Glide engine. skipMemoryCache is meant to follow the
 * low-memory check (LowMemoryChecker.isSkipImageCache); while it is true, loads bypass Glide's
 * memory cache.
 */
class ImageLoadConfig private constructor() {
    @Volatile
    var skipMemoryCache: Boolean = false

    fun shouldSkipMemoryCache(): Boolean = skipMemoryCache

    companion object {
        private val INSTANCE = ImageLoadConfig()

        @JvmStatic
        fun getInstance(): ImageLoadConfig = INSTANCE
    }
}
