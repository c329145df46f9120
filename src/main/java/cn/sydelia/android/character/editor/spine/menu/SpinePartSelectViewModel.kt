/*
 * Backs a part-picking menu: pages in parts for one template, category and part type, filters
 * them, and reports which loaded part matches the current selection. Loading runs through a
 * PagedData whose memory cache is partListSubject; each page passes filterPartList, which also
 * pushes a match into resultSubject. Selection changes come in through the input callbacks, land
 * in selectInfoSubject and are matched against the cached list on the computation scheduler. The
 * output exposes page state, the list, and that result, which is empty for a default selection.
 */
package cn.sydelia.android.character.editor.spine.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.menu.SpinePartViewModel.SelectPartInfo
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.NullableWrap
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.process.StateChecks
import app.callback.UnaryFunction

class SpinePartSelectViewModel(
        private val templateId: String,
        private val categoryId: Int,
        private val partType: String,
        private val filterOwned: Boolean
) : SubjectViewModel(),
        InputOutput<SpineMenuView, SpineConfirmEvents> {

    private val repository = SpineCharacterRepository()
    /**
     * Starts as an empty list so matching can scan it before any page has loaded.
     */
    private val partListSubject = BehaviorSubject.createDefault(emptyList<SpineCharacterPartResInfo>())
    /**
     * The page number must be non-null (it is asserted with !!); every loaded page is filtered
     * before it reaches the list.
     */
    private val pagedList: PagedData<Int?, SpineCharacterPartResInfo> = PagedData.createPageNumberMemCachePagedData(
            UnaryFunction { repository.loadPartsByType(templateId, partType, categoryId, it!!).map { list -> filterPartList(list) } },
            memCacheSubject = partListSubject
    )
    /**
     * No initial value, so value stays null until a tab reports a selection; onShow and
     * filterPartList treat null as nothing selected.
     */
    private val selectInfoSubject = BehaviorSubject.create<SelectPartInfo>()
    /**
     * Holds the part matching the selection, replayed to new observers; an empty wrap means no
     * part.
     */
    private val resultSubject = BehaviorSubject.create<NullableWrap<SpineCharacterPartResInfo>>()


    val dialogCallbacks: SpineMenuView = object : SpineMenuView {
        override fun retry() {
            pagedList.refresh.invoke()
        }

        override fun loadMore() {
            pagedList.loadMore.invoke()
        }

        override fun onTabChanged(selectInfo: SelectPartInfo) {
            selectInfoSubject.onNext(selectInfo)
        }

        // Re-pushes the stored selection so it is matched again against the current cache; with no
        // selection yet it emits an empty result so the view still gets a value.
        override fun onShow() {
            val selectInfo = selectInfoSubject.value
            if (selectInfo != null) {
                selectInfoSubject.onNext(selectInfo)
            } else {
                resultSubject.onNext(NullableWrap())
            }
        }
    }

    val viewEvents: SpineConfirmEvents = object : SpineConfirmEvents {
        override fun observePageStatus(): Observable<PageStatus<Int?>> {
            return pagedList.pageState
        }

        override fun observeList(): Observable<List<SpineCharacterPartResInfo>> {
            return pagedList.list
        }

        override fun observeValue(): Observable<NullableWrap<SpineCharacterPartResInfo>> {
            return resultSubject
        }

    }

    override fun getInput(): SpineMenuView = dialogCallbacks

    override fun getOutput(): SpineConfirmEvents = viewEvents

    /**
     * Selections are matched on the computation scheduler, so onSelectInfoChanged runs off the
     * caller's thread.
     */
    init {
        selectInfoSubject.compose(untilCleared())
                .observeOn(Schedulers.computation())
                .subscribe { onSelectInfoChanged(it) }
    }


    // Also re-emits the current selection once it shows up in a loaded page.
    private fun filterPartList(list: List<SpineCharacterPartResInfo>): List<SpineCharacterPartResInfo> {
        // When filterOwned is true the page passes unchanged; otherwise items with packageType 2
        // are kept only if hasBuy is not zero, and every other type is kept.
        val result =
                if (filterOwned) list
                else list.filter {
                    if (it.packageType == 2) {
                        !StateChecks.isZero(it.hasBuy)
                    } else true
                }
        val selectInfo = selectInfoSubject.value
        // A null or default selection has nothing to match, so the page is returned without
        // touching resultSubject.
        if (selectInfo == null || selectInfo.isDefault) return result

        val selectPartInfo: SelectPartInfo = SelectPartInfo(selectInfo.partId, selectInfo.packageId, selectInfo.isDefault, selectInfo.customClothingId)
        var templateItem: SpineCharacterPartResInfo? = null
        for (item in result) {
            // Only this page is searched, so a selection sitting on a later page is reported once
            // that page loads; the first match wins.
            if (selectPartInfo.matches(item.id, item.packageId, item.customPartId)) {
                templateItem = item
                break
            }
        }
        // No match here leaves the earlier result in place instead of clearing it.
        if (templateItem != null) {
            resultSubject.onNext(NullableWrap(templateItem))
        }
        return result
    }

    /**
     * Unlike filterPartList, this searches the whole cached list and emits even when nothing
     * matches, so an unmatched selection yields an empty result.
     */
    private fun onSelectInfoChanged(selectInfo: SelectPartInfo) {
        if (selectInfo.isDefault) {
            resultSubject.onNext(NullableWrap())
            return
        }

        var item: SpineCharacterPartResInfo? = null
        for (it in partListSubject.value.orEmpty()) {
            if (selectInfo.matches(it.id, it.packageId, it.customPartId)) {
                item = it
                break
            }
        }
        resultSubject.onNext(NullableWrap(item))
    }

    /**
     * Passes the four constructor arguments through so ViewModelProvider can create this ViewModel
     * with them.
     */
    class PartSelectViewModelFactory(
            val templateId: String,
            val categoryId: Int,
            val partType: String,
            val filterOwned: Boolean
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; the cast assumes the caller asked for
            // SpinePartSelectViewModel.
            return SpinePartSelectViewModel(templateId, categoryId, partType, filterOwned) as T
        }
    }
}
