/*
 * Centered dialog, 560dp wide and as tall as its content, on a transparent background, whose post
 * button runs an optional caller-set listener and then dismisses the dialog.
 */
package com.valtevex.avakuma.editor.comic

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import dimen.dp
import ui.binding2.OblaVioDialogComicPictureSavedBinding

class ComicPictureSavedDialog(context: Context) : Dialog(context) {
    private val binding =
        OblaVioDialogComicPictureSavedBinding.inflate(layoutInflater, window?.decorView as? ViewGroup, false)
    var onPostClickListener: View.OnClickListener? = null

    init {
        window?.apply {
            // Clears the decor view's default padding so the full 560dp width goes to the content.
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.CENTER)
            setLayout(560.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(R.color.transparent)
        }
        setContentView(binding.root)
        binding.tvPost.setOnClickListener {
            // The listener runs before dismiss, so it can still use the dialog; with a null
            // listener the button only closes it.
            onPostClickListener?.onClick(it)
            dismiss()
        }
    }

}
