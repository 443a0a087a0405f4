/*
 * Holds everything needed to open the device connection screen until a permission request answers.
 * DeviceConnectActivity starts with the stored name, type, product config and video list only when
 * every requested permission is granted. A permanent denial is passed to XXPermissions, and a
 * temporary denial does nothing.
 */
package com.quatator.robotlife.uitils;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.quatator.robotlife.bean.ProductConfigBean;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;

import java.util.ArrayList;
import java.util.List;

class DeviceConnectPermissionCallback implements OnPermissionCallback {
    public final int type;
    public final ArrayList videos;
    public final Context context;
    public final String name;
    public final ProductConfigBean productConfig;

    public DeviceConnectPermissionCallback(Context context, String name, int type, ProductConfigBean productConfig, ArrayList videos) {
        this.context = context;
        this.name = name;
        this.type = type;
        this.productConfig = productConfig;
        this.videos = videos;
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        // In XXPermissions this flag marks a permanent denial. Only then is startPermissionActivity
        // called with the denied list.
        if (doNotAskAgain) {
            XXPermissions.startPermissionActivity(this.context, permissions);
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        // A partial grant arrives with allGranted false and is ignored, so this callback never
        // opens the connect screen while a requested permission is still missing.
        if (allGranted) {
            DeviceConnectActivity.startDeviceConnectWithVideos(this.context, this.name, this.type, this.productConfig, this.videos, true);
        }
    }
}
