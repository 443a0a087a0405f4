/*
 * Loads the data the splash screen needs: the advertisement to show and, when a token is stored,
 * the user profile. loadAdvert decides whether the ad may be shown using two per-ad counters in
 * SharedPrefs keyed by ad id, the stored upper limit and the remaining count. It then publishes
 * the picture URL through picLiveData, keeps the ad in advData and reports a show or no_ad event.
 * advData is assigned just before picLiveData is set, so getAdvData is valid once an observer
 * receives the URL. Both error handlers are empty, so failed requests produce no emission at all.
 */
package com.quatator.robotlife.ui.splash;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.AdvInfoBean;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;

public class SplashViewModel extends BaseViewModel {
    public MutableLiveData statusLiveData = new MutableLiveData();
    public MutableLiveData<String> picLiveData = new MutableLiveData<>();

    /**
     * 广告数据
     */
    private AdvInfoBean.DataEntity advData;


    public AdvInfoBean.DataEntity getAdvData() {
        return advData;
    }


    public void loadAdvert() {
        RestClient.builder().url(Config.URL.ADVERT_INFO)
                .params("position", 1)
                .success(new JsonSuccess<AdvInfoBean>() {
                    @Override
                    public void onSuccess(AdvInfoBean advInfoBean) {
                        AdvInfoBean.DataEntity data = advInfoBean.getData();
                        if (data != null) {
                            int display_upper_limit = data.getDisplay_upper_limit();
                            // No counters are read or written in this case, so the ad is shown on
                            // every launch.
                            if (display_upper_limit == 0) {//无限投放
                                advData = data;
                                picLiveData.setValue(advData.getPic());
                                LogUploadUtils.reportEventBasic("op_screen", "show", advData.getId());
                                return;
                            }
                            // When the server limit changes, the remaining count is rebased so
                            // that displays already used still count. For example, a stored limit
                            // of 5 with 2 remaining means 3 were shown; a new limit of 10 gives 10
                            // - 3 = 7 remaining, and a new limit of 2 gives max(-1, 0) = 0. A
                            // stored limit of -1 skips the rebase.
                            int local_display_upper_limit = SharedPrefs.getInstance().getAdvDisplayLimit(data.getId());
                            if (local_display_upper_limit != display_upper_limit) {
                                if(local_display_upper_limit!=-1){
                                    int aInt = SharedPrefs.getInstance().getAdvRemainCount(data.getId());
                                    SharedPrefs.getInstance().setAdvRemainCount(data.getId(), Math.max(display_upper_limit - (local_display_upper_limit - aInt), 0));
                                }
                            }
                            SharedPrefs.getInstance().setAdvDisplayLimit(data.getId(), display_upper_limit);

                            //读取剩余显示次数，并保存减一后的次数
                            int adConfigEnymesEntity = SharedPrefs.getInstance().getAdvRemainCount(data.getId());
                            // A remaining count of 999 is replaced by the server limit minus one,
                            // counting the current display; any other value is decremented and
                            // clamped at zero.
                            if (adConfigEnymesEntity == 999) {
                                SharedPrefs.getInstance().setAdvRemainCount(data.getId(), data.getDisplay_upper_limit() - 1);
                            } else {
                                SharedPrefs.getInstance().setAdvRemainCount(data.getId(), Math.max(adConfigEnymesEntity - 1, 0));
                            }
                            //显示同时计算-1
                            int showedCount = --adConfigEnymesEntity;
                            if (showedCount >= 0) {
                                advData = data;
                                picLiveData.setValue(advData.getPic());
                                LogUploadUtils.reportEventBasic("op_screen", "show", advData.getId());
                            } else {
                                LogUploadUtils.reportEventBasic("op_screen", "no_ad", data.getId());
                            }
                        } else {
                            LogUploadUtils.reportEventBasic("op_screen", "no_ad", "");
                        }
                    }
                })
                .error((code, msg) -> onAdvError(code, msg))
                .build()
                .get();
    }


    public void loadUserInfo() {
        RestClient.builder().url(Config.URL.USER_INFO)
                .success(new JsonSuccess<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        if (userInfoBean.getData() != null) {
                            SharePrefsUtils.getInstance().setUserInfo(userInfoBean);
                        }
                    }
                })
                .error((code, msg) -> onUserInfoError(code, msg))
                .build()
                .get();
    }


    /**
     * The profile request is skipped when no token is stored.
     */
    public void loadUserInfoIfLoggedIn() {
        if (!TextUtils.isEmpty(SharedPrefs.getInstance().getToken())) {
            loadUserInfo();
        }
    }


    private void onUserInfoError(int code, String msg) {
    }

    private void onAdvError(int code, String msg) {
    }
}
