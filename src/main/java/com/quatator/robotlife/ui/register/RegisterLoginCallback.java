/*
 * Handles a UserInfoBean login response for the registration flow. When the response carries data
 * with a non-empty access token, it marks the invite state, stores the user info and hands the
 * account and the response fields to createAccount on viewModel. Otherwise it shows the server
 * message, opens password login, closes the screen and dismisses the loading dialog.
 */
package com.quatator.robotlife.ui.register;

import android.text.TextUtils;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;

class RegisterLoginCallback extends JsonSuccess<UserInfoBean> {
    /**
     * Both fields are read in onSuccess, so they must be assigned before the request completes;
     * account becomes createAccount's first argument.
     */
    public String account;
    public RegisterViewModel viewModel;

    @Override
    public void onSuccess(UserInfoBean response) {
        UserInfoBean.DataEntity data = response.getData();
        if (data != null && !TextUtils.isEmpty(data.getAccess_token())) {
            SharedPrefs.getInstance().setInviteState(true);
            SharePrefsUtils.getInstance().setUserInfo(response);
            viewModel.createAccount(account, data.getThird_reg_uuid(), data.getAccess_token(), data.getNickname(),
                    data.getThird_password());
        } else {
            ToastUtils.showToast(response.getMessage());
            LoginActivity.startLoginActivity(RegisterViewModel.getContextForLogin(viewModel), LoginActivity.TYPE_PASSWORD);
            ((BaseActivity) RegisterViewModel.getContextForFinish(viewModel)).finish();
            viewModel.dismissLoadingDialog();
        }
    }
}
