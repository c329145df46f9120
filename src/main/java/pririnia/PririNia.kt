package pririnia

import app.permission.ContextProxy
import api.square.AvaDressInfo
import io.reactivex.j_2
import java.io.File

interface PririNia {
    fun fetchDressList(): j_2<Any>
    fun fetchDressCategories(): j_2<Any>
    fun fetchFavorites(): j_2<Any>
    fun fetchSuits(): j_2<Any>
    fun fetchRecentDress(): j_2<Any>
    fun applyDress(contextProxy: ContextProxy, dressInfo: AvaDressInfo)
    /**
     * Defaults to null, so implementations without video support need not override it.
     */
    fun getVideoFile(videoId: String): File? = null
}
