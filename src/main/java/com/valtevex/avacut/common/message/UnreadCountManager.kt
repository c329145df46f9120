package com.valtevex.avacut.common.message

import android.view.View
import android.widget.TextView
import api.misc.FeedbackApi
import app.api.ApiProvider
import com.evneren.lib.core.common.LogUtils
import com.valtevex.avacut.common.utils.NumberFormatUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * The unread counts per red point type, as the server's red point list gives them. refresh() asks
 * for all types (red_point_type 0) and publishes them as a map from type to count.
 */
class UnreadCountManager {
    companion object {
        val instance: UnreadCountManager by lazy { UnreadCountManager() }
    }

    private val counts = BehaviorSubject.createDefault<Map<Int, Int>>(emptyMap())

    fun unreadCounts(): Observable<Map<Int, Int>> = counts

    fun refresh() {
        ApiProvider.getApi(FeedbackApi::class.java).getRedPoints(0)
            .subscribeOn(Schedulers.io())
            .subscribe({ list ->
                counts.onNext(list.filter { it.type != null }.associate { it.type!! to (it.count ?: 0) })
            }, { LogUtils.e(it) })
    }

    fun bindUnreadBadge(view: TextView, count: Int) {
        view.visibility = if (count > 0) View.VISIBLE else View.GONE
        view.text = NumberFormatUtils.formatBadgeCount(count)
    }
}
