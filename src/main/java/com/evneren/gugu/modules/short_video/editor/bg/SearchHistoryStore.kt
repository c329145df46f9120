package com.evneren.gugu.modules.short_video.editor.bg

import android.content.Context
import io.reactivex.Observable
import org.json.JSONArray

/**
 * The background search's keyword history, kept in the app's preferences: newest first, each keyword once.
 */
class SearchHistoryStore(context: Context) {

    private val prefs = context.getSharedPreferences("bg_search_history", Context.MODE_PRIVATE)

    private fun read(): MutableList<String> {
        val array = JSONArray(prefs.getString(KEY, "[]"))
        return MutableList(array.length()) { array.getString(it) }
    }

    private fun write(list: List<String>) {
        prefs.edit().putString(KEY, JSONArray(list).toString()).apply()
    }

    fun add(keyword: String) {
        val list = read()
        list.remove(keyword)
        list.add(0, keyword)
        write(list)
    }

    fun remove(keyword: String) {
        val list = read()
        if (list.remove(keyword)) write(list)
    }

    fun clear() {
        write(emptyList())
    }

    fun getHistory(): Observable<List<String>> = Observable.fromCallable { read() }

    companion object {
        private const val KEY = "keywords"
    }
}
