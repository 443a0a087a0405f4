/*
 * Compares dates with the current moment and converts between local clock times, UTC timestamp
 * strings and week ranges. The same-day and same-month checks format both dates with one pattern
 * in the default time zone and compare the text. getWeekRange and getWeekRangeAlt build a
 * "start,end" string from two getWeekDate calls on the same date and week count, and differ only
 * in weekOffset. The UTC helpers parse or format with SimpleDateFormat set to UTC and catch
 * errors, returning an empty string or the current time instead.
 */
package com.quatator.robotlife.uitils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    public static boolean isSameDay(Date date) {
        return isSameFormattedDate(date, "yyyy-MM-dd");
    }

    /**
     * Two dates match when their formatted text is equal, so "yyyy-MM" matches any two moments in
     * the same calendar month.
     */
    public static boolean isSameFormattedDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        if (sdf.format(date).equals(sdf.format(new Date()))) {
            return true;
        }
        return false;
    }

    public static boolean isSameMonth(Date date) {
        return isSameFormattedDate(date, "yyyy-MM");
    }

    /**
     * 判断date与当前时间是否在一年中的同一周
     */
    public static boolean isSameWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Week numbers come from the default Calendar's locale rules and repeat every year.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        long now = calendar.getTimeInMillis();

        calendar.setTime(date);
        int dateWeek = calendar.get(Calendar.WEEK_OF_YEAR);

        // The 8-day limit rejects a date that has the same week number but falls in another year,
        // while any two moments in one week are less than 7 days apart.
        return week == dateWeek && Math.abs(now - date.getTime()) < 8L * 24 * 60 * 60 * 1000;
    }

    /**
     * 获取UTC.
     */
    public static String getUtcTimeForHourMinute(int hour, int minute) { //自己计算时间戳
        // Returns the next time the local clock shows hour:minute, as a UTC ISO string. If that
        // time is now or already past today, tomorrow's date is used. With the clock at 14:30,
        // 14:31 stays today, while 14:30 and 09:00 move to tomorrow. Any exception leaves the
        // result as "".
        String stampString = "";
        try {
            String currentHourMinuteTime = new SimpleDateFormat("HH:mm").format(new Date()); //本地的时分
            long currentMills = System.currentTimeMillis();
            int currentHour = 0;
            int currentMinute = 0;
            if (!TextUtils.isEmpty(currentHourMinuteTime)) {
                currentHour = Integer.parseInt(currentHourMinuteTime.split(":")[0]);
                currentMinute = Integer.parseInt(currentHourMinuteTime.split(":")[1]);
            }
            long aimTime = currentMills;

            if (hour < currentHour) {//说明要跨天了
                // 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int. Only the date part of
                // aimTime is used afterwards.
                aimTime = (currentMills + 24 * 60 * 60 * 1000);
            } else if (hour == currentHour) {//说明在同一天得小时，继续看分
                if (minute <= currentMinute) {//要跨天
                    aimTime = (currentMills + 24 * 60 * 60 * 1000);
                }
            }
            SimpleDateFormat displayTimeFormat = new SimpleDateFormat("yyyy-MM-dd");//包含日期
            SimpleDateFormat onlyTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");//包含时分

            String displayTime = displayTimeFormat.format(new Date(aimTime));//当前时间或者明天的时间

            // Pads hour and minute to two digits so the text fits "yyyy-MM-dd HH:mm": 9 and 5 give
            // "09:05".
            String aimTimeString = displayTime + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);

            SimpleDateFormat stampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");//包含天，时分
            stampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Parsed in the default zone, then formatted in UTC. At UTC+8, a local 09:05 becomes
            // "T01:05:00.000Z", and a time before 08:00 moves to the previous UTC date.
            Date timeBack = onlyTimeFormat.parse(aimTimeString); //按照“yyyy-MM-dd HH:mm”格式解析Date

            stampString = stampFormat.format(new Date(timeBack.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stampString;
    }

    /**
     * 返回所在周的起止日期，格式为 开始,结束
     */
    public static String getWeekRange(int week, Date date) { //返回周一-->周日
        // weekOffset 0 makes the range end on the Sunday of the date's own week. getWeekRangeAlt
        // passes 1 and shifts both ends one week earlier.
        SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = weekFormat.format(getWeekDate(date, week, 0, 0));
        String endDate = weekFormat.format(getWeekDate(date, week, 1, 0));
        return startDate + "," + endDate;
    }

    public static String getWeekRangeAlt(int week, Date date) { //返回周一-->周日
        SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = weekFormat.format(getWeekDate(date, week, 0, 1));
        String endDate = weekFormat.format(getWeekDate(date, week, 1, 1));
        return startDate + "," + endDate;
    }

    /**
     * @param date         日期
     * @param locationWeek 周数
     * @param currentWeek  0 距离周一的日期、1 距离周日的日期
     * @param weekOffset   向前偏移的周数
     * @return 日期
     */
    public static Date getWeekDate(Date date, int locationWeek, int currentWeek, int weekOffset) {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so diff starts at 0..6. For the start,
        // 1 - diff reaches Monday; for the end, 7 - diff reaches the following Sunday. A Sunday
        // therefore belongs to the week that starts the next day. Only the start also moves back
        // (locationWeek - 1) weeks. For a Wednesday with locationWeek 2 and weekOffset 0, diff is
        // 3, the start is -2 - 7 = -9 days and the end is +4 days, giving a two-week span.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int diff = calendar.get(Calendar.DAY_OF_WEEK) - 1;//从周日开始
        if (currentWeek == 0) {
            diff = 1 - diff;
        } else {
            diff = 7 - diff;
        }
        if (currentWeek == 0) {
            diff = diff - (locationWeek - 1 + weekOffset) * 7;
        } else {
            diff = diff - weekOffset * 7;
        }
        calendar.add(Calendar.DATE, diff);
        return calendar.getTime();
    }


    /**
     * 按UTC解析时间字符串，解析失败时返回当前时间
     */
    public static long parseUtcTime(String getFirstDateStamp) {
        // The pattern has no milliseconds or zone. parse stops after the seconds and ignores
        // trailing text such as ".000Z". A null or badly formed string is caught and the current
        // time is returned.
        long timestamp = System.currentTimeMillis();
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date timeBack = timeFormat.parse(getFirstDateStamp);
            timestamp = timeBack.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }
}
