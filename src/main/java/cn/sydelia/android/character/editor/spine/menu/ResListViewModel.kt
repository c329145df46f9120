/*
 * Loads suits for one template page by page through SpineCharacterRepository and runs each page
 * through filterSuits. It exposes the result as a list stream and a page-state stream, with retry
 * and load-more actions that both drive the same PagedData.
 */
package cn.sydelia.android.character.editor.spine.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import io.reactivex.Observable
import app.process.StateChecks

class ResListViewModel(
    private val templateId: String,
    private val filterEnabled: Boolean
) :
    SubjectViewModel(), InputOutput<ResListActions, ResListStates> {

    /**
     * A factory is needed because the view model takes constructor arguments; filterEnabled
     * defaults to true.
     */
    class ResListViewModelFactory(
        private val templateId: String,
        private val filterEnabled: Boolean = true
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ResListViewModel(templateId, filterEnabled) as T
        }
    }

    private val repository = SpineCharacterRepository()
    /**
     * Page keys are nullable Ints, and each loaded page is filtered before PagedData merges it.
     */
    private val pagedList: PagedData<Int?, SpineCharacterSuitInfo> = PagedData.create { page ->
        repository.loadSuits(templateId, page).map {
            filterSuits(it)
        }
    }
    val actions: ResListActions = object : ResListActions {
        override fun retry() {
            pagedList.refresh.invoke()
        }

        override fun loadMore() {
            pagedList.loadMore.invoke()
        }
    }
    val states: ResListStates = object : ResListStates {
        override fun pageStates(): Observable<PageStatus<Int?>> {
            return pagedList.pageState
        }

        override fun list(): Observable<List<SpineCharacterSuitInfo>> {
            return pagedList.list
        }
    }

    override fun getInput(): ResListActions = actions

    override fun getOutput(): ResListStates = states

    /**
     * Filtering applies only when filterEnabled is false: it drops items of type 2 whose hasBuy
     * StateChecks.isZero reports as zero and keeps every other item.
     */
    private fun filterSuits(list: List<SpineCharacterSuitInfo>): List<SpineCharacterSuitInfo> {
        return if (!filterEnabled) {
            list.filter { it.type != 2 || !StateChecks.isZero(it.hasBuy) }
        } else {
            list
        }
    }

}
