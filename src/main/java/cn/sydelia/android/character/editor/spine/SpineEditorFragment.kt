/*
 * Hosts a libGDX character screen inside an Android fragment and connects it to activity-scoped
 * view models through RxJava streams. The streams are subscribed in onViewCreated and bound to the
 * view lifecycle. Work on the screen is switched onto gameHost.dispatcher, and view, dialog and
 * activity work is switched onto the main thread. The subscriptions also drive the loading
 * indicators and swap menu fragments in one container, with a setting menu that can be stacked on
 * top and closed. They finish the activity with a result once the character is saved or the user
 * exits. Back presses pass first to the visible child fragments and are otherwise always consumed
 * here.
 */
package cn.sydelia.android.character.editor.spine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import errors.BillingErrorMessages
import app.character.spdiy.Checkable
import app.provider.ProviderRegistry
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spdiy.data.NewUserGuideAward
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.dialog.SpineResourceDetailDialog
import cn.sydelia.android.character.editor.spine.menu.SpineCharacterEditMenuFragment
import cn.sydelia.android.character.editor.spine.menu.SpinePartViewModel
import cn.sydelia.android.character.editor.spine.menu.action.ActionMenuFragment
import cn.sydelia.android.character.editor.spine.menu.setting.CharacterSettingFragment
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.graphics.Color
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.gdx.GameHost
import com.evneren.lib.gdx.backends.android.GuguAndroidFragmentApplication
import feedback.ToastEvent
import com.badlogic.gdx.Game
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Acts as the game provider for the hosting fragment application: getGame supplies gameHost and
 * getConfig supplies its configuration. Checkable.isValid goes through the same back-press
 * handling as interceptBackPressed.
 */
class SpineEditorFragment : LazyFragment(), GuguAndroidFragmentApplication.GameProvider,
    Checkable {

    /**
     * Scoped to the activity, so other fragments in the same activity that use activityViewModels
     * share this instance.
     */
    private val menuViewModel by activityViewModels<SpinePartViewModel>()

    /**
     * The factory is built from the shared menu view model, this fragment and the activity's
     * intent extras. It is only created on first access, which happens in onViewCreated or later.
     */
    private val editViewModel by activityViewModels<SpineCharacterEditViewModel> {
        val bundle = activity?.intent?.extras
        SpineCharacterEditViewModel.Factory(menuViewModel, this, bundle)
    }

    /**
     * Returned from getGame. Its dispatcher is the thread that every call on screen below is moved
     * onto.
     */
    private val gameHost = GameHost()

    /**
     * Created with the fragment and handed to gameHost on the dispatcher thread in onViewCreated.
     */
    private val screen = SpineCharacterScreen()

    /**
     * Non-null only while the setting menu is added on top of the current menu. showMenu and
     * showSettingMenu use it as an open/closed flag.
     */
    private var settingFragment: CharacterSettingFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.spdiy_fragment_edit_spine_character, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //初始化 Libgdx 屏幕
        Observable.just(screen)
            .observeOn(gameHost.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext { screen ->
                gameHost.setClearColor(Color(0xeaf3fdff.toInt()))
                // The screen is installed before its click action is set. As a result, taps on the
                // canvas clear the menu preview from the first frame.
                gameHost.setScreen(screen)
                // menuCallback is read once here, and the lambda captures that reference rather
                // than looking it up on each click.
                val menuCallback = editViewModel.menuCallback
                screen.setClickAction { menuCallback.clearPreview() }
            }.subscribe()

        //重新分配角色画布位置
        editViewModel.streams.observeNeedPayNumber()
            .observeOn(gameHost.dispatcher)
            .map { screen.getCharacterHeight() }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { height ->
                editViewModel.menuCallback.setScale(height)
            }.subscribe()

        editViewModel.streams.observeCharacterChange()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext{
                // The emitted item gets the attribute from the launching intent before the detail
                // dialog opens in "edit" mode. A missing extra passes null.
                it.setAttribute(requireActivity().intent?.getStringExtra("extra_character_attribute"))
                SpineResourceDetailDialog.show(getSafeFragmentManager(), it,"edit")
            }.subscribe()

        //角色加载进度
        screen.statusObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { event ->
                when (event) {
                    is SpineCharacterScreen.DataLoadStatus.LoadError -> {
                        // Each load status maps to a snapshot event and a loading-indicator state:
                        // an error gives Error with an empty message, a start gives Empty, and a
                        // success gives Dismissed.
                        editViewModel.menuCallback.bindSnapshot(ToastEvent.Error(""))
                        setLoadingVisible(false)
                    }
                    is SpineCharacterScreen.DataLoadStatus.LoadStart -> {
                        editViewModel.menuCallback.bindSnapshot(ToastEvent.Empty)
                        setLoadingVisible(true)
                    }
                    is SpineCharacterScreen.DataLoadStatus.LoadSuccess -> {
                        editViewModel.menuCallback.bindSnapshot(ToastEvent.Dismissed)
                        setLoadingVisible(false)
                    }
                }
            }
            .subscribe()

        //选中素材，更新时长
        screen.selectionObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { (slot, duration) ->
                editViewModel.menuCallback.setDuration(slot, duration)
            }.subscribe()

        //初始化 Character
        editViewModel.editModel.getInitState()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { state ->
                when (state) {
                    SpineCharacterEditor.InitState.Idle -> {
                        // While the editor is Idle, a blocking loading dialog is shown with an
                        // empty message. Ready or Failed dismisses it.
                        showLoadingDialog("", false, false)
                    }
                    is SpineCharacterEditor.InitState.Ready -> {
                        dismissLoadingDialog()
                        // The loaded data is moved back onto the game thread before it reaches the
                        // screen. If the data has no character, the screen is left unchanged.
                        Observable.just(state.data)
                            .observeOn(gameHost.dispatcher)
                            .compose(bindToLifecycle())
                            .doOnNext {
                                it.character?.let { character ->
                                    screen.setCharacterData(character)
                                }
                            }.subscribe()

                        // This is optional. The menu highlights a part only when the launching
                        // intent carries a "select_part_info" parcelable.
                        val partInfo = requireActivity().intent
                            ?.getParcelableExtra<SpineCharacterPartResInfo>("select_part_info")

                        partInfo?.let { title ->
                            editViewModel.menuCallback.highlightPart(title)
                        }
                    }
                    is SpineCharacterEditor.InitState.Failed -> {
                        // A failed initialization only shows a toast and closes the dialog. The
                        // fragment stays open with no character set.
                        ToastUtils.show(BillingErrorMessages.messageOf(state.e))
                        dismissLoadingDialog()
                    }
                }
            }
            .subscribe()

        //接收加载状态
        editViewModel.streams.observeBusy()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The same blocking dialog as the Idle state is toggled by the busy flag.
                if (it) {
                    showLoadingDialog("", false, false)
                } else {
                    dismissLoadingDialog()
                }
            }.subscribe()

        //更新画布区域，并让加载进度居中
        editViewModel.streams.observeBounds()
            .observeOn(gameHost.dispatcher)
            .doOnNext { rect ->
                screen.setBounds(rect)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { rect ->
                val pb = requireView().findViewById<ProgressBar>(R.id.pb_loading)
                // This centers the progress bar on the canvas rect. For example, if the rect runs
                // from 100 to 500, its center is 300; with a bar 40 high, translationY is 300 − 20
                // = 280.
                pb.translationY = rect.exactCenterY() - pb.height / 2
            }
            .subscribe()

        //切换编辑菜单
        editViewModel.streams.observePage()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { payState ->
                when (payState) {
                    // Each BalanceState value selects a menu. Sufficient opens the action menu,
                    // CoinsShortage opens the setting overlay, and GemsShortage opens the part
                    // edit menu.
                    BalanceState.Sufficient -> {
                        showMenu(ActionMenuFragment.newInstance())
                    }
                    BalanceState.CoinsShortage -> {
                        showSettingMenu()
                    }
                    BalanceState.GemsShortage -> {
                        showMenu(SpineCharacterEditMenuFragment.create())
                    }
                }
            }.subscribe()

        //处理结果，返回角色 id 并关闭页面
        editViewModel.streams.observeSaveResult()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { purchaseResult ->
                when (purchaseResult) {
                    is PurchaseResult.Failure -> {
                        ToastUtils.show(BillingErrorMessages.messageOf(purchaseResult.e))
                    }
                    is PurchaseResult.Success -> {
                        // Shows the editor's confirm dialog with the edit mode, the attribute name
                        // and two optional launch extras, before the result is set.
                        val editor = ProviderRegistry.requireSpineEditor()
                        editor.showConfirmDialog(isEditMode(), editViewModel.editModel.characterAttribute.name, activity?.intent?.getStringExtra("extra_from_intent"), activity?.intent?.getStringExtra("EXTRA_IMPORT_SUIT_ID"))
                        val award = purchaseResult.result.award
                        val id = purchaseResult.result.characterId
                        val intent = Intent().apply {
                            putExtra(
                                "extra_character_id",
                                id
                            )
                            // "extra_mode" is 3 when isEditMode() is true, and 2 otherwise.
                            putExtra(
                                "extra_mode",
                                if (isEditMode()) 3 else 2
                            )
                        }
                        // The result is set before any finish call, so it is delivered whichever
                        // path below closes the activity.
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        val needGoToCharacterPage = requireActivity().intent?.getBooleanExtra(
                            "need_goto_character_page",
                            false
                        ) ?: false
                        // If an award is present, closing is left to the new-user guide's
                        // completion callback. Otherwise the activity finishes right away and the
                        // gallery opens, with bindMenu called first when
                        // "need_goto_character_page" is true.
                        if (award != null) {
                            showNewUserGuide(award)
                        } else {
                            if (needGoToCharacterPage) {
                                ProviderRegistry.requireSpineEditor().bindMenu(createContextProxy())
                            }
                            requireActivity().finish()
                            ProviderRegistry.requireSpineEditor().openGallery(requireContext())
                        }
                    }
                }
            }.subscribe()

        //画布缩放状态
        editViewModel.streams.observeEnabled()
            .observeOn(gameHost.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext { doZoom ->
                screen.setZoomed(doZoom)
            }.subscribe()

        //退出编辑
        editViewModel.streams.observeClear()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Closes without asking. The stream handled next shows a confirmation dialog
                // first.
                requireActivity().finish()
            }.subscribe()

        editViewModel.streams.observeLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Confirming clears the palette and then finishes. Cancelling only dismisses the
                // dialog.
                CMMessageDialog.Builder(requireContext())
                    .setTitle(getString(R.string.spdiy_edit_spine_exit_dialog_title))
                    .setMessage(getString(R.string.spdiy_edit_spine_exit_dialog_msg))
                    .setPositiveButton(R.string.spine_character_edit_recover_dialog_yes) { dialog, _ ->
                        dialog.dismiss()
                        // Called before finish, so the palette is cleared while the activity still
                        // exists.
                        editViewModel.menuCallback.clearPalette()
                        requireActivity().finish()
                    }
                    .setNegativeButton(R.string.spine_character_edit_recover_dialog_no) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }.subscribe()

        //接收异常
        editViewModel.streams.observeError()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { e ->
                ToastUtils.show(BillingErrorMessages.messageOf(e))
            }.subscribe()

        //接收加载状态
        editViewModel.streams.observeSaving()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // This drives the inline mask and progress bar, not the blocking dialog used by
                // the busy stream.
                setLoadingVisible(it)
            }.subscribe()

        //更新画布活动状态
        editViewModel.streams.observeEditable()
            .observeOn(gameHost.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext { active ->
                screen.setActive(active)
                // Visibility follows the active flag. When the flag is false, startCharacter is
                // also called after the character is hidden.
                screen.setCharacterVisible(active)
                if (!active) {
                    screen.startCharacter()
                }
            }.subscribe()

        //结束动画
        editViewModel.streams.observePageFinish()
            .observeOn(gameHost.dispatcher)
            .compose(bindToLifecycle())
            .doOnNext {
                // Runs on the game thread, like every other call on screen.
                screen.stopCharacter()
            }.subscribe()

        //未传入动作事件时
        val actionEvent = requireActivity().intent?.getStringExtra("EXTRA_ACTION_EVENT")
        // An absent or empty "EXTRA_ACTION_EVENT" extra opens the color picker. Any other value
        // skips it.
        if (actionEvent.isNullOrEmpty()) {
            editViewModel.menuCallback.showColorPicker()
        }

        //返回保存的角色
        editViewModel.streams.observeCharacter()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { character ->
                val intent = Intent().apply {
                    // This path returns the whole character under "character", unlike the save
                    // result above, which returns only "extra_character_id".
                    putExtra("character", character)
                }
                // The result is set, the activity is finished and then the gallery is opened, in
                // that order.
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
                ProviderRegistry.requireSpineEditor().openGallery(requireContext())
            }
            .subscribe()
    }

    override fun onDestroyView() {
        // Cancels any fade started by setLoadingVisible while the view can still be looked up.
        view?.findViewById<ProgressBar>(R.id.pb_loading)?.animate()?.cancel()
        super.onDestroyView()
    }

    /**
     * Turns off the accelerometer and compass, and asks for 4 samples per pixel for multisampling.
     */
    override fun getConfig(): AndroidApplicationConfiguration {
        return AndroidApplicationConfiguration()
            .apply {
                useAccelerometer = false
                useCompass = false
                numSamples = 4
            }
    }

    override fun getGame(): Game {
        return gameHost
    }

    /**
     * Goes through the full back-press handling, so calling isValid has the same side effects as a
     * back press.
     */
    override fun isValid(): Boolean {
        return interceptBackPressed()
    }

    /**
     * Checks child fragments in the order the fragment manager lists them, and stops at the first
     * visible LazyFragment that consumes the event. If none does, the preview is refreshed and
     * saving is enabled. Both paths return true.
     */
    override fun interceptBackPressed(): Boolean {
        getSafeFragmentManager().fragments.forEach {
            if (it.isVisible && it is LazyFragment && it.interceptBackPressed()) {
                return true
            }
        }
        editViewModel.menuCallback.refreshPreview()
        ProviderRegistry.requireSpineEditor().enableSave()
        return true
    }

    /**
     * Each time the fragment becomes visible, the editor's interactive flag is set again from the
     * edit state.
     */
    override fun onVisible() {
        super.onVisible()
        ProviderRegistry.requireSpineEditor().setInteractive(isEditMode())
    }

    private fun setLoadingVisible(show: Boolean) {
        // Showing makes the mask and bar visible, then fades the bar to full opacity over 200 ms
        // after a 100 ms delay.
        if (show) {
            view?.findViewById<View>(R.id.v_loading_mask)?.visibility = View.VISIBLE
            view?.findViewById<ProgressBar>(R.id.pb_loading)?.visibility = View.VISIBLE
            view?.findViewById<ProgressBar>(R.id.pb_loading)?.animate()?.apply {
                alpha(1f)
                duration = 200
                startDelay = 100
                start()
            }
        } else {
            // Hiding cancels any pending fade and resets alpha to 0, so the next show fades in
            // from transparent again.
            view?.findViewById<ProgressBar>(R.id.pb_loading)?.animate()?.cancel()
            view?.findViewById<ProgressBar>(R.id.pb_loading)?.visibility = View.GONE
            view?.findViewById<ProgressBar>(R.id.pb_loading)?.alpha = 0f
            view?.findViewById<View>(R.id.v_loading_mask)?.visibility = View.GONE
        }
    }

    private fun showMenu(fragment: Fragment) {
        // While the setting overlay is open, a page change only slides it out and clears the flag.
        // The requested menu is dropped, so the current menu stays in place.
        if (settingFragment != null) {
            getSafeFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.no_anim, R.anim.slide_out_to_right)
                .remove(settingFragment!!)
                .commit()
            settingFragment = null
            return
        }

        // Calls redo and resets the canvas click action to clear the preview before the new menu
        // replaces the container's contents.
        editViewModel.menuCallback.redo()
        editViewModel.menuCallback.let {
            screen.setClickAction { it.clearPreview() }
        }

        // commitAllowingStateLoss lets the swap go through even after the state has been saved, at
        // the cost of not restoring it.
        getSafeFragmentManager()
            .beginTransaction()
            .replace(R.id.menu_fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    private fun showSettingMenu() {
        // Adds the overlay on top of the current menu without replacing it. Further calls do
        // nothing until showMenu removes it.
        when (settingFragment) {
            null -> {
                val fragment = CharacterSettingFragment.create()
                settingFragment = fragment
                getSafeFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_right, R.anim.no_anim)
                    .add(R.id.menu_fragment_container, fragment)
                    .commitAllowingStateLoss()
            }
            else -> return
        }
    }

    private fun showNewUserGuide(award: NewUserGuideAward) {
        // The guide is shown in the child fragment manager. Only its completion callback finishes
        // the activity and opens the gallery.
        ProviderRegistry.requireSpineEditor()
            .showNewUserGuide(childFragmentManager, award) {
                activity?.finish()
                ProviderRegistry.requireSpineEditor().openGallery(requireContext())
            }
    }

    /**
     * The edit state is compared with 3. The result sets "extra_mode", the confirm-dialog flag and
     * the editor's interactive flag.
     */
    private fun isEditMode() = editViewModel.editModel.getEditState() == 3

    companion object {
        /**
         * Exposed as a static factory for Java callers. It takes no arguments, so the fragment
         * reads all its input from the activity intent.
         */
        @JvmStatic
        fun create(): SpineEditorFragment {
            return SpineEditorFragment()
        }
    }

}
