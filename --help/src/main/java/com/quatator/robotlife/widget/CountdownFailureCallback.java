package com.quatator.robotlife.widget;

import android.widget.Toast;

import com.calverex.smart.sdk.api.IResultCallback;
import com.quatator.library.utils.UIUtils;

/**
 * Shows the error text and ends the countdown; button must be assigned before an error arrives.
 */
class CountdownFailureCallback implements IResultCallback {
    public CountdownButton button;

    @Override
    public void onError(String code, String error) {
        // 显示错误信息
        Toast.makeText(UIUtils.getCurrentContext(), error, Toast.LENGTH_SHORT).show();
        this.button.finishCountdown();
    }

    @Override
    public void onSuccess() {
    }
}
