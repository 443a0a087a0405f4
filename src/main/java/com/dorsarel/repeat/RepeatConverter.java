/*
 * Converts between a seven-slot day array, Timer entities, RepeatRule values and their string
 * forms. The DEFAULT converter hands every call to a TimerFormatter static helper and passes
 * itself along.
 */
package com.dorsarel.repeat;

import app.schedule.TimerFormatter;
import com.dorsarel.model.RepeatRule;
import com.dorsarel.lib.livi.base.entity.Timer;

public interface RepeatConverter {
    /**
     * Each array has one slot per day of the week; index 0 and index 6 are the weekend slots, as
     * WEEKDAYS and WEEKEND_DAYS show.
     */
    boolean[] NO_DAYS = {false, false, false, false, false, false, false};
    boolean[] ALL_DAYS = {true, true, true, true, true, true, true};
    boolean[] WEEKDAYS = {false, true, true, true, true, true, false};
    boolean[] WEEKEND_DAYS = {true, false, false, false, false, false, true};

    /**
     * Holds no state, so one instance serves every caller.
     */
    static RepeatConverter DEFAULT = new RepeatConverter() {

        @Override
        public String formatDays(boolean[] days) {
            return TimerFormatter.toBitString(this, days);
        }

        @Override
        public String formatTimer(Timer timer) {
            return TimerFormatter.formatTimer(this, timer);
        }

        @Override
        public RepeatRule parseRule(String time) {
            return TimerFormatter.parseTime(this, time);
        }

        @Override
        public String formatDaysShort(boolean[] days) {
            return TimerFormatter.describeDays(this, days);
        }

        @Override
        public RepeatRule toRule(Timer timer) {
            return TimerFormatter.getTimerTime(this, timer);
        }

        @Override
        public boolean[] toDays(Timer timer) {
            return TimerFormatter.parseDays(this, timer);
        }
    };


    String formatDays(boolean[] days);

    String formatTimer(Timer timer);

    RepeatRule parseRule(String time);

    String formatDaysShort(boolean[] days);

    RepeatRule toRule(Timer timer);

    boolean[] toDays(Timer timer);
}
