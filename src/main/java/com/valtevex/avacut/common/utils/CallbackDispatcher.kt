/*
 * Runs the registered callbacks once per app upgrade. When the installed version code exceeds the
 * stored one (for example 10 stored, 12 installed), it stores 12 first and then calls each
 * listener in the order added.
 */
package com.valtevex.avacut.common.utils

import app.settings.AppSettings2
import app.util.AppInfo

/**
 * 分发版本更新回调
 */
class CallbackDispatcher {

    private val listeners = ArrayList<() -> Unit>()

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun dispatch() {
        // 当前版本高于本地记录的版本时，更新记录并分发
        val localVersionCode = AppSettings2.appVersionCode
        if (AppInfo.versionCode > localVersionCode) {
            AppSettings2.appVersionCode = AppInfo.versionCode
            for (back in listeners) {
                back.invoke()
            }
        }
    }
}
