/*
 * Installs the given id provider into RelationSupportHolder when onPreInit runs, whatever
 * isMainProcess is; onInit does nothing.
 */
package com.valtevex.avacut.relation

import android.app.Application
import cn.sydelia.android.core.module.AppModule

class RelationModule(
    private val support: RelationIdProvider
) : AppModule() {

    override fun onPreInit(app: Application, isMainProcess: Boolean) {
        RelationSupportHolder.setProxy(support)
    }

    override fun onInit(app: Application, isMainProcess: Boolean) {
    }
}
