/*
 * Shows a loading dialog with a looping animation and a close button that cannot be cancelled by
 * back press or outside touch. The window is made transparent with no padding. The animation
 * starts in onViewCreated and is stopped and replayed with onPause and onResume. The binding is
 * cleared in onDestroyView, so later calls through it do nothing. showDialog creates the fragment,
 * stores the callback and shows it under its class name as tag.
 */
package cn.sydelia.android.character.clothing.editor.picture

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.evneren.lib.app.base.LoadingFragment
import app.binding2.AiCutLoadingDialogBinding
import stateful.StatefulConfig

class PagDialogFragment : LoadingFragment() {

    private var binding: AiCutLoadingDialogBinding? = null
    /**
     * Held only in a field, so a fragment that the framework recreates has no callback, and a
     * close click then only dismisses it.
     */
    private var onUserClose: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = AiCutLoadingDialogBinding.inflate(inflater)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.pagLoading?.stop()
    }

    override fun onResume() {
        super.onResume()
        binding?.pagLoading?.play()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close button is the only way for the user to dismiss the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        binding?.btnClose?.setOnClickListener(::onCloseClick)
        binding?.pagLoading?.apply {
            setPath("assets://" + StatefulConfig.DEFAULT.message)
            setRepeatCount(-1)
            play()
        }
        // A close click runs the onUserClose callback first, then dismisses with state loss
        // allowed, so it still works after state has been saved.
        binding?.btnClose?.setOnClickListener(::onConfirmClick)

    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        onUserClose?.invoke()
        dismissAllowingStateLoss()
    }

    companion object {
        fun showDialog(fm: FragmentManager, onUserClose: () -> Unit): PagDialogFragment {
            val fragment = PagDialogFragment()
            fragment.onUserClose = onUserClose
            fragment.show(fm, PagDialogFragment::class.java.name)
            return fragment
        }
    }
}
