package com.valtevex.avacut.account.medal

import app.api.ApiProvider
import user.UserRepository
import com.valtevex.avacut.account.data.MyMedalInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.disposables.c_2
import io.reactivex.subjects.a_2
import io.reactivex.subjects.b_2

class MedalActionViewModel : SubjectViewModel() {

    private val repository = ApiProvider.getApi(UserRepository::class.java)

    var loaded: Boolean = false
        private set
    private var deleteDisposable: c_2? = null
    private var wearDisposable: c_2? = null

    val actionStatus = b_2.h1<PageRequestStatus>()
    private val medals = a_2.h1<List<MyMedalInfo>>()
    private val deleteStatus = b_2.h1<PageRequestStatus>()

    val medalList: List<MyMedalInfo>?
        get() = medals.j1()

    private fun onDeleteSuccess(medal: MyMedalInfo, result: Any) {
        // The medal is changed in place and no new list is emitted, so observers must rely on
        // actionStatus to refresh.
        medal.unsetWear()
        actionStatus.onNext(PageRequestStatus.Loading(false))
    }

    private fun onDeleteError(e: Throwable) {
        LogUtils.e(e)
        actionStatus.onNext(PageRequestStatus.Failure(throwable = e))
    }

    fun deleteMedal(medal: MyMedalInfo) {
        // Idle is sent first, so each action starts with a fresh status on the stream shared by
        // delete and wear.
        actionStatus.onNext(PageRequestStatus.Idle())
        replaceDeleteDisposable(
            repository.deleteMedal(medal.medalId)
                .B0(io.reactivex.schedulers.a_2.c())
                .B {
                    onDeleteSuccess(medal, it)
                }
                .z {
                    onDeleteError(it)
                }
                .l(untilCleared())
                .v0()
        )
    }

    fun replaceWearDisposable(disposable: c_2?) {
        wearDisposable?.run {
            if (!isDisposed) dispose()
        }
        wearDisposable = disposable
    }

    fun replaceDeleteDisposable(disposable: c_2?) {
        deleteDisposable?.run {
            if (!isDisposed) dispose()
        }
        deleteDisposable = disposable
    }

    private fun onWearSuccess(medal: MyMedalInfo, result: Any) {
        // Clears the worn flag on every cached medal before marking this one, so at most one medal
        // in the list ends up worn. If medalList is null, only this medal changes.
        medalList?.forEach { it.unsetWear() }
        medal.setWorn()
        // Delete success sends Loading(false) and wear success sends Loading(true) on the same
        // actionStatus. Observers tell the two outcomes apart only by this flag.
        actionStatus.onNext(PageRequestStatus.Loading(true))
    }

    private fun onWearError(e: Throwable) {
        LogUtils.e(e)
        actionStatus.onNext(PageRequestStatus.Failure(throwable = e))
    }

    fun wearMedal(medal: MyMedalInfo) {
        actionStatus.onNext(PageRequestStatus.Idle())
        // Wear and delete keep separate disposables, so a new wear never disposes a pending
        // delete. A second wear does replace the first.
        replaceWearDisposable(
            repository.wearMedal(medal.medalId)
                .B0(io.reactivex.schedulers.a_2.c())
                .B {
                    onWearSuccess(medal, it)
                }
                .z {
                    onWearError(it)
                }
                .l(untilCleared())
                .v0()
        )
    }
}
