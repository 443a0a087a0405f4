package com.quatator.robotlife.ui.device.setting;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Do-not-disturb shows the robot's schedule frame and sends the mode the user switches on. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNoDisturbTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void switchedOnModeReachesTheRobot() {
        DeviceHost host = new DeviceHost();
        DeviceSettingNewActivity settings = DeviceSettingTest.openSettings(host);

        settings.findViewById(R.id.j6).performClick();
        DeviceNoDisturbActivity screen = host.follow(DeviceNoDisturbActivity.class);
        // the robot reported its schedule when the app subscribed to it: mode off, 20:00-06:00 in device hours, no rules
        assertEquals(View.GONE, screen.findViewById(R.id.od).getVisibility());

        long now = SystemClock.uptimeMillis();
        screen.findViewById(R.id.D9).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));

        // the mode on, on the robot and on the screen (the until asserts these)
        SignedIn.until("the mode on", () -> String.valueOf(ThingHomeSdk.getDataInstance().getDeviceBean(host.devId).dps.get("156")).startsWith("AA000a0001")
                && screen.findViewById(R.id.od).getVisibility() == View.VISIBLE);
        String frame = String.valueOf(ThingHomeSdk.getDataInstance().getDeviceBean(host.devId).dps.get("156"));
        assertEquals("14000600", frame.substring(10, 18));
    }
}
