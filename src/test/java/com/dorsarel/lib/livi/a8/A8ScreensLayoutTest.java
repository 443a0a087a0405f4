package com.dorsarel.lib.livi.a8;

import android.app.Activity;

import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.dorsarel.lib.livi.a8.ui.DeviceCustomerServiceActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceMaintenanceActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRemoteControlActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceVoiceSettingActivity;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesListActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.device.ScreensLayoutTest;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The A8 robot's screens, reached from its main screen and its settings hub as a user reaches them,
 * drawn at the phone's size: every view a user presses there lies inside the screen, covers no other
 * and shows a word (or its icon, or is a switch on a labelled row). Each is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class A8ScreensLayoutTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
        SweeperKitImpl.FileDownload.offered.clear();
    }

    @Test
    public void robotAndHubScreens() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        SweeperKitImpl.FileDownload.offered.add(DeviceVoiceSettingJobTest.pack(2, "Pirate", 21));
        ScreensLayoutTest.check(robot);
        int[] entries = {R.string.w3, R.string.V1, R.string.l2, R.string.N0, R.string.O0, R.string.s0};
        Class<?>[] screens = {DeviceVoiceSettingActivity.class, DeviceRemoteControlActivity.class, DeviceSchedulesListActivity.class,
                DeviceMaintenanceActivity.class, DeviceMapListActivity.class, DeviceCustomerServiceActivity.class};
        for (int i = 0; i < entries.length; i++) {
            int entry = entries[i];
            robot.findViewById(R.id.e3).performClick();
            DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
            if (i == 0) {
                ScreensLayoutTest.check(hub);
            }
            DeviceSettingsJobTest.tapEntry(hub, hub.getString(entry));
            Activity screen = A8Home.next(screens[i].asSubclass(Activity.class));
            SignedIn.idle(20);
            ScreensLayoutTest.check(screen);
            screen.finish();
            hub.finish();
            SignedIn.idle(5);
        }
    }
}
