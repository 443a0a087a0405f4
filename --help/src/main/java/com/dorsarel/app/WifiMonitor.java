package com.dorsarel.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.dorsarel.util4.Logger;

public class WifiMonitor
{
    public Context context;

    /**
     * State codes sent here: 1 Wi-Fi disabled, 2 enabled, 3 signal strength changed, 4 scan
     * results ready, 5 supplicant disconnected.
     */
    public static void notifyStateChange(WifiMonitor monitor, int state) {
    }

    /**
     * Reads location_mode from secure settings, where 0 means location is off. Any failure reading
     * it, including a missing setting, also counts as off.
     */
    public boolean isLocationOff() {
        try {
            boolean off = true;
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), "location_mode");
            String info = "locationMode:" + locationMode;
            Logger.logInfo(info);
            if (locationMode != 0) {
                off = false;
            }
            return off;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public WifiMonitor(final Context context) {
        new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final String action = intent.getAction();
                switch (action) {
                    case "android.net.wifi.RSSI_CHANGED": {
                        Logger.logInfo("WifiManager.RSSI_CHANGED_ACTION");
                        notifyStateChange(WifiMonitor.this, 3);
                        break;
                    }
                    case "android.net.wifi.SCAN_RESULTS": {
                        Logger.logInfo("WifiManager.SCAN_RESULTS_AVAILABLE_ACTION");
                        notifyStateChange(WifiMonitor.this, 4);
                        break;
                    }
                    case "android.net.wifi.supplicant.STATE_CHANGE": {
                        Logger.logInfo("WifiManager.SUPPLICANT_STATE_CHANGED_ACTION");
                        // The supplicant state is mapped to a detailed network state. Only
                        // DISCONNECTED is reported; every other state is logged and dropped.
                        final NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf((SupplicantState) intent.getParcelableExtra("newState"));
                        Logger.logInfo("state:" + state);
                        if (state == NetworkInfo.DetailedState.DISCONNECTED) {
                            notifyStateChange(WifiMonitor.this, 5);
                            break;
                        }
                        break;
                    }
                    case "android.net.wifi.WIFI_STATE_CHANGED": {
                        // A missing extra defaults to 1, the disabled state, so it is reported as
                        // Wi-Fi off. The transitional states 0 (disabling) and 2 (enabling) and
                        // the unknown state 4 are ignored.
                        final int value = intent.getIntExtra("wifi_state", 1);
                        switch (value) {
                            case 1: {
                                Logger.logInfo("WifiManager.WIFI_STATE_DISABLED");
                                notifyStateChange(WifiMonitor.this, 1);
                                break;
                            }
                            case 3: {
                                Logger.logInfo("WifiManager.WIFI_STATE_ENABLED");
                                notifyStateChange(WifiMonitor.this, 2);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        };
        this.context = context;
        final WifiManager wifi = (WifiManager) this.context.getApplicationContext().getSystemService("wifi");
    }
}
