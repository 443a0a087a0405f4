package com.quatator.robotlife.ui.device.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityMapEditCommonBinding;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.RoomEditTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 37 and 41: the N3 laser detail opened from the home tab starts the robot, saves its map, sends a spot on its map and merges rooms from its map menu. */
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
    public void startSaveMapAndSpot() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceN3DetailActivity detail = tab.open(host, "pidn3laser", "Hall N3", DeviceN3DetailActivity.class);
        DeviceHost.robotReports(tab.devId, "{\"5\":\"charging\",\"8\":80}");
        assertTrue(shown(detail).contains(UIUtils.getString(R.string.R3) + "\n"));
        assertTrue(shown(detail).contains("80%"));

        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.TRUE, tab.dps().get("1"));
        DeviceHost.robotReports(tab.devId, "{\"5\":\"cleaning\"}");
        assertTrue(shown(detail).contains(UIUtils.getString(R.string.a4) + "\n"));

        // the map the robot streamed is saved into slot 01
        assertTrue(detail.binding.A0.hasMapCells());
        detail.binding.u0.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Q).performClick();
        DeviceHost.idle(10);
        assertEquals("AA0002400141", tab.dps().get("15"));
        assertEquals(UIUtils.getString(R.string.U8), ShadowToast.getTextOfLatestToast());

        // the robot stands 10 cells right of and 5 cells above the map origin, on the room's floor: the spot starts there
        DeviceHost.robotReports(tab.devId, "{\"5\":\"standby\",\"103\":\"aa00051700640032ad\"}");
        detail.binding.K.performClick();
        MapSettingEditCleanLaserActivity spot = host.follow(MapSettingEditCleanLaserActivity.class);
        assertEquals(UIUtils.getString(R.string.Q1), spot.binding.C.getText().toString());
        spot.binding.B.performClick();
        DeviceHost.idle(10);
        assertEquals("aa00051600640032AC", tab.dps().get("15"));
        assertEquals("pose", tab.dps().get("4"));
        assertTrue(spot.isFinishing());
    }

    @Test
    public void mapMenuMergesTwoRooms() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceN3DetailActivity detail = tab.open(host, "pidn3laser", "Hall N3", DeviceN3DetailActivity.class);
        // the robot saved a map of two rooms and lists it as the map in use: id, 64-byte name "map2", in-use flag
        long mapId = SweeperKitImpl.storeMap(tab.devId, RoomEditTest.twoRooms());
        String record = String.format("%08x", mapId) + String.format("%-128s", "6d617032").replace(' ', '0') + "01";
        DeviceHost.robotReports(tab.devId, "{\"5\":\"charging\",\"15\":\"aa0048390001" + record + "00\"}");
        DeviceHost.idle(20);

        // the map-function menu's room edit opens the editor on that map; two rooms merged reach the robot
        detail.binding.G.performClick();
        assertTrue(detail.mapFuncSettingDialog.isShowing());
        detail.mapFuncSettingDialog.findViewById(R.id.I0).performClick();
        MapEditCommonActivity edit = host.follow(MapEditCommonActivity.class);
        DeviceHost.idle(10);
        ActivityMapEditCommonBinding view = DataBindingUtil.findBinding(((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0));
        view.tvMergeRoom.performClick();
        RoomEditTest.tapRoom(view.mapView, 10);
        RoomEditTest.tapRoom(view.mapView, 11);
        view.tvSave.performClick();
        DeviceHost.idle(5);
        assertEquals("aa00031e0a0b33", String.valueOf(tab.dps().get("15")).toLowerCase());
    }

    private static String shown(DeviceN3DetailActivity detail) {
        return DeviceHost.texts(detail.getWindow().getDecorView());
    }
}
