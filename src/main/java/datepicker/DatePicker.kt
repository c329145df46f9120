package datepicker

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * A day picker limited to [beginDate]..[endDate]; the chosen day goes to [onDatePicked] as millis
 * of its start. Setting [selectedDate] ("yyyy-MM-dd") moves the picker to that day and shows it.
 */
class DatePicker(
    context: Context,
    beginDate: Long,
    endDate: Long,
    private val onDatePicked: (Long) -> Unit
) : DatePickerDialog(context) {

    init {
        datePicker.minDate = beginDate
        datePicker.maxDate = endDate
        setOnDateSetListener { _, year, month, day ->
            onDatePicked(Calendar.getInstance().apply { clear(); set(year, month, day) }.timeInMillis)
        }
    }

    var selectedDate: String = DateUtil.format(endDate)
        set(value) {
            field = value
            val day = Calendar.getInstance().apply { timeInMillis = DateUtil.parse(value) }
            updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            show()
        }
}
