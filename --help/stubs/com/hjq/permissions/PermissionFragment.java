// Stand-in for XXPermissions' PermissionFragment: settles a request from Android's permission check and reports granted and refused permissions.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class PermissionFragment {

    private PermissionFragment() {
    }

    static void beginRequest(Activity activity, List<String> permissions,
                             IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        settle(activity, activity, permissions, interceptor, callback);
    }

    /** Settles a request; activity is null when the caller has only a plain context. */
    static void settle(Context context, Activity activity, List<String> permissions,
                       IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (XXPermissions.isGranted(context, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            // A refusal the system no longer explains is a permanent one: only the settings page can lift it.
            boolean never = activity != null;
            for (String permission : denied) {
                if (activity != null && activity.shouldShowRequestPermissionRationale(permission)) {
                    never = false;
                }
            }
            interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
        }
    }
}
