/*
 * A bottom-anchored dialog fragment for editing one line of text up to maxCount characters, with a
 * live counter and a done button. The limit, initial text and hint are read in onCreate from the
 * saved state or the arguments bundle, applied to the EditText in onActivityCreated, and saved
 * again in onSaveInstanceState. onViewCreated looks up the views and subscribes to text changes,
 * which cut off overflow, refresh the counter and done button, and notify textChangeListener. The
 * validator and the listeners live only in fields and are not written to the saved state.
 */
package com.valtevex.avacut.character.gallery

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.valtevex.avacut.character.R
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.component.fragment.SafeDialogFragment
import com.evneren.lib.app.component.rx.RxHelper
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.util.ResourceUtils

class EditNameDialog : SafeDialogFragment() {

    /**
     * Read by setCounterVisible and onViewCreated to set the counter's visibility; assigning it
     * directly does not update a view that already exists.
     */
    var showCounter = true
    /**
     * Character limit: longer text is cut back in the text-change handler, and the counter never
     * shows a number above it. onCreate reloads it from "extra_max_count" with a default of 30
     * whenever saved state or arguments exist, so a value set only on this field beforehand is
     * replaced.
     */
    var maxCount = 30
    private var validator: ContentValidator? = null

    /**
     * Color resource used to tint the counter once the limit is reached; 0 turns the tint off in
     * applyOverLimitHighlight.
     */
    var highlightColorRes: Int = R.color.color_fc6a70
    var overLimitMessage: String? = null
    /**
     * True when requiredMessage is null or empty; the done handler blocks empty input only when
     * this is false, that is, when a message is set.
     */
    val isRequiredMissing: Boolean
        get() = TextUtils.isEmpty(requiredMessage)

    var input: EditText? = null
    var countView: TextView? = null
    var doneButton: ImageView? = null
    var requiredMessage: String? = null
    /**
     * initialText and hint mirror the bundle keys "extra_init_str" and "extra_hint", so they come
     * back after the fragment is recreated.
     */
    private var initialText: String? = null
    private var hint: String? = null
    var textChangeListener: TextChangeListener? = null
    var dismissListener: DismissListener? = null


    fun interface ContentValidator {
        fun validate(content: String): Boolean
    }

    interface TextChangeListener {
        fun onTextChanged(content: String)
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Strips every occurrence of the given strings from inserted text. Pasting "a\nb" with the
     * texts "\n" and "\r" inserts "ab". Returning null keeps the source as typed, so only inserts
     * that contained one of the strings are replaced.
     */
    inner class TextRemoveFilter(vararg val texts: String) : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            var result = source.toString()
            for (text in texts){
                result = result.replace(text, "")
            }
            return if (result == source.toString()) null else result
        }
    }

    fun applyOverLimitHighlight(text: String?): CharSequence? {
        // The text comes back unchanged when the tint is off or there is nothing to tint;
        // otherwise one color span covers the whole string.
        if (highlightColorRes == 0 || TextUtils.isEmpty(text)) return text
        val span = ForegroundColorSpan(resources.getColor(highlightColorRes))
        val highlighted = SpannableString(text)
        highlighted.setSpan(span, 0, text!!.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return highlighted
    }

    fun setHint(hint: String?) {
        this.hint = hint
        // Writes through to the arguments only if a bundle already exists; without one the hint is
        // kept in the field alone.
        if (arguments != null) {
            requireArguments().putString("extra_hint", hint)
        }
        val input = this.input
        input?.setHint(hint)
    }

    fun setInitialText(initialText: String?) {
        this.initialText = initialText
        if (arguments != null) {
            requireArguments().putString("extra_init_str", initialText)
        }
        // Before the view exists only the field is set, and onActivityCreated applies it later.
        // Once the view exists, the text is applied at once and the cursor moves to its end.
        if (input != null) {
            input?.setText(initialText)
            if (!TextUtils.isEmpty(initialText)) {
                input?.setSelection(input?.length() ?: 0)
            }
        }
    }

    fun showOverLimitMessage() {
        if (!TextUtils.isEmpty(overLimitMessage)) {
            ToastUtils.show(overLimitMessage)
        }
    }

    fun applyInputFilters() {
        // Replaces any filters already on the EditText with a single filter that removes newline
        // and carriage return characters.
        input?.filters = arrayOf<InputFilter>(TextRemoveFilter("\n", "\r"))
    }

    fun setValidator(validator: ContentValidator?) {
        this.validator = validator
    }


    fun setCounterVisible(show: Boolean) {
        showCounter = show
        if (countView != null) {
            countView!!.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    fun updateCounter() {
        // The displayed count is clamped. With maxCount 30 and 31 characters the counter reads 30
        // of 30, and at or above the limit the whole counter string is tinted.
        val count = if (input != null && input!!.text != null) input!!.text.length else 0
        var content: CharSequence =
            ResourceUtils.getFormattedString(R.string.text_count_with_max, if (count <= maxCount) count else maxCount, maxCount)
        if (countView != null) {
            if (count >= maxCount) content = applyOverLimitHighlight(content as String?)!!
            countView!!.text = content
        }
    }

    fun updateDoneButton() {
        // The button is enabled and fully opaque only when the input holds at least one character;
        // otherwise it is disabled at half opacity.
        val enable = (if (input != null) input!!.length() else 0) > 0
        if (doneButton != null) doneButton!!.isEnabled = enable
        if (doneButton != null) doneButton!!.alpha = if (enable) 1.0f else .5f
    }

    override fun getTheme(): Int {
        return R.style.Dialog_Base
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Text, selection and hint are pushed into the view only on a fresh start, not when the
        // fragment is restored from saved state.
        if (savedInstanceState == null) {
            if (input != null) {
                input!!.setText(initialText)
            }
            if (!TextUtils.isEmpty(initialText) && input != null) {
                input!!.setSelection(input!!.length())
            }
            if (input != null) input!!.hint = hint
            // maxEms limits the field's width in ems; the actual character cap is enforced by the
            // text-change handler.
            if (input != null) input!!.maxEms = maxCount
            input?.setSelection(input?.text?.length ?: 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over the arguments, and both fall back to a limit of 30.
        if (savedInstanceState != null) {
            maxCount = savedInstanceState.getInt("extra_max_count", 30)
            initialText = savedInstanceState.getString("extra_init_str")
            hint = savedInstanceState.getString("extra_hint")
        } else if (arguments != null) {
            maxCount = requireArguments().getInt("extra_max_count", 30)
            initialText = requireArguments().getString("extra_init_str")
            hint = requireArguments().getString("extra_hint")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Outside taps cancel the dialog unless the arguments set "outSideCancel" to false.
        val outSideCancel = if (arguments != null){ requireArguments().getBoolean("outSideCancel", true) }else{ true }
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(outSideCancel)
        setCounterVisible(showCounter)
        applyInputFilters()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialog = dialog
        // Removes the dialog's title area before the content layout is inflated.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.gallery_dialog_character_edit_name, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Hides the keyboard and notifies dismissListener before the base class completes the
        // dismiss.
        KeyboardUtils.hideSoftInput(input)
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // The soft keyboard is requested again each time the fragment resumes.
        input?.let { KeyboardUtils.showSoftInput(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("extra_max_count", maxCount)
        outState.putString("extra_init_str", initialText)
        outState.putString("extra_hint", hint)
    }

    override fun onStart() {
        super.onStart()
        // Anchors the window to the bottom at full width, keeps the keyboard visible, removes
        // background dimming and clears the window background, so only the inflated layout is
        // drawn.
        dialog?.window?.let { window ->
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE

            params.dimAmount = 0f

            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        countView = v.findViewById<TextView>(R.id.tv_count)
        if (countView != null) {
            countView!!.visibility = if (showCounter) View.VISIBLE else View.GONE
        }
        applyInputFilters()
        input = v.findViewById<EditText>(R.id.et_input)
        // Text-change events are observed on the main thread, and the subscription ends with the
        // fragment's lifecycle.
        input?.let { editText ->
            RxHelper.textChanges(editText).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe { event ->
                    val text = event.editable()
                    text?.let {
                        // Overflow is handled here. Pasting 35 characters with maxCount 30 shows
                        // overLimitMessage and keeps the first 30. That setText raises another
                        // change event, which then passes this check.
                        if (text.length > maxCount) {
                            showOverLimitMessage()
                            editText.setText(text.subSequence(0, maxCount))
                            editText.setSelection(editText.length())
                        }
                        updateCounter()
                        if (textChangeListener != null) {
                            textChangeListener?.onTextChanged(editText.text.toString())
                        }
                    }
                    updateDoneButton()
                }
            doneButton = v.findViewById<ImageView>(R.id.iv_done)
            doneButton?.let {
                // Clicks are throttled, so only the first click in any one-second window is
                // handled.
                RxView.clicks(it).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe {
                        // When requiredMessage is set and the input is empty, the message is shown
                        // as a toast and the dialog stays open.
                        if (!isRequiredMissing && TextUtils.isEmpty(editText.text)) {
                            ToastUtils.show(requiredMessage)
                        } else if (validator != null && validator!!.validate(editText.text.toString())) {
                        } else {
                            // Dismisses without the state-loss check, so it still works after the
                            // host has saved its state.
                            dismissAllowingStateLoss()
                        }
                    }
            }
        }
    }

    companion object {
        /**
         * Returns a dialog with no arguments bundle. The setters then keep their values only in
         * fields, and onCreate leaves the field defaults as they are.
         */
        fun createInstance() = EditNameDialog()
    }
}
