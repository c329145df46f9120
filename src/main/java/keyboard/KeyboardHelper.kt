package keyboard

import android.app.Activity
import android.view.View

/** Keeps a bottom panel clear of the soft keyboard. */
object KeyboardHelper {
    /** While the keyboard is open the activity's content is padded [offset] px at the bottom; closed, the padding goes. */
    fun adjustPanel(activity: Activity, keyboardOpen: Boolean, offset: Int) {
        val content = activity.findViewById<View>(android.R.id.content) ?: return
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, if (keyboardOpen) offset else 0)
    }
}
