/*
 * Keeps the post-zone tabs and a small in-memory post cache. On creation it publishes tabs read
 * from a cache file, or the defaults if that fails. It then fetches zones from PostFilterCache
 * once and again on each refresh(), saving them to the file and publishing them merged with the
 * defaults. Both paths feed one BehaviorSubject, so observeTabs() subscribers get the latest list
 * at once.
 */
package com.valtevex.avacut.square.rec

import com.valtevex.avacut.square.post.PostCategory
import com.valtevex.avacut.square.post.PostInfo
import com.valtevex.avacut.square.post.filter.PostFilterCache
import com.google.gson.reflect.TypeToken
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import json.util.JsonUtils
import api.square.SquareRecTabData
import java.io.File

class PostZoneViewModel : SubjectViewModel() {

    private val tabsSubject = io.reactivex.subjects.BehaviorSubject.create<List<SquareRecTabData>>()

    private val refreshSubject = io.reactivex.subjects.PublishSubject.create<Unit>()

    /**
     * Fixed tabs that lead every merged list, in this order. They are also the fallback when the
     * cache cannot be read.
     */
    private val defaultTabs = listOf(
        SquareRecTabData.FOLLOW,
        SquareRecTabData.EVENTS,
        SquareRecTabData.OC,
        SquareRecTabData.HOT,
        SquareRecTabData.NEW
    )

    val cacheFile: File by lazy {
        FileUtils.createChildFile(FileUtils.baseDir, ".post_zones")
    }

    init {
        // No scheduler is set, so the file is read on the thread that constructs the view model. A
        // missing file or bad JSON yields the defaults.
        Observable.just(Unit)
            .map {
                loadCachedCategories(it)
            }
            .onErrorReturn {
                fallbackToDefaultTabs(it)
            }
            .doOnNext {
                publishTabs(it)
            }
            .compose(untilCleared())
            .subscribe()

        // startWith triggers one fetch at once, and each refresh() adds another.
        refreshSubject.startWith(Unit)
            .flatMap {
                fetchRemoteCategories(it)
            }
            .compose(untilCleared())
            .subscribe()
    }

    private fun mergeWithDefaults(list: List<PostCategory>): List<SquareRecTabData> {
        return mergeWithDefaultTabs(list)
    }

    private fun emitCategories(list: List<SquareRecTabData>) {
        tabsSubject.onNext(list)
    }

    private fun emptyOnError(throwable: Throwable): Observable<List<SquareRecTabData>> {
        return Observable.empty()
    }

    private fun loadCachedCategories(it: Unit): List<SquareRecTabData> {
        val cates = JsonUtils.fromJsonToken<List<PostCategory>>(
            cacheFile.readText(),
            object : TypeToken<List<PostCategory>>() {}
        )
        return mergeWithDefaultTabs(cates)
    }

    private fun fallbackToDefaultTabs(throwable: Throwable): List<SquareRecTabData> {
        return defaultTabs
    }

    private fun publishTabs(list: List<SquareRecTabData>) {
        tabsSubject.onNext(list)
    }

    private fun fetchRemoteCategories(it: Unit): Observable<List<SquareRecTabData>> {
        return PostFilterCache.zoneObservable()
            .subscribeOn(Schedulers.io())
            .flatMap { cates ->
                Observable.just(cates)
                    .doOnNext {
                        saveCategoriesToCache(it)
                    }
                    .onErrorReturn {
                        fallbackCategories(cates, it)
                    }
            }
            .map {
                mergeWithDefaults(it)
            }
            .doOnNext {
                emitCategories(it)
            }
            .onErrorResumeNext(Function { error: Throwable ->
                emptyOnError(error)
            })
    }

    private fun fallbackCategories(
        cates: List<PostCategory>,
        throwable: Throwable,
    ): List<PostCategory> {
        return cates
    }

    private fun saveCategoriesToCache(list: List<PostCategory>) {
        val jsonStr = JsonUtils.toJson(list)
        cacheFile.writeText(jsonStr)
    }

    /**
     * A category whose zoneId matches a default's cateId retitles that tab, keeping the old title
     * if its own is null. Any other category is appended, with an empty title if its title is
     * null, and is skipped if its zoneId is null. For example, {HOT's id, "Trending"} and {"z1",
     * null} give the five defaults with HOT titled Trending, then ("", "z1"). Lookups cover only
     * the defaults, so a repeated unknown zone is appended twice.
     */
    fun mergeWithDefaultTabs(list: List<PostCategory>): List<SquareRecTabData> {
        val defaultTabs = defaultTabs.toMutableList()
        defaultTabs.asSequence().map { it.cateId to it }.toMap().let { map ->
            list.forEach { category ->
                val zoneId = category.zoneId
                val tabData = map[zoneId]
                if (tabData != null) {
                    // This writes onto the default entry object itself, because toMutableList
                    // copied only the list.
                    tabData.title = category.title ?: tabData.title
                } else {
                    defaultTabs.add(
                        SquareRecTabData(
                            category.title.orEmpty(), zoneId ?: return@forEach
                        )
                    )
                }
            }
        }
        return defaultTabs
    }

    fun observeTabs(): Observable<List<SquareRecTabData>> {
        return tabsSubject.distinctUntilChanged()
    }

    fun refresh() {
        refreshSubject.onNext(Unit)
    }

    /**
     * All three accessors below ignore null or empty ids.
     */
    private val postInfoCache = hashMapOf<String, PostInfo>()

    fun removePostInfo(postId: String?) {
        if (postId.isNullOrEmpty()) {
            return
        }
        postInfoCache.remove(postId)
    }

    fun cachePostInfo(postId: String?, postInfo: PostInfo) {
        if (postId.isNullOrEmpty()) {
            return
        }
        postInfoCache[postId] = postInfo
    }

    fun getCachedPostInfo(postId: String?): PostInfo? {
        if (postId.isNullOrEmpty()) {
            return null
        }
        if (!postInfoCache.containsKey(postId)) {
            return null
        }
        return postInfoCache[postId]
    }
}
