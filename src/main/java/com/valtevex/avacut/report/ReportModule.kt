/*
 * Hands the supplied ReportView to ReportSupportHub during pre-init, so hub calls reach it from
 * startup onward; onInit does nothing.
 */
package com.valtevex.avacut.report

import android.app.Application

import cn.sydelia.android.core.module.AppModule

class ReportModule(private val support: ReportView) : AppModule() {
    override fun onPreInit(app: Application, isMainProcess: Boolean) {
        ReportSupportHub.setSupport(support)
    }

    override fun onInit(app: Application, isMainProcess: Boolean) {
    }
}
