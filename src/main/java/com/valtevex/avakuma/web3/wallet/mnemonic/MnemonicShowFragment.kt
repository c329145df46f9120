/*
 * Shows the account's mnemonic from the activity-scoped WalletSetupViewModel and leads on to the
 * confirmation step. The same view model takes navigation actions. One adds the confirm fragment
 * over this one. Another, on a back press when this fragment's flag is set, resets the back stack
 * to the wallet main page. A title-bar icon opens a help dialog.
 */
package com.valtevex.avakuma.web3.wallet.mnemonic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.dialog.MessageDialog
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.main.WalletMainFragment
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.fragment.withSlideAnimations
import com.evneren.lib.app.component.ui.titlebar.ImageAction
import app.wallet.binding.WalletBackupMnemonicBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import app.nav.NavAction
import app.util.ResourceUtils
import java.util.concurrent.TimeUnit

class MnemonicShowFragment : LazyFragment() {

  private val viewModel: WalletSetupViewModel by activityViewModels()

  private var binding: WalletBackupMnemonicBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = WalletBackupMnemonicBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding?.apply {
      vTitleBar.addRightAction(
        ImageAction.ImageActionBuilder("action_img", view.context)
          .imageResource(R.drawable.icon_explain_purple_44)
          .onClickListener { showHelpDialog(it) }
          .build()
      )
      // 点击下一步
      RxView.clicks(btnConfirm)
        .observeOn(AndroidSchedulers.mainThread())
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .compose(bindToLifecycle())
        .subscribe(this@MnemonicShowFragment::onNextClick)

      // 显示助记词
      viewModel.account?.mnemonic?.let {
        // Nothing is shown when the account or its mnemonic is null.
        vMnemonic.setMnemonic(it)
      }
    }
  }

  private fun showHelpDialog(view: View) {
    MessageDialog.show(
      getSafeFragmentManager(),
      ResourceUtils.getString(R.string.wallet_mnemonic_helper_title),
      ResourceUtils.getString(R.string.wallet_mnemonic_helper_desc)
    )
  }

  /**
   * Adds rather than replaces, so this fragment stays beneath and comes back when the back-stack
   * entry, named after MnemonicConfirmFragment, is popped; the new fragment gets extra_boolean set
   * to true.
   */
  private fun onNextClick(click: Any) {
    viewModel.navigate(NavAction.FragmentAction { fragmentManager, containerId ->
      fragmentManager.beginTransaction()
        .withSlideAnimations()
        .add(containerId, MnemonicConfirmFragment().apply {
          arguments = bundleOf("extra_boolean" to true)
        })
        .addToBackStack(MnemonicConfirmFragment::class.java.name)
        .commit()
    })
  }

  /**
   * Only this fragment's own arguments with extra_boolean true take the reset path; missing
   * arguments count as false and defer to the base class. Otherwise popBackStack is queued once
   * per entry counted at the start, WalletMainFragment then replaces the container, and returning
   * true consumes the back press.
   */
  override fun interceptBackPressed(): Boolean {
    return if (arguments?.getBoolean("extra_boolean", false) == true) {
      // Clear the back stack and show the wallet main page
      viewModel.navigate(NavAction.FragmentAction { fragmentManager, containerId ->
        repeat(fragmentManager.backStackEntryCount) {
          fragmentManager.popBackStack()
        }
        fragmentManager.beginTransaction()
          .withSlideAnimations()
          .replace(containerId, WalletMainFragment())
          .commit()
      })
      true
    } else {
      super.interceptBackPressed()
    }
  }
}
