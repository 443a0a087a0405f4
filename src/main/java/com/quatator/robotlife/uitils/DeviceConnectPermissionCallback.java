package com.quatator.robotlife.uitils;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.quatator.robotlife.bean.ProductConfigBean;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission callback that opens device connection with the captured name, type, config and
 * videos.
 */
class DeviceConnectPermissionCallback implements OnPermissionCallback {
    public final int type;
    public final ArrayList videos;
    public final Context context;
    public final String name;
    public final ProductConfigBean productConfig;

    public DeviceConnectPermissionCallback(Context context, String str, int i, ProductConfigBean productConfigBean, ArrayList arrayList) {
        this.context = context;
        this.name = str;
        this.type = i;
        this.productConfig = productConfigBean;
        this.videos = arrayList;
    }

    @Override
    public void onDenied(List<String> list, boolean z) {
        // In XXPermissions this flag marks a permanent denial. Only then is j called with the
        // denied list.
        if (z) {
            XXPermissions.j(this.context, list);
        }
    }

    @Override
    public void onGranted(List<String> list, boolean z) {
        // The flag means every requested permission was granted. A partial grant opens nothing.
        if (z) {
            DeviceConnectActivity.startDeviceConnectWithVideos(this.context, this.name, this.type, this.productConfig, this.videos, true);
        }
    }
}
