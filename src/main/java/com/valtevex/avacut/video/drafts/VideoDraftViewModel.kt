/*
 * Drives a drafts list screen: it pages drafts from VideoDraftManager by the selected type and
 * turns user actions into background delete, copy and rename jobs. Actions enter through
 * actionListener, which pushes drafts into subjects or triggers the pager. The init block
 * subscribes to each subject on the io scheduler until the view model is cleared, and results are
 * written back through the manager. DraftPageSource feeds each loaded list into draftListSubject,
 * which backs draftPager.
 */
package com.valtevex.avacut.video.drafts

import cn.sydelia.video.editor.VideoDraftManager
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageKeyGenerator
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.PageStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import errors.BillingErrorMessages
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import naming.NameGenerator
import app.callback.TernaryFunction
import java.io.File

class VideoDraftViewModel : SubjectViewModel() {
    val editorManager = VideoDraftManager
    val draftSubject = PublishSubject.create<VideoDraftInfo>()
    val deleteSubject = PublishSubject.create<VideoDraftInfo>()
    val loadingStateSubject = PublishSubject.create<ToastEvent>()
    /**
     * Holds the selected tab index; the pager and getDraftTypeIndex read its latest value
     * synchronously, and that value is null until a page is selected.
     */
    val draftTypeSubject = BehaviorSubject.create<Int>()
    val renameSubject = PublishSubject.create<Pair<VideoDraftInfo, String>>()
    val openSubject = PublishSubject.create<VideoDraftInfo>()
    private val draftListSubject = BehaviorSubject.create<List<VideoDraftInfo>>()
    val draftPager = PagedData.createPageNumberPagedData(draftListSubject, DraftPageSource())
    /**
     * Maps UI callbacks to the pager and subjects: showLoading refreshes and hideLoading loads the
     * next page. onEdit feeds the delete pipeline, onDelete the save-name pipeline, onRenamed the
     * copy pipeline and onShare draftSubject.
     */
    val actionListener = object : VideoDraftListener {
        override fun showLoading() {
            draftPager.refresh()
        }

        override fun hideLoading() {
            draftPager.loadMore()
        }

        override fun onRenamed(movieDraft: VideoDraftInfo, rename: String) {
            renameSubject.onNext(movieDraft to rename)
        }

        // Stores the new type before refreshing so DraftPageSource reads it when it builds the
        // request.
        override fun onPageSelected(index: Int) {
            draftTypeSubject.onNext(index)
            showLoading()
        }

        override fun onDelete(movieDraft: VideoDraftInfo) {
            openSubject.onNext(movieDraft)
        }

        override fun onEdit(movieDraft: VideoDraftInfo) {
            deleteSubject.onNext(movieDraft)
        }

        override fun onShare(draft: VideoDraftInfo) {
            draftSubject.onNext(draft)
        }
    }
    val dataSource = object : DraftObservables {
        override fun loadDrafts(): Observable<ToastEvent> {
            return loadingStateSubject
        }

        override fun deleteDrafts(): Observable<PageStatus<Int?>> {
            return draftPager.pageState
        }

        override fun uploadDrafts(): Observable<Int> {
            // Emits -1 first so observers get a value before any type is chosen, then each
            // selected index.
            return draftTypeSubject.startWith(-1)
        }

        override fun syncDrafts(): Observable<List<VideoDraftInfo>> {
            return draftPager.list
        }

        override fun fetchDraftCount(): Observable<VideoDraftInfo> {
            return draftSubject
        }
    }

    init {
        // Whenever the first page (key 1 or null) starts loading and more pages exist, the next
        // page load is triggered at once through hideLoading.
        draftPager.pageState.observeOn(AndroidSchedulers.mainThread())
            .filter { state ->
                state.lastPageRequestStatus is PageRequestStatus.Loading
            }.doOnNext { state ->
                val pageKey = state.pageKey as Int?
                if ((pageKey == 1 || pageKey == null) && state.hasNextPage) {
                    actionListener.hideLoading()
                }
            }.compose(untilCleared())
            .subscribe()
        // throttleFirst drops further emissions within 500 ms of the first, so a burst of taps
        // deletes a draft once.
        deleteSubject.throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(untilCleared())
            .observeOn(Schedulers.io())
            .flatMap { draft ->
                if (draft.isLocal) {
                    // Local drafts are only removed from local storage. Online drafts are deleted
                    // remotely first, with loading events sent around the call, and the local
                    // record is removed only when that call completes.
                    Observable.just(draft)
                        .doOnNext {
                            editorManager.deleteDraft(draft.id)
                        }
                } else {
                    editorManager.deleteOnlineDraft(draft.onlineDraftId)
                        .doOnSubscribe {
                            loadingStateSubject.onNext(ToastEvent.Empty)
                        }
                        .doOnComplete {
                            editorManager.deleteDraft(draft.id)
                        }
                        .doFinally {
                            loadingStateSubject.onNext(ToastEvent.Dismissed)
                        }
                        .onErrorReturn {
                            // A failure is logged and shown as a toast instead of being passed on,
                            // so the subscription keeps handling later deletes.
                            LogUtils.e(it)
                            ToastUtils.show(BillingErrorMessages.getMessage(it))
                            draft.id
                        }
                }
            }.subscribe()
        // Copies the draft; without a new name the copy is called "<name>-CopyNN"
        renameSubject.throttleFirst(500, TimeUnit.MILLISECONDS)
            .compose(untilCleared())
            .observeOn(Schedulers.io())
            .flatMap { (draft, rename) ->
                val copyTime = ++draft.copyTime
                // The original draft's copyTime is raised in place: 0 becomes 1 and gives suffix
                // "01", while 12 gives "12".
                val copySuffix = if (copyTime < 10) ("0$copyTime") else copyTime.toString()
                val name = if (rename.isNotEmpty()) {
                    rename
                } else {
                    "${draft.draftName}-Copy$copySuffix"
                }
                if (draft.isLocal) {
                    Observable.just(draft)
                        .doOnNext {
                            // Stores the raised copyTime on the original; the copy then gets a new
                            // random id, an empty online id and a reset copyTime.
                            editorManager.updateLocalDraft(it)
                        }.map { localDraft ->
                            localDraft.copy(
                                id = NameGenerator.getRandomInt(),
                                onlineDraftId = "",
                                draftName = name,
                                copyTime = 0,
                                modifyTime = System.currentTimeMillis()
                            )
                        }
                } else {
                    // Online drafts are copied by saving the script file's JSON as a new remote
                    // draft. defer postpones the file read and the save until subscription on the
                    // io thread, and the returned draft id becomes the copy's online id.
                    val template = draft.toVideoTemplate()
                    Observable.defer {
                        editorManager.saveScriptDraft(
                            scriptJson = File(draft.scriptJsonFilePath).readText(),
                            template = template,
                            scriptType = draft.draftType,
                            title = name,
                            cover = draft.coverImage
                        )
                    }.map { it.draftId.orEmpty() }.map { id ->
                        draft.copy(
                            id = NameGenerator.getRandomInt(),
                            onlineDraftId = id,
                            draftName = name,
                            copyTime = 0,
                            modifyTime = System.currentTimeMillis()
                        )
                    }.onErrorReturn {
                        LogUtils.e(it)
                        ToastUtils.show(BillingErrorMessages.getMessage(it))
                        // Errors become a default draft; only results with a non-empty id reach
                        // insertLocalDraft.
                        VideoDraftInfo()
                    }
                }
            }.filter {
                it.id.isNotEmpty()
            }.doOnNext {
                editorManager.insertLocalDraft(it)
            }.subscribe()
        // Saves a draft's current name: online drafts are renamed remotely first and replaced by a
        // default draft on error, then results with a non-empty id are written locally. Unlike the
        // other pipelines this one has no throttle.
        openSubject.compose(untilCleared())
            .observeOn(Schedulers.io())
            .flatMap { draft ->
                (if (draft.isLocal) {
                    Observable.just(draft)
                } else {
                    editorManager.renameOnlineDraft(draft.onlineDraftId, draft.draftName)
                        .map {
                            draft
                        }.onErrorReturn {
                            LogUtils.e(it)
                            ToastUtils.show(BillingErrorMessages.getMessage(it))
                            return@onErrorReturn VideoDraftInfo()
                        }
                }).filter {
                    it.id.isNotEmpty()
                }.doOnNext {
                    editorManager.updateLocalDraft(it)
                }
            }.subscribe()
    }

    /**
     * Maps the tab index to another index: 0 and 2 give 1, 1 gives 2, and null or any other value
     * gives 0.
     */
    fun getDraftTypeIndex(): Int {
        val index = draftTypeSubject.value
        return when (index) {
            0, 2 -> 1
            1 -> 2
            else -> 0
        }
    }

    // Loads one page of drafts of the selected type (-1 for all types)
    private inner class DraftPageSource :
        TernaryFunction<Boolean, Int?, PageKeyGenerator<Int?, VideoDraftInfo>, Observable<PageStatus<Int?>>> {
        override fun invoke(
            refresh: Boolean,
            pageKey: Int?,
            keyGen: PageKeyGenerator<Int?, VideoDraftInfo>
        ): Observable<PageStatus<Int?>> {
            return Observable.just(pageKey)
                .observeOn(Schedulers.io())
                .flatMap { page ->
                    val userId = AccountProvider.getToken()
                    editorManager.loadDraftList(
                        userId,
                        page,
                        filterType = draftTypeSubject.value ?: -1
                    )
                }.doOnNext { p ->
                    draftListSubject.onNext(p.first)
                }.map { p ->
                    if (refresh) {
                        // Every loaded pair's first list is pushed into draftListSubject; a
                        // refresh builds its page status from that same list, and a load-more from
                        // the pair's second part.
                        PageStatus.create(pageKey, p.first, keyGen)
                    } else {
                        PageStatus.create(pageKey, p.second, keyGen)
                    }
                }
        }
    }

    companion object
}
