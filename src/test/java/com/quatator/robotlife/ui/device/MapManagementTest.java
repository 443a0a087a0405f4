package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityDeviceN3DetailBinding;
import com.quatator.robotlife.ui.device.detail.DeviceN3DetailActivity;
import com.quatator.robotlife.ui.device.detail.HomeTab;
import com.quatator.robotlife.ui.device.setting.DeviceSettingNewActivity;
import com.quatator.robotlife.ui.device.setting.map_management.MapManageNewAdapter;
import com.quatator.robotlife.ui.device.setting.map_management.MapManagementNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 42: the L7's map management lists the map its robot saved, as the robot lists it, and choosing it is sent to the robot. */
@RunWith(RobolectricTestRunner.class)
public class MapManagementTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void savedMapIsListedAndChosen() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceN3DetailActivity detail = tab.open(host, "pidl7", "Hall L7", DeviceN3DetailActivity.class);
        String devId = tab.devId;

        // the settings ask the robot for its saved maps; back on the detail, its map button opens the map management
        DeviceHost.clickCell(detail, 7);
        host.follow(DeviceSettingNewActivity.class).finish();
        ActivityDeviceN3DetailBinding binding = DataBindingUtil.findBinding(((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0));
        binding.P0.performClick();
        MapManagementNewActivity screen = host.follow(MapManagementNewActivity.class);
        DeviceHost.idle(20);

        RecyclerView list = screen.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        MapManageNewAdapter.MyViewHolder row = (MapManageNewAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        assertNotNull("no map listed", row);
        assertEquals("map1", row.mapNameText.getText().toString());
        assertNotNull(row.mapPreview.getDrawable());

        // the map's record as the robot listed it (id, 64-byte name), now in use
        String record = String.format("%08x", savedMapId(devId)) + String.format("%-128s", "6d617031").replace(' ', '0');
        row.useButton.performClick();
        DeviceHost.idle(10);
        String sent = (String) ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get("15");
        assertTrue(sent, sent.startsWith("aa0048380101" + record + "01"));
        assertEquals(UIUtils.getString(R.string.Ca), ShadowToast.getTextOfLatestToast());
    }

    private static long savedMapId(String devId) {
        long[] id = new long[1];
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getSweeperMultiMapHistoryData(devId, 50, 0,
                new IThingResultCallback<SweeperHistory>() {
                    @Override
                    public void onSuccess(SweeperHistory history) {
                        id[0] = history.getDatas().get(0).getId();
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        DeviceHost.idle(2);
        assertTrue("the robot saved no map", id[0] > 0);
        return id[0];
    }
}
