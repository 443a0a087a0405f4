/*
 * Converts between a timer's stored loops and time strings and day arrays, hour/minute rules and
 * localized labels. Every method takes a RepeatConverter first, but only getTimerTime and
 * formatTimer call back into it: a timer's time goes through converter.parseRule, and its label
 * goes through converter.toDays and then formatDaysShort. Labels are read from the resources of
 * AppContext.application, so describeDays needs that application to be set.
 */
package app.schedule;

import android.content.res.Resources;

import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.locale.AppContext;
import com.dorsarel.model.RepeatRule;
import com.dorsarel.repeat.RepeatConverter;

import java.util.Arrays;

/**
 * Static helpers behind RepeatConverter.DEFAULT. A timer repeats on the days of its loops
 * string: seven '0'/'1' characters in the order of R.array.a8_weeks; all '0' means once.
 */
public abstract class TimerFormatter {

    public static RepeatConverter getDefaultPolicy() {
        return RepeatConverter.DEFAULT;
    }

    public static String toBitString(RepeatConverter converter, boolean[] days) {
        StringBuilder sb = new StringBuilder(7);
        for (int i = 0; i < 7; i++) {
            // A null array or a short array leaves the missing positions off; for example, {true,
            // false, true} gives "1010000".
            sb.append(days != null && i < days.length && days[i] ? '1' : '0');
        }
        return sb.toString();
    }

    public static boolean[] parseDays(RepeatConverter converter, Timer timer) {
        boolean[] days = new boolean[7];
        String loops = timer == null ? null : timer.getLoops();
        if (loops != null) {
            // Characters past the seventh are ignored, and any character other than '1' counts as
            // off; for example, "11x" gives true, true, false and then four falses.
            for (int i = 0; i < 7 && i < loops.length(); i++) {
                days[i] = loops.charAt(i) == '1';
            }
        }
        return days;
    }

    /**
     * "HH:mm" to a RepeatRule; a missing or broken part reads as 0.
     */
    public static RepeatRule parseTime(RepeatConverter converter, String time) {
        RepeatRule rule = new RepeatRule();
        if (time == null) {
            return rule;
        }
        // Only the first two colon parts are read, so "07:30:15" gives hour 7 and minute 30, "8"
        // gives hour 8 and minute 0, and an empty string fails parseInt.
        String[] parts = time.trim().split(":");
        try {
            rule.hour = Integer.parseInt(parts[0].trim());
            if (parts.length > 1) {
                rule.minute = Integer.parseInt(parts[1].trim());
            }
        } catch (NumberFormatException e) {
            rule.hour = 0;
            rule.minute = 0;
        }
        return rule;
    }

    public static RepeatRule getTimerTime(RepeatConverter converter, Timer timer) {
        // A null timer still reaches parseRule, with a null time.
        return converter.parseRule(timer == null ? null : timer.getTime());
    }

    /**
     * Once, every day, weekdays, weekends, or the names of the chosen days.
     */
    public static String describeDays(RepeatConverter converter, boolean[] days) {
        Resources res = AppContext.application.getResources();
        // The presets are checked before any names are built, so an exact match always gets the
        // short label rather than a list of day names.
        if (days == null || Arrays.equals(days, RepeatConverter.NO_DAYS)) {
            return res.getString(R.string.a8_once);
        }
        if (Arrays.equals(days, RepeatConverter.ALL_DAYS)) {
            return res.getString(R.string.a8_everyday);
        }
        if (Arrays.equals(days, RepeatConverter.WEEKDAYS)) {
            return res.getString(R.string.a8_weekdays);
        }
        if (Arrays.equals(days, RepeatConverter.WEEKEND_DAYS)) {
            return res.getString(R.string.a8_weekends);
        }
        String[] weeks = res.getStringArray(R.array.a8_weeks);
        StringBuilder sb = new StringBuilder();
        // Names are joined by single spaces, and the loop stops at the shorter of the two arrays.
        for (int i = 0; i < days.length && i < weeks.length; i++) {
            if (days[i]) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(weeks[i]);
            }
        }
        return sb.toString();
    }

    public static String formatTimer(RepeatConverter converter, Timer timer) {
        // Both steps go through the converter, so the result depends on its toDays and
        // formatDaysShort and not directly on parseDays or describeDays.
        return converter.formatDaysShort(converter.toDays(timer));
    }
}
