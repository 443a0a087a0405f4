package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorsarel.activity.ActivityLauncher;

// 意图辅助工具类
// 核心依赖：导航控制器接口
public abstract class IntentHelper {

    // 构建完整意图（携带数据）
    public static Intent buildIntent(ActivityLauncher host, Context packageContext, Class<?> targetClass, Bundle data) {
        // The host parameter is not used. The intent targets targetClass using packageContext.
        Intent intent = new Intent(packageContext, targetClass);
        // With null data the intent carries no extras.
        if (data != null) intent.putExtras(data);
        return intent;
    }

    // 安全执行结果导航
    public static boolean startActivityForResultSafely(ActivityLauncher launcher, int requestCode, Intent intent) {
        // A null intent returns false without touching the launcher.
        if (intent == null) return false;
        try {
            launcher.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            // Any exception from the launcher, such as no matching activity, is printed and
            // reported as false rather than thrown.
            e.printStackTrace();
            return false;
        }
    }

    // 结果导航快捷入口
    public static boolean startActivityForResultClass(ActivityLauncher launcher, int requestCode, Class<?> targetClass) {
        // Passes null extras. The launcher decides the result.
        return launcher.navigateWithRequestCode(requestCode, targetClass, null);
    }

    // 结果导航带数据
    public static boolean startActivityForResultWithExtras(ActivityLauncher launcher, int requestCode, Class<?> targetClass, Bundle data) {
        // A null target returns false before any intent is built.
        if (targetClass == null) return false;
        Intent intent = launcher.createIntent(launcher.getContext(), targetClass, data);
        return launcher.handleActivityResult(requestCode, intent);
    }

    // 安全执行普通导航
    public static boolean startActivitySafely(ActivityLauncher launcher, Intent intent) {
        if (intent == null) return false;
        try {
            launcher.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 普通导航快捷入口
    public static boolean startActivityClass(ActivityLauncher launcher, Class<?> targetClass) {
        return launcher.navigateTo(targetClass, null);
    }

    // 普通导航带数据
    public static boolean startActivityWithExtras(ActivityLauncher launcher, Class<?> targetClass, Bundle data) {
        // A null target returns false before any intent is built.
        if (targetClass == null) return false;
        Intent intent = launcher.createIntent(launcher.getContext(), targetClass, data);
        return launcher.navigateIntent(intent);
    }

    // 上下文获取转换
    public static Context asContext(ActivityLauncher launcher) {
        // An Activity is itself a Context. A Fragment's context can be null while it is detached.
        // Any other launcher type gives null.
        if (launcher instanceof Activity) return (Activity) launcher;
        if (launcher instanceof Fragment) return ((Fragment) launcher).getContext();
        return null;
    }
}
