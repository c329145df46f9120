/*
 * Holds a Glide request manager and a target through weak references, so this request object does
 * not keep either of them from being collected.
 */
package com.evneren.gugu.common.imageloader.glide

import com.bumptech.glide.request.target.Target
import com.evneren.gugu.common.imageloader.ImageLoadRequest
import java.lang.ref.WeakReference

internal class GlideImageRequest(
    glideRequests: GlideRequestManager,
    target: Target<*>
) : ImageLoadRequest {
    private val requestsRef = WeakReference(glideRequests)
    private val targetRef = WeakReference(target)
}
