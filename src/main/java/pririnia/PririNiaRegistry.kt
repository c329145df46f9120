package pririnia

import app.permission.ContextProxy
import api.square.AvaDressInfo
import io.reactivex.j_2

/**
 * Forwards every call to the support set by setSupport. Until then, fetches return
 * j_2.E(NotImplementedError()) and applyDress does nothing. getVideoFile is not forwarded and
 * always returns null.
 */
object PririNiaRegistry : PririNia {
    private var support: PririNia? = null

    override fun fetchDressList(): j_2<Any> {
        return support?.fetchDressList() ?: j_2.E(NotImplementedError())
    }

    override fun fetchDressCategories(): j_2<Any> {
        return support?.fetchDressCategories() ?: j_2.E(NotImplementedError())
    }

    override fun fetchFavorites(): j_2<Any> {
        return support?.fetchFavorites() ?: j_2.E(NotImplementedError())
    }

    override fun fetchSuits(): j_2<Any> {
        return support?.fetchSuits() ?: j_2.E(NotImplementedError())
    }

    override fun fetchRecentDress(): j_2<Any> {
        return support?.fetchRecentDress() ?: j_2.E(NotImplementedError())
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
