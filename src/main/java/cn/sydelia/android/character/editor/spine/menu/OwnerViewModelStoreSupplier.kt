/*
 * Each call invokes the owner producer anew and returns that owner's ViewModelStore, deferring
 * owner lookup until needed.
 */
package cn.sydelia.android.character.editor.spine.menu

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
