/*
 * Drives the character editor's menu screen. It reads launch options from the activity intent and
 * wires throttled click streams on the title bar and menu buttons. It also subscribes to streams
 * from the activity-scoped editor view model and the fragment-scoped menu view model, all on the
 * main thread and bound to the fragment lifecycle. User actions go out as calls on the editor's
 * menuCallback, the menu view model's input and the registry's spine editor helper; results come
 * back as view updates, dialogs or, after an import, an activity result. Some state lives in the
 * views themselves: the done button's text, the direction button's selected flag and view tags.
 */
package cn.sydelia.android.character.editor.spine.menu

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.design.ClothingDesignActivity
import cn.sydelia.android.character.clothing.design.data.ClothingWork
import cn.sydelia.android.character.clothing.design.dialog.ClothingWorkDialog
import cn.sydelia.android.character.editor.spine.BalanceState
import cn.sydelia.android.character.editor.spine.SpineCharacterEditViewModel
import cn.sydelia.android.character.editor.spine.data.AddShareSuitResultData
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import cn.sydelia.android.character.editor.spine.data.UserSuitDetailInfo
import cn.sydelia.android.character.editor.spine.dialog.SpinePurchaseDialog
import cn.sydelia.android.character.editor.spine.dialog.SpineResourceTemplateDialog
import cn.sydelia.android.character.editor.spine.dialog.SuitImportDetailDialog
import cn.sydelia.android.character.editor.spine.menu.action.RelativePartFragment
import cn.sydelia.android.character.editor.spine.menu.action.SpineActionMenuView
import cn.sydelia.android.character.editor.spine.menu.hsl.SkinHSLMenuView
import cn.sydelia.android.character.editor.spine.menu.setting.TextInputDialogFragment
import cn.sydelia.android.character.editor.spine.menu.setting.TextInputViewModel
import cn.sydelia.android.character.editor.spine.menu.shared_suit.GetSharedSuitDialog
import cn.sydelia.android.character.editor.spine.menu.shared_suit.InputSharedSuitCodeDialog
import cn.sydelia.android.character.editor.spine.menu.shared_suit.SharedSuitCardActivity
import cn.sydelia.android.character.editor.spine.menu.shared_suit.SharedSuitGuideDialog
import cn.sydelia.android.character.editor.spine.view.SpineDirectionsView
import cn.sydelia.android.creation.core.palette.HSL
import cn.sydelia.lib.pag.PagViewWrap
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.image.StateImageView
import com.evneren.lib.app.component.ui.layout.TouchEventConstraintLayout
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.IntentUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.core.filetype.FileType
import dimen.DimenUtils
import errors.ErrorMessages
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.media.picker.PhotoBridge
import app.provider.ProviderRegistry
import app.util.ResourceUtils
import cn.sydelia.android.character.editor.spine.data.SpineEditMenuClassify
import feedback.ToastEvent
import stateful.FailureStateView
import stateful.StatefulLayout2
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Edit menu of the spine character editor: title bar, resource menu, action menu,
 * direction picker and skin palette.
 */
class SpineCharacterEditMenuFragment : LazyFragment(), RelativePartFragment.ActionHost {

    /**
     * Per-fragment view cache that replaces repeated findViewById calls.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * True while the suit tab (type -200) is the current resource tab
     */
    private var isSuitMode: Boolean = false

    /**
     * Cleared after the first load result of the editor; the initial tab is selected once on success
     */
    private var awaitingContent: Boolean = true

    /**
     * Set once the resource list has been shown
     */
    private var resourceLoaded: Boolean = false

    /**
     * True while the editor load state is loaded
     */
    private var contentReady: Boolean = false

    /**
     * Result of the last edit guide attempt; the guide is tried again while it stays true
     */
    private var needsRefresh: Boolean = true

    /**
     * Last suit selected in the suit tab
     */
    private var selectedSharedSuit: SpineCharacterSuitInfo? = null

    /**
     * Last part selected outside the suit tab
     */
    private var selectedPart: SpineCharacterPartResInfo? = null

    /**
     * Dialog for entering a shared suit code
     */
    private var sharedSuitDialog: InputSharedSuitCodeDialog? = null

    /**
     * Detail dialog of a shared suit
     */
    private var suitDetailDialog: SuitImportDetailDialog? = null

    /**
     * Suit ID passed via intent extras, used once for the first resource list
     */
    private var importSuitId: String? = null

    /**
     * Whether the skin palette button may be shown
     */
    private var skinPaletteEnabled: Boolean = false

    /**
     * Title-only mode (extra_mode == 4): no nickname editing and no action tab
     */
    private var isTitleMode: Boolean = false

    /**
     * True until the first resource list has been shown
     */
    private var awaitingInitialTab: Boolean = true

    /**
     * Activity-scoped editor view model. Menu actions go out through its menuCallback, and edit
     * state comes back through its streams and editModel. Its editModel also feeds the factory
     * that builds partViewModel.
     */
    private val characterViewModel by activityViewModels<SpineCharacterEditViewModel>()

    /**
     * Activity-scoped input model. Only submissions whose key is "nickname" are taken from it,
     * which matches the key that showNicknameDialog passes.
     */
    private val settingViewModel by activityViewModels<TextInputViewModel>()

    /** Fragment-scoped view model for the random nickname. */
    private val nicknameViewModel by viewModels<TextInputViewModel>()

    /**
     * Built by a factory that needs characterViewModel.editModel, so the first access also
     * resolves the activity view model. Being internal, it is reachable from the rest of the
     * module as well as from this fragment.
     */
    internal val partViewModel by viewModels<SpineEditMenuViewModel> {
        SpineEditMenuViewModel.ViewModelFactory(characterViewModel.editModel)
    }

    /**
     * Block type to select initially; -1 when the extra is missing.
     */
    private val selectBlockType by lazy {
        // Typed Int?: null when the activity has no intent, -1 when the extra is absent, read once
        // on first access. Only 0 triggers head-tab selection in selectInitialTab. Any other
        // value, null included, allows the fallback key in onResourcesLoaded.
        requireActivity().intent?.getIntExtra("select_block_type", -1)
    }

    /**
     * Key of the resource tab to select initially.
     */
    private val selectBlockKey by lazy {
        // Null when the extra is missing. It is consumed only for the first resource list, where a
        // non-empty key wins over the block-type fallback.
        requireActivity().intent?.getStringExtra("select_block_key")
    }

    /**
     * Plain factory with no arguments; all launch options come from the host activity's intent
     * instead of fragment arguments.
     */
    companion object {
        fun create(): SpineCharacterEditMenuFragment = SpineCharacterEditMenuFragment()
    }

    /**
     * A back press closes the skin palette first and reports itself as handled, so the screen
     * stays open. With the palette hidden, the base class decides.
     */
    override fun interceptBackPressed(): Boolean {
        val skinHSLMenuView = this.findViewCached(R.id.skinHSLMenuView) as SkinHSLMenuView
        if (skinHSLMenuView.visibility == View.VISIBLE) {
            this.setSkinPaletteVisible(false)
            return true
        }
        // Reached whenever the palette is not visible, including when it is GONE after closing.
        return super.interceptBackPressed()
    }

    /**
     * Clears the per-fragment view cache
     */
    private fun clearViewCache() {
        // Called after super.onDestroyView because the cached views belong to the destroyed
        // hierarchy. A view created later is looked up afresh.
        viewCache.clear()
    }

    /**
     * Returns the cached view for the given [id], performing a one-time lookup on miss
     */
    private fun findViewCached(id: Int): View? {
        // Looks up through the current root view only on a miss and caches only non-null results.
        // A lookup before the view exists therefore returns null and is retried on the next call.
        // Callers cast the result straight to the concrete view type they expect.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * ActionHost callback. It reports the chosen part first to the editor's menu callback, then to
     * the registry's spine editor helper, passing the same tab, action and part to both.
     */
    override fun onPartChanged(
        tab: SpineMenuTab,
        action: SpineCharacterActionResInfo,
        info: SpineCharacterPartResInfo?
    ) {
        characterViewModel.menuCallback.selectPart(tab, action, info)
        ProviderRegistry.requireSpineEditor().updatePart(tab, action, info)
    }

    /**
     * Shows the edit guide once the resources are shown and the editor is loaded.
     */
    private fun tryShowEditGuide() {
        // All three flags must be true. resourceLoaded is set by onResourcesLoaded, contentReady
        // by the loading-state stream, and needsRefresh starts true. The helper's return value
        // replaces needsRefresh: false stops further attempts, while true keeps the guide being
        // retried on each later resource list or Dismissed state.
        if (resourceLoaded && contentReady && needsRefresh) {
            val rootView = view
            if (rootView != null) {
                val helper = ProviderRegistry.requireSpineEditor()
                // Passes whether the edit state equals 2, the views the helper works on, and the
                // session's isShowGuide flag, which is false when there is no session.
                needsRefresh = helper.handleTouch(
                    (characterViewModel.editModel.getEditState() == 2),
                    findViewCached(R.id.tv_name) as TextView,
                    findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView,
                    findViewCached(R.id.tv_done) as TextView,
                    rootView,
                    findViewCached(R.id.btn_edit_head) as ImageView,
                    (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).tabLayout,
                    findViewCached(R.id.btn_edit_action) as ImageView,
                    findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView,
                    findViewCached(R.id.btn_direction) as ImageView,
                    findViewCached(R.id.spineDirectionsView) as SpineDirectionsView,
                    findViewCached(R.id.btn_skin_platte) as ImageView,
                    findViewCached(R.id.skinHSLMenuView) as SkinHSLMenuView,
                    characterViewModel.editModel.getEditSession()?.isShowGuide ?: false
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Picked image is decoded as a shared suit QR code
        PhotoBridge.onMultiFileResult(requestCode, resultCode, data) { files: List<File> ->
            val file = files.firstOrNull() ?: return@onMultiFileResult
            // Only the first picked file is used, and an empty list does nothing. Decoding runs
            // asynchronously and its result is handled on the main thread, bound to the lifecycle.
            ProviderRegistry.requireQrCodeUtil().decodeFileAsync(file)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { codeResult ->
                    if (codeResult.isNullOrEmpty()) {
                        // An empty or null decode result shows a scan-failed toast instead of
                        // starting a lookup.
                        ToastUtils.show(ResourceUtils.getString(R.string.spine_edit_shared_suit_dialog_scan_filed))
                    } else {
                        // A decoded text is handed to the menu view model as a share code to look
                        // up.
                        partViewModel.input.loadShareCodeInfo(codeResult)
                    }
                }
                .subscribe()
        }
        // The base class still receives every result after the picker bridge has seen it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Inflated without attaching; views are reached later only through findViewCached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.spdiy_fragment_spine_character_edit_menu, container, false)
    }

    override fun onDestroyView() {
        // Cancels any running direction fade first, so its end action, which hides views, does not
        // run while the view hierarchy is torn down.
        findViewCached(R.id.spineDirectionsView)?.animate()?.cancel()
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The market animation plays only while the fragment is resumed; pause stops it and resume
     * restarts it.
     */
    override fun onPause() {
        super.onPause()
        (findViewCached(R.id.pag_market) as PagViewWrap).stop()
    }

    override fun onResume() {
        super.onResume()
        (findViewCached(R.id.pag_market) as PagViewWrap).play()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Suit id passed to the first setupTabs call only; onResourcesLoaded clears it afterwards.
        importSuitId = requireActivity().intent.extras?.getString("EXTRA_IMPORT_SUIT_ID")

        // extra_mode defaults to 0, so only an explicit 4 switches the title bar to the title-only
        // layout below.
        isTitleMode = 4 == requireActivity().intent.getIntExtra("extra_mode", 0)

        (findViewCached(R.id.iv_random_nickname) as ImageView).visibility = if (isTitleMode) View.GONE else View.VISIBLE
        (findViewCached(R.id.tv_name) as TextView).visibility = if (isTitleMode) View.GONE else View.VISIBLE
        (findViewCached(R.id.tv_title) as TextView).visibility = if (isTitleMode) View.VISIBLE else View.GONE
        (findViewCached(R.id.btn_edit_action) as ImageView).visibility = if (isTitleMode) View.GONE else View.VISIBLE

        (findViewCached(R.id.pag_market) as PagViewWrap).path = "assets://pag/market.pag"
        (findViewCached(R.id.pag_market) as PagViewWrap).repeatCount = 999999

        // Every button here uses throttleFirst: once a click passes, further clicks within the
        // window are dropped. The window is 500 ms for most buttons, 300 ms for the loop toggle
        // and 1000 ms for direction and skin palette. bindToLifecycle ends each subscription with
        // the fragment.
        RxView.clicks(findViewCached(R.id.iv_back) as ImageView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe { activity?.onBackPressed() }

        // Tapping the name notifies the helper, then opens the nickname dialog. The typed result
        // comes back through settingViewModel's "nickname" submissions.
        RxView.clicks(findViewCached(R.id.tv_name) as TextView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                ProviderRegistry.requireSpineEditor().onClickCharacter()
                showNicknameDialog()
            }

        // Resets the helper's view, then asks for a random name for the character's gender.
        // Loading state and result arrive through nicknameViewModel's statusSubject and
        // textSubject.
        RxView.clicks(findViewCached(R.id.iv_random_nickname) as ImageView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe {
                ProviderRegistry.requireSpineEditor().resetView()
                nicknameViewModel.requestRandomName(characterViewModel.editModel.getGender())
            }

        // Passes BalanceState.Sufficient to the menu callback's setListener.
        RxView.clicks(findViewCached(R.id.iv_camera) as StateImageView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribe { characterViewModel.menuCallback.setListener(BalanceState.Sufficient) }

        // Puts the done button in its plain style, with the done text, before the first click can
        // be handled. onDoneClick relies on that text to pick its branch.
        resetDoneButton()
        RxView.clicks(findViewCached(R.id.tv_done) as TextView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe { onDoneClick() }

        // The three category buttons only send selectTab plus a helper call. Their selected look
        // and the menu switch follow later from the menuTab stream in onMenuTabChanged.
        RxView.clicks(findViewCached(R.id.btn_edit_body) as ImageView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                partViewModel.input.selectTab(SpineMenuCategory.Body)
                ProviderRegistry.requireSpineEditor().scrollToTop()
            }
            .subscribe()

        RxView.clicks(findViewCached(R.id.btn_edit_head) as ImageView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                partViewModel.input.selectTab(SpineMenuCategory.Head)
                ProviderRegistry.requireSpineEditor().resetCamera()
            }
            .subscribe()

        RxView.clicks(findViewCached(R.id.btn_edit_action) as ImageView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                partViewModel.input.selectTab(SpineMenuCategory.Action)
                ProviderRegistry.requireSpineEditor().refreshMenu()
            }
            .subscribe()

        // Requests the opposite of the button's current selected flag; for example, selected true
        // sends setLoopingMode(false, false). The flag itself changes only through the
        // observeDressAuto stream.
        RxView.clicks(findViewCached(R.id.btn_toggle_loop_mode) as LinearLayout).throttleFirst(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                characterViewModel.menuCallback.setLoopingMode(
                    !(findViewCached(R.id.btn_toggle_loop_mode) as LinearLayout).isSelected, false
                )
            }
            .subscribe()

        // Opens or closes the direction picker, then starts the helper's direction animation
        // whichever way it went.
        RxView.clicks(findViewCached(R.id.btn_direction) as ImageView).throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                this.toggleDirections()
                ProviderRegistry.requireSpineEditor().startDirectionsAnimation(requireContext())
            }
            .subscribe()

        RxView.clicks(findViewCached(R.id.btn_reset_default) as ImageView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { showResetDefaultDialog() }
            .subscribe()

        // Marks the editor dirty before asking whether to leave for clothing design.
        RxView.clicks(findViewCached(R.id.btn_clothing_design) as ImageView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                ProviderRegistry.requireSpineEditor().markDirty()
                showClothingDesignDialog()
            }
            .subscribe()

        // The suit id comes from the selected suit in the suit tab, and from the selected part's
        // suitId elsewhere. With no id, only the helper call happens. The third argument to
        // getSuitInfo is false here and true on the share-code import path.
        RxView.clicks(findViewCached(R.id.btn_shared_suit_details) as TextView).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                ProviderRegistry.requireSpineEditor().onOutfitDetailClick()
                val suitId = if (isSuitMode) selectedSharedSuit?.id else selectedPart?.suitId
                if (suitId != null) {
                    characterViewModel.menuCallback.getSuitInfo(suitId, null, false)
                }
            }
            .subscribe()

        RxView.clicks(findViewCached(R.id.pag_market) as PagViewWrap).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The market URL is stored in the view's tag by the marketEntry stream. Until a
                // String is stored there, clicks are ignored.
                val url = (findViewCached(R.id.pag_market) as PagViewWrap).tag as? String ?: return@doOnNext
                ProviderRegistry.requireSpineEditor().showCollocation(createContextProxy(), url)
            }
            .subscribe()

        // Opening the palette hides the reset, palette-button and menu-switch controls through
        // setSkinPaletteVisible, before the helper's HSL menu call.
        RxView.clicks(findViewCached(R.id.btn_skin_platte) as ImageView).throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                this.setSkinPaletteVisible(true)
                ProviderRegistry.requireSpineEditor().openHslMenu(requireContext())
            }
            .subscribe()

        (findViewCached(R.id.btn_diy_info) as TextView).setOnClickListener {
            // The DIY button reads its part from its own tag, which refreshDiyButton sets.
            onDiyInfoClick(it)
        }

        (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).onClickDirectionListener = { item ->
            if (!ClickUtils.isFastClick()) {
                // Guarded by ClickUtils.isFastClick; a tap that passes turns the character to the
                // item and tells the helper the item's facing.
                characterViewModel.menuCallback.turnDirection(item, null)
                ProviderRegistry.requireSpineEditor().selectDirection(item.facing)
            }
        }

        (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).iconViewAdapter =
            DirectionIconInflater

        // A touch outside the directions view closes it
        (findViewCached(R.id.edit_menu_container_layout) as TouchEventConstraintLayout)
            .setAfterDispatchTouchEventListener { ev ->
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    // The touch position is compared with the directions view's box built from its
                    // x, y, width and height. For example, x 100 and width 200 give a right edge
                    // of 300, so a touch at x 350 is outside. Outside while the picker is open
                    // closes it and returns true; every other case returns false.
                    val x = ev.x
                    val y = ev.y
                    val dvLeft = (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).x
                    val dvTop = (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).y
                    val dvRight = (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).width + dvLeft
                    val dvBottom = (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).height + dvTop
                    if ((dvLeft > x || dvRight < x || dvTop > y || dvBottom < y) && isDirectionsShown()) {
                        setDirectionsVisible(false)
                        return@setAfterDispatchTouchEventListener true
                    }
                }
                false
            }

        (findViewCached(R.id.skinHSLMenuView) as SkinHSLMenuView)
            .onCloseClickedListener = { this.setSkinPaletteVisible(false) }
        (findViewCached(R.id.skinHSLMenuView) as SkinHSLMenuView)
            .onOkClickedListener = { this.setSkinPaletteVisible(false) }

        (findViewCached(R.id.skinHSLMenuView) as SkinHSLMenuView).onSelectedPaletteColor = { hsl ->
            characterViewModel.menuCallback.setHsl(hsl)
        }
        // First of several calls to selectInitialTab. It runs again on the first Dismissed load
        // state and for the first resource list. Each time it clicks the head button when the
        // block type is 0. Those clicks pass through the 500 ms throttle, so repeats close
        // together are dropped.
        selectInitialTab()

        // The count of items needing payment switches the done button between plain and purchase
        // styles.
        characterViewModel.streams.observeNeedPayNumber().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { count -> onGoodsCountChanged(count) }.subscribe()
        partViewModel.output.showGuide().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext {
                // Each showGuide emission opens a new guide dialog tagged with the class name.
                SharedSuitGuideDialog().show(getSafeFragmentManager(), SharedSuitGuideDialog::class.java.name)
            }.subscribe()
        characterViewModel.streams.observeLoadingState().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { state ->
                if (state is ToastEvent.Dismissed && awaitingContent) {
                    awaitingContent = false
                    // Only the first Dismissed while awaitingContent selects the initial tab.
                    selectInitialTab()
                }
                if (state is ToastEvent.Error) {
                    // Error clears the flag too, so a later Dismissed selects nothing. A second
                    // subscription to this stream, further down, tracks contentReady.
                    awaitingContent = false
                }
            }.subscribe()
        partViewModel.output.deleteState().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { state -> onDeleteState(state) }.subscribe()
        partViewModel.output.sharedSuitOption().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { option -> onSharedSuitOption(option) }.subscribe()
        // A share code from the view model requests the suit info in import mode: id null, code
        // set, flag true.
        partViewModel.output.importCode().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { code ->
                characterViewModel.menuCallback.getSuitInfo(null, code, true)
            }.subscribe()
        partViewModel.output.shareCard().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { info -> openShareCard(info) }.subscribe()
        partViewModel.output.importState().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { state -> onImportState(state) }.subscribe()
        partViewModel.output.importResult().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { (suitId, bodyTemplate) ->
                dismissLoadingDialog()
                val intent = Intent()
                // The imported suit id and body template go back to the caller as an OK result,
                // and the activity closes.
                intent.putExtra("EXTRA_IMPORT_SUIT_ID", suitId)
                intent.putExtra("EXTRA_IMPORT_BODY_TEMPLATE", bodyTemplate)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }.subscribe()
        // A suit refresh and a successful status both rebuild the resource pager.
        characterViewModel.streams.observeSuitRefresh().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext {
                (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).refreshPagerAdapter()
            }.subscribe()
        // Idle and Loading both show the loading dialog, so a stream starting in Idle shows it at
        // once.
        characterViewModel.streams.observeStatus().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { state ->
                when (state) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Loading -> showLoadingDialog()
                    is PageRequestStatus.Success -> {
                        dismissLoadingDialog()
                        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).refreshPagerAdapter()
                    }
                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        // Failure messages here go through ErrorMessages.of.
                        ToastUtils.show(ErrorMessages.of(state.error))
                    }
                    else -> {}
                }
            }.subscribe()
        // isLoop drives the loop toggle's selected flag and which of the on/off labels shows.
        characterViewModel.streams.observeDressAuto().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { isLoop ->
                (findViewCached(R.id.btn_toggle_loop_mode) as LinearLayout).isSelected = isLoop
                (findViewCached(R.id.tv_loop_on) as TextView).visibility = if (isLoop) View.VISIBLE else View.GONE
                (findViewCached(R.id.tv_loop_off) as TextView).visibility = if (isLoop) View.GONE else View.VISIBLE
            }.subscribe()
        characterViewModel.streams.observeSuitDetail().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { info -> onSuitDetail(info) }.subscribe()
        partViewModel.output.resources().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { list -> onResourcesLoaded(list) }.subscribe()
        partViewModel.output.loadState().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { state -> updateTabsState(state) }.subscribe()
        partViewModel.output.menuTab().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { tab -> onMenuTabChanged(tab) }.subscribe()
        // Close requests are throttled to one per 500 ms; each shows the helper's progress, then
        // calls undo on the menu callback.
        characterViewModel.streams.observeClose().throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext {
                ProviderRegistry.requireSpineEditor().showProgress()
                characterViewModel.menuCallback.undo()
            }.subscribe()
        // Controls only the direction button; the picker itself is shown and hidden by
        // setDirectionsVisible.
        partViewModel.output.directionVisible().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { visible ->
                (findViewCached(R.id.btn_direction) as ImageView).visibility = if (visible) View.VISIBLE else View.GONE
            }.subscribe()
        partViewModel.output.directions().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { list ->
                (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).update(list)
            }.subscribe()
        partViewModel.output.selectedDirection().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { item ->
                (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).selectedDirection = item.facing
            }.subscribe()
        partViewModel.output.resetEnabled().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { enabled ->
                (findViewCached(R.id.btn_reset_default) as ImageView).isEnabled = enabled
            }.subscribe()
        // The palette button appears only when the palette is active, not already open, and the
        // reset button is visible; the reset button is hidden while the grid shows. Missing
        // presets become an empty list.
        partViewModel.output.skinPalette().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { info ->
                skinPaletteEnabled = info.isActive
                (findViewCached(R.id.btn_skin_platte) as ImageView).visibility =
                    if (skinPaletteEnabled &&
                        (findViewCached(R.id.skinHSLMenuView) as SkinHSLMenuView).visibility != View.VISIBLE &&
                        (findViewCached(R.id.btn_reset_default) as ImageView).visibility == View.VISIBLE
                    ) View.VISIBLE else View.GONE
                (findViewCached(R.id.skinHSLMenuView) as SkinHSLMenuView).presetColors = info.hslPresets ?: emptyList()
            }.subscribe()
        partViewModel.output.openUrl().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { url ->
                IntentUtils.openUrl(createContextProxy(), url)
            }.subscribe()
        // Errors here toast the throwable's message directly, unlike the other failure branches,
        // which use ErrorMessages.
        partViewModel.output.requestState().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { state ->
                when (state) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Loading -> showLoadingDialog(null, false, false)
                    is PageRequestStatus.Success -> dismissLoadingDialog()
                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        ToastUtils.show(state.error.message)
                    }
                    else -> {}
                }
            }.subscribe()
        nicknameViewModel.statusSubject.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { state ->
                when (state) {
                    is PageRequestStatus.Success -> dismissLoadingDialog()
                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        // The nickname request's loading dialog is shown with an empty text.
                        ToastUtils.show(ErrorMessages.of(state.error))
                    }
                    is PageRequestStatus.Idle, is PageRequestStatus.Loading -> showLoadingDialog("", false)
                    else -> {}
                }
            }.subscribe()
        // A random name goes to the edit model through the same onSettingChanged call as a name
        // typed in the dialog.
        nicknameViewModel.textSubject.observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { text ->
                characterViewModel.editModel.onSettingChanged(text)
            }.subscribe()
        // Destructures key and value; only the "nickname" key is passed on to the edit model.
        settingViewModel.submitObservable.filter { (key, _) -> key == "nickname" }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { (_, value) ->
                characterViewModel.editModel.onSettingChanged(value)
            }.subscribe()
        // Text is set only when it differs from what is shown, avoiding redundant updates of
        // tv_name.
        characterViewModel.editModel.observeNameChanges().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { name ->
                val tvName = findViewCached(R.id.tv_name) as TextView
                if (tvName.text?.toString() != name) {
                    tvName.text = name
                }
            }.subscribe()
        characterViewModel.streams.observeLoadingState().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { state ->
                if (state == ToastEvent.Dismissed) {
                    // contentReady is true only while the last loading state is Dismissed, and
                    // each Dismissed retries the edit guide.
                    contentReady = true
                    tryShowEditGuide()
                } else {
                    contentReady = false
                }
            }.subscribe()
        characterViewModel.streams.observeChanges()
            .compose(bindToLifecycle()).doOnNext { }.subscribe()
        // Market entry visibility and its URL tag are updated together; the click handler reads
        // that tag.
        partViewModel.output.marketEntry().observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle()).doOnNext { (visible, url) ->
                (findViewCached(R.id.pag_market) as PagViewWrap).visibility = if (visible) View.VISIBLE else View.GONE
                (findViewCached(R.id.pag_market) as PagViewWrap).tag = url
            }.subscribe()

        // The preview bounds need the laid-out positions of the title bar and resource menu. If
        // layout has not happened yet or is pending, they are measured after the next layout pass.
        if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
            // Not laid out yet: measure the character area after the first layout.
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // The listener removes itself first, so the bounds are sent once rather than
                    // on every later layout change.
                    v.removeOnLayoutChangeListener(this)
                    // Only top and bottom are set; left and right stay 0. For example, a title bar
                    // bottom of 180 and a resource menu top of 1400 give Rect(0, 180, 0, 1400).
                    val widgetRect = Rect()
                    widgetRect.top =
                        (findViewCached(R.id._title_wrap) as ConstraintLayout).bottom
                    widgetRect.bottom =
                        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).top
                    characterViewModel.menuCallback.setPreviewBounds(widgetRect)
                }
            })
        } else {
            // Already laid out: the same bounds are computed right away.
            val widgetRect = Rect()
            widgetRect.top =
                (findViewCached(R.id._title_wrap) as ConstraintLayout).bottom
            widgetRect.bottom =
                (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).top
            characterViewModel.menuCallback.setPreviewBounds(widgetRect)
        }

        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).onTabChanged = { tab ->
            isSuitMode = tab.categoryType == -200
            ProviderRegistry.requireSpineEditor().showTip(tab.blockKey, tab.name)
        }
        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).onUseResource = { part ->
            characterViewModel.menuCallback.highlightPart(part)
        }
        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).onUseSuit = { suit ->
            characterViewModel.menuCallback.showSuitDetail(suit)
        }
        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).onSelectedResource = { info ->
            if (!isSuitMode) {
                // Part selections count only outside the suit tab. The details button shows for
                // parts from users, and the DIY button is recomputed from this part.
                selectedPart = info
                (findViewCached(R.id.btn_shared_suit_details) as TextView).visibility =
                    if (selectedPart?.isFromUser() ?: false) View.VISIBLE else View.GONE
                (findViewCached(R.id.btn_shared_suit_details) as TextView).text =
                    selectedPart?.suitUserName ?: ""
                this.refreshDiyButton()
            }
        }
        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).onSelectedSuit = { suit ->
            if (isSuitMode) {
                // Suit selections count only inside the suit tab. The details button shows for
                // suits with isSourceTwo, and the DIY button is always hidden here.
                selectedSharedSuit = suit
                (findViewCached(R.id.btn_shared_suit_details) as TextView).visibility =
                    if (selectedSharedSuit?.isSourceTwo ?: false) View.VISIBLE else View.GONE
                (findViewCached(R.id.btn_shared_suit_details) as TextView).text =
                    selectedSharedSuit?.suitUserName ?: ""

                (findViewCached(R.id.btn_diy_info) as TextView).visibility = View.GONE
            }
        }
        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).paletteColorProvider = { part ->
            characterViewModel.menuCallback.getPaletteValue(part)
        }
        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).onSelectedPaletteColor =
            { resourceId, partId, value, isSkin ->
                characterViewModel.menuCallback.applyPalette(resourceId, partId, value, isSkin)
            }
        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).onShowPaletteMenu = { position ->
            characterViewModel.menuCallback.setSelectedTab(position)
        }
        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).onGradVisibleChangeListener = { btn ->
            partViewModel.input.setIsTabGrid(btn)
            (findViewCached(R.id.btn_reset_default) as ImageView).visibility =
                if (btn) View.GONE else View.VISIBLE
            (findViewCached(R.id.ll_menu_switch) as LinearLayout).visibility =
                if (btn) View.GONE else View.VISIBLE
            (findViewCached(R.id.btn_skin_platte) as ImageView).visibility =
                if (skinPaletteEnabled && !btn) View.VISIBLE else View.GONE
            // While the grid is shown, the suit details and DIY buttons are hidden.
            if (btn) {
                (findViewCached(R.id.btn_shared_suit_details) as TextView).visibility =
                    if (btn) View.GONE else View.VISIBLE
                (findViewCached(R.id.btn_diy_info) as TextView).visibility = View.GONE
            } else {
                // Grid closed: the DIY and details buttons are restored from the stored selection
                // of the current mode. For example, in the suit tab with a selected suit whose
                // isSourceTwo is true, details become visible.
                refreshDiyButton()
                val showDetails = (isSuitMode && selectedSharedSuit?.isSourceTwo == true) ||
                    (!isSuitMode && selectedPart?.isFromUser() == true)
                (findViewCached(R.id.btn_shared_suit_details) as TextView).visibility =
                    if (showDetails) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The button's text carries the state. It equals the done string unless onGoodsCountChanged
     * switched it to the purchase label, in which case the purchase dialog opens instead.
     */
    private fun onDoneClick() {
        if ((findViewCached(R.id.tv_done) as TextView).text.toString() == ResourceUtils.getString(R.string.done)) {
            // Without an edit session nothing happens. A locked session needs a signed-in account:
            // when not logged in, login is prepared and the click ends there.
            val data = characterViewModel.editModel.getEditSession() ?: return
            if (data.locked) {
                if (!AccountProvider.isLoggedIn()) {
                    AccountProvider.prepare(createContextProxy(), false)
                    return
                }
            }
            // Otherwise calls undo on the menu callback, then the helper's deleteSuit with the
            // selected suit id, which may be null.
            characterViewModel.menuCallback.undo()
            ProviderRegistry.requireSpineEditor().deleteSuit(selectedSharedSuit?.id)
        } else {
            // Purchase branch: the helper shows the character preview before the purchase dialog
            // opens.
            ProviderRegistry.requireSpineEditor().showCharacterPreview()
            SpinePurchaseDialog().show(getSafeFragmentManager(), "SpinePurchaseDialog")
        }
    }

    /**
     * Clears the helper cache as soon as the dialog is requested. Only the positive button resets
     * the selection; the negative leaves everything unchanged.
     */
    private fun showResetDefaultDialog() {
        ProviderRegistry.requireSpineEditor().clearCache()
        CMMessageDialog.Builder(requireContext())
            .setMessage(R.string.spine_character_edit_msg_recover_default_parts)
            .setNegativeButton(R.string.spine_character_edit_recover_dialog_no)
            .setPositiveButton(R.string.spine_character_edit_recover_dialog_yes) { dialog, _ ->
                characterViewModel.menuCallback.resetSelection()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Fast clicks are ignored, and a tag that is not a part does nothing.
     */
    private fun onDiyInfoClick(view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        val info = view.tag as? SpineCharacterPartResInfo ?: return
        // A custom part (isCustomPart 1) opens the clothing work dialog. Otherwise a template part
        // (isTemplate 1) shows the template dialog with the full thumb URL, or an empty string if
        // there is none; its confirm highlights the part.
        if (info.isCustomPart == 1) {
            ClothingWorkDialog.show(
                getSafeFragmentManager(),
                ClothingWork(info.customPartId, info.packageThumb, info.showName),
                true
            )
        } else if (info.isTemplate == 1) {
            val thumb = ImageUrlProvider.DEFAULT.getFullPath(info.packageThumb) ?: ""
            SpineResourceTemplateDialog(requireContext(), thumb) {
                characterViewModel.menuCallback.highlightPart(info)
            }.show()
        }
    }

    /**
     * The purchase style needs both a positive count and an editing helper. For example, count 3
     * while editing shows the purchase text formatted with 3, while count 3 outside editing, or
     * count 0, restores the plain button.
     */
    private fun onGoodsCountChanged(count: Int) {
        if (count > 0 && ProviderRegistry.requireSpineEditor().isEditing()) {
            (findViewCached(R.id.tv_done) as TextView).setBackgroundResource(R.drawable.bg_spine_buy)
            (findViewCached(R.id.tv_done) as TextView).setTextColor(-1)
            (findViewCached(R.id.tv_done) as TextView).setPadding(
                DimenUtils.dp2px(24), DimenUtils.dp2px(10), DimenUtils.dp2px(24), DimenUtils.dp2px(10)
            )
            (findViewCached(R.id.tv_done) as TextView).text =
                ResourceUtils.getFormatString(R.string.spine_purchase_sure, count)
        } else {
            resetDoneButton()
        }
    }

    /**
     * Idle and Loading show the loading dialog; Failure toasts the error.
     */
    private fun onDeleteState(state: PageRequestStatus) {
        when (state) {
            is PageRequestStatus.Idle, is PageRequestStatus.Loading -> showLoadingDialog(null, false, false)
            is PageRequestStatus.Success -> {
                dismissLoadingDialog()
                // The success value is read as the deleted suit's id. If it matches the selected
                // suit, the suit is cleared in the parts view model, the selection dropped and the
                // details button hidden. The pager is rebuilt on every success.
                val suitId = state.value as String
                if (suitId == selectedSharedSuit?.id) {
                    characterViewModel.getPartsViewModel().updateSuit(null, null, false)
                    selectedSharedSuit = null
                    (findViewCached(R.id.btn_shared_suit_details) as TextView).visibility = View.GONE
                }
                (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView).refreshPagerAdapter()
            }
            is PageRequestStatus.Failure -> {
                dismissLoadingDialog()
                ToastUtils.show(ErrorMessages.of(state.error))
            }
            else -> {}
        }
    }

    /**
     * Option codes: 0 picks one JPG or PNG image, decoded as a QR code in onActivityResult; 1
     * opens the code dialog; 2 and 3 open the guide and get dialogs; 4 goes back to the view
     * model. Null or any other value does nothing.
     */
    private fun onSharedSuitOption(option: Int?) {
        when (option) {
            // Scan a shared suit code from an image
            0 -> PhotoBridge.createSelector(createContextProxy())
                .setMaxCount(1)
                .setFileTypes(FileType.JPG, FileType.PNG)
                .start()
            // The code dialog is kept so onSuitDetail can close it once an import lookup answers.
            1 -> InputSharedSuitCodeDialog().also { sharedSuitDialog = it }
                .show(getSafeFragmentManager(), InputSharedSuitCodeDialog::class.java.name)
            2 -> SharedSuitGuideDialog().show(getSafeFragmentManager(), SharedSuitGuideDialog::class.java.name)
            3 -> GetSharedSuitDialog().show(getSafeFragmentManager(), GetSharedSuitDialog::class.java.name)
            4 -> partViewModel.input.handleSharedSuitEntry()
        }
    }

    /**
     * Missing fields become empty strings before the share card activity opens.
     */
    private fun openShareCard(info: UserSuitDetailInfo) {
        val title = info.suitName ?: ""
        val suitId = info.suitId ?: ""
        val userName = info.userName ?: ""
        val thumb = info.suitImage ?: ""
        val code = info.shareCode ?: ""
        SharedSuitCardActivity.open(createContextProxy(), thumb, title, userName, info.userAvatar ?: "", code)
    }

    private fun onImportState(state: PageRequestStatus) {
        when (state) {
            is PageRequestStatus.Idle, is PageRequestStatus.Loading -> showLoadingDialog(null, false, false)
            is PageRequestStatus.Success -> {
                // On success the open suit detail dialog is closed, even when the result is not an
                // AddShareSuitResultData.
                dismissLoadingDialog()
                suitDetailDialog?.dismissAllowingStateLoss()
                val data = state.value
                // Data of another type, or a null templateId, ends handling here.
                if (data is AddShareSuitResultData) {
                    val suitId = data.suitId
                    val templateId = data.templateId
                    val shapePackageId = data.shapePackageId
                    if (templateId != null) {
                        // hasTemplate is true when any body in the session uses the suit's
                        // template, and false when there is no session.
                        val hasTemplate = partViewModel.model.getEditSession()
                            ?.bodies?.any { it.templateId == templateId } ?: false
                        if (hasTemplate) {
                            ToastUtils.show(getString(R.string.spine_edit_shared_suit_dialog_import_title))
                            // After the toast, showError is used when the match is the current
                            // template, and setSuitName otherwise.
                            if (templateId == partViewModel.model.getEditSession()?.template?.templateId) {
                                characterViewModel.menuCallback.showError(suitId)
                            } else {
                                characterViewModel.menuCallback.setSuitName(suitId, templateId)
                            }
                        } else {
                            // The body template differs from all directions of this character
                            CMMessageDialog.Builder(requireContext())
                                .setTitle(getString(R.string.spine_edit_shared_suit_dialog_import_title))
                                .setMessage(getString(R.string.spine_edit_shared_suit_dialog_import_msg))
                                .setPositiveButton(R.string.spine_edit_shared_suit_dialog_import_stay_here) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .setNegativeButton(R.string.spine_edit_shared_suit_dialog_import_discard) { dialog, _ ->
                                    dialog.dismiss()
                                    // Only the discard button loads the other body template for
                                    // the import; "stay here" just closes the dialog.
                                    partViewModel.input.loadBodyTemplateForImport(shapePackageId, templateId, suitId)
                                }
                                .show()
                        }
                    }
                }
            }
            is PageRequestStatus.Failure -> {
                dismissLoadingDialog()
                ToastUtils.show(ErrorMessages.of(state.error))
            }
            else -> {}
        }
    }

    /**
     * For import lookups the code input dialog is closed, and an owned suit adds a toast. The
     * detail dialog opens in both cases.
     */
    private fun onSuitDetail(info: UserSuitDetailInfo) {
        if (info.forImport) {
            sharedSuitDialog?.dismissAllowingStateLoss()
            if (info.isOwned) {
                ToastUtils.show(ResourceUtils.getString(R.string.spine_edit_shared_suit_dialog_imported))
            }
        }
        // The dialog is stored so a successful import can dismiss it. The selected part's thumb is
        // passed only outside the suit tab.
        suitDetailDialog = SuitImportDetailDialog.show(
            getSafeFragmentManager(),
            info,
            info.forImport,
            if (!isSuitMode) selectedPart?.packageThumb else null
        )
    }

    /**
     * Only the first list after creation counts as initial, and it first re-runs selectInitialTab.
     */
    private fun onResourcesLoaded(list: List<SpineEditMenuClassify>) {
        if (awaitingInitialTab) {
            selectInitialTab()
        }
        val selectKey = if (awaitingInitialTab && !selectBlockKey.isNullOrEmpty()) {
            selectBlockKey
        } else if (awaitingInitialTab) {
            // On that first call, a non-empty selectBlockKey is used as is. Otherwise the key is
            // "10000" when selectBlockType is not 0 and the helper's menu is visible, else null.
            // Every later list passes null.
            if (selectBlockType != 0 && ProviderRegistry.requireSpineEditor().isMenuVisible()) "10000" else null
        } else {
            null
        }
        // Cleared before setupTabs, so later lists never reselect; importSuitId is likewise passed
        // once and then cleared.
        awaitingInitialTab = false
        (findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView)
            .setupTabs(getSafeFragmentManager(), list, importSuitId, selectKey)
        importSuitId = null
        // Marks resources as shown and tries the edit guide, which also needs contentReady.
        resourceLoaded = true
        tryShowEditGuide()
    }

    /**
     * The body, head and action buttons mirror the tab.
     */
    private fun onMenuTabChanged(tab: SpineMenuCategory?) {
        (findViewCached(R.id.btn_edit_body) as ImageView).isSelected = tab == SpineMenuCategory.Body
        (findViewCached(R.id.btn_edit_head) as ImageView).isSelected = tab == SpineMenuCategory.Head
        val wasActionSelected = (findViewCached(R.id.btn_edit_action) as ImageView).isSelected
        (findViewCached(R.id.btn_edit_action) as ImageView).isSelected = tab == SpineMenuCategory.Action
        // setActionMode runs only when the action flag flips. Body to Head leaves it alone, Head
        // to Action calls setActionMode(true), and Action to Body calls setActionMode(false).
        if ((findViewCached(R.id.btn_edit_action) as ImageView).isSelected != wasActionSelected) {
            setActionMode((findViewCached(R.id.btn_edit_action) as ImageView).isSelected)
        }
        // Body and Head both show the color picker and differ only in setEnabled. Action turns
        // looping on with a second argument of true and disables. Null or any other tab changes
        // nothing.
        when (tab) {
            SpineMenuCategory.Body -> {
                characterViewModel.menuCallback.setEnabled(false)
                characterViewModel.menuCallback.showColorPicker()
            }
            SpineMenuCategory.Head -> {
                characterViewModel.menuCallback.setEnabled(true)
                characterViewModel.menuCallback.showColorPicker()
            }
            SpineMenuCategory.Action -> {
                characterViewModel.menuCallback.setLoopingMode(true, true)
                characterViewModel.menuCallback.setEnabled(false)
            }
            else -> {}
        }
    }

    /**
     * Both ActionHost streams come straight from the edit model.
     */
    override fun getSubActionChanges(): Observable<Pair<String, String>> {
        return characterViewModel.editModel.observeAction()
    }

    override fun getRelatedParts(): Observable<List<SpineCharacterPart>> {
        return characterViewModel.editModel.getPartsSubject()
    }

    /**
     * Opens the head tab when the intent asks for block type 0.
     */
    private fun selectInitialTab() {
        // A null or any other value leaves the tab unchanged. performClick goes through the head
        // button's throttled click stream rather than calling the view model directly.
        val type = selectBlockType
        if (type != null && type == 0) {
            (findViewCached(R.id.btn_edit_head) as ImageView).performClick()
        }
    }

    /**
     * Switches between the action menu and the resource menu.
     */
    private fun setActionMode(actionMode: Boolean) {
        (findViewCached(
            R.id.spine_resource_menu_view
        ) as SpineResourceMenuView).visibility = if (actionMode) View.INVISIBLE else View.VISIBLE
        (findViewCached(R.id.btn_toggle_loop_mode) as LinearLayout).visibility =
            if (!actionMode) View.VISIBLE else View.INVISIBLE
        (findViewCached(R.id.spineActionMenuView) as SpineActionMenuView).visibility =
            if (!actionMode) View.GONE else View.VISIBLE
        (findViewCached(R.id.spineActionMenuView) as SpineActionMenuView)
            .setupPager(getSafeFragmentManager())
    }

    /**
     * The direction button's selected flag is the only record of whether the picker is open.
     */
    private fun isDirectionsShown(): Boolean {
        return (findViewCached(R.id.btn_direction) as ImageView).isSelected
    }

    private fun toggleDirections() {
        setDirectionsVisible(!(findViewCached(R.id.btn_direction) as ImageView).isSelected)
    }

    /**
     * Returns early when the state already matches. Showing makes the views visible before fading
     * them to alpha 1. Hiding fades to 0 and sets GONE only when the picker's fade ends.
     */
    private fun setDirectionsVisible(visible: Boolean) {
        if ((findViewCached(R.id.btn_direction) as ImageView).isSelected == visible) {
            return
        }
        (findViewCached(R.id.btn_direction) as ImageView).isSelected = visible
        if (visible) {
            (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).visibility = View.VISIBLE
            (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).animate().alpha(1.0f).start()
            (findViewCached(R.id.iv_direction_arrow) as ImageView).visibility = View.VISIBLE
            (findViewCached(R.id.iv_direction_arrow) as ImageView).animate().alpha(1.0f).start()
        } else {
            (findViewCached(R.id.spineDirectionsView) as SpineDirectionsView).animate().alpha(0.0f)
                .withEndAction { onDirectionsHidden() }
                .start()
            (findViewCached(R.id.iv_direction_arrow) as ImageView).animate().alpha(0.0f).start()
        }
    }

    private fun onDirectionsHidden() {
        // Uses safe calls because it runs as an animation end action, and re-enables the picker as
        // it hides it.
        findViewCached(R.id.spineDirectionsView)?.isEnabled = true
        findViewCached(R.id.spineDirectionsView)?.visibility = View.GONE
        findViewCached(R.id.iv_direction_arrow)?.visibility = View.GONE
    }

    /**
     * Passes the current name and hint, the value 20, the key "nickname" and the gender. The
     * trailing lambda calls the helper's setViewVisible with the edit-state check.
     */
    private fun showNicknameDialog() {
        TextInputDialogFragment.show(
            getSafeFragmentManager(),
            (findViewCached(R.id.tv_name) as TextView).text.toString(),
            (findViewCached(R.id.tv_name) as TextView).hint.toString(),
            20,
            "nickname",
            characterViewModel.editModel.getGender()
        ) {
            ProviderRegistry.requireSpineEditor().setViewVisible(
                (characterViewModel.editModel.getEditState() == 2),
                findViewCached(R.id.spine_resource_menu_view) as SpineResourceMenuView
            )
        }
    }

    /**
     * The palette and the reset, palette-button and menu-switch group are shown in turn, never
     * together.
     */
    private fun setSkinPaletteVisible(visible: Boolean) {
        (findViewCached(R.id.skinHSLMenuView) as SkinHSLMenuView).visibility = if (visible) View.VISIBLE else View.GONE
        (findViewCached(R.id.btn_reset_default) as ImageView).visibility = if (!visible) View.VISIBLE else View.GONE
        (findViewCached(R.id.btn_skin_platte) as ImageView).visibility = if (!visible) View.VISIBLE else View.GONE
        (findViewCached(R.id.ll_menu_switch) as LinearLayout).visibility = if (visible) View.GONE else View.VISIBLE
        if (visible) {
            // When opening, the session's skin palette color is loaded if it is an HSL; otherwise
            // currentHSL becomes null.
            val paletteColorOfSkin = partViewModel.model.getEditSession()
                ?.character?.paletteColorManager?.paletteColorOfSkin
            (findViewCached(R.id.skinHSLMenuView) as SkinHSLMenuView).currentHSL = paletteColorOfSkin as? HSL
        }
    }

    /**
     * Plain style: no background, no vertical padding and the done text, which onDoneClick
     * compares against.
     */
    private fun resetDoneButton() {
        (findViewCached(R.id.tv_done) as TextView).setBackgroundResource(0)
        (findViewCached(R.id.tv_done) as TextView).setTextColor(ResourceUtils.getColor(R.color.color_7956d6))
        (findViewCached(R.id.tv_done) as TextView).setPadding(DimenUtils.dp2px(24), 0, DimenUtils.dp2px(24), 0)
        (findViewCached(R.id.tv_done) as TextView).setText(R.string.done)
    }

    /**
     * Empty shows an empty layout and Dismissed shows the tabs. Any other state leaves the view as
     * it is.
     */
    private fun updateTabsState(state: ToastEvent) {
        val statefulView = findViewCached(R.id.tabs_stateful_view) as StatefulView
        if (state == ToastEvent.Empty) {
            statefulView.showStateful(StatefulLayout2(R.color.color_f6f8fc, StatefulLayout2.Size.MEDIUM))
        } else if (state == ToastEvent.Dismissed) {
            statefulView.showContent()
        } else if (state is ToastEvent.Error) {
            // The failure view's retry asks the menu view model to load again.
            statefulView.showStateful(FailureStateView(R.color.color_f6f8fc, StatefulLayout2.Size.MEDIUM) {
                partViewModel.input.retry()
            })
        }
    }

    /**
     * Confirming starts clothing design and finishes this activity; declining only closes the
     * dialog.
     */
    internal fun showClothingDesignDialog() {
        CMMessageDialog.Builder(requireContext())
            .setMessage(R.string.spine_character_edit_msg_jump_to_design_dialog)
            .setTitle(R.string.hold_on)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                ClothingDesignActivity.start(createContextProxy())
                requireActivity().finish()
            }
            .setNegativeButton(R.string.no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Shows the DIY button for a custom part or a template part.
     */
    private fun refreshDiyButton() {
        (findViewCached(R.id.btn_diy_info) as TextView).visibility = View.GONE
        // The button is hidden first, so no part, or a part that is neither custom nor template,
        // leaves it hidden.
        val part = selectedPart
        if (part != null) {
            (findViewCached(R.id.btn_diy_info) as TextView).tag = part
            // The tag is set for any part so onDiyInfoClick can read it. Custom wins over
            // template, matching the order in onDiyInfoClick.
            if (part.isCustomPart == 1) {
                (findViewCached(R.id.btn_diy_info) as TextView).visibility = View.VISIBLE
                (findViewCached(R.id.btn_diy_info) as TextView).text = AccountProvider.getUserName()
                (findViewCached(R.id.btn_diy_info) as TextView)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zdychengpin, 0, 0, 0)
            } else if (part.isTemplate == 1) {
                (findViewCached(R.id.btn_diy_info) as TextView).visibility = View.VISIBLE
                (findViewCached(R.id.btn_diy_info) as TextView).text = "DIY"
                (findViewCached(R.id.btn_diy_info) as TextView)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zdyfuzhuang, 0, 0, 0)
            }
        }
    }
}
