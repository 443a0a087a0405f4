package com.dorsarel.sdk.impl;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Process;

import com.dorsarel.app.BleScanner;
import com.dorsarel.ble.BleActivator;
import com.dorsarel.context.LiveDataStore;
import com.dorsarel.control.DeviceController;
import com.dorsarel.control.HomeManager;
import com.dorsarel.lifecycle.ForegroundTracker;
import com.dorsarel.util3.MainThread;
import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.lib.livi.sdk.CommonListener;
import com.dorsarel.lib.livi.sdk.DorsarelA8;
import com.dorsarel.lib.livi.sdk.DorsarelSDK;
import com.dorsarel.lib.livi.sdk.ble.BleActivatorResponse;
import com.dorsarel.lib.livi.sdk.ble.BleScanResponse;
import com.dorsarel.locale.AppContext;
import com.dorsarel.module.ModuleRouter;
import com.dorsarel.timezone.TimeZoneProvider;
import com.dorsarel.service.ServiceManager;
import com.dorsarel.util4.Logger;
import com.dorsarel.util2.MiscUtil;

import app.a8device.A8DeviceHelper;
import app.api.AccountApiHolder;
import app.api.DeviceApiHolder;
import app.api.DeviceTransferUtil;
import app.protocol.ClientProvider;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide singleton, obtained through getInstance.
 */
public class DorsarelSdkImpl implements DorsarelSDK {
    /**
     * 双检锁
     */
    public static volatile DorsarelSdkImpl instance = null;
    public CommonListener listener;

    public static DorsarelA8 robotApi;

    /**
     * The field is volatile, so a thread that skips the lock never sees a partly built instance.
     */
    public static DorsarelSdkImpl getInstance() {
        if (null == instance) {
            synchronized (DorsarelSdkImpl.class) {
                if (null == instance) {
                    instance = new DorsarelSdkImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void stopLeScan() {
        // Scan, activation and cleanup all cast ClientProvider.getClient() to BleActivator.
        BleActivator bleActivator = (BleActivator) ClientProvider.getClient();
        BleScanner bleScanner = bleActivator.getBleScanner();
        // Stops only while a scan is running. Otherwise the scan callback stays set.
        if (bleScanner.scanning) {
            bleScanner.stopScan();
            bleActivator.scanCallback = null;
        }
    }

    @Override
    public void startActivator(BluetoothDevice bluetoothDevice, String ssid, String password, String token, long timeout, long interval, BleActivatorResponse bleActivatorResponse) {
        BleActivator bleActivator = (BleActivator) ClientProvider.getClient();
        bleActivator.startActivation(bluetoothDevice, ssid, password, token, timeout, interval, bleActivatorResponse);
    }

    @Override
    public void init(Application application) {
        int pid;
        String processName;
        Logger.enabled = false;
        // The process name is cached in MiscUtil.tempPath, so later init calls skip the
        // running-process lookup.
        processName = MiscUtil.tempPath;
        if (processName == null) {
            pid = Process.myPid();
            // If no running process matches our pid, the name stays empty and is not cached, so
            // the next init searches again.
            processName = "";
            Iterator it = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) it.next();
                if (runningAppProcessInfo.pid == pid) {
                    processName = runningAppProcessInfo.processName;
                    MiscUtil.tempPath = processName;
                    break;
                }
            }
        }

        String pkgName = application.getPackageName();
        // In a process whose name differs from the package, only the foreground flag is reset.
        // Services, receivers and the refresh below are set up only in the main process.
        if (!processName.equals(pkgName)) {
            ForegroundTracker.getInstance().paused = false;
            return;
        }

        Logger.logInfo("DorsarelSDKImpl init");
        AppContext.application = application;
        Handler mainHandler = MainThread.mainHandler;
        application.registerActivityLifecycleCallbacks(ForegroundTracker.getInstance().lifecycleCallbacks);
        ServiceManager.getInstance().requestService = new HomeManager();
        ServiceManager.getInstance().apiService = new DeviceController();
        ServiceManager.getInstance().accountService = ModuleRouter.getInstance();
        A8DeviceHelper.getA8Instance().registerProviders();

        // Device data is refreshed only for a logged-in account.
        if (AccountApiHolder.getAccountApi().isEnabled()) {
            DeviceApiHolder.getDeviceApi().refresh();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // On a locale change the transfer data and time-zone cache are dropped. setLocale clears
        // the same transfer data.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                    Logger.logInfo("语言切换了");
                    DeviceTransferUtil.getDpTransfer().reset();
                    TimeZoneProvider.getInstance().cache = null;
                }

            }
        };
        // Each init in the main process registers another receiver and another lifecycle callback.
        application.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void startLeScan(BleScanResponse bleScanResponse, long timeout) {
        BleActivator bleActivator = (BleActivator) ClientProvider.getClient();
        bleActivator.startScan(bleScanResponse, timeout);
    }

    @Override
    public void setLocale(Locale locale) {
        // The direction cache and transfer data built for the previous locale are cleared with it.
        AppContext.locale = locale;
        AppContext.rtlCache = null;
        DeviceTransferUtil.getDpTransfer().reset();
    }

    @Override
    public CommonListener getListener() {
        return listener;
    }

    @Override
    public void stopActivator() {
        BleActivator bleActivator = (BleActivator) ClientProvider.getClient();
        bleActivator.cleanup();
    }

    @Override
    public void putModuleInfo(ModuleInfo moduleInfo) {
        Map headers = DeviceTransferUtil.getDpTransfer().getHeaders();
        // Keyed by product id, replacing any earlier entry for it. The whole map is then pushed to
        // the "modules" live data.
        headers.put(moduleInfo.getpId(), moduleInfo);
        LiveDataStore.getInstance().getLiveData("modules").setValue(headers);
    }
}
