/*
 * Runs a spine character editing screen. The view calls methods on menuCallback, the input side,
 * and most of those push events into subjects. The subscriptions built in init turn action, part,
 * suit and save requests into calls on the SpineCharacterEditor model and the SpineCharacterApi,
 * and report progress through busySubject, errorSubject and saveResultSubject. streams, the output
 * side, hands the same subjects, or observables derived from them, back to the view.
 * SpinePartSuitManager records the chosen parts and suit, which feed the pay count and the suit
 * state of SpinePartViewModel. actionCache, pendingAction and pendingActionTime hold a dress
 * action tried on after a part or suit change, and many edit paths undo it first through
 * resetPendingAction.
 */
package cn.sydelia.android.character.editor.spine

import android.graphics.Rect
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import cn.sydelia.android.character.editor.spine.api.SpineCharacterApi
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.data.UserSuitDetailInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitDetail
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import cn.sydelia.android.character.editor.spine.menu.SpinePartViewModel
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.editor.spine.menu.collocation.SpineCollocationData
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.data.SpineBackupActionData
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpinePartCategory
import cn.sydelia.android.creation.core.palette.HSL
import cn.sydelia.android.creation.core.palette.PaletteValue

import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils

import errors.ErrorMessages
import app.api.ApiProvider
import feedback.ToastEvent
import app.provider.ProviderRegistry

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * Implements InputOutput, so a view gets menuCallback through getInput and streams through
 * getOutput. Every subscription set up in init is composed with untilCleared().
 */
class SpineCharacterEditViewModel(
    private val spinePartsChangeViewModel: SpinePartViewModel,
    private val model: SpineCharacterEditor,
    private val api: SpineCharacterApi
) : SubjectViewModel(), InputOutput<SpineMenuView, SpineStreamProvider> {

    /**
     * This is a BehaviorSubject, so a view that subscribes late still gets the last BalanceState
     * pushed by setListener, undo or the title stream in init.
     */
    private val pageSubject = BehaviorSubject.create<BalanceState>()
    private val boundsSubject = BehaviorSubject.create<Rect>()
    /**
     * Save requests go here: Unit from undo, or a CharacterAttribute from setBlockList. Within
     * this class, only the throttled save pipeline in init consumes them.
     */
    private val refreshSubject = PublishSubject.create<Any>()
    private val characterSubject = PublishSubject.create<SpineCharacter>()
    private val clearSubject = PublishSubject.create<Unit>()
    private val startSubject = PublishSubject.create<Unit>()
    private val characterChangeSubject = PublishSubject.create<CharacterInfo>()
    private val pageFinishSubject = PublishSubject.create<Unit>()
    private val loadingSubject = PublishSubject.create<Boolean>()
    private val savingSubject = PublishSubject.create<Boolean>()
    private val saveResultSubject = PublishSubject.create<PurchaseResult>()
    /**
     * This is a BehaviorSubject so clearPreview can read the current value and flip it. Before any
     * value arrives, the flip treats it as false, so the first clearPreview emits true.
     */
    private val enabledSubject = BehaviorSubject.create<Boolean>()
    private val actionSelectSubject = PublishSubject.create<Pair<SpineMenuTab, SpineCharacterActionResInfo>>()
    private val errorSubject = PublishSubject.create<Throwable>()
    private val busySubject = PublishSubject.create<Boolean>()
    private val partSelectSubject = PublishSubject.create<SpineCharacterPartResInfo>()
    private val suitSubject = PublishSubject.create<SpineCharacterSuitInfo>()
    /**
     * Carries a suit id, which may be null inside the wrap, from showError to the pipeline in init
     * that fetches and applies that suit.
     */
    private val nameSubject = PublishSubject.create<NullableWrap<String>>()
    private val suitDetailSubject = PublishSubject.create<UserSuitDetailInfo>()
    /**
     * Records the chosen parts and suit. Its pending pay count is read by observeNeedPayNumber and
     * getPartsCount, and its listener forwards suit changes to spinePartsChangeViewModel.
     */
    private val partsSelection = SpinePartSuitManager()
    private val reloadSubject = PublishSubject.create<Unit>()
    private val statusSubject = PublishSubject.create<PageRequestStatus>()
    private val partListSubject = PublishSubject.create<List<SpineCharacterPartResInfo>>()
    /**
     * Auto dressing starts on (true). The part and suit pipelines read it synchronously through
     * value to decide whether to try on a dress action.
     */
    private val dressAutoSubject = BehaviorSubject.createDefault(true)
    private val closeSubject = PublishSubject.create<Unit>()
    private val suitRefreshSubject = PublishSubject.create<Unit>()
    private val editableSubject = PublishSubject.create<Boolean>()
    /**
     * Holds the dressAutoSubject value that setLoopingMode(reset = true) saved, for redo to
     * restore. null means there is nothing to restore.
     */
    private var pendingChanged: Boolean? = null
    private val loadingStateSubject = PublishSubject.create<ToastEvent>()

    // cache
    private var actionCache: SpineBackupActionData? = null
    /**
     * Set together with actionCache in loadDressAction and cleared together with it in
     * resetPendingAction. setDuration only acts while this action's name matches.
     */
    private var pendingAction: SpineCharacterActionResInfo? = null
    /**
     * Milliseconds from System.currentTimeMillis(), taken when the dress action starts loading.
     */
    private var pendingActionTime: Long = 0

    /**
     * throttleFirst(500 ms) example: requests at 0 ms and 300 ms produce one save, and a request
     * at 600 ms starts another. switchMap then drops the first save's outcome if it has not
     * emitted yet.
     */
    init {
        // switchMap drops the result of an earlier save when a newer request arrives. A request is
        // either Unit or a CharacterAttribute. onErrorReturn turns failures into
        // PurchaseResult.Failure so later saves still go through this subscription.
        refreshSubject.throttleFirst(500L, TimeUnit.MILLISECONDS).switchMap { request ->
            savingSubject.onNext(true)
            // Writes the backed-up action state back onto the character before saveCharacter runs,
            // so a tried-on dress action is rolled back first.
            resetPendingAction()
            // an attribute save request carries the attribute to apply before saving
            if (request is CharacterAttribute) {
                model.setCharacterAttribute(request)
            }
            ProviderRegistry.requireSpineEditor().saveCharacter()
            // Each emission from observeSettingClicks() marks the editor saved, clears the saving
            // flag and reports Success carrying the emitted value. The map itself yields Unit.
            model.observeSettingClicks().map { result ->
                ProviderRegistry.requireSpineEditor().markSaved()
                savingSubject.onNext(false)
                saveResultSubject.onNext(PurchaseResult.Success(result))
            }.onErrorReturn { throwable ->
                savingSubject.onNext(false)
                saveResultSubject.onNext(PurchaseResult.Failure(throwable))
                LogUtils.e(throwable)
                Unit
            }
        }.compose(untilCleared()).subscribe()

        startSubject.doOnNext {
        }.subscribe()

        // Drops a selection that would change nothing. Example: with action "wave" and phizAction
        // "smile", an info named "wave" is dropped for the Action tab but passes for Group,
        // because Group is dropped only when both names match.
        actionSelectSubject.filter { (tab, info) ->
            when (tab) {
                SpineMenuTab.Group -> !(info.name == model.action && info.name == model.phizAction)
                SpineMenuTab.Phiz -> info.name != model.phizAction
                SpineMenuTab.Action -> info.name != model.action
            }
        }.switchMap { (tab, info) ->
            resetPendingAction()
            busySubject.onNext(true)
            // busy is cleared here unless both the action and the part changed. When both flags
            // are true, this pipeline leaves busy set.
            model.applyAction(tab, info).doOnNext { (actionChanged, partChanged) ->
                if (!actionChanged || !partChanged) {
                    busySubject.onNext(false)
                }
            }.onErrorReturn {
                LogUtils.e(it)
                errorSubject.onNext(it)
                busySubject.onNext(false)
                false to false
            }
        }.compose(untilCleared()).subscribe()

        partSelectSubject.filter {
            // Skips a part equal to the one already selected in the same category.
            !it.equalsToPart(model.findResPart(it.spinePartCategory))
        }.switchMap { spinePartRes ->
            busySubject.onNext(true)
            resetPendingAction()
            // Picks a random action from the current template's base actions. The result is null
            // when there is no session, template or action list.
            val action = model.getEditSession()?.template?.base?.actions?.random()
            // also try on a random dress action of the current body when auto dressing is on
            val loadAction = spinePartRes.categoryType == 1 && action != null &&
                    !spinePartRes.isDefault() && dressAutoSubject.value == true
            model.applyPartSelection(spinePartRes, !loadAction).flatMap { changed ->
                if (loadAction && action != null) {
                    // The result is true if either the part or the dress action changed anything,
                    // and a true result asks the character node to lay out its children again.
                    loadDressAction(action).map { changed || it }.doOnNext {
                        if (it) {
                            model.getEditSession()?.character?.requestChildrenLayout()
                        }
                    }
                } else {
                    Observable.just(changed)
                }
            }.doOnNext {
                // busy is cleared only on a false result. The part is recorded even when nothing
                // changed, and reloadSubject makes observeNeedPayNumber recount.
                if (!it) {
                    busySubject.onNext(false)
                }
                partsSelection.addPart(spinePartRes)
                reloadSubject.onNext(Unit)
            }.onErrorReturn {
                LogUtils.e(it)
                errorSubject.onNext(it)
                busySubject.onNext(false)
                false
            }
        }.compose(untilCleared()).subscribe()

        // A default suit restores the default parts and clears the recorded selection. Any other
        // suit is fetched by id and applied.
        suitSubject.switchMap { spineSuit ->
            busySubject.onNext(true)
            resetPendingAction()
            (if (spineSuit.isDefault) {
                model.changeToDefaultParts().doOnNext {
                    partsSelection.clearAll()
                }
            } else {
                // The package is fetched on the io scheduler for the current template's id, and
                // the suit id is written onto the response before it is applied.
                api.getSuitPackageList(spineSuit.id, model.getEditSession()?.template?.templateId, 2)
                    .subscribeOn(Schedulers.io())
                    .flatMap { suit ->
                        suit.suitId = spineSuit.id
                        val action = model.getEditSession()?.template?.base?.actions?.random()
                        // Unlike the part path, there is no category or default check here: any
                        // non-default suit tries on a dress action while auto dressing is on.
                        val loadAction = action != null && dressAutoSubject.value == true
                        model.applySuit(suit, !loadAction).flatMap { changed ->
                            if (loadAction && action != null) {
                                loadDressAction(action).map { changed || it }
                            } else {
                                Observable.just(changed)
                            }
                        }.doOnNext {
                            // The suit is recorded only after it is applied. Its listener then
                            // updates spinePartsChangeViewModel.
                            partsSelection.selectSuit(spineSuit, suit)
                        }
                    }
            }).doOnNext {
                if (!it) {
                    busySubject.onNext(false)
                }
                reloadSubject.onNext(Unit)
            }.onErrorReturn {
                LogUtils.e(it)
                errorSubject.onNext(it)
                busySubject.onNext(false)
                false
            }
        }.compose(untilCleared()).subscribe()

        // Applies a suit by id without trying on a dress action and without calling
        // resetPendingAction. It then emits suitRefreshSubject and marks a default
        // SpineCharacterSuitInfo, carrying only this id and selected = true, in the parts view
        // model.
        nameSubject.switchMap { suitId ->
            busySubject.onNext(true)
            api.getSuitPackageList(suitId.value, model.getEditSession()?.template?.templateId, 2)
                .subscribeOn(Schedulers.io())
                .flatMap { suit ->
                    suit.suitId = suitId.value
                    model.applySuit(suit).doOnNext {
                        suitRefreshSubject.onNext(Unit)
                        val suitInfo = SpineCharacterSuitInfo.createDefault()
                        suitInfo.id = suitId.value
                        suitInfo.selected = true
                        spinePartsChangeViewModel.updateSuit(suitInfo, null, false)
                    }
                }.doOnNext {
                    if (!it) {
                        busySubject.onNext(false)
                    }
                    reloadSubject.onNext(Unit)
                }.onErrorReturn {
                    LogUtils.e(it)
                    errorSubject.onNext(it)
                    busySubject.onNext(false)
                    false
                }
        }.compose(untilCleared()).subscribe()

        // Forwards every parts list from the model to the parts view model, together with the
        // session's partIdMap cast to Map<Int, String>?.
        model.getPartsSubject().compose(untilCleared()).doOnNext {
            spinePartsChangeViewModel.updateParts(it, model.getEditSession()?.partIdMap as Map<Int, String>?)
        }.subscribe()

        // A null suit pair arrives as two nulls.
        partsSelection.setListener { suit, selected ->
            spinePartsChangeViewModel.updateSuit(suit?.first, suit?.second, selected)
        }

        // A null or empty title clears the menu listener through SpineMenuViewDefaults. Any other
        // title pushes BalanceState.Sufficient through setListener.
        model.getTitleSubject().compose(untilCleared()).doOnNext {
            if (it.isNullOrEmpty()) {
                SpineMenuView.SpineMenuViewDefaults.clearListener(menuCallback)
            } else {
                menuCallback.setListener(BalanceState.Sufficient)
            }
        }.subscribe()
    }

    /**
     * This object is initialized after the init block runs, so code in init may reach
     * menuCallback only from callbacks that fire after construction has finished.
     */
    val menuCallback: SpineMenuView = object : SpineMenuView {
        override fun setSelectedTab(size: Int) {
        }

        override fun selectAction(tab: SpineMenuTab, data: SpineCharacterActionResInfo) {
            actionSelectSubject.onNext(Pair(tab, data))
        }

        override fun highlightPart(data: SpineCharacterPartResInfo) {
            partSelectSubject.onNext(data)
        }

        override fun resetSelection() {
            // A default suit takes the default branch of the suit pipeline, which restores the
            // default parts and clears the selection.
            suitSubject.onNext(SpineCharacterSuitInfo.createDefault())
        }

        override fun showSuitDetail(data: SpineCharacterSuitInfo) {
            suitSubject.onNext(data)
        }

        private var sizeDisposable: Disposable? = null

        // Disposes the previous preview subscription while it is still active, so only the latest
        // scale's preview reaches characterChangeSubject.
        fun replaceSizeDisposable(disposable: Disposable?) {
            if (sizeDisposable?.isDisposed == false) {
                sizeDisposable?.dispose()
            }
            sizeDisposable = disposable
        }

        override fun setScale(data: Float) {
            // This subscription is tracked only through sizeDisposable and is not composed with
            // untilCleared().
            replaceSizeDisposable(model.createCharacterPreview(data).doOnNext {
                characterChangeSubject.onNext(it)
            }.subscribe())
        }

        override fun getSuitInfo(character: String?, suit: String?, load: Boolean) {
            // The call goes ahead when at least one of character or suit is non-empty, and the
            // other may still be null.
            if (character.isNullOrEmpty() && suit.isNullOrEmpty()) {
                return
            }
            busySubject.onNext(true)
            // Works on the io scheduler and delivers on the main thread. forImport is set from
            // load before the detail is emitted.
            api.getSuitInfo(character, suit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    busySubject.onNext(false)
                    it.forImport = load
                    suitDetailSubject.onNext(it)
                }
                .doOnError {
                    busySubject.onNext(false)
                    errorSubject.onNext(it)
                    LogUtils.e(it)
                }
                .compose(untilCleared())
                .subscribe()
        }

        override fun setPreviewBounds(bounds: Rect) {
            boundsSubject.onNext(bounds)
        }

        // Pushes the page state, and observePage replays the latest one.
        override fun setListener(page: BalanceState) {
            pageSubject.onNext(page)
        }

        // In attribute mode, it rolls back any tried-on action and re-emits the current
        // SpineCharacter. Otherwise it saves, unless the edit state is not 3 and the nickname is
        // empty; in that case it shows CoinsShortage instead. With edit state 3, an empty nickname
        // still saves.
        override fun undo() {
            if (model.getEditSession()?.isAttributeMode == true) {
                resetPendingAction()
                model.getEditSession()?.character?.character?.apply {
                    characterSubject.onNext(this)
                }
            } else {
                if (model.getEditState() != 3 && model.getNickname().isNullOrEmpty()) {
                    pageSubject.onNext(BalanceState.CoinsShortage)
                    return
                }
                refreshSubject.onNext(Unit)
            }
        }

        override fun hideMenu() {
            closeSubject.onNext(Unit)
        }

        override fun hideDialog() {
        }

        // Not composed with untilCleared(). Errors are shown as a toast rather than sent to
        // errorSubject.
        override fun selectPart(tab: SpineMenuTab, actionResInfo: SpineCharacterActionResInfo, part: SpineCharacterPartResInfo?) {
            busySubject.onNext(true)
            model.applyActionPartResult(tab, actionResInfo, part)
                .doOnNext {
                    if (!it) {
                        busySubject.onNext(false)
                    }
                }.doOnError {
                    busySubject.onNext(false)
                    ToastUtils.show(ErrorMessages.of(it))
                    LogUtils.e(it)
                }.subscribe()
        }

        override fun clearPalette() {
            model.getEditSession()?.character?.restoreAction()
        }

        // Status goes to Loading, then to Success after requestPurchase emits and the pay count is
        // reloaded. Failure carries the error.
        override fun updateSkin(partList: List<SpineCharacterPartResInfo>, selectedSuit: Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>?, unselectPartIds: List<String>) {
            statusSubject.onNext(PageRequestStatus.Loading())
            partsSelection.requestPurchase(partList, selectedSuit, unselectPartIds)
                .compose(untilCleared())
                .doOnNext {
                    reloadSubject.onNext(Unit)
                    statusSubject.onNext(PageRequestStatus.Success())
                }.doOnError {
                    statusSubject.onNext(PageRequestStatus.Failure(error = it))
                }
                .subscribe()
        }

        // pendingChanged is not cleared here, so calling this again re-emits the same value.
        override fun redo() {
            // Applies only when setLoopingMode was last called with reset = true.
            pendingChanged?.apply {
                dressAutoSubject.onNext(this)
            }
        }

        // With unsaved changes, it signals loading. Otherwise it restores the character's action
        // and emits clear.
        override fun refreshPreview() {
            if (model.isDirty()) {
                loadingSubject.onNext(true)
            } else {
                model.getEditSession()?.character?.restoreAction()
                clearSubject.onNext(Unit)
            }
        }

        override fun setEnabled(data: Boolean) {
            enabledSubject.onNext(data)
        }

        override fun applyPalette(
            groupName: String?,
            partId: String,
            data: PaletteValue?,
            reset: Boolean
        ) {
            model.setPartPalette(groupName, partId, data, reset)
        }

        override fun setHsl(hsl: HSL) {
            model.setSkinColor(hsl)
        }

        override fun showError(suitId: String?) {
            nameSubject.onNext(NullableWrap(suitId))
        }

        // Looks up the body whose templateId equals bodyId. With no match or no session, nothing
        // happens.
        override fun setSuitName(suitId: String?, bodyId: String?) {
            val body = model.getEditSession()?.bodies?.firstOrNull {
                it.templateId == bodyId
            }
            if (body != null) {
                turnDirection(body, suitId)
            }
        }

        // packageId wins over id: if both are set, the lookup goes by package. If neither is set,
        // or there is no session or palette manager, the result is null.
        override fun getPaletteValue(data: SpineCharacterPartResInfo): PaletteValue? {
            return model.getEditSession()?.character?.paletteColorManager?.let {
                val packageId = data.packageId
                val id = data.id
                val customPartId = data.customPartId
                if (packageId != null) {
                    it.getPartPaletteColorByPackageId(packageId, customPartId)
                } else if (id != null) {
                    it.getPartPaletteColorByPartId(id, customPartId)
                } else {
                    null
                }
            }
        }

        override fun turnDirection(body: SpineCharacterPackageBody, suitId: String?) {
            // Selecting the current body again does nothing, and no busy flag is raised.
            if (model.getEditSession()?.currentBody == body) {
                return
            }
            resetPendingAction()
            busySubject.onNext(true)
            // The suit is applied through showError only after the body change emits, so its fetch
            // reads the session's template id after the change.
            model.changeBody(body).compose(untilCleared()).doOnNext {
                busySubject.onNext(false)
                if (suitId != null) {
                    showError(suitId)
                }
            }.doOnError {
                busySubject.onNext(false)
                LogUtils.e(it)
            }.subscribe()
        }

        override fun setBlockList(characterAttribute: CharacterAttribute) {
            // Starts a save that first applies this attribute to the model.
            refreshSubject.onNext(characterAttribute)
        }

        override fun setBlockInfo(characterAttribute: CharacterAttribute) {
            // The attribute is set on the computation scheduler without saving. The listener is
            // cleared right away, without waiting for that work.
            Observable.just(Unit).doOnNext {
                model.setCharacterAttribute(characterAttribute)
            }.subscribeOn(Schedulers.computation())
                .compose(untilCleared())
                .subscribe()
            SpineMenuView.SpineMenuViewDefaults.clearListener(this)
        }

        // Example: pendingActionTime = 1000 with a pending action named "dance".
        // setDuration("dance", 1200) emits editable true and rolls back with a relayout, while a
        // size of 900 or a different name does nothing.
        override fun setDuration(name: String, size: Long) {
            if (pendingAction?.name == name) {
                if (size > pendingActionTime) {
                    editableSubject.onNext(true)
                    resetPendingAction(changed = true)
                }
            }
        }

        // The suit selection in the parts view model is cleared on each result. Errors are shown
        // as a toast.
        override fun applyCollocation(data: SpineCollocationData) {
            busySubject.onNext(true)
            model.applyCollocation(data)
                .doOnNext {
                    if (!it) {
                        busySubject.onNext(false)
                    }
                    spinePartsChangeViewModel.updateSuit(null, null, false)
                }.doOnError {
                    busySubject.onNext(false)
                    ToastUtils.show(ErrorMessages.of(it))
                    LogUtils.e(it)
                }.subscribe()
        }

        // Example: auto dressing is true, and setLoopingMode(false, true) stores true and turns
        // auto dressing off; redo then turns it back on.
        override fun setLoopingMode(changed: Boolean, reset: Boolean) {
            if (reset) {
                // reset = true remembers the previous value for redo; reset = false
                // forgets any remembered value.
                pendingChanged = dressAutoSubject.value
            } else {
                pendingChanged = null
            }
            dressAutoSubject.onNext(changed)
        }

        override fun bindSnapshot(loadingState: ToastEvent) {
            loadingStateSubject.onNext(loadingState)
        }

        override fun showColorPicker() {
            pageFinishSubject.onNext(Unit)
        }

        override fun clearPreview() {
            // Flips the last enabled value, with no value counting as false.
            enabledSubject.onNext(!(enabledSubject.value ?: false))
        }
    }

    // streams
    val streams: SpineStreamProvider = object : SpineStreamProvider {

        override fun observeBounds(): Observable<Rect> {
            return boundsSubject
        }

        override fun observePage(): Observable<BalanceState> {
            return pageSubject
        }

        // Delegates to the model's action stream. Nothing here feeds it.
        override fun observeChanges(): Observable<Pair<String, String>> {
            return model.observeAction()
        }

        override fun observeEditable(): Observable<Boolean> {
            return editableSubject
        }

        override fun observeEnabled(): Observable<Boolean> {
            return enabledSubject
        }

        override fun observeCharacterChange(): Observable<CharacterInfo> {
            return characterChangeSubject
        }

        override fun observeClear(): Observable<Unit> {
            return clearSubject
        }

        override fun observeLoadingState(): Observable<ToastEvent> {
            return loadingStateSubject
        }

        override fun observeStatus(): Observable<PageRequestStatus> {
            return statusSubject
        }

        override fun observeSaveResult(): Observable<PurchaseResult> {
            return saveResultSubject
        }

        override fun observeSuitRefresh(): Observable<Unit> {
            return suitRefreshSubject
        }

        // Replays the current auto-dress flag, initially true, to each new subscriber.
        override fun observeDressAuto(): Observable<Boolean> {
            return dressAutoSubject
        }

        override fun observeSaving(): Observable<Boolean> {
            return savingSubject
        }

        override fun observeSuitDetail(): Observable<UserSuitDetailInfo> {
            return suitDetailSubject
        }

        override fun observePageFinish(): Observable<Unit> {
            return pageFinishSubject
        }

        override fun observeBusy(): Observable<Boolean> {
            return busySubject
        }

        override fun observeClose(): Observable<Unit> {
            return closeSubject
        }

        override fun observeError(): Observable<Throwable> {
            return errorSubject
        }

        override fun observeCharacter(): Observable<SpineCharacter> {
            return characterSubject
        }

        // Recomputes the pending pay count on each reload signal. Nothing is emitted before the
        // first reload.
        override fun observeNeedPayNumber(): Observable<Int> {
            return reloadSubject.map {
                partsSelection.getPendingPayCount()
            }
        }

        override fun observeLoading(): Observable<Boolean> {
            return loadingSubject
        }
    }

    override fun getInput(): SpineMenuView {
        return menuCallback
    }

    val editModel: SpineCharacterEditor
        get() = model

    override fun getOutput(): SpineStreamProvider {
        return streams
    }

    fun getPartsViewModel(): SpinePartViewModel {
        return spinePartsChangeViewModel
    }

    fun getCharacterApi(): SpineCharacterApi {
        return api
    }

    /**
     * Without a character node, it returns false and leaves the cache untouched. Otherwise it
     * backs up the current action state, marks info as pending with category (-1, -1, -1), and
     * applies it on the Group tab with false as the third argument.
     */
    fun loadDressAction(info: SpineCharacterActionResInfo): Observable<Boolean> {
        val node = model.getEditSession()?.character ?: return Observable.just(false)
        LogUtils.d("loadDressAction")
        actionCache = SpineBackupActionData.fromCharacter(node.character)
        pendingAction = info
        info.category = SpinePartCategory(
            -1,
            -1,
            -1
        )
        // This timestamp is compared against the size passed to setDuration.
        pendingActionTime = System.currentTimeMillis()
        return model.applyAction(
            SpineMenuTab.Group,
            info,
            false
        ).map {
            LogUtils.d("loadDressAction: $it")
            // Only the first flag, whether the action changed, is passed on.
            it.first
        }.onErrorReturn {
            // On failure, the backup and the pending action stay set, so a later
            // resetPendingAction still rolls back.
            LogUtils.e(it)
            node.requestChildrenLayout()
            false
        }
    }

    /**
     * Does nothing when there is no spine node or no backup; in the first case the backup is kept.
     * Clearing pendingAction makes any later setDuration for it a no-op.
     */
    private fun resetPendingAction(changed: Boolean = false) {
        val node = model.getEditSession()?.character ?: return
        if (actionCache == null) {
            return
        }
        // Restores the backup, relays out only when changed is true (the setDuration path), then
        // clears both the backup and the pending action.
        actionCache?.applyTo(node.character)
        if (changed) {
            node.requestChildrenLayout()
        }
        actionCache = null
        pendingAction = null
    }

    /**
     * Delegates to the suit manager's current selection.
     */
    fun getPartsList() = partsSelection.getSelectedParts()

    fun getPartsCount() = partsSelection.getPendingPayCount()

    fun getSelectedPair() = partsSelection.getPurchasableSuit()

    /**
     * When no bundle is given, the saved state starts from a bundle holding "extra_sex" = 0.
     */
    class Factory(
        private val spinePartsChangeViewModel: SpinePartViewModel,
        private val owner: SavedStateRegistryOwner,
        bundle: Bundle? = null
    ) : AbstractSavedStateViewModelFactory(owner, bundle ?: bundleOf("extra_sex" to 0)) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Builds the editor from the SavedStateHandle through SpineEditSource and gets the API
            // from ApiProvider. The result is cast unchecked to T, whatever modelClass asks for.
            return SpineCharacterEditViewModel(
                spinePartsChangeViewModel,
                SpineCharacterEditor(SpineEditSource.create(handle)),
                ApiProvider.getApi(SpineCharacterApi::class.java)
            ) as T
        }
    }


}
