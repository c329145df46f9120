/*
 * Finds the Activity behind a Context by following baseContext links through ContextWrapper
 * layers, and returns null if none of them is an Activity.
 */
package com.evneren.gugu.common.imageloader

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity? {
    var context: Context? = this
    if (context is ContextWrapper) {
        while (context != null && context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            val cw = context as ContextWrapper
            // A wrapper whose base is itself would otherwise loop forever.
            if (context == cw.baseContext) {
                break
            }
            context = cw.baseContext
        }
    }
    return null
}
