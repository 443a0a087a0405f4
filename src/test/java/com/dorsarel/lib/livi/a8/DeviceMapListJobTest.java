package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Job 54: the map list turns map saving on at the robot and then asks it for its saved maps. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMapListJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void savingOnAsksForTheMaps() {
        A8Home home = A8Home.openRobot();
        home.robotScreen().findViewById(R.id.e3).performClick();
        home.robotReports(DeviceRobotJobTest.status("charge", "charging"));
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.O0));
        DeviceMapListActivity maps = A8Home.next(DeviceMapListActivity.class);
        assertFalse(maps.mapSwitch.open);
        assertEquals(View.VISIBLE, maps.noMapView.getVisibility());

        maps.findViewById(R.id.Y).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.h).performClick();
        assertFalse(help.isShowing());

        maps.mapSwitch.performClick();
        SignedIn.idle(10);
        assertTrue(maps.mapSwitch.open);
        assertEquals("saveMap", DeviceRemoteControlJobTest.mapCommand(home).getString("func"));
        assertTrue(DeviceRemoteControlJobTest.mapCommand(home).getBooleanValue("save"));

        // the robot saves maps from now on and reports the command's result
        Map<String, Object> reply = DeviceRobotJobTest.status("charge", "charging");
        Map<String, Object> status = new HashMap<>();
        status.put("workMode", "charge");
        status.put("saveMap", true);
        reply.put("101", A8Home.object(status));
        reply.put("122", A8Home.object(Collections.singletonMap("func", "saveMap")));
        home.robotReports(reply);
        assertEquals(View.VISIBLE, maps.recyclerView.getVisibility());
        assertEquals("mapList", home.robotDps().get("116"));
        // the robot answers with the map it holds, which the list shows
        SignedIn.until("the robot's map list", () -> maps.adapter.items.size() == 1);
        assertEquals("home", maps.adapter.items.get(0).name);
    }
}
