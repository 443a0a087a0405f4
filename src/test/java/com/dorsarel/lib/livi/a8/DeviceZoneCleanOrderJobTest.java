package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.dialog2.DeviceMapDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanOrderActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneEditActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.lib.livi.map.MapView;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** Job 55: from the robot's map, the zone editor sends the rooms' cleaning order and then reloads that map; the room editor merges two rooms. */
@RunWith(RobolectricTestRunner.class)
public class DeviceZoneCleanOrderJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @After
    public void close() {
        SignedIn.closeAll();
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

    /** A tap on the map at tile (x, y), once the map has drawn its frames. */
    static void tapTile(MapView map, float x, float y) {
        Canvas frame = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(frame);
        SignedIn.idle(10);
        map.draw(frame);
        float[] matrix = map.getMapParms().getMatrixValues(false);
        float tapX = matrix[Matrix.MTRANS_X] + x * matrix[Matrix.MSCALE_X];
        float tapY = matrix[Matrix.MTRANS_Y] + y * matrix[Matrix.MSCALE_Y];
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, tapX, tapY, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, tapX, tapY, 0));
        SignedIn.idle(5);
    }

    @Test
    public void roomEditingMergesTwoRooms() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        DeviceRobotJobTest.mapShown(home, robot);
        robot.findViewById(R.id.Q).performClick();
        SignedIn.idle(5);
        DeviceMapDialog maps = (DeviceMapDialog) ShadowDialog.getLatestDialog();
        // the robot runs firmware 1.8.0 or later: room editing is offered
        assertEquals(View.VISIBLE, maps.mapEdit.zoneEditButton.getVisibility());
        maps.mapEdit.zoneEditButton.performClick();
        DeviceZoneEditActivity edit = A8Home.next(DeviceZoneEditActivity.class);

        // merge: the left room (3) and the right room (4)
        edit.findViewById(R.id.o1).performClick();
        tapTile(edit.mapView, 10.5f, 15.5f);
        tapTile(edit.mapView, 30.5f, 15.5f);
        edit.confirmButton.performClick();
        SignedIn.idle(10);
        JSONObject sent = DeviceRemoteControlJobTest.mapCommand(home);
        assertEquals("mergeRoom", sent.getString("func"));
        assertEquals(1, sent.getIntValue("mapId"));
        assertEquals(new HashSet<>(Arrays.asList(3, 4)), new HashSet<>(sent.getJSONArray("rooms").toJavaList(Integer.class)));
    }
}
