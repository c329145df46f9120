/*
 * Keeps a per-user local draft store in step with a remote draft API. loadDraftList fetches one
 * page of online drafts and writes each one into the local store, inserting new drafts and
 * overwriting older local copies. It then subscribes to the user's local drafts and pairs the
 * filtered local list with the synced online list. The database, API service and DAO are created
 * lazily on first use, and the other methods are thin wrappers over single DAO or API calls.
 */
package cn.sydelia.video.editor

import api.VideoDraftApi
import com.evneren.gugu.data.local.db.video.draft.VideoDraftDB
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.gugu.data.model.short_video.daft.VideoOnlineDraft
import com.evneren.gugu.modules.short_video.editor.main.data.VideoTemplate
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.api.ApiProvider
import app.util.AppContext
import java.text.SimpleDateFormat
import java.util.Locale

object VideoDraftManager {
    /**
     * The lazy delegates defer creating the database and API until first access; draftDao reads
     * draftDb, so touching the DAO initializes both.
     */
    private val draftDbLazy = lazy { VideoDraftDB.getDatabase(AppContext.getApplication()) }
    private val apiLazy = lazy { ApiProvider.getApi(VideoDraftApi::class.java) }
    private val draftDaoLazy = lazy { VideoDraftManager.draftDb.draftDao() }
    private val draftDb by draftDbLazy
    private val apiService by apiLazy
    private val draftDao by draftDaoLazy
    /**
     * This value is mutable and shared: it is passed as the last argument of every fetchDraftList
     * call and is the default pageSize for saveScriptDraft.
     */
    var defaultPageSize = 4
    /**
     * Locale.ENGLISH keeps month names and AM/PM markers in English whatever the device locale is.
     */
    private val DATE_FORMAT = SimpleDateFormat("MMM dd, yyyy·h:mm a", Locale.ENGLISH)

    fun getDateFormat(): SimpleDateFormat {
        return DATE_FORMAT
    }

    @JvmStatic
    fun loadDraftList(userId: String, page: Int, pageSize: Int = 30, filterType: Int = -1): Observable<Pair<List<VideoDraftInfo>, List<VideoDraftInfo>>> {
        return fetchOnlineDrafts(page, pageSize, filterType)
            .flatMap {
                mergeOnlineDrafts(userId, it)
            }
            .flatMap {
                matchLocalDrafts(userId, filterType, it)
            }
            .doOnError(this::logError)
    }

    @JvmStatic
    fun clearUserDrafts(userId: String) {
        draftDao.deleteDraftsByUser(userId)
    }

    @JvmStatic
    fun deleteDraft(id: String) {
        draftDao.deleteDraft(id)
    }

    @JvmStatic
    fun insertLocalDraft(info: VideoDraftInfo) {
        draftDao.insert(info)
    }

    @JvmStatic
    fun updateLocalDraft(info: VideoDraftInfo) {
        draftDao.update(info)
    }

    private fun matchLocalDrafts(
        userId: String,
        filterType: Int,
        onlineList: List<VideoDraftInfo>
    ): Observable<Pair<List<VideoDraftInfo>, List<VideoDraftInfo>>> {
        return draftDao
            .observeDrafts(userId)
            .map { allList ->
                filterDrafts(filterType, onlineList, allList)
            }
    }

    private fun mergeOnlineDrafts(
        userId: String,
        list: List<VideoOnlineDraft>
    ): Observable<List<VideoDraftInfo>> {
        // Drafts are converted and synced one at a time, in order, and toList gathers them into a
        // single emission; the database writes happen as a side effect inside map.
        return Observable.fromIterable(list)
            .map { toDraftInfo(userId, it) }
            .map { syncDraft(userId, it) }
            .toList()
            .toObservable()
    }

    private fun filterDrafts(
        filterType: Int,
        onlineList: List<VideoDraftInfo>,
        allList: List<VideoDraftInfo>
    ): Pair<List<VideoDraftInfo>, List<VideoDraftInfo>> {
        // filterType 1 keeps draftType 1 and 2, filterType 0 keeps type 0, and any other value
        // (the default is -1) keeps everything. Only the local list is filtered; the online list
        // passes through unchanged.
        return when (filterType) {
            1 -> {
                allList.filter { it.draftType == 1 || it.draftType == 2 }
            }
            0 -> {
                allList.filter { it.draftType == 0 }
            }
            else -> {
                allList
            }
        } to onlineList
    }

    /**
     * The local match is found by online id. When one exists, the online copy takes the local
     * primary id so the update overwrites that row, but only if its modifyTime is equal or newer:
     * online 200 against local 150 updates the row, while online 100 against local 150 leaves it
     * as it is. Either way the online copy is returned.
     */
    private fun syncDraft(userId: String, movieDraft: VideoDraftInfo): VideoDraftInfo {
        val localDraft = findLocalByOnlineId(userId, movieDraft.onlineDraftId)
        if (localDraft != null) {
            //合并草稿
            movieDraft.id = localDraft.id
            //本地草稿更新
            if (movieDraft.modifyTime >= localDraft.modifyTime) {
                updateLocalDraft(movieDraft)
            }
        } else {
            //下载草稿
            insertLocalDraft(movieDraft)
        }

        return movieDraft
    }

    @JvmStatic
    fun findLocalDraft(userId: String): VideoDraftInfo? {
        // The lookup key is the userId alone.
        return VideoDraftManager.draftDao.getDraft(userId)
    }

    @JvmStatic
    fun findLocalByOnlineId(
        userId: String,
        onlineId: String
    ): VideoDraftInfo? {
        return VideoDraftManager.draftDao.findDraft(userId, onlineId)
    }

    private fun toDraftInfo(
        userId: String,
        draft: VideoOnlineDraft
    ) = VideoDraftInfo.from(draft, userId)

    @JvmStatic
    fun fetchOnlineDrafts(
        page: Int,
        pageSize: Int,
        filterType: Int
    ) = apiService.fetchDraftList(page, pageSize, filterType, defaultPageSize)

    @JvmStatic
    fun getOnlineDraft(draftId: String) = apiService.fetchDraft(draftId)

    @JvmStatic
    fun saveScriptDraft(
        draftId: String? = null,
        scriptJson: String,
        title: String? = null,
        template: VideoTemplate? = null,
        scriptType: Int,
        cover: String? = null,
        remark: String? = null,
        width: Int = 0,
        height: Int = 0,
        pageSize: Int = defaultPageSize,
        tag: String? = null
    ): Observable<VideoOnlineDraft> {
        // Only the script JSON and draft metadata are sent, and the six null arguments stay unset.
        // A missing template sends type 0 and null template fields. Unlike the other API wrappers
        // here, this request is subscribed on the IO scheduler.
        return apiService
            .saveMovieScriptDraft(
                draftId,
                scriptJson,
                null,
                null,
                null,
                null,
                null,
                null,
                title,
                template?.type ?: 0,
                template?.scriptTemplateId,
                template?.scriptJson,
                template?.videoTemplateId,
                template?.videoJson,
                scriptType,
                cover,
                remark,
                width,
                height,
                pageSize,
                tag
            ).subscribeOn(Schedulers.io())
    }

    @JvmStatic
    fun renameOnlineDraft(
        draftId: String,
        name: String
    ) = apiService.renameDraft(draftId, name)

    @JvmStatic
    fun deleteOnlineDraft(draftId: String) = apiService.deleteDraft(draftId)

    private fun logError(e: Throwable) {
        LogUtils.e(e)
    }
}
