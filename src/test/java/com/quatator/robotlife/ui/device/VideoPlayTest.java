package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.video.DeviceVideoPlayActivity;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 44: the camera screen connects to the robot's camera, plays, and its light, snapshot and talk buttons act. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void cameraPlaysAndButtonsAct() {
        DeviceHost host = new DeviceHost();
        host.login();
        host.openBoundSweeper("pidn3");
        String devId = host.devId;
        shadowOf(DeviceHost.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // as the sweeper detail opens it
        DeviceVideoPlayActivity.startActivity(host.top(), devId, IOTConfig.RobotType.modelOne, "N3");
        DeviceVideoPlayActivity video = host.follow(DeviceVideoPlayActivity.class);
        DeviceHost.idle(10);
        assertTrue("the camera does not play", video.isPlaying);
        assertEquals(View.GONE, video.binding.loadingBar.getVisibility());

        video.findViewById(R.id.wd).performClick();
        DeviceHost.idle(5);
        assertEquals(Boolean.TRUE, ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get("195"));
        assertFalse(video.lightOn);

        video.findViewById(R.id.Yd).performClick();
        DeviceHost.idle(5);
        File[] shots = new File(video.viewModel.snapshotPath).listFiles();
        assertTrue("no snapshot saved", shots != null && shots.length == 1 && shots[0].getName().startsWith(devId));

        video.findViewById(R.id.Fc).performClick();
        DeviceHost.idle(5);
        assertFalse("talk did not start", video.panEnabled);
    }
}
