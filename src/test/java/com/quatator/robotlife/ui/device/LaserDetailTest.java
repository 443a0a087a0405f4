package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ViewRobotHandleBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.HomeTab;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.RobotMapSurfaceView;
import com.quatator.robotlife.widget.drag.MoveLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * A laser robot (the S7), opened on the sweeper detail from its home-tab card and started
 * there: its spot mode sends the robot to clean a spot, and its spot button ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserDetailTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void spotModeAndSpotButtonReachTheRobot() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceDetailActivity detail = tab.open(host, "pids7", "Hall S7", DeviceDetailActivity.class);
        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.TRUE, tab.dps().get("1"));
        SignedIn.until("working", () -> UIUtils.getString(R.string.a4).contentEquals(detail.binding.u0.getText()));

        // the spot mode of the mode list sends the robot to the end of the route it streamed (15, 10), where it cleans a spot
        // and reports it
        ViewRobotHandleBinding handle = DataBindingUtil.findBinding(detail.binding.W.getChildAt(0));
        handle.labelView.performClick();
        handle.recyclerOne.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        handle.recyclerOne.layout(0, 0, 1080, handle.recyclerOne.getMeasuredHeight());
        handle.recyclerOne.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the until asserts the spot the robot reports
        SignedIn.until("the spot at the route's end", () -> TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()
                && "[15, 10]".equals(Arrays.toString((int[]) TuyaDeviceHandleUtils.getInstance().dp23PositionValueLive.getValue())));

        // the spot button, while the spot runs, asks to end it; confirming ends the robot's spot and opens the spot editor
        detail.binding.F.performClick();
        NewConfimDialog ask = (NewConfimDialog) ShadowDialog.getLatestDialog();
        assertEquals(UIUtils.getString(R.string.Oa), ask.messageContent);
        ask.confirmButton.performClick();
        // the spot ended and the spot editor open (the until asserts these)
        SignedIn.until("the spot ended", () -> !TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()
                && UIUtils.getString(R.string.Q1).equals(detail.binding.t0.getText().toString()));

        // the spot marker, dragged onto the room's floor on the map and confirmed, sends the robot there, where it cleans a
        // spot and reports it: 16, x and y in tenths of a cell from the map's origin (cell 30, 20), a checksum
        MoveLayout spot = detail.binding.N.getMoveLayoutList().get(0);
        int[] floor = floorOnScreen(detail.binding.X);
        int x = spot.getLeft() + spot.getWidth() / 2;
        int y = spot.getTop() + spot.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        spot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        spot.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, floor[0], floor[1], 0));
        spot.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, floor[0], floor[1], 0));
        detail.binding.E.performClick();
        // the robot reports the new spot (the until asserts it)
        SignedIn.until("the dragged spot", () -> TuyaDeviceHandleUtils.getInstance().isDp23PositionValid());
        String frame = DeviceHost.sent(tab.devId, "15");
        assertEquals("16", frame.substring(0, 2));
        int cellX = 30 + Math.round((short) Integer.parseInt(frame.substring(2, 6), 16) / 10f);
        int cellY = 20 - Math.round((short) Integer.parseInt(frame.substring(6, 10), 16) / 10f);
        assertTrue(frame, cellX > 5 && cellX < 55 && cellY > 5 && cellY < 35);
    }

    /** The middle of the room's floor as the map shows it on the screen. */
    private static int[] floorOnScreen(RobotMapSurfaceView map) {
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
        for (int y = 0; y < map.getHeight(); y += 2) {
            for (int x = 0; x < map.getWidth(); x += 2) {
                if (map.isCellBlocked(x, y)) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        assertTrue("no floor on the map", box[2] >= 0);
        return new int[]{(box[0] + box[2]) / 2, (box[1] + box[3]) / 2};
    }
}
