package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.dorsarel.lib.livi.a8.ui.DeviceCleanRecordActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceCleanRecordDetailsActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A run the robot ended is in its cleaning records, which open its details, and "clean again" sends its map to the robot, which takes it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCleanRecordJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void recordOpensAndCleansAgain() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        DeviceRobotJobTest.runToTheDock(robot);
        // the robot uploaded the run it ended
        String file = SweeperKitImpl.records(home.devId).get(0).file;
        robot.findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.K));
        DeviceCleanRecordActivity records = A8Home.next(DeviceCleanRecordActivity.class);

        ListView list = records.findViewById(R.id.s1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, records.adapter.getCount());
        // the robot's totals: one run
        assertEquals("1", records.cleanCountView.getText().toString());
        list.getChildAt(0).findViewById(R.id.Y0).performClick();
        DeviceCleanRecordDetailsActivity details = A8Home.next(DeviceCleanRecordDetailsActivity.class);
        assertEquals(file, details.historyBean.getFile());
        // the spinner shown while the run's map loads ends once it is in
        SignedIn.until("the record's map", () -> details.getProgressDialog(true) != null && !details.getProgressDialog(true).isShowing());

        View again = details.findViewById(R.id.s3);
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        // the robot receives the run's map to clean again
        SignedIn.until("the clean-again command", () -> home.robotDps().get("118") != null
                && "cleanAgain".equals(DeviceRemoteControlJobTest.mapCommand(home).getString("func")));
        assertTrue(DeviceRemoteControlJobTest.mapCommand(home).getString("url").endsWith(file));
        // the robot took the map: the screen asks for it and closes once it is in
        SignedIn.until("the map taken", details::isFinishing);
        assertEquals("onePic", home.robotDps().get("116"));
    }
}
