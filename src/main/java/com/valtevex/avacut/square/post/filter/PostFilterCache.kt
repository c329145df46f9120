/*
 * Supplies post filter categories in two ways: the zone list from the API, mapped to one category
 * per zone, and the chosen category set, saved as a JSON file for each account token and held in
 * memory. Reads go through loadCategories, which fills the cachedUid/cachedCategories pair under
 * the object's lock. saveCategories writes the file first and then refreshes that pair only if it
 * still belongs to the same token. Callers get copies of the cached set, never the set itself.
 */
package com.valtevex.avacut.square.post.filter

import app.api.ApiProvider
import com.valtevex.avacut.square.post.PostCategory
import com.valtevex.avacut.square.post.PostZone
import com.google.gson.reflect.TypeToken
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import json.util.JsonUtils
import java.io.File

object PostFilterCache {
    /**
     * The subclass keeps the generic HashSet<PostCategory> type, so Gson can rebuild the set in
     * loadCategories.
     */
    private class PostCategorySetType : TypeToken<HashSet<PostCategory>>()

    private val api by lazy { ApiProvider.getApi(PostZoneApi::class.java) }

    private val uidSubject = PublishSubject.create<String>()

    private var cachedUid = ""
    private var cachedCategories: HashSet<PostCategory>? = null

    /**
     * 获取类型列表
     * @param from 为 1 时请求接口，否则返回空列表
     */
    fun zoneObservable(from: Int = 1): Observable<List<PostCategory>> {
        // Any value other than 1 gives a single empty list without a network call.
        return when (from) {
            1 -> api.getZoneList().map { it.toCategories() }
            else -> Observable.just(emptyList())
        }
    }

    /**
     * Makes one category per zone, in zone order. Zone id "2" always gets a new category built
     * from the title, the fixed string "4" and the zone id. Any other zone reuses its first
     * category, changed in place to carry the zone's id and title. A zone with no categories gets
     * a new one with an empty string in that position.
     */
    private fun List<PostZone>.toCategories(): List<PostCategory> {
        return map {
            if (it.zoneId == "2") {
                PostCategory(it.title, "4", it.zoneId)
            } else {
                it.categories?.firstOrNull()?.apply {
                    zoneId = it.zoneId
                    title = it.title
                } ?: PostCategory(it.title, "", it.zoneId)
            }
        }
    }

    private fun cacheFile(uid: String?): File {
        // A null or empty uid maps to one shared file, so cacheFile("") and cacheFile(null) both
        // give post_filter/cate_guest.
        val cacheName = uid?.takeIf { it.isNotEmpty() } ?: "guest"
        return FileUtils.getFile(FileUtils.getFile(FileUtils.getBaseDir(), "post_filter"), "cate_$cacheName")
    }

    fun requestUidCategories(): Observable<HashSet<PostCategory>> {
        // The token is read when this method is called, not on subscription. The load runs on
        // whatever thread subscribes, and any failure is logged and becomes an empty set.
        return Observable.just(AccountProvider.getToken())
            .map { fetchUidCategories(it) }
            .onErrorReturn { emptyOnError(it) }
    }

    private fun fetchUidCategories(uid: String): HashSet<PostCategory> {
        return loadCategories(uid)
    }

    private fun emptyOnError(it: Throwable): HashSet<PostCategory> {
        LogUtils.e(it)
        return HashSet()
    }

    fun saveCategories(list: HashSet<PostCategory>): Observable<Unit> {
        val uid = AccountProvider.getToken()
        // If the set equals the cached one, filter drops it and the result completes without
        // emitting, so nothing is written and no uid is published.
        return Observable.just(list)
            .filter { isChanged(it) }
            .doOnNext { writeCache(uid, it) }
            .subscribeOn(Schedulers.io())
            .map { onCacheLoaded(uid, it) }
    }

    @Synchronized
    private fun isChanged(it: HashSet<PostCategory>) = cachedCategories != it

    private fun writeCache(uid: String, list: HashSet<PostCategory>) {
        val json = JsonUtils.toJson2(list)
        cacheFile(uid).writeText(json)
    }

    private fun onCacheLoaded(uid: String, it: HashSet<PostCategory>) {
        // The token captured by saveCategories may no longer be the loaded one. On a mismatch only
        // the file changes, and a later load reads it from disk.
        synchronized(this) { if (cachedUid == uid) cachedCategories = it.toHashSet() }
        uidSubject.onNext(uid)
    }

    @Synchronized
    private fun loadCategories(uid: String): HashSet<PostCategory> {
        val temp = cachedCategories
        // A hit counts only for the same token.
        if (cachedUid == uid && temp != null) return temp.toHashSet()

        val file = cacheFile(uid)
        // 登录用户没有缓存时沿用游客的筛选
        if (!file.exists() && uid.isNotEmpty()) {
            val guestCache = cacheFile("")
            // Overwrite is false, and the target's absence was checked just above under the same
            // lock.
            if (guestCache.exists()) guestCache.copyTo(file, false)
        }
        // A missing or zero-length file gives an empty set. That result is cached too, so later
        // loads for this token skip the disk.
        val loaded: HashSet<PostCategory> = if (!file.exists() || file.length() <= 0) {
            HashSet()
        } else {
            JsonUtils.fromJsonString(file.readText(), PostCategorySetType().type) as HashSet<PostCategory>
        }
        cachedUid = uid
        cachedCategories = loaded
        return loaded.toHashSet()
    }
}
