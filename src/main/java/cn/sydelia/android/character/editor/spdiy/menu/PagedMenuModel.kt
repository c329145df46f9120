/*
 * Base for menus that load lists in numbered pages. refresh fetches page 1 and replaces the items,
 * while loadMore fetches page + 1 and appends to them. Results arrive on the main thread and go to
 * the registered PagedMenuListener. One disposable holds the running request. Every new load,
 * unregisterListener and cancelAndClear dispose it first, so only the latest request can change
 * items. Loads do nothing until registerListener is called. Subclasses supply requestPage, can
 * prepare request inputs in onPageLoading, and pass gender in through updateCharacter.
 */
package cn.sydelia.android.character.editor.spdiy.menu

import app.api.ApiProvider
import cn.sydelia.android.character.spdiy.data.BaseCharacter
import com.evneren.lib.core.common.LogUtils
import editor.api.SpdiyApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

abstract class PagedMenuModel<T> {
    protected val api: SpdiyApi = ApiProvider.getApi(SpdiyApi::class.java)
    val items: MutableList<T> = mutableListOf()
    private var loadDisposable: Disposable? = null
    /**
     * When true, an empty page sets hasMore to false; when false, these loads never change
     * hasMore.
     */
    var checkEmpty: Boolean = true

    var hasMore: Boolean = true
        protected set

    // Changing the gender drops the loaded items.
    protected var gender: Int = 0
        set(value) {
            if (field != value) {
                cancelAndClear()
                field = value
            }
        }
    /**
     * Last page loaded successfully. It advances only on success, so a failed loadMore asks for
     * the same number again.
     */
    var page: Int = 1
        protected set
    /**
     * Only refresh writes this here, resetting it to -1.
     */
    var loadingPage: Int = -1
    protected var listener: PagedMenuListener? = null
    var parent: PagedMenuModel<*>? = null
    /** First fully visible grid position when scrolling last stopped; -1 for none. */
    var scrollPosition: Int = -1
    private var listenerAttached = false

    abstract val title: CharSequence?

    protected open fun onPageLoading(page: Int) {}

    /**
     * page and hasMore keep their values; only the request and the items are dropped.
     */
    protected fun cancelAndClear() {
        loadDisposable?.takeIf { !it.isDisposed }?.dispose()
        items.clear()
    }

    open fun updateCharacter(characterEntityData: BaseCharacter, selected: Boolean) {
        gender = characterEntityData.intGender
    }

    protected open fun setSelected(selected: Boolean) {}

    fun hasParent(): Boolean = parent != null

    protected abstract fun requestPage(page: Int): Observable<List<T>>

    fun loadMore() {
        if (!listenerAttached) {
            return
        }
        // Disposing first stops an earlier request's callbacks from arriving after this one.
        loadDisposable?.takeIf { !it.isDisposed }?.dispose()
        val newPage = this.page + 1
        // Runs before requestPage, so inputs a subclass sets there are used by this request.
        onPageLoading(newPage)
        // With page 3 loaded, this requests page 4 and sets page to 4 only once that page arrives.
        loadDisposable = requestPage(newPage)
                .doOnSubscribe(this::onLoadMoreSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list -> onLoadMoreSuccess(newPage, list) }, this::onLoadMoreError)
    }

    fun refresh() {
        if (!listenerAttached) {
            return
        }
        loadingPage = -1
        loadDisposable?.takeIf { !it.isDisposed }?.dispose()
        onPageLoading(1)
        // The old items stay until the new page arrives; onRefreshSuccess then replaces them and
        // resets page to 1.
        loadDisposable = requestPage(1)
                .doOnSubscribe(this::onRefreshSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshSuccess, this::onRefreshError)
    }

    fun registerListener(listener: PagedMenuListener) {
        listenerAttached = true
        this.listener = listener
    }

    fun unregisterListener() {
        listener = null
        // Cancelling here means no callback reaches a later listener. Items are kept.
        loadDisposable?.takeIf { !it.isDisposed }?.dispose()
        listenerAttached = false
    }

    private fun onLoadMoreSubscribe(disposable: Disposable) {
        // A request disposed before it starts does not report a start.
        if (!disposable.isDisposed) {
            listener?.onStartLoadMore(this)
        }
    }

    private fun onLoadMoreSuccess(newPage: Int, list: List<T>) {
        items.addAll(list)
        if (checkEmpty) {
            hasMore = list.isNotEmpty()
        }
        page = newPage
        listener?.onFinishLoadMore(this, list)
    }

    private fun onLoadMoreError(e: Throwable) {
        // On error, items, page and hasMore stay unchanged.
        LogUtils.e(e)
        listener?.onFetchDataError(this)
    }

    private fun onRefreshSubscribe(disposable: Disposable) {
        if (!disposable.isDisposed) {
            listener?.onStartRefresh(this)
        }
    }

    private fun onRefreshSuccess(list: List<T>) {
        items.clear()
        items.addAll(list)
        page = 1
        if (checkEmpty) {
            hasMore = list.isNotEmpty()
        }
        listener?.onFinishRefresh(this, list)
    }

    private fun onRefreshError(e: Throwable) {
        LogUtils.e(e)
        listener?.onFetchDataError(this)
    }

    interface PagedMenuListener {
        fun onStartLoadMore(menu: PagedMenuModel<*>)
        fun onStartRefresh(menu: PagedMenuModel<*>)
        fun onFinishLoadMore(menu: PagedMenuModel<*>, list: List<*>)
        fun onFinishRefresh(menu: PagedMenuModel<*>, list: List<*>)
        fun onFetchDataError(menu: PagedMenuModel<*>)
    }

    companion object
}
