/*
 * Each invocation of this file-private callback sends one BiTracker CLICK event for post_detail
 * with TYPE set to get_picture.
 */
package com.valtevex.avacut.square.post.detail

import app.callback.VoidCallback
import com.valtevex.avacut.common.network2.BiTracker

private object PictureClickTracker : VoidCallback<Unit> {
    override fun invoke() {
        BiTracker.trackEventWithParams("CLICK", "post_detail", "TYPE" to "get_picture")
    }

}
