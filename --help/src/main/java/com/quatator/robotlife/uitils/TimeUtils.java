package com.quatator.robotlife.uitils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * All methods share one static formatter, replaced on each call. Only the pattern passed to that
 * call applies.
 */
public class TimeUtils {
    public static SimpleDateFormat formatter;
    private static final String CHINESE_FORMAT = "yyyy年MM月dd日";

    /**
     * When parsing fails, the stack trace is printed and the current time in milliseconds is
     * returned instead of throwing.
     */
    public static long parseDate(String dateStr, String timeFormat) {
        formatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
        Date date = new Date();
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String formatDate(long timestamp, String timeFormat) {
        Date date = new Date(timestamp);
        formatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * The pattern gives output like "2020年01月05日".
     */
    public static String formatChineseDate(long timestamp) {
        return formatDate(timestamp, CHINESE_FORMAT);
    }


    /**
     * With isWeek the pattern gives "yyyyMMdd", for example "20200105". Without it the output is
     * "yyyyMM", for example "202001".
     */
    public static String formatYearMonth(Date date, boolean isWeek) {

        if (isWeek) {
            formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        } else {
            formatter = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        }

        return formatter.format(date);
    }

    /**
     * The input is in seconds. 1,600,000,000 s becomes 1,600,000,000,000 ms before formatting.
     */
    public static String formatDateFromSeconds(long timestamp, String timeFormat) {
        Date date = new Date(timestamp * 1000);
        formatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
        return formatter.format(date);
    }

}
