/*
 * Defines the guide-display settings contract along with a process-wide forwarding companion.
 * GuideSettingsProxy implements every method by delegating to the provider passed to setProvider,
 * and each call throws IllegalArgumentException until a provider exists. The def arguments default
 * to true, and the overrides inherit that default.
 */
package app.guide

interface GuideSettings {

    fun markShown(key: String)

    fun markShownByUser(key: String)

    fun isShouldShowGuideByUser(key: String, def: Boolean = true): Boolean

    fun isShouldShowGuide(key: String, def: Boolean = true): Boolean

    fun isGuideOn(): Boolean

    fun isGuideEnabled(): Boolean

    fun clearShown(key: String)

    companion object GuideSettingsProxy : GuideSettings {
        /** Callers reach the forwarding companion as GuideSettings.proxy. */
        val proxy: GuideSettings get() = this


        // Held in the companion, so one provider serves the whole process.
        private var provider: GuideSettings? = null

        private fun getProvider(): GuideSettings {
            return provider ?: throw IllegalArgumentException("You should set guide setting provider first")
        }

        override fun markShown(key: String) {
            getProvider().markShown(key)
        }

        override fun markShownByUser(key: String) {
            getProvider().markShownByUser(key)
        }

        override fun isShouldShowGuideByUser(key: String, def: Boolean): Boolean {
            return getProvider().isShouldShowGuideByUser(key, def)
        }

        override fun isShouldShowGuide(key: String, def: Boolean): Boolean {
            return getProvider().isShouldShowGuide(key, def)
        }

        override fun isGuideOn(): Boolean {
            return getProvider().isGuideOn()
        }

        override fun isGuideEnabled(): Boolean {
            return getProvider().isGuideEnabled()
        }

        override fun clearShown(key: String) {
            getProvider().clearShown(key)
        }

        fun setProvider(provider: GuideSettings) {
            // Only setting an equal provider again throws; a different provider replaces the
            // current one.
            if (GuideSettingsProxy.provider == provider) {
                throw IllegalArgumentException("You cannot init guide setting provider again")
            }
            GuideSettingsProxy.provider = provider
        }

    }
}
