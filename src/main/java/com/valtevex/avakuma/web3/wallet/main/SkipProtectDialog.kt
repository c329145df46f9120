/*
 * A modal dialog offering OK or skip. OK always closes it and calls its listener, while skip is
 * dimmed and inert until a select box is toggled on. Both listeners are nullable fields, so either
 * may be left unset.
 */
package com.valtevex.avakuma.web3.wallet.main

import android.app.Dialog
import android.content.Context
import app.wallet.binding.ProtectSkipDialogBinding
import com.valtevex.avakuma.web3.R

class SkipProtectDialog(context: Context) : Dialog(context) {
    private val binding: ProtectSkipDialogBinding = ProtectSkipDialogBinding.inflate(layoutInflater)

    var onOkClickListener: (() -> Unit)? = null
    var onSkipClickListener: (() -> Unit)? = null

    init {
        setContentView(binding.root)
        // Starts dimmed to match the unselected box; the handler below keeps alpha and selection
        // in step.
        binding.tvSkip.alpha = 0.65F
        binding.ivSelect.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                binding.tvSkip.alpha = 1F
            } else {
                binding.tvSkip.alpha = 0.65F
            }
        }
        // Skipping only works once the select box has been ticked
        binding.tvSkip.setOnClickListener {
            if (binding.ivSelect.isSelected) {
                // The dialog is dismissed before the listener runs, the same order as OK below.
                dismiss()
                onSkipClickListener?.invoke()
            }
        }
        binding.tvOk.setOnClickListener {
            dismiss()
            onOkClickListener?.invoke()
        }
        // Back presses and outside taps cannot close it, so one of the two buttons must be used.
        setCancelable(false)
    }

    public override fun onStart() {
        super.onStart()

        val window = window
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent)
        }
    }
}
