/*
 * Runs the manual drive screen under Robolectric and reads what reaches the robot from the device
 * bean's dps map in ThingHomeSdk. Each test builds its own DeviceHost, logs in and opens a bound
 * "pidn3" sweeper. It then launches DeviceNewManualOperationActivity with the arguments a detail
 * screen passes and takes the activity with host.follow. Joystick results are read straight after
 * each synthetic touch. Button results arrive later, so they are polled with SignedIn.until. The
 * cloud is started once before both tests and restored once after them.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityNewManualOperationBinding;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.device.manual_operation.DeviceNewManualOperationActivity;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.RockerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The joystick of the manual drive screen drives the robot, and its buttons start cleaning. */
@RunWith(RobolectricTestRunner.class)
public class ManualDriveTest {

    /**
     * Runs once for the class, so both tests share this cloud while each makes its own host and
     * login.
     */
    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    /**
     * Pairs with startCloud and runs after every test in the class has finished.
     */
    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void joystickDrivesTheRobot() {
        DeviceHost host = new DeviceHost();
        host.login();
        host.openBoundSweeper("pidn3");
        String devId = host.devId;
        // as the sweeper detail opens it
        DeviceNewManualOperationActivity.launch(host.top(), null, "", devId, IOTConfig.RobotType.modelOne, null, null, "N3", 80);
        // The views below are looked up through this instance, the one started from host.top().
        DeviceNewManualOperationActivity drive = host.follow(DeviceNewManualOperationActivity.class);
        RockerView stick = drive.findViewById(R.id.h9);
        // The centre is (x, y), and r is half the smaller half-size so every move stays on the
        // stick: a 400×300 view gives x 200, y 150 and r 75. The assert rejects an unlaid-out
        // view, whose 0 size would put every touch at (0, 0).
        float x = stick.getWidth() / 2f, y = stick.getHeight() / 2f, r = Math.min(x, y) / 2;
        assertTrue("the joystick is not laid out", r > 0);

        // Screen y grows downward, so the move to y - r is upward and is expected to give the dp
        // value spelled exactly "foward".
        touch(stick, MotionEvent.ACTION_DOWN, x, y);
        touch(stick, MotionEvent.ACTION_MOVE, x - r, y);
        // The dp is read with no until, so dp "4" must already be updated when touch returns.
        assertEquals("turn_left", dps(devId).get("4"));
        touch(stick, MotionEvent.ACTION_MOVE, x, y - r);
        assertEquals("foward", dps(devId).get("4"));
        // Releasing at the last move point, not back at the centre, is still expected to report
        // "stop".
        touch(stick, MotionEvent.ACTION_UP, x, y - r);
        assertEquals("stop", dps(devId).get("4"));

        drive.findViewById(R.id.n3).performClick();
        // the until asserts the spiral sent
        SignedIn.until("the spiral", () -> "spiral".equals(dps(devId).get("3")));
        // The expected text comes from the string resource, so the check follows whatever the app
        // shows for that state.
        SignedIn.until("sweeping", () -> DeviceHost.texts(drive.getWindow().getDecorView()).contains(UIUtils.getString(R.string.manual_sweep_active)));

        // its dock button sends it home, where it charges
        ((ActivityNewManualOperationBinding) DataBindingUtil.findBinding(((ViewGroup) drive.findViewById(android.R.id.content)).getChildAt(0))).thirdIcon.performClick();
        SignedIn.until("charging", () -> DeviceHost.texts(drive.getWindow().getDecorView()).contains(UIUtils.getString(R.string.manual_charging)));
    }

    @Test
    public void laserRobotStartsFromItsLastPosition() {
        DeviceHost host = new DeviceHost();
        host.login();
        host.openBoundSweeper("pidn3");
        String devId = host.devId;
        // as the laser detail opens it, with the robot's last position on its map
        DeviceNewManualOperationActivity.launch(host.top(), null, "", devId, IOTConfig.RobotType.modelTwo, null, new int[]{300, 200}, "N3", 80);
        DeviceNewManualOperationActivity drive = host.follow(DeviceNewManualOperationActivity.class);
        drive.findViewById(R.id.n3).performClick();
        // the robot takes the spot at its last position, x 300 and y 200, cleans it and reports it
        SignedIn.until("the robot cleaning", () -> "cleaning".equals(dps(devId).get("5")));
        // String.valueOf turns a missing dp into "null", which fails the prefix check.
        // Lower-casing makes the hex comparison independent of case.
        assertTrue(String.valueOf(dps(devId).get("15")).toLowerCase().startsWith("aa000517012c00c8"));
    }

    /**
     * downTime and eventTime are both set to now and metaState to 0. The event goes straight to
     * the view, without window hit testing.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        DeviceHost.idle(5);
    }

    /**
     * The bean is looked up again on each call, so the polling lambdas read the current device
     * data rather than a bean fetched before the change.
     */
    private static Map<String, Object> dps(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps;
    }
}
