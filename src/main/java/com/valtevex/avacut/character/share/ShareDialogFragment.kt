/*
 * Shows a dialog with a close button and three share-type buttons, and forwards a tap on any of
 * the three to a Listener before dismissing itself. onAttach looks up the listener, preferring a
 * parent fragment over the host context, and onDetach drops it. onViewCreated wires the buttons
 * once the binding exists, and show adds a fresh instance tagged with the class name.
 */
package com.valtevex.avacut.character.share

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.character.binding.ShareTypeSelectBinding
import com.evneren.lib.app.base.LoadingFragment

class ShareDialogFragment : LoadingFragment() {
    private var binding: ShareTypeSelectBinding? = null
    /**
     * Null when neither the parent fragment nor the host implements Listener. In that case the
     * action buttons only dismiss the dialog.
     */
    private var listener: Listener? = null
    fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * The listener is notified before dismissal. The state-loss variant of dismiss does not throw
     * when the host has already saved its state.
     */
    fun onFirstActionClicked(view: View) {
        listener?.onFirstAction()
        dismissAllowingStateLoss()
    }

    fun onSecondActionClicked(view: View) {
        listener?.onSecondAction()
        dismissAllowingStateLoss()
    }

    fun onThirdActionClicked(view: View) {
        listener?.onThirdAction()
        dismissAllowingStateLoss()
    }

    /**
     * Maps the gif button to the first action, image to the second and video to the third. Runs
     * from onViewCreated, after onCreateView has set the binding; any earlier call does nothing.
     */
    fun initView() {
        binding?.apply {
            ivClose.setOnClickListener {
                onCloseClicked(it)
            }
            ivTypeGif.setOnClickListener {
                onFirstActionClicked(it)
            }
            ivTypeImage.setOnClickListener {
                onSecondActionClicked(it)
            }
            ivTypeVideo.setOnClickListener {
                onThirdActionClicked(it)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so a dialog shown from a child FragmentManager
        // reports to that fragment even when the activity also implements Listener.
        if (parentFragment is Listener) {
            listener = parentFragment as Listener
        } else if (context is Listener) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.window?.let {
                it.decorView.setPadding(0, 0, 0, 0)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ShareTypeSelectBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDetach() {
        super.onDetach()
        // Released so the dialog keeps no reference to a host it has left.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    interface Listener {
        fun onFirstAction()
        fun onSecondAction()
        fun onThirdAction()
    }

    companion object {
        /**
         * Each call creates and adds a new instance, tagged with the fully qualified class name.
         */
        fun show(fm: FragmentManager) {
            ShareDialogFragment()
                .show(fm, ShareDialogFragment::class.java.name)
        }
    }
}
