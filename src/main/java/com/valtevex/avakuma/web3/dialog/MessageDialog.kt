/*
 * Shows a title and an optional message, taken from the arguments, in a dialog with a transparent
 * window. The close icon and the OK button both dismiss it. show() packs the two strings into the
 * arguments, and lazy properties read them back. onCreateView must assign the lateinit binding
 * before onViewCreated fills the views and wires the clicks.
 */
package com.valtevex.avakuma.web3.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.FragmentManager
import app.wallet.binding.DialogNftTipBinding
import com.evneren.lib.app.base.LoadingFragment

// 信息通知弹框
// 有标题，没有内容时，隐藏内容区域，标题最高行数放宽到 100
class MessageDialog : LoadingFragment() {

    /**
     * Falls back to an empty string when the argument is missing, and so does message.
     */
    private val title by lazy { arguments?.getString(KEY_TITLE) ?: "" }

    private val message by lazy { arguments?.getString(KEY_MESSAGE) ?: "" }

    private lateinit var binding: DialogNftTipBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, and its root becomes the fragment's view.
        binding = DialogNftTipBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = title
        binding.tvContent.text = message
        // isGone set to true gives the scroll view GONE visibility, so the empty message area
        // takes no space.
        binding.scrollView.isGone = message.isEmpty()
        if (message.isEmpty()) {
            binding.tvTitle.maxLines = 100
        }
        binding.ivClose.setOnClickListener { onCloseClicked(it) }
        binding.tvOk.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClicked(view: View) {
        // Same as close. Allowing state loss avoids an exception on a click after the state is
        // saved.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_TITLE = "dialog_title"
        private const val KEY_MESSAGE = "dialog_message"

        /**
         * Because message defaults to "", show(fm, "Saved") gives the title-only layout.
         */
        fun show(fm: FragmentManager, title: String, message: String = "") {
            MessageDialog().apply {
                arguments = bundleOf(
                    KEY_TITLE to title,
                    KEY_MESSAGE to message
                )
            }.show(fm, MessageDialog::class.java.name)
        }
    }
}
