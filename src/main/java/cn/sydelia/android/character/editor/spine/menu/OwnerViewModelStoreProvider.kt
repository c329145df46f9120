/*
 * Resolves a ViewModelStore lazily: each call runs the owner producer and returns that owner's
 * current store.
 */
package cn.sydelia.android.character.editor.spine.menu

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
