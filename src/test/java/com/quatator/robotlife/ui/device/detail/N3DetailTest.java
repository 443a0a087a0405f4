package com.quatator.robotlife.ui.device.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 37: the N3 laser detail opened from the home tab starts the robot and shows what it reports. */
@RunWith(RobolectricTestRunner.class)
public class N3DetailTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void startFromTheHomeTabReachesTheRobot() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceN3DetailActivity detail = tab.open(host, "pidn3laser", "Hall N3", DeviceN3DetailActivity.class);

        DeviceHost.robotReports(tab.devId, "{\"5\":\"charging\",\"6\":80}");
        System.out.println("SHOWN1 " + DeviceHost.texts(detail.getWindow().getDecorView()).replace('\n', '|'));
        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.TRUE, tab.dps().get("2"));
        DeviceHost.robotReports(tab.devId, "{\"5\":\"cleaning\"}");
        System.out.println("MAP " + detail.binding.A0.getLaserMapData().length + " cells=" + detail.binding.A0.hasMapCells() + " list=" + detail.binding.A0.getMapEditInfoBeanList());
        detail.binding.u0.performClick();
        DeviceHost.idle(10);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " " + (d == null ? "" : DeviceHost.texts(d.getWindow().getDecorView()).replace('\n', '|')));
        if (d != null) { d.findViewById(R.id.Q).performClick(); DeviceHost.idle(10); }
        System.out.println("DP15 " + tab.dps().get("15"));
        System.out.println("SHOWN2 " + DeviceHost.texts(detail.getWindow().getDecorView()).replace('\n', '|'));
    }
}
