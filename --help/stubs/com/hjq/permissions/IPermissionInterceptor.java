// Stand-in for XXPermissions' IPermissionInterceptor: the steps of a request, each handed to the app's PermissionHelper.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionHelper.requestPermissions(this, activity, allPermissions, callback);
    }

    default void grantedPermissionRequest(Activity activity, List<String> allPermissions,
                                          List<String> grantedPermissions, boolean allGranted,
                                          OnPermissionCallback callback) {
        PermissionHelper.notifyGranted(this, activity, allPermissions, grantedPermissions, allGranted, callback);
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                         List<String> deniedPermissions, boolean doNotAskAgain,
                                         OnPermissionCallback callback) {
        PermissionHelper.notifyDenied(this, activity, allPermissions, deniedPermissions, doNotAskAgain, callback);
    }
}
