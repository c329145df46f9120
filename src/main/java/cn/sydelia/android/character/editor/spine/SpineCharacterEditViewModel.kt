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
import cn.sydelia.android.character.select.data.Character
import cn.sydelia.android.character.spine.data.SpineBackupActionData
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpinePartCategory
import cn.sydelia.android.creation.core.palette.HSL
import cn.sydelia.android.creation.core.palette.PaletteValue

import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.Status
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils

import errors.ErrorMessages
import app.api.ApiProvider
import feedback.LoadingState
import report.Reports

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class SpineCharacterEditViewModel(
    private val spinePartsChangeViewModel: SpinePartViewModel,
    private val model: SpineCharacterEditor,
    private val api: SpineCharacterApi
) : SubjectViewModel(), InputOutput {

    private val pageSubject = BehaviorSubject.create<EditPage>()
    private val boundsSubject = BehaviorSubject.create<Rect>()
    private val refreshSubject = PublishSubject.create<Any>()
    private val characterSubject = PublishSubject.create<SpineCharacter>()
    private val clearSubject = PublishSubject.create<Unit>()
    private val startSubject = PublishSubject.create<Unit>()
    private val characterChangeSubject = PublishSubject.create<Character>()
    private val pageFinishSubject = PublishSubject.create<Unit>()
    private val loadingSubject = PublishSubject.create<Boolean>()
    private val savingSubject = PublishSubject.create<Boolean>()
    private val saveResultSubject = PublishSubject.create<SaveResult>()
    private val enabledSubject = BehaviorSubject.create<Boolean>()
    private val actionSelectSubject = PublishSubject.create<Pair<SpineMenuTab, SpineCharacterActionResInfo>>()
    private val errorSubject = PublishSubject.create<Throwable>()
    private val busySubject = PublishSubject.create<Boolean>()
    private val partSelectSubject = PublishSubject.create<SpineCharacterPartResInfo>()
    private val suitSubject = PublishSubject.create<SpineCharacterSuitInfo>()
    private val nameSubject = PublishSubject.create<NullableWrap<String>>()
    private val suitDetailSubject = PublishSubject.create<UserSuitDetailInfo>()
    private val partsSelection = SpinePartSuitManager()
    private val reloadSubject = PublishSubject.create<Unit>()
    private val statusSubject = PublishSubject.create<Status>()
    private val partListSubject = PublishSubject.create<List<SpineCharacterPartResInfo>>()
    private val dressAutoSubject = BehaviorSubject.createDefault(true)
    private val closeSubject = PublishSubject.create<Unit>()
    private val suitRefreshSubject = PublishSubject.create<Unit>()
    private val editableSubject = PublishSubject.create<Boolean>()
    /**
     * The auto-dress value to restore; null means there is nothing to restore.
     */
    private var pendingChanged: Boolean? = null
    private val loadingStateSubject = PublishSubject.create<LoadingState>()

    // cache
    private var actionCache: SpineBackupActionData? = null
    /**
     * Set while a try-on dress action loaded by loadDressAction is in effect.
     */
    private var pendingAction: SpineCharacterActionResInfo? = null
    private var pendingActionTime: Long = 0

    init {
        // switchMap drops the result of an earlier save when a newer request arrives. A request is
        // either Unit or a CharacterAttribute. onErrorReturn turns failures into
        // SaveResult.Failure so later saves still go through this subscription.
        refreshSubject.throttleFirst(500L, TimeUnit.MILLISECONDS).switchMap { request ->
            savingSubject.onNext(true)
            // Restores the character from the backup taken by loadDressAction so a temporary
            // try-on dress action is not part of what gets saved.
            resetPendingAction()
            Reports.spineEdit().onSaveStart(model.editData()?.characterId())
            // an attribute save request carries the attribute to apply before saving
            if (request is CharacterAttribute) {
                model.applyAttribute(request)
            }
            model.save().map { result ->
                Reports.spineEdit().onSaveSuccess()
                savingSubject.onNext(false)
                saveResultSubject.onNext(SaveResult.Success(result))
            }.onErrorReturn { throwable ->
                savingSubject.onNext(false)
                saveResultSubject.onNext(SaveResult.Failure(throwable))
                LogUtils.e(throwable)
                Unit
            }
        }.compose(bindToLifecycle()).subscribe()

        startSubject.doOnNext {
        }.subscribe()

        // Skips selections that would change nothing. A Group entry counts as unchanged only when
        // its name matches both the current action and the current phiz.
        actionSelectSubject.filter { (tab, info) ->
            when (tab) {
                SpineMenuTab.Group -> !(info.getName() == model.currentActionName() && info.getName() == model.currentPhizName())
                SpineMenuTab.Phiz -> info.getName() != model.currentPhizName()
                SpineMenuTab.Action -> info.getName() != model.currentActionName()
            }
        }.switchMap { (tab, info) ->
            resetPendingAction()
            busySubject.onNext(true)
            model.changeAction(tab, info).doOnNext { (actionChanged, partChanged) ->
                if (!actionChanged || !partChanged) {
                    busySubject.onNext(false)
                }
            }.onErrorReturn {
                LogUtils.e(it)
                errorSubject.onNext(it)
                busySubject.onNext(false)
                // Errors are mapped to a value so the selection subscription stays alive for the
                // next selection.
                false to false
            }
        }.compose(bindToLifecycle()).subscribe()

        partSelectSubject.filter {
            // Reselecting the part already worn in that category is ignored.
            !it.equalsToPart(model.currentPart(it.spinePartCategory))
        }.switchMap { spinePartRes ->
            busySubject.onNext(true)
            resetPendingAction()
            val action = model.editData()?.body()?.template()?.actionSet()?.actions()?.random()
            // also try on a random dress action of the current body when auto dressing is on
            val loadAction = spinePartRes.getCategoryType() == 1 && action != null &&
                    !spinePartRes.isDefault() && dressAutoSubject.value == true
            // The second argument is false exactly when a dress action will follow.
            model.changePart(spinePartRes, !loadAction).flatMap { changed ->
                if (loadAction && action != null) {
                    // The result is true when either the part or the dress action changed.
                    loadDressAction(action).map { changed || it }.doOnNext {
                        if (it) {
                            model.editData()?.spine()?.requestChildrenLayout()
                        }
                    }
                } else {
                    Observable.just(changed)
                }
            }.doOnNext {
                if (!it) {
                    busySubject.onNext(false)
                }
                // The part is recorded even when nothing visibly changed, and the reload signal
                // makes observeNeedPayNumber recount.
                partsSelection.addPart(spinePartRes)
                reloadSubject.onNext(Unit)
            }.onErrorReturn {
                LogUtils.e(it)
                errorSubject.onNext(it)
                busySubject.onNext(false)
                false
            }
        }.compose(bindToLifecycle()).subscribe()

        suitSubject.switchMap { spineSuit ->
            busySubject.onNext(true)
            resetPendingAction()
            (if (spineSuit.isNone()) {
                model.resetSuit().doOnNext {
                    partsSelection.clearSuit()
                }
            } else {
                api.getSuitDetail(spineSuit.id(), model.sex(), 2)
                    .subscribeOn(Schedulers.io())
                    .flatMap { suit ->
                        suit.setSuitId(spineSuit.id())
                        val action = model.editData()?.body()?.template()?.actionSet()?.actions()?.random()
                        // Unlike single parts, suits try a dress action whenever one exists and
                        // auto dress is on.
                        val loadAction = action != null && dressAutoSubject.value == true
                        model.changeSuit(suit, !loadAction).flatMap { changed ->
                            if (loadAction && action != null) {
                                loadDressAction(action).map { changed || it }
                            } else {
                                Observable.just(changed)
                            }
                        }.doOnNext {
                            partsSelection.addSuit(spineSuit, suit)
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
        }.compose(bindToLifecycle()).subscribe()

        nameSubject.switchMap { suitId ->
            busySubject.onNext(true)
            api.getSuitDetail(suitId.get(), model.sex(), 2)
                .subscribeOn(Schedulers.io())
                .flatMap { suit ->
                    suit.setSuitId(suitId.get())
                    model.changeSuit(suit).doOnNext {
                        suitRefreshSubject.onNext(Unit)
                        // A placeholder suit info carrying only the id, marked selected, for the
                        // parts view model.
                        val suitInfo = SpineCharacterSuitInfo.none()
                        suitInfo.setId(suitId.get())
                        suitInfo.setSelected(true)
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
        }.compose(bindToLifecycle()).subscribe()

        model.observeSelectedParts().compose(bindToLifecycle()).doOnNext {
            spinePartsChangeViewModel.updateSelectedParts(it, model.editData()?.suit())
        }.subscribe()

        partsSelection.setOnSuitChangeListener { suit, selected ->
            spinePartsChangeViewModel.updateSuit(suit?.first, suit?.second, selected)
        }

        // An empty or null suit name returns to the menu; any other name opens the preview page.
        model.observeSuitName().compose(bindToLifecycle()).doOnNext {
            if (it.isNullOrEmpty()) {
                getMenuCallback().backToMenu()
            } else {
                getMenuCallback().showPage(EditPage.PreviewPage)
            }
        }.subscribe()
    }

    /**
     * This object is initialized after the init block runs, so code in init may reach
     * getMenuCallback() only from callbacks that fire after construction has finished.
     */
    private val menuCallback = object : SpineMenuView {
        override fun updateSize(size: Int) {
        }

        override fun selectAction(tab: SpineMenuTab, data: SpineCharacterActionResInfo) {
            actionSelectSubject.onNext(Pair(tab, data))
        }

        override fun selectPart(data: SpineCharacterPartResInfo) {
            partSelectSubject.onNext(data)
        }

        override fun selectDefaultSuit() {
            suitSubject.onNext(SpineCharacterSuitInfo.none())
        }

        override fun selectSuit(data: SpineCharacterSuitInfo) {
            suitSubject.onNext(data)
        }

        private var sizeDisposable: Disposable? = null

        // Disposes any unfinished previous size change so only the latest size emits character
        // changes.
        fun replaceSizeDisposable(disposable: Disposable?) {
            if (sizeDisposable?.isDisposed == false) {
                sizeDisposable?.dispose()
            }
            sizeDisposable = disposable
        }

        override fun changeSize(data: Float) {
            replaceSizeDisposable(model.changeSize(data).doOnNext {
                characterChangeSubject.onNext(it)
            }.subscribe())
        }

        override fun loadSuitDetail(character: String?, suit: String?, load: Boolean) {
            // Nothing is requested when both ids are null or empty.
            if (character.isNullOrEmpty() && suit.isNullOrEmpty()) {
                return
            }
            busySubject.onNext(true)
            api.getUserSuitDetail(character, suit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    busySubject.onNext(false)
                    // The auto-load flag is set before the detail is published.
                    it.setAutoLoad(load)
                    suitDetailSubject.onNext(it)
                }
                .doOnError {
                    busySubject.onNext(false)
                    errorSubject.onNext(it)
                    LogUtils.e(it)
                }
                .compose(bindToLifecycle())
                .subscribe()
        }

        override fun updateBounds(bounds: Rect) {
            boundsSubject.onNext(bounds)
        }

        override fun showPage(page: EditPage) {
            pageSubject.onNext(page)
        }

        // In attribute mode the character is emitted without saving. A new character with no name
        // is sent to the create page first. Otherwise a save is requested.
        override fun complete() {
            if (model.editData()?.isAttributeMode() == true) {
                resetPendingAction()
                model.editData()?.spine()?.getCharacter()?.apply {
                    characterSubject.onNext(this)
                }
            } else {
                if (!model.isEditMode() && model.editData()?.name().isNullOrEmpty()) {
                    pageSubject.onNext(EditPage.CreatePage)
                    return
                }
                refreshSubject.onNext(Unit)
            }
        }

        override fun close() {
            closeSubject.onNext(Unit)
        }

        override fun changeActionPart(tab: SpineMenuTab, actionResInfo: SpineCharacterActionResInfo, part: SpineCharacterPartResInfo?) {
            busySubject.onNext(true)
            model.changeActionPart(tab, actionResInfo, part)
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

        override fun restore() {
            model.restore()
        }

        override fun updateParts(partList: List<SpineCharacterPartResInfo>, selectedSuit: Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail>?, unselectPartIds: List<String>) {
            statusSubject.onNext(Status.Loading())
            partsSelection.updateParts(partList, selectedSuit, unselectPartIds)
                .compose(bindToLifecycle())
                .doOnNext {
                    reloadSubject.onNext(Unit)
                    statusSubject.onNext(Status.Success())
                }.doOnError {
                    statusSubject.onNext(Status.Error(throwable = it))
                }
                .subscribe()
        }

        override fun restoreDressAuto() {
            // Applies only when setDressAuto was last called with reset = true.
            pendingChanged?.apply {
                dressAutoSubject.onNext(this)
            }
        }

        override fun back() {
            // With unsaved changes this only signals loadingSubject. Without changes, the edit is
            // restored and cleared.
            if (model.hasChanges()) {
                loadingSubject.onNext(true)
            } else {
                model.restore()
                clearSubject.onNext(Unit)
            }
        }

        override fun setEnabled(data: Boolean) {
            enabledSubject.onNext(data)
        }

        override fun changePartColor(
            groupName: String?,
            partId: String,
            data: PaletteValue?,
            reset: Boolean
        ) {
            model.changePartColor(groupName, partId, data, reset)
        }

        override fun changeHsl(it: HSL) {
            model.changeHsl(it)
        }

        override fun loadSuit(suitId: String?) {
            nameSubject.onNext(NullableWrap(suitId))
        }

        override fun selectBody(suitId: String?, bodyId: String?) {
            // An unknown body id is ignored.
            val body = model.editData()?.bodies()?.firstOrNull {
                it.id() == bodyId
            }
            if (body != null) {
                changeBody(body, suitId)
            }
        }

        override fun getPartPaletteColor(data: SpineCharacterPartResInfo): PaletteValue? {
            return model.editData()?.spine()?.paletteColorManager?.let {
                val packageId = data.getPackageId()
                val id = data.getId()
                val customPartId = data.getCustomPartId()
                // A package id takes precedence over a part id. With neither, the result is null.
                if (packageId != null) {
                    it.getPartPaletteColorByPackageId(packageId, customPartId)
                } else if (id != null) {
                    it.getPartPaletteColorByPartId(id, customPartId)
                } else {
                    null
                }
            }
        }

        override fun changeBody(body: SpineCharacterPackageBody, suitId: String?) {
            // Choosing the current body again is a no-op, and the given suit is not loaded either.
            if (model.editData()?.body() == body) {
                return
            }
            resetPendingAction()
            busySubject.onNext(true)
            model.changeBody(body).compose(bindToLifecycle()).doOnNext {
                busySubject.onNext(false)
                if (suitId != null) {
                    // The suit is loaded only after the body change has emitted.
                    loadSuit(suitId)
                }
            }.doOnError {
                busySubject.onNext(false)
                LogUtils.e(it)
            }.subscribe()
        }

        override fun save(characterAttribute: CharacterAttribute) {
            // The attribute is applied inside the save pipeline, right before saving.
            refreshSubject.onNext(characterAttribute)
        }

        override fun updateAttribute(characterAttribute: CharacterAttribute) {
            // The attribute is applied asynchronously, so the return to the menu does not wait for
            // it.
            Observable.just(Unit).doOnNext {
                model.applyAttribute(characterAttribute)
            }.subscribeOn(Schedulers.computation())
                .compose(bindToLifecycle())
                .subscribe()
            backToMenu()
        }

        // Counts only for the action started by loadDressAction and only when size exceeds the
        // start timestamp. For example, with pendingActionTime 1000, a call with size 999 is
        // ignored. On a match, the backup is restored and children are laid out again.
        override fun onActionLoaded(name: String, size: Long) {
            if (pendingAction?.getName() == name) {
                if (size > pendingActionTime) {
                    editableSubject.onNext(true)
                    resetPendingAction(changed = true)
                }
            }
        }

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

        override fun setDressAuto(changed: Boolean, reset: Boolean) {
            if (reset) {
                // reset = true remembers the previous value for restoreDressAuto; reset = false
                // forgets any remembered value.
                pendingChanged = dressAutoSubject.value
            } else {
                pendingChanged = null
            }
            dressAutoSubject.onNext(changed)
        }

        override fun updateLoadingState(loadingState: LoadingState) {
            loadingStateSubject.onNext(loadingState)
        }

        override fun finishPage() {
            pageFinishSubject.onNext(Unit)
        }

        override fun toggleEnabled() {
            // A missing value counts as false, so the first toggle yields true.
            enabledSubject.onNext(!(enabledSubject.value ?: false))
        }
    }

    // streams
    private val streams: SpineStreamProvider = object : SpineStreamProvider {

        override fun observeBounds(): Observable<*> {
            return boundsSubject
        }

        override fun observePage(): Observable<*> {
            return pageSubject
        }

        override fun observeChanges(): Observable<*> {
            return model.observeChanges()
        }

        override fun observeEditable(): Observable<*> {
            return editableSubject
        }

        override fun observeEnabled(): Observable<*> {
            return enabledSubject
        }

        override fun observeCharacterChange(): Observable<*> {
            return characterChangeSubject
        }

        override fun observeClear(): Observable<*> {
            return clearSubject
        }

        override fun observeLoadingState(): Observable<*> {
            return loadingStateSubject
        }

        override fun observeStatus(): Observable<*> {
            return statusSubject
        }

        override fun observeSaveResult(): Observable<*> {
            return saveResultSubject
        }

        override fun observeSuitRefresh(): Observable<*> {
            return suitRefreshSubject
        }

        override fun observeDressAuto(): Observable<*> {
            return dressAutoSubject
        }

        override fun observeSaving(): Observable<*> {
            return savingSubject
        }

        override fun observeSuitDetail(): Observable<*> {
            return suitDetailSubject
        }

        override fun observePageFinish(): Observable<*> {
            return pageFinishSubject
        }

        override fun observeBusy(): Observable<*> {
            return busySubject
        }

        override fun observeClose(): Observable<*> {
            return closeSubject
        }

        override fun observeError(): Observable<*> {
            return errorSubject
        }

        override fun observeCharacter(): Observable<*> {
            return characterSubject
        }

        override fun observeNeedPayNumber(): Observable<*> {
            // The pay count is recomputed on every reload signal, not cached.
            return reloadSubject.map {
                partsSelection.findNeedPayNumber()
            }
        }

        override fun observeLoading(): Observable<*> {
            return loadingSubject
        }
    }

    override fun getMenuCallback(): SpineMenuView {
        return menuCallback
    }

    fun getEditModel(): SpineCharacterEditor {
        return model
    }

    override fun getStreams(): SpineStreamProvider {
        return streams
    }

    fun getPartsViewModel(): SpinePartViewModel {
        return spinePartsChangeViewModel
    }

    fun getCharacterApi(): SpineCharacterApi {
        return api
    }

    /**
     * Backs up the character before applying the action so resetPendingAction can undo it. Returns
     * false without touching anything when there is no spine node. The emitted value is only the
     * first flag of changeAction's pair.
     */
    fun loadDressAction(info: SpineCharacterActionResInfo): Observable<Boolean> {
        val node = model.editData()?.spine() ?: return Observable.just(false)
        LogUtils.d("loadDressAction")
        actionCache = SpineBackupActionData.create(node.getCharacter())
        pendingAction = info
        info.setCategory(
            SpinePartCategory(
            -1,
            -1,
            -1
        ))
        // This timestamp is compared against the size passed to onActionLoaded.
        pendingActionTime = System.currentTimeMillis()
        return model.changeAction(
            SpineMenuTab.Group,
            info,
            false
        ).map {
            LogUtils.d("loadDressAction: $it")
            it.first
        }.onErrorReturn {
            LogUtils.e(it)
            // A failed dress action still requests a layout, and the failure is reported as "not
            // changed" instead of an error.
            node.requestChildrenLayout()
            false
        }
    }

    /**
     * Does nothing when there is no spine node or no backup; in the first case the backup is kept.
     * Clearing pendingAction makes any later onActionLoaded for it a no-op.
     */
    private fun resetPendingAction(changed: Boolean = false) {
        val node = model.editData()?.spine() ?: return
        if (actionCache == null) {
            return
        }
        actionCache?.restore(node.getCharacter())
        if (changed) {
            node.requestChildrenLayout()
        }
        actionCache = null
        pendingAction = null
    }

    fun getPartsList() = partsSelection.getParts()

    fun getPartsCount() = partsSelection.findNeedPayNumber()

    fun getSelectedPair() = partsSelection.getSelectedSuit()

    /**
     * With no bundle given, the saved state starts with extra_sex = 0.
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
            // The same view model is returned for any requested modelClass.
            return SpineCharacterEditViewModel(
                spinePartsChangeViewModel,
                SpineCharacterEditor(SpineEditSource.load(handle)),
                ApiProvider.getApi(SpineCharacterApi::class.java)
            ) as T
        }
    }


}
