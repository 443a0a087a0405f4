package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.dialog2.DeviceMapDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanOrderActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Job 55: from the robot's map, the zone editor sends the rooms' cleaning order and then reloads that map. */
@RunWith(RobolectricTestRunner.class)
public class DeviceZoneCleanOrderJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void cleanOrderOfTheMapsRooms() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        Map<String, Object> status = new HashMap<>();
        status.put("workMode", "charge");
        status.put("chargeStatus", "charging");
        status.put("saveMap", true);
        status.put("mapId", 1);
        home.robotReports(Collections.singletonMap("101", A8Home.object(status)));
        SignedIn.until("the robot's map", () -> DeviceManager.getInstance().getCurrentModule() != null);
        assertEquals(2, DeviceManager.getInstance().getCurrentModule().getRegions().size());

        robot.findViewById(R.id.Q).performClick();
        SignedIn.idle(5);
        DeviceMapDialog zones = (DeviceMapDialog) ShadowDialog.getLatestDialog();
        zones.mapEdit.findViewById(R.id.V0).performClick();
        DeviceZoneCleanOrderActivity order = A8Home.next(DeviceZoneCleanOrderActivity.class);
        assertEquals(Arrays.asList(4, 3), order.mapView.getMapParms().getLabels());

        order.cleanButton.performClick();
        SignedIn.idle(10);
        JSONObject sent = DeviceRemoteControlJobTest.mapCommand(home);
        assertEquals("cleanOrder", sent.getString("func"));
        assertEquals(Arrays.asList(4, 3), sent.getJSONArray("rooms").toJavaList(Integer.class));

        home.robotReports(Collections.singletonMap("125", "true"));
        sent = DeviceRemoteControlJobTest.mapCommand(home);
        assertEquals("setMap", sent.getString("func"));
        assertTrue(sent.getIntValue("mapId") == 1);
    }
}
