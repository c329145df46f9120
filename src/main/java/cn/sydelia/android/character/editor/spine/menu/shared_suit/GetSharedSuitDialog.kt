/*
 * Shows a chooser dialog with a close control and three options, each of which reports its own
 * value to the menu view model shared with the parent fragment and then dismisses the dialog. The
 * scan option clears the spine editor's selection first, and the input option exits the editor
 * first. The editor's loading dialog is hidden as soon as this view exists.
 */
package cn.sydelia.android.character.editor.spine.menu.shared_suit

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.provider.ProviderRegistry
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.menu.SpineEditMenuViewModel
import com.evneren.lib.app.base.LoadingFragment

class GetSharedSuitDialog : LoadingFragment() {

    /**
     * Clears the window's decor padding and makes its background transparent, so only the inflated
     * layout draws around the content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    /**
     * Scoped to the parent fragment, so this dialog and that fragment share one view model
     * instance; requireParentFragment throws if the dialog is not hosted as a child fragment.
     */
    private val viewModel by viewModels<SpineEditMenuViewModel>(ownerProducer = {
        requireParentFragment()
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.spine_character_dialog_chooce_get_shared_suit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ProviderRegistry.requireSpineEditor().hideLoadingDialog()

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // dismissAllowingStateLoss does not throw when state has already been saved, unlike
            // dismiss.
            dismissAllowingStateLoss()
        }
        view.findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            ProviderRegistry.requireSpineEditor().clearSelection()
            viewModel.input.changeUIDisplayState(0)
            dismissAllowingStateLoss()
        }
        view.findViewById<ImageView>(R.id.iv_input).setOnClickListener {
            ProviderRegistry.requireSpineEditor().exitEditor()
            viewModel.input.changeUIDisplayState(1)
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.tv_get_code_tips).setOnClickListener {
            viewModel.input.changeUIDisplayState(2)
            dismissAllowingStateLoss()
        }
    }
}
