/*
 * Loads pages of 20 relation users from one of two list endpoints, picked by isFollower, and runs
 * follow changes for single users. Each page response is stored as the latest PageResult before
 * its list is handed to the pager, so the fragment can read the total from it. A follow request
 * publishes Idle on statusSubject. It then publishes either Loading, holding whether a follow was
 * added, after rewriting the item's status in place, or Failure with the error. Follow
 * subscriptions end when the view model is cleared.
 */
package com.valtevex.avacut.relation.follow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import com.valtevex.avacut.relation.RelationManager
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageRequestStatus.Failure
import com.evneren.lib.app.component.mvvm.PageRequestStatus.Idle
import com.evneren.lib.app.component.mvvm.PageRequestStatus.Loading
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import model.PageResult

class FollowViewModel(private val isFollower: Boolean) : SubjectViewModel() {
    private val repository: FollowListApi = ApiProvider.getApi(FollowListApi::class.java)

    /**
     * The page number goes straight to the API with a fixed size of 20, and map stores each
     * response as a side effect on the io thread before passing on its list.
     */
    private val pager = PagedData.create<RelationUserInfo> { page ->
        if (isFollower) {
            repository.getFansList(page, 20)
                .subscribeOn(Schedulers.io())
                .map { setPageResult(it);it.list }
        } else {
            repository.getFocusList(page, 20)
                .subscribeOn(Schedulers.io())
                .map { setPageResult(it); it.list }
        }
    }

    private var pageResult: PageResult? = null

    fun setPageResult(result: PageResult) {
        pageResult = result
    }

    fun getPageResult() = pageResult

    val statusSubject = PublishSubject.create<PageRequestStatus>()

    val pagedList get() = pager.list
    val loadState get() = pager.pageState

    /**
     * Delegates to pager.loadMore, so the fragment's load-more callback fetches the next page.
     */
    fun refresh() {
        pager.loadMore()
    }

    /**
     * Delegates to pager.refresh; onResume and the failure retry reach the pager through this.
     */
    fun loadMore() {
        pager.refresh()
    }

    fun follow(userInfo: RelationUserInfo) {
        // Status 1 or 4 sends 1 to followUser, and every other status sends 2.
        val status = when (userInfo.status) {
            1, 4 -> 1
            else -> 2
        }
        // With a null userId this returns before anything is published, so no loading dialog
        // appears.
        val userId = userInfo.userId ?: return
        statusSubject.onNext(Idle())
        RelationManager.followUser(userId, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                onFollowResult(userInfo, it)
            }
            .doOnError {
                onFollowError(it)
            }
            .compose(untilCleared())
            .subscribe()
    }

    /**
     * Status 1 becomes 3 in the follower list or 2 otherwise, 3 becomes 4, 4 becomes 3, and any
     * other value becomes 1; followOther is true only after 1 or 4, so for example status 2 turns
     * to 1 and the shown total drops by one.
     */
    private fun onFollowResult(userInfo: RelationUserInfo, itUnit: Any) {
        val followOther: Boolean
        when (userInfo.status) {
            1 -> {
                if (isFollower) {
                    userInfo.status = 3
                } else {
                    userInfo.status = 2
                }
                followOther = true
            }
            3 -> {
                userInfo.status = 4
                followOther = false
            }
            4 -> {
                userInfo.status = 3
                followOther = true
            }
            else -> {
                userInfo.status = 1
                followOther = false
            }
        }
        statusSubject.onNext(Loading(followOther))
    }

    /**
     * The error is logged and then published as Failure, which the fragment shows as a toast.
     */
    private fun onFollowError(t: Throwable) {
        LogUtils.e(t)
        statusSubject.onNext(Failure(error = t))
    }

    class FollowViewModelFactory(private val isFollower: Boolean) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked, so a FollowViewModel is returned whatever modelClass asks
            // for.
            return FollowViewModel(isFollower) as T
        }
    }
}
