/*
 * Each invocation of this file-private callback sends one BiTracker CLICK event for post_detail
 * with TYPE set to get_@.
 */
package com.valtevex.avacut.square.post.detail

import app.callback.VoidCallback
import com.valtevex.avacut.common.network2.BiTracker

private object GetClickTracker : VoidCallback<Unit> {
    override fun invoke() {
        BiTracker.trackEventWithParams("CLICK", "post_detail", "TYPE" to "get_@")
    }

}
