/*
 * Drives one T1 floor washer from binding through its map screen. The test waits for the washer's
 * saved map in the cloud, checks the map's row, loads the map and checks the frame sent on data
 * point 15, then turns map saving off and checks that the maps are gone. savedMaps reads the
 * cloud's map history through the sweeper kit and waits until the callback fills a one-slot array.
 * dp reads one of the device's data points as a string. The last step stores a map while saving is
 * off, then checks that opening the map screen removes it.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.quatator.robotlife.bean.MapManageDataBean;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.device.detail.mop_floor.DeviceMopFloorDetailActivity;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceT1MapManagementActivity;
import com.quatator.robotlife.ui.device.setting.map_management.MapT1ManageAdapter;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A T1 washer's saved maps are listed on its map screen, one is sent back to the washer, and turning maps off deletes them. */
@RunWith(RobolectricTestRunner.class)
public class T1MapListTest {

    /**
     * Started once, for the single test in the class.
     */
    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void savedMapsAreListedChosenAndDeleted() {
        DeviceHost host = new DeviceHost();
        host.login();
        // Binding with typeTwo gives the success screen whose dev_id names the washer in every
        // later step.
        DeviceBindSuccessActivity success = host.bind("pidt1", IOTConfig.BindType.typeTwo);
        String devId = success.getIntent().getStringExtra("dev_id");
        // The named device is opened from the home list, as the index screen opens it.
        IndexFragment.openDevicePage(host.top(), host.nameAndGoHome(success, "Floor T1"));
        host.follow(DeviceMopFloorDetailActivity.class);
        // Waits until the cloud lists at least one saved map for the washer; the first one is kept
        // to build the expected frame.
        SignedIn.until("the washer's saved map", () -> !savedMaps(devId).isEmpty());
        SweeperHistoryBean saved = savedMaps(devId).get(0);

        DeviceT1MapManagementActivity.start(host.top(), devId, "T1");
        DeviceT1MapManagementActivity screen = host.follow(DeviceT1MapManagementActivity.class);
        // the map's picture, once drawn, enables its load button
        SignedIn.until("the washer's map listed", () -> screen.binding.recyclerView.getAdapter() != null
                && screen.binding.recyclerView.getAdapter().getItemCount() > 0
                && ((MapManageDataBean) ((MapT1ManageAdapter) screen.binding.recyclerView.getAdapter()).dataList.get(0)).getBitmap() != null);
        // The row helper lays out the list so that its first holder exists; that row must show the
        // map's name and its drawn picture.
        MapT1ManageAdapter.MyViewHolder row = (MapT1ManageAdapter.MyViewHolder) row(screen.binding.recyclerView);
        assertEquals("map1", row.nameText.getText().toString());
        assertNotNull(row.mapImage.getDrawable());

        // export: 0xAA, length, 0x2E, the map id, the url's length and the url, then the checksum
        byte[] url = saved.getFile().getBytes(StandardCharsets.UTF_8);
        // Builds the expected frame as hex: aa00, a length byte of 9 plus the url length (1
        // command byte and two 4-byte fields), 2e, then the map id and the url length as 8 hex
        // digits each. Example: a 20-byte url gives a length byte of 1d, which is 29.
        StringBuilder hex = new StringBuilder(String.format("aa00%02x2e%08x%08x", 9 + url.length, saved.getId(), url.length));
        // Appends each url byte as two hex digits after the fixed fields.
        for (byte b : url) {
            hex.append(String.format("%02x", b));
        }
        row.loadButton.performClick();
        // the export sent, the screen closes (the until asserts these)
        SignedIn.until("the export sent", () -> screen.isFinishing()
                && String.valueOf(DeviceHost.sent(devId, "15")).toLowerCase().startsWith(hex.toString()));
        String sent = DeviceHost.sent(devId, "15");
        // The expected prefix leaves out only the checksum, so the full frame must be exactly two
        // hex digits, one byte, longer.
        assertEquals(hex.length() + 2, sent.length());

        // A fresh map screen is opened, because the first one finished after the load.
        DeviceT1MapManagementActivity.start(host.top(), devId, "T1");
        DeviceT1MapManagementActivity again = host.follow(DeviceT1MapManagementActivity.class);
        SignedIn.until("the washer's map listed again", () -> again.binding.recyclerView.getAdapter() != null
                && again.binding.recyclerView.getAdapter().getItemCount() > 0);
        // The switch asks for confirmation, and the change is applied only once the dialog's
        // confirm is pressed.
        again.binding.switchView.performClick();
        ((NewConfimDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // map saving off, the saved maps deleted and the list hidden (the until asserts these)
        SignedIn.until("map saving off", () -> "false".equals(dp(devId, "106"))
                && again.binding.recyclerView.getVisibility() == View.GONE && savedMaps(devId).isEmpty());
        // the screen asks the robot for its maps again, and the robot lists none
        assertEquals("aa000339000039", dp(devId, "15"));

        // the washer saves a map while map saving is off; opening the map screen deletes it
        SweeperKitImpl.storeMap(devId, SweeperKitImpl.file(saved.getFile()));
        DeviceT1MapManagementActivity.start(host.top(), devId, "T1");
        host.follow(DeviceT1MapManagementActivity.class);
        SignedIn.until("the map saved while saving is off is deleted", () -> savedMaps(devId).isEmpty());
    }

    private static List<SweeperHistoryBean> savedMaps(String devId) {
        // The array is a one-slot holder that the callback can fill; onError leaves it null, so
        // the wait below keeps waiting.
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
        // Blocks until the history answer arrives, so callers always get a filled result.
        SignedIn.until("the cloud's maps", () -> maps[0] != null);
        return maps[0].getDatas();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list) {
        // Measured and laid out by hand, so the RecyclerView binds its first row; without this
        // step no holder exists and the assert below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull("no map listed", row);
        return row;
    }

    private static String dp(String devId, String id) {
        // String.valueOf turns a missing point into "null" and a boolean into "true" or "false",
        // the strings the checks compare against.
        return String.valueOf(ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps.get(id));
    }
}
