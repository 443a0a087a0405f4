package com.dorsarel.lib.livi.sdk;

import android.content.Context;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Runs named actions against a device; executeWithExtra passes one more string value alongside the
 * action.
 */
public interface DorsarelA8 {

   boolean executeWithValue(Context context, DeviceBean device, String action);

   boolean executeWithExtra(Context context, DeviceBean device, String action, String value);

    void release();

    /**
     * getListener
     */
    CommonListener getListener(String action);

    /**
     * getDevices
     */
    List getDevices();
}
