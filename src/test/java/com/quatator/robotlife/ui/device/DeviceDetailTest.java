package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.HomeTab;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 36: a robot the app has no screen of its own for (the P1) opens on the sweeper detail from its
 * home-tab card, which starts, pauses and docks it and shows what it reports.
 */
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
    public void startPauseAndDockReachTheRobot() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceDetailActivity detail = tab.open(host, "pidp1", "Hall P1", DeviceDetailActivity.class);
        String devId = tab.devId;

        DeviceHost.robotReports(devId, "{\"5\":\"charging\",\"6\":80}");
        assertShows(detail, R.string.R3);

        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.TRUE, tab.dps().get("104"));

        DeviceHost.robotReports(devId, "{\"5\":\"cleaning\"}");
        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.FALSE, tab.dps().get("104"));

        DeviceHost.robotReports(devId, "{\"5\":\"paused\"}");
        assertShows(detail, R.string.U3);

        DeviceHost.clickCell(detail, 1);
        assertEquals("chargego", tab.dps().get("3"));
    }

    private static void assertShows(DeviceDetailActivity detail, int text) {
        String shown = DeviceHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(UIUtils.getString(text)));
    }
}
