/*
 * Shows a two-choice dialog and reports the user's pick through the shared ProfileEditViewModel.
 * Tapping either the view or the label of the first choice emits 0 on editListener, the second
 * choice emits 1, and the dialog then closes. The edit screen collects that number from the view
 * model.
 */
package com.valtevex.avacut.account.mine

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.evneren.lib.app.base.LoadingFragment
import app.account.binding.UserAvaSelectDialogBinding

class GenderSelectDialog : LoadingFragment() {
    private var binding: UserAvaSelectDialogBinding? = null

    /**
     * The view model is scoped to the activity, so the value emitted here reaches the screen that
     * opened the dialog.
     */
    private val viewModel: ProfileEditViewModel by viewModels({ requireActivity() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Zero decor padding and a transparent background let the inflated layout's own shape fill
        // the window.
        dialog.window?.also {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = UserAvaSelectDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the views; initView uses binding?. so it does nothing once
        // the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        binding?.also {
            it.vAlbum.setOnClickListener {
                // The pair vAlbum/tvAlbum emits 0; dismissAllowingStateLoss avoids an exception if
                // the click lands after state was saved.
                viewModel.editListener.emit(0)
                dismissAllowingStateLoss()
            }
            it.tvAlbum.setOnClickListener {
                viewModel.editListener.emit(0)
                dismissAllowingStateLoss()
            }
            it.vAva.setOnClickListener {
                // The pair vAva/tvAva emits 1, the other value the edit screen handles.
                viewModel.editListener.emit(1)
                dismissAllowingStateLoss()
            }
            it.tvAva.setOnClickListener {
                viewModel.editListener.emit(1)
                dismissAllowingStateLoss()
            }
        }
    }
}
