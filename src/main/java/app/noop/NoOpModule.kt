/*
 * App module whose pre-init and init hooks both do nothing when called.
 */
package app.noop

import android.app.Application
import cn.sydelia.android.core.module.AppModule

class NoOpModule : AppModule() {

    override fun onInit(app: Application, isMainProcess: Boolean) {
    }

    override fun onPreInit(app: Application, isMainProcess: Boolean) {
    }
}
