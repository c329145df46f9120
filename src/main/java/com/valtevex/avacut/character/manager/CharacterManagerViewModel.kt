/*
 * Backs the character manager screen. An input handler turns user actions into CharacterService
 * calls, and an output source exposes the paged list, a shared action-status stream and a result
 * stream for group checks. Publish, delete and set-main actions post Loading and then Success or
 * Failure to statusSubject; delete and set-main also refresh the pager afterwards. Group checks go
 * through renameRequestSubject on the io scheduler and report a pair made of a success flag and
 * the request's hasEditedShot. Subscriptions end when the view model is cleared, through
 * untilCleared.
 */
package com.valtevex.avacut.character.manager

import api.CharacterService
import cn.sydelia.android.character.select.data.CharacterInfo
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import errors.BillingErrorMessages
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.api.ApiProvider
import app.settings.AppSettings2

class CharacterManagerViewModel : SubjectViewModel(), InputOutput<CharacterManagerView, CharacterManagerDataSource> {

    private val characterApi = ApiProvider.getApi(CharacterService::class.java)

    /**
     * A PublishSubject keeps no last value, so a status posted before the view subscribes is lost.
     */
    private val statusSubject = PublishSubject.create<PageRequestStatus>()

    /**
     * The paged list is cached in memory, and each load turns a null list into an empty one.
     */
    private val characterPager =
        PagedData.createPageNumberMemCachePagedData({ page ->
            characterApi
                .getCharacterCardList(2)
                .subscribeOn(Schedulers.io())
                .map { it.list ?: emptyList() }
        })

    /**
     * flatMap lets several requests run at once. A failure is logged, shown as a toast, reported
     * as false to false and swallowed, so later requests keep flowing. renameResultSubject is
     * declared below but is used only when a request arrives, after construction.
     */
    private val renameRequestSubject = PublishSubject.create<Pair<String, Boolean>>()
        .also { subject ->
            subject.observeOn(Schedulers.io())
                .flatMap { (characterId, hasEditedShot) ->
                    characterApi
                        .sortCharacterList(characterId)
                        .map { it to hasEditedShot }
                        .onErrorResumeNext { error: Throwable ->
                            LogUtils.e(error)
                            ToastUtils.show(BillingErrorMessages.getMessage(error))
                            renameResultSubject.onNext(false to false)
                            Observable.empty()
                        }
                }
                .compose(untilCleared())
                .subscribe { (_, hasEditedShot) ->
                    renameResultSubject.onNext(true to hasEditedShot)
                }
        }

    private val renameResultSubject = PublishSubject.create<Pair<Boolean, Boolean>>()

    val actionHandler = object : CharacterManagerView {

        override fun onGroupChecked(characterId: String, hasEditedShot: Boolean) {
            renameRequestSubject.onNext(Pair(characterId, hasEditedShot))
        }

        override fun onItemChecked(character: CharacterInfo, isPublish: Boolean) {
            // The Loading tag names the action that is running.
            statusSubject.onNext(PageRequestStatus.Loading("public"))
            val isPublic = if (isPublish) 1 else 0
            characterApi
                .setCharacterPublic(character.characterId, isPublic)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    // The local item changes only after the server accepts the new visibility.
                    character.setIsPublic(isPublic)
                    statusSubject.onNext(PageRequestStatus.Success(character))
                }
                .compose(untilCleared())
                .doOnError { error ->
                    LogUtils.e(error)
                    statusSubject.onNext(PageRequestStatus.Failure(BillingErrorMessages.getMessage(error), error))
                }
                .doFinally {
                    // The flag is cleared whether the call succeeds or fails.
                    AppSettings2.showSetPostForLikeNewFlag = false
                }
                .subscribe()
        }

        override fun onItemDelete(character: CharacterInfo) {
            statusSubject.onNext(PageRequestStatus.Loading("delete"))
            characterApi
                .deleteCharacter(character.characterId)
                .subscribeOn(Schedulers.io())
                .compose(untilCleared())
                .doOnNext {
                    statusSubject.onNext(PageRequestStatus.Success("delete"))
                    // Reloads the list so the deleted card is gone.
                    onRefresh()
                }
                .doOnError { error ->
                    LogUtils.e(error)
                    statusSubject.onNext(PageRequestStatus.Failure(BillingErrorMessages.getMessage(error), error))
                }
                .subscribe()
        }

        override fun onItemMove(character: CharacterInfo) {
            statusSubject.onNext(PageRequestStatus.Loading())
            characterApi
                .setCharacterMain(character.characterId)
                .subscribeOn(Schedulers.io())
                .debounce(1, TimeUnit.SECONDS)
                .compose(untilCleared())
                .doOnNext {
                    statusSubject.onNext(PageRequestStatus.Success("main"))
                    // Reloads so the list reflects the new main character.
                    onRefresh()
                }
                .doOnError { error ->
                    LogUtils.e(error)
                    statusSubject.onNext(PageRequestStatus.Failure(BillingErrorMessages.getMessage(error), error))
                }
                .subscribe()
        }

        override fun onRefresh() {
            // refresh is a function value on the pager, invoked here.
            characterPager.refresh.invoke()
        }

    }

    val stateSource = object : CharacterManagerDataSource {
        override fun actionStatus(): Observable<PageRequestStatus> = statusSubject

        override fun characterList() = characterPager.list

        override fun pageStatus() = characterPager.pageState

        // The first value is the success flag and the second is the request's hasEditedShot; a
        // failure always carries false for both.
        override fun updateResult(): Observable<Pair<Boolean, Boolean>> {
            return renameResultSubject
        }
    }

    override fun getOutput(): CharacterManagerDataSource {
        return stateSource
    }

    override fun getInput(): CharacterManagerView {
        return actionHandler
    }
}
