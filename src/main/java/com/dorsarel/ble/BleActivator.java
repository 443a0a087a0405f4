/*
 * Scans for nearby Bluetooth LE devices and provisions one with Wi-Fi credentials and a token over
 * GATT, through one shared instance. A scan runs permission, location and adapter checks in turn,
 * and each failure reports a numbered error. Results come back through deviceListener into
 * onDeviceFound, which keeps only devices of known products. An activation arms a timeout, encodes
 * the credentials with the Codec methods, and hands a ConnectListener session to a GattConnector.
 * Success comes when a HomeListenerHolder sees the expected device join the home. cleanup tears
 * down whatever part of an activation exists.
 */
package com.dorsarel.ble;

import app.permission.PermissionChecker;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorsarel.locale.AppContext;
import com.dorsarel.lib.livi.sdk.ble.BleActivatorResponse;
import com.dorsarel.lib.livi.sdk.ble.BleDevice;
import com.dorsarel.lib.livi.sdk.ble.BleScanResponse;
import com.dorsarel.app.BleScanner;
import com.dorsarel.app.WifiMonitor;
import com.dorsarel.util3.MainThread;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.api.DeviceTransferUtil;
import app.protocol.CloudMessageCodec;

/**
 * BleTransport declares nothing, and every Codec method passes this instance on to
 * CloudMessageCodec.
 */
public class BleActivator implements BleTransport, Codec {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile BleActivator instance;

    public BleScanner bleScanner;
    /**
     * Non-null while an activation is running, and startActivation uses that as its busy test.
     */
    public GattConnector gattActivator;
    public HomeListenerHolder homeListener;
    /**
     * Main-thread handler that only ever holds the activation timeout, so clearing all its
     * messages cancels that timeout.
     */
    public Handler handler;
    /**
     * Set to null when a running scan is replaced, so results from the old scan reach no one.
     */
    public BleScanResponse scanCallback;
    /**
     * Created lazily and cleared at the start of each scan that is not a restart.
     */
    public List scannedDevices;
    public WifiMonitor locationChecker;

    public static BleActivator getInstance() {
        if (instance == null) {
            synchronized (BleActivator.class) {
                if (instance == null) {
                    instance = new BleActivator();
                }
            }
        }
        return instance;
    }

    @Override
    public byte[] encodeParams(String wifiName, String password, String token) {
        return CloudMessageCodec.sendConnectInfo(this, wifiName, password, token);
    }

    @Override
    public byte[] decodeToBytes(String data) {
        return CloudMessageCodec.encryptString(this, data);
    }

    @Override
    public String decryptToString(byte[] data, int offset, int length) {
        return CloudMessageCodec.decryptToString(this, data, offset, length);
    }

    @Override
    public Object decryptToObject(byte[] data, int offset, int length, Type type) {
        return CloudMessageCodec.parseResponse(this, data, offset, length, type);
    }

    /**
     * Wired into the scanner once, when getBleScanner first creates it.
     */
    public BleScanner.ScanListener deviceListener = new BleScanListener(this);

    /**
     * Keeps the scanned devices whose product is known and hands them to the scan callback.
     */
    public final void onDeviceFound(BleDevice device) {
        if (device != null) {
            // A device counts only if it has a name and vendor info, and the product map has an
            // entry for that vendor info. There is no duplicate check, so each report is stored
            // and passed on.
            if (device.getName() != null && device.getVendorInfo() != null && DeviceTransferUtil.getDpTransfer().getProductMap().get(device.getVendorInfo()) != null) {
                if (scannedDevices == null) {
                    scannedDevices = new ArrayList();
                }
                // The device is recorded even when no callback is set, for example during a scan
                // restart.
                scannedDevices.add(device);
                if (scanCallback == null) {
                    return;
                }
                scanCallback.onDeviceFound(device);
            }
        }
    }

    public BleScanner getBleScanner() {
        if (bleScanner == null) {
            bleScanner = new BleScanner(AppContext.application);
            bleScanner.listener = deviceListener;
        }
        return bleScanner;
    }

    /**
     * Checks run in a fixed order, and the first failure returns before any scan state changes: 1
     * means no location permission, 2 location off, 3 scan permission missing, 4 no adapter, 5
     * Bluetooth off.
     */
    public void startScan(BleScanResponse scanCallback, long timeout) {
        if (!PermissionChecker.hasAllPermissions(AppContext.application, "android.permission.ACCESS_FINE_LOCATION")) {
            scanCallback.onError(1, "FAIL_LOCATION_PERMISSIONS");
            return;
        }
        if (locationChecker == null) {
            locationChecker = new WifiMonitor(AppContext.application);
        }
        if (locationChecker.isLocationOff()) {
            scanCallback.onError(2, "FAIL_LOCATION_SERVICE");
            return;
        }
        getBleScanner();
        // Android 12 and later also need BLUETOOTH_SCAN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionChecker.hasAllPermissions(AppContext.application, "android.permission.BLUETOOTH_SCAN")) {
            scanCallback.onError(3, "FAIL_BLE_PERMISSIONS");
            return;
        }
        BleScanner scanner = getBleScanner();
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            scanCallback.onError(4, "FAIL_BLE_NOT_SUPPORT");
            return;
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null || !defaultAdapter.isEnabled()) {
            scanCallback.onError(5, "FAIL_BLE_NOT_OPENED");
            return;
        }
        // A scan already running is stopped and its callback dropped. The new request is retried
        // one second later through startScanDelayed, which repeats every check, so the new
        // callback is stored only by that retry.
        if (scanner.scanning) {
            BleScanner bleScanner = getBleScanner();
            if (bleScanner.scanning) {
                bleScanner.stopScan();
                this.scanCallback = null;
            }
            MainThread.mainHandler.postDelayed(() -> startScanDelayed(scanCallback, timeout), 1000L);
        } else {
            if (scannedDevices == null) {
                scannedDevices = new ArrayList();
            }
            scannedDevices.clear();
            this.scanCallback = scanCallback;
            scanner.startScan(timeout);
        }
    }

    /**
     * The timeout is in milliseconds, because it goes straight into postDelayed.
     */
    public void startActivation(BluetoothDevice bluetoothDevice, String wifiName, String password, String token, long homeId, long timeout, BleActivatorResponse activatorCallback) {
        getBleScanner();
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter == null || !defaultAdapter.isEnabled()) {
                activatorCallback.onError(5, "FAIL_BLE_NOT_OPENED");
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionChecker.hasAllPermissions(AppContext.application, "android.permission.BLUETOOTH_CONNECT")) {
                activatorCallback.onError(3, "FAIL_BLE_PERMISSIONS");
                return;
            }
            // Starts a new activation only when neither a connector nor a home listener is left
            // from an earlier one.
            if (gattActivator == null && homeListener == null) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // Clears any earlier timeout before arming a new one, so only the newest
                // activation can time out. For example, with timeout 60000, onActivationTimeout
                // fires after 60 s unless cleanup runs first.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> onActivationTimeout(activatorCallback), timeout);

                activatorCallback.onProgress(1);
                // The payload is built from the Wi-Fi name, password and token, and it is made
                // before the connector exists.
                byte[] sendInfo = encodeParams(wifiName, password, token);
                com.dorsarel.util4.Logger.logInfoObjects("sendInfo:", " len:", Integer.valueOf(sendInfo.length));

                BleSession session = new ConnectListener(this, activatorCallback, homeId, sendInfo);
                gattActivator = new GattConnector(AppContext.application, bluetoothDevice, session);

                // The connection is asynchronous, so progress and errors after this point arrive
                // through the session.
                gattActivator.connectAsync();

                // If the home is not in the local data cache, its details are fetched. Both
                // callbacks ignore the result, and the method returns the same way in both
                // branches.
                if (ThingHomeSdk.getDataInstance().getHomeBean(homeId) == null) {
                    ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                        }

                        @Override
                        public void onSuccess(HomeBean homeBean) {
                        }
                    });
                    return;
                }
                return;
            }
            // A leftover activation is torn down first. cleanup nulls both busy fields, so the
            // retry one second later passes the check at the top.
            cleanup();
            MainThread.mainHandler.postDelayed(() -> startActivationDelayed(bluetoothDevice, wifiName, password, token, homeId, timeout, activatorCallback), 1000L);
            return;
        }
        activatorCallback.onError(4, "FAIL_BLE_NOT_SUPPORT");
    }

    /**
     * Reports -3 and then tears down the connection and the home listener.
     */
    public final void onActivationTimeout(BleActivatorResponse callback) {
        callback.onError(-3, "FAIL_TIMEOUT");
        cleanup();
    }

    /**
     * The sixth argument is passed as startActivation's timeout.
     */
    public final void startActivationDelayed(BluetoothDevice device, String ssid, String pass, String token,
                                         long homeId, long dpConfig, BleActivatorResponse callback) {
        startActivation(device, ssid, pass, token, homeId, dpConfig, callback);
    }

    public final void startScanDelayed(BleScanResponse callback, long timeout) {
        startScan(callback, timeout);
    }

    /**
     * Each step checks for null first, so calling this repeatedly or partway through an activation
     * is harmless. The timeout is cancelled first so it cannot fire after teardown.
     */
    public void cleanup() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (gattActivator != null) {
            gattActivator.disconnect();
            gattActivator = null;
        }
        if (homeListener != null) {
            IThingHome home = homeListener.home;
            if (home != null) {
                IThingHomeStatusListener statusListener = homeListener.statusListener;
                if (statusListener != null) {
                    // The status listener is unregistered before the home is destroyed, and the
                    // home is destroyed before the references are dropped.
                    home.unRegisterHomeStatusListener(statusListener);
                    homeListener.statusListener = null;
                }
                homeListener.home.onDestroy();
                homeListener.home = null;
            }
            // Dropping the callback stops a late home event from reporting success after teardown.
            homeListener.activatorCallback = null;
            homeListener = null;
        }
    }

    /**
     * An inner class, so the cleanup call inside it runs the enclosing activator's cleanup.
     */
    public class HomeListenerHolder {
        public String targetUuid;
        public BleActivatorResponse activatorCallback;
        public IThingHome home;
        public IThingHomeStatusListener statusListener;

        /**
         * Registers right away, so device-added events are watched from construction on.
         */
        public HomeListenerHolder(long homeId, String targetUuid, BleActivatorResponse callback) {
            this.targetUuid = targetUuid;
            this.activatorCallback = callback;
            this.home = ThingHomeSdk.newHomeInstance(homeId);

            registerStatusListener();
        }

        public void registerStatusListener() {
            if (home == null) {
                return;
            }

            statusListener = new IThingHomeStatusListener() {
                @Override
                public void onDeviceAdded(String deviceId) {
                    com.dorsarel.util4.Logger.logInfoObjects("onDeviceAdded:", deviceId);
                    DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(deviceId);

                    // A null targetUuid accepts the first device added, even one with no
                    // DeviceBean. Otherwise the bean's UUID must equal targetUuid.
                    if (targetUuid == null || (deviceBean != null && TextUtils.equals(deviceBean.getUuid(), targetUuid))) {
                        if (activatorCallback != null) {
                            activatorCallback.onActiveSuccess(deviceBean);
                        }
                        // This unregisters this very listener and nulls activatorCallback, so
                        // success is reported at most once.
                        cleanup();
                    }
                }

                @Override
                public void onDeviceRemoved(String deviceId) {
                    com.dorsarel.util4.Logger.logInfoObjects("onDeviceRemoved:", deviceId);
                }

                @Override
                public void onGroupAdded(long groupId) {
                    com.dorsarel.util4.Logger.logInfoObjects("onGroupAdded:", groupId);
                }

                @Override
                public void onGroupRemoved(long groupId) {
                    com.dorsarel.util4.Logger.logInfoObjects("onGroupRemoved:", groupId);
                }

                @Override
                public void onMeshAdded(String meshId) {
                    com.dorsarel.util4.Logger.logInfoObjects("onMeshAdded:", meshId);
                }
            };
            home.registerHomeStatusListener(statusListener);
        }
    }

    /**
     * The state of one activation that GattConnector works on: the payload to write, the
     * characteristics found, and where the steps and errors go.
     */
    public static class ConnectListener implements BleSession {
        public final BleActivator activator;
        public final BleActivatorResponse response;
        public final long homeId;
        public final byte[] payload;
        /**
         * Both characteristics start as null and are not set in this class.
         */
        public BluetoothGattCharacteristic writeCharacteristic;
        public BluetoothGattCharacteristic readCharacteristic;

        public ConnectListener(BleActivator activator, BleActivatorResponse response, long homeId, byte[] payload) {
            this.activator = activator;
            this.response = response;
            this.homeId = homeId;
            this.payload = payload;
        }
    }
}
