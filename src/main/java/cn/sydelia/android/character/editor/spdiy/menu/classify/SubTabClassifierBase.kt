/*
 * Holds a tab's list of sub-tab menus, which always starts with the default model created at
 * construction. attach stores the listener; when the tab is enabled and not yet loaded, it
 * subscribes to sourceObservable on io and delivers the result on the main thread to
 * onSubTabsLoaded, which rebuilds the list and notifies again. attach also reports the current
 * list and selects the default at once. detach drops the listener, disposes the request and
 * unregisters every sub tab.
 */
package cn.sydelia.android.character.editor.spdiy.menu.classify

import cn.sydelia.android.character.editor.spdiy.menu.PagedMenuModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

abstract class SubTabClassifierBase<T : PagedMenuModel<*>>(defaultSubTabModelCreator: () -> T) {

    private var listener: SubTabListener<T>? = null
    private var enabled = false

    @Volatile
    protected var isSubTabLoaded = false
    private var disposable: Disposable? = null
    private var isAttached = false
    /**
     * Created once, so the equality check in onSubTabsLoaded and the onSubTabSelected call always
     * refer to this same instance.
     */
    private val defaultSubTab: T = defaultSubTabModelCreator.invoke()
    private val subTabs: MutableList<T> = mutableListOf(defaultSubTab)
    private val subTabsSource: Observable<List<T>> = Observable.just<List<T>>(subTabs)

    abstract val title: CharSequence

    open val isEnabled: Boolean
        get() = enabled

    protected open val sourceObservable: Observable<List<T>>
        get() = subTabsSource

    /**
     * The default stays first, and any loaded menu equal to it is skipped so it never appears
     * twice: loading [A, default] gives [default, A].
     */
    private fun onSubTabsLoaded(menus: List<T>) {
        subTabs.clear()
        subTabs.add(defaultSubTab)
        for (menu in menus) {
            if (defaultSubTab != menu) {
                subTabs.add(menu)
            }
        }
        isSubTabLoaded = true
        listener?.onSubTabsChanged(subTabs)
    }

    fun attach(listener: SubTabListener<T>?) {
        isAttached = true
        this.listener = listener
        if (isEnabled) {
            disposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            if (!isSubTabLoaded) {
                disposable = sourceObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSubTabsLoaded)
            }
        }
        val tabListener = this.listener
        if (tabListener != null) {
            tabListener.onSubTabsChanged(subTabs)
            tabListener.onSubTabSelected(defaultSubTab)
        }
    }

    fun detach() {
        listener = null
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        for (subTab in subTabs) {
            subTab.unregisterListener()
        }
        isAttached = false
    }

    interface SubTabListener<in T : PagedMenuModel<*>> {
        fun onSubTabsChanged(menus: List<T>)
        fun onSubTabSelected(menu: T)
    }
}
