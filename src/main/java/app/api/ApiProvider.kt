package app.api

object ApiProvider {

    private val cache = LinkedHashMap<Class<*>, Any>()

    private var factory: ServiceLocator? = null

    /**
     * 根据[apiClass]获取API类的代理对象。
     *
     * @param apiClass: [Class] 要查找的API接口类对象。
     * @return: [T] T：接口类。
     */
    @JvmStatic
    fun <T> getApi(apiClass: Class<T>): T {
        return fetch(apiClass = apiClass)
    }

    /**
     * 根据[apiClass]获取API类的代理对象。
     *
     * @param apiClass: [Class] 要查找的API接口类对象。
     * @param locator: [ServiceLocator?][ServiceLocator] [ServiceLocator]。
     * @param skipCache: [Boolean] 是否跳过缓存，false：使用会缓存；true：跳过缓存。
     * @param store: [Boolean] 是否缓存结果到内存，false：不缓存；true则缓存。
     * @return: [T] T：接口类。
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> fetch(
        apiClass: Class<T>,
        locator: ServiceLocator? = factory,
        skipCache: Boolean = false,
        store: Boolean = false,
    ): T {
        // A cached entry is returned only if it really is an instance of apiClass; otherwise the
        // lookup falls through and resolves again.
        if (!skipCache) {
            val cached = cache[apiClass]
            if (cached != null && apiClass.isInstance(cached)) {
                return cached as T
            }
        }
        // Throws when no locator is passed and none was set through setFactory, or when the
        // locator returns null.
        val api = locator?.resolve(apiClass) ?: throw RuntimeException("No found api factory.")
        // Results are kept only when store is true, so getApi never adds to the cache.
        if (store) {
            cache[apiClass] = api as Any
        }
        return api
    }

    fun setFactory(locator: ServiceLocator?) {
        factory = locator
    }
}
