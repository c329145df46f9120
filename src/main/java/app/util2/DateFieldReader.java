/*
 * Reads the day, month and year of a Date in a fixed time zone, building a fresh Calendar for each
 * call.
 */
package app.util2;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFieldReader {
    public final TimeZone timeZone;

    public DateFieldReader(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public final long getDayOfMonth(Date day){
        // Because the zone is applied here, the same instant can give different days in different
        // zones.
        Calendar c = Calendar.getInstance(timeZone);
        c.setTime(day);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public final long getMonth(Date day){
        Calendar c = Calendar.getInstance(timeZone);
        c.setTime(day);
        int month  = c.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3.
        return month +1;
    }

    public final long getYear(Date day){
        Calendar c = Calendar.getInstance(timeZone);
        c.setTime(day);
        int year  = c.get(Calendar.YEAR);
        return year;
    }
}
