/*
 * Turns refresh and load-more requests into a shared stream of page states, paired with a list
 * stream, and offers factories for page-number paging and for paging that gathers pages in memory.
 * Each request reads the latest cached state and picks a key: the first key on refresh, the cached
 * next key on load-more. It then runs a fetcher and writes every resulting state back to that
 * cache, so the next request continues from it. A newer request cancels one that has not finished.
 * The memory-cache variants also keep every loaded page in a subject that is the list stream,
 * replaced on refresh and appended on load-more.
 */
package com.evneren.lib.app.component.mvvm

import app.callback.BinaryFunction
import app.callback.TernaryFunction
import app.callback.UnaryFunction
import app.callback.VoidCallback
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 *
 * <h1>分页缓存提供者</h1>
 */
class PagedData<K, T : Any>(
    val list: Observable<List<T>>,
    val pageState: Observable<PageStatus<K>>,
    val refresh: VoidCallback<Unit>,
    val loadMore: VoidCallback<Unit>
) {

    /**
     * Bound to loadMore: pushes false, which the page-state pipeline reads as a request for the
     * next page.
     */
    private class EmitFalseAction(private val actionSubject: PublishSubject<Boolean>) : VoidCallback<Unit> {
        override fun invoke() {
            actionSubject.onNext(false)
        }
    }

    /**
     * Bound to refresh: pushes true, so the pipeline restarts from the first key.
     */
    private class EmitTrueAction(private val actionSubject: PublishSubject<Boolean>) : VoidCallback<Unit> {
        override fun invoke() {
            actionSubject.onNext(true)
        }
    }

    /**
     * Wraps the supplied fetcher so it is only called with a non-null key; a null key yields a
     * single state built from an empty page, with no fetch.
     */
    private class NullablePageFetcher<K, T : Any>(private val fetchPageDataObservableFactory: TernaryFunction<Boolean, K?, PageKeyGenerator<K, T>, Observable<PageStatus<K>>>) :
            TernaryFunction<Boolean, K?, PageKeyGenerator<K, T>, Observable<PageStatus<K>>> {
        override fun invoke(isRefresh: Boolean, pageKey: K?, keyGenerator: PageKeyGenerator<K, T>): Observable<PageStatus<K>> {
            return pageKey?.let {
                fetchPageDataObservableFactory(isRefresh, it, keyGenerator)
            } ?: Observable.just(PageStatus.create(pageKey, listOf<T>(), keyGenerator))
        }
    }

    /**
     * Fetches a page through the given factory and, for each page emitted, updates the list
     * subject before mapping the page to its state; createMemCachePagedData passes this same
     * subject as the list stream.
     */
    private class MemCachePageFetcher<K, T : Any>(private val requestPageDataObservableFactory: UnaryFunction<K?, Observable<List<T>>>, private val memCacheSubject: BehaviorSubject<List<T>>) :
            TernaryFunction<Boolean, K?, PageKeyGenerator<K, T>, Observable<PageStatus<K>>> {
        override fun invoke(isRefresh: Boolean, pageKey: K?, keyGenerator: PageKeyGenerator<K, T>): Observable<PageStatus<K>> {
            return requestPageDataObservableFactory(pageKey)
                    .map<PageStatus<K>> { pageData ->
                        // A fetch a newer trigger replaced may still be here on its own io thread:
                        // one emission at a time, or the list's switchMap observers lose both.
                        synchronized(memCacheSubject) { if (isRefresh) {
                            // A refresh drops earlier pages: afterwards the cache holds only this
                            // page.
                            memCacheSubject.onNext(pageData)
                        } else {
                            // Load-more builds a new list instead of changing the cached one, so a
                            // list already handed to observers stays as it was; for example, cache
                            // [a, b] plus page [c] emits [a, b, c], and with no cached value only
                            // the page is used.
                            val allData = arrayListOf<T>().apply {
                                memCacheSubject.value?.apply { if (isNotEmpty()) addAll(this) }
                                addAll(pageData)
                            }
                            memCacheSubject.onNext(allData)
                        } }
                        // The state is built from this page alone, not from the gathered list, so
                        // the next-key logic sees only the newest page.
                        PageStatus.create(pageKey, pageData, keyGenerator)
                    }
        }
    }

    companion object Factory {
        /**
         * Builds the shared pipeline that every other factory ends in; the fetcher gets the
         * refresh flag, the chosen key and the generator, and returns the states for that one
         * request.
         */
        fun <K, T : Any> createPagedData(
            outputDataListObservable: Observable<List<T>>,
            keyGenerator: PageKeyGenerator<K, T>,
            fetchPageDataObservableFactory: TernaryFunction<Boolean, K?, PageKeyGenerator<K, T>, Observable<PageStatus<K>>>,
            onLoadStart: VoidCallback<Unit>?,
            emitLoadingFirst: Boolean,
            showLoadingOnPage: Boolean
        ): PagedData<K, T> {
            // True means refresh and false means load more; as a PublishSubject it does not replay
            // requests sent before pageState has a subscriber.
            val trigger = PublishSubject.create<Boolean>()
            // Sole holder of the current state, seeded as Idle with no key or data; every request
            // reads it, and every state the pipeline emits is written back.
            val pageStateCacheSubject = BehaviorSubject.createDefault(PageStatus<K>(null, null, PageRequestStatus.Idle()))
            // withLatestFrom pairs each request with the cached state, and switchMap disposes of
            // the previous request's stream when a new one arrives, so only the newest request's
            // states reach the cache; with emitLoadingFirst, a refresh starts as soon as the
            // stream is subscribed.
            val pageState = trigger
                    .run { if (emitLoadingFirst) startWith(true) else this }
                    .withLatestFrom(pageStateCacheSubject, BiFunction { isRefresh: Boolean, page: PageStatus<K> -> Pair(isRefresh, page) })
                    .switchMap { pair ->
                        val (isRefresh, currentPageState) = pair
                        (if (isRefresh) {
                            // A refresh ignores the cached state's paging flags and always starts
                            // over.
                            keyGenerator.genFirstKey()
                        } else {
                            if (currentPageState.hasNextPage) {
                                currentPageState.nextPageKey
                            } else {
                                // With no next page, the current state is emitted again as it is,
                                // with no fetch, no loading state and no cache write.
                                return@switchMap Observable.just(currentPageState)
                            }
                        }).let { pageKey ->
                            fetchPageDataObservableFactory(isRefresh, pageKey, keyGenerator)
                        }.compose<PageStatus<K>> {
                            if (showLoadingOnPage) {
                                // This loading state passes through the doOnNext below, so it is
                                // cached; the error state below is still built from the state
                                // before loading, not from this one.
                                it.startWith(PageStatus.startLoading(currentPageState))
                            } else {
                                it
                            }
                        }
                                .onErrorReturn { error ->
                                    PageStatus.error(currentPageState, error)
                                }
                                .doOnNext { newPageState ->
                                    pageStateCacheSubject.onNext(newPageState)
                                }
                    }
                    .doOnSubscribe {
                        // Runs once per upstream subscription; because of share(), that is when
                        // the first subscriber arrives, or again after all subscribers have left.
                        onLoadStart?.invoke()
                    }.mergeWith(
                            outputDataListObservable
                                    .filter {
                                        // Lets a value through only when the list turns empty
                                        // while the cached state does not report an empty page; it
                                        // then resets the state to the first key with no page
                                        // data.
                                        it.isEmpty()
                                                && pageStateCacheSubject.value.run { this != null && !this.pageEmpty }
                                    }.map {
                                        // 当界面外部强行更新了数据后若空列表即为首次加载成功态
                                        PageStatus.create(keyGenerator.genFirstKey(), null, keyGenerator)
                                    }.doOnNext { newPageState ->
                                        pageStateCacheSubject.onNext(newPageState)
                                    }
                    )
                    .subscribeOn(Schedulers.io())
                    .startWith(pageStateCacheSubject.value)
                    .share()
            // refresh and loadMore are fixed to push true and false into the same trigger.
            return PagedData(
                    outputDataListObservable,
                    pageState,
                    EmitTrueAction(trigger),
                    EmitFalseAction(trigger)
            )
        }

        // 页码刷新式分页

        private object InitialKeyProvider : VoidCallback<Int> {
            override fun invoke(): Int = 1
        }

        private object IsFirstPageKeyPredicate : UnaryFunction<Int?, Boolean> {
            override fun invoke(pageKey: Int?): Boolean = pageKey == 1
        }

        private object NextKeyGenerator : BinaryFunction<Int?, List<Any>?, Int?> {
            override fun invoke(pageKey: Int?, pageValue: List<Any>?): Int? {
                // Page numbers start at 1: key 3 with a non-empty page gives 4, while an empty or
                // null page, or a null key, gives null.
                return if (pageKey != null && !pageValue.isNullOrEmpty()) pageKey + 1 else null
            }
        }

        /**
         * Page-number paging over a fetcher supplied by the caller, which is only called with a
         * non-null page number; the list stream is passed through unchanged.
         */
        fun <T : Any> createPageNumberPagedData(
            outputDataListObservable: Observable<List<T>>,
            fetchPageDataObservableFactory: TernaryFunction<Boolean, Int?, PageKeyGenerator<Int?, T>, Observable<PageStatus<Int?>>>,
            onLoadStart: VoidCallback<Unit>? = null,
            emitLoadingFirst: Boolean = true,
            showLoadingOnPage: Boolean = false
        ): PagedData<Int?, T> {
            return createPagedData(
                    outputDataListObservable,
                    PageKeyGenerator<Int?, T>(
                            InitialKeyProvider,
                            IsFirstPageKeyPredicate,
                            NextKeyGenerator
                    ),
                    NullablePageFetcher(fetchPageDataObservableFactory),
                    onLoadStart,
                    emitLoadingFirst,
                    showLoadingOnPage
            )
        }

        /**
         * The list stream is memCacheSubject itself; pass an existing subject to share or keep
         * pages gathered earlier, otherwise each call creates a fresh empty one.
         */
        fun <K, T : Any> createMemCachePagedData(
            keyGenerator: PageKeyGenerator<K, T>,
            requestPageDataObservableFactory: UnaryFunction<K?, Observable<List<T>>>,
            onLoadStart: VoidCallback<Unit>? = null,
            memCacheSubject: BehaviorSubject<List<T>> = BehaviorSubject.create(),
            emitLoadingFirst: Boolean = true,
            showLoadingOnPage: Boolean = false
        ): PagedData<K, T> {
            return createPagedData(
                    memCacheSubject,
                    keyGenerator,
                    MemCachePageFetcher(requestPageDataObservableFactory, memCacheSubject),
                    onLoadStart,
                    emitLoadingFirst,
                    showLoadingOnPage
            )
        }

        /**
         * Same values as the page-number key callbacks above, held as separate objects for the
         * memory-cache factories.
         */
        private object MemInitialKeyProvider : VoidCallback<Int> {
            override fun invoke(): Int = 1
        }

        private object MemIsFirstPageKeyPredicate : UnaryFunction<Int?, Boolean> {
            override fun invoke(pageKey: Int?): Boolean = pageKey == 1
        }

        private object MemNextKeyGenerator : BinaryFunction<Int?, List<Any>?, Int?> {
            override fun invoke(pageKey: Int?, pageValue: List<Any>?): Int? {
                return if (pageKey != null && !pageValue.isNullOrEmpty()) pageKey + 1 else null
            }
        }

        private class RequestPageWrapper<T : Any>(private val requestPageDataObservableFactory: UnaryFunction<Int?, Observable<List<T>>>) : UnaryFunction<Int?, Observable<List<T>>> {
            override fun invoke(pageKey: Int?): Observable<List<T>> {
                // A null key skips the request and yields an empty page, which on a refresh also
                // clears the memory cache.
                return pageKey?.let { requestPageDataObservableFactory(it) }
                        ?: Observable.just(listOf())
            }
        }

        /**
         * Page-number paging over a loader of typed pages, the form the view models call: page 1
         * first, a page with items leads to the next number, an empty page ends paging.
         */
        fun <T : Any> create(loader: (Int) -> Observable<List<T>>): PagedData<Int?, T> {
            // Works like createPageNumberMemCachePagedData with its defaults, but takes the loader
            // as a plain Kotlin function; the inline adapter handles a null key the same way
            // RequestPageWrapper does.
            return createMemCachePagedData(
                    PageKeyGenerator<Int?, T>(MemInitialKeyProvider, MemIsFirstPageKeyPredicate, MemNextKeyGenerator),
                    object : UnaryFunction<Int?, Observable<List<T>>> {
                        override fun invoke(pageKey: Int?): Observable<List<T>> =
                                pageKey?.let { loader(it) } ?: Observable.just(listOf())
                    }
            )
        }

        /**
         * Page-number paging with pages gathered in memory; every option is passed on unchanged to
         * createMemCachePagedData.
         */
        fun <T : Any> createPageNumberMemCachePagedData(
            requestPageDataObservableFactory: UnaryFunction<Int?, Observable<List<T>>>,
            onLoadStart: VoidCallback<Unit>? = null,
            memCacheSubject: BehaviorSubject<List<T>> = BehaviorSubject.create(),
            emitLoadingFirst: Boolean = true,
            showLoadingOnPage: Boolean = false
        ): PagedData<Int?, T> {
            return createMemCachePagedData(
                    PageKeyGenerator<Int?, T>(
                            MemInitialKeyProvider,
                            MemIsFirstPageKeyPredicate,
                            MemNextKeyGenerator
                    ),
                    RequestPageWrapper(requestPageDataObservableFactory),
                    onLoadStart,
                    memCacheSubject,
                    emitLoadingFirst,
                    showLoadingOnPage
            )
        }
    }
}
