package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;

import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Job 52: the A8 main screen starts and pauses the robot and shows the state it reports. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRobotJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    static Map<String, Object> status(String workMode, String chargeStatus) {
        Map<String, Object> status = new HashMap<>();
        status.put("workMode", workMode);
        status.put("chargeStatus", chargeStatus);
        status.put("battery", 80);
        Map<String, Object> dps = new HashMap<>();
        dps.put("101", A8Home.object(status));
        return dps;
    }

    /** A second tap, after the screen's 400 ms guard against double taps. */
    static void tapLater(android.view.View view) {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        SignedIn.idle(10);
    }

    @Test
    public void startThenPause() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity screen = home.robotScreen();
        home.robotReports(status("charge", "charging"));
        assertEquals(screen.getString(R.string.J), screen.leftButtonText.getText().toString());
        assertEquals(screen.getString(R.string.O1), screen.rightButtonText.getText().toString());

        screen.leftButtonText.performClick();
        SignedIn.idle(10);
        assertEquals("auto", home.robotDps().get("102"));

        home.robotReports(status("auto", "discharging"));
        assertEquals(screen.getString(R.string.H), screen.leftButtonText.getText().toString());
        assertEquals(screen.getString(R.string.R1), screen.statusText.getText().toString());

        tapLater(screen.leftButtonText);
        assertEquals("pause", home.robotDps().get("102"));
        home.robotReports(status("auto_pause", "discharging"));
        assertEquals(screen.getString(R.string.C), screen.leftButtonText.getText().toString());
    }
}
