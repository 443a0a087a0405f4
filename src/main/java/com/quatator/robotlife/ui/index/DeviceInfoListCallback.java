/*
 * Success callback that posts the device list of a HomeDeviceListBean response to
 * deviceInfoListLive of the assigned viewModel, which must be set before the response arrives.
 */
package com.quatator.robotlife.ui.index;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.bean.HomeDeviceListBean;

import java.util.List;

class DeviceInfoListCallback extends JsonSuccess<HomeDeviceListBean> {
    public IndexViewModel viewModel;

    @Override
    public void onSuccess(HomeDeviceListBean bean) {
        List<HomeDeviceInfoBean> devices = bean.getData();
        viewModel.deviceInfoListLive.setValue(devices);
    }
}
