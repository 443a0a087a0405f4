package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.lib.livi.a8.ui.DeviceMaintenanceActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceMaintenanceDetailsActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The consumables list shows the wear the robot reports, and a reset goes to the robot, which reports the new part. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMaintenanceJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void listAndResetTheSideBrush() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();

        robot.findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.N0));
        DeviceMaintenanceActivity list = A8Home.next(DeviceMaintenanceActivity.class);
        RecyclerView rows = list.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        String shown = SignedIn.texts(rows);
        // the robot's side brush has 50 of its 200 hours left: 25 %; the roll brush and the filter are listed after it
        assertTrue(shown, shown.startsWith("sideBrush\n25\n"));
        assertEquals(3, rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.I1).performClick();
        DeviceMaintenanceDetailsActivity details = A8Home.next(DeviceMaintenanceDetailsActivity.class);
        assertEquals("150", details.countText.getText().toString());
        assertNotNull(details.icon.getDrawable());
        details.findViewById(R.id.d).performClick();
        // the robot resets the side brush's hours, and the screen shows it new
        SignedIn.until("the side brush reset", () -> "sideBrush".equals(home.robotDps().get("156"))
                && "0".contentEquals(details.countText.getText()) && "100".contentEquals(details.percentText.getText()));
    }
}
