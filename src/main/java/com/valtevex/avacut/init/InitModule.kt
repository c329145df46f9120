/*
 * During pre-init, in every process whether main or not, installs ActivityResultHandler as the
 * photo-picker proxy and CounterListenerImpl as the inner support; onInit does nothing.
 */
package com.valtevex.avacut.init

import android.app.Application
import app.media.picker.PhotoBridge
import app.media.picker.SupportBridge
import support.CounterListenerImpl

class InitModule : cn.sydelia.android.core.module.AppModule() {
    override fun onPreInit(app: Application, isMainProcess: Boolean) {
        PhotoBridge.setProxy(ActivityResultHandler())
        SupportBridge.setInnerSupport(CounterListenerImpl())
    }

    override fun onInit(app: Application, isMainProcess: Boolean) {
    }
}
