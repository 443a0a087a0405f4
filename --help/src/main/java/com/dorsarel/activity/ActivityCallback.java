package com.dorsarel.activity;

/**
 * Activity 回调接口，在 Activity 结束或按下返回键时被调用。
 */
public interface ActivityCallback {

    /**
     * 在 Activity 的 finish() 中调用。
     */
    void onFinish();

    /**
     * 在返回键按下时调用。
     *
     * @return 返回 true 表示已处理返回事件（不再执行默认的返回行为），
     *         返回 false 表示未处理，继续执行默认的返回行为
     */
    boolean consumeBackPress();
}
