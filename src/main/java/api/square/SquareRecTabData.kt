/*
 * Pairs a tab title with a category id; the companion holds five prebuilt tabs.
 */
package api.square

import com.valtevex.avacut.square.R
import com.evneren.lib.app.utils.DisplayUtils
import java.util.Locale

data class SquareRecTabData(var title: CharSequence, val cateId: String) {
    companion object {
        /**
         * These titles are read once, when the companion initializes.
         */
        val HOT = SquareRecTabData(DisplayUtils.getStringById(R.string.square_rec_type_hot), "featured")
        val NEW = SquareRecTabData(DisplayUtils.getStringById(R.string.square_rec_type_new), "new")
        val FOLLOW = SquareRecTabData(DisplayUtils.getStringById(R.string.square_rec_type_follow), "follow")
        val OC = SquareRecTabData(DisplayUtils.getStringById(R.string.square_rec_type_oc), "1")
        val EVENTS = SquareRecTabData(DisplayUtils.getStringById(R.string.square_rec_type_events), "5")
    }

    /**
     * Example: title "Hot Posts" gives "hot_posts"; Locale.ROOT keeps lowercasing
     * device-independent.
     */
    val normalizedTitle: String
        get() = title.toString().lowercase(Locale.ROOT).replace(' ', '_')
}
