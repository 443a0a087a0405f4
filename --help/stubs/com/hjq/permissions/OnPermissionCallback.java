// Stand-in for XXPermissions' OnPermissionCallback; a and b are the short names (onDenied, onGranted) some callers implement.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    default void onGranted(List<String> permissions, boolean allGranted) {
        b(permissions, allGranted);
    }

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
        a(permissions, doNotAskAgain);
    }

    /** onDenied */
    default void a(List<String> permissions, boolean doNotAskAgain) {
    }

    /** onGranted */
    default void b(List<String> permissions, boolean allGranted) {
    }
}
