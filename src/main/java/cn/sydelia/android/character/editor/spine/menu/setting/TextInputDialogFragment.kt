/*
 * Shows a bottom-anchored dialog for editing one line of text. It can enforce a length limit and
 * offer a random-name button, and it checks changed text against a content filter before handing
 * it to the activity-scoped TextInputViewModel. Launcher.show stores the text, hint, max length,
 * type and random flag in the arguments, and onViewCreated reads them and sets up the counter,
 * filter and click streams. On confirm, unchanged text is submitted directly, while changed text
 * first goes through ProviderRegistry's content filter. Random-name taps ask the view model for a
 * name, and its statusSubject and textSubject drive the loading state and fill the input.
 */
package cn.sydelia.android.character.editor.spine.menu.setting

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import cn.sydelia.android.character.R
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.ToastUtils
import app.binding2.InputDialogBinding
import errors.BillingErrorMessages
import app.text.limit.LengthLimitFilter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.provider.ProviderRegistry
import stateful.StatefulLayout2
import java.util.concurrent.TimeUnit

class TextInputDialogFragment: LoadingFragment() {

    companion object Launcher {
        fun show(
            fm: FragmentManager,
            text: String?,
            hint: String?,
            maxLength: Int,
            type: String,
            random: Int = -1,
            callback: (() -> Unit)? = null
        ): TextInputDialogFragment {
            val fragment = TextInputDialogFragment()
            fragment.arguments = bundleOf(
                "key_text" to text,
                "key_input_hint" to hint,
                "key_max_length" to maxLength,
                "key_type" to type,
                "random" to random
            )
            // The dismiss callback lives only on this instance and not in the arguments, so a
            // recreated fragment will not have it.
            fragment.dismissCallback = callback
            fragment.show(fm, TextInputDialogFragment::class.java.name)
            return fragment
        }
    }

    private var initialText: String? = null
    private var inputHint: String? = null
    private var maxLength = 0
    private var inputType: String = ""
    private var dismissCallback: (() -> Unit)? = null

    private var binding: InputDialogBinding? = null

    private val cache = mutableMapOf<Any, Any>()

    /**
     * Scoped to the activity, so the launching screen can listen on the same instance's
     * submitObservable for the submitted text.
     */
    private val viewModel: TextInputViewModel by activityViewModels()

    fun clearCache() {
        cache.clear()
    }

    /**
     * Publishes the (type, text) pair through the view model and closes the dialog right away.
     */
    private fun submitInput(inputText: String) {
        viewModel.submitInput(inputText, inputType)
        dismissAllowingStateLoss()
    }

    /**
     * Used both for the initial text and for random names from textSubject. It is a no-op once the
     * view is destroyed and binding is null.
     */
    private fun setInputText(text: String) {
        binding?.apply {
            etInput.setText(text)

            // Any exception from placing the cursor at the end is swallowed, so the counter below
            // is still updated.
            try {
                etInput.setSelection(etInput.length())
            } catch (e: Exception) {
                //ignore
            }
            // The counter shows the current length over the limit, e.g. "5/12".
            tvInputLength.text = "%s/%s".format(etInput.length(), maxLength)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            //通过Window设置宽度，可铺满全屏
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                //获得window窗口的属性
                val attributes = attributes
                //设置窗口宽度为全屏
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                //设置窗口高度为自适应
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                setAttributes(attributes)
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.bottom_win_anim_style)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = InputDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        clearCache()
    }

    /**
     * Runs for every dismissal, whether from a confirmed submit or the user closing the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialText = arguments?.getString("key_text")
        inputHint = arguments?.getString("key_input_hint")

        // A max length of 0, also the default when the key is missing, means no length filter and
        // a hidden counter.
        maxLength = arguments?.getInt("key_max_length") ?: 0
        inputType = arguments?.getString("key_type") ?: ""
        binding?.apply {
            etInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
                // Reads the EditText itself rather than s. This keeps the counter in step on every
                // change, including programmatic setText.
                override fun afterTextChanged(s: Editable?) {
                    val inputText = etInput.text.toString()
                    tvInputLength.text = "%s/%s".format(inputText.length, maxLength)
                }
            })
            if (maxLength == 0) {
                tvInputLength.visibility = View.GONE
            } else {
                tvInputLength.text = "0/%s".format(maxLength)
                // Assigning the filters array below replaces any filters the EditText already had
                // with this single length filter.
                val inputFilter = LengthLimitFilter(maxLength)
                inputFilter.setOnExceedLimitListener {
                    ToastUtils.show(getString(R.string.spdiy_edit_spine_nickname_len, it))
                }

                etInput.filters = arrayOf(inputFilter)
            }

            // -1 means no random button. Any value from 0 up shows it and is passed to
            // requestRandomName as its type.
            val random = arguments?.getInt("random", -1) ?: -1
            ivRandomNickname.visibility = if (random > -1) View.VISIBLE else View.GONE

            inputHint?.let { etInput.hint = it }

            // Set after the filter is installed, so the initial text also passes through the
            // length limit.
            initialText?.let { setInputText(it) }
            // throttleFirst drops repeat taps within 300 ms, so one burst of taps starts at most
            // one random-name request.
            RxView.clicks(ivRandomNickname)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .doOnNext { viewModel.requestRandomName(random) }
                .subscribe()

            RxView.clicks(ivConfirm)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap {
                    // The trimmed text is compared with the untrimmed initial text. For example,
                    // initial "Ann" and edited "Ann " compare equal, so "Ann" is submitted without
                    // a filter query.
                    val editText = etInput.text.toString().trim()
                    return@flatMap if (initialText == editText) {
                        // 如果没有修改内容, 则不调用接口
                        Observable.just(true)
                    } else {
                        // 昵称使用审核渠道 6, 其他文本使用渠道 7
                        val channel = if (inputType == "nickname") 6 else 7
                        (ProviderRegistry.requireContentFilter()
                            .queryFilters(editText, channel) as Observable<Boolean>)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorResumeNext { e: Throwable ->
                                dismissLoadingDialog()
                                // On error the loading dialog is hidden, an error toast is shown
                                // and nothing is emitted. The dialog stays open, and the outer
                                // click stream stays subscribed for the next tap.
                                ToastUtils.show(BillingErrorMessages.getErrorMessage(e))
                                Observable.empty<Boolean>()
                            }
                            .doOnSubscribe { showLoadingDialog("", false) }
                            .doOnNext { dismissLoadingDialog() }
                    }
                }
                .compose(bindToLifecycle())
                .doOnNext {
                    // true submits the trimmed text and closes the dialog. false keeps it open
                    // with an illegal-text toast.
                    if (it) {
                        submitInput(etInput.text.toString().trim())
                    } else {
                        ToastUtils.showRes(R.string.setting_attribute_text_illegal)
                    }
                }
                .subscribe()


            // The keyboard is requested 500 ms after setup. The timer's tick is moved to the main
            // thread before touching the view.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext {
                    KeyboardUtils.showSoftInput(etInput)
                }
                .subscribe()

            // The status comes from the shared view model. Loading overlays a small
            // progress state, and Failure restores the content and shows the error.
            viewModel.statusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext {
                    // Status values other than the three handled below are ignored.
                    when (it) {
                        is PageRequestStatus.Loading -> {
                            statefulView.showStateful(
                                StatefulLayout2(StatefulLayout2.Size.SMALL).prepare(),
                            )
                        }
                        is PageRequestStatus.Success -> {
                            statefulView.showContent()
                        }
                        is PageRequestStatus.Failure -> {
                            statefulView.showContent()
                            ToastUtils.show(ThrowableUtils.getErrorDescription(it.error))
                        }
                        else -> {}
                    }
                }
                .subscribe()

            // textSubject is a PublishSubject, so only names emitted after this subscription reach
            // the field. Each one replaces the whole input and moves the cursor to the end.
            viewModel.textSubject
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext { text -> setInputText(text) }
                .subscribe()
        }
    }
}
