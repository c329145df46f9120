package com.valtevex.avacut.relation.addfriend

import android.app.Dialog
import android.content.Context
import relation.view.RelationDialogInputBinding

/**
 * The dialog where a user ID is typed to search for a friend: OK hands the trimmed text to the
 * confirm listener and closes; back closes.
 */
class AvacutIdInputDialog(context: Context) : Dialog(context) {
    private val binding = RelationDialogInputBinding.inflate(layoutInflater)
    private var confirmListener: ((String) -> Unit)? = null

    init {
        setContentView(binding.root)
        binding.backButton.setOnClickListener { dismiss() }
        binding.buttonOk.setOnClickListener {
            confirmListener?.invoke(binding.editText.text.toString().trim())
            dismiss()
        }
    }

    fun setOnConfirmListener(listener: (String) -> Unit) {
        confirmListener = listener
    }
}
