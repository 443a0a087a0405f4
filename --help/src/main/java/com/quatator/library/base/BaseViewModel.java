package com.quatator.library.base;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

/**
 * View model of the app's screens. The loading dialog is shown on the BaseActivity given through
 * setContext; loadingLiveData and messageLiveData carry load states and message codes to the
 * screen.
 */
public class BaseViewModel extends RxViewModel {

    public final String tag = className;
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> messageLiveData = new MutableLiveData<>();

    public BaseActivity baseActivity() {
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        }
        return null;
    }

    public void showLoadingDialog() {
        BaseActivity activity = baseActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        BaseActivity activity = baseActivity();
        if (activity != null) {
            activity.closeLoadingDialog();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The screen is gone; drop it so the model does not keep it alive.
        if (context instanceof Activity) {
            context = null;
        }
    }
}
