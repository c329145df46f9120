/*
 * Drives a Spine character action picker. It loads pages of actions for the selected base part,
 * filters them by menu tab, applies picked actions through SpineCharacterEditor while loading
 * matching music, and on done reports whether the character changed. Inputs arrive as
 * actionListener calls that push into subjects, and dataSource exposes those subjects or streams
 * built from them. When the editor becomes ready, the starting action, phiz action, character id
 * and mirror state are recorded, then sub-tab switches are fetched. actionInfo, phizActionInfo and
 * appliedActionInfo are mutable state written by both fetch results and apply results.
 */
package cn.sydelia.android.character.spineaction

import androidx.lifecycle.SavedStateHandle
import errors.BillingErrorMessages
import exception.ResourceException
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.SpineCharacterEditor
import cn.sydelia.android.character.editor.spine.api.SpineCharacterRepository
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionSubTabInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionSubTabSwitch
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.editor.spine.menu.SpineSubAction
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.character.utils.BackgroundMusicPlayer
import com.evneren.lib.app.component.mvvm.InputOutput
import com.evneren.lib.app.component.mvvm.PagedData
import com.evneren.lib.app.component.mvvm.SubjectViewModel
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.provider.ProviderRegistry

/**
 * Spine 动作编辑 ViewModel。
 * 管理当前选中角色、预览动作与已提交的动作结果。
 */
class SpineActionViewModel(private val savedStateHandle: SavedStateHandle) :
    SubjectViewModel(), InputOutput<SpineActionCallback, SpineActionDataSource> {

    /**
     * Built on first access, which the second init block forces during construction. Every
     * selection lookup below reads the edit session from it.
     */
    val editor: SpineCharacterEditor by lazy {
        SpineCharacterEditor(
            SpineCharacterEditDataLoader(
                savedStateHandle
            )
        )
    }

    /**
     * 角色进入编辑时的动作名称。
     */
    var selectedAction: String? = null
        private set

    /**
     * 角色进入编辑时的表情动作名称。
     */
    var selectedPhizAction: String? = null
        private set

    /**
     * 角色进入编辑时的角色 ID。
     */
    var selectedCharacterId: String? = null
        private set

    /**
     * 角色进入编辑时的镜像状态。
     */
    var selectedMirror: Int? = null
        private set

    /**
     * Expression action in effect. onActionsFetched fills it from fetched pages while it is null,
     * Group and Phiz applies set it, and a body change clears it.
     */
    var phizActionInfo: SpineCharacterActionResInfo? = null

    /**
     * Body action in effect. Group and Action applies set it, fetched pages backfill it while it
     * is null, and a body change clears it.
     */
    var actionInfo: SpineCharacterActionResInfo? = null

    /**
     * Stays null until requestSubTabs succeeds or fails. Until then, selectActionTab publishes a
     * default switch.
     */
    private var subTabsData: SpineCharacterActionSubTabInfo? = null

    /**
     * Last successfully applied action of any tab. save() hands it to the dynamic resource
     * provider and skips that call while it is null.
     */
    private var appliedActionInfo: SpineCharacterActionResInfo? = null

    /**
     * Defaults to Group, so loadActionTabs and updateSelectionSize have a tab before any user
     * input.
     */
    private val actionTabSubject: BehaviorSubject<SpineMenuTab> =
        BehaviorSubject.createDefault(SpineMenuTab.Group)
    /**
     * An Emoji value sets actionHasBind in loadActions and the flag that save() passes along.
     */
    private val subTabSubject: BehaviorSubject<SpineSubAction> =
        BehaviorSubject.createDefault(SpineSubAction.Normal)

    val spineApi: SpineCharacterRepository by lazy(SpineApiFactory)

    /**
     * Each page request goes through loadActions. reset() and load() drive refresh and loadMore,
     * and the resulting list feeds actionsSubject.
     */
    private val actionLoader = PagedData.createPageNumberMemCachePagedData<SpineCharacterActionResInfo>({ page -> loadActions(page!!) }, emitLoadingFirst = false)

    private val actionsSubject: BehaviorSubject<List<SpineCharacterActionResInfo>> = BehaviorSubject.create()
    /**
     * Fires once per save(). loadAnimations turns each firing into a change verdict.
     */
    private val doneClickSubject: PublishSubject<Unit> = PublishSubject.create()
    private val selectedActionSubject: PublishSubject<Pair<SpineMenuTab, SpineCharacterActionResInfo>> =
        PublishSubject.create()
    /**
     * As a PublishSubject it does not replay, so late subscribers miss earlier loading states.
     */
    private val loadingSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val packageBodiesSubject: BehaviorSubject<List<SpineCharacterPackageBody>> = BehaviorSubject.create()
    private val packageBodySubject: BehaviorSubject<SpineCharacterPackageBody> = BehaviorSubject.create()

    val musicPlayer: BackgroundMusicPlayer by lazy(MusicPlayerFactory)

    private val subTabSwitchSubject: BehaviorSubject<SpineCharacterActionSubTabSwitch> =
        BehaviorSubject.createDefault(SpineCharacterActionSubTabSwitch())
    /**
     * Pairs the action shown for the current tab with its relative part count. It carries (null,
     * -1) when no action applies to the tab.
     */
    private val selectedPartSizeSubject: BehaviorSubject<Pair<SpineCharacterActionResInfo?, Int>> =
        BehaviorSubject.create()

    /**
     * Only picks that differ from the character's current state are applied. switchMap disposes an
     * apply still in flight when a newer pick arrives, so picking A then B before A emits finishes
     * only B. doFinally releases the music player once this chain terminates or is disposed.
     */
    init {
        selectedActionSubject
            .filter { isActionChange(it) }
            .switchMap { applyAction(it) }
            .doFinally { stopMusic() }
            .compose(untilCleared())
            .subscribe()
    }

    val actionListener: SpineActionCallback = object : SpineActionCallback {
        override fun reset() {
            // Reloads the action list from its first page.
            actionLoader.refresh.invoke()
        }

        override fun load() {
            actionLoader.loadMore.invoke()
        }

        override fun save() {
            // PublishSubject delivers synchronously, so loadAnimations subscribers get their
            // verdict before the provider call below.
            doneClickSubject.onNext(Unit)
            val info = appliedActionInfo
            if (info != null) {
                // Nothing is sent when no action has been applied or no provider is registered.
                // The second argument is true only on the Emoji sub tab.
                ProviderRegistry.dynamicResource?.applySpineAction(
                    info,
                    subTabSubject.value == SpineSubAction.Emoji
                )
            }
        }

        override fun setActionTab(subTab: SpineSubAction) {
            // Re-selecting the current sub tab does not refetch. A new sub tab changes
            // actionHasBind, so the list reloads.
            if (subTab != subTabSubject.value) {
                subTabSubject.onNext(subTab)
                actionLoader.refresh.invoke()
            }
        }

        override fun refresh() {
            musicPlayer.replay()
        }

        /**
         * 选择动作或表情。
         */
        override fun addAction(tab: SpineMenuTab, item: SpineCharacterActionResInfo) {
            // The first init block filters and applies the pick.
            selectedActionSubject.onNext(tab to item)
        }

        /**
         * 应用身体类型。
         */
        override fun setCharacterRes(body: SpineCharacterPackageBody) {
            // Loading stays on until the editor emits or errors.
            loadingSubject.onNext(true)
            editor.changeBody(body)
                .doOnNext {
                    loadingSubject.onNext(false)
                    // Clearing both lets onActionsFetched re-pick them from the new body's
                    // character when reset() refetches.
                    actionInfo = null
                    phizActionInfo = null
                    reset()
                }
                .doOnError { e ->
                    loadingSubject.onNext(false)
                    LogUtils.e(e)
                    ToastUtils.show(BillingErrorMessages.getMessage(e))
                }
                .compose(untilCleared())
                .subscribe()
        }

        /**
         * 切换动作分类。
         */
        override fun selectActionTab(tab: SpineMenuTab, subTab: SpineSubAction) {
            // Acts only on a real tab change. setActionTab then refetches only if the sub tab also
            // differs.
            if (tab != actionTabSubject.value) {
                actionTabSubject.onNext(tab)
                setActionTab(subTab)

                // Group reads face, Phiz reads pose and Action reads preset, the same mapping
                // onSubTabsLoaded uses. A missing entry falls back to a default switch.
                val subTabSwitch: SpineCharacterActionSubTabSwitch? = when (tab) {
                    SpineMenuTab.Group -> subTabsData?.face
                    SpineMenuTab.Phiz -> subTabsData?.pose
                    SpineMenuTab.Action -> subTabsData?.preset
                }
                subTabSwitchSubject.onNext(subTabSwitch ?: SpineCharacterActionSubTabSwitch())
                updateSelectionSize()
            }
        }

        override fun updatePart(
            tab: SpineMenuTab, action: SpineCharacterActionResInfo,
            info: SpineCharacterPartResInfo?
        ) {
            // Only the loading flag and an error toast react. The part result itself reaches the
            // view through the editor.
            loadingSubject.onNext(true)
            editor
                .applyActionPartResult(tab, action, info)
                .doOnNext { loadingSubject.onNext(false) }
                .doOnError { e ->
                    loadingSubject.onNext(false)
                    LogUtils.e(e)
                    ToastUtils.show(BillingErrorMessages.getMessage(e))
                }
                .subscribe()
        }
    }

    val dataSource: SpineActionDataSource = object : SpineActionDataSource {
        // Replays the body list from the latest onEditorReady.
        override fun loadActions() = packageBodiesSubject

        // 只保留当前分类下可用的动作
        override fun loadActionTabs() = Observable.combineLatest(
            actionsSubject,
            actionTabSubject,
            BiFunction<List<SpineCharacterActionResInfo>, SpineMenuTab, List<SpineCharacterActionResInfo>> { list, tab ->
                list.filter { info ->
                    when (tab) {
                        // Each tab keeps items whose own status flag is 1. An item with status 1
                        // but expressionStatus 0 shows under Group but not Phiz. Nothing is
                        // emitted until the first list loads, because the tab subject already has
                        // a default.
                        SpineMenuTab.Group -> info.status == 1
                        SpineMenuTab.Phiz -> info.expressionStatus == 1
                        SpineMenuTab.Action -> info.actionStatus == 1
                    }
                }
            }
        )

        override fun loadParts() = editor.getInitState()

        override fun loadSkins() = subTabSwitchSubject

        // 点击完成时判断角色是否有改动，并带出情绪与角色数据
        override fun loadAnimations() = doneClickSubject.map {
            val selection = getSelection()
            if (selection != null) {
                // Unchanged only when all four values match the snapshot from onEditorReady.
                // Picking only a new Phiz action changes phizAction, which yields (true, that
                // action's sentiment, the character).
                if (selectedAction == selection.action &&
                    selectedPhizAction == selection.phizAction &&
                    selectedCharacterId == editor.getCharacterDesc() &&
                    selectedMirror == editor.getEditSession()?.character?.character?.isMirror
                ) {
                    return@map Triple<Boolean, String?, SpineCharacter?>(false, null, null)
                }
                Triple(true, phizActionInfo?.sentiment, selection.character)
            } else {
                // With no edit session, the verdict is always "unchanged".
                Triple(false, null, null)
            }
        }

        override fun loadFrames() = actionLoader.pageState

        override fun loadSounds() = subTabSubject

        override fun loadEffects() = loadingSubject

        override fun loadTemplates() = packageBodySubject

        override fun loadPreviews() = selectedPartSizeSubject

        override fun loadCategories() = actionTabSubject
    }

    override fun getInput(): SpineActionCallback = actionListener

    override fun getOutput(): SpineActionDataSource = dataSource

    /**
     * This block must stay below actionListener and dataSource. Property initializers and init
     * blocks run in textual order, and onEditorReady calls actionListener.reset(). Sub tabs are
     * requested once per Ready state.
     */
    init {
        editor.getInitState()
            .ofType(SpineCharacterEditor.InitState.Ready::class.java)
            .doOnNext { ready -> onEditorReady(ready) }
            .flatMap { ready -> requestSubTabs(ready) }
            .compose(untilCleared())
            .subscribe()
        // The emitted id is not read. Each emission republishes the session's current body.
        editor.getBasePartIdSubject()
            .doOnNext { s -> onPackageChanged(s) }
            .compose(untilCleared())
            .subscribe()
        // Any editor action update recomputes the part-size output.
        editor.observeAction()
            .doOnNext { pair -> onEditorRefresh(pair) }
            .compose(untilCleared())
            .subscribe()
        // Every list the pager emits, after refresh or loadMore, replaces the list that
        // loadActionTabs filters.
        actionLoader.list
            .compose(untilCleared())
            .doOnNext { list -> onActionsLoaded(list) }
            .subscribe()
    }

    /**
     * Returns null until the editor has an edit session.
     */
    fun getSelection(): SpineCharacterNode? {
        val session = editor.getEditSession()
        return session?.character
    }

    fun hasExtraFlag(): Boolean {
        // True only when the key holds true. An absent key or false gives false.
        return savedStateHandle.get<Boolean>("extra_boolean") == true
    }

    fun updateSelectionSize() {
        // Falls back to Group if the subject has no value.
        val tab = actionTabSubject.value ?: SpineMenuTab.Group

        val actionInfo: SpineCharacterActionResInfo? = when (tab) {
            SpineMenuTab.Group ->
                if (this.actionInfo == phizActionInfo) this.actionInfo else null
            SpineMenuTab.Phiz -> phizActionInfo
            SpineMenuTab.Action -> this.actionInfo
        }
        if (actionInfo == null) {
            selectedPartSizeSubject.onNext(null to -1)
            return
        }
        val size = actionInfo.getRelativePartSize(tab)
        selectedPartSizeSubject.onNext(actionInfo to size)
    }

    private fun loadActions(page: Int): Observable<List<SpineCharacterActionResInfo>> {
        // Without a selection the pager gets a ResourceException instead of a page.
        val basePart = getSelection()?.basePart
        return if (basePart != null) {
            spineApi.loadActionList(
                basePart.id, basePart.packageId, basePart.version, page, null,
                actionHasBind = subTabSubject.value == SpineSubAction.Emoji
            )
                .map { actions -> onActionsFetched(actions) }
        } else {
            Observable.error(ResourceException(R.string.gugu_data_init_error))
        }
    }

    // 首次加载时按角色当前的动作与表情回填选中项
    private fun onActionsFetched(actions: List<SpineCharacterActionResInfo>): List<SpineCharacterActionResInfo> {
        // Runs on every fetched page while a field is still null. If page 1 lacks the current
        // action, page 2 gets its chance.
        if (phizActionInfo == null) {
            val phiz = actions.firstOrNull { it.name == getSelection()?.phizAction }
            if (phiz != null) {
                phizActionInfo = phiz
            }
        }
        if (actionInfo == null) {
            val action = actions.firstOrNull { it.name == getSelection()?.action }
            if (action != null) {
                actionInfo = action
            }
            // Called only when actionInfo was null on entry, so later pages do not republish the
            // size.
            updateSelectionSize()
        }
        return actions
    }

    private fun onEditorReady(ready: SpineCharacterEditor.InitState.Ready) {
        // Recording the four selected values here fixes the baseline that loadAnimations compares
        // against on done.
        packageBodiesSubject.onNext(ready.data.bodies)
        val body = ready.data.currentBody
        if (body != null) {
            packageBodySubject.onNext(body)
        }
        selectedPhizAction = ready.data.character?.phizAction
        selectedAction = ready.data.character?.action
        selectedCharacterId = ready.data.selectedPartId
        selectedMirror = ready.data.character?.character?.isMirror
        // Refetches page 1 for the now-ready character.
        actionListener.reset()
    }

    /**
     * Errors become an empty info, so a failed request still reaches onSubTabsLoaded and the Ready
     * chain keeps running. The request is subscribed on the io scheduler, and subject emissions
     * happen on whichever thread emits.
     */
    private fun requestSubTabs(ready: SpineCharacterEditor.InitState.Ready): ObservableSource<SpineCharacterActionSubTabInfo> {
        return spineApi.getApi()
            .getSpineCharacterSubActionTabList(
                editor.getCharacterDesc(), 2, editor.getBaseVersion()
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .onErrorReturnItem(SpineCharacterActionSubTabInfo())
            .doOnNext { subTabs -> onSubTabsLoaded(subTabs) }
    }

    private fun onSubTabsLoaded(subTabs: SpineCharacterActionSubTabInfo) {
        this.subTabsData = subTabs
        // With the extra flag, the view is steered to Phiz. Off Phiz, it switches to Phiz with
        // Emoji when pose.emoji is 1, otherwise Normal. On Phiz but not Emoji, it switches to
        // Emoji. Already on Phiz and Emoji, it just reloads.
        if (hasExtraFlag()) {
            if (actionTabSubject.value != SpineMenuTab.Phiz) {
                actionListener.selectActionTab(
                    SpineMenuTab.Phiz,
                    if (subTabs.pose?.emoji == 1) SpineSubAction.Emoji else SpineSubAction.Normal
                )
            } else if (subTabSubject.value != SpineSubAction.Emoji) {
                actionListener.setActionTab(SpineSubAction.Emoji)
            } else {
                actionListener.reset()
            }
        } else {
            // Without the flag, it only publishes the switch for the current tab.
            val actionTabSwitch: SpineCharacterActionSubTabSwitch? = when (actionTabSubject.value) {
                SpineMenuTab.Group -> subTabsData?.face
                SpineMenuTab.Phiz -> subTabsData?.pose
                SpineMenuTab.Action -> subTabsData?.preset
                else -> null
            }
            subTabSwitchSubject.onNext(actionTabSwitch ?: SpineCharacterActionSubTabSwitch())
        }
        updateSelectionSize()
    }

    private fun onPackageChanged(s: String?) {
        // Nothing is published while the session or its body is null.
        val body = editor.getEditSession()?.currentBody
        if (body != null) {
            packageBodySubject.onNext(body)
        }
    }

    private fun onEditorRefresh(pair: Pair<*, *>) {
        updateSelectionSize()
    }

    private fun onLoadingStart(
        tab: SpineMenuTab,
        disposable: Disposable
    ) {
        // Pausing covers only the tabs whose applies load music in prepareActionApply.
        loadingSubject.onNext(true)
        // Only Group and Phiz actions carry sound, so only they stop the music while one loads.
        when (tab) {
            SpineMenuTab.Group -> musicPlayer.pause()
            SpineMenuTab.Phiz -> musicPlayer.pause()
            else -> {}
        }
    }

    private fun prepareActionApply(
        tab: SpineMenuTab,
        action: SpineCharacterActionResInfo,
        music: String?,
        pair: Pair<*, *>
    ): ObservableSource<Unit> {
        // Action applies emit at once without touching music. Group and Phiz record the phiz
        // action as soon as the editor emits, then complete when the music load emits.
        return if (tab != SpineMenuTab.Group && tab != SpineMenuTab.Phiz) {
            Observable.just(Unit)
        } else {
            phizActionInfo = action
            musicPlayer.loadMusic(music)
        }
    }

    private fun onActionApplied(
        tab: SpineMenuTab,
        action: SpineCharacterActionResInfo,
        result: Unit
    ) {
        // Group sets both fields (phiz was set in prepareActionApply), Phiz sets only
        // phizActionInfo, and Action sets only actionInfo.
        if (tab == SpineMenuTab.Group || tab == SpineMenuTab.Action) {
            actionInfo = action
        }
        appliedActionInfo = action
        loadingSubject.onNext(false)
        updateSelectionSize()
    }

    /**
     * Returning from onErrorReturn ends only this apply, so the outer switchMap keeps accepting
     * picks.
     */
    private fun onActionError(error: Throwable) {
        loadingSubject.onNext(false)
        ToastUtils.show(BillingErrorMessages.getMessage(error))
    }

    /**
     * 选中项与角色当前的动作或表情不同时返回 true。
     */
    private fun isActionChange(selected: Pair<SpineMenuTab, SpineCharacterActionResInfo>): Boolean {
        val (tab, action) = selected
        return when (tab) {
            // Group counts as unchanged only if the name matches both current actions. With action
            // "a" and phiz "b", picking "a" under Group still applies. Without a session, names
            // are compared against null.
            SpineMenuTab.Group -> !(action.name == getSelection()?.action &&
                    action.name == getSelection()?.phizAction)
            SpineMenuTab.Phiz -> action.name != getSelection()?.phizAction
            SpineMenuTab.Action -> action.name != getSelection()?.action
        }
    }

    private fun onActionsLoaded(list: List<SpineCharacterActionResInfo>) {
        actionsSubject.onNext(list)
    }

    private fun applyAction(selected: Pair<SpineMenuTab, SpineCharacterActionResInfo>): ObservableSource<Unit> {
        val (tab, action) = selected
        // With no selection, the pick is swallowed: no loading flag and no editor call.
        val selection = getSelection() ?: return Observable.just(Unit)
        val music: String? =
            if (selection.character.gender == "female") action.actionWomanMusicUrl else action.actionManMusicUrl
        return editor.applyAction(tab, action)
            .doOnSubscribe { disposable -> onLoadingStart(tab, disposable) }
            .flatMap { pair -> prepareActionApply(tab, action, music, pair) }
            .doOnNext { result -> onActionApplied(tab, action, result) }
            .onErrorReturn { e -> onActionError(e) }
    }

    /**
     * Its only caller is the doFinally of the first init chain.
     */
    private fun stopMusic() {
        // Releases the player instead of pausing it, unlike onLoadingStart().
        musicPlayer.release()
    }
}
