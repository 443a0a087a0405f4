package com.quatator.robotlife.ui.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.select_option.SelectOptionActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 45: the settings of a bound robot change its sensitivity and remove it from the home. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    /** Opens the settings from the robot's command grid, as the user taps "more settings". */
    static DeviceSettingNewActivity openSettings(DeviceHost host) {
        host.login();
        DeviceDetailActivity detail = host.openBoundSweeper("pidn3");
        DeviceHost.robotReports(host.devId, "{\"5\":\"charging\",\"6\":80,\"107\":\"low\",\"108\":\"middle\",\"109\":40}");
        DeviceHost.clickCell(detail, 7);
        return host.follow(DeviceSettingNewActivity.class);
    }

    public static void tap(Activity screen, String text) {
        View v = SignedIn.find(screen.getWindow().getDecorView(), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        DeviceHost.idle(5);
    }

    @Test
    public void sensitivityPickedReachesTheRobot() {
        DeviceHost host = new DeviceHost();
        DeviceSettingNewActivity settings = openSettings(host);
        assertTrue(DeviceHost.texts(settings.findViewById(R.id.X7)).contains("Middle"));

        settings.findViewById(R.id.X7).performClick();
        SelectOptionActivity options = host.follow(SelectOptionActivity.class);
        tap(options, "High");
        options.finish();
        SignedIn.click(ShadowDialog.getLatestDialog(), "S8");
        shadowOf(settings).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        DeviceHost.idle(10);

        assertEquals("high", ThingHomeSdk.getDataInstance().getDeviceBean(host.devId).dps.get("108"));
        assertTrue(DeviceHost.texts(settings.findViewById(R.id.X7)).contains("High"));
    }

    @Test
    public void removedDeviceLeavesTheHome() {
        DeviceHost host = new DeviceHost();
        DeviceSettingNewActivity settings = openSettings(host);

        settings.findViewById(R.id.p6).performClick();
        SignedIn.click(ShadowDialog.getLatestDialog(), "H4");
        host.follow(MainActivity.class);

        for (DeviceBean d : DeviceHost.homeDevices()) {
            assertFalse(host.devId + " still in the home", host.devId.equals(d.devId));
        }
        assertFalse(SignedIn.state().getJSONArray("devices").toJSONString().contains(host.devId));
    }
}
