/*
 * Opens the volume screen from the settings and checks that it shows the robot's 50%. It slides
 * the bar to 70, then waits until the robot's dps entry 109 is the number 70 and the screen shows
 * 70%.
 */
package com.quatator.robotlife.ui.device.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.volume_control.DeviceVolumeControlActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The volume screen shows the robot's volume and sends the one the user slides to. */
@RunWith(RobolectricTestRunner.class)
public class DeviceVolumeTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void slidVolumeReachesTheRobot() {
        DeviceHost host = new DeviceHost();
        DeviceSettingNewActivity settings = DeviceSettingTest.openSettings(host);

        settings.findViewById(R.id.j8).performClick();
        DeviceVolumeControlActivity volume = host.follow(DeviceVolumeControlActivity.class);
        String shown = DeviceHost.texts(volume.getWindow().getDecorView());
        // 50% is the volume the robot reported when it joined.
        assertTrue(shown, shown.contains("50%"));

        SeekBar bar = volume.findViewById(R.id.y9);
        bar.setProgress(70);
        // setProgress alone does not call onStopTrackingTouch, so the listener Robolectric
        // recorded on the bar is called directly, as when a finger lifts off.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);

        // the robot's volume and the screen's (the until asserts these)
        SignedIn.until("the volume at 70", () -> ThingHomeSdk.getDataInstance().getDeviceBean(host.devId).dps.get("109") instanceof Number
                && ((Number) ThingHomeSdk.getDataInstance().getDeviceBean(host.devId).dps.get("109")).intValue() == 70
                && DeviceHost.texts(volume.getWindow().getDecorView()).contains("70%"));
    }
}
