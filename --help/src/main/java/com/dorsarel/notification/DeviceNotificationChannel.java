package com.dorsarel.notification;

import android.app.NotificationChannel;
import android.os.Build;

import com.dorsarel.locale.AppContext;
import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.util4.NotificationHelper;

public class DeviceNotificationChannel extends NotificationHelper {
    public static volatile DeviceNotificationChannel instance;
    public static String channelName;

    /**
     * Double-checked singleton; channelName is set only once the first instance is built.
     */
    public static DeviceNotificationChannel getInstance() {
        if (instance == null) {
            synchronized (DeviceNotificationChannel.class) {
                if (instance == null) {
                    instance = new DeviceNotificationChannel();
                }
            }
        }
        return instance;
    }

    public int getImportance() {
        int sdkInt = Build.VERSION.SDK_INT;
        int importance;
        // API 26 and up reads the "device" channel; API 24 and 25 use the app-wide importance.
        if (sdkInt >= 26) {
            NotificationChannel notificationChannel = this.notificationManager.getNotificationChannel("device");
            // A missing "device" channel yields 0, the same value as IMPORTANCE_NONE.
            importance = notificationChannel != null ? notificationChannel.getImportance() : 0;
        } else {
            // -1000 stands for versions without notification importance
            importance = sdkInt >= 24 ? this.notificationManager.getImportance() : -1000;
        }
        return importance;
    }

    public DeviceNotificationChannel() {
        super(AppContext.getApplication());
        channelName = this.context.getString(R.string.livi_notification_device);
    }
}
