/*
 * Drives the mnemonic backup check. On creation it reads the account's phrase off the main thread
 * and publishes the phrase, a shuffled word list and a `Normal` validation state. `inputWord` and
 * `requestUnselect` flip the `selected` flag on one matching word and re-emit the same list.
 * `confirm` marks the main wallet as backed up, persists it on an io thread and navigates onward.
 * Progress and failures of both the setup and the confirm step are reported through
 * `loadingStream` as `ToastEvent` values.
 */
package com.valtevex.avakuma.web3.wallet.mnemonic

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import com.valtevex.avakuma.web3.R
import com.valtevex.avakuma.web3.wallet.WalletSetupViewModel
import com.valtevex.avakuma.web3.wallet.WalletSubViewModel
import com.valtevex.avakuma.web3.wallet.main.WalletMainFragment
import com.valtevex.avakuma.web3.wallet.widget.WalletMnemonicView
import com.valtevex.avakuma.web3.wallet.widget.WalletMnemonicView.MnemonicWord
import com.evneren.lib.app.component.fragment.withSlideAnimations
import exception.ResourceException
import errors.getDescription
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import feedback.ToastEvent
import app.nav.NavAction

class MnemonicViewModel(
    walletViewModel: WalletSetupViewModel,
    private val savedStateHandle: SavedStateHandle
) : WalletSubViewModel(walletViewModel) {

    /**
     * A BehaviorSubject, so a view that subscribes after `init` has finished still gets the
     * phrase.
     */
    private val phraseSubject = BehaviorSubject.create<String>()
    val phraseStream: Observable<String> get() = phraseSubject
    /**
     * Holds one list whose items are mutated in place and then re-emitted, so every emission after
     * the first is the same list reference.
     */
    private val wordsSubject = BehaviorSubject.create<List<MnemonicWord>>()
    val wordsStream: Observable<List<MnemonicWord>> get() = wordsSubject
    /**
     * Public and writable, so code outside this class can push words into `selectedStream`
     * directly.
     */
    val selectedWordSubject = PublishSubject.create<String>()

    private val unselectedWordSubject = PublishSubject.create<String>()
    val unselectedStream: Observable<String> get() = unselectedWordSubject

    private val stateSubject = BehaviorSubject.create<WalletMnemonicView.ValidationState>()
    val stateStream: Observable<WalletMnemonicView.ValidationState> get() = stateSubject
    val selectedStream: Observable<String> get() = selectedWordSubject
    fun requestUnselect(word: String) {
        unselectRequestSubject.onNext(word)
    }

    fun inputWord(word: String) {
        inputWordSubject.onNext(word)
    }

    /**
     * These subjects must be declared above `init`, because property initialisers run in textual
     * order. Declared below it, they would still be null when `init` subscribes to them.
     */
    private val inputWordSubject = PublishSubject.create<String>()
    private val confirmSubject = PublishSubject.create<Unit>()
    private val loadingSubject = PublishSubject.create<ToastEvent>()
    val loadingStream: Observable<ToastEvent> get() = loadingSubject

    private val unselectRequestSubject = PublishSubject.create<String>()

    init {
        // Any exception thrown here, such as a missing or empty mnemonic, reaches the error
        // consumer below and becomes a `ToastEvent.Error`.
        Observable.fromCallable {
            val account = walletViewModel.account
            val mnemonic = account?.mnemonic
            if (mnemonic.isNullOrEmpty()) {
                throw ResourceException(R.string.wallet_error_wallet_account_init_fail)
            }
            phraseSubject.onNext(mnemonic)
            // Splits on single spaces. For example, "a b c" yields three `MnemonicWord` values,
            // each built from the word twice, in random order. Two consecutive spaces would
            // produce an empty word.
            wordsSubject.onNext(mnemonic.split(" ").map {
                return@map MnemonicWord(it, it)
            }.shuffled())
            stateSubject.onNext(WalletMnemonicView.ValidationState.Normal)
        }.subscribeOn(Schedulers.computation())
            .compose(untilCleared())
            .subscribe({}, { e ->
                loadingSubject.onNext(ToastEvent.Error(getDescription(e), e))
            })

        inputWordSubject
            .compose(untilCleared())
            .switchMap {
                Observable.just(it)
                    .doOnNext {
                        val words = wordsSubject.value
                        if (!words.isNullOrEmpty()) {
                            // The first still-unselected match is chosen, so a word that appears
                            // twice in the phrase needs two inputs to mark both copies. The word
                            // is emitted even when no match is found.
                            val selectedWord = words.firstOrNull { word ->
                                word.word == it && !word.selected
                            }
                            selectedWord?.selected = true
                            selectedWordSubject.onNext(it)
                            wordsSubject.onNext(words)
                        }
                    }
            }
            .subscribe()

        unselectRequestSubject
            .compose(untilCleared())
            .switchMap {
                Observable.just(it)
                    .doOnNext {
                        val words = wordsSubject.value
                        if (!words.isNullOrEmpty()) {
                            // Mirrors the input handler but matches only words that are already
                            // selected.
                            val selectedWord = words.firstOrNull { word ->
                                word.word == it && word.selected
                            }
                            selectedWord?.selected = false
                            unselectedWordSubject.onNext(it)
                            wordsSubject.onNext(words)
                        }
                    }
            }
            .subscribe()

        // `switchMap` means a second `confirm` before the first finishes disposes the earlier
        // inner chain.
        confirmSubject
            .compose(untilCleared())
            .switchMap {
                // `doOnSubscribe` emits `Empty` on the calling thread before the switch to io, so
                // the loading dialog appears first.
                Observable.just(Unit)
                    .observeOn(Schedulers.io())
                    .doOnNext {
                        // A missing wallet throws here. `onErrorResumeNext` turns that into an
                        // `Error` event and completes the inner stream, so `confirmSubject` keeps
                        // accepting later confirms.
                        val wallet = walletViewModel.wallet ?: throw ResourceException(R.string.wallet_error_wallet_account_init_fail)
                        wallet.getMainWallet()?.backup = true
                        wallet.persist()
                        // Emitted before navigating so the loading dialog closes first.
                        loadingSubject.onNext(ToastEvent.Dismissed)
                        // When `extraBoolean` is true, the whole back stack is cleared and
                        // `WalletMainFragment` is shown. Otherwise only the back stack entries up
                        // to and including the `MnemonicConfirmFragment` entry are popped.
                        walletViewModel.navigate(NavAction.FragmentAction { fragmentManager, containerId ->
                            if (extraBoolean) {
                                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                fragmentManager.beginTransaction().withSlideAnimations()
                                    .replace(containerId, WalletMainFragment())
                                    .commit()
                            } else {
                                fragmentManager.popBackStack(
                                    MnemonicConfirmFragment::class.java.name,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                            }
                        })
                    }
                    .onErrorResumeNext(Function { e: Throwable ->
                        val message = getDescription(e)
                        loadingSubject.onNext(ToastEvent.Error(message, e))
                        Observable.empty<Unit>()
                    })
                    .doOnSubscribe {
                        loadingSubject.onNext(ToastEvent.Empty)
                    }
            }
            .subscribe()
    }

    /**
     * Read from saved state on every access, and false when the key is absent.
     */
    private val extraBoolean: Boolean get() {
      return savedStateHandle.get<Boolean>("extra_boolean") ?: false
    }

    fun confirm() {
        confirmSubject.onNext(Unit)
    }

    fun setState(state: WalletMnemonicView.ValidationState) {
        stateSubject.onNext(state)
    }
}
