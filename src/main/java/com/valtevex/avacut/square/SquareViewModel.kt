/*
 * Exposes a set of Rx subjects that carry character, properties, thumbnail path, nickname,
 * signature and dress-list values to a view, and turns the view's callbacks into load triggers.
 * Three registry streams started in init fill the character, properties and thumbnail subjects
 * directly. The view's input callbacks push Unit into publish subjects, which start a user-info
 * load, a properties fetch, or a dress-list load for the latest character. Every chain passes
 * through untilCleared() before subscribe(), and the output side hands out the behavior subjects
 * so a new subscriber receives the last value at once.
 */
package com.valtevex.avacut.square

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import app.ava.AVAProperties
import api.square.SquareApi
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import com.valtevex.avacut.square.post.UserInfo
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import pririnia.PririNiaRegistry
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class SquareViewModel : SubjectViewModel(), InputOutput<SquareView, SquareSource> {

    /**
     * create ignores modelClass and always builds a new SquareViewModel, so the unchecked cast
     * holds only when this factory is asked for that class.
     */
    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SquareViewModel() as T
        }
    }

    /**
     * A behavior subject, so it replays the last character to the view and also feeds the
     * dress-list combineLatest in init.
     */
    private val characterSubject = BehaviorSubject.create<SpineCharacterNode>()
    private val propertiesSubject = BehaviorSubject.create<AVAProperties>()
    private val titleThumbSubject = BehaviorSubject.create<String>()
    /**
     * Publish subjects only signal and replay nothing, which works because all their subscriptions
     * are made in init before any callback can fire.
     */
    private val refreshSubject = PublishSubject.create<Unit>()
    private val nickNameSubject = BehaviorSubject.create<String>()
    private val signatureSubject = BehaviorSubject.create<String>()
    private val reloadSubject = PublishSubject.create<Unit>()
    private val dressListSubject = BehaviorSubject.create<List<*>>()
    private val retrySubject = PublishSubject.create<Unit>()

    init {
        // cast fails the stream with ClassCastException on an item of another type, and because
        // subscribe() has no error handler, that error goes to RxJava's global error handler.
        PririNiaRegistry.fetchSuits()
            .cast(AVAProperties::class.java)
            .compose(untilCleared())
            .doOnNext(::onCharacterSelected)
            .subscribe()

        PririNiaRegistry.fetchDressCategories()
                .cast(CharacterInfo::class.java)
                .compose(untilCleared())
                .doOnNext(::onTitleThumbSelected)
                .subscribe()

        PririNiaRegistry.fetchFavorites()
                .cast(SpineCharacterNode::class.java)
                .compose(untilCleared())
                .doOnNext(::onCharacterDataSelected)
                .subscribe()

        // flatMap lets overlapping refreshes run at the same time, and nothing is done with the
        // emitted items here beyond subscribing.
        refreshSubject
            .flatMap { fetchProperties(it) }
            .compose(untilCleared())
            .subscribe()

        // The logged-out branch of loadUserInfo runs synchronously inside flatMap, on the thread
        // that called hideLoading.
        reloadSubject
            .flatMap { loadUserInfo(this, it) }
            .compose(untilCleared())
            .subscribe()

        // Each retry reloads the dress list for the latest character.
        Observable.combineLatest(
            retrySubject,
            characterSubject,
            BiFunction<Unit, SpineCharacterNode, SpineCharacterNode> { _, it -> it }
        )
            .switchMap { loadDressList(this, it) }
            .compose(untilCleared())
            .subscribe()
    }

    override fun getInput() = listener

    override fun getOutput() = dataSource

    /**
     * Maps each view callback to a trigger: showLoading to refresh, hideLoading to reload,
     * refreshList to retry.
     */
    private val listener: SquareView = object : SquareView {
        override fun showLoading() {
            refreshSubject.onNext(Unit)
        }

        override fun hideLoading() {
            reloadSubject.onNext(Unit)
        }

        override fun refreshList() {
            retrySubject.onNext(Unit)
        }
    }

    /**
     * Hands out the subjects themselves, so a subscriber sees every later value as well as the
     * replayed latest one.
     */
    private val dataSource: SquareSource = object : SquareSource {
        override fun getHotPosts() = signatureSubject
        override fun getNewPosts() = dressListSubject
        override fun getFollowPosts() = characterSubject
        override fun getCarnivalPosts() = propertiesSubject
        override fun getTopicPosts() = titleThumbSubject
    }

    companion object {
        /**
         * Errors are logged and turned into completion inside the flatMap, so one failed load does
         * not end the reload chain in init and later triggers still work. When logged out, both
         * fields are set to "" so subscribers see cleared values, and nothing else is emitted.
         */
        private fun loadUserInfo(vm: SquareViewModel, refresh: Unit): Observable<UserInfo> {
            return if (AccountProvider.isLoggedIn()) {
                PririNiaRegistry.fetchDressList()
                    .cast(UserInfo::class.java)
                    .doOnNext { vm.onUserInfoLoaded(it) }
                    .onErrorResumeNext { throwable: Throwable -> throwable.emptyOnError() }
            } else {
                vm.nickNameSubject.onNext("")
                vm.signatureSubject.onNext("")
                Observable.empty()
            }
        }

        /**
         * Reached through switchMap, so a newer trigger abandons the request still in flight.
         * combineLatest emits only once retrySubject and characterSubject have both emitted, and
         * after that each new character also starts a load, not only a retry.
         */
        private fun loadDressList(vm: SquareViewModel, characterData: SpineCharacterNode): Observable<out List<*>> {
            return ApiProvider.getApi(SquareApi::class.java)
                .getSpaceClothesList(characterData.basePart.id)
                .subscribeOn(Schedulers.io())
                .onErrorReturn { it.emptyListOnError() }
                .doOnNext { vm.onDressListLoaded(it) }
        }

        /**
         * Logs the error and returns a stream that completes without items.
         */
        private fun <T> Throwable.emptyOnError(): Observable<T> {
            LogUtils.e(this)
            return Observable.empty()
        }

        private fun <T> Throwable.emptyListOnError(): List<T> {
            LogUtils.e(this)
            return emptyList()
        }

        /**
         * Runs on the io scheduler, and a failure is logged and becomes a plain completion.
         */
        private fun fetchProperties(refresh: Unit): Observable<*> {
            return PririNiaRegistry.fetchRecentDress()
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext { throwable: Throwable -> throwable.emptyOnError() }
        }
    }

    private fun onCharacterSelected(characterInfo: AVAProperties) {
        propertiesSubject.onNext(characterInfo)
    }

    private fun onTitleThumbSelected(characterInfo: CharacterInfo) {
        val path = ImageUrlProvider.DEFAULT.getOriginalPath(characterInfo.titleThumb)
        // RxJava 2 subjects reject null, so a null path is sent as "".
        titleThumbSubject.onNext(path.orEmpty())
    }

    private fun onUserInfoLoaded(it: UserInfo) {
        // orEmpty keeps nulls out of the subjects, which do not accept them.
        nickNameSubject.onNext(it.nickname.orEmpty())
        signatureSubject.onNext(it.avatar.orEmpty())
    }

    private fun onCharacterDataSelected(characterInfo: SpineCharacterNode) {
        characterSubject.onNext(characterInfo)
    }

    private fun onDressListLoaded(list: List<*>) {
        dressListSubject.onNext(list)
    }
}
