package pririnia

import app.permission.ContextProxy
import api.square.AvaDressInfo
import io.reactivex.Observable

/**
 * Forwards every call to the support set by setSupport. Until then, fetches return
 * Observable.error(NotImplementedError()) and applyDress does nothing. getVideoFile is not forwarded and
 * always returns null.
 */
object PririNiaRegistry : PririNia {
    private var support: PririNia? = null

    override fun fetchDressList(): Observable<Any> {
        return support?.fetchDressList() ?: Observable.error(NotImplementedError())
    }

    override fun fetchDressCategories(): Observable<Any> {
        return support?.fetchDressCategories() ?: Observable.error(NotImplementedError())
    }

    override fun fetchFavorites(): Observable<Any> {
        return support?.fetchFavorites() ?: Observable.error(NotImplementedError())
    }

    override fun fetchSuits(): Observable<Any> {
        return support?.fetchSuits() ?: Observable.error(NotImplementedError())
    }

    override fun fetchRecentDress(): Observable<Any> {
        return support?.fetchRecentDress() ?: Observable.error(NotImplementedError())
    }

    override fun applyDress(contextProxy: ContextProxy, dressInfo: AvaDressInfo) {
        support?.applyDress(contextProxy, dressInfo)
    }

    /**
     * A later call replaces the earlier support.
     */
    fun setSupport(support: PririNia) {
        this.support = support
    }
}
