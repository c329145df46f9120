/*
 * Shows a full-screen rename dialog with a transparent background and a live character counter,
 * and passes the confirmed name to a RenameListener. The counter subscription is set up in
 * onCreate before the initial name is written, so that write also fills in the counter. Touching
 * outside closes the dialog without calling the listener.
 */
package cn.sydelia.android.character.dialog

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.util.ResourceUtils
import cn.sydelia.android.character.R
import com.evneren.lib.app.component.rx.RxHelper
import com.evneren.lib.app.component.ui.dialog.BaseDialog
import com.evneren.lib.core.common.ToastUtils
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent

class CharacterRenamePopup(
    context: Context?,
    private val name: String?,
    private val listener: RenameListener
) : BaseDialog(context) {

    /**
     * Read at each text change and each confirm, so a change made after onCreate takes effect from
     * the next event.
     */
    var maxLength = 15

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setFullScreen(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.character_manager_dialog_rename_pupup)
        val etName = findViewById<EditText>(R.id.et_name)
        val btnClose = findViewById<ImageView>(R.id.btn_close)
        val tvNumber = findViewById<TextView>(R.id.tv_number)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        RxHelper.textChanges(etName)
            .compose(bindToLifecycle<TextViewAfterTextChangeEvent>())
            .doOnNext {
                val editable = it.editable()
                if (editable != null && editable.isNotEmpty()) {
                    val length = editable.length
                    // Over the limit the text is kept but a toast warns, so 16 characters shows
                    // 16/15; at exactly 15 the counter is marked selected with no toast.
                    if (length > maxLength) {
                        ToastUtils.show(ResourceUtils.getFormattedString(R.string.character_rename_error_max_name_length, maxLength))
                    }
                    tvNumber.text = "${length}/${maxLength}"
                    tvNumber.isSelected = length >= maxLength
                } else {
                    tvNumber.isSelected = false
                    tvNumber.text = "0/${maxLength}"
                }

            }
            .subscribe()

        // Only clears the text; the dialog stays open.
        btnClose.setOnClickListener { etName.setText("") }
        tvCancel.setOnClickListener {
            listener.onClickCancel()
            dismiss()
        }
        tvConfirm.setOnClickListener {
            val content = etName.text
            // An empty name is ignored without any message.
            if (content == null || content.isEmpty()) return@setOnClickListener

            if (content.length > maxLength) {
                ToastUtils.show(ResourceUtils.getFormattedString(R.string.character_rename_error_max_name_length, maxLength))
                return@setOnClickListener
            }

            listener.onNameConfirmed(content.toString())
            dismiss()
        }

        etName.setText(name ?: "")
    }

    interface RenameListener {
        fun onClickCancel()

        fun onNameConfirmed(name: String)
    }
}
