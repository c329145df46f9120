/*
 * Collects a password from the password widget and passes it to the setup view model, then
 * reflects that view model's import events as toasts and a loading dialog. The view model is
 * shared at activity scope, so this screen and the register screen work on one instance. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.valtevex.avakuma.web3.wallet.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.wallet.binding.CreatePasswordBinding
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.core.common.ToastUtils
import feedback.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class WalletPasswordFragment : LazyFragment() {
    /**
     * Cleared in onDestroyView so the fragment does not keep the destroyed view tree.
     */
    private var binding: CreatePasswordBinding? = null
    private val viewModel: WalletSetupViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = CreatePasswordBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            // The second callback argument is ignored, and a null password is dropped with no
            // feedback.
            it.vPassword.setOnClickConfirmListener { password, _ ->
                if (password != null) {
                    viewModel.submitImportPassword(password)
                }
            }
        }
        // Events are moved to the main thread before they show toasts or dialogs.
        viewModel.importObservable.compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event) {
                    is ToastEvent.Error -> ToastUtils.show(event.message)
                    // Empty and Dismissed bracket the loading dialog: each Empty opens it and each
                    // Dismissed closes it.
                    ToastEvent.Empty -> showLoadingDialog()
                    ToastEvent.Dismissed -> dismissLoadingDialog()
                }
            }
    }
}
