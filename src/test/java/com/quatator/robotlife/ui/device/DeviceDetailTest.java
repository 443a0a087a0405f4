package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job 36: the sweeper detail screen of a bound robot sends start and pause and shows what the robot reports. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void startAndPauseReachTheRobot() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceDetailActivity detail = host.openBoundSweeper("pidn3");
        String devId = host.devId;

        DeviceHost.robotReports(devId, "{\"5\":\"charging\",\"6\":80}");
        assertShows(detail, R.string.R3);

        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.TRUE, dps(devId).get("2"));

        DeviceHost.robotReports(devId, "{\"5\":\"cleaning\"}");
        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.FALSE, dps(devId).get("2"));

        DeviceHost.robotReports(devId, "{\"5\":\"paused\"}");
        assertShows(detail, R.string.U3);
    }

    private static Map<String, Object> dps(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps;
    }

    private static void assertShows(DeviceDetailActivity detail, int text) {
        String shown = DeviceHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(UIUtils.getString(text)));
    }
}
