/*
 * A ConstraintLayout that shows three wheel pickers for the year, month and day of a birth date,
 * and reports the choice through onConfirmClick. Construction fills the month and year lists. Then
 * setDate or resetToToday sets year, month, day, maxMonth and dayCount, and setupWheels builds one
 * adapter per wheel from those lists and wires the listeners. Changing the year rebuilds the month
 * wheel with only maxMonth entries, and changing the month recomputes dayCount and rebuilds the
 * day wheel, so each wheel depends on the one before it. The item whose text matches the selection
 * is drawn larger. Confirm passes the year text, a zero-based month index and a two-digit day
 * string, then hides the view.
 */
package com.valtevex.avacut.account.mine

import wheel.WheelAdapterBase
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.account.binding.BirthDaySelectBinding
import app.callback.TernaryFunction
import com.valtevex.avacut.account.R
import com.evneren.lib.app.component.ui.datepicker.views.WheelScrollListener
import com.evneren.lib.app.component.ui.datepicker.views.WheelView
import com.evneren.lib.app.utils.DisplayUtils
import java.util.Calendar

class UserBirthDaySelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Wheel adapter backed by a list of strings; it inflates item_user_birth_year rows and puts
     * each item's text into the tempValue view set in init.
     */
    private class BirthWheelAdapter(
        context: Context?,
        list: ArrayList<String>,
        current: Int,
        textSizeIn: Int,
        textSize: Int,
    ) : WheelAdapterBase(context, R.layout.item_user_birth_year, 0, current, textSizeIn, textSize) {
        private var mList = list

        init {
            setItemTextResource(R.id.tempValue)
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
            return super.getItem(index, cachedView, parent)
        }

        /**
         * An index past the end of the list yields null, which callers cast to String? and pass on
         * to setTextviewSize.
         */
        override fun getItemText(index: Int): CharSequence? {
            if (index < mList.size) return "${mList[index]}"
            return null
        }

        override fun getItemsCount(): Int {
            return mList.size
        }
    }

    /**
     * Inflated with this as parent, so the wheels and the confirm view become children of this
     * layout at construction.
     */
    private val binding: BirthDaySelectBinding = BirthDaySelectBinding.inflate(
        LayoutInflater.from(context), this)

    private lateinit var mYearAdapter: BirthWheelAdapter
    private lateinit var mMonthAdapter: BirthWheelAdapter
    private lateinit var mDayAdapter: BirthWheelAdapter

    /**
     * Texts as shown on the wheels; setDate seeds them, the changing listeners update them and the
     * confirm click reads them.
     */
    private var selectedYear: String? = null
    private var selectedMonth: String? = null
    private var selectedDay: String? = null

    /**
     * maxMonth caps how many months the month wheel shows after a year change, and dayCount is how
     * many days fillDays produces; both are written as side effects of getYearPosition,
     * getMonthPosition, setDate and updateMaxDay.
     */
    private var maxMonth: Int = 0
    private var dayCount: Int = 0

    /**
     * Set by setDate, so setupWheels keeps a date given earlier instead of resetting to today.
     */
    private var dateSet = false

    var onConfirmClick: TernaryFunction<String?, Int, String?, Unit>? = null

    private fun currentYear() = Calendar.getInstance().get(Calendar.YEAR)
    private fun currentMonth() = Calendar.getInstance().get(Calendar.MONTH) + 1
    private fun currentDay() = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    /**
     * Numeric year, month (1 to 12) and 1-based day used to place the wheels; day - 1 is the day
     * wheel index.
     */
    private var year: Int = currentYear()
    private var month: Int = 1
    private var day: Int = 1

    private val selectedTextSize = 24
    private val normalTextSize = 14

    private val yearList = ArrayList<String>()
    private val monthList = ArrayList<String>()
    private val dayList = ArrayList<String>()

    /**
     * Filled here because setDate indexes monthList and setupWheels needs yearList before any
     * adapter exists.
     */
    init {
        fillMonths()
        fillYears()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Walks the adapter's testViews and sets the one whose text equals the given text to the large
     * size and all others to the normal size; a null text matches none.
     */
    private fun setTextviewSize(
        selectedItemText: String?,
        adapter: BirthWheelAdapter
    ) {
        val items = adapter.testViews
        val len = items.size
        for (i in 0 until len) {
            val textview = items[i] as TextView
            if (selectedItemText == textview.text.toString()) {
                textview.textSize = selectedTextSize.toFloat()
            } else {
                textview.textSize = normalTextSize.toFloat()
            }
        }
    }

    // Days in the month; for the current month of the current year only up to today.
    fun updateMaxDay(year: Int, month: Int) {
        // Gregorian rule: 2000 is a leap year, 1900 is not, 2024 is.
        val isLeap = ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)
        for (i in 1 until 13) {
            when (month) {
                1, 3, 5, 7, 8, 10, 12 -> {
                    dayCount = 31
                }
                2 -> if (isLeap) {
                    dayCount = 29
                } else {
                    dayCount = 28
                }
                4, 6, 9, 11 -> dayCount = 30
            }
        }
        // Example: if today is the 10th, then for the current month of the current year dayCount
        // is 10, so no later day can be picked.
        if (year == currentYear() && month == currentMonth()) {
            dayCount = currentDay()
        }
    }

    /**
     * Call setDate first to show a given date; otherwise today is used. Creates the three lateinit
     * adapters that refreshTextSizes and the listeners rely on.
     */
    fun setupWheels() {
        if (!dateSet) {
            resetToToday()
        }
        mYearAdapter =
            BirthWheelAdapter(context, yearList, getYearPosition(year), selectedTextSize, normalTextSize)
        binding.wvBirthYear.apply {
            visibleItems = 5
            viewAdapter = mYearAdapter
            currentItem = getYearPosition(year)
        }
        mMonthAdapter =
            BirthWheelAdapter(context, monthList, getMonthPosition(month), selectedTextSize, normalTextSize)
        binding.wvBirthMonth.apply {
            visibleItems = 5
            viewAdapter = mMonthAdapter
            currentItem = getMonthPosition(month)
        }
        // dayCount was just set by getMonthPosition, which calls updateMaxDay for the stored year
        // and this month.
        fillDays(dayCount)
        mDayAdapter = BirthWheelAdapter(context, dayList, day - 1, selectedTextSize, normalTextSize)
        binding.wvBirthDay.apply {
            visibleItems = 5
            viewAdapter = mDayAdapter
            currentItem = day - 1
        }
        refreshTextSizes()
        // On a year change the month wheel gets a new adapter over the first maxMonth months,
        // which getYearPosition sets, and its selection returns to the first month; a null text
        // falls back to 1950.
        binding.wvBirthYear.addChangingListener { wheel, oldValue, newValue ->
            selectedYear = mYearAdapter.getItemText(wheel.currentItem) as String?
            setTextviewSize(selectedYear, mYearAdapter)
            year = if (selectedYear != null) selectedYear!!.toInt() else 1950
            getYearPosition(year)
            fillMonths()
            mMonthAdapter = BirthWheelAdapter(context, ArrayList(monthList.take(maxMonth)), 0, selectedTextSize, normalTextSize)
            binding.wvBirthMonth.apply {
                visibleItems = 5
                viewAdapter = mMonthAdapter
                currentItem = 0
            }
        }
        binding.wvBirthYear.addScrollingListener(object : WheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {
            }

            override fun onScrollingFinished(wheel: WheelView) {
                setTextviewSize(mYearAdapter.getItemText(wheel.currentItem) as String?, mYearAdapter)
            }
        })

        // Maps the shown month abbreviation back to 1 to 12 (an unknown text counts as 1) so that
        // getMonthPosition recomputes dayCount, then rebuilds the day wheel starting at day 1.
        binding.wvBirthMonth.addChangingListener { wheel, oldValue, newValue ->
            selectedMonth = mMonthAdapter.getItemText(
                wheel.currentItem) as String?
            setTextviewSize(selectedMonth, mMonthAdapter)
            val monthIndex = monthList.indexOf(selectedMonth).let { if (it == -1) 0 else it } + 1
            getMonthPosition(monthIndex)
            fillDays(dayCount)
            mDayAdapter = BirthWheelAdapter(context, dayList, 0, selectedTextSize, normalTextSize)
            binding.wvBirthDay.apply {
                visibleItems = 5
                viewAdapter = mDayAdapter
                currentItem = 0
            }
        }
        binding.wvBirthMonth.addScrollingListener(object : WheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {
            }

            override fun onScrollingFinished(wheel: WheelView) {
                setTextviewSize(mMonthAdapter.getItemText(wheel.currentItem) as String?, mMonthAdapter)
            }
        })

        // The non-null cast assumes the current index lies within dayList.
        binding.wvBirthDay.addChangingListener { wheel, oldValue, newValue ->
            val dText = mDayAdapter.getItemText(wheel.currentItem) as String

            setTextviewSize(dText, mDayAdapter)

            selectedDay = dText
        }
        binding.wvBirthDay.addScrollingListener(object : WheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {
            }

            override fun onScrollingFinished(wheel: WheelView) {
                setTextviewSize(mDayAdapter.getItemText(wheel.currentItem) as String?, mDayAdapter)
            }
        })

        binding.tvConfirm.setOnClickListener {
            // Zero-based: January gives 0.
            val selectedMonthIndex = monthList.indexOf(selectedMonth).let { if (it == -1) 0 else it }
            // Pads a single digit: "7" becomes "07", while "12" stays as it is.
            val dayString = if (selectedDay?.length == 2) selectedDay else "0$selectedDay"
            onConfirmClick?.invoke(selectedYear, selectedMonthIndex, dayString)
            this.isVisible = false
        }
    }

    /**
     * month must be 1 to 12, since it indexes monthList at month - 1. Example: in the current
     * year, maxMonth becomes the current month, and dayCount comes from updateMaxDay for the given
     * month.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        dateSet = true
        selectedYear = "$year"
        selectedMonth = monthList[month - 1]
        selectedDay = "$day"
        this.year = year
        this.month = month
        this.day = day
        maxMonth = if (year == currentYear()) {
            currentMonth()
        } else {
            12
        }
        updateMaxDay(year, month)
        binding.wvBirthYear.currentItem = getYearPosition(this.year)
        binding.wvBirthMonth.currentItem = getMonthPosition(this.month)
        binding.wvBirthDay.currentItem = this.day - 1
    }

    fun resetToToday() {
        setDate(currentYear(), currentMonth(), currentDay())
    }

    /**
     * Produces "1" up to the dayCount as strings; zero or a negative count gives an empty list.
     */
    fun fillDays(dayCount: Int) {
        dayList.clear()
        for (i in 1..dayCount) {
            dayList.add("$i")
        }
    }

    /**
     * Keeps the first three characters of each month name, in calendar order, so index 0 is month
     * 1; a name shorter than three characters would make substring throw.
     */
    fun fillMonths() {
        monthList.clear()
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_1).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_2).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_3).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_4).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_5).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_6).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_7).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_8).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_9).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_10).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_11).substring(0, 3))
        monthList.add(DisplayUtils.getStringById(R.string.birthday_month_12).substring(0, 3))
    }

    /**
     * Enlarges the items for the stored year, month and day; needs the adapters that setupWheels
     * creates.
     */
    fun refreshTextSizes() {
        setTextviewSize("$year", mYearAdapter)
        setTextviewSize(monthList.getOrNull(month - 1), mMonthAdapter)
        setTextviewSize("$day", mDayAdapter)
    }

    /**
     * Newest first: index 0 is the current year, going down to 1930. It appends without clearing,
     * so calling it again would duplicate the entries.
     */
    fun fillYears() {
        var year = currentYear()
        while (year > 1929) {
            yearList.add("$year")
            year--
        }
    }

    /**
     * Counts the months before monthIndex, so values from 1 give monthIndex - 1 (3 gives 2) and
     * smaller values give 0; it also sets dayCount for the stored year through updateMaxDay.
     */
    fun getMonthPosition(monthIndex: Int): Int {
        var tmp = 0
        updateMaxDay(year, monthIndex)
        for (i in 1 until monthIndex) {
            if (monthIndex == i) {
                break
            }
            tmp++
        }
        return tmp
    }

    /**
     * Also sets maxMonth. Counting down from the current year Y gives position Y - year, for
     * example 20 for Y - 20; a year not between 1931 and Y gives Y - 1930, the index of 1930 in
     * yearList.
     */
    fun getYearPosition(year: Int): Int {
        var tmp = 0

        maxMonth = if (year != currentYear()) {
            12
        } else {
            currentMonth()
        }

        var yearTmp = currentYear()
        while (yearTmp > 1930) {
            if (yearTmp == year) {
                break
            }
            tmp++
            yearTmp--
        }
        return tmp
    }
}
