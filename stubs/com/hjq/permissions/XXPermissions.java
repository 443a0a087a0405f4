// Stand-in for XXPermissions: checks and requests runtime permissions through Android's permission check.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (!permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        IPermissionInterceptor interceptor = new IPermissionInterceptor() {
        };
        List<String> all = new ArrayList<>(permissions);
        if (isGranted(context, all.toArray(new String[0]))) {
            interceptor.grantedPermissionRequest(activity, all, all, true, callback);
        } else if (activity == null) {
            // Without an activity this stub reports the current state and asks nothing, whereas
            // XXPermissions stops without calling back, or throws in debug mode.
            PermissionFragment.settle(context, null, all, interceptor, callback);
        } else {
            interceptor.launchPermissionRequest(activity, all, callback);
        }
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            boolean runtimeBluetooth = name.equals(Permission.BLUETOOTH_SCAN) || name.equals(Permission.BLUETOOTH_CONNECT)
                    || name.equals(Permission.BLUETOOTH_ADVERTISE);
            // Before Android 12 the Bluetooth permissions are granted at install time.
            if (runtimeBluetooth && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                continue;
            }
            if (context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's settings page, where the user can grant what was refused for good. */
    public static void startPermissionActivity(Context context, List<String> names) {
        // The names are ignored and the app's details page always opens, whereas XXPermissions
        // picks the settings page from the permissions given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
