package stateful

import app.callback.VoidCallback

interface StatefulConfig {
    fun layoutSetting(): LayoutSetting
    val backgroundRes: Int
    val message: String?
    fun reloadListener(): VoidCallback<StatefulLayout2.Delegate>

    /**
     * Forwards every member to the registered provider. Each call throws IllegalArgumentException
     * until setProvider has run.
     */
    object StatefulConfigHolder : StatefulConfig {
        private var provider: StatefulConfig? = null

        override fun layoutSetting(): LayoutSetting {
            return requireProvider().layoutSetting()
        }

        override val backgroundRes: Int
            get() = requireProvider().backgroundRes

        override val message: String?
            get() = requireProvider().message

        override fun reloadListener(): VoidCallback<StatefulLayout2.Delegate> {
            return requireProvider().reloadListener()
        }

        private fun requireProvider(): StatefulConfig {
            return provider ?: throw IllegalArgumentException("You should config stateful setting provider first")
        }

        fun setProvider(provider: StatefulConfig) {
            // Only re-registering an equal provider is rejected. A different provider replaces the
            // current one.
            if (StatefulConfigHolder.provider == provider) {
                throw IllegalArgumentException("Can't reset stateful setting provider again")
            }
            StatefulConfigHolder.provider = provider
        }
    }

    companion object {
        val DEFAULT: StatefulConfigHolder = StatefulConfigHolder
    }
}
