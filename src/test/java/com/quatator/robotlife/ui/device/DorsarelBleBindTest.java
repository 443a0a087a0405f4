/*
 * Runs the A8's Bluetooth bind end to end as one Robolectric test: sign in, put the phone on a
 * home Wi-Fi, pick the A8 from the catalogue and walk the guide screens to the Bluetooth search.
 * The robot's side is then played by hand: one scan result, a GATT link with a writable and a
 * readable characteristic, and a token activation on the cloud. Each fake event is fed only after
 * polling shows the app is ready for it (a registered scan callback, an open GATT link, a written
 * frame), so the steps cannot be reordered.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.dorsarel.ble.BleActivator;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.bind.BindDeviceActivity;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;
import com.quatator.robotlife.ui.device.bind_process.DistributionNetworkActivity;
import com.quatator.robotlife.ui.device.bind_process.OpenPowerActivity;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity2;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity3;
import com.quatator.robotlife.ui.device.product_list.ProductListViewModel;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.index.IndexFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

/**
 * Bluetooth binding on the Dorsarel SDK: the A8 robot (a product of the Dorsarel SDK, source "3") goes
 * from the picker through the guide to the Bluetooth search, whose Dorsarel scan lists the robot
 * advertising that product; BleActivator writes the Wi-Fi and the token to it over GATT, reads back
 * its uuid, and reports success when the robot joins the home. The robot's radio is played over
 * Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class DorsarelBleBindTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        // The static field outlives this class in the same JVM, so it is cleared to keep this
        // robot from leaking into later test classes.
        ProductListViewModel.lastBluetoothDevice = null;
        DeviceHost.restoreVm();
    }

    @Test
    public void pickerSearchFindsTheRobotAndActivatesIt() {
        DeviceHost host = new DeviceHost();
        MainActivity main = host.login();
        DeviceHost.onHomeWifi("home-wifi");
        // The search needs the adapter on before it can start a scan.
        BluetoothAdapter.getDefaultAdapter().enable();
        // These runtime permissions must be granted up front, or the search cannot scan or
        // connect.
        shadowOf(DeviceHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        // Lets the end check that exactly one device joined the home.
        int before = DeviceHost.homeDevices().size();

        ((IndexFragment) main.fragments.get(0)).binding.linearLayoutFour.performClick();
        ProductListActivity3 picker = host.follow(ProductListActivity3.class);
        SignedIn.until("the catalogue's A8", () -> picker.models.stream().anyMatch(m -> "A8".equals(m.getName_for_show())));
        RecyclerView models = picker.binding.recyclerView2;
        // A RecyclerView creates no view holders until it is measured and laid out: 1080 wide
        // exactly, at most 1920 high.
        models.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        models.layout(0, 0, 1080, models.getMeasuredHeight());
        // The linear search always ends, since the wait above proved an A8 is in the list.
        int a8 = 0;
        while (!"A8".equals(picker.models.get(a8).getName_for_show())) {
            a8++;
        }
        models.findViewHolderForAdapterPosition(a8).itemView.performClick();
        DeviceConnectActivity connect = host.follow(DeviceConnectActivity.class);
        connect.binding.etWifiPassword.setText("wifi-pass");
        connect.binding.rbAgree.performClick();
        connect.binding.btnConnect.performClick();
        host.follow(OpenPowerActivity.class).binding.firstButton.performClick();
        host.follow(DistributionNetworkActivity.class).findViewById(R.id.o0).performClick();
        host.follow(ProductListActivity2.class);

        // the robot, in pairing mode, advertises its name and product id (after the maker's id 0x4c69)
        String uuid = "uuid-" + System.nanoTime();
        // Android's getRemoteDevice below rejects lower-case addresses, so the same MAC is written
        // upper case there.
        ThingHomeSdk.startDevicePairingMode("pida8", uuid, "aa:bb:cc:00:11:55");
        BluetoothDevice robot = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:11:55");
        shadowOf(robot).setName("A8-1155");
        // One advertising structure: length 8 counts the type byte 0xff (manufacturer data) plus
        // the two-byte maker id, low byte first, plus the five characters of "pida8".
        byte[] advert = {8, (byte) 0xff, 0x69, 0x4c, 'p', 'i', 'd', 'a', '8'};
        ShadowBluetoothLeScanner radio = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // Polls for up to 100 idle steps until the search has registered its scan callback; a
        // result sent earlier would reach nobody.
        for (int i = 0; i < 100 && radio.getScanCallbacks().isEmpty(); i++) {
            DeviceHost.idle(1);
        }
        assertFalse("no Bluetooth scan", radio.getScanCallbacks().isEmpty());
        // Delivers the robot once to the first registered callback, at RSSI -50 with timestamp 0.
        radio.getScanCallbacks().iterator().next().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new ScanResult(robot, ScanRecord.parseFromBytes(advert), -50, 0));
        // the until asserts the found robot's dialog
        SignedIn.until("the robot found", () -> ShadowDialog.getLatestDialog() instanceof NewConfimDialog && ShadowDialog.getLatestDialog().isShowing()
                && DeviceHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("A8-1155"));
        NewConfimDialog found = (NewConfimDialog) ShadowDialog.getLatestDialog();
        found.confirmButton.performClick();

        // The service and both characteristics are built by hand; the app writes to "in" and reads
        // the robot's reply from "out".
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001910-0000-1000-8000-00805f9b34fb"), 0);
        BluetoothGattCharacteristic in = new BluetoothGattCharacteristic(UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(in);
        service.addCharacteristic(out);
        // The reply (cmd 2 with the uuid) is stored before the bind screen starts, so it is ready
        // by the time the app reads it.
        out.setValue(BleActivator.getInstance().decodeToBytes("{\"cmd\":2,\"uuid\":\"" + uuid + "\"}"));
        host.follow(BindDeviceActivity.class);
        List<BluetoothGatt> links = shadowOf(robot).getBluetoothGatts();
        for (int i = 0; i < 100 && links.isEmpty(); i++) {
            DeviceHost.idle(1);
        }
        assertFalse("no GATT connection", links.isEmpty());
        // The service must be added before the connection is notified, so the discovery that
        // follows finds it.
        shadowOf(links.get(0)).addDiscoverableService(service);
        shadowOf(links.get(0)).notifyConnection(robot.getAddress());
        // Waits for the app's first write, again for up to 100 idle steps.
        for (int i = 0; i < 100 && shadowOf(links.get(0)).getLatestWrittenBytes() == null; i++) {
            DeviceHost.idle(1);
        }
        byte[] frame = shadowOf(links.get(0)).getLatestWrittenBytes();
        assertNotNull("nothing written", frame);
        // The frame is decrypted with the same BleActivator; cmd 1 must carry the Wi-Fi from
        // onHomeWifi and the password typed earlier.
        JSONObject sent = JSON.parseObject(BleActivator.getInstance().decryptToString(frame, 0, frame.length));
        assertEquals(1, sent.getIntValue("cmd"));
        assertEquals("home-wifi", sent.getString("ssid"));
        assertEquals("wifi-pass", sent.getString("pwd"));
        // Gives the app time to read back the uuid.
        DeviceHost.idle(10);

        // Plays the robot joining the cloud with the token it was sent, which is what moves the
        // bind to success.
        ThingHomeSdk.activateWithToken(uuid, sent.getString("token"));
        host.follow(DeviceBindSuccessActivity.class);
        List<DeviceBean> devices = DeviceHost.homeDevices();
        assertEquals(before + 1, devices.size());
        // The newest home device must be this robot, with the product id it advertised.
        assertEquals(uuid, devices.get(devices.size() - 1).getUuid());
        assertEquals("pida8", devices.get(devices.size() - 1).getProductId());
    }
}
