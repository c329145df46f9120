package support

import app.media.picker.CounterListener
import com.valtevex.avacut.common.network2.BiTracker

/**
 * The image picker's tracking, handed to SupportBridge at start: each count is the picker's mode.
 */
class CounterListenerImpl : CounterListener {
    /** An image was selected. */
    override fun onSelect(count: Int) {
        BiTracker.trackEventWithParams("CLICK", "image_select", "TYPE" to "select_$count")
    }

    /** The picker page was entered. */
    override fun onPageView(count: Int) {
        BiTracker.trackEventWithParams("SCREEN_VIEW", "image_select", "TYPE" to "$count")
    }

    /** A selected image was previewed. */
    override fun onPreview(count: Int) {
        BiTracker.trackEventWithParams("CLICK", "image_select", "TYPE" to "preview_$count")
    }

    /** The selection was submitted. */
    override fun onSubmit(count: Int) {
        BiTracker.trackEventWithParams("CLICK", "image_select", "TYPE" to "submit_$count")
    }
}
