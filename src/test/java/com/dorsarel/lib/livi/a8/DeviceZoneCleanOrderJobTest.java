/*
 * Drives the zone screens reached from the robot screen's map dialog and checks both what reaches
 * the robot and what a reopened screen shows. Each test opens the robot with A8Home.openRobot,
 * waits for its map through DeviceRobotJobTest.mapShown, then opens a screen through the
 * DeviceMapDialog's mapEdit buttons. Taps on a map go through tapTile, which turns tile
 * coordinates into view pixels with the map's current matrix. Commands sent to the robot are read
 * back with DeviceRemoteControlJobTest.mapCommand. SignedIn.startCloud runs once before the class,
 * SignedIn.closeAll after each test and SignedIn.restoreVm once after the class.
 */
package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorsarel.device.DeviceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.dialog2.DeviceMapDialog;
import com.dorsarel.dialog2.ScanRangeDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanModeActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanOrderActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneEditActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.model.MapRegion;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

/** From the robot's map, the zone editor sends the rooms' cleaning order and then reloads that map; the room editor merges two rooms; a room's clean mode is saved at the robot and shown. */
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
        DeviceRobotJobTest.mapShown(home, robot);
        // The stubbed robot's map starts with two rooms; the order screen below lists them as
        // labels 4 then 3.
        assertEquals(2, DeviceManager.getInstance().getCurrentModule().getRegions().size());

        robot.findViewById(R.id.Q).performClick();
        // Idling lets the dialog opened by R.id.Q show before ShadowDialog.getLatestDialog picks
        // it up.
        SignedIn.idle(5);
        DeviceMapDialog zones = (DeviceMapDialog) ShadowDialog.getLatestDialog();
        zones.mapEdit.findViewById(R.id.V0).performClick();
        DeviceZoneCleanOrderActivity order = A8Home.next(DeviceZoneCleanOrderActivity.class);
        // getLabels is the room order, first room first.
        assertEquals(Arrays.asList(4, 3), order.mapView.getMapParms().getLabels());
        // the right room (4) left out
        tapTile(order.mapView, 30.5f, 15.5f);
        // The .5 puts the tap in the middle of tile 30, inside the right room, so only room 3
        // stays in the order.
        assertEquals(Arrays.asList(3), order.mapView.getMapParms().getLabels());

        // the robot keeps the order and confirms it; the screen asks for the map again and leaves once it arrives
        order.cleanButton.performClick();
        // The map command is read only after the screen has finished, so it is the one the clean
        // button produced.
        SignedIn.until("the map again", order::isFinishing);
        JSONObject sent = DeviceRemoteControlJobTest.mapCommand(home);
        // The order goes out as a setMap command, and mapId must be 1.
        assertEquals("setMap", sent.getString("func"));
        assertTrue(sent.getIntValue("mapId") == 1);
        // reopened, the order is the robot's
        DeviceRobotJobTest.tapLater(robot.findViewById(R.id.Q));
        ((DeviceMapDialog) ShadowDialog.getLatestDialog()).mapEdit.findViewById(R.id.V0).performClick();
        // A newly opened order screen reads the order again, so [3] here shows the removal came
        // back from the robot rather than living on in the closed screen.
        assertEquals(Arrays.asList(3), A8Home.next(DeviceZoneCleanOrderActivity.class).mapView.getMapParms().getLabels());
    }

    @Test
    public void cleanModeOfARoomIsSavedAndShown() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        DeviceRobotJobTest.mapShown(home, robot);
        // cleanModes reopens the map dialog and its clean-mode button; the same path is used again
        // after saving.
        DeviceZoneCleanModeActivity modes = cleanModes(robot);
        // the left room (3) gets the third suction level
        tapTile(modes.mapView, 10.5f, 15.5f);
        // Tapping a room opens a ScanRangeDialog whose startRecycler lists the suction levels.
        ScanRangeDialog picker = (ScanRangeDialog) ShadowDialog.getLatestDialog();
        RecyclerView levels = picker.startRecycler;
        // A RecyclerView creates its rows only when laid out, so it is measured at exactly 1080 px
        // wide and at most 1920 px high, then laid out at that height; only then does
        // getChildAt(2), the third row, exist.
        levels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        levels.layout(0, 0, 1080, levels.getMeasuredHeight());
        levels.getChildAt(2).performClick();
        picker.findViewById(R.id.A2).performClick();
        // After the row and the picker's R.id.A2 button, the suction the screen holds for room 3
        // is kept to compare after the reload.
        int level = leftRoomSuction(modes);

        // the robot keeps it and sends the map again, which closes the screen
        DeviceRobotJobTest.tapLater(modes.saveButton);
        SignedIn.until("the saved modes", modes::isFinishing);
        assertEquals(-7, shadowOf(modes).getResultCode());
        // The saved level must come back in a newly opened clean-mode screen, not only in the
        // closed one.
        assertEquals(level, leftRoomSuction(cleanModes(robot)));
    }

    /**
     * Reads cleanInfo.suction of the region returned by getRegions().get(3), which the tests treat
     * as the left room; the cast is what lets cleanInfo be read.
     */
    static int leftRoomSuction(DeviceZoneCleanModeActivity modes) {
        return ((MapRegion) modes.mapView.getMapParms().mapInfo.getRegions().get(3)).cleanInfo.suction;
    }

    /** The map dialog's clean-mode button. */
    static DeviceZoneCleanModeActivity cleanModes(DeviceRobotActivity robot) {
        // tapLater touches R.id.Q on the robot screen; the newest dialog after it is the map
        // dialog.
        DeviceRobotJobTest.tapLater(robot.findViewById(R.id.Q));
        ((DeviceMapDialog) ShadowDialog.getLatestDialog()).mapEdit.cleanModeButton.performClick();
        return A8Home.next(DeviceZoneCleanModeActivity.class);
    }

    /** A tap on the map at tile (x, y), once the map has drawn its frames. */
    static void tapTile(MapView map, float x, float y) {
        // An offscreen ARGB bitmap of the view's own size gives draw a canvas; the view must
        // already have a non-zero size, as Bitmap.createBitmap rejects a zero width or height.
        Canvas frame = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(frame);
        // The map is drawn, idled and drawn again, so the matrix read below is the one in effect
        // after its first frames.
        SignedIn.idle(10);
        map.draw(frame);
        // getMatrixValues(false) gives the matrix values, indexed by the Matrix constants used
        // below.
        float[] matrix = map.getMapParms().getMatrixValues(false);
        // Tile to view pixels is translation plus tile times scale: with a scale of 20 and a
        // translation of 40, tile 10.5 lands at 40 + 210 = 250.
        float tapX = matrix[Matrix.MTRANS_X] + x * matrix[Matrix.MSCALE_X];
        float tapY = matrix[Matrix.MTRANS_Y] + y * matrix[Matrix.MSCALE_Y];
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share the down time and the point, with UP 50 ms later, so the map sees a
        // short tap and not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, tapX, tapY, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, tapX, tapY, 0));
        // Idling afterwards lets the tap's effects, such as a dialog, appear before the caller
        // reads them.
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
        // After R.id.o1, these two taps pick the left room and the right room on the edit map.
        tapTile(edit.mapView, 10.5f, 15.5f);
        tapTile(edit.mapView, 30.5f, 15.5f);
        DeviceRobotJobTest.tapLater(edit.confirmButton);
        // the robot receives the merge
        SignedIn.until("the merge command", () -> home.robotDps().get("118") != null
                && "mergeRoom".equals(DeviceRemoteControlJobTest.mapCommand(home).getString("func")));
        // The command read here is the mergeRoom one, since the wait above only ends once data
        // point 118 is set and its func is mergeRoom.
        JSONObject sent = DeviceRemoteControlJobTest.mapCommand(home);
        assertEquals(1, sent.getIntValue("mapId"));
        // The rooms are compared as sets, so the order in which they were tapped or sent does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList(3, 4)), new HashSet<>(sent.getJSONArray("rooms").toJavaList(Integer.class)));
    }
}
