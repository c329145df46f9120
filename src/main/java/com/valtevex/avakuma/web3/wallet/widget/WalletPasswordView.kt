/*
 * A password form view that inflates its own layout and keeps the confirm button enabled only
 * while the input passes the rules of the current mode. Setting mode shows or hides the mnemonic,
 * password and confirm-password rows and then runs validateInput. Text watchers on all three
 * inputs call validateInput after each edit, and the two password watchers also refresh their
 * clear icons through updateClearButton, which focus changes call as well. Click handlers live in
 * the companion object and get the view passed in; confirm and helper clicks are forwarded to the
 * listeners set by the host. Inflation and binding must happen before any listener or mode
 * assignment, because every handler reads binding.
 */
package com.valtevex.avakuma.web3.wallet.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.wallet.binding.ImportPasswordBinding
import com.valtevex.avakuma.web3.R
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.core.common.KeyboardUtils

class WalletPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * End padding for a password field when its clear icon is hidden; paddingEndWithClear below is
     * used while the icon is shown. Both are read at the start of init, before any watcher can
     * call updateClearButton.
     */
    private val defaultPaddingEnd: Int
    private val paddingEndWithClear: Int
    /**
     * Public, so a host can reach the inner views directly; it is assigned in init right after
     * inflation.
     */
    val binding: ImportPasswordBinding
    private var onClickHelperListener: (() -> Unit)? = null

    /**
     * Called with the password text first and the mnemonic text second; the mnemonic text is
     * passed in every mode, even when its field is hidden.
     */
    private var onClickConfirmListener: ((String?, String?) -> Unit)? = null

    fun setOnClickHelperListener(listener: (() -> Unit)?) {
        onClickHelperListener = listener
    }

    fun setOnClickConfirmListener(listener: ((String?, String?) -> Unit)?) {
        onClickConfirmListener = listener
    }
    /**
     * The initializer writes the backing field without running the setter, so binding is not
     * touched before init assigns it; init then always assigns the mode through the setter.
     */
    var mode: PasswordMode = PasswordMode.CheckPassword // 密码模式
        set(value) {
            field = value
            // Clear icons are always hidden here and only come back through updateClearButton.
            // Rule status and error are hidden too, but validateInput below shows the rule status
            // again in the two creating modes.
            when (value) {
                PasswordMode.CheckPassword -> {
                    binding.tvMnemonicTips.visibility = GONE
                    binding.etMnemonic.visibility = GONE
                    binding.tvPwdTips.visibility = VISIBLE
                    binding.etPwd.visibility = VISIBLE
                    binding.ivShowPwd.visibility = VISIBLE
                    binding.ivClearPwd.visibility = GONE
                    binding.tvConfirmPwdTips.visibility = GONE
                    binding.etConfirmPwd.visibility = GONE
                    binding.ivShowConfirmPwd.visibility = GONE
                    binding.ivClearConfirmPwd.visibility = GONE
                    binding.tvRuleStatus.visibility = GONE
                    binding.tvErrorMessage.visibility = GONE
                }

                PasswordMode.CreatePassword -> {
                    binding.tvMnemonicTips.visibility = GONE
                    binding.etMnemonic.visibility = GONE
                    binding.tvPwdTips.visibility = VISIBLE
                    binding.etPwd.visibility = VISIBLE
                    binding.ivShowPwd.visibility = VISIBLE
                    binding.ivClearPwd.visibility = GONE
                    binding.tvConfirmPwdTips.visibility = VISIBLE
                    binding.etConfirmPwd.visibility = VISIBLE
                    binding.ivShowConfirmPwd.visibility = VISIBLE
                    binding.ivClearConfirmPwd.visibility = GONE
                    binding.tvRuleStatus.visibility = GONE
                    binding.tvErrorMessage.visibility = GONE
                }

                PasswordMode.ImportMnemonic -> {
                    binding.tvMnemonicTips.visibility = View.VISIBLE
                    binding.etMnemonic.visibility = View.VISIBLE
                    binding.tvPwdTips.visibility = View.VISIBLE
                    binding.etPwd.visibility = View.VISIBLE
                    binding.ivShowPwd.visibility = View.VISIBLE
                    binding.ivClearPwd.visibility = View.GONE
                    binding.tvConfirmPwdTips.visibility = View.VISIBLE
                    binding.etConfirmPwd.visibility = View.VISIBLE
                    binding.ivShowConfirmPwd.visibility = View.VISIBLE
                    binding.ivClearConfirmPwd.visibility = View.GONE
                    binding.tvRuleStatus.visibility = View.GONE
                    binding.tvErrorMessage.visibility = View.GONE
                }
            }
            // Revalidates so the button state matches the new mode straight away, for example
            // disabling it when switching from CheckPassword to CreatePassword with an empty
            // confirmation.
            validateInput()
        }

    /**
     * A message set here is not sticky: in CheckPassword the next validateInput, run on any edit
     * or mode change, hides it again.
     */
    fun setPasswordError(error: String?) {
        binding.tvErrorMessage.text = error
        binding.tvErrorMessage.visibility = VISIBLE
    }

    fun hidePasswordError() {
        binding.tvErrorMessage.visibility = GONE
    }

    /**
     * CheckPassword only requires a non-empty password. The other two modes require a length of 8
     * to 16 and an exact match with the confirmation. For example, with "abcdefg" (7 chars) the
     * rule is unselected and the button disabled; with "abcdefgh" typed twice the rule is selected
     * and the button enabled. The mnemonic text never affects the result, although its watcher
     * also triggers this method.
     */
    fun validateInput() {
        val password = binding.etPwd.text.toString()
        when (mode) {
            PasswordMode.CheckPassword -> {
                binding.tvRuleStatus.visibility = GONE
                binding.tvErrorMessage.visibility = GONE
                binding.confirmButton.setMode(if (password.isNotEmpty()) WalletButton.Mode.NORMAL else WalletButton.Mode.DISABLE)
            }

            PasswordMode.CreatePassword, PasswordMode.ImportMnemonic -> {
                val confirmPassword = binding.etConfirmPwd.text.toString()
                binding.tvRuleStatus.setText(R.string.wallet_widget_password_tips_character_length_request)
                binding.tvRuleStatus.visibility = VISIBLE
                // Inclusive range on String.length, which counts UTF-16 chars, so 8 and 16 both
                // pass and 17 fails.
                if (password.length in 8..16) {
                    if (password == confirmPassword) {
                        binding.tvRuleStatus.isSelected = true
                        binding.tvErrorMessage.visibility = GONE
                        binding.confirmButton.setMode(WalletButton.Mode.NORMAL)
                    } else {
                        binding.tvRuleStatus.isSelected = true
                        binding.tvErrorMessage.setText(R.string.wallet_widget_password_tips_password_do_not_match)
                        // With an empty confirmation the mismatch text is set but its visibility
                        // is left as it was, so no error appears before the user starts typing the
                        // second password.
                        if (confirmPassword.isNotEmpty()) {
                            binding.tvErrorMessage.visibility = VISIBLE
                        }
                        binding.confirmButton.setMode(WalletButton.Mode.DISABLE)
                    }
                } else {
                    // Selected state on the rule text is what marks the length rule as met; this
                    // branch leaves the error message visibility unchanged.
                    binding.tvRuleStatus.isSelected = false
                    binding.confirmButton.setMode(WalletButton.Mode.DISABLE)
                }
            }
        }
    }

    /**
     * 密码校验模式
     */
    enum class PasswordMode {
        /** 仅校验输入密码的正确性 */
        CheckPassword,
        /** 校验两次密码输入正确性以及规则 */
        CreatePassword,
        /** 导入助记词模式 */
        ImportMnemonic;
    }

    /**
     * Handlers are kept static and take the owning view as a parameter, which lets them reach its
     * private listener fields and binding.
     */
    companion object {
        private fun clearPassword(view: WalletPasswordView, v: View) {
            // Setting the text fires the etPwd watcher, which revalidates and hides the clear icon
            // because the field is now empty.
            view.binding.etPwd.setText("")
        }

        private fun onHelperClick(view: WalletPasswordView, v: View?) {
            // The callback is skipped whenever ClickUtils.isQuickClick() returns true.
            if (ClickUtils.isQuickClick()) return
            view.onClickHelperListener?.invoke()
        }

        private fun togglePasswordVisibility(view: WalletPasswordView, v: View) {
            // The icon's selected state tracks whether the password is shown: selected means
            // visible, so a tap masks it again and clears the flag.
            if (view.binding.ivShowPwd.isSelected) {
                view.binding.etPwd.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                view.binding.ivShowPwd.isSelected = false
            } else {
                view.binding.etPwd.inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                view.binding.ivShowPwd.isSelected = true
            }
            // Puts the cursor back at the end of the text after the input type change.
            view.binding.etPwd.setSelection(view.binding.etPwd.text.length)
        }

        private fun onPasswordFocusChange(view: WalletPasswordView, v: View?, hasFocus: Boolean) {
            // Losing focus hides the clear icon and restores the default end padding; gaining
            // focus shows it only if there is text.
            view.updateClearButton(view.binding.etPwd, view.binding.ivClearPwd, hasFocus)
        }

        private fun clearConfirmPassword(view: WalletPasswordView, v: View) {
            view.binding.etConfirmPwd.setText("")
        }

        private fun toggleConfirmPasswordVisibility(view: WalletPasswordView, v: View) {
            // Same toggle as for the first password, with the state kept on ivShowConfirmPwd.
            if (view.binding.ivShowConfirmPwd.isSelected) {
                view.binding.etConfirmPwd.inputType =
                    EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                view.binding.ivShowConfirmPwd.isSelected = false
            } else {
                view.binding.etConfirmPwd.inputType =
                    EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                view.binding.ivShowConfirmPwd.isSelected = true
            }
            view.binding.etConfirmPwd.setSelection(view.binding.etConfirmPwd.text.length)
        }

        private fun onConfirmPasswordFocusChange(view: WalletPasswordView, v: View?, hasFocus: Boolean) {
            view.updateClearButton(view.binding.etConfirmPwd, view.binding.ivClearConfirmPwd, hasFocus)
        }

        private fun onConfirmClick(view: WalletPasswordView, v: View?) {
            if (ClickUtils.isQuickClick()) return
            // Host code receives raw text and does its own checking of the password and mnemonic.
            view.onClickConfirmListener?.invoke(view.binding.etPwd.text?.toString(), view.binding.etMnemonic.text?.toString())
        }

        private fun onInputChanged(view: WalletPasswordView) {
            view.validateInput()
        }
    }

    init {
        defaultPaddingEnd = context.resources.getDimensionPixelOffset(R.dimen.cm_px_98)
        paddingEndWithClear = context.resources.getDimensionPixelOffset(R.dimen.cm_px_170)
        // Inflates the layout into this view and binds to it; binding must exist before the
        // listeners below are attached.
        inflate(context, R.layout.wallet_merge_password_view, this)
        binding = ImportPasswordBinding.bind(this)
        // etMnemonic 输入框文本变化
        binding.etMnemonic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                onInputChanged(this@WalletPasswordView)
            }
        })
        binding.ivClearPwd.setOnClickListener { v: View -> clearPassword(this, v) }
        binding.ivShowPwd.setOnClickListener { v: View -> togglePasswordVisibility(this, v) }
        // etPwd 输入框文本变化
        binding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                onInputChanged(this@WalletPasswordView)
                // Passes hasFocus as true because typing implies focus, so the icon follows
                // whether the text is empty, and the keyboard show call is repeated.
                updateClearButton(binding.etPwd, binding.ivClearPwd, true)
            }
        })
        binding.etPwd.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            onPasswordFocusChange(this, v, hasFocus)
        }
        binding.ivClearConfirmPwd.setOnClickListener { v: View ->
            clearConfirmPassword(
                this,
                v
            )
        }
        binding.ivShowConfirmPwd.setOnClickListener { v: View ->
            toggleConfirmPasswordVisibility(
                this,
                v
            )
        }
        binding.etConfirmPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                onInputChanged(this@WalletPasswordView)
                updateClearButton(
                    binding.etConfirmPwd,
                    binding.ivClearConfirmPwd,
                    true
                )
            }
        })
        binding.etConfirmPwd.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            onConfirmPasswordFocusChange(
                this,
                v,
                hasFocus
            )
        }
        binding.confirmButton.setOnClickListener { v: View? -> onConfirmClick(this, v) }
        binding.tvHelper.setOnClickListener { v: View? -> onHelperClick(this, v) }
        // Texts come from XML attributes; the helper stays hidden unless showHelper is true.
        // pwdMode is an index in enum declaration order: 0 CheckPassword, 1 CreatePassword, 2
        // ImportMnemonic, with 0 used when absent.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.WalletPasswordView)
            binding.tvMnemonicTips.text =
                a.getText(R.styleable.WalletPasswordView_mnemonicTips)
            binding.etMnemonic.hint =
                a.getText(R.styleable.WalletPasswordView_mnemonicHint)
            binding.tvPwdTips.text = a.getText(R.styleable.WalletPasswordView_pwdTips)
            binding.tvConfirmPwdTips.text =
                a.getText(R.styleable.WalletPasswordView_confirmPwdTips)
            binding.confirmButton.setText(a.getText(R.styleable.WalletPasswordView_confirmText))
            binding.tvHelper.text =
                a.getText(R.styleable.WalletPasswordView_helperText)
            binding.tvHelper.visibility =
                if (a.getBoolean(R.styleable.WalletPasswordView_showHelper, false)) VISIBLE else GONE
            val index = a.getInt(R.styleable.WalletPasswordView_pwdMode, 0)
            var mode = PasswordMode.values()[index]
            // The attribute array is recycled once all values have been read, before the mode is
            // applied.
            a.recycle()
            if (mode == null) {
                mode = PasswordMode.CreatePassword
            }

            this.mode = mode
        } else {
            // Without attributes the default is CreatePassword, while XML with no pwdMode gives
            // CheckPassword.
            this.mode = PasswordMode.CreatePassword
        }
    }


    /**
     * The icon is shown only when the field has focus and holds text; otherwise it is hidden. The
     * end padding follows the icon, paddingEndWithClear when shown and defaultPaddingEnd when
     * hidden, so text does not run under it. For example, a focused empty field gets a hidden icon
     * and the default padding. Whenever hasFocus is true, including calls from text watchers, the
     * soft keyboard is requested for the field.
     */
    fun updateClearButton(text: EditText, view: View, hasFocus: Boolean) {
        var show = hasFocus
        if (show) {
            show = text.text.isNotEmpty()
        }
        view.visibility = if (show) VISIBLE else GONE
        text.setPadding(
            text.paddingLeft,
            text.paddingTop,
            (if (show) paddingEndWithClear else defaultPaddingEnd),
            text.paddingBottom
        )
        if (hasFocus) {
            // 显示键盘
            KeyboardUtils.showSoftInput(text)
        }
    }
}
