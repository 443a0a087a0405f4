/*
 * Checks that the Bluetooth search in ProductListActivity2 waits for the adapter. With Bluetooth
 * disabled, the search starts an ACTION_REQUEST_ENABLE intent and shows no found-device dialog.
 * Enabling the adapter and broadcasting ACTION_STATE_CHANGED with STATE_ON then lets a scan run.
 * The first test requires a NewConfimDialog naming the pairing device. The second test sets the
 * brand flag and requires BleScanUtils.scanCallback to be registered on the LE scanner. Both tests
 * use DeviceHost for login, Wi-Fi, the screen stack and looper idling.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.library.base.Config;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity2;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.BleScanUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bluetooth search's BluetoothStateBroadcastReceive: with Bluetooth off the search asks the system to turn it
 * on and finds nothing; the system's "Bluetooth on" broadcast starts the scan that finds the device.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSearchStateTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void bluetoothTurnedOnStartsTheScan() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceHost.onHomeWifi("home-wifi");
        // The scan, connect and advertise permissions are granted, so only the adapter's state can
        // hold the search back.
        shadowOf(DeviceHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        // A device of product pidl3 is put in pairing mode so the scan has something to find; the
        // nanoTime suffix keeps its uuid unique.
        ThingHomeSdk.startDevicePairingMode("pidl3", "uuid-" + System.nanoTime(), "aa:bb:cc:00:11:66");

        ProductListActivity2.start(host.top(), "pidl3", new ArrayList<String>(), false, false);
        host.follow(ProductListActivity2.class);
        // 20 steps of 50 ms give the screen one second of main-looper time to react to the
        // disabled adapter.
        DeviceHost.idle(20);
        // drainStarted lists started intents oldest first, so index 0 is the first thing the
        // search started.
        List<Intent> asked = host.drainStarted();
        assertTrue("Bluetooth was not requested", !asked.isEmpty());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.get(0).getAction());
        // asked is DeviceHost's own pending list, so clearing it stops a later follow from opening
        // the enable request.
        asked.clear();
        // While Bluetooth is off, no found-device dialog may be on screen.
        assertFalse("scanned with Bluetooth off", ShadowDialog.getLatestDialog() instanceof NewConfimDialog);

        adapter.enable();
        // The state broadcast is sent by hand, carrying EXTRA_STATE STATE_ON, which is the value
        // this scenario depends on.
        DeviceHost.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // the until asserts the robot found
        SignedIn.until("the device found after Bluetooth came on", () -> {
            Dialog found = ShadowDialog.getLatestDialog();
            // The latest dialog must be a showing NewConfimDialog whose visible text includes
            // "Robot pidl3".
            return found instanceof NewConfimDialog && found.isShowing() && DeviceHost.texts(found.getWindow().getDecorView()).contains("Robot pidl3");
        });
    }

    /** As the Coolkit brand, for a K5 Pro: the search opened with Bluetooth off scans once it comes on. */
    @Test
    public void coolkitSearchScansOnceBluetoothComesOn() {
        // The brand flag is static, so the finally block resets it and later tests in the same VM
        // run without it.
        Config.Coolkit.isCoolkitBrand = true;
        try {
            DeviceHost host = new DeviceHost();
            host.login();
            DeviceHost.onHomeWifi("home-wifi");
            shadowOf(DeviceHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // the phone's "Bluetooth scanning" (scans while Bluetooth is off) is off too
            shadowOf(adapter).setBleScanAlwaysAvailable(false);
            adapter.disable();
            // The product name is stored before the search opens.
            SharedPrefs.getInstance().setBindProductName("K5 Pro");

            ProductListActivity2.start(host.top(), "ck_k5pro", new ArrayList<String>(), false, false);
            host.follow(ProductListActivity2.class);
            DeviceHost.idle(20);

            adapter.enable();
            DeviceHost.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            // Passes once BleScanUtils.scanCallback is among the callbacks the shadow LE scanner
            // holds.
            SignedIn.until("the Coolkit scan on the radio",
                    () -> shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().contains(BleScanUtils.scanCallback));
        } finally {
            Config.Coolkit.isCoolkitBrand = false;
        }
    }
}
