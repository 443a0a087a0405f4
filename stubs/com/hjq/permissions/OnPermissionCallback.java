// Stand-in for XXPermissions' OnPermissionCallback: the permissions granted and those refused.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    default void onGranted(List<String> permissions, boolean allGranted) {
    }

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
