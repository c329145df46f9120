/*
 * App module that installs the AccountProxy it is given into AccountProxy.holder during the
 * pre-init phase; its init phase does nothing.
 */
package app.login

import android.app.Application
import cn.sydelia.android.core.module.AppModule

class ProxyModule(val supporter: AccountProxy) : AppModule() {

    override fun onInit(app: Application, isMainProcess: Boolean) {
    }

    override fun onPreInit(app: Application, isMainProcess: Boolean) {
        AccountProxy.holder.install(supporter)
    }
}
