package com.evneren.gugu.common.player

import android.app.Application
import cn.sydelia.android.core.module.AppModule
import java.io.File

class PlayerConfig(
    val cacheSize: Long = 100L * 1024 * 1024,
    val cacheDir: File? = null
): AppModule() {

    /**
     * Runs before init so PlayerCache holds these values before its lazy cache is first built.
     */
    override fun onPreInit(app: Application, debuggable: Boolean) {
        PlayerCache.setCacheDir(cacheDir)
        PlayerCache.setMaxCacheSize(cacheSize)
    }

    override fun onInit(app: Application, debuggable: Boolean) {
    }
}
