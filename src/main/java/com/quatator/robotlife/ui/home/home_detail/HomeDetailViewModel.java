/*
 * Holds the state for the home detail screen and performs its network calls. loadHomeDetail
 * publishes the home and a formatted member-count string, and it always sets loadingLiveData to
 * true, on completion and on error. Delete and exit first call the server; on success they call
 * HomeManagerUtils with the third-party ids. Either callback outcome then sets finishEvent, which
 * the activity observes and answers by closing.
 */
package com.quatator.robotlife.ui.home.home_detail;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.HomeDetailBean;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.HomeManagerUtils;

public class HomeDetailViewModel extends BaseViewModel {
    /**
     * Latest home detail; it stays null until the first successful load, and the dialogs check for
     * that.
     */
    public MutableLiveData<HomeInfoBean> homeInfoLive = new MutableLiveData<>();
    /**
     * Member count formatted with R.string.r5.
     */
    public MutableLiveData<String> memberCountText = new MutableLiveData<>();
    /**
     * Set to true once a delete or exit has finished on the third-party side.
     */
    public MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();

    /**
     * No error handler is attached, so a server failure never reaches deleteHome and never sets
     * finishEvent.
     */
    public void requestDeleteHome(HomeInfoBean home) {
        RestClient.builder()
                .url(Config.URL.homeDelHomeUrlV2)
                .params("home_id", home.getId())
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean data) {
                        // The third-party home id is a string and is parsed with Long.parseLong in
                        // deleteHome.
                        deleteHome(home.getThird_home_id_tuya(), data.getMessage());
                    }
                })
                .build()
                .post();
    }

    /**
     * Leaving uses the member's third-party user id, not the home id.
     */
    public void requestExitHome(HomeInfoBean home) {
        RestClient.builder().url(Config.URL.homeQuitHomeUrl)
                .params("home_id", home.getId())
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean data) {
                        exitHome(home.getThird_home_user_id_tuya(), data.getMessage());
                    }
                })
                .build().post();
    }

    public void loadHomeDetail(String home_id, long third_home_id_tuya) {
        RestClient.builder().url(Config.URL.homeDetailInfoUrl)
                .params("home_id", home_id)
                .success(new JsonSuccess<HomeDetailBean>() {
                    @Override
                    public void onSuccess(HomeDetailBean data) {
                        // A response whose data is null leaves both LiveData values unchanged.
                        HomeInfoBean info = data.getData();
                        if (info != null) {
                            homeInfoLive.setValue(info);
                            String text = String.format(UIUtils.getStringRes(R.string.r5), info.getMember_number());
                            memberCountText.setValue(text);
                        }
                    }
                })
                .complete(this::onRequestFinished)
                .error(this::onRequestFailed)
                .build().post();
    }

    /**
     * The activity reads true as a cue to install the retry listener.
     */
    public final void onRequestFinished() {
        loadingLiveData.setValue(true);
    }

    public final void onRequestFailed(int code, String msg) {
        loadingLiveData.setValue(true);
    }

    /**
     * Posts finishEvent on both callbacks, so the screen closes even when the third-party
     * dismissal fails; only success shows desc.
     */
    public final void deleteHome(String third_home_id, String desc) {
        HomeManagerUtils.dismissHome(Long.parseLong(third_home_id), new HomeManagerUtils.DelHomeCallback() {
            @Override
            public void onError(String error) {
                finishEvent.setValue(true);
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(desc);
                finishEvent.setValue(true);
            }
        });
    }

    /**
     * Same flow as deleteHome, using HomeManagerUtils.exitHome.
     */
    public final void exitHome(String third_home_id, String desc) {
        HomeManagerUtils.exitHome(Long.parseLong(third_home_id), new HomeManagerUtils.ExitHomeCallback() {
            @Override
            public void onError(String error) {
                finishEvent.setValue(true);
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(desc);
                finishEvent.setValue(true);
            }
        });
    }
    /**
     * Called on resume and on update events, and it has exactly the effect of loadHomeDetail.
     */
    public void refreshHomeDetail(String home_id, long third_home_id_tuya) {
        //刷新
        loadHomeDetail(home_id,third_home_id_tuya);
    }
}
