/*
 * Describes the settings that stateful views read. StatefulConfigHolder forwards each property to
 * a provider that must be set first; reading any property before setProvider throws
 * IllegalArgumentException. DEFAULT is that holder.
 */
package stateful


interface StatefulConfig {
    val layoutSetting: ButtonStyle.Adapter
    val backgroundRes: Int
    val message: String?
    val reloadListener: () -> StatefulLayout2.Delegate

    object StatefulConfigHolder : StatefulConfig {
        private var provider: StatefulConfig? = null

        override val layoutSetting: ButtonStyle.Adapter
            get() = requireProvider().layoutSetting

        override val backgroundRes: Int
            get() = requireProvider().backgroundRes

        override val message: String?
            get() = requireProvider().message

        /**
         * Returns a factory, and each StatefulLayout2 calls it to get its own Delegate.
         */
        override val reloadListener: () -> StatefulLayout2.Delegate
            get() = requireProvider().reloadListener

        private fun requireProvider(): StatefulConfig {
            return provider ?: throw IllegalArgumentException("You should config stateful setting provider first")
        }

        fun setProvider(provider: StatefulConfig) {
            // Throws only when the same provider is passed again; a different one replaces the
            // current provider.
            if (StatefulConfigHolder.provider == provider) {
                throw IllegalArgumentException("Can't reset stateful setting provider again")
            }
            StatefulConfigHolder.provider = provider
        }
    }

    companion object {
        /**
         * DEFAULT and StatefulConfigHolder are the same object.
         */
        val DEFAULT: StatefulConfigHolder = StatefulConfigHolder
    }
}
