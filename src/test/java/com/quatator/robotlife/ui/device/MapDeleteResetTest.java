package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.calverex.smart.sdk.api.IDevListener;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceN3DetailBinding;
import com.quatator.robotlife.databinding.ActivityMapManagementBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceN3DetailActivity;
import com.quatator.robotlife.ui.device.detail.HomeTab;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceMapManagementActivity;
import com.quatator.robotlife.ui.device.setting.map_management.MapManageAdapter;
import com.quatator.robotlife.ui.device.setting.map_management.MapManageNewAdapter;
import com.quatator.robotlife.ui.device.setting.map_management.MapManagementNewActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A saved map is chosen on the robot, a new map resets the old one, and turning map saving off clears the cloud maps. */
@RunWith(RobolectricTestRunner.class)
public class MapDeleteResetTest {

    private DeviceHost host;
    private String devId;

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    /** The app's screens watch the device singletons; the next test's robot must not reach this test's screens. */
    @After
    public void closeScreens() {
        for (int i = host.stack.size() - 1; i >= 0; i--) {
            host.stack.get(i).destroy();
        }
    }

    /**
     * A laser robot opened from its card, charging, with map saving on (as it joined): it saved a second map of two rooms
     * (map2), which it uses. The detail's map button opens its map management.
     */
    private void chargingRobotWithMaps(String productId) {
        host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        tab.bind(host, productId, "Hall robot");
        devId = tab.devId;
        SweeperKitImpl.storeMap(devId, RoomEditTest.twoRooms());
        DeviceN3DetailActivity detail = tab.openCard(host, "Hall robot", DeviceN3DetailActivity.class);
        ActivityDeviceN3DetailBinding binding = DataBindingUtil.findBinding(((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0));
        binding.P0.performClick();
    }

    /** The robot's record of its first map (id, 64-byte name "map1"), as it lists it. */
    private String map1() {
        return String.format("%08x", cloudMaps().getDatas().get(0).getId()) + String.format("%-128s", "6d617031").replace(' ', '0');
    }

    private SweeperHistory cloudMaps() {
        SweeperHistory[] maps = new SweeperHistory[1];
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getSweeperMultiMapHistoryData(devId, 50, 0,
                new IThingResultCallback<SweeperHistory>() {
                    @Override
                    public void onSuccess(SweeperHistory history) {
                        maps[0] = history;
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        SignedIn.until("the cloud's maps", () -> maps[0] != null);
        return maps[0];
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no map listed", row);
        return row;
    }

    private String dp(String id) {
        return String.valueOf(ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get(id));
    }

    @Test
    public void chargingLaserRobotMayUseTheListedMap() {
        chargingRobotWithMaps("pidl7");
        MapManagementNewActivity screen = host.follow(MapManagementNewActivity.class);
        SignedIn.until("the robot's two maps", () -> screen.binding.recyclerView.getAdapter() != null
                && screen.binding.recyclerView.getAdapter().getItemCount() > 1);
        MapManageNewAdapter.MyViewHolder row = (MapManageNewAdapter.MyViewHolder) row(screen.binding.recyclerView, 1);
        assertEquals("map1", row.mapNameText.getText().toString());
        row.useButton.performClick();
        // the robot uses map1 now, and lists it so: the map in use comes first
        SignedIn.until("map1 in use", () -> UIUtils.getString(R.string.Ca).equals(ShadowToast.getTextOfLatestToast())
                && screen.binding.recyclerView.getAdapter().getItemCount() > 1
                && "map1".equals(((MapManageNewAdapter) screen.binding.recyclerView.getAdapter()).mapList.get(0).getMapName()));
        row = (MapManageNewAdapter.MyViewHolder) row(screen.binding.recyclerView, 0);
        assertEquals("map1", row.mapNameText.getText().toString());
        assertEquals(UIUtils.getStringRes(R.string.B3), row.useButton.getText().toString());
    }

    @Test
    public void chargingRobotSwitchesToTheChosenMap() {
        chargingRobotWithMaps("pidn3laser");
        DeviceMapManagementActivity screen = host.follow(DeviceMapManagementActivity.class);
        RecyclerView list = DeviceMapManagementActivity.getBinding(screen).listView;
        // the second map's button is enabled once its picture has loaded
        SignedIn.until("the robot's two maps", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                && ((MapManageAdapter) list.getAdapter()).mapList.get(1).getBitmap() != null);
        MapManageAdapter.MyViewHolder row = (MapManageAdapter.MyViewHolder) row(DeviceMapManagementActivity.getBinding(screen).listView, 1);
        assertEquals("map1", row.nameText.getText().toString());

        List<String> heard = new ArrayList<>();
        ThingHomeSdk.newDeviceInstance(devId).registerDevListener((IDevListener) Proxy.newProxyInstance(IDevListener.class.getClassLoader(),
                new Class<?>[]{IDevListener.class}, (p, m, a) -> m.getName().equals("onDpUpdate") && heard.add(JSON.parseObject((String) a[1]).getString("15"))));
        row.actionButton.performClick();
        // the robot uses the chosen map and lists its maps so, then answers the screen's new list request the same way;
        // the screen then reports the switch and closes (the until asserts these)
        SignedIn.until("the map switched", () -> heard.size() >= 2 && screen.isFinishing()
                && UIUtils.getString(R.string.Ca).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, heard.size());
        for (String listed : heard) {
            assertTrue(listed, listed.startsWith("aa008d390002" + map1() + "01"));
        }
    }

    @Test
    public void mapSavingOffDeletesTheCloudMaps() {
        chargingRobotWithMaps("pidn3laser");
        DeviceMapManagementActivity screen = host.follow(DeviceMapManagementActivity.class);
        ActivityMapManagementBinding binding = DeviceMapManagementActivity.getBinding(screen);
        SignedIn.until("the robot's maps", () -> binding.listView.getAdapter() != null && binding.listView.getAdapter().getItemCount() > 0);
        row(binding.listView, 0);

        binding.modeSwitch.performClick();
        ((NewConfimDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // the robot stops saving maps, the cloud's maps are deleted and the list hides (the until asserts these)
        SignedIn.until("map saving off", () -> "aa0002000002".equals(dp("112")) && binding.listView.getVisibility() == View.GONE
                && cloudMaps().getDatas().isEmpty());
    }

    @Test
    public void newMapOffThePileResetsTheMap() {
        host = new DeviceHost();
        host.login();
        DeviceDetailActivity detail = host.openBoundSweeper("pidm1");
        devId = host.devId;
        // map saving on and a saved map, as the robot joined; started and paused, it stands off its charging pile
        DeviceHost.clickCell(detail, 0);
        DeviceHost.clickCell(detail, 0);
        assertEquals("paused", dp("5"));
        MapManagementNewActivity.launchActivity(host.top(), devId);
        MapManagementNewActivity screen = host.follow(MapManagementNewActivity.class);
        screen.binding.leftText.performClick();
        // the robot maps anew, and the screen reports it and closes (the until asserts these)
        SignedIn.until("the new map started", () -> "fastmapping".equals(dp("4"))
                && UIUtils.getString(R.string.H2).equals(ShadowToast.getTextOfLatestToast()) && screen.isFinishing());
    }
}
