/*
 * Handles the home device list response: for every home it walks the device list and hands each
 * device to the service, which starts that device's record sync. An empty or absent list ends the
 * handler at once, and a home whose device list is null is logged and skipped while the remaining
 * homes are still processed.
 */
package com.quatator.robotlife.ui.main;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.bean.AllDeviceListBean;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;

import java.util.List;

class AllDeviceListCallback extends JsonSuccess<AllDeviceListBean> {

    /**
     * Set by the service before the request is posted; the loop calls back into it once for every
     * device.
     */
    public InitDataService service;

    @Override
    public void onSuccess(AllDeviceListBean data) {
        List<AllDeviceListBean.DataEntity> datas = data.getData();

        if (datas == null || datas.size() <= 0) {
            return;
        }
        LogUtil.logDebugTagged(InitDataService.class.getSimpleName(), "AllDeviceListBean:" + datas.size());
        for (int i = 0; i < datas.size(); i++) {
            AllDeviceListBean.DataEntity dataEntity = datas.get(i);
            final int homeId = dataEntity.getHome_id();
            final String thirdHomeIdTuya = dataEntity.getThird_home_id_tuya();
            final List<HomeDeviceInfoBean> deviceList = dataEntity.getDevice_list();

            if (deviceList == null) {
                LogUtil.logDebugTagged(InitDataService.class.getSimpleName(), "HomeDeviceInfoBean:null");
                continue;
            }

            LogUtil.logDebugTagged(InitDataService.class.getSimpleName(), "HomeDeviceInfoBean:" + deviceList.size());
            for (int j = 0; j < deviceList.size(); j++) {
                final HomeDeviceInfoBean device = deviceList.get(j);
                service.onDeviceSyncRequested(homeId, thirdHomeIdTuya, device);
            }
        }
    }
}
