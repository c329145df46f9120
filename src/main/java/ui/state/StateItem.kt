/*
 * Describes one placeholder view for a loading state, such as an empty list or a failed load, and
 * fills a LoadStatefulBinding with its icon, size, message, button and background. inflate must
 * run first to create the binding. bind then applies the current field values and finally hands
 * the binding to bindCallback for extra changes. Instances come from the emptyState and errorState
 * factories and can be tuned with the chaining setters setSize and setBackgroundRes.
 */
package ui.state

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.valtevex.avacut.common.R
import app.binding.LoadStatefulBinding
import stateful.StateItemLifecycle
import com.evneren.lib.app.utils.getDrawableById
import com.evneren.lib.app.utils.getStringById

class StateItem private constructor(
    @DrawableRes
    var imageRes: Int,
    var width: Int = -1,
    var height: Int = -1,
    var message: CharSequence? = null,
    var buttonText: CharSequence? = null,
    var background: Drawable? = null,
    var buttonListener: View.OnClickListener? = null,
) : StateItemLifecycle {

    /**
     * Stays null until inflate runs.
     */
    var binding: LoadStatefulBinding? = null
    /**
     * Called at the end of each bind, after all field values are applied.
     */
    var bindCallback: ((LoadStatefulBinding) -> Unit)? = null

    override fun bind() {
        super.bind()
        // Does nothing until inflate has made the binding.
        val binding = binding ?: return
        // A width or height of zero or less, such as the default -1, keeps the layout's own value.
        // For example, setSize(200, 0) changes only the width.
        binding.icon.layoutParams.also { layoutParams ->
            if (width > 0) layoutParams.width = width
            if (height > 0) layoutParams.height = height
        }
        // Zero leaves whatever image the icon already shows.
        if (imageRes != 0) {
            binding.icon.setImageResource(imageRes)
        }
        if (message != null) {
            binding.message.text = message
        }
        // A null message keeps the old text, and both null and empty hide the view.
        binding.message.isVisible = !message.isNullOrEmpty()
        if (buttonText != null) {
            binding.reload.text = buttonText
        }
        // The button shows only when a listener exists. The click lambda reads buttonListener at
        // click time, so a later change takes effect without rebinding.
        binding.reload.isVisible = buttonListener != null
        binding.reload.setOnClickListener { buttonListener?.onClick(it) }
        // A null background keeps the current one.
        background?.let {
            binding.root.background = it
        }
        bindCallback?.invoke(binding)
    }

    override fun unbind() {
        super.unbind()
    }

    /**
     * Attaches the layout to container right away (attachToRoot is true) and keeps the binding for
     * bind.
     */
    override fun inflate(inflater: LayoutInflater, container: ViewGroup) {
        binding = LoadStatefulBinding.inflate(inflater, container, true)
    }

    /**
     * Resolves the drawable immediately and returns this for chaining.
     */
    fun setBackgroundRes(@DrawableRes resId: Int) = apply {
        background = resId.getDrawableById()
    }

    fun setSize(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    companion object {
        /**
         * No listener is set, so bind hides the reload button.
         */
        fun emptyState(
            message: CharSequence = R.string.global_empty.getStringById(),
        ): StateItem {
            return StateItem(
                imageRes = R.drawable.img_empty_300,
                message = message,
            )
        }

        /**
         * Without a listener the button stays hidden, even if buttonText is given.
         */
        fun errorState(
            message: CharSequence = R.string.loading_fail_btn_reload_again.getStringById(),
            buttonText: CharSequence? = null,
            listener: View.OnClickListener? = null,
        ): StateItem {
            return StateItem(
                imageRes = R.drawable.img_loading_failed_300,
                message = message,
                buttonText = buttonText,
                buttonListener = listener,
            )
        }
    }
}
