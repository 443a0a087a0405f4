/*
 * Static helpers for runtime permission requests. A request is started through PermissionFragment,
 * and results are passed on to an OnPermissionCallback.
 */
package com.hjq.permissions;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionHelper {

    /**
     * Returns at once when callback is null. Otherwise it passes the granted list and the
     * allGranted flag straight to onGranted. The interceptor, activity and full permission list
     * are not consulted.
     */
    public static void notifyGranted(IPermissionInterceptor interceptor,
                                     Activity activity,
                                     List<String> allPermissions,
                                     List<String> grantedPermissions,
                                     boolean allGranted,
                                     OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }

        callback.onGranted(grantedPermissions, allGranted);
    }
    /**
     * Same pattern for denials: the doNotAskAgain flag is passed through unchanged.
     */
    public static void notifyDenied(IPermissionInterceptor interceptor,
                                    Activity activity,
                                    List<String> allPermissions,
                                    List<String> deniedPermissions,
                                    boolean doNotAskAgain,
                                    OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }

        callback.onDenied(deniedPermissions, doNotAskAgain);
    }


    public static void requestPermissions(IPermissionInterceptor interceptor,
                                         Activity activity,
                                         List<String> allPermissions,
                                         OnPermissionCallback callback) {

        // The permission list is copied into a new ArrayList, so changing the caller's list after
        // this call does not affect the request. The interceptor and callback are handed over as
        // given.
        PermissionFragment.beginRequest(activity, new ArrayList<>(allPermissions), interceptor,callback);

    }


}
