/*
 * Drives a profile screen for the signed-in user or another user: it loads the profile, a list of
 * liked characters with one of them selected, like and unlike requests, relation and follow
 * actions, and Spine character data. The screen calls methods on the input handler, which mostly
 * push events into subjects; the init pipelines turn those events into API calls with switchMap
 * and publish results into other subjects. The output delegate exposes those subjects as
 * Observables. Shared state ties the pieces together: selectedCharacterId keeps the choice across
 * list reloads, jsonCache dedupes character downloads, and lastLikeTime enforces the like
 * cooldown.
 */
package com.valtevex.avacut.account.mine

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import app.login.AccountProxy
import app.character.like.AvaAttributeItem
import app.character.like.LikedCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import com.valtevex.avacut.account.R
import com.valtevex.avacut.account.data.UserProfile
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.relation.RelationManager
import com.evneren.lib.app.base.LoadingLifecycleProvider
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import errors.BillingErrorMessages
import app.process.StateChecks
import api.misc.FeedbackApi
import api.misc.UnReadInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.permission.ContextProxy
import app.birthday.UserSession
import feedback.LoadingState
import app.user.UserApi
import java.util.concurrent.ConcurrentHashMap

class AvaProfileViewModel(private val userId: String?) : SubjectViewModel(),
    InputOutput<AvaActionHandler, PostVideoDelegate> {

    /**
     * Set from the type-6 entry of the red point list whenever the own profile is refreshed;
     * resetFeedbackCount zeroes it.
     */
    var feedbackCount: Int = 0
        private set
    /**
     * Stays null until getApproveStatus succeeds, then holds its answer so later checks re-emit it
     * without another request.
     */
    private var feedbackState: Boolean? = null
    /**
     * The character of the latest like request; playLikeAction only animates it while it is still
     * the shown character.
     */
    private var lastLikeAva: LikedCharacter? = null
    /**
     * Whole seconds of elapsedRealtime at the last successful like (action 1), used for the
     * 10-second cooldown in clickLike.
     */
    private var lastLikeTime: Long = 0

    private val repository = ApiProvider.getApi(UserApi::class.java)
    private val relationService = ApiProvider.getApi(FeedbackApi::class.java)
    /**
     * BehaviorSubjects replay their latest value to each new subscriber, so a recreated view gets
     * current state; the PublishSubjects below carry one-shot events only.
     */
    private val profileSubject = BehaviorSubject.create<UserProfile>()
    /**
     * Holds the currently shown character; clickLike and playLikeAction read its value.
     */
    private val talviRixSubject = BehaviorSubject.create<LikedCharacter>()
    private val otherAttributesSubject = BehaviorSubject.create<List<AvaAttributeItem>>()
    private val basicAttributesSubject = BehaviorSubject.create<List<AvaAttributeItem>>()
    private val likeStateSubject = BehaviorSubject.create<Boolean>()
    private val likeEnabledSubject = BehaviorSubject.create<Boolean>()
    private val likeSuccessSubject = PublishSubject.create<Boolean>()
    private val profileStatusSubject = BehaviorSubject.create<PageRequestStatus>()
    private val avaListStatusSubject = BehaviorSubject.create<PageRequestStatus>()
    private val loginSubject = PublishSubject.create<Boolean>()
    private val refreshProfileSubject = PublishSubject.create<Unit>()
    private val loadAvaListSubject = PublishSubject.create<Unit>()
    private val refreshSubject = PublishSubject.create<Unit>()
    private val relationLoadingSubject = PublishSubject.create<LoadingState>()
    private val feedbackStateSubject = PublishSubject.create<Boolean>()
    private val likeActionSubject = PublishSubject.create<Pair<LikedCharacter, Int>>()
    /**
     * Pairs the loaded list with the index of the selected entry.
     */
    private val avaListSubject = BehaviorSubject.create<Pair<List<LikedCharacter>, Int>>()
    /**
     * Kept across list reloads so the same character stays selected after a refresh.
     */
    private var selectedCharacterId: String = ""
    /**
     * Emits a character once its characterData has been set.
     */
    private val dataLoaded = PublishSubject.create<LikedCharacter>()

    /**
     * Keyed by jsonData; an entry whose data is still null marks a download in progress.
     */
    private val jsonCache = ConcurrentHashMap<String, SpineDataCache>()

    init {
        // For the own profile, the profile kept in the session is emitted at once on the io
        // thread, so the screen has content before the network answer arrives.
        if (isSelf()) {
            Observable.just(Unit)
                .doOnNext {
                    val profile = UserSession.userProfile
                    if (profile != null) {
                        profileSubject.onNext(profile)
                    }
                }
                .subscribeOn(Schedulers.io())
                .compose(untilCleared())
                .subscribe()
        }

        // switchMap drops the answer of a previous refresh when a new one starts; errors are
        // caught inside, so the outer stream keeps serving later refreshes.
        refreshProfileSubject.switchMap {
            profileStatusSubject.onNext(PageRequestStatus.Loading("user"))
            val profileObservable: Observable<UserProfile> = if (isSelf()) {
                // The red point request must not block the profile: its failure becomes an empty
                // list, which findFeedbackCount turns into 0. zipWith emits only after both
                // requests answer.
                val countList = relationService.getRedPoints(6)
                    .onErrorReturn { e ->
                        LogUtils.e(e)
                        ArrayList<UnReadInfo>()
                    }
                repository.getUserProfile()
                    .zipWith(countList, BiFunction<UserProfile, List<UnReadInfo>, UserProfile> { profile, list ->
                        feedbackCount = findFeedbackCount(list)
                        profile
                    })
                    .doOnNext { profile -> UserSession.userProfile = profile }
            } else {
                repository.getUserInfo(userId ?: "")
            }
            profileObservable
                .subscribeOn(Schedulers.io())
                .doOnNext { profile ->
                    profileSubject.onNext(profile)
                    profileStatusSubject.onNext(PageRequestStatus.Success("user"))
                }
                .onErrorResumeNext { e: Throwable ->
                    LogUtils.e(e)
                    profileStatusSubject.onNext(PageRequestStatus.Failure("user", e))
                    Observable.empty()
                }
        }
            .compose(untilCleared())
            .subscribe()

        // startWith loads the list once at construction; each later loadAvaList call reloads it
        // and cancels any load still running.
        loadAvaListSubject.startWith(Unit).switchMap {
            avaListStatusSubject.onNext(PageRequestStatus.Loading())
            var uid = userId
            // Own profile opened without an id falls back to the signed-in account's id.
            if (uid.isNullOrEmpty() && isSelf()) {
                uid = AccountProvider.getUserId()
            }
            repository.getHomeCharacterCards(uid ?: "")
                .onErrorResumeNext { e: Throwable ->
                    LogUtils.e(e)
                    repository.getMainCharacter(uid ?: "").map { listOf(it) }
                }
                .doOnNext { list ->
                    for (ava in list) {
                        loadAVAJsonData(ava, false)
                    }
                }
                .subscribeOn(Schedulers.io())
                .doOnNext { list ->
                    val index = list.indexOfFirst { it.characterId == selectedCharacterId }.coerceAtLeast(0)
                    avaListSubject.onNext(list to index)
                    showAva(list.getOrNull(index))
                    avaListStatusSubject.onNext(PageRequestStatus.Success())
                }
                .onErrorResumeNext { e: Throwable ->
                    avaListStatusSubject.onNext(PageRequestStatus.Failure(error = e))
                    Observable.empty()
                }
        }
            .compose(untilCleared())
            .subscribe()
    }

    /**
     * Input side: each method pushes into a subject or starts a request; the results come back
     * through profileStreams.
     */
    private val avaActions = object : AvaActionHandler {
        private var disposable: Disposable? = null

        // Emits refreshEvent first, then reloads both the profile and the character list.
        override fun refresh() {
            refreshSubject.onNext(Unit)
            refreshProfile()
            loadAvaList()
        }

        override fun clickLike() {
            val ava = talviRixSubject.value
            if (ava != null) {
                // Action 2 when the shown character is already liked and action 1 otherwise. Only
                // action 1 has a cooldown: with lastLikeTime 100, a like at second 105 gives 5 <
                // 10 and only shows a toast, while one at second 110 goes through.
                val action = if (StateChecks.isOne(ava.isLike())) 2 else 1
                if (action == 1 && SystemClock.elapsedRealtime() / 1000 - lastLikeTime < 10L) {
                    ToastUtils.showRes(R.string.ava_like_too_fast)
                    return
                }
                likeActionSubject.onNext(ava to action)
            }
        }

        override fun playLikeAction() {
            // Only animates while the character of the last like request is still the shown one;
            // the cast skips data that is not a SpineCharacterNode.
            if (lastLikeAva == talviRixSubject.value) {
                val character = lastLikeAva?.characterData as? SpineCharacterNode
                character?.changeToEventAction("like", true, true)
            }
        }

        override fun loadAvaList() {
            loadAvaListSubject.onNext(Unit)
        }

        override fun clickAddRelation() {
            val profile = profileSubject.value
            if (profile != null) {
                addRelation(profile)
            }
        }

        // The first call queries the server and later calls re-emit the cached answer. An error
        // emits false and leaves feedbackState null, so the next call asks again.
        override fun checkFeedbackState() {
            if (feedbackState != null) {
                val state = feedbackState
                if (state != null) {
                    feedbackStateSubject.onNext(state)
                }
                return
            }
            replaceDisposable(
                relationService.getApproveStatus()
                    .subscribeOn(Schedulers.io())
                    .compose(untilCleared())
                    .doOnNext { state ->
                        feedbackState = state == 1
                        feedbackStateSubject.onNext(state == 1)
                    }
                    .doOnError { e ->
                        feedbackStateSubject.onNext(false)
                        LogUtils.e(e)
                    }
                    .subscribe()
            )
        }

        override fun refreshProfile() {
            refreshProfileSubject.onNext(Unit)
        }

        // The index is only a hint. If the item there does not have avaId, the list is searched by
        // id; a miss gives -1, which is coerced to 0. Example: list [a, b] with index 1 and id "a"
        // shows a. Nothing happens before the list has loaded.
        override fun selectAva(index: Int, avaId: String) {
            val avaList = avaListSubject.value ?: return
            val list = avaList.first
            val ava = list.getOrNull(index)
            if (ava?.characterId != avaId) {
                val position = list.indexOfFirst { it.characterId == avaId }
                showAva(list.getOrNull(position.coerceAtLeast(0)))
                return
            }
            showAva(ava)
        }

        // Runs the login flow off the main thread and emits true on loginResult once login emits.
        override fun requireLogin(contextProxy: ContextProxy, loadingAndLifecycleProvider: LoadingLifecycleProvider<*>) {
            Observable.just(Unit)
                .observeOn(Schedulers.io())
                .flatMap { AccountProvider.login(contextProxy, loadingAndLifecycleProvider, false) }
                .doOnNext { loginSubject.onNext(true) }
                .compose(untilCleared())
                .subscribe()
        }

        // Signs out; loginResult emits false so the screen can leave the own profile.
        override fun logout() {
            AccountProvider.logout()
            loginSubject.onNext(false)
        }

        override fun clickRemoveRelation() {
            val profile = profileSubject.value
            if (profile != null) {
                removeRelation(profile)
            }
        }

        override fun clickFollow() {
            val profile = profileSubject.value
            if (profile != null) {
                toggleFollow(profile)
            }
        }

        // Disposes the previous request before keeping the new one
        fun replaceDisposable(newDisposable: Disposable) {
            val current = disposable
            if (current != null && !current.isDisposed) {
                disposable?.dispose()
            }
            disposable = newDisposable
        }
    }

    /**
     * Output side: exposes each subject typed as Observable, so callers observe without pushing
     * values.
     */
    private val profileStreams = object : PostVideoDelegate {
        override fun loginResult(): Observable<Boolean> = loginSubject
        override fun profile(): Observable<UserProfile> = profileSubject
        override fun avaDataLoaded(): Observable<LikedCharacter> = dataLoaded
        override fun profileStatus(): Observable<PageRequestStatus> = profileStatusSubject
        override fun otherAttributes(): Observable<List<AvaAttributeItem>> = otherAttributesSubject
        override fun avaList(): Observable<Pair<List<LikedCharacter>, Int>> = avaListSubject
        override fun relationLoadingState(): Observable<LoadingState> = relationLoadingSubject
        override fun feedbackState(): Observable<Boolean> = feedbackStateSubject
        override fun likeState(): Observable<Boolean> = likeStateSubject
        override fun basicAttributes(): Observable<List<AvaAttributeItem>> = basicAttributesSubject
        override fun avaListStatus(): Observable<PageRequestStatus> = avaListStatusSubject
        override fun likeEnabled(): Observable<Boolean> = likeEnabledSubject
        override fun refreshEvent(): Observable<Unit> = refreshSubject
        override fun likeSuccess(): Observable<Boolean> = likeSuccessSubject
        override fun talviRix(): Observable<LikedCharacter> = talviRixSubject
    }

    init {
        // Listen to relation changes of the shown user
        RelationManager.getChanges()
            .filter { it.getUserId() == userId }
            .compose(untilCleared())
            .doOnNext { getInput().refreshProfile() }
            .subscribe()

        // switchMap drops the answer of an older like request when a newer one arrives. The like
        // button is disabled until the current request answers or fails.
        likeActionSubject.switchMap { (ava, action) ->
            val characterId = ava.characterId ?: ""
            likeEnabledSubject.onNext(false)
            // Before liking, downloads of the extra parts of the "like" event are started so the
            // animation can play afterwards.
            if (action == 1) {
                val character = ava.characterData as? SpineCharacterNode
                if (character != null) {
                    val extraParts = character.character.eventActions
                        ?.firstOrNull { it.event == "like" }
                        ?.extraParts
                    if (extraParts != null) {
                        for (part in extraParts) {
                            SpineCharacterHelper.downloadPart(part.url ?: "").subscribe()
                        }
                    }
                }
            }
            lastLikeAva = ava
            repository.likeCharacter(characterId, action)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    likeEnabledSubject.onNext(true)
                    if (action == 1) {
                        // Stored in seconds to match the cooldown check in clickLike.
                        lastLikeTime = SystemClock.elapsedRealtime() / 1000
                        ava.setLike(1)
                        if (action == 1) {
                            likeSuccessSubject.onNext(true)
                        }
                    } else {
                        ava.setLike(0)
                    }
                    // The profile like total follows the new state: for example, 10 becomes 11
                    // after a like and 9 after an unlike. The same profile object is emitted
                    // again.
                    val profile = getCurrentProfile()
                    if (profile != null) {
                        profile.likes = profile.likes + (if (!StateChecks.isOne(ava.isLike())) -1 else 1)
                        profileSubject.onNext(profile)
                    }
                    likeStateSubject.onNext(StateChecks.isOne(ava.isLike()))
                }
                .onErrorResumeNext { e: Throwable ->
                    likeEnabledSubject.onNext(true)
                    ToastUtils.showText(BillingErrorMessages.getDescription(e))
                    Observable.empty()
                }
        }
            .subscribe()
    }

    override fun getInput(): AvaActionHandler = avaActions

    override fun getOutput(): PostVideoDelegate = profileStreams

    fun getCurrentProfile(): UserProfile? = profileSubject.value

    /**
     * True only when signed in and the id is null, empty or equal to the session user id; when
     * signed out it is always false, even for an empty id.
     */
    fun isSelf(): Boolean {
        return UserSession.isLoggedIn && (userId.isNullOrEmpty() || userId == UserSession.userId)
    }

    fun resetFeedbackCount() {
        feedbackCount = 0
    }

    // Count of the entry with type 6, 0 when missing
    fun findFeedbackCount(list: List<UnReadInfo>): Int {
        return list.firstOrNull { it.type == 6 }?.count ?: 0
    }

    /**
     * Calls blockUser with 1, while removeRelation passes 2. doOnSubscribe emits Loading before
     * the request, and on success the profile is reloaded so the screen shows the new relation.
     */
    private fun addRelation(profile: UserProfile) {
        val targetId = profile.userId ?: return
        Observable.just(targetId)
            .flatMap { RelationManager.blockUser(it, 1).subscribeOn(Schedulers.io()) }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(untilCleared())
            .doOnSubscribe { relationLoadingSubject.onNext(LoadingState.Loading) }
            .doOnNext {
                getInput().refreshProfile()
                relationLoadingSubject.onNext(LoadingState.Success)
            }
            .doOnError { e ->
                ToastUtils.showText(BillingErrorMessages.getDescription(e))
                relationLoadingSubject.onNext(LoadingState.Error(BillingErrorMessages.getDescription(e), e))
            }
            .subscribe()
    }

    private fun removeRelation(profile: UserProfile) {
        val targetId = profile.userId ?: return
        Observable.just(targetId)
            .flatMap { RelationManager.blockUser(it, 2).subscribeOn(Schedulers.io()) }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(untilCleared())
            .doOnSubscribe { relationLoadingSubject.onNext(LoadingState.Loading) }
            .doOnNext {
                getInput().refreshProfile()
                relationLoadingSubject.onNext(LoadingState.Success)
            }
            .doOnError { e ->
                ToastUtils.showText(BillingErrorMessages.getDescription(e))
                relationLoadingSubject.onNext(LoadingState.Error(BillingErrorMessages.getDescription(e), e))
            }
            .subscribe()
    }

    /**
     * A profile status of 1 sends followUser with 1 and tracks "follow"; any other status sends 2
     * and tracks "unfollow". The tracking call runs before the userId null check, so it fires even
     * when no request follows, with the VALUE "null".
     */
    private fun toggleFollow(profile: UserProfile) {
        val followStatus = if (profile.status == 1) 1 else 2
        if (followStatus == 1) {
            BiTracker.trackEventWithParams("CLICK", "personal_page", "TYPE" to "follow", "VALUE" to profile.userId.toString())
        } else {
            BiTracker.trackEventWithParams("CLICK", "personal_page", "TYPE" to "unfollow", "VALUE" to profile.userId.toString())
        }
        val targetId = profile.userId ?: return
        Observable.just(targetId)
            .flatMap { RelationManager.followUser(it, followStatus).subscribeOn(Schedulers.io()) }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(untilCleared())
            .doOnSubscribe { relationLoadingSubject.onNext(LoadingState.Loading) }
            .doOnNext { relationLoadingSubject.onNext(LoadingState.Success) }
            .doOnError { e ->
                ToastUtils.showText(BillingErrorMessages.getDescription(e))
                relationLoadingSubject.onNext(LoadingState.Error(BillingErrorMessages.getDescription(e), e))
            }
            .subscribe()
    }

    // Downloads the extra parts of the "like" event action, then emits the data itself
    fun downloadLikeParts(data: SpineCharacterNode): Observable<SpineCharacterNode> {
        val extraParts = data.character.eventActions
            ?.firstOrNull { it.event == "like" }
            ?.extraParts
        if (extraParts != null) {
            // Parts with empty urls and failed downloads are skipped. toList waits for all
            // downloads, then the data is emitted once; an empty part list emits it at once.
            return Observable.fromIterable(extraParts)
                .filter { !it.url.isNullOrEmpty() }
                .flatMap { part ->
                    SpineCharacterHelper.downloadPart(part.url ?: "")
                        .onErrorResumeNext { _: Throwable -> Observable.empty() }
                }
                .toList()
                .toObservable()
                .map { data }
        }
        return Observable.just(data)
    }

    /**
     * The jsonCache entry for ava.jsonData decides the case. Data already set with an entry
     * present may start the like parts once, and with no entry nothing happens. Unset data with
     * cached data copies it and emits dataLoaded. An entry without data means a download is
     * running. No entry starts a new download. The downloadRp flag on the entry ensures the like
     * parts are requested at most once per jsonData: showAva passes true, and the list preload
     * passes false.
     */
    fun loadAVAJsonData(ava: LikedCharacter, downloadRp: Boolean = true) {
        val cache = jsonCache[ava.jsonData]
        val character = ava.characterData as? SpineCharacterNode
        if (character != null) {
            if (cache == null) {
                return
            }
            if (downloadRp && !cache.downloadRp) {
                cache.downloadRp = true
                downloadLikeParts(character).subscribe()
            }
            return
        }
        // An earlier call is still downloading this jsonData, so no second download is started.
        if (cache != null) {
            val cachedData = cache.data
            if (cachedData != null) {
                ava.characterData = cache.data
                dataLoaded.onNext(ava)
                if (downloadRp && !cache.downloadRp) {
                    cache.downloadRp = true
                    downloadLikeParts(cachedData).subscribe()
                }
                return
            }
            LogUtils.d("loadAVAJsonData:waiting...:" + ava.characterId + ", " + ava.name)
            return
        }
        LogUtils.d("loadAVAJsonData:start:" + ava.characterId + ", " + ava.name)
        // The entry is inserted before the download starts, so calls made meanwhile take the
        // waiting branch.
        val newCache = SpineDataCache(null, downloadRp)
        jsonCache[ava.jsonData] = newCache
        SpineCharacterHelper.downloadSpineCharacter(ava.characterId, ava.jsonData, false)
            .map { it.first }
            .flatMap { data ->
                newCache.data = data
                if (newCache.downloadRp) {
                    downloadLikeParts(data)
                } else {
                    Observable.just(data)
                }
            }
            .map {
                ava.characterData = it
                if (ava.characterData != null) {
                    dataLoaded.onNext(ava)
                }
                ava
            }
            .doOnError { jsonCache.remove(ava.jsonData) }
            .subscribe()
    }

    // Shows the selected AVA with its like state and attributes
    private fun showAva(ava: LikedCharacter?) {
        // Updates selectedCharacterId so list reloads keep this choice, then publishes the
        // character, its like state and an enabled like button.
        if (ava == null) return
        selectedCharacterId = ava.characterId ?: ""
        talviRixSubject.onNext(ava)
        likeStateSubject.onNext(StateChecks.isOne(ava.isLike()))
        likeEnabledSubject.onNext(true)

        // Example: items [nickname, character_type, gender, hobby, age] give basic [gender, age,
        // character_type] and other [hobby]; character_type is always placed last, and if it
        // appears twice the later one wins.
        val attributeItems = AccountProxy.holder.proxy.listItems(ava.attribute)
        LogUtils.d("attributeItems=$attributeItems")

        // gender, age and character type are basic items, nickname is skipped
        val basicItems = ArrayList<AvaAttributeItem>()
        val otherItems = ArrayList<AvaAttributeItem>()
        var characterTypeItem: AvaAttributeItem? = null
        for (item in attributeItems) {
            when (item.id) {
                "gender" -> basicItems.add(item)
                "age" -> basicItems.add(item)
                "nickname" -> {
                }
                "character_type" -> characterTypeItem = item
                else -> otherItems.add(item)
            }
        }
        if (characterTypeItem != null) {
            basicItems.add(characterTypeItem)
        }
        otherAttributesSubject.onNext(otherItems)
        basicAttributesSubject.onNext(basicItems)
        // Characters without parsed data start loading here, with the like parts included.
        if (ava.characterData == null) {
            loadAVAJsonData(ava)
        }
    }

    /**
     * Ignores modelClass and always builds this view model with the given userId, cast to the
     * requested type.
     */
    class Factory(private val userId: String?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AvaProfileViewModel(userId) as T
        }
    }

    /**
     * data stays null while the download runs; downloadRp records whether the like part download
     * has been started for this entry.
     */
    data class SpineDataCache(var data: SpineCharacterNode?, var downloadRp: Boolean)
}
