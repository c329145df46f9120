/*
 * Shows a non-cancelable dialog with a suit's details, built from arguments that the companion
 * show method packs and that onViewCreated reads back before any view is filled. It runs in one of
 * two modes: import mode when opened for a reason and the suit is not owned, and share mode
 * otherwise. The mode decides which view group is visible and which spine editor provider call
 * runs on open. Click handlers pass the suit id to that provider and to the input of a view model
 * shared with the parent fragment, and the closing ones dismiss with state loss allowed.
 */
package cn.sydelia.android.character.editor.spine.dialog

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels

import app.util.ResourceUtils

import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.UserSuitDetailInfo
import cn.sydelia.android.character.editor.spine.menu.SpineEditMenuViewModel
import app.provider.ProviderRegistry

import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.image.StateImageView
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.ToastUtils

import dimen.px

/**
 * Must be shown as a child of a fragment, because the view model is looked up through
 * requireParentFragment, which throws otherwise.
 */
class SuitImportDetailDialog: LoadingFragment() {

    companion object {
        /**
         * Packs the three values into arguments under fixed keys that readArguments reads back, so
         * they survive re-creation; the tag is the class name.
         */
        fun show(fm: FragmentManager, suitInfo: UserSuitDetailInfo, forReason: Boolean, resourceThumb: String?): SuitImportDetailDialog {
            val dialog = SuitImportDetailDialog()
            dialog.arguments = bundleOf(
                "for_reason" to forReason,
                "suit_info" to suitInfo,
                "resource_thumb" to resourceThumb
            )
            dialog.show(fm, SuitImportDetailDialog::class.java.name)
            return dialog
        }
    }

    /**
     * Filled only by readArguments, so until onViewCreated runs they hold these defaults and
     * isForImport returns false.
     */
    var forReason: Boolean = false
    var suitInfo: UserSuitDetailInfo? = null
    var resourceThumb: String? = null

    // Shares the menu view model of the parent fragment
    private val spineEditMenuViewModel: SpineEditMenuViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    fun getViewModel() = spineEditMenuViewModel

    /**
     * Needs forReason true and isOwned not true; a null isOwned counts as not owned, so forReason
     * true with null gives true, while forReason false always gives false.
     */
    fun isForImport(): Boolean {
        return forReason && suitInfo?.isOwned != true
    }

    private fun readArguments() {
        // A missing bundle falls back to false, and getBoolean also returns false for a missing
        // key.
        forReason = arguments?.getBoolean("for_reason") ?: false
        suitInfo = arguments?.getParcelable("suit_info")
        resourceThumb = arguments?.getString("resource_thumb")
    }

    private fun copyShareCode() {
        // The provider's removePart gets the suit id before the copy, even when shareCode is null.
        ProviderRegistry.requireSpineEditor().removePart(suitInfo?.suitId)
        val clipboard = (requireContext().getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", suitInfo?.shareCode)
        clipboard.setPrimaryClip(clipData)
        // The success toast shows after every copy, without checking shareCode.
        ToastUtils.show(R.string.spine_suit_share_code_copy_success)
    }

    private fun updatePartStatus() {
        // direction is a comma-separated list where code 1 marks front, 2 side and 3 back; for
        // example "1,3" gives check icons on front and back and the no icon on side. Items must
        // match exactly, so " 3" with a space matches nothing.
        if (suitInfo?.direction != null) {
            val frontDirection = mutableSetOf("1")
            val sideDirection = mutableSetOf("2")
            val backDirection = mutableSetOf("3")
            val directionGroup = suitInfo?.direction?.split(",")?.toHashSet()
            val showFront = directionGroup?.any {
                frontDirection.contains(it)
            } ?: false
            val showSide = directionGroup?.any {
                sideDirection.contains(it)
            } ?: false
            val showBack = directionGroup?.any {
                backDirection.contains(it)
            } ?: false
            requireView().findViewById<android.widget.ImageView>(R.id.iv_front_status).setImageResource(if (showFront) R.drawable.icon_dagou_24 else R.drawable.icon_no_24)
            requireView().findViewById<android.widget.ImageView>(R.id.iv_side_status).setImageResource(if (showSide) R.drawable.icon_dagou_24 else R.drawable.icon_no_24)
            requireView().findViewById<android.widget.ImageView>(R.id.iv_back_status).setImageResource(if (showBack) R.drawable.icon_dagou_24 else R.drawable.icon_no_24)
        } else {
            requireView().findViewById<android.widget.ImageView>(R.id.iv_front_status).setImageResource(R.drawable.icon_no_24)
            requireView().findViewById<android.widget.ImageView>(R.id.iv_side_status).setImageResource(R.drawable.icon_no_24)
            requireView().findViewById<android.widget.ImageView>(R.id.iv_back_status).setImageResource(R.drawable.icon_no_24)
        }
    }

    private fun buildPartsDetailText(): SpannableStringBuilder {
        // A missing packageNum shows as 0.
        val num = suitInfo?.packageNum ?: 0
        val text = getString(R.string.spine_suit_parts_detail, num)
        val numText = num.toString()
        // indexOf finds the first run of those digits, so if the template's fixed text holds the
        // same digits earlier, that earlier run is colored; with no match the text stays plain.
        val textIndex = text.indexOf(numText)
        val spanText = SpannableStringBuilder(text)
        if (textIndex > -1) {
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the number take the color
            // too.
            spanText.setSpan(
                ForegroundColorSpan(
                    ResourceUtils.getColor(R.color.color_333333)
                ),
                textIndex,
                textIndex + numText.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return spanText
    }

    private fun initView() {
        // Back press and outside taps do not close it; the close, go back and remove handlers
        // dismiss it, while import and share leave it open.
        setCancelable(false)
        val imageUrl = ImageUrlProvider.DEFAULT
        // Sets the background to a fixed 600 by 891 through the px extension, changing the
        // existing layout params object in place.
        val bgLayoutParams = requireView().findViewById<View>(R.id.v_bg).layoutParams
        bgLayoutParams.height = 891.px
        bgLayoutParams.width = 600.px
        requireView().findViewById<Group>(R.id.group_import).isVisible = isForImport()
        requireView().findViewById<Group>(R.id.group_share).isVisible = !isForImport()
        // The source row shows only for a non-empty thumb, whose square thumbnail is sized by
        // cm_px_90 and built from the thumb's full path.
        requireView().findViewById<ConstraintLayout>(R.id.cl_resource_from).isVisible = !resourceThumb.isNullOrEmpty()
        if (!resourceThumb.isNullOrEmpty()) {
            val resourceThumbSize = ResourceUtils.getDimensionPixelOffset(R.dimen.cm_px_90)
            val fullPath = imageUrl.getFullPath(resourceThumb)
            requireView().findViewById<SimpleImageView>(R.id.iv_resource).setImageURI(imageUrl.getThumbnailPath(fullPath, resourceThumbSize, resourceThumbSize))
        }

        requireView().findViewById<TextView>(R.id.tv_name).text = suitInfo?.suitName
        requireView().findViewById<TextView>(R.id.tv_desc).text = buildPartsDetailText()
        requireView().findViewById<TextView>(R.id.tv_user_name).text = suitInfo?.userName
        requireView().findViewById<SimpleImageView>(R.id.iv_img).setImageURI(imageUrl.getThumbnailUri(suitInfo?.suitImage, 256.px, 520.px))
        requireView().findViewById<TextView>(R.id.tv_share_code).text = suitInfo?.shareCode
        requireView().findViewById<SimpleImageView>(R.id.iv_usr).setImageURI(imageUrl.getThumbnailUri(suitInfo?.userAvatar, 34.px, 34.px))
        // Tapping either the code text or the copy icon copies the share code.
        requireView().findViewById<TextView>(R.id.tv_share_code).setOnClickListener(::onShareCodeClick)
        requireView().findViewById<StateImageView>(R.id.iv_copy).setOnClickListener(::onCopyClick)
        requireView().findViewById<View>(R.id.v_remove_bg).setOnClickListener(::onRemoveClick)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(::onCloseClick)
        requireView().findViewById<ImageView>(R.id.iv_go_back).setOnClickListener(::onGoBackClick)
        requireView().findViewById<TextView>(R.id.tv_import).setOnClickListener(::onImportClick)
        requireView().findViewById<View>(R.id.v_share_bg).setOnClickListener(::onShareBgClick)
        // Icons depend only on suitInfo.direction and are set once here, not refreshed later.
        updatePartStatus()
    }

    private fun onShareCodeClick(view: View) {
        copyShareCode()
    }

    private fun onCopyClick(view: View) {
        copyShareCode()
    }

    /**
     * Calls the provider's showMessage first, then asks for confirmation; the positive button
     * carries the "no" text and only closes the prompt, while the negative button carries "yes".
     */
    private fun onRemoveClick(view: View) {
        val spineProvider = ProviderRegistry.requireSpineEditor()
        spineProvider.showMessage(suitInfo?.suitId)
        CMMessageDialog.Builder(requireContext())
            .setMessage(R.string.spine_suit_remove_tip)
            .setPositiveButton(R.string.spine_suit_remove_no) { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton(R.string.spine_suit_remove_yes) { dialog, _ ->
                dialog.dismiss()
                // A null suit id is sent as an empty string, and this dialog closes after the
                // removal request.
                getViewModel().input.removeSuit(suitInfo?.suitId?: "")
                dismissAllowingStateLoss()
            }.show()
    }

    private fun onCloseClick(view: View) {
        // Only an owned suit opened for a reason also sends goBack before closing; every other
        // case just closes.
        if (!forReason) {
            dismissAllowingStateLoss()
        } else if (suitInfo?.isOwned == true) {
            getViewModel().input.goBack()
            dismissAllowingStateLoss()
        } else {
            dismissAllowingStateLoss()
        }
    }

    private fun onGoBackClick(view: View) {
        getViewModel().input.goBack()
        dismissAllowingStateLoss()
    }

    /**
     * Leaves the dialog open; a null suit id goes to importSuit as an empty string.
     */
    private fun onImportClick(view: View) {
        val spineProvider = ProviderRegistry.requireSpineEditor()
        spineProvider.setTitle(suitInfo?.suitId)
        getViewModel().input.importSuit(suitInfo?.suitId ?: "")
    }

    private fun onShareBgClick(view: View) {
        val spineProvider = ProviderRegistry.requireSpineEditor()
        spineProvider.setShareCode(suitInfo?.suitId)
        // Nothing is shared when suitInfo is null, though setShareCode above has already run.
        suitInfo?.let {
            getViewModel().input.shareSuit(it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Clearing the decor padding and making the window background transparent lets the
        // layout's own background fill the window.
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_spine_suit_import_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read before initView, since the mode, texts and images all come from
        // the fields it fills.
        readArguments()
        initView()
        // Import mode calls showTitle and share mode calls showPartName, each with the suit id.
        if (isForImport()) {
            val spineProvider = ProviderRegistry.requireSpineEditor()
            spineProvider.showTitle(suitInfo?.suitId)
        } else {
            val spineProvider = ProviderRegistry.requireSpineEditor()
            spineProvider.showPartName(suitInfo?.suitId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
