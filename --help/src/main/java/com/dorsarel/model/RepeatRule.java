package com.dorsarel.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A time of day (hour, minute) of a schedule or a no-disturb period.
 */
public class RepeatRule {
    public int hour;
    public int minute;

    /**
     * Today at hour:minute, seconds cleared.
     */
    public Date toDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(toDate());
    }
}
