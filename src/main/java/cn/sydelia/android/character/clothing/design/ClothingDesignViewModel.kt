/*
 * Builds the clothing design list from two sources: the user's own works, reloaded through
 * refreshSubject, and template pages loaded through PagedData. Each works load is padded and
 * pushed into worksSubject. combineLatest joins it with the latest template list into one list
 * headed by a ClothingHead. That list goes out through listSubject, or emptySubject fires when the
 * works list is empty. Both chains end when the view model is cleared, through untilCleared.
 */
package cn.sydelia.android.character.clothing.design

import cn.sydelia.android.character.clothing.design.data.ClothingWork
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.api.ApiProvider
import app.spine.api.ClothingHead
import app.spine.api.ClothingTemplate
import app.spine.api.SpineTemplateApi

class ClothingDesignViewModel : SubjectViewModel() {

    companion object Companion

    private val clothingApi = ApiProvider.getApi(SpineTemplateApi::class.java)

    /**
     * Requests 30 templates per page; refresh and loadMore drive it.
     */
    private val pager = PagedData.create { page: Int ->
        clothingApi.getCustomizeBlockPackage(page, 30)
            .subscribeOn(Schedulers.io())
    }

    private val refreshSubject = PublishSubject.create<Unit>()
    private val listSubject = PublishSubject.create<List<Any>>()
    private val emptySubject = PublishSubject.create<Unit>()
    /**
     * A BehaviorSubject keeps the latest works, so combineLatest and getWorkCount can still read
     * them after they were pushed.
     */
    private val worksSubject = BehaviorSubject.create<List<ClothingWork>>()

    init {
        // startWith loads the works once at creation. switchMap drops an earlier load's result
        // when a new refresh arrives.
        refreshSubject.startWith(Unit)
            .observeOn(Schedulers.io())
            .switchMap {
                (if (AccountProvider.isLoggedIn()) {
                    clothingApi.getUserCustomSpine(1, 30)
                } else {
                    // When logged out, this empty list is still padded, so 50 placeholders are
                    // emitted.
                    Observable.just(emptyList<ClothingWork>())
                }).map {
                    // Pad the works list up to 50 entries with empty placeholders
                    ArrayList<ClothingWork>().apply {
                        addAll(it)
                        // For example, 12 works get 38 placeholders to make 50, and 50 or more
                        // works get none.
                        if (size < 50) {
                            for (i in 0 until 50 - size) {
                                add(ClothingWork())
                            }
                        }
                    }
                }.onErrorReturn {
                    LogUtils.e(it)
                    ArrayList()
                }
            }.doOnNext {
                worksSubject.onNext(it)
            }
            .compose(untilCleared())
            .subscribe()

        // Emits only once both works and templates have arrived. The lists are sent from inside
        // the combiner, and its returned list is not used further.
        Observable.combineLatest(
            worksSubject,
            pager.list,
            BiFunction<List<ClothingWork>, List<ClothingTemplate>, ArrayList<Any>> { t1, t2 ->
                ArrayList<Any>().apply {
                    add(ClothingHead(t1))
                    addAll(t2)

                    if (t2.isEmpty()) {
                        // Marker string added when the template list is empty.
                        add("empty")
                    }

                    if (t1.isNotEmpty()) {
                        listSubject.onNext(this)
                    } else {
                        emptySubject.onNext(Unit)
                    }
                }
            })
            .doOnError {
                LogUtils.e(it)
            }
            .compose(untilCleared())
            .subscribe()
    }

    fun listData(): PublishSubject<List<Any>> = listSubject

    /**
     * Fires when the works list is empty, which only happens after a failed load, since successful
     * loads are padded to at least 50.
     */
    fun errorEvent(): PublishSubject<Unit> = emptySubject

    fun pageState() = pager.pageState

    /**
     * This reloads only the works. refresh reloads both the works and the template pages.
     */
    fun triggerRefresh() = refreshSubject.onNext(Unit)

    fun refresh() {
        refreshSubject.onNext(Unit)
        pager.refresh.invoke()
    }

    fun loadMore() {
        pager.loadMore.invoke()
    }

    /**
     * Padding placeholders have no id, so they are not counted. The result is 0 before the
     * first works list arrives.
     */
    fun getWorkCount(): Int {
        var count = 0
        worksSubject.value?.let {
            for (i in it) {
                if (!i.id.isNullOrEmpty()) {
                    count++
                }
            }
        }
        return count
    }
}
