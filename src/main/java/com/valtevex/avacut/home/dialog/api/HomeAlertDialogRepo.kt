/*
 * Fetches the alert dialog list from the API and filters out dialogs the user already dismissed,
 * based on per-account read records. The records live in memory in readRecords. They are reloaded
 * from account settings when the token changes, pruned to the ids just fetched, and rewritten in
 * full to settings on each save. Dismissals go through recordSubject, whose subscription saves
 * them on the IO scheduler. Images of the dialogs that pass the filter are preloaded.
 */
package com.valtevex.avacut.home.dialog.api

import app.api.ApiProvider
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.ui.picker.DateFormatter
import com.evneren.lib.app.utils.ImageUrlProvider
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import json.fromJsonString
import json.toJson
import app.settings.AppSettings2
import app.util.AppContext

object HomeAlertDialogRepo {
    private val apiDelegate = lazy { ApiProvider.getApi(AlertApi::class.java) }
    /**
     * Dialog id to dismissal record; replaced wholesale by loadRecords when the token changes.
     */
    private var readRecords: MutableMap<String, DialogReadRecord> = mutableMapOf()
    val recordSubject = PublishSubject.create<Pair<String, DialogReadRecord>>()
    private var currentUid: String? = null

    init {
        // flatMap with subscribeOn(io) can run saves concurrently, which is why saveRecord is
        // synchronized.
        recordSubject.flatMap { p ->
            Observable.just(p).doOnNext { saveRecord(p) }
                .subscribeOn(Schedulers.io())
        }.subscribe()
    }

    private class DialogRecordMapType : TypeToken<MutableMap<String, DialogReadRecord>>()

    private inline val api get() = apiDelegate.value
    /**
     * Recomputed on every read, so a comparison uses the date at that moment.
     */
    private inline val today: String
        get() = DateFormatter.formatDate(System.currentTimeMillis())

    fun fetchDialogs(): Observable<List<AlertDialogData>> {
        val uid = AccountProvider.getToken()
        return api.getAlertList().map { filterDialogs(uid, it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * UID变了重新读初始化
     * 已经关闭的今日不弹，已经关闭的永远不在弹的不弹
     * 要弹的弹窗图预加载一下
     * 数据缓存起来
     */
    @Synchronized
    private fun filterDialogs(
        uid: String,
        originalList: List<AlertDialogData>
    ): List<AlertDialogData> {
        val newDialogIds = originalList.asSequence().map { it.id }.toSet()
        // First call, or a different token, reloads the records from the current account's
        // settings.
        if (uid != currentUid) {
            currentUid = uid
            readRecords = loadRecords()
        }
        val map = readRecords
        //记录里清空不在弹的
        val invalidRecordKeys = map.keys.filterNot {
            newDialogIds.contains(it)
        }
        invalidRecordKeys.forEach {
            map.remove(it)
        }
        val todayStr = today
        return originalList.asSequence()
            .filter {
                val id = it.id.orEmpty()
                // A dialog with no record, including a null id read as empty, is always shown.
                val readRecord = map[id] ?: return@filter true
                when {
                    // A changed startTime overrides any dismissal; for example, a record with
                    // upTime 100 against startTime 200 shows the dialog again.
                    readRecord.upTime != it.startTime -> true
                    readRecord.closeDate == todayStr -> false
                    // "*" is a forever dismissal, while any other past date lets the dialog show
                    // again.
                    readRecord.closeDate == "*" -> false
                    else -> true
                }
            }
            .onEach { target ->
                ImageLoader
                    .with(AppContext.getApplication())
                    .setModel(ImageUrlProvider.DEFAULT.getOriginalPath(target.image))
                    .preload()
            }.toList()
    }

    fun markDismissedToday(data: AlertDialogData) {
        // A dialog without an id cannot be recorded and is ignored.
        val dialogId = data.id ?: return
        val record = DialogReadRecord(data.startTime, today)
        recordSubject.onNext(dialogId to record)
    }

    fun markDismissedForever(data: AlertDialogData) {
        val dialogId = data.id ?: return
        // The default closeDate "*" marks the dismissal as forever.
        val record = DialogReadRecord(data.startTime)
        recordSubject.onNext(dialogId to record)
    }

    @Synchronized
    private fun saveRecord(pair: Pair<String, DialogReadRecord>) {
        val (id, record) = pair
        readRecords[id] = record
        val account = AppSettings2.getCurrentAccount()
        // The whole map is serialized on each save, not only the changed entry.
        account.setHomeAlertRecords(readRecords.toJson())
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadRecords(): MutableMap<String, DialogReadRecord> {
        val account = AppSettings2.getCurrentAccount()
        val currentRecords = account.getHomeAlertRecords()
        // Missing, empty or unparseable stored JSON all yield a fresh empty map.
        return if (currentRecords.isNullOrEmpty()) {
            mutableMapOf()
        } else {
            try {
                currentRecords.fromJsonString<Any>(
                    DialogRecordMapType().type
                ) as MutableMap<String, DialogReadRecord>
            } catch (e: Exception) {
                mutableMapOf()
            }
        }
    }


    // closeDate 为 "*" 表示永久不再弹
    data class DialogReadRecord(
        @SerializedName("u") var upTime: Long,
        @SerializedName("d") var closeDate: String = "*",
    )
}
