/*
 * Shows a dialog that previews one saved clothing work and offers delete, dress-up and rename
 * actions. The show function passes the work in as a Parcelable argument and stores a completion
 * callback. onViewCreated sets up the views and subscribes to four view-model status streams, then
 * requests the work's detail. Each button forwards to the view model. The matching status stream
 * then drives a loading dialog, toasts, the title text or navigation to the spine editor.
 */
package cn.sydelia.android.character.clothing.design.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import cn.sydelia.android.character.R
import cn.sydelia.android.character.clothing.design.data.ClothingWork
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.ToastUtils
import app.provider.ProviderRegistry
import app.spine.api.ClothingSpineInfo
import app.spine.api.ClothingWorkDetail
import app.binding2.ClothingDetailDialogBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import dimen.DimenUtils

/**
 * 服装作品详情预览弹窗, 可编辑包括改名删除等操作
 */
class ClothingWorkDialog : LoadingFragment() {

    /**
     * Assigned in onCreateView. It is nullable, so every view access goes through safe calls.
     */
    private var binding: ClothingDetailDialogBinding? = null
    private val viewModel by viewModels<ClothingDesignViewModel>()
    /**
     * Set only by show and not kept in the arguments bundle. onSaveState invokes it after it
     * dismisses this dialog.
     */
    private var onCompleted: (() -> Unit)? = null

    /**
     * Read lazily from the arguments on first use. It falls back to false when the arguments or
     * the key are missing.
     */
    private val hideButton: Boolean by lazy {
        arguments?.getBoolean(HIDE_BUTTON) ?: false
    }

    /**
     * Every use is null-safe, so a missing work gives an empty title and passes null ids on to the
     * view model.
     */
    private val clothingWork: ClothingWork? by lazy {
        arguments?.getParcelable(CLOTHING_WORK)
    }

    private fun initView() {
        // With the buttons hidden, the cover background is moved down by 237dp. This only happens
        // if its layout params are MarginLayoutParams.
        if (hideButton) {
            (binding?.ivCoverBg?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = DimenUtils.dp(237)
            }
        }

        binding?.btnDelete?.visibility = if (hideButton) View.GONE else View.VISIBLE
        binding?.btnDressUp?.visibility = if (hideButton) View.GONE else View.VISIBLE
        binding?.btnRename?.visibility = if (hideButton) View.GONE else View.VISIBLE

        binding?.tvTitle?.text = clothingWork?.name
        binding?.ivClose?.setOnClickListener(this::onCloseClick)
        // Loads an initial 320dp square thumbnail from the passed work's cover. bindPreview later
        // reloads the same view with the detail's cover.
        binding?.ivCover?.let {
            ImageLoader.with(it)
                    .setModel(
                            ImageUrlProvider.DEFAULT.getThumbnailUri(
                                    clothingWork?.cover, DimenUtils.dp(320), DimenUtils.dp(320)
                            )
                    )
                    .into(it)
        }
        binding?.btnDelete?.setOnClickListener(this::onDeleteClick)
        binding?.btnDressUp?.setOnClickListener(this::onDressUpClick)
        binding?.btnRename?.setOnClickListener(this::onRenameClick)
    }

    private fun bindViewModel() {
        // All four streams are observed on the main thread because their handlers touch views and
        // dialogs. bindToLifecycle ties each subscription to the fragment's lifecycle.
        viewModel.workDetailSubject
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(this::onPreviewUpdated)
                .subscribe()

        // The name-check stream is handled by onSaveState, the flow the delete confirmation
        // starts.
        viewModel.nameCheckStatus
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(this::onSaveState)
                .subscribe()

        // The save stream is handled by onRenameState, the flow the rename input starts.
        viewModel.saveStatus
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(this::onRenameState)
                .subscribe()

        viewModel.workStatus
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(this::onEditorState)
                .subscribe()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Click Event
    ///////////////////////////////////////////////////////////////////////////

    private fun onRenameClick(view: View) {
        // The operation is reported before the fast-click check, so taps that are then ignored are
        // still reported. nullToEmpty supplies a string when the id is null.
        ProviderRegistry.getSpineClothingEditor()?.onMasterpieceOperateClick(
                "rename", DisplayUtils.nullToEmpty(clothingWork?.id)
        )
        if (ClickUtils.isFastClick()) {
            return
        }

        // Opens a text input prefilled with the current name. The entered text goes to saveName,
        // and its result returns through saveStatus to onRenameState.
        InputTextDialog.show(childFragmentManager, clothingWork?.name, 30, 13) { it: String ->
            viewModel.saveName(clothingWork, it)
        }
    }

    private fun onDeleteClick(view: View) {
        ProviderRegistry.getSpineClothingEditor()?.onMasterpieceOperateClick(
                "delete", DisplayUtils.nullToEmpty(clothingWork?.id)
        )
        if (ClickUtils.isFastClick()) {
            return
        }
        // Only the positive button goes further; the negative one just closes the confirmation.
        CMMessageDialog.Builder(requireContext())
                .setMessage(R.string.clothing_delete_tip)
                .setNegativeButton(R.string.clothing_delete_no) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.clothing_delete_ok) { dialog, _ ->
                    dialog.dismiss()
                    // Passes the work id to checkName. Its status arrives in onSaveState, which
                    // can close this dialog and run onCompleted.
                    viewModel.checkName(clothingWork?.id)
                }
                .show()
    }

    private fun onDressUpClick(view: View) {
        ProviderRegistry.getSpineClothingEditor()?.onMasterpieceOperateClick(
                "dress_up", DisplayUtils.nullToEmpty(clothingWork?.id)
        )
        if (ClickUtils.isFastClick()) {
            return
        }
        // The loaded result comes back through workStatus to onEditorState, which may open the
        // editor.
        viewModel.loadWork(clothingWork)
    }

    private fun onCloseClick(view: View) {
        // Using dismissAllowingStateLoss lets the close button work even after the fragment's
        // state has been saved.
        dismissAllowingStateLoss()
    }

    private fun onPreviewUpdated(detail: ClothingWorkDetail) {
        bindPreview(detail)
    }

    private fun onSaveState(status: PageRequestStatus) {
        // Idle shows the loading dialog. Loading hides it, dismisses this dialog and then calls
        // onCompleted. Failure hides it and toasts the error description.
        if (status is PageRequestStatus.Idle) {
            showLoadingDialog()
        } else if (status is PageRequestStatus.Loading) {
            dismissLoadingDialog()
            dismissAllowingStateLoss()
            onCompleted?.invoke()
        } else if (status is PageRequestStatus.Failure) {
            dismissLoadingDialog()
            ToastUtils.show(ThrowableUtils.getErrorDescription(status.error))
        }
    }

    private fun onRenameState(status: PageRequestStatus) {
        if (status is PageRequestStatus.Idle) {
            showLoadingDialog()
        } else if (status is PageRequestStatus.Loading) {
            dismissLoadingDialog()
            // The title is reread from clothingWork, so it shows whatever name that object holds
            // when this status arrives.
            binding?.tvTitle?.text = clothingWork?.name
        } else if (status is PageRequestStatus.Failure) {
            dismissLoadingDialog()
            ToastUtils.show(ThrowableUtils.getErrorDescription(status.error))
        }
    }

    private fun onEditorState(status: PageRequestStatus) {
        if (status is PageRequestStatus.Idle) {
            showLoadingDialog()
        } else if (status is PageRequestStatus.Loading) {
            dismissLoadingDialog()
            // If the value is not a ClothingSpineInfo, the method returns with the loading dialog
            // already hidden, and no editor opens.
            val info = status.value as? ClothingSpineInfo ?: return
            // Opens the editor with the loaded part info and template, using createContextProxy as
            // the context. The remaining arguments are fixed values.
            EditSpineCharacterActivity.startWithPart(
                    createContextProxy(), false, info.partInfo, info.template, 0, false, "new"
            )
        } else if (status is PageRequestStatus.Failure) {
            dismissLoadingDialog()
            ToastUtils.show(ThrowableUtils.getErrorDescription(status.error))
        }
    }

    private fun bindPreview(detail: ClothingWorkDetail) {
        binding?.tvNickName?.text = detail.nickName
        // The avatar is a 70dp square thumbnail set directly on the view with setImageURI, not
        // through ImageLoader.
        binding?.ivAvatar?.setImageURI(
                ImageUrlProvider.DEFAULT.getThumbnailUri(
                        detail.avatar, DimenUtils.dp(70), DimenUtils.dp(70)
                )
        )
        binding?.ivCover?.let {
            ImageLoader.with(it)
                    .setModel(
                            ImageUrlProvider.DEFAULT.getThumbnailUri(
                                    detail.cover, DimenUtils.dp(320), DimenUtils.dp(320)
                            )
                    )
                    .into(it)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Override
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Zero padding and a transparent background leave only the inflated layout visible inside
        // the window.
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(0))
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent. The returned root becomes this fragment's view.
        binding = ClothingDetailDialogBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        bindViewModel()
        // Called after bindViewModel, so the detail stream is already subscribed when the request
        // starts.
        viewModel.loadDetail(clothingWork?.id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val HIDE_BUTTON = "hide_button"
        const val CLOTHING_WORK = "clothing_work_info"

        fun show(
                fm: FragmentManager,
                clothingInfo: ClothingWork,
                hideButton: Boolean = false,
                onCompleted: (() -> Unit)? = null
        ) {
            val dialog = ClothingWorkDialog()
            // These two keys are what the lazy hideButton and clothingWork properties read back,
            // so ClothingWork must be Parcelable.
            dialog.arguments = bundleOf(
                    HIDE_BUTTON to hideButton,
                    CLOTHING_WORK to clothingInfo
            )
            dialog.onCompleted = onCompleted
            // The class name serves as the fragment tag for this dialog.
            dialog.show(fm, ClothingWorkDialog::class.java.name)
        }

    }

}
