/*
 * Opens a bound robot's detail, expects the guide to start with it and close on its button. It
 * then starts the detail again with a copy of the same intent and checks that no intent the host
 * started meanwhile targets the guide.
 */
package com.quatator.robotlife.ui.device.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.OperationGuidelineActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first-use guide opens with a device's first detail screen, and not on the next one. */
@RunWith(RobolectricTestRunner.class)
public class OperationGuideTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void guideIsShownOncePerDevice() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceDetailActivity detail = host.openBoundSweeper("pidn3");
        OperationGuidelineActivity guide = host.follow(OperationGuidelineActivity.class);
        String shown = DeviceHost.texts(guide.getWindow().getDecorView());
        assertTrue(shown, shown.contains(guide.getString(R.string.La)));

        guide.findViewById(R.id.o0).performClick();
        // isFinishing is true once finish() was called, so the click closed the guide.
        assertTrue(guide.isFinishing());

        detail.finish();
        // A copy of the first intent reopens the same device, so the check is about a second visit
        // to that device and not about a new one.
        host.start(DeviceDetailActivity.class, new Intent(detail.getIntent()));
        DeviceHost.idle(20);
        for (Intent started : host.drainStarted()) {
            assertFalse(started.toString(), OperationGuidelineActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}
