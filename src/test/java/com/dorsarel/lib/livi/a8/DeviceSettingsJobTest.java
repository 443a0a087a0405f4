package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceVacuumSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 53 and 58: the settings hub opens the vacuum settings, whose switches and suction set the robot's dps. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    /** Taps the hub's grid entry with this title. */
    static void tapEntry(DeviceRobotSettingActivity hub, String title) {
        RecyclerView grid = hub.findViewById(R.id.K1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        View entry = SignedIn.find(grid, title);
        assertTrue("no " + title + " in " + SignedIn.texts(grid), entry != null);
        ((View) entry.getParent()).performClick();
        SignedIn.idle(5);
    }

    @Test
    public void ledSwitchFromTheVacuumSettings() {
        A8Home home = A8Home.openRobot();
        // the robot supports speed modes (feature 2) and cleans at suction level 2
        DeviceRobotActivity robot = home.robotScreen();

        robot.findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        String grid = SignedIn.texts(hub.findViewById(R.id.K1));
        assertTrue(grid, grid.contains(hub.getString(R.string.l2)) && grid.contains(hub.getString(R.string.N0)));

        tapEntry(hub, hub.getString(R.string.i3));
        DeviceVacuumSettingActivity vacuum = A8Home.next(DeviceVacuumSettingActivity.class);
        assertEquals(false, vacuum.ledSwitch.open);
        vacuum.ledSwitch.performClick();
        SignedIn.idle(10);
        assertEquals("true", home.robotDps().get("105"));
        assertEquals(true, vacuum.ledSwitch.open);

        DeviceRobotJobTest.tapLater(vacuum.childLockSwitch);
        assertEquals("true", home.robotDps().get("109"));
        assertEquals(true, vacuum.childLockSwitch.open);

        assertEquals(vacuum.getString(R.string.r), vacuum.modeTitleView.getText().toString());
        DeviceRobotJobTest.tapLater(vacuum.findViewById(R.id.v0));
        assertEquals(vacuum.getString(R.string.n), vacuum.modeDialog.titleView.getText().toString());
        vacuum.modeDialog.listView.performItemClick(null, 2, 2);
        SignedIn.idle(10);
        assertEquals("3", home.robotDps().get("104"));
        assertEquals(vacuum.getString(R.string.u), vacuum.modeTitleView.getText().toString());
    }
}
