/*
 * Decides which unfinished draft to offer the home screen, and keeps the list of home alert
 * dialogs. Each refresh checks for a video draft, then a spine draft, then a comic draft. The
 * first one found goes out on the recover-type stream. Unless a comic draft was the find, the user
 * id is pushed on, which loads the alert list. View events come in through the HomeView input.
 * They mark, remove, open or discard drafts or alerts, and a discard triggers a fresh recovery
 * pass. Results reach observers through the HomeFeedSource output, whose streams are backed by the
 * subjects held here.
 */
package com.valtevex.avacut.home

import app.api.ApiProvider
import app.birthday.UserSession
import app.oblavio.OblaVioFiles
import app.market.MarketInfoRepository
import api.misc.FeedbackApi
import cn.sydelia.android.character.editor.spine.data.EditSpineDraftData
import cn.sydelia.video.editor.VideoDraftManager
import com.valtevex.avacut.character.ava.manager.AvaManager
import com.valtevex.avacut.home.dialog.api.AlertDialogData
import com.valtevex.avacut.home.dialog.api.HomeAlertDialogRepo
import com.evneren.gugu.data.model.short_video.daft.VideoDraftInfo
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Acts as both ends of an InputOutput pair: the view calls the dialogListener input, and the view
 * observes the subjectProvider output.
 */
class HomeDraftRecoverViewModel : SubjectViewModel(), InputOutput<HomeView, HomeFeedSource> {

    private val recoverTypeSubject: PublishSubject<HomeFilterType> = PublishSubject.create()
    private val videoDraftSubject: PublishSubject<VideoDraftInfo> = PublishSubject.create()
    private val spineDraftSubject: PublishSubject<EditSpineDraftData> = PublishSubject.create()
    private val comicDraftSubject: PublishSubject<Unit> = PublishSubject.create()
    private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Set only after an alert list has been fetched, and showEmpty does nothing until then.
     */
    private var draftsLoaded = false
    private val draftRepository = ApiProvider.getApi(FeedbackApi::class.java)

    private var dialogEnabled = true
    /**
     * Working copy of the alert list, replaced on each fetch and trimmed by id when the view
     * dismisses an entry.
     */
    private val drafts = mutableListOf<AlertDialogData>()
    /**
     * A BehaviorSubject, so a late subscriber still gets the latest list, and showEmpty can tell
     * whether any list was ever sent.
     */
    private val draftListSubject: BehaviorSubject<List<AlertDialogData>> = BehaviorSubject.create()
    private val userIdSubject = PublishSubject.create<String>()

    val dialogListener: HomeView = object : HomeView {
        override fun showAlertDialog(data: AlertDialogData) {
            // Dismisses the alert for today only, drops every entry with the same id, and sends
            // the shared list itself, not a copy.
            HomeAlertDialogRepo.markDismissedToday(data)
            drafts.removeAll { data.id == it.id }
            draftListSubject.onNext(drafts)
        }

        override fun clearAlerts() {
            // Asks for a full recovery pass; the alert list reloads afterwards unless that pass
            // finds a comic draft.
            refreshSubject.onNext(Unit)
            if (dialogEnabled) {
                dialogEnabled = false
            }
        }

        override fun showEmpty() {
            LogUtils.d("SquareBase:$drafts")
            if (!draftsLoaded) return
            // Sends the list only when loadDraftList held it back because no cached Ava data
            // existed, so a list already sent is not sent twice.
            if (!draftListSubject.hasValue()) {
                draftListSubject.onNext(drafts)
            }
        }

        override fun selectFilter(type: HomeFilterType) {
            openDraft(type)
        }

        override fun removeAlert(data: AlertDialogData) {
            // Same as showAlertDialog, except the dismissal is permanent.
            HomeAlertDialogRepo.markDismissedForever(data)
            drafts.removeAll { data.id == it.id }
            draftListSubject.onNext(drafts)
        }

        override fun switchType(type: HomeFilterType) {
            discardDraft(type)
        }
    }

    val subjectProvider: HomeFeedSource = object : HomeFeedSource {
        override fun recoverType(): Observable<HomeFilterType> = recoverTypeSubject
        override fun getSquareDialogStream(): Observable<List<AlertDialogData>> = draftListSubject
        override fun videoDraft(): Observable<VideoDraftInfo> = videoDraftSubject
        override fun spineDraft(): Observable<EditSpineDraftData> = spineDraftSubject
        override fun comicDraft(): Observable<Unit> = comicDraftSubject
    }

    override fun getInput(): HomeView = dialogListener

    override fun getOutput(): HomeFeedSource = subjectProvider

    init {
        // flatMap lets a new refresh run alongside a pass that is still in progress.
        refreshSubject
            .flatMap { recoverDrafts() }
            .compose(untilCleared())
            .subscribe()

        // Fetches the profile once on the io scheduler, and only if the session is already logged
        // in when this ViewModel is built.
        Observable.just(Unit)
            .filter { UserSession.isLoggedIn }
            .flatMap { UserSession.fetchProfile().subscribeOn(Schedulers.io()) }
            .compose(untilCleared())
            .subscribe()

        // distinctUntilChanged skips a reload when the same user id arrives again after every
        // recovery pass. switchMap drops a fetch that is still pending when a new id comes in.
        userIdSubject
            .filter { AccountProvider.isLoggedIn() }
            .distinctUntilChanged()
            .switchMap { loadDraftList() }
            .compose(untilCleared())
            .subscribe()
    }

    /**
     * Returns an empty source when the account is neither logged in nor bound, so nothing is
     * recovered or loaded. Each stage catches its own errors as false, so a failing video check
     * still lets the spine and comic checks run.
     */
    private fun recoverDrafts(): ObservableSource<Boolean> {
        val accountState = AccountProvider
        if (!accountState.isLoggedIn() && !accountState.isBound()) {
            return Observable.empty()
        }
        return Observable.just(Unit)
            .map {
                // A null user id throws here, and the onErrorReturn below turns that into false.
                val userId = AccountProvider.getUserId()!!
                val draft = VideoDraftManager.findLocalDraft(userId)
                if (draft == null) {
                    false
                } else if (draft.getLocalJsonFile().isFile &&
                    draft.videoJsonFilePath.isNotEmpty()
                ) {
                    recoverTypeSubject.onNext(HomeFilterType.Video)
                    true
                } else {
                    VideoDraftManager.deleteDraft(draft.id)
                    false
                }
            }
            .onErrorReturn { error ->
                LogUtils.e(error); false
            }
            .map { recovered ->
                if (recovered) {
                    true
                } else {
                    val draft = EditSpineDraftData.loadDraft()
                    if (draft != null && draft.hasSpineJsonFile()) {
                        recoverTypeSubject.onNext(HomeFilterType.Spine)
                        true
                    } else {
                        // A spine draft that loaded without its JSON file has its leftover files
                        // removed.
                        draft?.deleteSpineJsonFiles()
                        false
                    }
                }
            }
            .onErrorReturn { error ->
                LogUtils.e(error); false
            }
            .map { recovered ->
                // only a comic draft found at this step yields true; an earlier recovery yields false
                if (recovered) {
                    false
                } else if (OblaVioFiles.isAccountReady &&
                    OblaVioFiles.hasSavedComic()
                ) {
                    recoverTypeSubject.onNext(HomeFilterType.Comic)
                    true
                } else {
                    // When no saved comic is usable, the user data flag is cleared.
                    OblaVioFiles.setUserDataFlag(false)
                    false
                }
            }
            .onErrorReturn { error ->
                LogUtils.e(error); false
            }
            .subscribeOn(Schedulers.io())
            .doOnNext { recovered ->
                if (!recovered) {
                    // Runs after a video or spine recovery, or when nothing is found. For example,
                    // a video find turns into false at the comic stage and lands here, which
                    // starts the alert list load.
                    userIdSubject.onNext(AccountProvider.getUserId()!!)
                }
            }
    }

    private fun discardDraft(type: HomeFilterType) {
        val accountState = AccountProvider
        if (!accountState.isLoggedIn() && !accountState.isBound()) return
        Observable.just(accountState.getUserId()!!)
            .doOnNext {
                when (type) {
                    // Clears only the chosen kind of draft and then refreshes. For example,
                    // discarding Video with a spine draft saved makes the next pass offer Spine.
                    HomeFilterType.Video -> VideoDraftManager.clearUserDrafts(it)
                    HomeFilterType.Spine -> EditSpineDraftData.clearDraft()
                    HomeFilterType.Comic -> OblaVioFiles.setUserDataFlag(false)
                    else -> Unit
                }
                refreshSubject.onNext(Unit)
            }
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .subscribe()
    }

    /**
     * Looks the draft up again on the io scheduler rather than reusing the one found during
     * recovery. A missing video draft sends nothing, and Comic is sent without any check.
     */
    private fun openDraft(type: HomeFilterType) {
        val accountState = AccountProvider
        if (!accountState.isLoggedIn() && !accountState.isBound()) return
        Observable.just(accountState.getUserId()!!)
            .doOnNext { userId ->
                when (type) {
                    HomeFilterType.Video -> {
                        val draft = VideoDraftManager.findLocalDraft(userId)
                        if (draft != null) {
                            videoDraftSubject.onNext(draft)
                        }
                    }

                    HomeFilterType.Spine -> {
                        val draft = EditSpineDraftData.loadDraft()
                        if (draft != null && draft.hasSpineJsonFile()) {
                            spineDraftSubject.onNext(draft)
                        } else {
                            draft?.deleteSpineJsonFiles()
                        }
                    }

                    HomeFilterType.Comic -> {
                        comicDraftSubject.onNext(Unit)
                    }

                    else -> {
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .compose(untilCleared())
            .subscribe()
    }

    /**
     * 加载弹窗列表
     */
    private fun loadDraftList(): ObservableSource<Unit> {
        // observeOn moves the list changes and the draftsLoaded flag onto the main thread, where
        // the view callbacks also touch them.
        return HomeAlertDialogRepo.fetchDialogs()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                drafts.clear()
                drafts.addAll(it)
                draftsLoaded = true
                // Without cached Ava data the list is stored but not sent; a later showEmpty call
                // sends it.
                if (AvaManager.cachedAvaData != null) {
                    draftListSubject.onNext(drafts)
                }
            }
            .onErrorReturn { error ->
                LogUtils.e(error)
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the cached market info whenever this ViewModel is destroyed.
        MarketInfoRepository.clearCachedInfo()
    }
}
