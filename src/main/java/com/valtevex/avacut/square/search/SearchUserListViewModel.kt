/*
 * Drives a list of searched users and their follow buttons: paging comes from the search delegate,
 * while follow() sends a follow or unfollow request and updates the user's status in place when it
 * succeeds. Progress goes out on the status stream: Idle when a request starts, then either
 * Loading carrying the updated user or Failure with the error.
 */
package com.valtevex.avacut.square.search

import android.annotation.SuppressLint
import com.valtevex.avacut.relation.RelationManager
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.valtevex.avacut.square.post.list.PostListViewModel
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

internal class SearchUserListViewModel(
    private val type: Int,
    private val searchViewModel: SearchViewModel
) : PostListViewModel<Int>(
    SearchPagingDelegate(searchViewModel, type)
) {

    private val statusSubject = PublishSubject.create<PageRequestStatus>()

    val status: Observable<PageRequestStatus> get() = statusSubject

    @SuppressLint("CheckResult")
    fun follow(userInfo: RelationUserInfo) {
        // statuses 1 and 4 show the follow button, so the request follows; otherwise it unfollows
        val isFollow = userInfo.status == 1 ||
                userInfo.status == 4
        // A user without an id is ignored before any status is emitted.
        val userId = userInfo.userId ?: return

        statusSubject.onNext(PageRequestStatus.Idle())
        // Statuses 3 and above count as mutual. Worked examples: following from status 1 gives 2,
        // and from 4 gives 3. Unfollowing from 2 gives 1, and from 3 gives 4.
        val isMutual = userInfo.status >= 3
        // status the user gets once the request succeeds
        val newType = when {
            isFollow -> {
                when {
                    isMutual -> 3
                    else -> 2
                }
            }
            else -> {
                when {
                    isMutual -> 4
                    else -> 1
                }
            }
        }
        RelationManager.followUser(userId, if (isFollow) 1 else 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The status changes only after the request succeeds, so a failed request leaves
                // it as it was.
                userInfo.status = newType
                statusSubject.onNext(PageRequestStatus.Loading(userInfo))
            }
            .doOnError {
                LogUtils.e(it)
                statusSubject.onNext(PageRequestStatus.Failure(error = it))
            }
            .compose(untilCleared())
            .subscribe()
    }
}
