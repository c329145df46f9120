/*
 * App module that installs the given SquareSupport into SupportHolder during pre-init, so the
 * delegate exists before onInit.
 */
package app.square.support

import android.app.Application
import cn.sydelia.android.core.module.AppModule

class SupportModule(private val support: SquareSupport) : AppModule() {
    override fun onPreInit(app: Application, isFirst: Boolean) {
        SupportHolder.setSupport(support)
    }

    override fun onInit(app: Application, isFirst: Boolean) {

    }
}
