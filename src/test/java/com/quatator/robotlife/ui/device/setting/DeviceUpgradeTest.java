/*
 * Releases version 40.10 for the pidn3 product before the robot's settings are opened. It then
 * checks that the upgrade screen offers that version beside the running one. After the install tap
 * it waits until the SDK device reports 40.10 and the success string shows.
 */
package com.quatator.robotlife.ui.device.setting;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Pattern;

/** Firmware the vendor released is offered with the running version, installed on the robot, and the screen reports success. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpgradeTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void releasedFirmwareIsInstalled() {
        // Released before the host is created, so the firmware already exists when the settings
        // open.
        ThingHomeSdk.releaseFirmware("pidn3", "40.10");
        DeviceHost host = new DeviceHost();
        DeviceSettingNewActivity settings = DeviceSettingTest.openSettings(host);

        settings.findViewById(R.id.s7).performClick();
        DeviceUpgradeActivity upgrade = host.follow(DeviceUpgradeActivity.class);
        // the new version offered (the until asserts it)
        SignedIn.until("the new version offered", () -> upgrade.findViewById(R.id.y1).getVisibility() == View.VISIBLE
                && Pattern.compile(Pattern.quote(upgrade.getString(R.string.q5, "")) + "\\S*40\\.10").matcher(DeviceHost.texts(upgrade.getWindow().getDecorView())).find());
        // the running version
        String running = ThingHomeSdk.getDataInstance().getDeviceBean(host.devId).bv;
        // The whole screen's text is collected once and matched for the running version below.
        String offered = DeviceHost.texts(upgrade.getWindow().getDecorView());
        // The label is its format string filled with an empty argument and quoted, followed by any
        // non-space characters and the version, which is also quoted so its dots match only dots.
        assertTrue(offered, Pattern.compile(Pattern.quote(upgrade.getString(R.string.y3, "")) + "\\S*" + Pattern.quote(running)).matcher(offered).find());

        upgrade.findViewById(R.id.G0).performClick();

        // installed, and the screen says so (the until asserts these)
        SignedIn.until("the new version installed", () -> "40.10".equals(ThingHomeSdk.getDataInstance().getDeviceBean(host.devId).bv)
                && DeviceHost.texts(upgrade.getWindow().getDecorView()).contains(upgrade.getString(R.string.i4)));
    }
}
