/*
 * Installs the given VideoPickProxy as the shared proxy in onPreInit; onInit does nothing.
 */
package com.valtevex.avacut.video.pick

import android.app.Application
import cn.sydelia.android.core.module.AppModule

class VideoPickModule(val supporter: VideoPickProxy) : AppModule() {

    override fun onPreInit(app: Application, isColdLaunch: Boolean) {
        VideoPickProxy.installProxy(supporter)
    }

    override fun onInit(app: Application, isColdLaunch: Boolean) {
    }
}
