/*
 * View model for the spine character edit menu: user actions come in through the SuitMenuListener
 * returned by getInput and results go out as the Rx streams of the SpineMenuEvents returned by
 * getOutput. Each input method pushes onto a private subject or starts a one-off request, and the
 * output methods return those subjects or streams derived from them. The init block wires the
 * pipelines together. Editor init, name changes and tab selection trigger tab reloads through a
 * per-type cache. Part changes and the loading flag recompute whether reset is enabled. An import
 * submit looks up a body template and emits it for the view.
 */
package cn.sydelia.android.character.editor.spine.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import errors.BillingErrorMessages
import exception.ResourceException
import app.provider.ProviderRegistry
import app.util.ResourceUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.create.BodyTemplateApi
import cn.sydelia.android.character.editor.spine.SpineCharacterEditor
import cn.sydelia.android.character.editor.spine.api.SpineCharacterApi
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.SkinColorSetting
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.data.SpineEditMenuClassify
import cn.sydelia.android.character.editor.spine.data.UserSuitDetailInfo
import cn.sydelia.android.creation.core.palette.HSL
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class SpineEditMenuViewModel(val model: SpineCharacterEditor) : SubjectViewModel(),
    InputOutput<SuitMenuListener, SpineMenuEvents> {

    /**
     * Returns a SpineEditMenuViewModel for whatever class is requested, so it should only be
     * handed to a provider asking for this type.
     */
    class ViewModelFactory(
        private val model: SpineCharacterEditor,
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SpineEditMenuViewModel(model) as T
        }
    }

    /**
     * Written by setIsTabGrid and read by resetEnabled; while true, reset stays disabled
     * regardless of the edit session.
     */
    private var loading = false

    private val reloadTabsSubject = PublishSubject.create<Unit>()
    /**
     * A BehaviorSubject, so a view that subscribes late still sees the current toast state, for
     * example a load that is still showing.
     */
    private val toastSubject = BehaviorSubject.create<ToastEvent>()

    private val categorySubject = BehaviorSubject.create<List<SpineEditMenuClassify>>()
    /**
     * Defaults to Body, so the first reload asks the repository for type 1 unless another tab was
     * selected first.
     */
    private val selectedCategorySubject = BehaviorSubject.createDefault(SpineMenuCategory.Body)

    /**
     * Stays false until a Ready init state reports more than one body.
     */
    private val multiBodySubject = BehaviorSubject.createDefault(false)
    private val bodiesSubject = BehaviorSubject.create<List<SpineCharacterPackageBody>>()
    private val currentBodySubject = BehaviorSubject.create<SpineCharacterPackageBody>()

    /**
     * Carries no data; each emission makes resetEnabled re-read the session and the loading flag.
     */
    private val refreshSubject = BehaviorSubject.create<Unit>()
    private val suitStatusSubject = PublishSubject.create<PageRequestStatus>()

    private val saveSubject = PublishSubject.create<Unit>()
    private val repo = SpineCharacterRepository()

    private val discordLinkSubject = PublishSubject.create<String>()
    private val clearStatusSubject = PublishSubject.create<PageRequestStatus>()
    private val tabIndexSubject = PublishSubject.create<Int>()

    private val sharedCodeSubject = PublishSubject.create<String>()
    private val suitDetailSubject = PublishSubject.create<UserSuitDetailInfo>()

    private val importStatusSubject = PublishSubject.create<PageRequestStatus>()

    /**
     * Holds the small, big and key arguments of loadBodyTemplateForImport, in that order, for the
     * submit pipeline in init.
     */
    private val submitSubject = PublishSubject.create<Triple<String?, String?, String?>>()

    private val templateUpdateSubject = PublishSubject.create<Pair<String?, BodyTemplate>>()

    private val api = ApiProvider.getApi(SpineCharacterApi::class.java)

    private val bodyTemplateApi = ApiProvider.getApi(BodyTemplateApi::class.java)

    private val hslSubject = PublishSubject.create<Pair<Boolean, HSL>>()

    /**
     * Lazy, so the registry lookup only runs when marketEntry is first requested.
     */
    private val stateObservable: Observable<Pair<Boolean, String>> by lazy {
        ProviderRegistry.requireSpineEditor().getDataStream()
    }

    private val suitMenuListener = object : SuitMenuListener {
        override fun retry() {
            reloadTabsSubject.onNext(Unit)
        }

        // Emits Idle, then either Success carrying the removed suitId or Failure with the error,
        // which is also logged.
        override fun removeSuit(suitId: String) {
            suitStatusSubject.onNext(PageRequestStatus.Idle())
            repo.removeSuit(suitId)
                .doOnNext {
                    suitStatusSubject.onNext(PageRequestStatus.Success(suitId))
                }
                .doOnError {
                    suitStatusSubject.onNext(PageRequestStatus.Failure(error = it))
                    LogUtils.e(it)
                }
                .compose(untilCleared())
                .subscribe()
        }

        override fun goBack() {
            saveSubject.onNext(Unit)
        }

        // The parameter shadows the field, so the qualified name is needed to store it; the
        // refresh that follows re-evaluates resetEnabled.
        override fun setIsTabGrid(loading: Boolean) {
            this@SpineEditMenuViewModel.loading = loading
            refreshSubject.onNext(Unit)
        }

        override fun shareSuit(userSuitInfo: UserSuitDetailInfo) {
            suitDetailSubject.onNext(userSuitInfo)
        }

        override fun loadShareCodeInfo(sharedCode: String) {
            sharedCodeSubject.onNext(sharedCode)
        }

        override fun selectTab(type: SpineMenuCategory) {
            selectedCategorySubject.onNext(type)
        }

        override fun changeUIDisplayState(i: Int) {
            tabIndexSubject.onNext(i)
        }

        // On success the status goes out before the link, so requestState observers see Success
        // before openUrl delivers the URL.
        override fun handleSharedSuitEntry() {
            clearStatusSubject.onNext(PageRequestStatus.Idle())
            api.discordLink
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    clearStatusSubject.onNext(PageRequestStatus.Success())
                    discordLinkSubject.onNext(it)
                }
                .doOnError {
                    clearStatusSubject.onNext(PageRequestStatus.Failure(error = it))
                    LogUtils.e(it)
                }
                .compose(untilCleared())
                .subscribe()
        }

        // On success the suitId is written onto the returned object before it is wrapped in
        // Success. On failure the view gets a localized import-failed message, while the original
        // error is only logged.
        override fun importSuit(suitId: String) {
            importStatusSubject.onNext(PageRequestStatus.Idle())
            api.addShareSuit(suitId)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    val result = it
                    result.suitId = suitId
                    importStatusSubject.onNext(PageRequestStatus.Success(result))
                }
                .doOnError {
                    importStatusSubject.onNext(
                        PageRequestStatus.Failure(
                            error = ResourceException(
                                ResourceUtils.getString2(R.string.spine_edit_shared_suit_import_filed)
                            )
                        )
                    )
                    LogUtils.e(it)
                }
                .compose(untilCleared())
                .subscribe()
        }

        // Does no work itself; the submit pipeline in init performs the template lookup.
        override fun loadBodyTemplateForImport(small: String?, big: String?, key: String?) {
            submitSubject.onNext(Triple(small, big, key))
        }
    }

    /**
     * Output names differ from the subjects behind them. For example, showGuide carries goBack
     * events from saveSubject, deleteState carries removeSuit status, and requestState carries the
     * shared-suit entry status.
     */
    private val spineMenuEvents = object : SpineMenuEvents {
        override fun directions(): Observable<List<SpineCharacterPackageBody>> {
            return bodiesSubject
        }

        override fun marketEntry(): Observable<Pair<Boolean, String>> {
            return stateObservable
        }

        override fun importState(): Observable<PageRequestStatus> {
            return importStatusSubject
        }

        override fun openUrl(): Observable<String> {
            return discordLinkSubject
        }

        override fun sharedSuitOption(): Observable<Int> {
            return tabIndexSubject
        }

        override fun resources(): Observable<List<SpineEditMenuClassify>> {
            return categorySubject
        }

        override fun importResult(): Observable<Pair<String?, BodyTemplate>> {
            return templateUpdateSubject
        }

        override fun loadState(): Observable<ToastEvent> {
            return toastSubject
        }

        override fun skinPalette(): Observable<SkinColorSetting> {
            return model.getSkinSubject()
        }

        override fun menuTab(): Observable<SpineMenuCategory> {
            return selectedCategorySubject
        }

        override fun deleteState(): Observable<PageRequestStatus> {
            return suitStatusSubject
        }

        override fun directionVisible(): Observable<Boolean> {
            return multiBodySubject
        }

        override fun importCode(): Observable<String> {
            return sharedCodeSubject
        }

        // True only when an edit session exists, not every part is selected and loading is false.
        // For example, with a session, two of three parts selected and loading false it emits
        // true, and setIsTabGrid(true) flips it to false on the next refresh.
        override fun resetEnabled(): Observable<Boolean> {
            return refreshSubject.map {
                val session = model.getEditSession()
                session != null && !session.isAllPartsSelected() && !loading
            }
        }

        override fun requestState(): Observable<PageRequestStatus> {
            return clearStatusSubject
        }

        override fun showGuide(): Observable<Unit> {
            return saveSubject
        }

        override fun selectedDirection(): Observable<SpineCharacterPackageBody> {
            return currentBodySubject
        }

        override fun shareCard(): Observable<UserSuitDetailInfo> {
            return suitDetailSubject
        }
    }

    override fun getInput(): SuitMenuListener = suitMenuListener

    override fun getOutput(): SpineMenuEvents = spineMenuEvents

    init {

        // Loaded tab categories, keyed by the category type sent to the repository
        val tabCategoryCache =
            mutableMapOf<Int, List<SpineEditMenuClassify>>()

        // Nothing is loaded while the character description is empty. switchMap drops an in-flight
        // load when a new reload arrives, and the doOnDispose below then emits Dismissed so a
        // cancelled load does not leave the toast showing.
        reloadTabsSubject
            .filter {
                model.getCharacterDesc().isNotEmpty()
            }
            .switchMap {
                // Body maps to 1, Head or no selection to 0, and Action loads nothing. For
                // example, if Body is selected and the cache already holds key 1, the cached list
                // is emitted at once and no request or toast is made.
                val type = when (selectedCategorySubject.value) {
                    SpineMenuCategory.Body -> 1
                    SpineMenuCategory.Action -> return@switchMap Observable.empty<List<SpineEditMenuClassify>>()
                    SpineMenuCategory.Head, null -> 0
                }
                val list = tabCategoryCache[type]
                if (list != null) {
                    categorySubject.onNext(list)
                    return@switchMap Observable.empty<List<SpineEditMenuClassify>>()
                }

                // Emitted before the request starts; every outcome emits Dismissed or Error
                // afterwards.
                toastSubject.onNext(ToastEvent.Empty)

                // The last flag is the negation of isEditableAction, so a non-editable action
                // state sends true.
                repo.loadEditMenuTabs(
                    model.getCharacterDesc(),
                    model.getBaseVersion(),
                    type,
                    true,
                    !model.isEditableAction()
                )
                    .doOnNext {
                        // Empty results are still shown but not cached, so the next reload of that
                        // type asks the repository again.
                        if (it.isNotEmpty()) {
                            tabCategoryCache[type] = it
                        }
                        toastSubject.onNext(ToastEvent.Dismissed)
                        categorySubject.onNext(it)
                    }
                    .onErrorResumeNext { e: Throwable ->
                        val message = BillingErrorMessages.getDescription(e)
                        // The error is turned into a toast and replaced with an empty stream, so
                        // the outer reload subscription survives and later retries still work.
                        toastSubject.onNext(ToastEvent.Error(message, e))
                        Observable.empty()
                    }
                    .doOnDispose { toastSubject.onNext(ToastEvent.Dismissed) }
            }
            .compose(untilCleared())
            .subscribe()

        // distinctUntilChanged stops reselecting the current tab from reloading. Because the
        // subject has a Body default, the first emission reloads only if an edit session already
        // exists.
        selectedCategorySubject
            .compose(untilCleared())
            .distinctUntilChanged()
            .doOnNext {
                model.run {
                    val session = getEditSession()
                    if (session != null) {
                        suitMenuListener.retry()
                    }
                }
            }
            .subscribe()

        model.getInitState()
            .compose(untilCleared())
            .doOnNext {
                // Only Ready states are handled. It reloads tabs, shows the direction selector
                // when more than one body exists, publishes all bodies, and publishes the current
                // body only when it is non-null.
                if (it is SpineCharacterEditor.InitState.Ready) {
                    suitMenuListener.retry()
                    multiBodySubject.onNext(it.data.bodies.size > 1)

                    bodiesSubject.onNext(it.data.bodies)
                    it.data.currentBody?.let {
                        currentBodySubject.onNext(it)
                    }
                }
            }
            .subscribe()

        model.observeNameChanges()
            .compose(untilCleared())
            .doOnNext {
                // Cached tabs were loaded for the previous character description, so they are
                // dropped before the reload to force fresh requests.
                tabCategoryCache.clear()
                suitMenuListener.retry()

                model.run {
                    val session = getEditSession()
                    if (session != null) {
                        session.currentBody?.let {
                            currentBodySubject.onNext(it)
                        }
                    }
                }

                // The session may have changed along with the name, so reset availability is
                // recomputed last.
                refreshSubject.onNext(Unit)
            }
            .subscribe()

        // Each parts change may alter whether all parts are selected, so resetEnabled is
        // re-evaluated.
        model.getPartsSubject()
            .compose(untilCleared())
            .doOnNext {
                refreshSubject.onNext(Unit)
            }
            .subscribe()

        // switchMap cancels an earlier template lookup when a new submit arrives. Idle is emitted
        // on subscribe. The request runs on the io scheduler, so its status and result emissions
        // arrive from that thread.
        submitSubject
            .compose(untilCleared())
            .switchMap {
                val small = it.first
                val big = it.second
                val key = it.third
                bodyTemplateApi.getBodyTemplateList(2, 0)
                    .doOnNext {
                        // Picks the first template whose packageId equals small. If none matches,
                        // the view gets the same import-failed message that importSuit uses.
                        val defaultTemplate = it.run {
                            firstOrNull {
                                it.packageId == small
                            }
                        }
                        if (defaultTemplate == null) {
                            importStatusSubject.onNext(
                                PageRequestStatus.Failure(
                                    error = ResourceException(
                                        ResourceUtils.getString2(R.string.spine_edit_shared_suit_import_filed)
                                    )
                                )
                            )
                        } else {
                            // The fetched template object itself is changed to carry big as its
                            // templateId before it is paired with key and emitted through
                            // importResult.
                            defaultTemplate.templateId = big
                            templateUpdateSubject.onNext(
                                key to defaultTemplate
                            )
                        }
                    }
                    .onErrorResumeNext { it: Throwable ->
                        importStatusSubject.onNext(
                            PageRequestStatus.Failure(
                                error = it
                            )
                        )
                        // Request errors become a Failure status and an empty stream, so this
                        // submit pipeline keeps accepting later submits.
                        Observable.empty()
                    }
                    .doOnSubscribe {
                        importStatusSubject.onNext(PageRequestStatus.Idle())
                    }
                    .subscribeOn(Schedulers.io())
            }
            .subscribe()
    }
}
