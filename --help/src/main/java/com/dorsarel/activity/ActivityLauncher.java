package com.dorsarel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorsarel.context.LifecycleMonitor;
import com.dorsarel.util.ViewHelper;

/**
 * Activity 启动器接口，提供页面导航和跳转功能。
 * <p>
 * 本接口由 {@link BaseActivity2} 实现。
 * </p>
 */
public interface ActivityLauncher
        extends ViewHelper, LifecycleMonitor {

    /**
     * 创建启动目标 Activity 的 Intent。
     *
     * @param context 上下文
     * @param activityClass 目标 Activity 类
     * @param extras 附加数据包
     * @return 创建的 Intent 对象
     */
    Intent createIntent(Context context, Class activityClass, Bundle extras);

    /**
     * 带请求码和附加数据启动 Activity。
     *
     * @param requestCode 请求码
     * @param activityClass 目标 Activity 类
     * @param extras 附加数据包
     */
    boolean navigateWithRequestCode(int requestCode, Class activityClass, Bundle extras);

    /**
     * 使用指定的 Intent 启动 Activity。
     *
     * @param intent 要执行的 Intent 对象
     */
    boolean navigateIntent(Intent intent);

    /**
     * 启动指定的 Activity 类。
     *
     * @param activityClass 目标 Activity 类
     */
    boolean canNavigateTo(Class activityClass);

    /**
     * 带附加数据启动指定的 Activity。
     *
     * @param activityClass 目标 Activity 类
     * @param extras 附加数据包
     */
    boolean navigateTo(Class activityClass, Bundle extras);

    /**
     * 带请求码启动 Activity。
     *
     * @param requestCode 请求码
     * @param activityClass 目标 Activity 类
     */
    boolean navigateForResult(int requestCode, Class activityClass);

    /**
     * 获取上下文。
     */
    Context getContext();

    /**
     * 启动 Activity。
     *
     * @param intent 要执行的 Intent 对象
     */
    void startActivity(Intent intent);

    /**
     * 带请求码启动 Activity。
     *
     * @param intent 要执行的 Intent 对象
     * @param requestCode 请求码
     */
    void startActivityForResult(Intent intent, int requestCode);

    /**
     * 以请求码和 Intent 进行处理。
     *
     * @param requestCode 请求码
     * @param data Intent 对象
     */
    boolean handleActivityResult(int requestCode, Intent data);
}
