package com.quatator.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi and network state. The Wi-Fi info and enabled flag are read again by updateWifiInfo and
 * updateWifiState; the getters read them on first use.
 */
public class WifiUtils {

    public static WifiInfo wifiInfo;
    public static boolean wifiEnabled;
    public static boolean stateRead;

    public static WifiManager wifiManager() {
        return (WifiManager) UIUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static void updateWifiInfo() {
        WifiManager manager = wifiManager();
        wifiInfo = manager != null ? manager.getConnectionInfo() : null;
    }

    public static void updateWifiState() {
        WifiManager manager = wifiManager();
        wifiEnabled = manager != null && manager.isWifiEnabled();
        stateRead = true;
    }

    /**
     * The SSID without quotes, or "" when unknown.
     */
    public static String getWifiSsid() {
        updateWifiInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
            return "";
        }
        String ssid = wifiInfo.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean is24GHz() {
        if (wifiInfo == null) {
            updateWifiInfo();
        }
        int frequency = wifiInfo != null ? wifiInfo.getFrequency() : -1;
        return frequency > 2400 && frequency < 2500;
    }

    public static boolean isWifiEnabled() {
        if (!stateRead) {
            updateWifiState();
        }
        return wifiEnabled;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isWifiNetwork() {
        return isWifiConnected(UIUtils.getContext());
    }
}
