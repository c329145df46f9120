package actor

import android.view.View

/** A short grow-and-back pulse that draws the eye to a view whose value just changed. */
object ViewPulse {
    fun pulse(view: View) {
        view.animate().cancel()
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(120).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(120).start()
        }.start()
    }
}
