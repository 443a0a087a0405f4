package com.dorsarel.repeat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.locale.AppContext;
import com.dorsarel.model.RepeatRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepeatConverterTest {

    @Before
    public void setUp() {
        AppContext.application = RuntimeEnvironment.getApplication();
    }

    private static Timer timer(String time, String loops) {
        Timer timer = new Timer();
        timer.setTime(time);
        timer.setLoops(loops);
        return timer;
    }

    @Test
    public void loopsStringReadsAsSevenDaysFromSunday() {
        RepeatConverter policy = RepeatConverter.DEFAULT;
        assertArrayEquals(RepeatConverter.WEEKDAYS, policy.toDays(timer("08:00", "0111110")));
        assertArrayEquals(RepeatConverter.NO_DAYS, policy.toDays(timer("08:00", null)));
        assertEquals("1000001", policy.formatDays(RepeatConverter.WEEKEND_DAYS));
        assertEquals("1111111", policy.formatDays(RepeatConverter.ALL_DAYS));
    }

    @Test
    public void presetsAndSingleDaysAreDescribed() {
        RepeatConverter policy = RepeatConverter.DEFAULT;
        assertEquals("Once", policy.formatTimer(timer("08:00", "0000000")));
        assertEquals("Everyday", policy.formatTimer(timer("08:00", "1111111")));
        assertEquals("Weekdays", policy.formatTimer(timer("08:00", "0111110")));
        assertEquals("Weekends", policy.formatTimer(timer("08:00", "1000001")));
        assertEquals("Monday Thursday", policy.formatTimer(timer("08:00", "0100100")));
    }

    @Test
    public void timeOfTimerBecomesHourAndMinute() {
        RepeatRule rule = RepeatConverter.DEFAULT.toRule(timer("07:05", "0000000"));
        assertEquals(7, rule.hour);
        assertEquals(5, rule.minute);
        assertEquals("07:05", rule.format("HH:mm"));
    }
}
