/*
 * A file-private provider that builds a new PostOptionsViewModelFactory on every call and never
 * returns null.
 */
package com.valtevex.avacut.square.post.detail

import androidx.lifecycle.ViewModelProvider
import app.callback.VoidCallback
import com.valtevex.avacut.square.post.list.PostOptionsViewModel

private object ViewModelFactoryProvider : VoidCallback<ViewModelProvider.Factory?> {
    override fun invoke(): ViewModelProvider.Factory {
        return PostOptionsViewModel.PostOptionsViewModelFactory()
    }

}
