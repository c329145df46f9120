package tagpicker

import app.api.ApiProvider
import com.evneren.gugu.data.model.short_video.publish.Category
import com.evneren.gugu.modules.short_video.publish.select_tags.SelectTagsTabView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import loadstate.MusicExtractState

/** One state of the open tab's list: how the load stands, its page, and every item loaded so far (null while loading). */
class TagsState(val state: MusicExtractState, val page: Int, val items: List<Any>?)

/** A first-level category as the picker lists it. */
class FirstCategoryItem(val category: Category)

/** A second-level category as the picker lists it. */
class SecondCategoryItem(val category: Category)

/**
 * The tag picker's lists: first-level categories, the second-level ones of the chosen first, and the tags (paged) of
 * the chosen second. Each load of the open tab is sent as TagsState.
 */
class SelectTagsViewModel {
    companion object {
        private const val PAGE_SIZE = 20
    }

    inner class Actions {
        fun selectFirstCategory(category: Category) {
            firstCategoryId = category.id
            secondCategoryId = null
        }

        fun selectSecondCategory(category: Category) {
            secondCategoryId = category.id
        }

        fun switchTab(tab: SelectTagsTabView.Tab) {
            this@SelectTagsViewModel.tab = tab
        }

        fun reload() = load(1, MusicExtractState.Loading)

        /** Only the tags are paged. */
        fun loadMore() {
            if (tab == SelectTagsTabView.Tab.Tags) load(page + 1, MusicExtractState.Refreshing)
        }
    }

    private val api by lazy { ApiProvider.getApi(SelectTagsApi::class.java) }
    private val states = BehaviorSubject.create<TagsState>()
    private val actions = Actions()
    private var tab = SelectTagsTabView.Tab.FirstCategory
    private var firstCategoryId: String? = null
    private var secondCategoryId: String? = null
    private var page = 1
    private var loaded: List<Any> = emptyList()
    private var loading: Disposable? = null

    fun actions() = actions

    fun tagStates(): Observable<TagsState> = states

    fun release() {
        loading?.dispose()
    }

    private fun load(page: Int, start: MusicExtractState) {
        val tab = tab
        loading?.dispose()
        states.onNext(TagsState(start, page, null))
        val source: Observable<List<Any>> = when (tab) {
            SelectTagsTabView.Tab.FirstCategory -> api.firstCategories().map { list -> list.map { FirstCategoryItem(it) } }
            SelectTagsTabView.Tab.SecondCategory -> api.secondCategories(firstCategoryId.orEmpty()).map { list -> list.map { SecondCategoryItem(it) } }
            SelectTagsTabView.Tab.Tags -> api.tags(secondCategoryId.orEmpty(), page, PAGE_SIZE).map { it }
        }
        loading = source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ items ->
            this.page = page
            loaded = if (page == 1) items else loaded + items
            states.onNext(TagsState(MusicExtractState.Success(tab), page, loaded))
        }, { states.onNext(TagsState(MusicExtractState.Error(it), page, null)) })
    }
}
