/*
 * Receives upgrade check results for one device and copies them into the view model's LiveData. It
 * also stores the current version of the first entry in SharedPrefs. Each failure while the count
 * is below 3 schedules a new check through DeviceN3UpgradeRetry on the main looper one second
 * later. Attempts are counted in the view model's retryCount.
 */
package com.quatator.robotlife.ui.device.detail;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import java.util.List;

class DeviceN3UpgradeCallback implements DeviceManagerUtils.DeviceUpgradeCallBack {
    public final String deviceId;
    public final DeviceN3DetailViewModel viewModel;

    public DeviceN3UpgradeCallback(DeviceN3DetailViewModel viewModel, String deviceId) {
        this.viewModel = viewModel;
        this.deviceId = deviceId;
    }

    @Override
    public void onUpgradeInfo(List upgrades, boolean hasDeviceNeedUpgrade, boolean hasDeviceUpgrading, boolean forceUpgrade, List upgradeableInfos) {
        // Success resets the count, so a later failure starts a fresh round that begins with a
        // toast.
        DeviceN3DetailViewModel.setRetryCount(this.viewModel, 0);
        JSON.toJSONString(upgrades);
        // Expects at least one entry, since the first one supplies the stored version.
        SharedPrefs.getInstance().setCurrentOtaVersion(((UpgradeInfoBean)upgrades.get(0)).getCurrentVersion());
        this.viewModel.upgradeList.setValue(upgrades);
        this.viewModel.upgradeExtras.setValue(upgradeableInfos);
        this.viewModel.forceUpgrade.setValue(hasDeviceUpgrading);
        this.viewModel.upgradeDisabled.setValue(forceUpgrade);
        // When forced, upgradeAvailable keeps its previous value.
        if (!forceUpgrade) {
            this.viewModel.upgradeAvailable.setValue(hasDeviceNeedUpgrade);
        }
    }

    @Override
    public void onError(String error) {
        // retry up to three times, showing the error only on the first failure
        if (DeviceN3DetailViewModel.getRetryCount(this.viewModel) < 3) {
            // Trace: failures at counts 0, 1 and 2 each schedule a retry, so one check plus three
            // retries run. Once the count is 3, later failures are silent until a success resets
            // it.
            if (DeviceN3DetailViewModel.getRetryCount(this.viewModel) == 0) {
                Toast.makeText(UIUtils.getCurrentContext(), error, Toast.LENGTH_SHORT).show();
            }

            DeviceN3DetailViewModel.setRetryCount(this.viewModel, DeviceN3DetailViewModel.getRetryCount(this.viewModel) + 1);
            (new Handler(Looper.getMainLooper())).postDelayed(new DeviceN3UpgradeRetry(this), 1000L);
        }

    }
}
