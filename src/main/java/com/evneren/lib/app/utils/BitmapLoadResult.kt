/*
 * Holds a decoded, upright bitmap with its EXIF rotation in degrees and its source file.
 */
package com.evneren.lib.app.utils

import android.graphics.Bitmap
import java.io.File

data class BitmapLoadResult(val bitmap: Bitmap, val exifDegrees: Int, val inputFile: File)
