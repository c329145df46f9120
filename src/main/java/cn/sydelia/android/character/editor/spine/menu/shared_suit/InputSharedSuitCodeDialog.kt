/*
 * A bottom-gravity, full-screen dialog fragment where the user types a share code and passes it to
 * the SpineEditMenuViewModel held in the parent fragment's store. Tapping the root layout only
 * dismisses. The back icon first sets display state 3, then dismisses. Confirm strips spaces and
 * shows a toast if nothing remains. Otherwise it opens the editor's save dialog and then calls
 * loadShareCodeInfo, leaving this dialog open.
 */
package cn.sydelia.android.character.editor.spine.menu.shared_suit

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import app.provider.ProviderRegistry
import app.util.ResourceUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.menu.SpineEditMenuViewModel
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.core.common.ToastUtils

/**
 * DESC：输入分享码弹窗
 */
class InputSharedSuitCodeDialog : LoadingFragment() {

    // Shares the parent fragment's view model store
    private val viewModel by createViewModelLazy(SpineEditMenuViewModel::class, InputDialogViewModelStoreProvider {
        // This runs only when viewModel is first read, inside a click handler. By then the dialog
        // must be attached as a child of a fragment, or requireParentFragment throws.
        requireParentFragment()
    })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The attributes object is edited and then assigned back through it.attributes, so the
            // window applies the new size and gravity.
            window?.let {
                it.decorView.setPadding(0, 0, 0, 0)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    gravity = Gravity.BOTTOM
                }.also { attr -> it.attributes = attr }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.spine_character_dialog_input_shared_suit_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ProviderRegistry.requireSpineEditor().getCommandStream()

        view.findViewById<ConstraintLayout>(R.id.cl_root).setOnClickListener {
            dismissAllowingStateLoss()
        }

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            viewModel.input.changeUIDisplayState(3)
            dismissAllowingStateLoss()
        }

        view.findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            // Every space is removed before the check, so " ab c " becomes "abc", and input made
            // only of spaces counts as empty.
            val content = view.findViewById<EditText>(R.id.et_shared_code).text.toString().replace(" ", "")
            if (content.isEmpty()) {
                ToastUtils.show(ResourceUtils.getString(R.string.spine_edit_shared_suit_dialog_input_code_empty))
                return@setOnClickListener
            }
            // The save dialog is shown before the lookup is started.
            ProviderRegistry.requireSpineEditor().showSaveDialog()
            viewModel.input.loadShareCodeInfo(content)
        }
    }

}
