/*
 * Resolves the ViewModelStore on each call by invoking the owner producer, so it uses whichever
 * owner is current.
 */
package com.valtevex.avacut.square.post.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.callback.VoidCallback

internal class ViewModelStoreSupplier(
    private val ownerProducer: VoidCallback<ViewModelStoreOwner>
) : VoidCallback<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }

}
