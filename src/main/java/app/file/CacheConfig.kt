/*
 * Holds process-wide cache settings plus the download API and repository; setCacheDir records the
 * cache path and the enabled flag.
 */
package app.file

import app.api.ApiProvider
import app.util.AppContext
import com.evneren.gugu.data.repository.DownloadRepository
import download.DownloadApi
import java.io.File

object CacheConfig {
    val DEBUG = AppContext.isDebuggable()
    var cachePath = ""
        private set
    var enabled = false
        private set
    var fileApi: DownloadApi = ApiProvider.getApi(DownloadApi::class.java)
    /**
     * Built once from fileApi at initialization; reassigning fileApi later does not rebuild it.
     */
    @JvmField
    var repository = DownloadRepository(fileApi)


    fun setCacheDir(cacheDir: File, isEnable: Boolean) {
        this.cachePath = cacheDir.absolutePath
        this.enabled = isEnable
    }
}
