package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查工具类
 */
public abstract class PermissionChecker {
    /**
     * Returns true when no permissions are passed, and stops at the first one not granted.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        /* 通过context.checkSelfPermission判定 */
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
