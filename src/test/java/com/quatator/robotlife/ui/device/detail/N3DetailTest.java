package com.quatator.robotlife.ui.device.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.databinding.ActivityMapEditCommonBinding;
import com.quatator.robotlife.dialog.MapFuncSettingDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.RoomEditTest;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceMapManagementActivity;
import com.quatator.robotlife.ui.device.setting.map_management.MapManageAdapter;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** The N3 laser detail opened from the home tab starts the robot, saves its map, lists the saved maps, sends a spot on its map, merges rooms from its map menu, and asks what to do when the robot goes offline. */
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
        // the robot reported its state when it joined: charging on its dock
        SignedIn.until("docked", () -> shown(detail).contains(UIUtils.getString(R.string.R3) + "\n") && shown(detail).contains("100%"));

        // the robot reports its cleaning time (dp 6) and area (dp 7): the detail shows each as itself
        DeviceHost.robotReports(tab.devId, "{\"6\":35,\"7\":12}");
        SignedIn.until("time and area", () -> UIUtils.getFormattedString(R.string.u5, "35").equals(detail.binding.I0.getText().toString()));
        assertEquals(UIUtils.getFormattedString(R.string.m5, "12"), detail.binding.H0.getText().toString());

        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.TRUE, tab.dps().get("1"));
        SignedIn.until("working", () -> shown(detail).contains(UIUtils.getString(R.string.a4) + "\n"));

        // the map the robot streamed is saved beside the robot's map1, in its first free place: the robot now uses its map2
        assertTrue(detail.binding.A0.hasMapCells());
        detail.binding.u0.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Q).performClick();
        // the save reported, and the detail's map lists both (the until asserts these)
        SignedIn.until("the map saved", () -> UIUtils.getString(R.string.U8).equals(ShadowToast.getTextOfLatestToast())
                && List.of("map1", "map2 in use").equals(maps(detail)));

        // paused off its dock, the robot stands on the room's floor where it reported its position: the spot starts there, which
        // the robot cleans and reports
        SignedIn.until("off its dock", () -> TuyaDeviceHandleUtils.getInstance().robotPositionValueLive.getValue()[0] >= -100);
        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.TRUE, tab.dps().get("2"));
        int[] at = TuyaDeviceHandleUtils.getInstance().robotPositionValueLive.getValue();
        detail.binding.K.performClick();
        MapSettingEditCleanLaserActivity spot = host.follow(MapSettingEditCleanLaserActivity.class);
        assertEquals(UIUtils.getString(R.string.Q1), spot.binding.C.getText().toString());
        spot.binding.B.performClick();
        // the robot cleans the spot, and the spot screen closes (the until asserts these)
        SignedIn.until("the spot cleaning", () -> "cleaning".equals(tab.dps().get("5")) && "pose".equals(tab.dps().get("4")) && spot.isFinishing());
        assertEquals(Arrays.toString(at), Arrays.toString((int[]) TuyaDeviceHandleUtils.getInstance().dp23PositionValueLive.getValue()));

        // the map button opens the map management, which asks the robot for its saved maps and lists them, the one in use first
        detail.binding.P0.performClick();
        DeviceMapManagementActivity maps = host.follow(DeviceMapManagementActivity.class);
        RecyclerView list = DeviceMapManagementActivity.getBinding(maps).listView;
        SignedIn.until("the robot's saved maps", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        MapManageAdapter.MyViewHolder row = (MapManageAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        assertNotNull("no saved map listed", row);
        assertEquals("map2", row.nameText.getText().toString());
    }

    @Test
    public void unpluggedRobotAsksWhatToDo() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        tab.open(host, "pidn3laser", "Hall N3", DeviceN3DetailActivity.class);

        // the user unplugs the robot: it goes offline and the detail offers to bind it again or open its settings
        ThingHomeSdk.unplugDevice(tab.devId);
        // offline, and the detail shows its dialog (the until asserts these)
        SignedIn.until("the offline dialog", () -> !ThingHomeSdk.getDataInstance().getDeviceBean(tab.devId).isOnline
                && ShadowDialog.getLatestDialog() instanceof NewConfimDialog && ShadowDialog.getLatestDialog().isShowing());
        NewConfimDialog offline = (NewConfimDialog) ShadowDialog.getLatestDialog();
        assertEquals(UIUtils.getStringRes(R.string.d8), offline.confirmButton.getText().toString());
        assertEquals(UIUtils.getStringRes(R.string.y5), offline.cancelButton.getText().toString());

        // the user closes it with its close button instead: the app goes back to its home screen
        host.drainStarted().clear();
        offline.closeButton.performClick();
        assertEquals(0, SignedIn.next(MainActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void mapMenuMergesTwoRooms() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        tab.bind(host, "pidn3laser", "Hall N3");
        // the robot mapped a home of two rooms and saved that map beside its first one; it uses it now
        long mapId = SweeperKitImpl.storeMap(tab.devId, RoomEditTest.twoRooms());
        DeviceN3DetailActivity detail = tab.openCard(host, "Hall N3", DeviceN3DetailActivity.class);
        // the detail's map lists both (the until asserts it)
        SignedIn.until("the robot's two maps", () -> List.of("map1", "map2 in use").equals(maps(detail)));

        // the map-function menu offers its options for the map in use; its room edit opens the editor on that map
        detail.binding.G.performClick();
        MapFuncSettingDialog menu = detail.mapFuncSettingDialog;
        assertTrue(menu.isShowing());
        for (TextView option : List.of(menu.firstOption, menu.secondOption, menu.thirdOption, menu.fourthOption)) {
            assertTrue(option.isEnabled() && option.getText().length() > 0);
        }
        menu.thirdOption.performClick();
        MapEditCommonActivity edit = host.follow(MapEditCommonActivity.class);
        DeviceHost.idle(10);
        ActivityMapEditCommonBinding view = DataBindingUtil.findBinding(((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0));
        view.tvMergeRoom.performClick();
        RoomEditTest.tapRoom(view.mapView, 10);
        RoomEditTest.tapRoom(view.mapView, 11);
        view.tvSave.performClick();
        // the two rooms are one on the robot's map, and the robot answers the merge with success (the until asserts the answer)
        SignedIn.until("the merge answered", () -> UIUtils.getString(R.string.map_edit_save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Set.of(10), RoomEditTest.robotRooms(tab.devId, mapId));
    }

    /** The saved maps the detail's map shows, each "name" or "name in use". */
    private static List<String> maps(DeviceN3DetailActivity detail) {
        List<String> maps = new ArrayList<>();
        for (MapEditInfoBean map : detail.binding.A0.getMapEditInfoBeanList()) {
            maps.add(map.getMapName().trim() + (map.isUseMap() ? " in use" : ""));
        }
        Collections.sort(maps);
        return maps;
    }

    private static String shown(DeviceN3DetailActivity detail) {
        return DeviceHost.texts(detail.getWindow().getDecorView());
    }
}
