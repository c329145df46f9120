/*
 * Converts birthday dates between a year-month-day string and a display form built from twelve
 * month names read from string resources. The name list is filled once, when the object is first
 * used. parseMonth and getMonthName map between a name and its position in that list. toIsoDate
 * and toDisplayDate use them to convert in each direction.
 */
package app.birthday

import com.valtevex.avacut.account.R
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.core.common.NumberUtils

object BirthdayFormatter {
    /**
     * The names are in calendar order, so list index 0 is month 1. parseMonth adds 1 to an index
     * and toDisplayDate subtracts 1 from a month number to line up with this.
     */
    val monthNames = arrayListOf<String>()

    init {
        monthNames.clear()
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_1))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_2))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_3))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_4))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_5))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_6))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_7))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_8))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_9))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_10))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_11))
        monthNames.add(DisplayUtils.getStringById(R.string.birthday_month_12))
    }

    fun parseMonth(monthName: String?): Int {
        if (!monthName.isNullOrEmpty()) {
            val index = monthNames.indexOf(monthName)
            // Only an exact match of a stored name counts: the second name gives 2, while null,
            // empty or unknown names give 0.
            return if (index != -1) index + 1 else 0
        }
        return 0
    }

    fun getMonthName(index: Int): String {
        // Indexes past the end, and -1, fall back to the first month's name. Since toDisplayDate
        // passes month - 1, a month part of 0 arrives here as -1.
        if (index >= monthNames.size || index == -1) {
            return DisplayUtils.getStringById(R.string.birthday_month_1)
        }
        return monthNames[index]
    }

    /**
     * 格式转换： March 10, 2023 => 2023-03-10
     */
    fun toIsoDate(s: String?): String {
        if (s.isNullOrEmpty()) {
            return ""
        }
        // Splits on single spaces, so "March 10, 2023" gives "March", "10," and "2023". Input with
        // fewer than three parts is returned unchanged.
        val split = s.split(" ")
        if (split.size < 3) {
            return s
        }
        val monthStr = split[0]
        // Taking the first two characters drops the trailing comma, so "10," becomes "10".
        val dateStr = split[1].substring(0, 2)
        val yearStr = split[2]
        val month = parseMonth(monthStr)
        // Pads single-digit months, so 3 becomes "03" and the example returns "2023-03-10".
        val monthNumStr = if (month > 9) "$month" else "0$month"
        return "$yearStr-$monthNumStr-$dateStr"
    }

    /**
     * 格式转换： 2023-03-10 => March 10, 2023
     */
    fun toDisplayDate(dateStr: String?): String {
        if (!dateStr.isNullOrEmpty()) {
            var dateStrValue = dateStr
            // Strings of four characters or fewer are returned as they are. Longer ones are split
            // on '-' into year, month and day parts, read in that order.
            if (dateStrValue.length > 4) {
                val arr = dateStrValue.split("-".toRegex()).toTypedArray()
                val year = NumberUtils.parseInt(arr[0])
                val month = NumberUtils.parseInt(arr[1])
                val day = NumberUtils.parseInt(arr[2])
                // For "2023-03-10" the day becomes "10" and getMonthName(2) supplies the third
                // name, giving "March 10, 2023" with the resource's wording.
                val dayStr = if (day > 9) "$day" else "0$day"
                dateStrValue = "${getMonthName(month - 1)} $dayStr, $year"
            }
            return dateStrValue
        }
        return ""
    }
}
