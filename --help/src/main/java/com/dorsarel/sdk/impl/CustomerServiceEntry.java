package com.dorsarel.sdk.impl;

import com.dorsarel.lib.livi.sdk.CommonListener;
import com.dorsarel.lib.livi.sdk.CustomerServiceItem;

/**
 * 实体
 */
public class CustomerServiceEntry implements CustomerServiceItem {
    public int title;// 标题
    public int type;// 类型
    public CommonListener listener;//callback
    @Override
    public int getType() {
        return type;
    }

    public CustomerServiceEntry(int title, int type, CommonListener listener) {
        this.title = title;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public CommonListener getListener() {
        return listener;
    }

    @Override
    public int getTitle() {
        return title;
    }
}
