package com.valtevex.avacut.square.post.detail.comment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.data.PostComment
import square.binding.PublishPostCommentBinding

/**
 * The bottom input box for a comment or a reply: text with @mentions and attached images. Publishing
 * hands the text, the images, the comment replied to and the mentioned users to the publish listener.
 */
class PublishCommentDialog private constructor(private val builder: DefaultBuilder) {

    private val activity: Activity = builder.activity
    private var dialog: Dialog? = null
    private var binding: PublishPostCommentBinding? = null
    private val images = ArrayList<ImageInfo>()

    /** The comment a reply answers; null for a comment on the post. */
    var replyComment: PostComment? = null
        private set

    private var replyName: String = ""

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun setReplyComment(comment: PostComment?) {
        replyComment = comment
    }

    fun setReplyName(name: String) {
        replyName = name
        binding?.inputField?.hint = hintText()
    }

    private fun hintText(): String =
        if (replyName.isEmpty()) activity.getString(R.string.square_label_comment_hint) else activity.getString(R.string.square_comment_reply_hint, replyName)

    fun show() {
        val d = dialog ?: create().also { dialog = it }
        binding?.inputField?.hint = hintText()
        d.show()
        binding?.inputField?.requestFocus()
    }

    /** With [clear] the typed text, the images and the reply target are dropped too. */
    fun dismiss(clear: Boolean) {
        dialog?.dismiss()
        if (clear) {
            binding?.inputField?.setText("")
            images.clear()
            replyComment = null
        }
    }

    /** No result of this dialog's own requests is pending: answers false so the caller handles it. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    private fun create(): Dialog {
        val b = PublishPostCommentBinding.inflate(activity.layoutInflater)
        binding = b
        val d = Dialog(activity)
        d.setContentView(b.root)
        d.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        b.clickMask.setOnClickListener { dismiss(false) }
        b.ivChoosePhotoByLeft.setOnClickListener { builder.imageBtnClickListener?.invoke() }
        b.ivMention.setOnClickListener { builder.mentionBtnClickListener?.invoke() }
        b.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                b.tvInputCount.text = text.length.toString()
                builder.contentChangeListener?.invoke(text)
            }
        })
        b.tvSubmit.setOnClickListener { publish() }
        return d
    }

    private fun publish() {
        val b = binding ?: return
        val content = b.inputField.getContent().toString()
        // nothing typed and nothing attached: nothing to publish
        if (content.isBlank() && images.isEmpty()) return
        val mentions = b.inputField.getMentionSpans().mapNotNull { it.data }
        builder.publishListener?.invoke(content, if (images.isEmpty()) null else ArrayList(images), replyComment, mentions)
        dismiss(true)
    }

    class DefaultBuilder(val activity: Activity) {
        internal var contentChangeListener: ((String) -> Unit)? = null
        internal var publishListener: ((String, List<ImageInfo>?, PostComment?, List<Any>) -> Unit)? = null
        internal var imageBtnClickListener: (() -> Unit)? = null
        internal var mentionBtnClickListener: (() -> Unit)? = null

        fun setContentChangeListener(listener: (String) -> Unit) = apply { contentChangeListener = listener }

        fun setPublishListener(listener: (String, List<ImageInfo>?, PostComment?, List<Any>) -> Unit) =
            apply { publishListener = listener }

        fun setImageBtnClickListener(listener: () -> Unit) = apply { imageBtnClickListener = listener }

        fun setMentionBtnClickListener(listener: () -> Unit) = apply { mentionBtnClickListener = listener }

        fun build() = PublishCommentDialog(this)
    }
}
