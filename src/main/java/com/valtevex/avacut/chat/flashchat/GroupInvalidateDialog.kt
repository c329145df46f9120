/*
 * Shows a full-screen dialog with the chat_group_invalidate_tip text filled with a group name,
 * then decides where the user goes next. The close and background taps only dismiss it, and
 * onDismiss then finishes the host activity. The group list button clears finishOnDismiss first,
 * so it can open FlashChatGroupListDialog instead or finish the activity itself. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.valtevex.avacut.chat.flashchat

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.chat.binding.GroupInvalidateTipBinding
import com.valtevex.avacut.chat.R
import com.evneren.lib.app.base.LoadingFragment

internal class GroupInvalidateDialog : LoadingFragment() {
    companion object {
        /**
         * The name travels in the arguments bundle, so a re-created fragment still has it; the
         * fragment tag is the fixed string "javaClass".
         */
        fun show(fm: FragmentManager, groupName: String?) {
            val dialog = GroupInvalidateDialog().apply {
                arguments = bundleOf(
                    "group_name" to groupName
                )
            }
            dialog.show(fm, "javaClass")
        }
    }

    /**
     * Read lazily from the arguments and null when no name was passed.
     */
    private val groupName by lazy { arguments?.getString("group_name") }

    // Closes the host activity on dismiss unless the user moved on to the group list
    private var finishOnDismiss = true

    var binding: GroupInvalidateTipBinding? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Clears the padding and background and turns off dimming, so the layout fills the whole
        // screen and draws its own backdrop.
        dialog.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setBackgroundDrawableResource(R.color.transparent)
            setDimAmount(0f)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewBinding = GroupInvalidateTipBinding.inflate(inflater)
        binding = viewBinding
        return viewBinding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs on every dismissal, including the close and background taps, so those paths end the
     * activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (finishOnDismiss) {
            requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            closeButton.setOnClickListener(::onCloseClick)
            wholeBackgroundView.setOnClickListener(::onLaterClick)
            contentText.text = getString(R.string.chat_group_invalidate_tip, groupName)
            okButton.setOnClickListener(::onGroupListClick)
        }
    }

    private fun onCloseClick(ignore: View) {
        dismissAllowingStateLoss()
    }

    private fun onLaterClick(ignore: View) {
        dismissAllowingStateLoss()
    }

    private fun onGroupListClick(ignore: View) {
        // Cleared before dismissing, so onDismiss does not finish the activity underneath the list
        // dialog.
        finishOnDismiss = false
        dismissAllowingStateLoss()
        val fm = requireActivity().supportFragmentManager
        val instance = FlashChatManager
        // The forced list dialog opens only when FlashChatManager reports isCurrentUser and
        // hasJoinedGroups() is false. Otherwise the activity is finished here, since onDismiss no
        // longer does it.
        if (instance.isCurrentUser && !instance.hasJoinedGroups()) {
            FlashChatGroupListDialog.newInstance(fromLogin = false, fromForce = true).show(
                fm, "FlashChatGroupListDialogFragment"
            )
        } else {
            requireActivity().finish()
        }
    }
}
