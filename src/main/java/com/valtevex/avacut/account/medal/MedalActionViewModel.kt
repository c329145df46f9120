/*
 * Runs wear and delete requests for one medal on an IO thread, changes that medal object in place
 * on success, and reports the result through actionStatus. Each action first emits Idle, then
 * Loading or Failure from the stream callbacks, which run on the IO thread because nothing
 * switches schedulers. Each action kind keeps one subscription, and untilCleared ties both to the
 * view model's lifetime. medalList reads the latest value of medals, and a successful wear walks
 * that list.
 */
package com.valtevex.avacut.account.medal

import app.api.ApiProvider
import io.reactivex.schedulers.Schedulers
import user.UserRepository
import com.valtevex.avacut.account.data.MyMedalInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class MedalActionViewModel : SubjectViewModel() {

    private val repository = ApiProvider.getApi(UserRepository::class.java)

    var loaded: Boolean = false
        private set
    private var deleteDisposable: Disposable? = null
    private var wearDisposable: Disposable? = null

    val actionStatus = PublishSubject.create<PageRequestStatus>()
    private val medals = BehaviorSubject.create<List<MyMedalInfo>>()
    private val deleteStatus = PublishSubject.create<PageRequestStatus>()

    val medalList: List<MyMedalInfo>?
        get() = medals.value

    /**
     * Clears the worn flag on the deleted medal and ignores the response value. It emits
     * Loading(false), where a successful wear emits Loading(true).
     */
    private fun onDeleteSuccess(medal: MyMedalInfo, result: Any) {
        medal.unsetWear()
        actionStatus.onNext(PageRequestStatus.Loading(false))
    }

    private fun onDeleteError(e: Throwable) {
        LogUtils.e(e)
        actionStatus.onNext(PageRequestStatus.Failure(error = e))
    }

    fun deleteMedal(medal: MyMedalInfo) {
        // Emitted synchronously before the request is built, so observers reset before any result
        // arrives.
        actionStatus.onNext(PageRequestStatus.Idle())
        // Disposes a delete still in flight, so only the most recent delete reports a status.
        replaceDeleteDisposable(
            repository.deleteMedal(medal.medalId)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    onDeleteSuccess(medal, it)
                }
                .doOnError {
                    onDeleteError(it)
                }
                .compose(untilCleared())
                .subscribe()
        )
    }

    /**
     * Disposes the old subscription only if it is still live, then stores the new one. Passing
     * null just cancels.
     */
    fun replaceWearDisposable(disposable: Disposable?) {
        wearDisposable?.run {
            if (!isDisposed) dispose()
        }
        wearDisposable = disposable
    }

    fun replaceDeleteDisposable(disposable: Disposable?) {
        deleteDisposable?.run {
            if (!isDisposed) dispose()
        }
        deleteDisposable = disposable
    }

    private fun onWearSuccess(medal: MyMedalInfo, result: Any) {
        // If medals has no value, medalList is null and only the chosen medal changes. For
        // example, with A worn and B not, wearing B clears both and then marks B.
        medalList?.forEach { it.unsetWear() }
        medal.setWorn()
        actionStatus.onNext(PageRequestStatus.Loading(true))
    }

    private fun onWearError(e: Throwable) {
        LogUtils.e(e)
        actionStatus.onNext(PageRequestStatus.Failure(error = e))
    }

    fun wearMedal(medal: MyMedalInfo) {
        actionStatus.onNext(PageRequestStatus.Idle())
        // Replacing the stored subscription drops an earlier wear that has not finished, so its
        // callbacks never fire.
        replaceWearDisposable(
            repository.wearMedal(medal.medalId)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    onWearSuccess(medal, it)
                }
                .doOnError {
                    onWearError(it)
                }
                .compose(untilCleared())
                .subscribe()
        )
    }
}
