package com.dorsarel.lib.livi.sdk;

/**
 * 自定义客服对话的Item
 */
public interface CustomerServiceItem {
    /**
     * 获取标题的字符串ID
     */
    int getTitle();

    /**
     * Item事件回调
     */
    CommonListener getListener();

    /**
     * 类型
     */
    int getType();
}
