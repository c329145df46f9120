/*
 * Defines upload settings and a companion Registry that implements the same interface by
 * forwarding every call to a provider stored through setProvider. Calling any getter before
 * setProvider throws IllegalArgumentException.
 */
package app.upload

interface UploadSettingsProvider {
    fun getUploadInfo(): Function1<*, *>

    fun getUploadRule(): TextMapper

    fun getMaxRetryCount(): Int

    companion object Registry : UploadSettingsProvider {

        private var provider: UploadSettingsProvider? = null

        override fun getUploadInfo(): Function1<*, *> {
            return getProvider().getUploadInfo()
        }

        override fun getUploadRule(): TextMapper {
            return getProvider().getUploadRule()
        }

        override fun getMaxRetryCount(): Int {
            return getProvider().getMaxRetryCount()
        }

        private fun getProvider(): UploadSettingsProvider {
            return provider ?: throw IllegalArgumentException("You should set upload setting provider first")
        }

        fun setProvider(provider: UploadSettingsProvider) {
            // Only an equal provider is rejected; a different instance replaces the stored one.
            if (this.provider == provider) {
                throw IllegalArgumentException("You cannot init upload setting provider again")
            }
            this.provider = provider
        }
    }
}
