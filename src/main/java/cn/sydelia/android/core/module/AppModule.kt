/*
 * Runs app modules through two phases, each at most once per process. Pre-init runs on the first
 * call. Init runs once initRequirement returns true, which may only happen on a later call. In
 * each phase the synchronous hooks run in list order on the calling thread, and then the async
 * hooks are queued together as one task on the shared executor.
 */
package cn.sydelia.android.core.module

import android.app.Application
import app.process.ProcessUtils
import app.process.SharedExecutor

abstract class AppModule {

    companion object {
        @Volatile
        private var initialized = false

        @Volatile
        private var requirementsInitialized = false

        @Synchronized
        fun initModules(app: Application, modules: List<AppModule>, initRequirement: () -> Boolean = { true }): Boolean {
            val isMainProcess = ProcessUtils.isMainProcess(app)
            if (!initialized) {
                for (module in modules) {
                    module.onPreInit(app, isMainProcess)
                }
                SharedExecutor.getInstance().execute {
                    for (module in modules) {
                        module.onPreInitAsync(app, isMainProcess)
                    }
                }
                initialized = true
            }
            // initRequirement is checked only while init has not yet run. A false result leaves
            // init pending and makes the method return false, so the caller can call again later.
            if (!requirementsInitialized && initRequirement.invoke()) {
                for (module in modules) {
                    module.onInit(app, isMainProcess)
                }
                SharedExecutor.getInstance().execute {
                    for (module in modules) {
                        module.onInitAsync(app, isMainProcess)
                    }
                }
                requirementsInitialized = true
            }
            return initialized && requirementsInitialized
        }
    }

    abstract fun onPreInit(app: Application, isMainProcess: Boolean)

    open fun onPreInitAsync(app: Application, isMainProcess: Boolean) {}

    abstract fun onInit(app: Application, isMainProcess: Boolean)

    open fun onInitAsync(app: Application, isMainProcess: Boolean) {}
}
