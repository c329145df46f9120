/*
 * Shows a full-screen dialog for editing a draft name of at most 30 characters. The constructor
 * sets the window style, and onCreate wires a live length counter to the text field. The buttons
 * either clear the text, report a cancel, or hand a valid name to the Listener before dismissing.
 * The Builder only forwards its three values to the constructor.
 */
package com.valtevex.avacut.video.drafts

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.valtevex.avacut.video.works.R
import com.evneren.lib.app.component.rx.RxHelper
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.evneren.lib.app.component.ui.dialog.BaseDialog
import com.evneren.lib.core.common.ToastUtils
import app.util.ResourceUtils

class VideoDraftChangeNamePopup(
    context: Context?,
    private val name: String?,
    private val listener: Listener
) : BaseDialog(context) {

    init {
        // Removes the default window background so only the layout's own views are drawn.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setFullScreen(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_works_view_draft_pupup_change_name)
        val text = findViewById<EditText>(R.id.et_name)
        val closeButton = findViewById<ImageView>(R.id.btn_close)
        val numberView = findViewById<TextView>(R.id.tv_number)
        val cancelButton = findViewById<TextView>(R.id.tv_cancel)
        val confirmButton = findViewById<TextView>(R.id.tv_confirm)
        // Shows the current name length against the limit of 30 characters
        RxHelper.textChanges(text).compose(bindToLifecycle<Any>()).doOnNext {
            // The event is cast because the stream is typed as Any; a null editable is handled the
            // same way as empty text.
            val sequence = (it as TextViewAfterTextChangeEvent).editable()
            if (!sequence.isNullOrEmpty()) {
                val length = sequence.length
                val maxLength = 30
                if (length > maxLength) {
                    ToastUtils.show(
                        ResourceUtils.getFormattedString(
                            R.string.error_max_text_movie_name_length,
                            30
                        )
                    )
                }
                numberView.text = "$length/$maxLength"
                // The counter turns selected at exactly 30, so 30 characters show "30/30"
                // selected, and 31 characters also show the limit toast.
                numberView.isSelected = length >= maxLength
            } else {
                numberView.isSelected = false
                numberView.text = "0/30"
            }
        }.subscribe()
        closeButton.setOnClickListener {
            text.setText("")
        }
        cancelButton.setOnClickListener {
            listener.onClickCancel()
            dismiss()
        }
        confirmButton.setOnClickListener {
            // Empty names are ignored silently and the dialog stays open.
            if (text?.text.isNullOrEmpty()) {
                return@setOnClickListener
            }
            // Names that are too long get the same toast as the counter, and the dialog stays open
            // so the user can shorten them.
            if ((text?.text?.length ?: 0) > 30) {
                ToastUtils.show(
                    ResourceUtils.getFormattedString(
                        R.string.error_max_text_movie_name_length,
                        30
                    )
                )
                return@setOnClickListener
            }
            listener.onConfirm(text?.text.toString())
            dismiss()
        }
        // The name is filled in last, after the counter subscription exists; a null name leaves
        // the field empty.
        text.setText(name ?: "")
    }

    interface Listener {
        fun onConfirm(name: String)
        fun onClickCancel()
    }

    class Builder(val context: Context, val name: String?, val listener: Listener) {
        fun build(): VideoDraftChangeNamePopup {
            return VideoDraftChangeNamePopup(context, name, listener)
        }
    }
}
