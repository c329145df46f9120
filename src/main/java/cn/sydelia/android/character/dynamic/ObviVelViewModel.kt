/*
 * Drives an action picker: it loads one action list for obviVelId, picks an initial selection, and
 * exposes the list, load state, current selection and confirmed action as observables. The view
 * sends its events to viewListener, which refreshes the pager, feeds user picks into itemSubject
 * and confirms on done. The view reads results from dataSource. publishSelectedAction updates
 * selectedAction and selectedActionSubject together, and pendingAction holds the standby fallback
 * that done uses.
 */
package cn.sydelia.android.character.dynamic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import cn.sydelia.android.character.select.data.ObviVelActionInfo
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ObviVelViewModel(
    private val obviVelId: String,
    private val initActionId: String
) : SubjectViewModel(), InputOutput<ObviVelView, ObviVelDataSource> {

    /**
     * Emits only on done; as a PublishSubject, it drops a confirmation sent before anyone
     * subscribes.
     */
    private val actionRequestSubject = PublishSubject.create<ObviVelActionInfo>()
    private val itemSubject = PublishSubject.create<ObviVelActionInfo>()
    /**
     * A BehaviorSubject, so a subscriber that attaches later still receives the latest selection
     * at once.
     */
    private val selectedActionSubject = BehaviorSubject.create<ObviVelActionInfo>()
    private var selectedAction: ObviVelActionInfo? = null
    private var pendingAction: ObviVelActionInfo? = null

    /**
     * Only page 1 calls the API; any later page yields an empty list, so the list is effectively a
     * single page.
     */
    private val pager = PagedData.create<ObviVelActionInfo> { page ->
        if (page == 1) {
            ApiProvider.getApi(ObviVelActionApi::class.java)
                .getDynamicRoleActionList(obviVelId)
                .subscribeOn(Schedulers.io())
                .map { selectInitialAction(it) }
        } else {
            Observable.just(emptyList())
        }
    }

    init {
        // Routes every user pick from onActionSelected into the shared selection state.
        itemSubject.doOnNext {
            publishSelectedAction(it)
        }.subscribe()
    }

    private fun publishSelectedAction(action: ObviVelActionInfo) {
        this.selectedAction = action
        selectedActionSubject.onNext(action)
    }

    // Remembers the standby action and selects the action whose id matches initActionId.
    private fun selectInitialAction(actionList: List<ObviVelActionInfo>): List<ObviVelActionInfo> {
        // The last standby item in the list becomes pendingAction. Only the first item whose id
        // equals initActionId is selected, and only while nothing is selected yet, so a refresh
        // keeps an earlier pick; e.g. with no selection, ids [a, b] and initActionId b, b is
        // published.
        actionList.forEach {
            if (it.isStandby) {
                pendingAction = it
                if (selectedAction != null) {
                    return@forEach
                }
            }
            if (selectedAction == null && it.id == (selectedAction?.id ?: initActionId)) {
                publishSelectedAction(it)
            }
        }
        return actionList
    }

    val viewListener: ObviVelView = object : ObviVelView {
        override fun showLoading() {
            pager.refresh()
        }

        override fun hideLoading() {
        }

        override fun done() {
            // Confirms the user's pick, falling back to the standby action; when neither is set,
            // nothing is emitted.
            val action = selectedAction ?: pendingAction ?: return
            actionRequestSubject.onNext(action)
        }

        override fun onActionSelected(item: ObviVelActionInfo) {
            itemSubject.onNext(item)
        }

        override fun showError() {
            // Re-emits the current selection so observers can restore it; does nothing when
            // nothing is selected.
            val action = selectedAction ?: return
            selectedActionSubject.onNext(action)
        }
    }

    val dataSource: ObviVelDataSource = object : ObviVelDataSource {
        override fun actionList(): Observable<List<ObviVelActionInfo>> = pager.list

        override fun confirmedAction(): Observable<ObviVelActionInfo> = actionRequestSubject

        override fun loadState(): Observable<PageStatus<Int?>> = pager.pageState

        override fun selectedAction(): Observable<ObviVelActionInfo> = selectedActionSubject
    }

    override fun getInput(): ObviVelView = viewListener

    override fun getOutput(): ObviVelDataSource = dataSource

    class ViewModelFactory constructor(
        private val obviVelId: String,
        private val selectedActionId: String
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ObviVelViewModel(obviVelId, selectedActionId) as T
        }
    }
}
