/*
 * Runs one product whose catalogue entry pairs only through its hotspot, from the picker through
 * the guide to the hotspot step, where the phone is sent to the system Wi-Fi settings. The test
 * then moves the phone onto the device's hotspot and replays the activity's return to the
 * foreground, which must lead to the bind screen and, once the cloud sees the device pair, to the
 * success screen with one more device in the home.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.bind.BindDeviceActivity;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;
import com.quatator.robotlife.ui.device.bind_process.DistributionNetworkActivity;
import com.quatator.robotlife.ui.device.bind_process.OpenPowerActivity;
import com.quatator.robotlife.ui.device.bind_process.WifiHotConfigurationActivity;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity3;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The pairing guide, hotspot branch: a product paired only through its hotspot (pair type "4") goes from the
 * guide to the hotspot step, and binds once the phone is back from the device's hotspot.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotGuideTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    /**
     * Lays the list out first, since without layout no view holder exists at that position, then
     * clicks the row and idles two steps so the click's effects land.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        DeviceHost.idle(2);
    }

    @Test
    public void hotspotProductBindsAfterTheHotspotStep() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceHost.onHomeWifi("home-wifi");
        int before = DeviceHost.homeDevices().size();
        // Starts the picker directly instead of through the home tab.
        ProductListActivity3.launch(host.top(), false, false);
        ProductListActivity3 picker = host.follow(ProductListActivity3.class);
        // Index 2 is tapped next, so at least three series must be loaded.
        SignedIn.until("the catalogue's series", () -> picker.seriesNames.size() > 2);
        tap(picker.binding.recyclerView1, 2);
        tap(picker.binding.recyclerView2, 0);
        assertEquals("PF1", picker.models.get(0).getName_for_show());

        DeviceConnectActivity connect = host.follow(DeviceConnectActivity.class);
        connect.binding.etWifiPassword.setText("wifi-pass");
        connect.binding.rbAgree.performClick();
        connect.binding.btnConnect.performClick();
        host.follow(OpenPowerActivity.class).binding.firstButton.performClick();
        host.follow(DistributionNetworkActivity.class).findViewById(R.id.o0).performClick();
        WifiHotConfigurationActivity hotspot = host.follow(WifiHotConfigurationActivity.class);
        // The hotspot step must receive the picked model's id and a cloud pairing token.
        assertEquals(picker.models.get(0).getId(), hotspot.getIntent().getStringExtra("Product_id"));
        assertTrue(hotspot.getIntent().getStringExtra("token").startsWith("tk"));

        String uuid = "uuid-" + System.nanoTime();
        // Puts a PF1 into pairing mode on the cloud, so the bind has a device to find.
        ThingHomeSdk.startDevicePairingMode("pidpf1", uuid, "aa:bb:cc:00:11:88");
        SignedIn.find(hotspot.getWindow().getDecorView(), hotspot.getString(R.string.connect_hotspot)).performClick();
        List<Intent> asked = host.drainStarted();
        // The connect button's first started intent must open the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, asked.remove(0).getAction());
        DeviceHost.onHomeWifi("SmartLife-8A2C");
        // Replays the return from settings on the top activity (pause, stop, restart, start,
        // resume) with the phone now on the hotspot.
        host.stack.get(host.stack.size() - 1).pause().stop().restart().start().resume();

        BindDeviceActivity bind = host.follow(BindDeviceActivity.class);
        assertEquals(IOTConfig.BindType.typeOne, bind.connectType);
        // The bind uses the home Wi-Fi picked before the hotspot step, not the hotspot the phone
        // is on.
        assertEquals("home-wifi", bind.ssid);
        host.follow(DeviceBindSuccessActivity.class);
        List<DeviceBean> devices = DeviceHost.homeDevices();
        assertEquals(before + 1, devices.size());
        assertEquals(uuid, devices.get(devices.size() - 1).getUuid());
    }
}
