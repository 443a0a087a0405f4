/*
 * Runs a timed Bluetooth LE scan and keeps one record per device address, telling the listener
 * about each address only the first time it appears. startScan clears the map and reports the
 * start. It then starts the platform scanner on a pooled thread and posts a timeout to a
 * main-looper handler that calls stopScan. stopScan ends the scan with the same lazily built
 * callback, reports the stop and drops pending handler messages. Scan results are turned into
 * records on the callback thread and posted to the main thread before they touch the map. The
 * constructor builds a receiver for adapter and classic-discovery broadcasts that feeds the same
 * map and state reporting.
 */
package com.dorsarel.app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dorsarel.ble.BleScanListener;
import com.dorsarel.executor.CachedThreadPool;
import com.dorsarel.util3.MainThread;
import com.dorsarel.lib.livi.sdk.ble.BleDevice;
import com.dorsarel.lib.livi.sdk.ble.BleScanResponse;
import com.dorsarel.util4.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class BleScanner {

    /**
     * Called with a record only when its address is first added to devices; later sightings of
     * that address update the stored record and make no call.
     */
    public interface ScanListener {
        void onDeviceFound(BleDevice device);
    }

    /**
     * When not null it has to be a BleScanListener, because notifyState casts it to that type to
     * reach the scan-status callback.
     */
    public ScanListener listener;

    /**
     * True from startScan until stopScan; stopScan returns early when it is false, so the stop
     * report and handler cleanup run once per scan.
     */
    public boolean scanning;
    /**
     * Keyed by device address, in first-seen order; cleared at the start of every scan, so each
     * scan reports every device anew.
     */
    public Map<String, BleDevice> devices = new LinkedHashMap<>();

    /**
     * Runs on the main looper after the delay given to startScan; if the scan already stopped,
     * stopScan returns at its scanning check.
     */
    public final void onScanTimeout() {
        stopScan();
    }

    // 11 is reported as scan started, 12 as scan stopped; other states are ignored
    public final void notifyState(int state) {
        if (listener == null) {
            return;
        }
        // The scan-status callback is reached through the listener's activator; when it is null,
        // no state is reported at all.
        BleScanResponse res = ((BleScanListener) listener).activator.scanCallback;
        if (res != null) {
            int value = -1;
            switch (state) {
                case 11:
                    value = 1;
                    break;
                case 12:
                    value = 2;
                    break;
            }
            if (value >= 0) {
                res.onScanStatus(value);
            }
        }
    }

    /**
     * Returns with no effect when the device has no Bluetooth adapter. A running scan is stopped
     * first, which ends the platform scan for the shared callback and removes its pending timeout
     * before the new one is posted. Example: startScan(10000) reports state 11 (status 1), and
     * stopScan runs about ten seconds later unless it is called sooner.
     */
    public void startScan(long millis) {
        CachedThreadPool pool;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (scanning) {
            stopScan();
        }
        scanning = true;
        devices.clear();
        notifyState(11);
        pool = CachedThreadPool.getInstance();
        // The platform scan starts on a pool thread, so it may begin after startScan has returned.
        pool.execute(() -> beginScan(adapter));
        // stopScan clears every message on this handler, which cancels this timeout when the scan
        // is stopped early.
        getHandler().postDelayed(() -> onScanTimeout(), millis);
    }

    public ScanCallback callback;

    /**
     * Synchronized lazy creation gives the pool thread and stopScan the same instance; the
     * platform stopScan matches a scan by the callback object that started it.
     */
    public synchronized ScanCallback getCallback() {
        if (callback == null) {
            callback = new ScanCallback() {

                // Runs on the main thread. A known address keeps its first record object, updated
                // through copyFrom, so the listener is not called again for it.
                public final void handleDevice(BleDevice record) {
                    BleDevice old = devices.get(record.getDevice().getAddress());
                    if (old == null) {
                        devices.put(record.getDevice().getAddress(), record);
                        ScanListener listener = BleScanner.this.listener;
                        if (listener != null) {
                            listener.onDeviceFound(record);
                        }
                    } else {
                        old.copyFrom(record);
                    }
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    if (result == null) {
                        return;
                    }
                    if (result.getDevice() == null) {
                        return;
                    }
                    // Advertisers with no name are dropped here and never reach the map.
                    if (result.getDevice().getName() == null) {
                        return;
                    }
                    // isConnectable exists only from API 26, so on older releases every result is
                    // treated as connectable.
                    BleDevice record = new BleDevice(result.getDevice(),
                            result.getRssi(),
                            result.getScanRecord().getBytes(),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? result.isConnectable() : true,
                            result.getScanRecord());
                    // Posting keeps every map change made from scan results on the main thread.
                    MainThread.mainHandler.post(() -> {
                        handleDevice(record);
                    });
                }
            };
        }
        return callback;
    }

    public final void beginScan(final BluetoothAdapter adapter) {
        BluetoothLeScanner scanner;
        scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            // A null filter list means no filtering by device or service.
            scanner.startScan(null, getSettings(), getCallback());
        }
    }

    /**
     * Checks in order that an adapter exists and a scan is running. Then it stops the platform
     * scan, reports state 12 (status 2), removes the pending timeout, and finally clears the flag.
     */
    public void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (!scanning) {
            return;
        }
        BluetoothLeScanner scanner;
        scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(getCallback());
        }
        notifyState(12);
        getHandler().removeCallbacksAndMessages(null);
        scanning = false;
    }

    public Handler handler;

    public final synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public ScanSettings settings;

    /**
     * Built once and cached. With no adapter it returns null without caching, so a later call
     * tries again. Results use the balanced scan mode, the all-matches callback type and the
     * sticky match mode; a zero report delay, meaning no batching, is set only when the adapter
     * supports offloaded batching.
     */
    public final synchronized ScanSettings getSettings() {
        if (settings != null) {
            return settings;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        ScanSettings.Builder builder = new ScanSettings.Builder().
                setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        builder.
                setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).
                setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        if (adapter.isOffloadedScanBatchingSupported()) {
            builder.setReportDelay(0L);
        }
        settings = builder.build();
        return settings;
    }

    public BleScanner(final Context context) {
        new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED: {
                        // A missing extra gives 0, which matches none of the cases below.
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        switch (state) {
                            case BluetoothAdapter.STATE_OFF: {
                                Logger.logInfo("BluetoothAdapter.STATE_OFF");
                                notifyState(2);
                                break;
                            }
                            case BluetoothAdapter.STATE_TURNING_ON: {
                                Logger.logInfo("BluetoothAdapter.STATE_TURNING_ON");
                                notifyState(3);
                                break;
                            }
                            case BluetoothAdapter.STATE_ON: {
                                Logger.logInfo("BluetoothAdapter.STATE_ON");
                                notifyState(4);
                                break;
                            }
                            case BluetoothAdapter.STATE_TURNING_OFF: {
                                Logger.logInfo("BluetoothAdapter.STATE_TURNING_OFF");
                                notifyState(1);
                                break;
                            }
                        }
                        break;
                    }
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED: {
                        Logger.logInfo("BluetoothAdapter.ACTION_DISCOVERY_STARTED");
                        notifyState(11);
                        break;
                    }
                    case BluetoothDevice.ACTION_FOUND: {
                        Logger.logInfo("BluetoothDevice.ACTION_FOUND");
                        // Classic-discovery results need both a device and a name. New addresses
                        // get a record built from the device and name. A repeat sighting only
                        // replaces the stored record's device.
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                        if (device != null && name != null) {
                            // The signal strength defaults to -120 when the extra is missing and
                            // is used only in the log line.
                            int rssi = (int) intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) -120);
                            Logger.logInfoObjects("name:", name, ", device.getAddress():", device.getAddress(), ", rssi:", rssi);
                            BleDevice old = devices.get(device.getAddress());
                            if (old == null) {
                                BleDevice record = new BleDevice(device, name);
                                devices.put(device.getAddress(), record);
                                ScanListener listener = BleScanner.this.listener;
                                if (listener != null) {
                                    listener.onDeviceFound(record);
                                }
                            } else {
                                old.setDevice(device);
                            }
                        }
                        break;
                    }
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                        Logger.logInfo("BluetoothAdapter.ACTION_DISCOVERY_FINISHED");
                        notifyState(12);
                        break;
                    }
                    case BluetoothAdapter.ACTION_SCAN_MODE_CHANGED: {
                        Logger.logInfo("BluetoothAdapter.ACTION_SCAN_MODE_CHANGED");
                        notifyState(14);
                        break;
                    }
                }
            }
        };
    }
}
