package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.dorsarel.ble.BleActivator;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.ui.device.bind.BindDeviceActivity;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.device.product_list.ProductListViewModel;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

/**
 * Job 33 on the Dorsarel SDK: BleActivator writes the Wi-Fi and the token to a device over GATT,
 * reads back its uuid, and reports success when that device joins the home. The device side is
 * played over Robolectric's Bluetooth shadows (the scan that finds it is the search screen's).
 */
@RunWith(RobolectricTestRunner.class)
public class DorsarelBleBindTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        ProductListViewModel.lastBluetoothDevice = null;
        DeviceHost.restoreVm();
    }

    @Test
    public void activationWritesWifiAndTokenAndBinds() {
        DeviceHost host = new DeviceHost();
        host.login();
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(DeviceHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        int before = DeviceHost.homeDevices().size();
        String uuid = "uuid-" + System.nanoTime();
        ThingHomeSdk.startDevicePairingMode("pidl3", uuid, "aa:bb:cc:00:11:55");
        BluetoothDevice robot = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:11:55");
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001910-0000-1000-8000-00805f9b34fb"), 0);
        BluetoothGattCharacteristic in = new BluetoothGattCharacteristic(UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(in);
        service.addCharacteristic(out);
        out.setValue(BleActivator.getInstance().decodeToBytes("{\"cmd\":2,\"uuid\":\"" + uuid + "\"}"));

        String[] token = new String[1];
        DeviceManagerUtils.getActivatorToken2(SharedPrefs.getInstance().getCurrentThirdHomeId(), new DeviceManagerUtils.TokenCallBack() {
            @Override
            public void onSuccess(String t) {
                token[0] = t;
            }

            @Override
            public void onError(String msg) {
            }
        });
        DeviceHost.idle(20);
        // The Bluetooth search screen hands the device it found on like this.
        ProductListViewModel.lastBluetoothDevice = robot;
        BindDeviceActivity.start(host.top(), "home-wifi", "wifi-pass", "pidl3", IOTConfig.BindType.typeThree, token[0]);
        host.follow(BindDeviceActivity.class);
        List<BluetoothGatt> links = shadowOf(robot).getBluetoothGatts();
        for (int i = 0; i < 100 && links.isEmpty(); i++) {
            DeviceHost.idle(1);
        }
        assertFalse("no GATT connection", links.isEmpty());
        shadowOf(links.get(0)).addDiscoverableService(service);
        shadowOf(links.get(0)).notifyConnection(robot.getAddress());
        for (int i = 0; i < 100 && shadowOf(links.get(0)).getLatestWrittenBytes() == null; i++) {
            DeviceHost.idle(1);
        }
        byte[] frame = shadowOf(links.get(0)).getLatestWrittenBytes();
        assertNotNull("nothing written", frame);
        JSONObject sent = JSON.parseObject(BleActivator.getInstance().decryptToString(frame, 0, frame.length));
        assertEquals(1, sent.getIntValue("cmd"));
        assertEquals("home-wifi", sent.getString("ssid"));
        assertEquals("wifi-pass", sent.getString("pwd"));
        DeviceHost.idle(10);

        ThingHomeSdk.activateWithToken(uuid, sent.getString("token"));
        host.follow(DeviceBindSuccessActivity.class);
        List<DeviceBean> devices = DeviceHost.homeDevices();
        assertEquals(before + 1, devices.size());
        assertEquals(uuid, devices.get(devices.size() - 1).getUuid());
    }
}
