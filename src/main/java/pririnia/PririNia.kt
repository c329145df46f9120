/*
 * Declares dress-related fetches, each as an Observable of Any, and applying a dress; getVideoFile
 * returns null unless overridden.
 */
package pririnia

import app.permission.ContextProxy
import api.square.AvaDressInfo
import io.reactivex.Observable
import java.io.File

interface PririNia {
    fun fetchDressList(): Observable<Any>
    fun fetchDressCategories(): Observable<Any>
    fun fetchFavorites(): Observable<Any>
    fun fetchSuits(): Observable<Any>
    fun fetchRecentDress(): Observable<Any>
    fun applyDress(contextProxy: ContextProxy, dressInfo: AvaDressInfo)
    fun getVideoFile(videoId: String): File? = null
}
