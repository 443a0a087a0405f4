/*
 * Singleton notification helper for the "device" channel that reports how strongly the system will
 * show that channel's notifications. It extends NotificationHelper, built with the application
 * context, and reads the channel's display name from a string resource into a static field when
 * the instance is built.
 */
package com.dorsarel.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.dorsarel.locale.AppContext;
import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.util4.NotificationHelper;

public class DeviceNotificationChannel extends NotificationHelper {
    public static volatile DeviceNotificationChannel instance;
    public static String channelName;

    /**
     * Double-checked locking on the volatile field ensures that only one helper is built, even
     * across threads.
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

    /**
     * On Android O and later it reads the "device" channel's own importance; on N through N_MR1 it
     * reads the app-wide importance. For example, a channel the user turned off on API 30 returns
     * IMPORTANCE_NONE.
     */
    public int getImportance() {
        int sdkInt = Build.VERSION.SDK_INT;
        int importance;
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = this.notificationManager.getNotificationChannel("device");
            // A missing "device" channel yields IMPORTANCE_NONE.
            importance = notificationChannel != null ? notificationChannel.getImportance() : NotificationManager.IMPORTANCE_NONE;
        } else {
            // IMPORTANCE_UNSPECIFIED stands for versions without notification importance
            importance = sdkInt >= Build.VERSION_CODES.N ? this.notificationManager.getImportance() : NotificationManager.IMPORTANCE_UNSPECIFIED;
        }
        return importance;
    }

    public DeviceNotificationChannel() {
        super(AppContext.getApplication());
        // channelName is static, so it is set again each time an instance is constructed.
        channelName = this.context.getString(R.string.livi_notification_device);
    }
}
