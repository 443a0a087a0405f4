/*
 * Title-bar and status-bar contract for a screen with a Window; BaseLoadingActivity implements
 * most of it by passing itself to StatusBarHelper.
 */
package com.dorsarel.ui.base;

import android.view.Window;
import android.widget.TextView;

import com.dorsarel.activity.ContentViewHost;

/**
 * 标题栏
 */
public interface TitleBarView extends ContentViewHost, ResourceIdResolver {

    void setLightStatusBar();

    //设置标题
    void setTitleText(String title);

    //隐藏loading
    void hideLoading();

    void setTitleRes(int colorRes);

    TextView getTitleView();

    void setTitleTextColor(int colorInt);

    void setTitleBarVisible(boolean hide, boolean showTitle);

    Window getWindow();
}
