/*
 * Sets the given PririNia as PririNiaRegistry's support during pre-init; the init step does
 * nothing.
 */
package pririnia

import android.app.Application
import cn.sydelia.android.core.module.AppModule

class DressModule(private val support: PririNia) : AppModule() {
    override fun onPreInit(app: Application, force: Boolean) {
        PririNiaRegistry.setSupport(support)
    }

    override fun onInit(app: Application, force: Boolean) {
    }
}
