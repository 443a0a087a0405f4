/*
 * Starts an Activity by class name. ClassRegistry loads the class for the given LibNames,
 * non-Activity classes are rejected, and PageActions navigates with the bundle.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dorsarel.util4.Logger;
import com.dorsarel.reflect.ClassRegistry;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.ui.base.PageActions;

/** Activity 启动工具 — 通过 ClassRegistry 查找类并由 PageActions 启动 Activity */
public abstract class ActivityLauncher {

    /**
     * Returns false when the class cannot be loaded or is not an Activity, and logs only the
     * second case. Otherwise it returns navigateTo's result.
     */
    public static boolean startActivity(PageActions pageActions, LibNames libNames, String className, Bundle bundle) {
        ClassRegistry classRegistry = ClassRegistry.getInstance();
        Class loadClass = classRegistry.loadClass(libNames, className);
        if (loadClass == null) {
            return false;
        }
        if (!Activity.class.isAssignableFrom(loadClass)) {
            Logger.logError(loadClass + " 不是 Activity");
            return false;
        }
        return pageActions.navigateTo(loadClass, bundle);
    }

    public static PageActions toActivityHost(PageActions pageActions) {
        return pageActions;
    }
}
