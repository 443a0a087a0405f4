package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotPinToActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** A pin dropped on the robot's map sends the robot there (after the user confirms), and stop ends it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRobotPinToJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void pinOnTheMapThenStop() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        DeviceRobotJobTest.mapShown(home, robot);
        // cleaning, which the pin would interrupt
        DeviceRobotJobTest.start(robot);
        DeviceRobotJobTest.tapLater(robot.findViewById(R.id.e3));
        SignedIn.until("the robot's map", () -> DeviceManager.getInstance().getCurrentModule() != null);
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.E1));
        DeviceRobotPinToActivity pin = A8Home.next(DeviceRobotPinToActivity.class);
        SignedIn.until("the map drawn", () -> pin.mapView.getMapParms().tileData != null);

        long now = SystemClock.uptimeMillis();
        // the screen draws its frames; then a tap in the left room (tile 10, 15) where the map is drawn
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                pin.mapView.getWidth(), pin.mapView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        pin.mapView.draw(frame);
        SignedIn.idle(10);
        pin.mapView.draw(frame);
        float[] matrix = pin.mapView.getMapParms().getMatrixValues(false);
        float x = matrix[android.graphics.Matrix.MTRANS_X] + 10.5f * matrix[android.graphics.Matrix.MSCALE_X];
        float y = matrix[android.graphics.Matrix.MTRANS_Y] + 15.5f * matrix[android.graphics.Matrix.MSCALE_Y];
        pin.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pin.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        int[] point = pin.mapView.getMapParms().getRoundedPoints();
        pin.findViewById(R.id.G0).performClick();
        TipsDialog confirm = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof TipsDialog && shown.isShowing()
                    && pin.getString(R.string.B1).contentEquals(((TipsDialog) shown).titleView.getText())) {
                confirm = (TipsDialog) shown;
            }
        }
        assertTrue("no confirmation for the pin " + java.util.Arrays.toString(point), confirm != null);
        confirm.rightButton.performClick();
        // the robot receives the pin, and the screen is pinning
        SignedIn.until("the pin command", () -> home.robotDps().get("118") != null
                && "pinTo".equals(DeviceRemoteControlJobTest.mapCommand(home).getString("func")) && pin.pinning);
        JSONObject sent = DeviceRemoteControlJobTest.mapCommand(home);
        assertEquals(point[0], sent.getIntValue("x"));
        assertEquals(point[1], sent.getIntValue("y"));
        // the robot reports its way from where it stands to the pin; the screen takes it and marks where it ends
        SignedIn.until("the robot's way", () -> pin.mapView.getMapParms().pinPath != null);
        assertEquals(4, pin.mapView.getMapParms().pinPath.length);
        assertEquals(point[0], pin.mapView.getMapParms().pinPosition[0], 0);
        assertEquals(point[1], pin.mapView.getMapParms().pinPosition[1], 0);

        DeviceRobotJobTest.tapLater(pin.findViewById(R.id.d1));
        // the robot receives the stop
        SignedIn.until("the stop", () -> "stop".equals(home.robotDps().get("102")));
        // stopped, the robot no longer heads for the pin
        SignedIn.until("the way cleared", () -> pin.mapView.getMapParms().pinPath == null);
    }
}
