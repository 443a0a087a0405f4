/*
 * Checks that a report on robot data point 128 posts a notification whose title, text and channel
 * come from the app, and that sending its content intent makes the app set the device's name
 * again. The cloud is started once for the class and the VM is restored after it; unlike the zone
 * tests, no screens are closed between tests.
 */
package com.dorsarel.map2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.dorsarel.device.DeviceManager;
import com.dorsarel.lib.livi.a8.A8Home;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A tip the robot sends shows as a notification; tapping it refreshes the robot's cloud config. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void tipNotificationAndItsClick() throws PendingIntent.CanceledException {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();

        // the robot tells that a scheduled clean ran
        home.robotReports(Collections.singletonMap("128", A8Home.object(Collections.singletonMap("code", 0))));
        NotificationManager manager = (NotificationManager) robot.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tip is expected under notification id 1.
        Notification tip = shadowOf(manager).getNotification(1);
        assertEquals(robot.getString(R.string.A4), tip.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(robot.getString(R.string.a8_timer_success_notification), tip.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("device", tip.getChannelId());

        // Clearing deviceName first means the wait below passes only once the tap on the tip has
        // set it again.
        DeviceManager.getInstance().deviceName = null;
        // send() fires the PendingIntent as a tap on the notification would.
        tip.contentIntent.send();
        SignedIn.until("the cloud config of the tapped tip", () -> DeviceManager.getInstance().deviceName != null);
    }
}
