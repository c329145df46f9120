/*
 * Drives the mnemonic confirmation screen, where the user rebuilds a phrase by tapping candidate
 * words. A fragment-scoped MnemonicViewModel, built with the activity-scoped WalletSetupViewModel,
 * holds the data. The fragment forwards taps, input-view callbacks and the confirm button to it,
 * and redraws only when its streams emit. Candidate words fill a RecyclerView through
 * MnemonicWordAdapter, while selected and removed words are pushed into the WalletMnemonicView.
 */
package com.valtevex.avakuma.web3.wallet.mnemonic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.valtevex.avakuma.web3.wallet.widget.WalletButton
import com.valtevex.avakuma.web3.wallet.widget.WalletMnemonicView
import com.valtevex.avakuma.web3.wallet.widget.WalletMnemonicView.MnemonicWord
import com.valtevex.avakuma.web3.wallet.widget.WalletMnemonicView.ValidationState
import com.valtevex.avakuma.web3.wallet.widget.WalletMnemonicWordView
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import app.wallet.binding.WalletConfirmMnemonicBinding
import feedback.ToastEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class MnemonicConfirmFragment : LazyFragment() {

  private val walletViewModel: WalletSetupViewModel by activityViewModels()
  /**
   * Built by WalletSubViewModel.create from this fragment and the shared setup view model, so it
   * is scoped to this fragment but is handed the activity-scoped state holder.
   */
  private val confirmViewModel: MnemonicViewModel by viewModels {
    WalletSubViewModel.create(this, walletViewModel)
  }

  /**
   * Non-null only between onCreateView and onDestroyView; onViewCreated reaches the views through
   * a null check and passes the binding to the helpers.
   */
  private var binding: WalletConfirmMnemonicBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = WalletConfirmMnemonicBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the reference lets the views be collected while the fragment instance itself may
    // stay alive on the back stack.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Wiring runs one way for input and the other for output. View callbacks and taps call
    // confirmViewModel, and the input view, word list, state label and loading dialog change only
    // when the view model's streams emit, each observed on the main thread and bound to the
    // lifecycle. Because of throttleFirst, confirm taps at 0, 200 and 600 ms reach the view model
    // twice.
    binding?.apply {
      // Input state changes
      vMnemonic.onStateChangedListener = { state -> confirmViewModel.setState(state) }

      // A word removed from the input
      vMnemonic.onCancelInputWordListener = { word -> confirmViewModel.requestUnselect(word) }

      // Candidate words
      val wordAdapter = MultiTypeAdapter
        .create(view.context)
        .register(
          MnemonicWordAdapter().setOnItemClickListener(this@MnemonicConfirmFragment::onWordClick)
        ).apply {
          rvBackupWords.adapter = this
        }

      // Confirm
      RxView.clicks(btnConfirm)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(this@MnemonicConfirmFragment::onResetClick)

      // Bind Mnemonic
      confirmViewModel.phraseStream
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { bindMnemonic(this, it) }

      // Bind validation state
      confirmViewModel.stateStream
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { bindInputState(this, it) }

      // Bind word
      confirmViewModel.wordsStream
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { bindWords(wordAdapter, it) }

      // append word
      confirmViewModel.selectedStream
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { appendWord(this, it) }

      // remove word
      confirmViewModel.unselectedStream
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { removeWord(this, it) }

      // bindLoadState
      confirmViewModel.loadingStream
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this@MnemonicConfirmFragment::bindLoadState)
    }
  }

  /**
   * Toggles by the selected flag: a tap on a selected word asks to unselect it, otherwise the word
   * is input. The input view is not touched here; it changes when selectedStream or
   * unselectedStream emit.
   */
  private fun onWordClick(item: WalletMnemonicView.MnemonicWord, position: Int) {
    if (item.selected) {
      confirmViewModel.requestUnselect(item.word)
    } else {
      confirmViewModel.inputWord(item.word)
    }
  }

  private fun onResetClick(click: Any) {
    confirmViewModel.confirm()
  }

  private fun bindMnemonic(binding: WalletConfirmMnemonicBinding, mnemonic: String) {
    binding.vMnemonic.setMnemonic(mnemonic)
  }

  /**
   * Normal hides the label and disables confirm, Ok shows the success text selected and enables
   * confirm, and Error shows the failure text unselected with confirm disabled. A null state
   * leaves every view as it is.
   */
  private fun bindInputState(binding: WalletConfirmMnemonicBinding, state: ValidationState?) {
    when (state) {
      ValidationState.Normal -> {
        binding.tvInputState.visibility = View.GONE
        binding.btnConfirm.setMode(WalletButton.Mode.DISABLE)
      }
      ValidationState.Ok -> {
        binding.tvInputState.apply {
          visibility = View.VISIBLE
          isSelected = true
          setText(R.string.wallet_mnemonic_confirm_success)
        }
        binding.btnConfirm.setMode(WalletButton.Mode.NORMAL)
      }
      ValidationState.Error -> {
        binding.tvInputState.apply {
          visibility = View.VISIBLE
          isSelected = false
          setText(R.string.wallet_mnemonic_error_confirm_fail)
        }
        binding.btnConfirm.setMode(WalletButton.Mode.DISABLE)
      }
      else -> {
        // do nothing
      }
    }
  }

  private fun bindWords(
    wordAdapter: MultiTypeAdapter,
    words: List<WalletMnemonicView.MnemonicWord>
  ) {
    // Replaces the whole list and redraws every row, so an empty list clears the candidates.
    wordAdapter.contents.clear()
    wordAdapter.contents.addAll(words)
    wordAdapter.notifyDataSetChanged()
  }

  private fun appendWord(binding: WalletConfirmMnemonicBinding, word: String) {
    binding.vMnemonic.inputWord(word)
  }

  private fun removeWord(binding: WalletConfirmMnemonicBinding, word: String) {
    binding.vMnemonic.selectWordByText(word)
  }

  /**
   * Error shows its message as a toast, Empty opens the loading dialog and Dismissed closes it;
   * any other event is ignored.
   */
  private fun bindLoadState(event: ToastEvent) {
    if (event is ToastEvent.Error) {
      ToastUtils.show(event.message)
    } else if (event == ToastEvent.Dismissed) {
      dismissLoadingDialog()
    } else if (event == ToastEvent.Empty) {
      showLoadingDialog()
    }
  }

  /**
   * All items share one view type, the layout id, and bind casts the row root to
   * WalletMnemonicWordView, so that layout's root must be that view.
   */
  class MnemonicWordAdapter : ItemViewDelegate<MnemonicWord>() {
    override fun getItemViewType(item: MnemonicWord): Int {
      return R.layout.wallet_mnemonic_item_confirm_backup_word
    }

    override fun bind(helper: ViewHelper, item: MnemonicWord, position: Int) {
      (helper.itemView as WalletMnemonicWordView)
        .apply {
          setText(item.word)
          setSelected(item.selected)
        }
    }
  }
}
