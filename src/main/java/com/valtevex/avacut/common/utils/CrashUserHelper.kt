/*
 * Attaches the given user id to the Firebase Crashlytics reports sent afterwards.
 */
package com.valtevex.avacut.common.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashUserHelper {
    /**
     * 上传userId到Crashlytics
     */
    fun reportUserId(id: String) {
        FirebaseCrashlytics.getInstance().setUserId(id)

    }
}
