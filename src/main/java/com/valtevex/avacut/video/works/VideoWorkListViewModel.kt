/*
 * Builds the works list by merging local works from WorkDataProxy with server pages fetched
 * through PagedData, and rebuilds it whenever either source or a deletion changes. Input comes
 * through listener, whose calls refresh or extend the pager, push ids into the delete pipeline, or
 * emit a WorkEntry for the reader. Output is dataDriver, which exposes the merged list, the page
 * state, reader entries and a loading flag. buildList resets readerItems and publishingCount on
 * each emission, and updateWorkProgress reads them, so its offsets only fit the latest list.
 */
package com.valtevex.avacut.video.works

import androidx.lifecycle.SavedStateHandle
import com.valtevex.avacut.video.reader.data.VideoReaderItem
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.video.api.VideoApi
import app.video.api.VideoWorkInfo

internal class VideoWorkListViewModel(private val savedStateHandle: SavedStateHandle) : SubjectViewModel(), InputOutput<WorksView, WorksPresenter> {

    private val userId: String? by lazy {
        savedStateHandle.get<String>("userId")
    }

    private val api: VideoApi by lazy(WorkApiProvider)

    /**
     * 1 when no "userId" argument was saved, 2 otherwise; sent as the first argument of every page
     * request.
     */
    private val viewType: Int by lazy { if (userId == null) 1 else 2 }

    /**
     * Each page asks for 30 works on the io scheduler; selectedFilter is read when the request is
     * made, so a tab change applies from the next refresh.
     */
    private val pager = PagedData.Factory.create({ page: Int ->
        api.getUserVideoWorkList(viewType, selectedFilter, page, 30, userId)
            .subscribeOn(Schedulers.io())
    })

    private val itemClickSubject = PublishSubject.create<String>()
    private val deleteSubject = PublishSubject.create<String>()
    private val refreshSubject = PublishSubject.create<Unit>()

    private var readerItems = ArrayList<VideoReaderItem>()

    /**
     * startWith gives combineLatest a first value before the proxy emits; each later list passes
     * through filterPublishing, which also rewrites finished uploads in place.
     */
    private val publishObservable by lazy {
        WorkDataProxy.instance.getWorkList()
            .startWith(emptyList<VideoWorkInfo>())
            .map { list ->
                list.filterPublishing()
            }
    }

    private val listObservable by lazy {
        Observable.combineLatest(
            publishObservable,
            pager.list.map { it.toMutableList() },
            deleteSubject.startWith("").doOnNext { if (it.isNotEmpty()) deletedIds.add(it) },
        ) { publishList: List<VideoWorkInfo>, serverList: MutableList<VideoWorkInfo>, delId: String ->
            buildList(publishList, serverList, delId)
        }
    }

    private fun buildList(
        publishList: List<VideoWorkInfo>,
        serverList: MutableList<VideoWorkInfo>,
        delId: String,
    ): List<VideoWorkInfo> {
        LogUtils.d("_listObservable changed")
        // delId is the latest deleted id, so after any deletion every later emission, including
        // new server pages, is stripped of all ids in deletedIds.
        if (delId.isNotEmpty()) {
            serverList.removeAll { it.videoId in deletedIds }
        }
        readerItems.clear()

        // Server ids; OfflineWorkFilter drops local works with these ids so a video already on the
        // server is not listed twice.
        val ids = HashSet<String>()
        serverList.forEach { ids.add(it.videoId) }
        publishingCount = 0
        val allList = ArrayList<VideoWorkInfo>()
        publishList.asSequence()
            .filter(
                // 只保留所选类型的视频，服务端已有相同 id 的视频不在本地显示
                OfflineWorkFilter(this@VideoWorkListViewModel, ids),
            )
            .forEach {
                // Counts local works still carrying a status; a finished upload had its status
                // cleared in filterPublishing and is not counted.
                if (it.status != null) {
                    publishingCount++
                }
                if (it.status is VideoWorkInfo.TaskStatus.SuccessStatus && serverList.isNotEmpty()) {
                    return@forEach
                }
                allList.add(it)
            }
        // Local works go before server works.
        allList.addAll(serverList)
        // readerItems receives only works without a status, in list order: server works and local
        // works whose upload finished.
        allList.mapNotNullTo(
            readerItems,
        ) { info ->
            if (info.status == null) {
                with(WorkReaderListProvider) { info.toReaderItem() }
            } else {
                null
            }
        }
        return allList
    }

    /**
     * Recounted on every buildList call; updateWorkProgress subtracts it from an adapter position.
     */
    private var publishingCount = 0
    /**
     * Last page key recorded by onLoadResult, passed on to the reader factory.
     */
    private var page = 0
    /**
     * Filled from deleteSubject, which is fed on the io thread of the delete response, and read in
     * buildList; ids are only ever added.
     */
    private val deletedIds: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet<String>())

    private val openReaderSubject = PublishSubject.create<WorkEntry>()
    /**
     * A BehaviorSubject, so a late subscriber still gets the current state of a delete request.
     */
    private val loadingSubject = BehaviorSubject.create<Boolean>()

    /**
     * 0 means no type filter; any other value must equal a work's videoType.
     */
    var selectedFilter = 0
        private set

    val listener = object : WorksView {
        override fun showLoading() {
            // Also reached from onTabChanged and from the throttled refreshSubject.
            pager.refresh()
        }

        override fun hideLoading() {
            // onLoadResult calls this after the first page when more pages exist.
            pager.loadMore()
        }

        override fun showWork(data: VideoWorkInfo) {
            // The id goes to the flatMap in init, which hands it to deleteVideo.
            itemClickSubject.onNext(data.videoId)
            WorkDataProxy.instance.onWorkClick(data)
        }

        override fun updateWorkProgress(data: VideoWorkInfo, pos: Int) {
            // Example: with publishingCount 2, position 5 gives index 3 to the reader factory;
            // readerItems is the list buildList refills on each emission.
            openReaderSubject.onNext(
                WorkEntry(
                    data,
                    pos,
                    WorkReaderListProvider.Factory(
                        viewType,
                        userId,
                        selectedFilter,
                        pos - publishingCount,
                        page,
                        readerItems,
                    ),
                ),
            )
        }

        override fun onTabChanged(position: Int) {
            selectedFilter = position
            showLoading()
        }
    }

    init {
        // Only states whose last request is Loading pass on; for those, onLoadResult runs on the
        // main thread.
        pager.pageState
            .observeOn(AndroidSchedulers.mainThread())
            .filter { pageState -> pageState.isLoadingResult() }
            .doOnNext { pageState -> pageState.onLoadResult() }
            .compose(untilCleared())
            .subscribe()

        itemClickSubject
            .flatMap { videoId -> deleteVideo(videoId) }
            .compose(untilCleared())
            .subscribe()

        refreshSubject
            .throttleLast(300L, TimeUnit.MILLISECONDS)
            .doOnNext { listener.showLoading() }
            .compose(untilCleared())
            .subscribe()
    }

    private fun PageStatus<Int?>.isLoadingResult(): Boolean {
        return lastPageRequestStatus is PageRequestStatus.Loading
    }

    private fun PageStatus<Int?>.onLoadResult() {
        // A null key counts as page 1.
        page = (pageKey ?: 1) as Int
        // After the first page, if hasNextPage is true, the next page is requested straight away.
        if (((pageKey ?: 1) == 1) && hasNextPage) {
            listener.hideLoading()
        }
    }

    private fun deleteVideo(videoId: String): ObservableSource<*> {
        return if (videoId.isNotEmpty()) {
            api.deleteVideo(videoId)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    // Emitted for any value the API returns, whatever its content; this feeds
                    // combineLatest and removes the work from the list.
                    deleteSubject.onNext(videoId)
                }
                .onErrorReturn {
                    LogUtils.e(it)
                    false
                }
                .doOnSubscribe {
                    loadingSubject.onNext(true)
                }
                .doFinally {
                    loadingSubject.onNext(false)
                }
        } else {
            LogUtils.w("delete video with empty video id")
            // Completes without emitting, so the flatMap in init skips it.
            Observable.empty<Any>()
        }
    }

    override fun getInput() = listener

    override fun getOutput() = dataDriver

    /**
     * loadWorks is the merged list, deleteWorks the pager state, renameWorks the reader entries
     * and refreshWorks the delete loading flag.
     */
    val dataDriver = object : WorksPresenter {
        override fun loadWorks(): Observable<List<VideoWorkInfo>> = listObservable
        override fun deleteWorks(): Observable<*> = pager.pageState
        override fun renameWorks(): Observable<*> = openReaderSubject
        override fun refreshWorks(): Observable<*> = loadingSubject
    }

    /**
     * Keeps local works with any status and drops those with none; a SuccessStatus work takes the
     * server video id, loses its status and triggers a throttled refresh so its server copy is
     * fetched.
     */
    private fun List<VideoWorkInfo>.filterPublishing(): List<VideoWorkInfo> {
        return filter {
            when (val status = it.status) {
                is VideoWorkInfo.TaskStatus.ProgressStatus -> true
                is VideoWorkInfo.TaskStatus.SuccessStatus -> {
                    it.videoId = status.videoId
                    LogUtils.d("videoId=${it.videoId}")
                    it.status = null
                    refreshSubject.onNext(Unit)
                    true
                }
                is VideoWorkInfo.TaskStatus.FailedStatus -> true
                null -> false
            }
        }
    }
}
