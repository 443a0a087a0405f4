package com.quatator.robotlife.ui.device.list;

import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;

import java.util.List;

/**
 * Holds the device list of the current home. A new observer receives the latest list at once.
 */
public class DeviceListViewModel extends BaseViewModel {
    public MutableLiveData<List<DeviceBean>> devices = new MutableLiveData<>();

    /**
     * 拉取设备列表
     */
    public void loadDevices() {
        //获取家庭下面添加的设备列表
        ThingHomeSdk.newHomeInstance(SharedPrefs.getInstance().getCurrentThirdHomeId())
                .getHomeDetail(new IThingHomeResultCallback() {
                    // Loads the home stored as current in SharedPrefs. Each call replaces the
                    // whole list and does not merge into it.
                    @Override
                    public void onSuccess(HomeBean bean) {
                        LogUtil.logDebugTagged("test", "" + bean.getDeviceList().size());
                        List<DeviceBean> datas = bean.getDeviceList();
                        // setValue must run on the main thread, so this callback has to arrive
                        // there. From any other thread postValue would be needed.
                        devices.setValue(datas);
                    }

                    // On failure devices is left unchanged, so the screen keeps its previous list.
                    // A long toast only reports the SDK message.
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Toast.makeText(UIUtils.getCurrentContext(), "Activate error-->" + errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
