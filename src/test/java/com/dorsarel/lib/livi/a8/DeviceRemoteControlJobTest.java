package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceRemoteControlActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.lib.livi.a8.view.RemoteControlView;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * The remote pad drives the robot while held, stops on release, and sends it to part cleaning;
 * a cleaning robot is driven after one confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRemoteControlJobTest {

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

    /** The map command (dp 118) the robot last received. */
    static JSONObject mapCommand(A8Home home) {
        String value = String.valueOf(home.robotDps().get("118"));
        return JSON.parseObject(new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    /** True once the robot received this direction (dp 118). */
    static boolean sent(A8Home home, String direction) {
        return home.robotDps().get("118") != null && direction.equals(mapCommand(home).getString("direction"));
    }

    static void touch(View pad, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void holdForwardThenPartClean() {
        A8Home home = A8Home.openRobot();
        home.robotScreen().findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.V1));
        DeviceRemoteControlActivity remote = A8Home.next(DeviceRemoteControlActivity.class);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(SignedIn.texts(tip.getWindow().getDecorView()).contains(remote.getString(R.string.L1)));
        SignedIn.click(tip, remote.getString(R.string.C4));

        RemoteControlView pad = remote.remoteControlView;
        float x = pad.getWidth() / 2f;
        float y = pad.getHeight() / 4f;
        touch(pad, MotionEvent.ACTION_DOWN, x, y);
        // the robot receives the held direction
        SignedIn.until("the forward command", () -> sent(home, "faword"));
        // the hint shows until the robot, not yet under remote control, answers that it moves
        assertEquals(View.VISIBLE, remote.statusText.getVisibility());
        SignedIn.until("the robot moving", () -> remote.statusText.getVisibility() == View.INVISIBLE);

        touch(pad, MotionEvent.ACTION_UP, x, y);
        // released, the robot receives the stop
        SignedIn.until("the stop command", () -> sent(home, "stop"));

        remote.findViewById(R.id.O).performClick();
        // the robot takes the part cleaning, and the remote closes
        SignedIn.until("the part cleaning", () -> "part".equals(home.robotDps().get("102")) && remote.isFinishing());
    }

    @Test
    public void cleaningRobotDrivesAfterOneConfirmation() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        DeviceRobotJobTest.start(robot);
        DeviceRobotJobTest.tapLater(robot.findViewById(R.id.e3));
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.V1));
        DeviceRemoteControlActivity remote = A8Home.next(DeviceRemoteControlActivity.class);
        SignedIn.click(ShadowDialog.getLatestDialog(), remote.getString(R.string.C4));

        RemoteControlView pad = remote.remoteControlView;
        float x = pad.getWidth() / 2f;
        float y = pad.getHeight() / 2f;
        float r = Math.min(x, y) / 2;
        // driving would interrupt the cleaning: the user confirms once
        touch(pad, MotionEvent.ACTION_DOWN, x, y - r);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(SignedIn.texts(confirm.getWindow().getDecorView()).contains(remote.getString(R.string.C1)));
        ((TipsDialog) confirm).rightButton.performClick();
        // confirmed, the robot receives the direction
        SignedIn.until("the forward command", () -> sent(home, "faword"));
        touch(pad, MotionEvent.ACTION_UP, x, y - r);
        // the robot left its task for the remote
        SignedIn.until("the robot stopped", () -> !robot.getString(R.string.R1).contentEquals(robot.statusText.getText()));

        // each direction, then the stop on release, reaches the robot with no further confirmation
        touch(pad, MotionEvent.ACTION_DOWN, x + r, y);
        SignedIn.until("the right command", () -> sent(home, "right"));
        touch(pad, MotionEvent.ACTION_UP, x + r, y);
        SignedIn.until("the stop command", () -> sent(home, "stop"));
        touch(pad, MotionEvent.ACTION_DOWN, x - r, y);
        SignedIn.until("the left command", () -> sent(home, "left"));
        touch(pad, MotionEvent.ACTION_UP, x - r, y);
        SignedIn.until("the stop command", () -> sent(home, "stop"));
        assertTrue(confirm == ShadowDialog.getLatestDialog());
    }
}
