/*
 * Wraps the app's NotificationManager to create or rename a channel, check whether notifications
 * are allowed and cancel one by id. Only the application context is kept, so no Activity is held.
 */
package com.dorsarel.util4;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationHelper
{
    public Context context;
    public NotificationManager notificationManager;

    public void createChannel(final String id, final String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = this.notificationManager.getNotificationChannel(id);
            // A channel is created when the id is missing or its name differs. Creating an
            // existing id again updates its name.
            if (channel == null || !TextUtils.equals(channel.getName(), (CharSequence) name)) {
                this.notificationManager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    public boolean areNotificationsEnabled() {
        // API 24 and later use the public check. Older releases read the post-notification app op
        // through reflection on AppOpsManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return this.notificationManager.areNotificationsEnabled();
        }
        final AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService("appops");
        final ApplicationInfo appInfo = this.context.getApplicationInfo();
        final String pkg = this.context.getApplicationContext().getPackageName();
        final int uid = appInfo.uid;

        try {
            final Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            final Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{ Integer.TYPE, Integer.TYPE, String.class });
            final Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored.
            final int value = (int) opPostNotificationValue.get(Integer.class);
            final int arg = (int) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg);
            // Only MODE_ALLOWED counts as enabled; ignored or errored modes return false.
            return arg == AppOpsManager.MODE_ALLOWED;
        } catch (ClassNotFoundException error) {

        } catch (NoSuchMethodException error) {

        } catch (NoSuchFieldException error) {

        } catch (InvocationTargetException error) {

        } catch (IllegalAccessException error) {

        } catch (RuntimeException error) {

        }
        // Any reflection failure ends here, and notifications are then treated as enabled.
        return true;
    }

    public void cancelNotification(final int notifyId) {
        Logger.logInfoObjects("cancelNotification id:", notifyId);
        this.notificationManager.cancel(notifyId);
    }

    /**
     * Needs a non-null context, whose application context is stored before the manager is looked
     * up.
     */
    public NotificationHelper(final Context context) {
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService("notification");
    }
}
