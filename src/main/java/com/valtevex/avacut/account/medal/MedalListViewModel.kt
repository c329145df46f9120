/*
 * Fetches a user's medals when the view model is built and on each reload, then splits them into a
 * display group and an others group. Each group is published on its own BehaviorSubject, so late
 * observers get the last lists. A status subject emits Idle, then either Loading followed by both
 * lists, or Failure. Only the latest load subscription is kept, and untilCleared ties it to the
 * view model's lifetime.
 */
package com.valtevex.avacut.account.medal

import androidx.lifecycle.SavedStateHandle
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider
import user.UserRepository
import com.valtevex.avacut.account.data.MyMedalInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class MedalListViewModel(
    val savedStateHandle: SavedStateHandle
) : SubjectViewModel() {

    /**
     * Read lazily on the first load. It is null if the saved state lacks the key and is passed to
     * getMyMedals unchanged.
     */
    val userId: String? by lazy { savedStateHandle.get<String>("extra_user_id") }
    private val repository = ApiProvider.getApi(UserRepository::class.java)

    private val displayMedals = BehaviorSubject.create<List<MyMedalInfo>>()
    private val otherMedals = BehaviorSubject.create<List<MyMedalInfo>>()

    private var loadDisposable: Disposable? = null

    private val status = BehaviorSubject.create<PageRequestStatus>()

    fun observeDisplayMedals(): Observable<List<MyMedalInfo>> = displayMedals

    fun observeOtherMedals(): Observable<List<MyMedalInfo>> = otherMedals

    fun observeStatus(): Observable<PageRequestStatus> = status

    private fun onMedalsLoaded(list: List<MyMedalInfo>) {
        val displays = mutableListOf<MyMedalInfo>()
        val others = mutableListOf<MyMedalInfo>()

        // Membership is an exact string match on medalId, so a null id or "01" falls into others.
        val displayMedalIds = setOf("1", "2", "3")

        // Highest medal id first
        val items = list.asSequence().sortedByDescending { it.medalId?.toIntOrNull() ?: 0 }
        // Null or non-integer ids rank as 0, and the sort is stable. For example, "3", "x", "10"
        // become "10", "3", "x". Both groups keep this order.
        items.forEach {
            if (displayMedalIds.contains(it.medalId)) {
                displays.add(it)
            } else {
                others.add(it)
            }
        }
        // Status goes out before the lists. An empty result gives Loading(false) and two empty
        // lists.
        status.onNext(PageRequestStatus.Loading(list.isNotEmpty()))
        displayMedals.onNext(displays)
        otherMedals.onNext(others)
    }

    private fun onMedalsLoadError(e: Throwable) {
        LogUtils.e(e)
        status.onNext(PageRequestStatus.Failure(error = e))
    }

    /**
     * Runs after the property initializers above, so repository and the subjects already exist
     * when the first load starts.
     */
    init {
        loadMedals()
    }

    fun loadMedals() {
        status.onNext(PageRequestStatus.Idle())
        // Disposing the previous load stops an older response from overwriting newer lists.
        replaceLoadDisposable(
            repository.getMyMedals(userId)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    onMedalsLoaded(it)
                }
                .doOnError {
                    onMedalsLoadError(it)
                }
                .compose(untilCleared())
                .subscribe()
        )
    }

    fun reload() {
        loadMedals()
    }

    fun replaceLoadDisposable(disposable: Disposable?) {
        loadDisposable?.run {
            if (!isDisposed) dispose()
        }
        loadDisposable = disposable
    }
}
