package com.zenlanex.smart.gzlminiapp.widget.error;

/**
 * Holds only the WidgetErrorType enum, whose values include SUCCESS.
 */
public class GodzillaMiniWidgetError {

    /**
     * 错误类型
     */
    public enum WidgetErrorType {
        // 成功
        SUCCESS,
        // JS错误
        ERROR_JS,
        // 远程调用失败
        ERROR_REMOTE_FAIL,
        // 异常退出
        ERROR_TERMINATE;
    }
}
