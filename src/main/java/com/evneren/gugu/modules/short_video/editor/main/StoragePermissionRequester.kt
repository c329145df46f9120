/*
 * Asks for external storage read and write permissions from the activity; the result comes back to
 * the activity's permission callback under request code 6009.
 */
package com.evneren.gugu.modules.short_video.editor.main

import android.Manifest
import androidx.core.app.ActivityCompat

class StoragePermissionRequester(private val activity: VideoEditorActivity) : () -> Unit {
    override fun invoke() {
        ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                ), 6009)
    }
}
