/*
 * Hosts a libGDX game whose screen is a clothing preview, and connects that preview to a view
 * model in both directions. Preview callbacks go to the view model's action handler, and view
 * model streams come back to the preview or to the Android views. Streams that call into the
 * preview are observed on the game's dispatcher, and streams that touch views are observed on the
 * main thread. Every subscription is bound to the activity lifecycle. A back press never finishes
 * the activity directly; it asks the view model, and the exitConfirm or error stream then decides
 * whether to leave.
 */
package cn.sydelia.android.character.clothing.editor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.editor.data.ClothingDirection
import cn.sydelia.android.character.clothing.editor.menu.ClothingDirectionFragment
import cn.sydelia.android.character.clothing.editor.menu.ColorPickerFragment
import cn.sydelia.android.character.clothing.editor.menu.StickerEditMenuFragment
import cn.sydelia.android.character.clothing.editor.menu.StickerMenuFragment
import cn.sydelia.android.character.clothing.editor.publish.ClothingPublishFragment
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.graphics.Color
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.gdx.GameHost
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import app.permission.ContextProxy
import app.binding2.SpineClothingEditorBinding
import com.evneren.lib.app.utils.DisplayUtils
import errors.BillingErrorMessages
import feedback.LoadingState
import com.badlogic.gdx.Game
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.provider.ProviderRegistry
import app.clothing.preview.ClothingPreview
import app.clothing.preview.ProgressListener

/**
 * Implements GameProvider so the hosting fragment application gets its game through getGame.
 */
class SpineClothingEditorActivity:
    AppBaseActivity(),
    GuguAndroidFragmentApplication.GameProvider {

    /**
     * Inflated in onCreate before initGdx, initView and initObservables run, because those methods
     * reach views through it.
     */
    private lateinit var binding: SpineClothingEditorBinding

    /**
     * The game handed out by getGame. Its dispatcher is the scheduler used for every call into
     * screen from a stream.
     */
    private val _game = GameHost()
    private val viewModel by viewModels<ClothingEditorViewModel> { defaultViewModelProviderFactory }
    /**
     * Created together with the activity. Its listeners are set in initGdx, and it becomes the
     * game's screen only once the dispatcher runs the scheduled setScreen.
     */
    private val screen = ClothingPreview()

    /**
     * Set by showMenuFragment to the fragment it last committed. Most show methods compare its
     * type with the menu they would open and return early if they match, so the same menu is not
     * replaced with itself.
     */
    private var currentMenuFragment: Fragment? = null
    /**
     * Non-null between showPublishFragment adding the publish fragment and closePublishFragment
     * removing it, which stops a second copy from being added.
     */
    private var publishFragment: ClothingPublishFragment? = null

    override fun getGame(): Game {
        return _game
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        binding = SpineClothingEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initGdx()
        initView()
        initObservables()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops any toolbar slide still running from animateMenuHeightTo once the activity is
        // destroyed.
        binding.flBottomToolbar.animate().cancel()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        ProviderRegistry.requireSpineClothingEditor().onDesignEditShown()
    }

    private fun initGdx() {
        // Wrapping screen in an Observable and observing it on the game dispatcher makes
        // setClearColor and setScreen run on the game's thread instead of the main thread.
        Observable.just(screen)
            .observeOn(_game.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext {
                _game.setClearColor(Color(757807359))
                _game.setScreen(it)
            }.subscribe()

        // Progress callbacks are forwarded as they arrive; each onProgress value is passed on as
        // the zoom level.
        screen.setListener(object : ProgressListener {
            override fun onStart() {
                viewModel.actionHandler.onProgressStart()
            }

            override fun onFinish() {
                viewModel.actionHandler.onProgressFinish()
            }

            override fun onProgress(progress: Float) {
                viewModel.actionHandler.setZoom(progress)
            }
        })

        // Part picks and sticker edit, copy and close taps on the preview are each forwarded to a
        // single action handler call.
        screen.setOnPartPicked { data -> viewModel.actionHandler.onMetaDataSelected(data) }

        screen.setOnEditClick { viewModel.actionHandler.onStickerClick() }

        screen.setOnCopyClick { viewModel.actionHandler.copy() }

        screen.setOnCloseClick { viewModel.actionHandler.onStickerDelete() }
    }

    private fun initObservables() {
        // Error hides the loading dialog and shows its message, Dismissed hides the loading
        // dialog, and Empty shows it. Any other state is ignored.
        viewModel.streams
            .loadingState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                if (it is LoadingState.Error) {
                    dismissLoadingDialog()
                    val dialog = CMMessageDialog.Builder(this)
                        .setMessage(it.message)
                        .setNegativeButton(R.string.ok) { d, _ -> d.dismiss() }
                        .create()
                    // Calls the superclass back handling directly, skipping this class's override
                    // and its exit confirmation, so closing the error dialog in any way leaves the
                    // editor.
                    dialog.setOnDismissListener { super.safeOnBackPressed(false) }
                    dialog.show()
                } else if (it == LoadingState.Dismissed) {
                    dismissLoadingDialog()
                } else if (it == LoadingState.Empty) {
                    showLoadingDialog(null, false, false)
                }
            }
            .subscribe()

        // Picked clothing data and palette tints go straight to the preview on the game thread.
        viewModel.streams
            .clothingData()
            .observeOn(_game.dispatcher)
            .compose(bindToLifecycle())
            .subscribe { screen.setPartPicked(it) }

        viewModel.streams
            .paletteValue()
            .observeOn(_game.dispatcher)
            .compose(bindToLifecycle())
            .subscribe { screen.applyTint(it.value) }

        // throttleLast emits only the newest menu state in each 200 ms window, so a burst becomes
        // one fragment transaction. For example, Reset at 0 ms followed by Exit at 50 ms shows
        // only the sticker select menu.
        viewModel.streams
            .menuState()
            .throttleLast(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when(it) {
                    ClothingEditorEvent.Reset -> { showMainMenu() }
                    ClothingEditorEvent.Save -> { showPaletteMenu() }
                    is ClothingEditorEvent.Toggle -> { showStickerEditMenu(it.enabled) }
                    ClothingEditorEvent.Exit -> { showStickerSelectMenu() }
                }
                // Whichever menu state arrives, editing on the preview is switched off after the
                // menu is chosen.
                screen.setEditEnabled(false)
            }
            .subscribe()

        viewModel.streams
            .exitConfirm()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // false leaves at once. true asks first, and only the yes button leaves; no just
                // closes the dialog.
                if (!it) {
                    super.safeOnBackPressed(false)
                } else {
                    CMMessageDialog.Builder(this)
                        .setTitle(R.string.clothing_edit_exit_dialog_title)
                        .setMessage(R.string.clothing_edit_exit_dialog_msg)
                        .setPositiveButton(R.string.yes) {d, _ ->
                            d.dismiss()
                            super.safeOnBackPressed(false)
                        }
                        .setNegativeButton(R.string.no) { d, _ -> d.dismiss()}
                        .show()
                }
            }.subscribe()

        viewModel.streams
            .generateEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                binding.tvGenerate.isEnabled = it
            }
            .subscribe()

        // first and second set the selected state of the zoom in and zoom out buttons. Their click
        // listeners read that state to decide whether to zoom or to show a limit toast.
        viewModel.streams
            .zoomState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                binding.ivZoomIn.isSelected = it.first
                binding.ivZoomOut.isSelected = it.second
            }
            .subscribe()

        viewModel.streams
            .undoRedoState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { existOperation ->
                binding.ivUndo.isEnabled = existOperation.first
                binding.ivRedo.isEnabled = existOperation.second
            }
            .subscribe()

        viewModel.streams
            .selectedMetaData()
            .observeOn(_game.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext {
                // The wrapped value is unpacked before it reaches the preview.
                screen.setMetaData(it.value)
            }.subscribe()

        // For edit operations and scale changes the emitted value is unused; each emission only
        // marks the preview dirty.
        viewModel.streams
            .editOperation()
            .observeOn(_game.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext {
                screen.markDirty()
            }.subscribe()

        viewModel.streams
            .scaleChanged()
            .observeOn(_game.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext {
                screen.markDirty()
            }.subscribe()

        viewModel.streams
            .missingFaceWarning()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Only a true value asks for confirmation. yes calls confirmGenerate, and no
                // closes the dialog without generating.
                if (it) {
                    CMMessageDialog.Builder(this)
                        .setTitle(R.string.tips)
                        .setMessage(R.string.msg_generate_has_not_design_face)
                        .setNegativeButton(R.string.no)
                        .setPositiveButton(R.string.yes) { d, _ ->
                            viewModel.actionHandler.confirmGenerate()
                            d.dismiss()
                        }
                        .show()
                }
            }.subscribe()

        // Render the requested items on the GL thread and pass the results back to the view model
        viewModel.streams
            .renderRequest()
            .observeOn(_game.dispatcher)
            .compose(bindToLifecycle())
            .switchMap {
                // Because this is inside switchMap, a new render request disposes the previous
                // loadParts subscription, so only the latest request's result reaches onRendered.
                screen
                    .loadParts(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        viewModel.actionHandler.onRendered(it)
                    }
                    .onErrorResumeNext { it: Throwable ->
                        LogUtils.e(it)
                        ToastUtils.showMessage(BillingErrorMessages.getMessage(it))
                        Observable.empty<Map<ClothingDirection.Direction, java.io.File>>()
                    }
            }
            .subscribe()

        viewModel.streams
            .publishVisible()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // true adds the publish fragment over the content view and false removes it; both
                // calls do nothing when already in that state.
                if (it) {
                    showPublishFragment()
                } else {
                    closePublishFragment()
                }
            }
            .subscribe()
    }

    private fun initView() {
        binding.ivBack.setOnClickListener {
            // isFastClick drops rapid repeat taps. Here the back arrow goes through the overridden
            // safeOnBackPressed, which asks the view model.
            if (ClickUtils.isFastClick()) return@setOnClickListener
            safeOnBackPressed()
        }
        binding.tvGenerate.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            // The view model gets the generate request first, and then the provider is notified of
            // the click.
            viewModel.actionHandler.generate()
            ProviderRegistry.requireSpineClothingEditor().onGenerateClick()
        }
        binding.ivZoomIn.setOnClickListener {
            // An unselected zoom button means the size limit is reached. The tap then shows a
            // toast, which isFastClick throttles, instead of zooming.
            if (!it.isSelected) {
                if (ClickUtils.isFastClick()) return@setOnClickListener
                ToastUtils.show(R.string.clothing_editor_toast_maximum_size)
                return@setOnClickListener
            }
            viewModel.actionHandler.zoomIn()
        }
        binding.ivZoomOut.setOnClickListener {
            if (!it.isSelected) {
                if (ClickUtils.isFastClick()) return@setOnClickListener
                ToastUtils.show(R.string.clothing_editor_toast_minimum_size)
                return@setOnClickListener
            }
            viewModel.actionHandler.zoomOut()
        }
        binding.ivUndo.setOnClickListener {
            // Undo and redo are debounced with isQuickClick, not the isFastClick used by the other
            // buttons.
            if (ClickUtils.isQuickClick()) return@setOnClickListener
            viewModel.actionHandler.undo()
        }
        binding.ivRedo.setOnClickListener {
            if (ClickUtils.isQuickClick()) return@setOnClickListener
            viewModel.actionHandler.redo()
        }
        binding.ivDown.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            safeOnBackPressed()
        }
        // On every layout of the menu container, the toolbar slides to the height of its first
        // child. An empty container is skipped.
        binding.flMenuContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            binding.flMenuContainer.getChildAt(0)?.let { animateMenuHeightTo(it.height) }
        }
    }

    /**
     * force is ignored. Every back request, including the back arrow and the down arrow, becomes
     * requestExit, and leaving happens later through super.safeOnBackPressed from the exitConfirm
     * or error handlers.
     */
    override fun safeOnBackPressed(force: Boolean) {
        viewModel.actionHandler.requestExit()
    }

    /**
     * Disables the accelerometer and compass and asks for 4 multisample anti-aliasing samples.
     */
    override fun getConfig(): AndroidApplicationConfiguration {
        val config = AndroidApplicationConfiguration()
        config.useAccelerometer = false
        config.useCompass = false
        config.numSamples = 4
        return config
    }

    override fun exit() {

    }

    /**
     * A negative translation moves the toolbar up. For example, a 600 px menu child gives
     * translationY -600, reached over 250 ms with a decelerating curve; starting again replaces
     * the running animation.
     */
    private fun animateMenuHeightTo(height: Int) {
        binding.flBottomToolbar.animate()
            .translationY(-height.toFloat())
            .setInterpolator(DecelerateInterpolator())
            .setDuration(250)
            .start()
    }

    /**
     * Skips if the direction menu is already showing. The down arrow is hidden only for this menu.
     */
    private fun showMainMenu() {
        if (currentMenuFragment is ClothingDirectionFragment) return
        showMenuFragment(
            ClothingDirectionFragment(),
            DisplayUtils.dpToPx(352)
        )
        binding.ivDown.visibility = View.GONE
    }

    /**
     * Has no same-type check, so each Save state commits a fresh color picker.
     */
    private fun showPaletteMenu() {
        showMenuFragment(
            ColorPickerFragment(),
            DisplayUtils.dpToPx(476)
        )
        binding.ivDown.visibility = View.VISIBLE
    }

    private fun showStickerSelectMenu() {
        if (currentMenuFragment is StickerMenuFragment) return
        showMenuFragment(
            StickerMenuFragment(),
            DisplayUtils.dpToPx(684)
        )
        binding.ivDown.visibility = View.VISIBLE
    }

    /**
     * isInCreate is the Toggle event's enabled flag and is passed to the new fragment. The check
     * stops a second Toggle from rebuilding an edit menu that is already open.
     */
    private fun showStickerEditMenu(isInCreate: Boolean) {
        if (currentMenuFragment is StickerEditMenuFragment) return
        showMenuFragment(
            StickerEditMenuFragment.newInstance(isInCreate),
            DisplayUtils.dpToPx(180)
        )
        binding.ivDown.visibility = View.VISIBLE
    }

    /**
     * Records the fragment before committing, then replaces the container contents using the
     * fragment's class name as its tag, animating new menus in from the bottom.
     */
    private fun showMenuFragment(fragment: Fragment, menuHeightDp: Int) {
        currentMenuFragment = fragment
        getSafelyFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.window_bottom_in, R.anim.window_bottom_out)
            .replace(R.id.fl_menu_container, fragment, fragment.javaClass.name)
            .commit()
    }

    /**
     * Added above the whole content view rather than inside the menu container, so it covers the
     * editor and slides in from the right.
     */
    private fun showPublishFragment() {
        if (publishFragment != null) return
        val fragment = ClothingPublishFragment().also { publishFragment = it }
        getSafelyFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_from_right, 0)
            .add(android.R.id.content, fragment, ClothingPublishFragment::class.java.name)
            .commit()
    }

    private fun closePublishFragment() {
        // Falls back to a tag lookup when the field is null, for example after the activity is
        // recreated. It returns if neither source finds the fragment.
        val fragment = publishFragment ?: getSafelyFragmentManager().findFragmentByTag(ClothingPublishFragment::class.java.name) ?: return
        // Cleared before removal so the next showPublishFragment can add a new fragment.
        publishFragment = null
        getSafelyFragmentManager()
            .beginTransaction()
            .setCustomAnimations(0, R.anim.slide_out_to_right)
            .remove(fragment)
            .commit()
    }

    companion object {

        /**
         * Puts both package ids into the intent extras. requestCode 0 starts the activity without
         * expecting a result, and any other value, including the default 1005, uses
         * startActivityForResult.
         */
        fun start(contextProxy: ContextProxy, bodyPackageId: String, partPackageId: String, requestCode: Int = 1005) {
            val intent = Intent(contextProxy.getContext(), SpineClothingEditorActivity::class.java)
            intent.putExtra("EXTRA_BODY_PKG_ID", bodyPackageId)
            intent.putExtra("EXTRA_PART_PKG_ID", partPackageId)
            if (requestCode == 0) {
                contextProxy.startActivity(intent)
            } else {
                contextProxy.startActivityForResult(intent, requestCode)
            }
        }
    }

}
