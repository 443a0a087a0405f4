package com.dorsarel.activity;

import android.view.View;

/**
 * 内容视图主机接口。
 * <p>
 * 提供布局资源、视图初始化以及根据 ID 查找视图的能力。
 * </p>
 */
public interface ContentViewHost {

    /**
     * 获取布局资源ID。
     *
     * @return 布局资源ID，为 0 时不设置内容视图
     */
    int getLayoutId();


    /**
     * 设置内容视图后初始化视图。
     */
    void initViews();

    /**
     * 根据视图ID查找视图。
     *
     * @param id 视图资源ID
     * @return 找到的视图对象
     */
    <T extends View> T findViewById(int id);

}
