/*
 * Backs the settings screen with three LiveData fields and two network flows. loadDeviceDetail
 * fetches the device detail over REST and, in the same call, starts an upgrade check. The check
 * posts the upgrading flag and a combined version string. removeHomeDevice first removes the
 * device from the current home on the server, then removes it through DeviceManagerUtils and
 * returns to MainActivity. The return happens whether that second step succeeds or fails.
 */
package com.quatator.robotlife.ui.device.setting.pet_water;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.Config;
import com.quatator.library.base.RxViewModel;
import com.quatator.library.bean.DataBase;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.RestCreator;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.framwork.net.callback.SimpleSubscriber;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.api.PetWaterService;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DevicePetWaterSettingViewModel extends RxViewModel {
    public MutableLiveData<Boolean> switchLiveData = new MutableLiveData<>();
    public MutableLiveData<String> versionLiveData = new MutableLiveData<>();
    /**
     * Also re-posted by the activity after a rename, so observers see the same object again with a
     * new name.
     */
    public MutableLiveData<DeviceDetail> deviceDetailLiveData = new MutableLiveData<>();


    /**
     * The REST call uses devId plus the current home id, while the upgrade check uses
     * thirdDeviceId. The two start together and complete independently.
     */
    public void loadDeviceDetail( String thirdDeviceId, String devId) {
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        PetWaterService service = RestCreator.createService(PetWaterService.class);
        // observeOn moves results to the main thread, which LiveData.setValue requires.
        service.getDeviceDetail(devId, homeId)
                .subscribeOn(Schedulers.io())
                .compose(getLifecycleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<DataBase<DeviceDetail>, DeviceDetail>() {
                    // Failures are shown as a toast; deviceDetailLiveData stays unset.
                    @Override
                    public void onFailed(String errorMessage) {
                        ToastUtils.showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(DeviceDetail data) {
                        deviceDetailLiveData.setValue(data);

                    }


                });
        loadUpgradeInfo(thirdDeviceId);
    }

    /**
     * The error callback is empty, so on failure neither LiveData is set and the version row keeps
     * whatever it showed.
     */
    private void loadUpgradeInfo(String devId) {
        DeviceManagerUtils.checkDeviceUpgrade(devId, new DeviceManagerUtils.DeviceUpgradeCallBack() {
            @Override
            public void onUpgradeInfo(List upgradeInfoBeans, boolean hasDeviceNeedUpgrade, boolean hasDeviceUpgrading, boolean forceUpgrade, List upgradeableInfos) {
                switchLiveData.setValue(hasDeviceUpgrading);
                computeVersion(upgradeInfoBeans);
            }

            @Override
            public void onError(String error) {

            }
        });


    }

    /**
     * Takes the current version of type 0 and type 9 entries; a later entry of the same type
     * overwrites an earlier one. With type 9 "1.2" and type 0 "3.4" the result is "v1.2(3.4)". If
     * either is absent, an empty string is posted.
     */
    private void computeVersion(List<UpgradeInfoBean> upgradeInfoBeans) {
        String internalVersion = "";
        String screenVersion = "";
        String panelVersion = "";
        for (int i = 0; i < upgradeInfoBeans.size(); i++) {
            UpgradeInfoBean info = upgradeInfoBeans.get(i);
            if (info.getType() == 0) {
                internalVersion = info.getCurrentVersion();
            } else if (info.getType() == 9) {
                screenVersion = info.getCurrentVersion();
            }

        }
        if (!TextUtils.isEmpty(screenVersion) && !TextUtils.isEmpty(internalVersion)) {
            panelVersion = "v" + screenVersion + "(" + internalVersion + ")";
        }
        versionLiveData.setValue(panelVersion);
    }
    /**
     * Shows the dialog before the request. The complete and error hooks hide it, and success
     * chains into removeDevice with the server's message.
     */
    public void removeHomeDevice( String homeDeviceId,String devId) {

        showDialog();
        String currentHomeId = SharedPrefs.getInstance().getCurrentHomeId();
        RestClient.builder()
                .url(Config.URL.homeRemoveDeviceUrlV2)
                .params("home_id", currentHomeId)
                .params("home_device_id", homeDeviceId)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean response) {
                        removeDevice(devId,response.getMessage());

                    }
                })
                .complete(this::onRequestComplete)
                .error(this::onRequestError)
                .build()
                .execute();
    }
    public final void onRequestComplete() {
        hideDialog();
    }
    /**
     * Hides the dialog and toasts the server message; removeDevice is not reached on this path.
     */
    public final void onRequestError(int code, String msg) {
        hideDialog();
        ToastUtils.showToast(msg);
    }
    /**
     * Both outcomes hide the dialog and open MainActivity with type 0. Only success toasts the
     * server message from the first step and posts "ACTION_UPDATE_DEVICE".
     */
    public final void removeDevice( String devId,String msg) {
        DeviceManagerUtils.removeDevice(devId, new DeviceManagerUtils.RemoveDeviceCallBack() {
            @Override
            public void onError(String error) {
                hideDialog();
                Toast.makeText(UIUtils.getCurrentContext(), error, Toast.LENGTH_SHORT).show();
                MainActivity.startWithType(context, 0);
            }

            @Override
            public void onSuccess() {
                hideDialog();
                ToastUtils.showToast(msg);
                EventBus.getDefault().post(new EventBusBean("ACTION_UPDATE_DEVICE"));
                MainActivity.startWithType(context, 0);
            }
        });
    }

}
