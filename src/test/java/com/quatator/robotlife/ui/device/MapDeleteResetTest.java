package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityMapManagementBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.dialog.UpdateMapSaveDialog;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceMapManagementActivity;
import com.quatator.robotlife.ui.device.setting.map_management.MapManageAdapter;
import com.quatator.robotlife.ui.device.setting.map_management.MapManageNewAdapter;
import com.quatator.robotlife.ui.device.setting.map_management.MapManagementNewActivity;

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

/** Job 42: a saved map is deleted or chosen on the robot, a new map resets the old one, and turning map saving off clears the cloud maps. */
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

    /** A laser robot, charging, with map saving on; it lists its saved map (id, 64-byte name "map2", not in use). */
    private String chargingRobotWithMap() {
        host = new DeviceHost();
        host.login();
        host.openBoundSweeper("pidn3laser");
        devId = host.devId;
        DeviceHost.robotReports(devId, "{\"5\":\"charging\",\"4\":\"smart\",\"112\":\"aa0002000103\"}");
        String record = String.format("%08x", cloudMaps().getDatas().get(0).getId()) + String.format("%-128s", "6d617032").replace(' ', '0') + "00";
        DeviceHost.robotReports(devId, "{\"15\":\"aa0048390001" + record + "00\"}");
        return record;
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
        DeviceHost.idle(2);
        return maps[0];
    }

    private static RecyclerView.ViewHolder row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull("no map listed", row);
        return row;
    }

    private String dp(String id) {
        return String.valueOf(ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get(id));
    }

    @Test
    public void listedMapIsDeleted() {
        chargingRobotWithMap();
        MapManagementNewActivity.launchActivity(host.top(), devId);
        MapManagementNewActivity screen = host.follow(MapManagementNewActivity.class);
        DeviceHost.idle(20);
        MapManageNewAdapter.MyViewHolder row = (MapManageNewAdapter.MyViewHolder) row(screen.binding.recyclerView);
        assertEquals("map2", row.mapNameText.getText().toString());
        row.checkIcon.performClick();
        UpdateMapSaveDialog dialog = (UpdateMapSaveDialog) ShadowDialog.getLatestDialog();
        dialog.confirmButton.performClick();
        DeviceHost.idle(10);
        assertEquals("AA0002420244", dp("15"));
        assertEquals(UIUtils.getString(R.string.t6), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargingLaserRobotMayUseTheListedMap() {
        chargingRobotWithMap();
        MapManagementNewActivity.launchActivity(host.top(), devId);
        MapManagementNewActivity screen = host.follow(MapManagementNewActivity.class);
        DeviceHost.idle(20);
        ((MapManageNewAdapter.MyViewHolder) row(screen.binding.recyclerView)).useButton.performClick();
        DeviceHost.idle(10);
        assertTrue(dp("15"), dp("15").startsWith("aa0048380101"));
        assertEquals(UIUtils.getString(R.string.Ca), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargingRobotSwitchesToTheChosenMap() {
        String record = chargingRobotWithMap();
        DeviceMapManagementActivity.launch(host.top(), devId, "N3");
        DeviceMapManagementActivity screen = host.follow(DeviceMapManagementActivity.class);
        DeviceHost.idle(20);
        MapManageAdapter.MyViewHolder row = (MapManageAdapter.MyViewHolder) row(DeviceMapManagementActivity.getBinding(screen).listView);
        assertEquals("map2", row.nameText.getText().toString());

        List<String> heard = new ArrayList<>();
        ThingHomeSdk.newDeviceInstance(devId).registerDevListener((IDevListener) Proxy.newProxyInstance(IDevListener.class.getClassLoader(),
                new Class<?>[]{IDevListener.class}, (p, m, a) -> m.getName().equals("onDpUpdate") && heard.add(JSON.parseObject((String) a[1]).getString("15"))));
        row.actionButton.performClick();
        DeviceHost.idle(10);
        // the chosen map in use, then a new list request, which the robot answers with its saved map
        assertEquals(3, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("aa0048380101" + record.substring(0, record.length() - 2) + "01"));
        assertEquals("aa0002380038", heard.get(1));
        assertTrue(heard.get(2), heard.get(2).startsWith("aa0048390001" + record.substring(0, 8)));
        assertEquals(UIUtils.getString(R.string.Ca), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mapSavingOffDeletesTheCloudMaps() {
        chargingRobotWithMap();
        DeviceMapManagementActivity.launch(host.top(), devId, "N3");
        DeviceMapManagementActivity screen = host.follow(DeviceMapManagementActivity.class);
        DeviceHost.idle(20);
        ActivityMapManagementBinding binding = DeviceMapManagementActivity.getBinding(screen);
        row(binding.listView);

        binding.modeSwitch.performClick();
        ((NewConfimDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        DeviceHost.idle(10);
        assertEquals("aa0002000002", dp("112"));
        assertEquals(0, cloudMaps().getDatas().size());
        assertEquals(View.GONE, binding.listView.getVisibility());
    }

    @Test
    public void newMapOffThePileResetsTheMap() {
        host = new DeviceHost();
        host.login();
        host.openBoundSweeper("pidm1");
        devId = host.devId;
        // map saving on, a saved map, off the charging pile
        DeviceHost.robotReports(devId, "{\"5\":\"standby\",\"112\":\"aa0002000103\",\"122\":true,\"125\":false}");
        MapManagementNewActivity.launchActivity(host.top(), devId);
        MapManagementNewActivity screen = host.follow(MapManagementNewActivity.class);
        screen.binding.leftText.performClick();
        DeviceHost.idle(10);
        assertEquals("fastmapping", dp("4"));
        assertEquals("AA0002440145", dp("15"));
        assertEquals(UIUtils.getString(R.string.H2), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
