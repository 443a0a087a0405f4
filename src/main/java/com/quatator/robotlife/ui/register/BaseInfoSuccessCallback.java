/*
 * JSON success callback for a BaseInfoBean response whose handler reads the stored country code
 * from SharedPrefs and leaves the response untouched.
 */
package com.quatator.robotlife.ui.register;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.BaseInfoBean;

class BaseInfoSuccessCallback extends JsonSuccess<BaseInfoBean> {

    @Override
    public void onSuccess(BaseInfoBean response) {
        SharedPrefs.getInstance().getCountryCode();
    }
}
