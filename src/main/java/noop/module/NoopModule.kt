/*
 * An AppModule whose pre-init and init hooks both do nothing.
 */
package noop.module

import android.app.Application
import cn.sydelia.android.core.module.AppModule

/**
 * 空模块
 */
class NoopModule : AppModule() {
    override fun onPreInit(app: Application, foreground: Boolean) {
    }

    override fun onInit(app: Application, foreground: Boolean) {
    }
}
