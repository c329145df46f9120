package com.evneren.gugu.common.imageloader

/**
 * The resource an image request decodes to (asBitmap / asDrawable / asGif).
 */
enum class ImageType {
    BITMAP,
    DRAWABLE,
    GIF,
}
