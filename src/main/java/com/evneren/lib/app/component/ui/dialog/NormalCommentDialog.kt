/*
 * A comment input dialog anchored to the bottom of the screen and configured through its Builder.
 * Each setter stores a value in one private CommentParams. build() creates the dialog and hands
 * those params to initView, which picks one of three layouts by type; setAttribute then fills that
 * layout's views and attaches the listeners. Values are copied onto the views only during build,
 * so calling setters afterwards leaves an already built dialog unchanged.
 */
package com.evneren.lib.app.component.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.evneren.gugu.app.base.R

import resource.ResourceHelper

class NormalCommentDialog @JvmOverloads constructor(
        context: Context, theme: Int? = null) : BaseDialog(context) {

    /**
     * The content view chosen here decides which view ids exist, so it must be set before
     * setAttribute looks them up.
     */
    private fun initView(params: CommentParams) {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setFullScreen(true)
        setCanceledOnTouchOutside(true)
        // The when covers all three enum values, so every type gets a layout; a new CommentType
        // would also need its own layout here and its own branch in setAttribute.
        when (params.type) {
            CommentType.BASIC -> setContentView(R.layout.widget_comment_2_4_1)
            CommentType.ONE_ICON -> setContentView(R.layout.widget_comment_2_2_1)
            CommentType.TWO_ICONS -> setContentView(R.layout.widget_comment_1_1_1)
        }
        setAttribute(params)
    }

    /**
     * Each branch only touches the ids that belong to its type's layout, since the three layouts
     * use different input field ids. The dialog itself is the result of the with block.
     */
    private fun setAttribute(params: CommentParams): NormalCommentDialog = with(params) {
        when (type) {
            CommentType.BASIC -> {
                findViewById<TextView>(R.id.tv_submit).text = submitText
                findViewById<TextView>(R.id.tv_submit).setTextColor(submitTextColor)
                findViewById<EditText>(R.id.base_input_field).hint = hint
                findViewById<EditText>(R.id.base_input_field).setHintTextColor(hintColor)
                findViewById<TextView>(R.id.tv_submit).setOnClickListener(submitListener)
            }
            CommentType.ONE_ICON -> {
                findViewById<TextView>(R.id.tv_submit).text = submitText
                findViewById<TextView>(R.id.tv_submit).setTextColor(submitTextColor)
                findViewById<EditText>(R.id.one_input_field).hint = hint
                findViewById<EditText>(R.id.one_input_field).setHintTextColor(hintColor)
                // Only ONE_ICON reads picIconRes and iconListener.
                findViewById<ImageView>(R.id.iv_comment_icon_pic).setImageResource(picIconRes)
                findViewById<ImageView>(R.id.iv_comment_icon_pic).setOnClickListener(iconListener)
                findViewById<TextView>(R.id.tv_submit).setOnClickListener(submitListener)
            }
            // This branch sets no submit view, so submitText, submitTextColor and submitListener
            // have no effect for TWO_ICONS.
            CommentType.TWO_ICONS -> {
                findViewById<ImageView>(R.id.iv_comment_icon_share).setImageResource(shareIconRes)
                findViewById<ImageView>(R.id.iv_comment_icon_love).setImageResource(loveIconRes)
                findViewById<EditText>(R.id.two_input_field).hint = hint
                findViewById<EditText>(R.id.two_input_field).setHintTextColor(hintColor)
                findViewById<ImageView>(R.id.iv_comment_icon_share).setOnClickListener(shareListener)
                findViewById<ImageView>(R.id.iv_comment_icon_love).setOnClickListener(loveListener)
            }
        }
        // Applied after any layout for every type: full-width window, bottom gravity, height
        // wrapping the content.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        setCancelable(cancelable)
        // This replaces the true set earlier in initView; with the default params the result is
        // still true.
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        this@NormalCommentDialog
    }

    enum class CommentType {
        BASIC, ONE_ICON, TWO_ICONS
    }

    /**
     * Mutable holder shared by the Builder and the dialog it builds. Defaults come from
     * ResourceHelper when the Builder creates it.
     */
    private class CommentParams {
        var submitListener: View.OnClickListener? = null
        var iconListener: View.OnClickListener? = null
        var shareListener: View.OnClickListener? = null
        var loveListener: View.OnClickListener? = null
        var type = CommentType.BASIC
        var hint: CharSequence? = ResourceHelper.getString(R.string.comment_hint)
        var hintColor: Int = ResourceHelper.getColor(R.color.color_text_6_2)
        var submitText: CharSequence = ResourceHelper.getString(R.string.comment_send)
        /**
         * By default the submit text uses the same color resource as the hint.
         */
        var submitTextColor: Int = ResourceHelper.getColor(R.color.color_text_6_2)
        var picIconRes = R.drawable.icon_comment_pic_48
        var shareIconRes = R.drawable.icon_comment_share_44
        var loveIconRes = R.drawable.icon_comment_love_n_44
        var cancelable = true
        var canceledOnTouchOutside = true
    }

    /**
     * Every setter returns this, so calls can be chained before build().
     */
    class Builder(private val context: Context) {
        private val params = CommentParams()

        fun build(): NormalCommentDialog {
            // initView runs inside apply on the new dialog, so it is fully set up before it is
            // returned.
            return NormalCommentDialog(context).apply { initView(params) }
        }

        fun setHint(hint: CharSequence?): Builder {
            params.hint = hint
            return this
        }

        fun setType(type: CommentType): Builder {
            params.type = type
            return this
        }

        fun setLoveListener(loveListener: View.OnClickListener?): Builder {
            params.loveListener = loveListener
            return this
        }

        fun setIconListener(iconListener: View.OnClickListener?): Builder {
            params.iconListener = iconListener
            return this
        }

        fun setSubmitListener(submitListener: View.OnClickListener?): Builder {
            params.submitListener = submitListener
            return this
        }

        fun setShareListener(shareListener: View.OnClickListener?): Builder {
            params.shareListener = shareListener
            return this
        }
    }

}
