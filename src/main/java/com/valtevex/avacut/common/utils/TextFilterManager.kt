/*
 * Sends texts and images to the filter API on io threads. filterTextList checks many texts at
 * once, passing each through filterTextCached. Results are stored by text in one shared map under
 * that map's lock. The map is emitted once every request has finished.
 */
package com.valtevex.avacut.common.utils

import api.misc.FilterApi
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider

/**
 * 缓存过滤结果
 */
private fun putResult(
    map: HashMap<String, TextFilterInfo>,
    content: String,
    result: TextFilterInfo
) {
    // The results of one list arrive on several io threads at once.
    synchronized(map) { map[content] = result }
}

private fun filterTextCached(
    type: Int,
    map: HashMap<String, TextFilterInfo>,
    content: String
): ObservableSource<TextFilterInfo> {
    // Empty text gets TextFilterInfo(true, text) at once, without a network call.
    return TextFilterManager.filterText(content, type)
        .doOnNext { putResult(map, content, it) }
}

object TextFilterManager {
    private val api = ApiProvider.getApi(FilterApi::class.java)

    /**
     * 文本过滤
     *
     * @param textContent 文本
     */
    fun filterText(textContent: String, type: Int) =
        if (textContent.isEmpty()) Observable.just(TextFilterInfo(true, textContent)) else
            api.filterText(textContent, type).subscribeOn(Schedulers.io())

    /**
     * 图片过滤
     *
     * @param imagePath 图片路径
     */
    fun filterImage(imagePath: String, type: Int) =
        api.filterImage(imagePath, type).subscribeOn(Schedulers.io())

    /**
     * 文本列表过滤
     *
     * @param textList 文本列表
     */
    fun filterTextList(textList: List<String>, type: Int): Observable<HashMap<String, TextFilterInfo>> {
        val map = HashMap<String, TextFilterInfo>()
        // flatMap runs the requests concurrently. A duplicate text is sent again, and the later
        // reply overwrites its map entry. Any failed request ends the whole stream with that
        // error.
        return Observable.fromIterable(textList)
            .flatMap { filterTextCached(type, map, it) }
            .toList()
            .toObservable()
            .map { returnMap(map, it) }
    }

    private fun returnMap(
        map: HashMap<String, TextFilterInfo>,
        list: List<*>
    ): HashMap<String, TextFilterInfo> {
        // The collected list only marks completion; the shared map is what is returned.
        return map
    }
}
