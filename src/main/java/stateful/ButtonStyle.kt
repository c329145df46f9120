package stateful

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evneren.lib.app.R

/**
 * A message state (empty list, nothing found, done...): an optional image over a line of text,
 * centred, on a background. The text is the one given, else the style's default. The shared
 * StatefulConfig's layout setting sizes the text and image.
 */
class ButtonStyle @JvmOverloads constructor(
    val style: Int = DEFAULT,
    var text: String? = null
) : StateItemLifecycle {
    private var backgroundRes = android.R.color.transparent
    private var imageRes = 0
    private var buttonSize = 0
    private var buttonText: String? = null
    private var retryListener: RetryListener? = null

    fun setBackgroundRes(res: Int): ButtonStyle {
        backgroundRes = res
        return this
    }

    fun setImageRes(res: Int): ButtonStyle {
        imageRes = res
        return this
    }

    override fun inflate(inflater: LayoutInflater, container: ViewGroup) {
        val context = container.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setBackgroundResource(backgroundRes)
        val image = ImageView(context)
        val imageParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (imageRes != 0 && style != TEXT_ONLY) {
            image.setImageResource(imageRes)
        } else {
            image.visibility = android.view.View.GONE
        }
        root.addView(image, imageParams)
        val message = TextView(context)
        message.id = R.id.tv_msg
        message.gravity = Gravity.CENTER
        message.text = text ?: context.getString(
            when (style) {
                RETRY -> R.string.stateful_message_retry
                SUCCESS_STYLE -> R.string.stateful_message_success
                else -> R.string.stateful_message_empty
            }
        )
        root.addView(message)
        StatefulConfig.DEFAULT.layoutSetting.adjustMessage(message, image, imageParams, false, style)
        retryListener?.let { listener ->
            val button = com.evneren.lib.app.component.ui.button.StyleButton(context)
            button.text = buttonText ?: context.getString(R.string.stateful_reload)
            button.setOnClickListener { listener.retry() }
            root.addView(button)
            StatefulConfig.DEFAULT.layoutSetting.adjustButton(button, buttonSize == 1)
        }
        container.addView(
            root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun bind() {}

    override fun unbind() {}

    /** Sizes the parts of the state views (set through StatefulConfig). */
    interface Adapter {
        fun adjustButton(tvLoadingAgain: com.evneren.lib.app.component.ui.button.StyleButton, large: Boolean)

        fun adjustMessage(
            tvMsg: TextView, ivImage: ImageView, imageParams: ViewGroup.MarginLayoutParams, large: Boolean, style: Int
        )
    }

    companion object {
        const val DEFAULT = 0
        const val EMPTY = 1
        const val RETRY = 2
        const val SECONDARY = 3
        const val TEXT_ONLY = 4
        const val SUCCESS_STYLE = 5

        @JvmStatic
        @JvmOverloads
        fun create(style: Int = DEFAULT, text: String? = null): ButtonStyle = ButtonStyle(style, text)

        /** The message with a button under it that retries; buttonSize 1 = the large button, no buttonText = "reload". */
        @JvmStatic
        fun create(style: Int, text: String?, buttonSize: Int, buttonText: String?, retryListener: RetryListener?): ButtonStyle =
            ButtonStyle(style, text).also {
                it.buttonSize = buttonSize
                it.buttonText = buttonText
                it.retryListener = retryListener
            }

        @JvmStatic
        fun of(style: Int): ButtonStyle = ButtonStyle(style)

        @JvmStatic
        fun createSuccess(style: Int): ButtonStyle = ButtonStyle(style)
    }
}
