/*
 * Result callback for IndexViewModel.publishDps that only logs the outcome, errors with their code
 * and message, under the IndexViewModel tag.
 */
package com.quatator.robotlife.ui.index;

import com.calverex.smart.sdk.api.IResultCallback;
import com.quatator.library.utils.LogUtil;

class PublishDpsLogCallback implements IResultCallback {
    @Override
    public void onError(String errCode, String errMsg) {
        LogUtil.logDebugTagged("IndexViewModel", "onError" + errCode + "--" + errMsg);
    }

    @Override
    public void onSuccess() {
        LogUtil.logDebugTagged("IndexViewModel", "onSuccess");
    }
}
