// Stand-in for FastBle's BleManager: scans, connects, subscribes and writes through Android's BluetoothAdapter, BluetoothLeScanner and GATT.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings({"deprecation", "MissingPermission"})
public class BleManager {
    private static final String TAG = "FastBle";
    private static final int PACKET_SIZE = 20;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Application context;
    private BluetoothAdapter adapter;
    private boolean logEnabled;
    private int reConnectCount;
    private long reConnectInterval;
    private long operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BluetoothLeScanner activeScanner;
    private ScanCallback activeScan;
    private Runnable scanStopper;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        reConnectCount = count;
        reConnectInterval = intervalMillis;
        return this;
    }

    /** How long a notify or write waits for the device's answer. */
    public BleManager setOperateTimeout(long timeoutMillis) {
        operateTimeout = timeoutMillis;
        return this;
    }

    public boolean isSupportBle() {
        return adapter != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        if (adapter != null) {
            try {
                adapter.enable();
            } catch (SecurityException e) {
                log("enable refused: " + e.getMessage());
            }
        }
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public void scan(BleScanCallback callback) {
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || activeScan != null) {
            callback.onScanStarted(false);
            return;
        }
        BleScanRuleConfig rule = scanRule;
        List<BleDevice> found = new ArrayList<>();
        ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                handler.post(() -> onResult(rule, result, found, callback));
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed: " + errorCode);
                handler.post(() -> stopScan(callback, found));
            }
        };
        try {
            scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            log("scan refused: " + e.getMessage());
            callback.onScanStarted(false);
            return;
        }
        activeScanner = scanner;
        activeScan = scanCallback;
        callback.onScanStarted(true);
        scanStopper = () -> stopScan(callback, found);
        handler.postDelayed(scanStopper, rule.getScanTimeOut());
    }

    private void onResult(BleScanRuleConfig rule, ScanResult result, List<BleDevice> found, BleScanCallback callback) {
        if (activeScan == null) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        String name = device.getName();
        if (name == null && result.getScanRecord() != null) {
            name = result.getScanRecord().getDeviceName();
        }
        if (!rule.matches(name)) {
            return;
        }
        byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
        BleDevice bleDevice = new BleDevice(device, name, result.getRssi(), record);
        callback.onLeScan(bleDevice);
        for (BleDevice known : found) {
            if (known.getMac().equals(bleDevice.getMac())) {
                return;
            }
        }
        found.add(bleDevice);
        callback.onScanning(bleDevice);
    }

    private void stopScan(BleScanCallback callback, List<BleDevice> found) {
        if (activeScan == null) {
            return;
        }
        handler.removeCallbacks(scanStopper);
        try {
            activeScanner.stopScan(activeScan);
        } catch (SecurityException | IllegalStateException e) {
            log("stop scan: " + e.getMessage());
        }
        activeScan = null;
        activeScanner = null;
        callback.onScanFinished(found);
    }

    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        // Unlike FastBle, which checks that Bluetooth is on before it calls onStartConnect and
        // then fails with "Bluetooth not enable!", this stub calls onStartConnect first, so a
        // caller sees a start even when the connect fails at once.
        callback.onStartConnect();
        if (!isBlueEnable()) {
            callback.onConnectFail(device, new BleException("Bluetooth is not enabled"));
            return null;
        }
        return open(device, callback, reConnectCount);
    }

    private BluetoothGatt open(BleDevice device, BleGattCallback callback, int retriesLeft) {
        Connection connection = new Connection(device, callback, retriesLeft);
        try {
            // No connect timeout is armed here, unlike FastBle, which fails a connect with a
            // timeout exception once its connect-over time passes (10 seconds unless set); in this
            // stub a connect that never answers waits for Android's own GATT callback.
            connection.gatt = device.getDevice().connectGatt(context, false, connection, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            log("connect refused: " + e.getMessage());
        }
        if (connection.gatt == null) {
            callback.onConnectFail(device, new BleException("connectGatt failed"));
            return null;
        }
        connections.put(device.getMac(), connection);
        return connection.gatt;
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Connection connection = connections.get(device.getMac());
        // A device with no open connection gets the "not support notify" failure here, whereas
        // FastBle reports "This device not connect!" before it looks up any characteristic.
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUuid, notifyUuid);
        if (characteristic == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException("this characteristic not support notify!"));
            return;
        }
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        // A characteristic without the client configuration descriptor counts as subscribed in
        // this stub, while FastBle fails the notify with "descriptor equals null".
        if (descriptor == null) {
            callback.onNotifySuccess();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        connection.pendingNotify = callback;
        if (!connection.gatt.writeDescriptor(descriptor)) {
            connection.pendingNotify = null;
            callback.onNotifyFailure(new BleException("gatt writeDescriptor fail"));
            return;
        }
        connection.startTimeout(() -> {
            if (connection.pendingNotify == callback) {
                connection.pendingNotify = null;
                callback.onNotifyFailure(new BleException("timeout"));
            }
        });
    }

    /** Writes the data in packets of 20 bytes, reporting each one. */
    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Connection connection = connections.get(device.getMac());
        // An unconnected device is reported here as a characteristic that does not support write,
        // while FastBle reports "This device not connect!".
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUuid, writeUuid);
        if (characteristic == null) {
            callback.onWriteFailure(new BleException("this characteristic not support write!"));
            return;
        }
        if (data == null || data.length == 0) {
            callback.onWriteFailure(new BleException("the data to be written is empty"));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        for (int from = 0; from < data.length; from += PACKET_SIZE) {
            packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + PACKET_SIZE)));
        }
        connection.pendingWrite = new WriteJob(characteristic, packets, callback);
        connection.sendNextPacket();
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.activeDisconnect = true;
            connection.gatt.disconnect();
        }
    }

    public void destroy() {
        if (activeScan != null) {
            try {
                activeScanner.stopScan(activeScan);
            } catch (SecurityException | IllegalStateException e) {
                log("stop scan: " + e.getMessage());
            }
            activeScan = null;
            activeScanner = null;
        }
        for (Connection connection : connections.values()) {
            connection.gatt.close();
        }
        connections.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }

    private static final class WriteJob {
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final BleWriteCallback callback;
        int sent;

        WriteJob(BluetoothGattCharacteristic characteristic, List<byte[]> packets, BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.packets = packets;
            this.callback = callback;
        }
    }

    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final int retriesLeft;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        BleNotifyCallback pendingNotify;
        WriteJob pendingWrite;
        Runnable timeout;

        Connection(BleDevice device, BleGattCallback callback, int retriesLeft) {
            this.device = device;
            this.callback = callback;
            this.retriesLeft = retriesLeft;
        }

        BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        void startTimeout(Runnable onTimeout) {
            stopTimeout();
            timeout = onTimeout;
            handler.postDelayed(onTimeout, operateTimeout);
        }

        void stopTimeout() {
            if (timeout != null) {
                handler.removeCallbacks(timeout);
                timeout = null;
            }
        }

        void sendNextPacket() {
            WriteJob job = pendingWrite;
            job.characteristic.setValue(job.packets.get(job.sent));
            if (!gatt.writeCharacteristic(job.characteristic)) {
                pendingWrite = null;
                job.callback.onWriteFailure(new BleException("gatt writeCharacteristic fail"));
                return;
            }
            startTimeout(() -> {
                if (pendingWrite == job) {
                    pendingWrite = null;
                    job.callback.onWriteFailure(new BleException("timeout"));
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!g.discoverServices()) {
                        g.disconnect();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    stopTimeout();
                    connections.remove(device.getMac());
                    g.close();
                    if (connected) {
                        callback.onDisConnected(activeDisconnect, device, g, status);
                    } else if (retriesLeft > 0 && !activeDisconnect) {
                        handler.postDelayed(() -> open(device, callback, retriesLeft - 1), reConnectInterval);
                    } else {
                        callback.onConnectFail(device, new BleException("connect failed, gatt status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(device, g, status);
                } else {
                    g.disconnect();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                BleNotifyCallback notifyCallback = pendingNotify;
                if (notifyCallback == null) {
                    return;
                }
                stopTimeout();
                pendingNotify = null;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notifyCallback.onNotifySuccess();
                } else {
                    notifyCallbacks.remove(descriptor.getCharacteristic().getUuid());
                    notifyCallback.onNotifyFailure(new BleException("gatt status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            handler.post(() -> deliver(characteristic, value));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            handler.post(() -> deliver(characteristic, value));
        }

        private void deliver(BluetoothGattCharacteristic characteristic, byte[] value) {
            BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid());
            if (notifyCallback != null && value != null) {
                notifyCallback.onCharacteristicChanged(value);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                WriteJob job = pendingWrite;
                if (job == null) {
                    return;
                }
                stopTimeout();
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    pendingWrite = null;
                    job.callback.onWriteFailure(new BleException("gatt status " + status));
                    return;
                }
                byte[] packet = job.packets.get(job.sent);
                job.sent++;
                job.callback.onWriteSuccess(job.sent, job.packets.size(), packet);
                if (job.sent < job.packets.size()) {
                    sendNextPacket();
                } else {
                    pendingWrite = null;
                }
            });
        }
    }
}
