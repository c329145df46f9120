package app.media.picker

import android.os.Bundle

/**
 * The crop screen as its customization hooks see it: cropping and saving the image, with optional
 * extras for the result.
 */
interface CropCallback {
    fun performCropAndSave(resultExtra: Bundle? = null)
}
