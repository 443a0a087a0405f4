package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.setting.map_management.MapManageNewAdapter;
import com.quatator.robotlife.ui.device.setting.map_management.MapManagementNewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 42: the maps the robot reports are listed with the map it saved to the cloud, and choosing one is sent to the robot. */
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
    public void reportedMapIsListedAndChosen() {
        DeviceHost host = new DeviceHost();
        host.login();
        host.openBoundSweeper("pidn3");
        String devId = host.devId;
        DeviceHost.robotReports(devId, "{\"5\":\"charging\"}");
        MapManagementNewActivity.launchActivity(host.top(), devId);
        MapManagementNewActivity screen = host.follow(MapManagementNewActivity.class);

        // the robot lists its saved maps: id, 64-byte name, in-use flag
        String record = String.format("%08x", savedMapId(devId)) + String.format("%-128s", "6d617032").replace(' ', '0') + "00";
        DeviceHost.robotReports(devId, "{\"15\":\"aa0048390001" + record + "00\"}");
        DeviceHost.idle(20);

        RecyclerView list = screen.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        MapManageNewAdapter.MyViewHolder row = (MapManageNewAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        assertNotNull("no map listed", row);
        assertEquals("map2", row.mapNameText.getText().toString());
        assertNotNull(row.mapPreview.getDrawable());

        row.useButton.performClick();
        DeviceHost.idle(10);
        String sent = (String) ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get("15");
        assertTrue(sent, sent.startsWith("aa0048380101" + record.substring(0, record.length() - 2) + "01"));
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
