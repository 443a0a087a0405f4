/*
 * Handles a successful login reply: it flags that an account binding is needed when
 * getThird_uuid_tuya is empty, marks the invite state and stores the user info. It then hands the
 * IoT credentials and server message to viewModel.loginIotAccount.
 */
package com.quatator.robotlife.ui.login;

import android.text.TextUtils;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.uitils.SharePrefsUtils;

class LoginSuccessCallbackAlt extends JsonSuccess<UserInfoBean> {
    public LoginViewModel viewModel;

    @Override
    public void onSuccess(UserInfoBean result) {
        UserInfoBean.DataEntity userInfo = result.getData();
        if (TextUtils.isEmpty(userInfo.getThird_uuid_tuya())) {
            SharedPrefs.getInstance().setNeedBindAccount(1);
        }
        SharedPrefs.getInstance().setInviteState(true);
        SharePrefsUtils.getInstance().setUserInfo(result);
        // The mobile code here is the stored country code.
        viewModel.loginIotAccount(SharedPrefs.getInstance().getCountryCode(), userInfo.getThird_reg_uuid(), userInfo.getAccess_token(), userInfo.getNickname(), userInfo.getThird_password(), result.getMessage());
    }
}
