/*
 * A guide dialog explaining how to get a share code. It shares SpineEditMenuViewModel with its
 * parent fragment through GuideDialogViewModelStoreProvider. It builds one text from three string
 * resources and makes only the middle one clickable and recolored. Tapping that middle text sets
 * display state 4 and dismisses. The "got it" button sets display state 3 and dismisses. Each path
 * changes the view model state before dismissing.
 */
package cn.sydelia.android.character.editor.spine.menu.shared_suit

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import app.util.ResourceUtils
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.menu.SpineEditMenuViewModel
import com.evneren.lib.app.base.LoadingFragment

/**
 * DESC：获取分享码引导说明
 */
class SharedSuitGuideDialog: LoadingFragment(){

    // Shares the parent fragment's view model store
    private val viewModel by createViewModelLazy(SpineEditMenuViewModel::class, GuideDialogViewModelStoreProvider{
        // This is resolved lazily on the first click, so the dialog must be a child of a fragment
        // by then.
        requireParentFragment()
    })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Only the padding and background are changed; the window keeps its default size and
            // gravity.
            window?.let {
                it.decorView.setPadding(0, 0, 0, 0)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.spine_character_dialog_get_shared_suit_code_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val firstText = ResourceUtils.getString(R.string.spine_edit_shared_suit_dialog_guide_describe_two_a)
        val discordText = ResourceUtils.getString(R.string.spine_edit_shared_suit_dialog_discord_server)
        val lastText = ResourceUtils.getString(R.string.spine_edit_shared_suit_dialog_guide_describe_two_b)
        val spannable = SpannableStringBuilder().apply {
            append(firstText)
            append(discordText)
            append(lastText)
            // The span runs from firstText.length up to, but not including, firstText.length +
            // discordText.length. For example, with a 10-character first text and a 6-character
            // middle, it covers indices 10 to 15, which is exactly the middle string.
            // INCLUSIVE_EXCLUSIVE affects only text inserted later.
            setSpan(object: ClickableSpan(){
                override fun onClick(widget: View) {
                        viewModel.input.changeUIDisplayState(4)
                        dismissAllowingStateLoss()
                }
                override fun updateDrawState(ds: TextPaint) {
                    // The superclass applies the link color and underline. The color is then
                    // replaced, so the underline stays but the link color does not.
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor(R.color.color_7389dc)
                }
            }, firstText.length, firstText.length + discordText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        view.findViewById<TextView>(R.id.tv_describe_two).apply {
            text = spannable
            // ClickableSpan receives taps only when the TextView uses LinkMovementMethod. The
            // transparent highlight hides the pressed-state background on the clickable text.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ResourceUtils.getColor(R.color.transparent)
        }
        view.findViewById<TextView>(R.id.btn_got_it).setOnClickListener {
            viewModel.input.changeUIDisplayState(3)
            dismissAllowingStateLoss()
        }
    }

}
