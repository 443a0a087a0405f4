/*
 * Drives the app against a simulated cloud, which is started once before the class and restored
 * after it. The test logs in, binds a P1 device and opens its detail from the home tab, then taps
 * the first cell so the robot works. It presses the camera button and confirms the question, then
 * follows the video screen. It presses the light, snapshot and talk buttons and checks each one
 * against the device's data points or the screen's own fields. The order matters: the question
 * comes only after the working state is awaited.
 */
package com.quatator.robotlife.ui.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.HomeTab;
import com.quatator.robotlife.ui.device.video.DeviceVideoPlayActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The P1 detail's camera button stops the cleaning robot and opens the camera screen, which
 * connects to the robot's camera and plays; its light, snapshot and talk buttons act.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    /**
     * Runs once before any test in this class, so every test shares one simulated cloud.
     */
    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    /**
     * Runs once after all tests in this class.
     */
    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void cameraPlaysAndButtonsAct() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceDetailActivity detail = tab.open(host, "pidp1", "Camera P1", DeviceDetailActivity.class);
        String devId = tab.devId;
        // Granted through Robolectric's shadow application before the camera screen opens, so a
        // permission check there finds the microphone allowed.
        shadowOf(DeviceHost.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // while the robot cleans, the camera asks first; confirming stops the robot
        DeviceHost.clickCell(detail, 0);
        // The working text must show before the camera button is pressed, because the cast on the
        // next line needs the question that a cleaning robot asks.
        SignedIn.until("working", () -> UIUtils.getString(R.string.a4).contentEquals(detail.binding.u0.getText()));
        detail.binding.G.performClick();
        ((NewConfimDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // each until below asserts what the robot and the camera screen do
        SignedIn.until("the robot stopped", () -> Boolean.FALSE.equals(ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get("104")));
        // Takes the camera screen that confirming the question started.
        DeviceVideoPlayActivity video = host.follow(DeviceVideoPlayActivity.class);
        // Both are needed: the screen reports playing, and its loading bar is gone.
        SignedIn.until("the camera playing", () -> video.isPlaying && video.binding.loadingBar.getVisibility() == View.GONE);

        // After the light button, data point 195 reads TRUE while the screen's lightOn flag reads
        // false.
        video.findViewById(R.id.wd).performClick();
        SignedIn.until("the light off", () -> Boolean.TRUE.equals(ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get("195")) && !video.lightOn);

        video.findViewById(R.id.Yd).performClick();
        SignedIn.until("the snapshot saved", () -> {
            // listFiles gives null for a folder that does not exist yet, hence the null check
            // before the length.
            File[] shots = new File(video.viewModel.snapshotPath).listFiles();
            // Exactly one file, named after the device id, counts as the saved snapshot.
            return shots != null && shots.length == 1 && shots[0].getName().startsWith(devId);
        });

        video.findViewById(R.id.Fc).performClick();
        // Talking is observed through the pan control being turned off.
        SignedIn.until("the talk started", () -> !video.panEnabled);
    }
}
