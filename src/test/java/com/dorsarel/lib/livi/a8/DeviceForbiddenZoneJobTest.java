/*
 * Checks that a no-go zone drawn in the zone editor reaches the robot and comes back when the
 * editor reopens. The robot's map is first made available through the map-list flow. The map
 * dialog's edit panel then opens the editor, where one zone is added and saved. The robot's dps
 * are read as Base64-encoded JSON through dp.
 */
package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsarel.dialog2.DeviceMapDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceForbiddenZoneActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** A no-go zone drawn on the robot's map is sent in its dp, and the robot's map brings it back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceForbiddenZoneJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    /**
     * Reads a dp the robot holds: the value as a string, Base64-decoded, read as UTF-8 and parsed
     * into a JSON object.
     */
    static JSONObject dp(A8Home home, String id) {
        return JSON.parseObject(new String(Base64.decode(String.valueOf(home.robotDps().get(id)), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void noGoZoneIsSent() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        DeviceRobotJobTest.mapShown(home, robot);

        robot.findViewById(R.id.Q).performClick();
        SignedIn.idle(5);
        ((DeviceMapDialog) ShadowDialog.getLatestDialog()).mapEdit.findViewById(R.id.F0).performClick();
        DeviceForbiddenZoneActivity zones = A8Home.next(DeviceForbiddenZoneActivity.class);
        // The editor's map view is drawn to a bitmap of its own size, then drawn again after the
        // looper idles. This lets work posted by the first draw run before a zone is added.
        Canvas frame = new Canvas(Bitmap.createBitmap(zones.mapView.getWidth(), zones.mapView.getHeight(), Bitmap.Config.ARGB_8888));
        zones.mapView.draw(frame);
        SignedIn.idle(10);
        zones.mapView.draw(frame);

        zones.findViewById(R.id.w0).performClick();
        // countZones counts zones of the type passed in, and a single tap on the add button must
        // give exactly one.
        assertEquals(1, zones.countZones((byte) 1));
        DeviceRobotJobTest.tapLater(zones.findViewById(R.id.c3));
        // the robot receives the no-go zone
        SignedIn.until("the no-go zone", () -> home.robotDps().get("120") != null && dp(home, "120").getJSONArray("zones").size() == 1);
        // dp 120 holds the one zone, while dp 119 must hold an empty zones array, so the zone went
        // into dp 120 only.
        assertEquals(0, dp(home, "119").getJSONArray("zones").size());
        // the robot keeps the zones; the screen asks for the map again and leaves once it arrives
        assertEquals("onePic", home.robotDps().get("116"));
        // The editor finishes only once the map arrives again, so this wait depends on the robot
        // answering the onePic request in dp 116.
        SignedIn.until("the map again", zones::isFinishing);

        // reopened, the editor draws the zone the robot holds
        DeviceRobotJobTest.tapLater(robot.findViewById(R.id.Q));
        ((DeviceMapDialog) ShadowDialog.getLatestDialog()).mapEdit.findViewById(R.id.F0).performClick();
        DeviceForbiddenZoneActivity again = A8Home.next(DeviceForbiddenZoneActivity.class);
        // The reopened editor is a new activity, and it must again count the one zone.
        assertEquals(1, again.countZones((byte) 1));
    }
}
