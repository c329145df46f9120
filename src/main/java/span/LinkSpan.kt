package span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A tappable span: [onClick] runs on a tap, [style] restyles the text after the default link style. */
class LinkSpan(
    private val onClick: () -> Unit,
    private val style: ((TextPaint) -> Unit)? = null
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        style?.invoke(ds)
    }
}
