package com.quatator.robotlife.ui.device.detail.mop_floor;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseViewModel;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

public class MopFloorPartitionEditViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    public void sendCommand(String order) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(order, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                // false leaves the edit screen open. The true set below makes the observing
                // activity finish.
                resultLiveData.setValue(false);
                ToastUtils.showToast(UIUtils.getStringRes(R.string.x));
            }

            @Override
            public void onSuccess() {
                resultLiveData.setValue(true);
                LogUtil.logDebugTagged("MainActivityW", "app\u53d1\u9001\u6307\u4ee4\u7ed9\u670d\u52a1\u5668\u6210\u529fvvvv");
            }
        });
    }

}
