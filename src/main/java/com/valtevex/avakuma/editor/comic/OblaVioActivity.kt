/*
 * Runs a comic editor in which a libGDX game host shows one of two editing stages, a poster stage
 * or a masked storyboard-block stage. The stages and the Android views are both driven by
 * OblaVioViewModel. User actions from the title bar, bottom menu, operate view, menus and dialogs
 * call view-model methods, and the view model answers through Rx flows. Stage updates are observed
 * on the game's dispatcher and view updates on the main thread. Closing takes two steps: finish()
 * asks the view model to save, and only saveDoneFlow calls the real finish.
 */
package com.valtevex.avakuma.editor.comic

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import app.background.Dialogue
import app.comic.capture.ComicEditStage
import app.comic.capture.MaskedBlockCapture
import app.comic.capture.PosterExporter
import app.comic.capture.ProgressCallback
import app.oblavio.ContentTypeRegistry
import app.media.picker.PhotoBridge
import app.navigation.Navigator
import app.permission.ContextProxy
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import cn.sydelia.android.creation.core.meta.MetaData
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.utils.MediaSaver
import com.valtevex.avakuma.editor.comic.menu.CharacterActionMenuFragment
import com.valtevex.avakuma.editor.comic.menu.CharacterSelectFragment
import com.valtevex.avakuma.editor.comic.menu.DialogueMenuFragment
import com.valtevex.avakuma.editor.comic.menu.TemplateSelectDialogFragment
import com.valtevex.avakuma.editor.comic.menu.view.BottomMenuView
import com.valtevex.avakuma.editor.comic.menu.view.OperateView
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import dimen.DimenUtils
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.gdx.GameHost
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import com.trello.rxlifecycle3.android.ActivityEvent
import com.badlogic.gdx.Game
import app.callback.UnaryFunction
import app.callback.VoidCallback
import feedback.ToastEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import media.ImageInfo2
import cn.sydelia.android.creation.core.meta.MetaData as EditedMeta
import ui.binding2.OblaVioActivityBinding
import ui.binding2.OblaVioDialogReplaceTemplateConfirmBinding

class OblaVioActivity : AppBaseActivity(),
    GuguAndroidFragmentApplication.GameProvider,
    TemplateSelectDialogFragment.OnTemplateSelectListener {
    /**
     * REQUEST_CODE_POST is matched in onActivityResult to detect a successful post; start puts the
     * recover flag into the intent under EXTRA_IS_RECOVER.
     */
    companion object {
        private const val REQUEST_CODE_POST = 1
        const val EXTRA_IS_RECOVER = "extra_is_recover"

        fun start(contextProxy: ContextProxy, isRecover: Boolean = false) {
            val intent = Intent(contextProxy.context, OblaVioActivity::class.java)
            intent.putExtra(EXTRA_IS_RECOVER, isRecover)
            contextProxy.startActivity(intent)
        }
    }

    /**
     * Built lazily on first use in initView. The text size is converted from dp to pixels, which
     * is why COMPLEX_UNIT_PX is passed, and a click routes to onDoneClick.
     */
    private val doneAction by lazy {
        TitleBarTextItem("action_text", this).apply {
            textView.text = DisplayUtils.getStringById(R.string.comic_menu_done)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dp2px(28).toFloat())
            textView.typeface = Typeface.DEFAULT_BOLD
            textView.setTextColor(0xFF7956D6.toInt())
            setOnClickListener {
                onDoneClick()
            }
        }
    }

    private val viewModel by viewModels<OblaVioViewModel>()
    private lateinit var binding: OblaVioActivityBinding

    /**
     * Null whenever the game's screen is not a ComicEditStage, for example before onCreate's first
     * setCurrentScreen, so callers reach it with safe calls.
     */
    private val currentScreen: ComicEditStage?
        get() = _game.screen as? ComicEditStage

    private val _game = GameHost()

    /**
     * Hands the shared GameHost to the fragment application so that setCurrentScreen changes what
     * it renders.
     */
    override fun getGame(): Game {
        return _game
    }

    private fun setCurrentScreen(screen: ComicEditStage) {
        _game.screen = screen
    }

    /**
     * Wires a stage's callbacks into the view model. It runs on mainScreen in onCreate and once on
     * storyboardScreen when that lazy value is first created, so both stages report selection,
     * delete, mirror, tap and change events the same way.
     */
    private fun initScreen(screen: ComicEditStage) {
        screen.apply {
            onDataSelected = UnaryFunction<EditedMeta?, Unit> {
                viewModel.selectMeta(it)
            }
            onDeleteClick = VoidCallback {
                viewModel.deleteCurrentMetaData()
            }
            onMirrorClick = VoidCallback {
                viewModel.flipCurrentMetaData()
            }
            onEntityTap = VoidCallback(viewModel::editCurrentMetaData)
            // Posts the editing flag onto the main thread before tempShowHideMenu touches views,
            // and binds it to the lifecycle so no view is changed after teardown; the explicit
            // Unit satisfies the UnaryFunction return type.
            onEditingChanged = UnaryFunction<Boolean, Unit> { hide ->
                Observable.just(hide)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnNext {
                        tempShowHideMenu(it)
                    }
                    .subscribe()
                Unit
            }
            // onStart tells the view model the editor is shown and onFinish reports a data change;
            // progress values are ignored.
            listener = object : ProgressCallback {
                override fun onProgress(percentage: Float) {
                }

                override fun onFinish() {
                    viewModel.onMetaDataChanged()
                }

                override fun onStart() {
                    viewModel.onEditorShown()
                }
            }
        }
    }

    /**
     * mainScreen exists from construction, but storyboardScreen is created on first access, and
     * any `currentScreen == storyboardScreen` comparison is such an access.
     */
    private val mainScreen = PosterExporter()
    private val storyboardScreen by lazy {
        MaskedBlockCapture()
            .also { initScreen(it) }
    }

    /**
     * The background picker allows a single compressed PNG or JPG, and its result returns through
     * onActivityResult.
     */
    private fun initView() {
        binding.titleBar.addRightAction(doneAction)
        binding.menuView.setCallBack(object : BottomMenuView.Callback {
            override fun onBackgroundSelected() {
                PhotoBridge.createSelector(this@OblaVioActivity)
                    .setFileTypes(
                        com.evneren.lib.core.filetype.FileType.PNG,
                        com.evneren.lib.core.filetype.FileType.JPG
                    )
                    .setMaxCount(1)
                    .setCompress(true)
                    .start()
            }

            override fun onAvaSelected() {
                CharacterSelectFragment.show(
                    getSafelyFragmentManager(),
                    binding.flMenuContainer
                )
            }

            override fun onDialogSelected() {
                viewModel.addDialogue()
            }

        })
        // Each operate action passes screenName, so the view model receives "comic_maker" or
        // "edit_grid" depending on the mode shown in the title.
        binding.operateView.setCallBack(object : OperateView.Callback {
            override fun onDownSelected() {
                viewModel.orderDown(screenName)
            }

            override fun onUpSelected() {
                viewModel.orderUp(screenName)
            }

            override fun onCopySelected() {
                viewModel.copyCurrentMetaData(screenName)
            }

            // Clearing the whole comic needs a positive answer; the negative button only closes
            // the dialog.
            override fun onDeleteSelected() {
                CMMessageDialog.Builder(this@OblaVioActivity)
                    .setMessage(R.string.comic_editor_msg_remove_content)
                    .setPositiveButton(R.string.yes) { dialog, _ ->
                        viewModel.clearComic()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.no)
                    .show()
            }

            // The chosen template comes back through onSelectTemplate.
            override fun onSelectOtherSelected() {
                TemplateSelectDialogFragment.newInstance(true)
                    .show(getSafelyFragmentManager(), "ComicTemplateDialogFragment")
            }

        })
    }

    /**
     * Dialogue entities open the text and font-size menu, SpineCharacterNode opens the pose menu,
     * and anything else, including null, closes whatever menu is open.
     */
    private fun showEditMenu(data: MetaData?) {
        when (data) {
            is Dialogue -> DialogueMenuFragment.show(
                data.text,
                data.fontSize,
                getSafelyFragmentManager(),
                binding.flMenuContainer,
                screenName
            )

            is SpineCharacterNode -> CharacterActionMenuFragment.show(
                data.poseWhere,
                getSafelyFragmentManager(),
                binding.flMenuContainer
            )

            else -> tryHideMenu()
        }
    }

    /**
     * While the stage reports editing, all three panels are GONE; when editing ends, they become
     * VISIBLE again.
     */
    private fun tempShowHideMenu(isEditing: Boolean) {
        binding.flMenuContainer.visibility = if (isEditing) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.operateView.visibility = if (isEditing) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.menuView.visibility = if (isEditing) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Removes whatever fragment occupies the menu container and returns true if there was one,
     * which lets back presses close a menu first. A DialogueMenuFragment restores its layout
     * before removal, and the container height is reset to WRAP_CONTENT afterwards.
     */
    private fun tryHideMenu(): Boolean {
        val fragment = getSafelyFragmentManager().findFragmentById(binding.flMenuContainer.id)
        (fragment as? DialogueMenuFragment)?.restoreLayout()
        fragment?.let {
            getSafelyFragmentManager()
                .beginTransaction()
                .remove(it)
                .commit()
            binding.flMenuContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.flMenuContainer.requestLayout()
        }
        return fragment != null
    }

    private fun onDoneClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            screenName,
            "TYPE" to "done"
        )
        // In storyboard mode, Done renders the block at 640 by 800 and hands it to the view model;
        // otherwise the poster is exported at 1500, saved to media and offered for posting. Both
        // paths use Observable.just(0).flatMap so the work starts only on subscription, under a
        // loading dialog bound to DESTROY.
        if (currentScreen == storyboardScreen) {
            Observable.just(0)
                .flatMap {
                    storyboardScreen.prepareBlock(640, 800)
                }
                .compose(bindLoadingAndLife("", false, ActivityEvent.DESTROY))
                .doOnNext {
                    viewModel.applyStoryboardBlock(it)
                }
                .subscribe()
        } else {
            Observable.just(0)
                .flatMap {
                    mainScreen.exportPoster(1500)
                        .map { saveFile(it) }
                }
                .compose(bindLoadingAndLife("", false, ActivityEvent.DESTROY))
                .doOnNext {
                    showSavedDialog(it)
                }
                .subscribe()
        }
    }

    /**
     * Returns the same file after saving it, so the export chain can pass it straight to
     * showSavedDialog.
     */
    private fun saveFile(file: File) = file.also {
        MediaSaver.saveImage(file, file.extension)
    }

    /**
     * Posting opens the publish screen with REQUEST_CODE_POST; a RESULT_OK answer is handled in
     * onActivityResult.
     */
    private fun showSavedDialog(file: File) {
        val dialog = ComicPictureSavedDialog(this)
        dialog.onPostClickListener = View.OnClickListener {
            Navigator.get().openPublishPost(
                contextProxy,
                null,
                file.absolutePath,
                REQUEST_CODE_POST
            )
        }
        dialog.show()
    }

    /**
     * Derived from the title text, which screenFlow clears for Idle and fills for StoryboardBlock.
     * An empty title gives "comic_maker" and any title gives "edit_grid".
     */
    private val screenName: String
        get() = if (binding.titleBar.titleTextView.text.isNullOrEmpty()) {
            "comic_maker"
        } else {
            "edit_grid"
        }

    // The view model saves first; saveDoneFlow then performs the real finish.
    override fun finish() {
        viewModel.saveAndExit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful post, the event center opens and the editor closes through the
        // save-first finish.
        if (requestCode == REQUEST_CODE_POST && resultCode == Activity.RESULT_OK) {
            Navigator.get().openEventCenter(contextProxy)
            finish()
            return
        }
        // Only the first picked file becomes the background.
        PhotoBridge.onMultiFileResult(requestCode, resultCode, data) { list ->
            list.firstOrNull()?.let {
                viewModel.addBackgroundImage(it)
            }
        }
    }

    /**
     * Left empty, so the host's exit request does nothing here.
     */
    override fun exit() {
    }

    /**
     * Only an unconfirmed close finishes the activity.
     */
    override fun onCloseClick(confirmed: Boolean) {
        if (!confirmed) {
            finish()
        }
    }

    override fun onPageEnter() {
        super.onPageEnter()
        // Reports a screen view under the current screenName each time the page is entered.
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            screenName
        )
    }

    /**
     * The binding must exist before initView and the flow handlers, and mainScreen is wired before
     * any flow can select it. Every subscription is tied to the lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
        binding = OblaVioActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initScreen(mainScreen)
        initView()

        // Each new page set goes to mainScreen on the game dispatcher, and a storyboard entity, if
        // one is found, is selected at once.
        viewModel.blockFlow
            .observeOn(_game.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext {
                setCurrentScreen(mainScreen)
                mainScreen.pageData = it
                val storyboard = it.findEntityByType("storyboard")
                if (storyboard != null) {
                    viewModel.selectMeta(storyboard)
                }
            }
            .subscribe()

        // The emitted boolean is passed straight to the template dialog's newInstance.
        viewModel.hasTemplateFlow
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                TemplateSelectDialogFragment.newInstance(it)
                    .show(
                        getSafelyFragmentManager(),
                        "ComicTemplateDialogFragment"
                    )
            }
            .subscribe()

        // The first step loads the storyboard block data and mask on the game dispatcher, so the
        // stage holds them before the main-thread step switches screens and updates the menus and
        // title. The lifecycle binding comes after both hops.
        viewModel.screenFlow
            .observeOn(_game.dispatcher)
            .doOnNext {
                when (it) {
                    is ComicAction.Idle -> {

                    }

                    is ComicAction.StoryboardBlock -> {
                        storyboardScreen.pageData = it.blockData
                        storyboardScreen.setMaskPath(it.maskUrl)
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                if (it is ComicAction.Idle) {
                    setCurrentScreen(mainScreen)
                    binding.menuView.collapse()
                    binding.operateView.showPrimaryActions()
                    binding.titleBar.titleTextView.text = ""
                } else if (it is ComicAction.StoryboardBlock) {
                    setCurrentScreen(storyboardScreen)
                    binding.menuView.expand()
                    binding.operateView.hidePrimaryActions()
                    binding.titleBar.titleTextView.text =
                        DisplayUtils.getStringById(R.string.comic_edit_block_title)
                }
                BiTracker.trackEventWithParams(
                    "SCREEN_VIEW",
                    screenName
                )
            }
            .subscribe()

        // The flow emits a wrapper whose value can be null. The operate view allows editing only
        // when something is selected and its type is not in ContentTypeRegistry.types.
        viewModel.selectedMetaFlow
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                currentScreen?.selectedData = it.value
                showEditMenu(it.value)
                val editable = it.value != null && !ContentTypeRegistry.types.contains(it.value?.type)
                binding.operateView.setEditMode(editable)
            }
            .subscribe()

        // A data change marks the current stage dirty on the game dispatcher; nothing happens when
        // no stage is set.
        viewModel.dataChangedFlow
            .observeOn(_game.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext {
                currentScreen?.markDirty()
            }
            .subscribe()

        // Error shows a toast, Dismissed hides the loading dialog and Empty shows it; any other
        // state is ignored.
        viewModel.loadingStateFlow
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when {
                    it is ToastEvent.Error -> {
                        ToastUtils.show(it.message)
                    }

                    it == ToastEvent.Dismissed -> {
                        dismissLoadingDialog()
                    }

                    it == ToastEvent.Empty -> {
                        showLoadingDialog("", false, false)
                    }
                }
            }
            .subscribe()

        // Both flags of the emitted pair go to the operate view's order buttons.
        viewModel.orderState
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                binding.operateView.setOrderEnabled(it.first, it.second)
            }
            .subscribe()

        // The recover prompt cannot be cancelled, so the view model always receives recoverComic
        // with either true or false.
        viewModel.recoverCheckFlow
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                CMMessageDialog.Builder(this)
                    .setMessage(R.string.comic_editor_recover_msg)
                    .setPositiveButton(
                        R.string.comic_editor_recover_continue
                    ) { dialog, _ ->
                        viewModel.recoverComic(true)
                        dialog.dismiss()
                    }
                    .setNegativeButton(
                        R.string.comic_editor_recover_cancel
                    ) { dialog, _ ->
                        viewModel.recoverComic(false)
                        dialog.dismiss()
                    }
                    .setCancelable(false)
                    .show()
            }
            .subscribe()

        // Calls super.finish because the overridden finish would only start saveAndExit again.
        viewModel.saveDoneFlow
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                super.finish()
            }
            .subscribe()
    }

    /**
     * _config is declared below, but it is initialised during construction, before this getter can
     * be called.
     */
    override fun getConfig(): AndroidApplicationConfiguration {
        return _config
    }

    /**
     * Accelerometer and compass input are turned off, and four multisample samples are requested
     * for rendering.
     */
    private val _config = AndroidApplicationConfiguration().apply {
        useAccelerometer = false
        useCompass = false
        numSamples = 4
    }

    /**
     * Every selection is tracked under "comic_maker" with its item id. When needConfirm is set, a
     * full-screen dialog with a transparent background and no padding asks first: cancel only
     * dismisses it, while confirm dismisses it and then selects the template.
     */
    override fun onSelectTemplate(
        item: ImageInfo2,
        needConfirm: Boolean,
        itemId: Int
    ) {
        BiTracker.trackEventWithParams(
            "SELECT_ITEM",
            "comic_maker",
            "ITEM_CATEGORY" to "grid_template",
            "ITEM_ID" to itemId.toString()
        )
        if (needConfirm) {
            val dialogBinding = OblaVioDialogReplaceTemplateConfirmBinding
                .inflate(layoutInflater)
            Dialog(this, R.style.Dialog_FullScreen)
                .also {
                    it.window?.apply {
                        setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        decorView.setPadding(0, 0, 0, 0)
                        setBackgroundDrawableResource(R.color.transparent)
                    }
                }.also { dialog ->
                    dialog.setContentView(dialogBinding.root)
                    dialogBinding.tvCancel.setOnClickListener {
                        dialog.dismiss()
                    }
                    dialogBinding.tvConfirm.setOnClickListener {
                        dialog.dismiss()
                        viewModel.selectTemplate(item)
                    }
                }
                .show()
        } else {
            viewModel.selectTemplate(item)
        }
    }

    /**
     * Back first closes an open menu and clears the selection. In storyboard mode it then asks
     * before calling handleBack, and otherwise it falls through to the default behaviour.
     */
    override fun safeOnBackPressed(fromKey: Boolean) {
        if (tryHideMenu()) {
            viewModel.clearSelection()
            return
        }
        if (currentScreen == storyboardScreen) {
            CMMessageDialog.Builder(this)
                .setMessage(R.string.comic_editor_msg_storyboard_edit_back)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    viewModel.handleBack()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        } else {
            super.safeOnBackPressed(fromKey)
        }
    }
}
