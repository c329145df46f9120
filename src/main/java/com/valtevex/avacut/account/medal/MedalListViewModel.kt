package com.valtevex.avacut.account.medal

import androidx.lifecycle.SavedStateHandle
import app.api.ApiProvider
import user.UserRepository
import com.valtevex.avacut.account.data.MyMedalInfo
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.disposables.c_2
import io.reactivex.j_2
import io.reactivex.subjects.a_2

class MedalListViewModel(
    val savedStateHandle: SavedStateHandle
) : SubjectViewModel() {

    /**
     * Read once on first access. A later change to "extra_user_id" in the saved state is not seen,
     * and a null id is passed to the repository unchanged.
     */
    val userId: String? by lazy { savedStateHandle.b<String>("extra_user_id") }
    private val repository = ApiProvider.getApi(UserRepository::class.java)

    private val displayMedals = a_2.h1<List<MyMedalInfo>>()
    private val otherMedals = a_2.h1<List<MyMedalInfo>>()

    private var loadDisposable: c_2? = null

    private val status = a_2.h1<PageRequestStatus>()

    fun observeDisplayMedals(): j_2<List<MyMedalInfo>> = displayMedals

    fun observeOtherMedals(): j_2<List<MyMedalInfo>> = otherMedals

    fun observeStatus(): j_2<PageRequestStatus> = status

    private fun onMedalsLoaded(list: List<MyMedalInfo>) {
        val displays = mutableListOf<MyMedalInfo>()
        val others = mutableListOf<MyMedalInfo>()

        // Only ids "1", "2" and "3" go to the display list. Every other id, null included, goes to
        // the other list.
        val displayMedalIds = setOf("1", "2", "3")

        // Highest medal id first
        val items = list.asSequence().sortedByDescending { it.medalId?.toIntOrNull() ?: 0 }
        // The sort runs before the split, so both lists keep highest-id-first order. Null or
        // non-numeric ids count as 0 and go last. For example, ids "2", "10", "x" give displays
        // [2] and others [10, x].
        items.forEach {
            if (displayMedalIds.contains(it.medalId)) {
                displays.add(it)
            } else {
                others.add(it)
            }
        }
        // The flag shows whether any medals came back at all, not whether the display list is
        // empty. Status is published before either list.
        status.onNext(PageRequestStatus.Loading(list.isNotEmpty()))
        displayMedals.onNext(displays)
        otherMedals.onNext(others)
    }

    private fun onMedalsLoadError(e: Throwable) {
        LogUtils.e(e)
        status.onNext(PageRequestStatus.Failure(throwable = e))
    }

    init {
        loadMedals()
    }

    fun loadMedals() {
        status.onNext(PageRequestStatus.Idle())
        // Disposes any earlier load that is still live, so a reload doesn't let an older response
        // overwrite newer lists.
        replaceLoadDisposable(
            repository.getMyMedals(userId)
                .B0(io.reactivex.schedulers.a_2.c())
                .B {
                    onMedalsLoaded(it)
                }
                .z {
                    onMedalsLoadError(it)
                }
                .l(untilCleared())
                .v0()
        )
    }

    fun reload() {
        loadMedals()
    }

    fun replaceLoadDisposable(disposable: c_2?) {
        loadDisposable?.run {
            if (!isDisposed) dispose()
        }
        loadDisposable = disposable
    }
}
