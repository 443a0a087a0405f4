/*
 * Holds the state of a detail screen for a device that both sweeps and mops, as LiveData that the
 * screen observes. refresh starts two independent requests, the upgrade check and the detail
 * fetch, and each fills its own fields when it returns, in no fixed order. Mode changes go through
 * a confirm dialog and then a device command, and currentMode changes only after the device
 * acknowledges. Failures show up as toasts.
 */
package com.quatator.robotlife.ui.device.detail.mop_floor;

import android.graphics.Color;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetailBean;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.history_clear_record_list.HistoryClearRecordListViewModel;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import java.util.List;

/**
 * 扫地+拖地--设备详情
 */
public class DeviceMopFloorDetailViewModel extends HistoryClearRecordListViewModel {

    // 升级包 列表
    public MutableLiveData<List<UpgradeInfoBean>> upgradeInfoList = new MutableLiveData<>();

    // 设备是否需要升级
    public MutableLiveData<Boolean> needsUpgrade = new MutableLiveData<>();

    /**
     * checkUpgrade sets this from hasDeviceNeedUpgrade only when the upgrade is not forced, so it
     * can keep a value from an earlier check.
     */
    public MutableLiveData<Boolean> upgradeFlag = new MutableLiveData<>();


    // 设备是否升级中
    public MutableLiveData<Boolean> isUpdating = new MutableLiveData<>();

    // 设备建信息
    public MutableLiveData<DeviceDetailBean.DataBean> deviceDetail = new MutableLiveData<>();

    // 发送指令结果
    public MutableLiveData<Boolean> commandSent = new MutableLiveData<>();

    // 当前工作模式
    public MutableLiveData<Integer> currentMode = new MutableLiveData<>();


    public DeviceMopFloorDetailViewModel() {
    }


    // 供回调类访问私有成员
    public static int handleOtaInfo(DeviceMopFloorDetailViewModel model, List list) {
        return model.handleOtaInfo(list);
    }

    /**
     * Used by MopFloorOtaInfoCallback to tag its log lines.
     */
    public static String getTag(DeviceMopFloorDetailViewModel model) {
        return model.tag;
    }

    // 有强制升级时返回 1，否则返回第一个普通升级的类型，没有则返回 -1
    private int handleOtaInfo(List<UpgradeInfoBean> list) {
        // For example, items with upgradeType 1/type 3, then upgradeType 1/type 5, return 3,
        // because only the first normal upgrade is kept. Any item with upgradeType 2 returns 1 at
        // once, and an empty list returns -1.
        int type = -1;
        for (UpgradeInfoBean item : list) {
            if (item.getUpgradeType() == 2) {
                return 1;
            } else if (item.getUpgradeType() == 1 && type == -1) {
                type = item.getType();
            }
        }
        return type;
    }



    public void checkUpgrade(String devId) {

        DeviceManagerUtils.checkDeviceUpgrade(devId, new DeviceManagerUtils.DeviceUpgradeCallBack() {
            @Override
            public void onUpgradeInfo(List upgrades, boolean hasDeviceNeedUpgrade, boolean hasDeviceUpgrading, boolean forceUpgrade, List upgradeableInfos) {
                JSON.toJSONString(upgrades);
                // get(0) needs at least one upgrade entry. Its current version is saved as the
                // app-wide current OTA version before any LiveData is updated.
                SharedPrefs.getInstance().setCurrentOtaVersion(((UpgradeInfoBean) upgrades.get(0)).getCurrentVersion());

                // These are direct setValue calls, so this callback must arrive on the main
                // thread, as MutableLiveData.setValue requires.
                DeviceMopFloorDetailViewModel.this.upgradeInfoList.setValue(upgradeableInfos);
                DeviceMopFloorDetailViewModel.this.needsUpgrade.setValue(hasDeviceUpgrading);
                DeviceMopFloorDetailViewModel.this.isUpdating.setValue(forceUpgrade);
                // upgradeFlag is left unchanged while the upgrade is forced.
                if (!forceUpgrade) {
                    DeviceMopFloorDetailViewModel.this.upgradeFlag.setValue(hasDeviceNeedUpgrade);
                }
            }

            @Override
            public void onError(String msg) {
                // An error only toasts the message. No upgrade LiveData changes, so observers keep
                // their previous values.
                Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void refresh(String devId, String homeDeviceId) {
        // The two requests are not ordered. The upgrade check and the detail fetch each update
        // their own fields whenever they return.
        checkUpgrade(devId);
        loadDeviceDetail(homeDeviceId);
    }

    /**
     * 获取 设备信息
     */
    private void loadDeviceDetail(String homeDeviceId) {
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder()
                .url(Config.URL.homeDeviceDetailInfoUrlV5)
                .param("home_device_id", homeDeviceId)
                .param("home_id", homeId)
                .success(new JsonSuccess<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean result) {
                        // No error handler is registered here, so a failed request leaves
                        // deviceDetail as it was.
                        deviceDetail.setValue(result.getData());
                    }
                })
                .build()
                .post();
    }




    /**
     * 发送指令
     *
     * @param mode 工作模式
     */
    public void showConfirmDialog(String content, String id, int mode) {
        NewConfimDialog dialog = new NewConfimDialog(UIUtils.getCurrentContext());
        dialog.setButtonStyle(R.drawable.G, Color.BLACK);
        dialog.setCancelButtonVisible(true);
        dialog.showDialog("",
                content,
                UIUtils.getStringRes(com.quatator.library.R.string.j),
                UIUtils.getStringRes(com.quatator.library.R.string.h),
                isCancel -> {
                    // setMode runs only when the dialog reports true and the device is online at
                    // that moment. The dialog is dismissed on both outcomes, and an offline device
                    // gets no message.
                    if (isCancel && TuyaDeviceHandleUtils.getInstance().isDeviceOnline()){
                        setMode(id, mode);
                    }
                    dialog.dismiss();
                });
    }



    /**
     * 发送指令， 设置模式
     *
     * @param mode 工作模式
     */
    public final void setMode(String id, int mode) {

        // Only id is sent. mode is not part of the command and is stored locally once the device
        // acknowledges.
        TuyaDeviceHandleUtils.getInstance().sendDp15(id, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            public void onError(String code, String msg) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.x));

            }

            @Override
            public void onSuccess() {
                // A mode of -1 still sends the command but leaves currentMode as it was.
                if (mode != -1) {
                    currentMode.setValue(mode);
                }
            }
        });
    }




    /**
     * 发送 102 原始指令，值为 aa00
     */
    public void sendReset() {
        // Datapoint 102 receives the raw value aa00. Success needs no follow-up, and failure shows
        // the same fixed toast as setMode.
        TuyaDeviceHandleUtils.getInstance().sendDp("102", "aa00", new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            public void onError(String code, String msg) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.x));

            }

            @Override
            public void onSuccess() {

            }
        });
    }


    /**
     * 向服务发送指令
     */
    public void sendCommand(String devId) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(devId, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                // commandSent records every outcome, so observers see false on failure as well as
                // true on success.
                commandSent.setValue(false);
                ToastUtils.showToast(UIUtils.getStringRes(R.string.x));
            }

            @Override
            public void onSuccess() {
                commandSent.setValue(true);
                LogUtil.logDebugTagged("MainActivityW","app发送指令给服务器成功vvvv");
            }
        });
    }
}
