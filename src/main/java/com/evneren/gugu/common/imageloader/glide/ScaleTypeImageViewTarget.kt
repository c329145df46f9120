/*
 * A Glide ImageView target that switches the view's scale type at each stage of a load, using the
 * ImageRequest in options. It uses placeholderScaleType when a load starts or is cleared,
 * errorScaleType on failure, and scaleType when the resource arrives. Each override sets the scale
 * type before calling the superclass, so it is already in place when that drawable is shown. If
 * options or the chosen value is null, the view keeps whatever scale type it had.
 */
package com.evneren.gugu.common.imageloader.glide

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget
import com.evneren.gugu.common.imageloader.ImageRequest
import com.bumptech.glide.request.transition.Transition

internal class ScaleTypeImageViewTarget<Z>(view: ImageView) : ImageViewTarget<Z>(view) {
    /**
     * Needs to be set before the load starts, or the early callbacks will fall back to the view's
     * current scale type.
     */
    var options: ImageRequest? = null

    /**
     * Only Bitmap and Drawable resources are shown; any other type leaves the view untouched.
     * Animatable drawables are started right away so they play without an extra call.
     */
    public override fun setResource(resource: Z?) {
        when (resource) {
            is Bitmap -> (view as ImageView?)?.setImageBitmap(resource)
            is Drawable -> {
                (view as ImageView?)?.setImageDrawable(resource)
                if (resource is Animatable) {
                    resource.start()
                }
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        val placeHolderScaleType = options?.placeholderScaleType
        (view as ImageView?)?.scaleType = placeHolderScaleType ?: (view as ImageView?)?.scaleType
        super.onLoadCleared(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        val errorScaleType = options?.errorScaleType
        (view as ImageView?)?.scaleType = errorScaleType ?: (view as ImageView?)?.scaleType
        super.onLoadFailed(errorDrawable)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        val placeHolderScaleType = options?.placeholderScaleType
        (view as ImageView?)?.scaleType = placeHolderScaleType ?: (view as ImageView?)?.scaleType
        super.onLoadStarted(placeholder)
    }

    override fun onResourceReady(resource: Z & Any, transition: Transition<in Z>?) {
        val scaleType = options?.scaleType
        (view as ImageView?)?.scaleType = scaleType ?: (view as ImageView?)?.scaleType
        super.onResourceReady(resource, transition)
    }
}
