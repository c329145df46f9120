/*
 * Tracks paging state: the current page key, the next page key, and the last request status. Each
 * status carries a "pageEmpty:true" or "pageEmpty:false" marker that records whether the first
 * page had no items. create sets the marker from keyGen and the list. error and startLoading copy
 * both keys and carry the existing marker over into the new status.
 */
package com.evneren.lib.app.component.mvvm

import com.evneren.lib.app.component.mvvm.PageRequestStatus.Failure
import com.evneren.lib.app.component.mvvm.PageRequestStatus.Idle
import com.evneren.lib.app.component.mvvm.PageRequestStatus.Loading
import com.evneren.lib.app.component.mvvm.PageRequestStatus.Success

data class PageStatus<KEY>(
    val pageKey: KEY?,
    val nextPageKey: KEY?,
    val lastPageRequestStatus: PageRequestStatus
) {
    val hasNextPage = nextPageKey != null
    /**
     * Idle always counts as empty. The other statuses count as empty only when they hold the true
     * marker, which Failure keeps in key. For example, create(firstKey, null, g) gives
     * Loading("pageEmpty:true"), so pageEmpty is true.
     */
    val pageEmpty = lastPageRequestStatus is Idle ||
        ((lastPageRequestStatus is Success && lastPageRequestStatus.value == "pageEmpty:true") ||
        (lastPageRequestStatus is Loading && lastPageRequestStatus.value == "pageEmpty:true") ||
        (lastPageRequestStatus is Failure && lastPageRequestStatus.key == "pageEmpty:true"))

    companion object {
        fun <KEY> error(currentPageStatus: PageStatus<KEY>, error: Throwable): PageStatus<KEY> {
            val pageStatus = currentPageStatus
            return PageStatus(
                pageStatus.pageKey,
                pageStatus.nextPageKey,
                Failure(if (pageStatus.pageEmpty) "pageEmpty:true" else "pageEmpty:false", error)
            )
        }

        fun <KEY> startLoading(currentPageStatus: PageStatus<KEY>): PageStatus<KEY> {
            return PageStatus(
                currentPageStatus.pageKey,
                currentPageStatus.nextPageKey,
                Success(if (currentPageStatus.pageEmpty) "pageEmpty:true" else "pageEmpty:false")
            )
        }

        fun <KEY, T : Any> create(key: KEY?, list: List<T>?, keyGen: PageKeyGenerator<KEY, T>): PageStatus<KEY> {
            return PageStatus(
                key,
                keyGen.genNextKey(key, list),
                Loading(if (keyGen.isFirstPageKey(key) && (list?.isEmpty() != false)) "pageEmpty:true" else "pageEmpty:false")
            )
        }
    }
}
