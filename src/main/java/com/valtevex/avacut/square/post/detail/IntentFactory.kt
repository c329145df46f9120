/*
 * A file-private factory that returns a new, empty Intent on every call, never null.
 */
package com.valtevex.avacut.square.post.detail

import android.content.Intent
import app.callback.VoidCallback

private object IntentFactory : VoidCallback<Intent?> {
    override fun invoke(): Intent {
        return Intent()
    }

}
