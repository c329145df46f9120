/*
 * Returns the ViewModelStore of whichever owner the producer yields, calling the producer anew on
 * every invocation.
 */
package cn.sydelia.android.character.editor.spine.menu.shared_suit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class GuideDialogViewModelStoreProvider(private val onOwnerProducer: () -> ViewModelStoreOwner):
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return onOwnerProducer().viewModelStore
    }
}
