package com.quatator.robotlife.ui.device.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.mop_floor.DeviceMopFloorDetailActivity;
import com.quatator.robotlife.ui.device.detail.mop_floor.MopFloorPartitionEditActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 39: the mop-floor detail opened from the home tab starts the washer and opens the room editor on the map it streamed. */
@RunWith(RobolectricTestRunner.class)
public class MopFloorDetailTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void startAndEditRooms() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceMopFloorDetailActivity detail = tab.open(host, "pidt1", "Floor T1", DeviceMopFloorDetailActivity.class);
        DeviceHost.robotReports(tab.devId, "{\"5\":\"charging\",\"8\":80}");
        assertTrue(shown(detail).contains("80%"));

        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.TRUE, tab.dps().get("1"));
        DeviceHost.robotReports(tab.devId, "{\"5\":\"cleaning\"}");
        assertTrue(shown(detail).contains(detail.getString(R.string.E9)));

        // rooms are edited on the streamed map while the washer stands by
        DeviceHost.robotReports(tab.devId, "{\"5\":\"standby\"}");
        assertEquals(1, detail.binding.u0.getMapCanEdit());
        detail.binding.D.performClick();
        MopFloorPartitionEditActivity edit = host.follow(MopFloorPartitionEditActivity.class);
        assertTrue(DeviceHost.texts(edit.getWindow().getDecorView()).contains(edit.getString(R.string.c)));
    }

    private static String shown(DeviceMopFloorDetailActivity detail) {
        return DeviceHost.texts(detail.getWindow().getDecorView());
    }
}
