/*
 * A file-private callback that records a CLICK event on post_detail with TYPE get_@ each time it
 * is invoked.
 */
package com.valtevex.avacut.square.post.detail

import app.callback.VoidCallback
import com.valtevex.avacut.common.network2.BiTracker

private object GetClickLogger : VoidCallback<Unit> {
    override fun invoke() {
        BiTracker.trackEventWithParams("CLICK", "post_detail", "TYPE" to "get_@")
    }

}
