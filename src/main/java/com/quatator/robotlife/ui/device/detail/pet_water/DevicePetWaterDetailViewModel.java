/*
 * Adds device management on top of the analysis view model. It checks firmware upgrades through
 * DeviceManagerUtils and pushes the resulting flags into LiveData. It publishes data-point
 * commands for mode and on/off through the device handle utility's publishDps. It also calls
 * PetWaterService REST endpoints, scoped to the current home id from SharedPrefs, for cleaning
 * reminders, filter reset and device detail. REST results go straight to the caller's
 * SimpleSubscriber, and only fetchPetWaterData delivers them on the main thread.
 */
package com.quatator.robotlife.ui.device.detail.pet_water;

import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.quatator.library.framwork.net.RestCreator;
import com.quatator.library.framwork.net.callback.SimpleSubscriber;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.api.PetWaterService;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class DevicePetWaterDetailViewModel extends DevicePetWaterAnalysisViewModel {

    public MutableLiveData upgradeInfoList = new MutableLiveData();

    public MutableLiveData upgradingLiveData = new MutableLiveData();

    public MutableLiveData needUpgradeLiveData = new MutableLiveData();

    public MutableLiveData forceUpgradeLiveData = new MutableLiveData();
    public MutableLiveData extraLiveData = new MutableLiveData();
    public MutableLiveData<DeviceDetail> detailLiveData = new MutableLiveData<>();

    /**
     * Static bridge so OtaInfoCallback can reach the private parseUpgradeType.
     */
    public static int accessParseUpgradeType(DevicePetWaterDetailViewModel model, List list) {
        return model.parseUpgradeType(list);
    }

    /**
     * Returns the inherited className, which OtaInfoCallback uses as its log tag.
     */
    public static String getLogTag(DevicePetWaterDetailViewModel model) {
        return model.className;
    }

    /**
     * upgradeInfoList receives only upgradeableInfos; the full upgradeInfoBeans list is just
     * logged as JSON. The three flags go to their own LiveData. On error, a short Toast with the
     * message is shown in UIUtils' current context.
     */
    public void fetchUpgradeInfo(String devId){
        DeviceManagerUtils.checkDeviceUpgrade(devId, new DeviceManagerUtils.DeviceUpgradeCallBack() {
            @Override
            public void onUpgradeInfo(List upgradeInfoBeans, boolean hasDeviceNeedUpgrade, boolean hasDeviceUpgrading, boolean forceUpgrade, List upgradeableInfos) {
                LogUtil.logDebugTagged("rxhttp", "获取成功：" + JSON.toJSONString(upgradeInfoBeans));
                DevicePetWaterDetailViewModel.this.upgradeInfoList.setValue(upgradeableInfos);
                DevicePetWaterDetailViewModel.this.upgradingLiveData.setValue(hasDeviceUpgrading);
                DevicePetWaterDetailViewModel.this.needUpgradeLiveData.setValue(hasDeviceNeedUpgrade);
                DevicePetWaterDetailViewModel.this.forceUpgradeLiveData.setValue(forceUpgrade);
            }

            @Override
            public void onError(String errMsg) {
                Toast.makeText(UIUtils.getCurrentContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 是否需要升级
    private int parseUpgradeType(List<UpgradeInfoBean> upgradeInfoBeanList) {
        // Returns 1 at the first entry with upgradeType 2. Otherwise it returns the getType() of
        // the first entry with upgradeType 1, or -1 if neither occurs or the list is empty. For
        // example, entries (1, type 5) then (2) give 1, and (1, type 5) then (1, type 3) give 5.
        int upgradeType = -1;
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeType() == 2) {
                return 1;
            }

            if (upgradeInfoBean.getUpgradeType() == 1 && upgradeType == -1) {
                upgradeType = upgradeInfoBean.getType();
            }
        }
        return upgradeType;
    }

    /**
     * Publishes data point "2" as the string "smart" or "normal".
     */
    public void setSmartMode(boolean smart, TuyaDeviceHandleUtils.IDeviceHandelResult callback) {
        JSONObject json = new JSONObject();
        json.put("2", smart ? "smart" : "normal");
        TuyaDeviceHandleUtils.getInstance().publishDps(json.toString(), callback);
    }

    public void setEnabled(boolean enabled, TuyaDeviceHandleUtils.IDeviceHandelResult callback) {
        JSONObject json = new JSONObject();
        // Data point "1" takes the boolean itself.
        json.put("1", enabled);
        TuyaDeviceHandleUtils.getInstance().publishDps(json.toString(), callback);
    }

    /**
     * @param reset       true: 清洗重置 false: 设置清洗提醒
     */
    public void resetOrRemindCleaning(String deviceId, boolean reset, int intervalDay, SimpleSubscriber subscriber) {
        // Scoped to the current home id from SharedPrefs. reset selects "cleaning_reset" or
        // "cleaning_remind_set", and intervalDay is sent in both cases.
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        // Both the request and the subscriber's callbacks run on an io thread, so the subscriber
        // must switch to the main thread before touching views.
        RestCreator.createService(PetWaterService.class)
                .setCleaningResetOrRemind(deviceId, homeId, reset ? "cleaning_reset" : "cleaning_remind_set", intervalDay)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    public void resetFilterElement(String deviceId, SimpleSubscriber subscriber) {
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        // Same threading as resetOrRemindCleaning: the subscriber is called on an io thread.
        RestCreator.createService(PetWaterService.class)
                .resetFilterElement(deviceId, homeId)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }


    public interface onCallBack<T> {
    }

    public void fetchPetWaterData(String deviceId, SimpleSubscriber subscriber) {
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        // The subscribeOn nearest the source decides the thread, so the request runs on io. The
        // result passes through getLifecycleTransformer and reaches the subscriber on the main
        // thread.
        RestCreator.createService(PetWaterService.class)
                .getDeviceDetail(deviceId, homeId)
                .subscribeOn(Schedulers.io())
                .compose(getLifecycleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


}
