/*
 * Shows a bottom-anchored dialog for editing one line of text with a live length counter.
 * Confirming passes the text through a content filter and hands it to a callback only if the
 * filter passes. show() creates the instance, stores the callback in a field and packs text,
 * limit, filter type and hint into arguments. Lazy properties read those arguments, and
 * onViewCreated uses them to set up the field, counter and confirm button. The confirm click runs
 * the check asynchronously behind a loading dialog, dismissing the dialog only on a passing
 * result.
 */
package cn.sydelia.android.character.clothing.design.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.binding2.InputTextDialogBinding
import app.provider.ProviderRegistry
import cn.sydelia.android.character.R
import com.evneren.lib.app.base.LoadingFragment
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.Observable

class InputTextDialog : LoadingFragment() {
    private val inputTextLazy by lazy { arguments?.getString("input_text") }
    private val hintLazy by lazy { arguments?.getString("hint") }
    /**
     * Bundle.getInt returns 0 for a missing key rather than null. The 30 fallback therefore
     * applies only when arguments itself is null; a bundle lacking the key yields a limit of 0.
     */
    private val limitLazy by lazy {
        arguments?.getInt(
            "input_text_limit"
        ) ?: 30
    }
    private val filterTypeLazy by lazy {
        arguments?.getInt(
            "filter_type"
        ) ?: 0
    }
    /**
     * Set in onCreateView and cleared in onDestroyView. Every access goes through ?., so listeners
     * firing after the view is gone make no UI changes.
     */
    private var binding: InputTextDialogBinding? = null
    /**
     * Assigned by show() before the dialog appears, and called with the text only after the
     * content check passes.
     */
    private var onConfirm: ((String) -> Unit)? = null

    /**
     * Passed unchanged to queryFilters to choose the kind of content check.
     */
    val filterType: Int
        get() = filterTypeLazy

    /**
     * 获取提示文字
     * */
    fun getHint(): String? {
        return hintLazy
    }

    /**
     * 获取输入限制
     * */
    fun getInputTextLimit(): Int {
        return limitLazy
    }

    /**
     * 获取原输入框内容
     * */
    fun getInputText(): String? {
        return inputTextLazy
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Zero decor padding plus MATCH_PARENT width lets the dialog span the full screen width.
        // WRAP_CONTENT height with bottom gravity pins it to the screen's lower edge, and the
        // transparent background leaves only the layout's own background visible.
        dialog.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InputTextDialogBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The keyboard is requested 500 ms after start. The request is posted on the EditText, so
        // it runs on that view's UI thread.
        binding?.etInput?.postDelayed({
            showKeyboard()
        }, 500)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.etInput?.setHint(getHint() ?: "")
        // LengthFilter caps typed or pasted input at the limit. The filter and the counter both
        // count String length, so the counter never exceeds the limit.
        binding?.etInput?.filters = arrayOf(InputFilter.LengthFilter(getInputTextLimit()))
        // For example, input text "Coat" with limit 30 shows "4/30"; a null input shows "0/30".
        val count = getInputText()?.length ?: 0
        binding?.tvInputLength?.text = String.format("%s/%s", count, getInputTextLimit())
        if (count != 0) {
            // This runs before the watcher is attached below. The initial text therefore does not
            // trigger afterTextChanged, and the confirm button keeps its layout alpha until the
            // first edit.
            binding?.etInput?.setText(getInputText())
        }
        binding?.etInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Dims the confirm icon to 0.3 when empty and restores 1 otherwise, then refreshes
                // the counter. For example, 12 characters with limit 30 shows "12/30".
                val text = requireView().findViewById<EditText>(R.id.et_input).text.toString()
                if (text.isEmpty()) {
                    binding?.ivConfirm?.alpha = 0.3f
                } else {
                    binding?.ivConfirm?.alpha = 1f
                }
                binding?.tvInputLength?.text =
                    String.format("%s/%s", text.length, getInputTextLimit())
            }
        })
        binding?.ivConfirm?.setOnClickListener {
            // orEmpty turns a missing binding or text into "", which takes the empty-name toast
            // path.
            val text: String = binding?.etInput?.text?.toString().orEmpty()
            if (text.isEmpty()) {
                ToastUtils.show(R.string.clothing_name_empty_tip)
                return@setOnClickListener
            }
            // The loading dialog covers the asynchronous check. doFinally below hides it again
            // whether the check passes, fails or errors.
            showLoadingDialog()
            val contentFilter = ProviderRegistry.requireContentFilter()
            (contentFilter.queryFilters(text, filterType) as Observable<Boolean>)
                .doOnNext { isCheckSuccess: Boolean ->
                    if (isCheckSuccess) {
                        dismissLoadingDialog()
                        // dismissAllowingStateLoss is used so dismissing does not throw if the
                        // result arrives after state has been saved. The callback runs after the
                        // dismiss.
                        dismissAllowingStateLoss()
                        onConfirm?.invoke(text)
                    } else {
                        ToastUtils.show(R.string.clothing_text_illegal)
                    }
                }
                .doOnError { throwable: Throwable ->
                    LogUtils.e(throwable)
                }
                .doFinally {
                    dismissLoadingDialog()
                }
                .compose(bindToLifecycle())
                .subscribe()
        }
    }

    private fun showKeyboard() {
        KeyboardUtils.showSoftInput(binding?.etInput)
    }

    companion object {
        /**
         * The hint defaults to null, which onViewCreated turns into an empty hint. The class name
         * is used as the fragment tag.
         */
        fun show(
            fm: FragmentManager,
            inputText: String?,
            inputTextLimit: Int = 30,
            filterType: Int,
            hint: String? = null,
            onConfirm: (String) -> Unit
        ) {
            val dialog = InputTextDialog()
            // The callback is set on the instance directly, since a function cannot go into the
            // arguments Bundle.
            dialog.onConfirm = onConfirm
            val bundle = bundleOf(
                "input_text_limit" to inputTextLimit,
                "input_text" to inputText,
                "filter_type" to filterType,
                "hint" to hint
            )
            dialog.arguments = bundle
            dialog.show(fm, InputTextDialog::class.java.name)
        }
    }
}
