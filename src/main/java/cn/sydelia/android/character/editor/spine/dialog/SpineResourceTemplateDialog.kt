/*
 * Plain Dialog that shows a template image loaded from a URL. Its confirm button runs the supplied
 * onDesignClick callback, and its close button dismisses the dialog. The window takes a fixed
 * width from a dimension resource, wraps its height, and drops its default padding and background.
 */
package cn.sydelia.android.character.editor.spine.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.util.ResourceUtils

import cn.sydelia.android.character.R

import com.evneren.gugu.common.imageloader.ImageLoader

class SpineResourceTemplateDialog(context: Context, imageUrl: String, onDesignClick: () -> Unit) : Dialog(context) {
    init {
        setContentView(R.layout.spine_character_clothing_template_info)

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The callback runs without dismissing the dialog, so closing it is left to the
            // caller.
            onDesignClick.invoke()
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        ImageLoader.with(context).setModel(imageUrl).into(findViewById<ImageView>(R.id.iv_res_thumb))
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setLayout(ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_600), ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(0))
        }
    }
}
