/*
 * Adapts the SDK share result to AddShareWithUserIdCallback, dropping the returned user info and
 * the error code; addCallback must be assigned before the SDK answers.
 */
package com.quatator.robotlife.uitils.iot;

import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

class AddShareResultCallback implements IThingResultCallback<SharedUserInfoBean> {
    public ShareManagerUtils.AddShareWithUserIdCallback addCallback;

    @Override
    public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
        this.addCallback.onSuccess();
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        this.addCallback.onError(errorMsg);
    }
}
