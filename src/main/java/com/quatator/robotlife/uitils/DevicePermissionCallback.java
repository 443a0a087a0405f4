/*
 * Receives the result of a permission request and records it in
 * DevicePermissionUtils.locationPermissionGranted. A denial clears the flag, shows a toast and,
 * when the user chose not to be asked again, opens the app's permission settings. A full grant
 * sets the flag and then checks location services.
 */
package com.quatator.robotlife.uitils;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;

import java.util.List;

class DevicePermissionCallback implements OnPermissionCallback {
    /**
     * Must be set before a callback fires, because both branches pass it on.
     */
    public Context context;

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        DevicePermissionUtils.setLocationPermissionGranted(false);
        if (doNotAskAgain) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.g6));
            XXPermissions.startPermissionActivity(context, permissions);
        } else {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.h6));
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        if (allGranted) {
            DevicePermissionUtils.setLocationPermissionGranted(true);
            DevicePermissionUtils.checkLocationService(context);
        }
    }
}
