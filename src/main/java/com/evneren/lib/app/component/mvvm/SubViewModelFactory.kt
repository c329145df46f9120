/*
 * Builds child view models whose constructor takes a parent view model made by
 * parentViewModeFactory. That parent may be followed by the SavedStateHandle that the saved-state
 * factory base class supplies.
 */
package com.evneren.lib.app.component.mvvm

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.reflect.KClass

open class SubViewModelFactory<PVM : ViewModel>(
    private val parentViewModelClass: KClass<PVM>,
    private val parentViewModeFactory: () -> PVM,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Prefer a (parent view model, SavedStateHandle) constructor, else fall back to (parent view model)
        val constructor = modelClass.constructors.firstOrNull {
            // Only an exact public (parent class, SavedStateHandle) parameter list matches here.
            // Otherwise getConstructor needs a public one-argument parent constructor and throws
            // NoSuchMethodException if there is none.
            it.parameterTypes.contentEquals(arrayOf(parentViewModelClass.java, SavedStateHandle::class.java))
        } ?: modelClass.getConstructor(parentViewModelClass.java)
        val viewModel = if (constructor.parameterTypes.size == 2) {
            // parentViewModeFactory is invoked again on every create call.
            constructor.newInstance(parentViewModeFactory(), handle)
        } else {
            constructor.newInstance(parentViewModeFactory())
        }
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    companion object
}
