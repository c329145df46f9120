/*
 * Installs a photo-picker bridge whose image-selector result hook passes every argument straight
 * to the base implementation and returns its result.
 */
package com.valtevex.avacut.init

import android.content.Intent
import app.media.picker.DefaultPhotoBridge
import callback.ResultCallback
import java.io.File

class ActivityResultHandler : DefaultPhotoBridge() {
    override fun onImageSelectorResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ResultCallback<List<File>>?): Boolean {
        return super.onImageSelectorResult(requestCode, resultCode, data, callback)
    }
}
