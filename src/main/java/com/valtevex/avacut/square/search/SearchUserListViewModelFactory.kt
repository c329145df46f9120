/*
 * Creates a SearchUserListViewModel for the given type and search model whatever class is
 * requested, so callers must ask for that class.
 */
package com.valtevex.avacut.square.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class SearchUserListViewModelFactory constructor(
    private val type: Int,
    private val searchViewModel: SearchViewModel
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SearchUserListViewModel(type, searchViewModel) as T
    }
}
