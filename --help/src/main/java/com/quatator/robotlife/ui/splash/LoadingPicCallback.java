package com.quatator.robotlife.ui.splash;

import android.text.TextUtils;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.LoadingPicBean;

class LoadingPicCallback extends JsonSuccess<LoadingPicBean> {
    @Override
    public void onSuccess(LoadingPicBean loadingPicBean) {
        LoadingPicBean.DataEntity data = loadingPicBean.getData();
        if (!TextUtils.isEmpty(data.getUrl())) SharedPrefs.getInstance().setLoadingPicUrl(data.getUrl());
    }
}
