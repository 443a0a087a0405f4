/*
 * Holds the account screen's network calls and exposes their outcomes as LiveData for
 * AccountManagerActivity. loadUserInfo fetches the user record and posts it to userInfo.
 * uploadAvatar sends a local image and, on success, announces the change over EventBus, while its
 * error and failure paths post false to updateSuccess. The loading flag or dialog inherited from
 * BaseViewModel is cleared on the error and failure paths.
 */
package com.quatator.robotlife.ui.personal_center.account_manager;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.uitils.ToastUtils;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class AccountManagerViewModel extends BaseViewModel {

    /**
     * Posted on upload error or failure; the activity reacts to false by restoring the old avatar.
     */
    public MutableLiveData<Boolean> updateSuccess = new MutableLiveData<>();
    public MutableLiveData<UserInfoBean.DataEntity> userInfo = new MutableLiveData<>();

    private void onUserInfoError(int code, String msg) {
        loadingLiveData.setValue(false);
    }

    /**
     * GET request. A response with null data only clears the loading flag, so the userInfo
     * observers get no update.
     */
    public void loadUserInfo() {
        RestClient.builder()
                .url(Config.URL.userGetUserInfoUrlV2)
                .success(new JsonSuccess<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean result) {
                        UserInfoBean.DataEntity dataEntity = result.getData();
                        if (dataEntity==null){
                            loadingLiveData.setValue(false);
                        }else {
                            userInfo.setValue(dataEntity);
                        }

                    }
                }).error((code, msg) -> onUserInfoError(code, msg))
                .failure(() -> loadingLiveData.setValue(false)).build().get();
    }


    public final void onUploadError(int code, String msg) {
        updateSuccess.setValue(false);
        dismissLoadingDialog();
    }

    /**
     * Handles the transport failure path and, like onUploadError, reports false.
     */
    public final void onUploadFinished() {
        updateSuccess.setValue(false);
        dismissLoadingDialog();
    }

    /**
     * Sends the file as a multipart part named imageFile with type image/jpeg. The loading dialog
     * stays up until one of the three callbacks dismisses it.
     */
    public void uploadAvatar(String filePath) {
        showLoadingDialog();
        RestClient.builder()
                .url(Config.URL.userUploadAvatarUrl)
                .file(filePath, "imageFile")
                .mediaType(MediaType.parse("image/jpeg"))
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean result) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(result.getMessage());
                        // Announces the change to EventBus subscribers; updateSuccess is left
                        // untouched on success.
                        EventBus.getDefault().post(new EventBusBean("action_account_info_update"));

                    }
                }).error((code, msg) -> onUploadError(code, msg))
                .failure(() -> onUploadFinished()).build().upload();
    }

}
