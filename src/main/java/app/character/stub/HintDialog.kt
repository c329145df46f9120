/*
 * Shows a dialog with no title, a transparent window background and two views. Confirm opens the
 * login prompt through Navigator and then dismisses the dialog, while close only dismisses it.
 */
package app.character.stub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.navigation.Navigator
import app.permission.ContextProxy
import cn.sydelia.android.character.R
import com.evneren.lib.app.base.LoadingFragment

class HintDialog : LoadingFragment(), View.OnClickListener {
    var confirmView: TextView? = null
    var closeView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The safe calls skip the window setup when there is no dialog. The title feature is
        // requested here, before the inflated view is returned and placed in the dialog.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(com.tencent.qcloud.tuikit.tuichat.R.color.transparent)
        return inflater.inflate(R.layout.character_editor_dialog_unlogin_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeView = view.findViewById(R.id.close_view)
        confirmView = view.findViewById(R.id.confirm_view)
        // Both views share this fragment as their listener, and onClick tells them apart by view
        // id. Any other id is ignored.
        closeView?.setOnClickListener(this)
        confirmView?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirm_view -> {
                Navigator.get().openLoginPrompt(ContextProxy(requireContext()), false)
                dismiss()
            }

            R.id.close_view -> dismiss()
        }
    }
}
