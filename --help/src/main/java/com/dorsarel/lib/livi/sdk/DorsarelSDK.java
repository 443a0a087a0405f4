package com.dorsarel.lib.livi.sdk;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.lib.livi.sdk.ble.BleActivatorResponse;
import com.dorsarel.lib.livi.sdk.ble.BleScanResponse;

import java.util.Locale;

/**
 * Entry point for BLE scanning and activation. Scan and activation results arrive through the
 * response callbacks, not return values, and stopLeScan ends a scan started by startLeScan.
 */
public interface DorsarelSDK {
    /**
     * init
     */
    void init(Application application);

    /**
     * getListener
     */
    CommonListener getListener();

    /**
     * putModuleInfo
     */
    void putModuleInfo(ModuleInfo moduleInfo);

    /**
     * startLeScan
     */
    void startLeScan(BleScanResponse scresponse, long tiemout);

    /**
     * startActivator
     */
    void startActivator(BluetoothDevice device,String ssid, String password, String token, long timeout, long delay, BleActivatorResponse activatorResponse);

    /**
     * stopLeScan
     */
    void stopLeScan();

    /**
     * setLocale
     */
    void setLocale(Locale locale);

    /**
     * stopActivator
     */
    void stopActivator();
}
