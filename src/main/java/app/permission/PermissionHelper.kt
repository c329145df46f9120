/*
 * Resolves a ContextProxy's host, which may be an activity, any context, or a framework or
 * AndroidX fragment, so it can issue runtime permission requests and rationale checks. Activity is
 * matched before Context because every activity is also a context, and plain contexts are
 * unwrapped through findActivity.
 */
package app.permission

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.ContextWrapper
import androidx.core.app.ActivityCompat

/**
 * Requests Android runtime permissions from the wrapped host. Proxies built from
 * fragments or non-activity contexts may still be unable to find a host activity.
 */
fun ContextProxy.requestPermissionsFor(permissions: Array<String>, requestCode: Int): Boolean {
    // Empty or negative input is refused up front; a later true only means the request was issued,
    // not that it was granted.
    if (permissions.isEmpty() || requestCode < 0) {
        return false
    }
    when (val target = host) {
        is Activity -> {
            target.requestPermissions(permissions, requestCode)
            return true
        }
        is Context -> target.findActivity()?.let {
            it.requestPermissions(permissions, requestCode)
            return true
        }
        is Fragment -> if (target.host != null) {
            target.requestPermissions(permissions, requestCode)
            return true
        }
        is androidx.fragment.app.Fragment -> if (target.host != null) {
            target.requestPermissions(permissions, requestCode)
            return true
        }
    }
    return false
}

fun ContextProxy.shouldShowPermissionRationale(permission: String): Boolean {
    if (permission.isEmpty()) {
        return false
    }
    return when (val target = host) {
        is Activity -> ActivityCompat.shouldShowRequestPermissionRationale(target, permission)
        is Context -> target.findActivity()?.let {
            ActivityCompat.shouldShowRequestPermissionRationale(it, permission)
        } ?: false
        is Fragment -> target.shouldShowRequestPermissionRationale(permission)
        is androidx.fragment.app.Fragment -> target.shouldShowRequestPermissionRationale(permission)
        else -> false
    }
}

fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        val base = current.baseContext
        // A wrapper whose base is itself would otherwise loop forever; reaching any context that
        // is not a wrapper also ends the search with null.
        if (base == current) {
            break
        }
        current = base
    }
    return null
}

fun ContextProxy.getHostActivity(): Activity? {
    // Fragments give their activity, which is null when they are detached; hosts of any other type
    // give null.
    return when (val target = host) {
        is Activity -> target
        is Fragment -> target.activity
        is androidx.fragment.app.Fragment -> target.activity
        is Context -> target.findActivity()
        else -> null
    }
}
