/*
 * Holds the network calls and state behind the account-deletion verification screen. It caches the
 * home list, requests verification codes, runs a resend countdown and submits the deletion, and it
 * reports to the activity only through its LiveData fields. After a successful deletion it walks
 * the cached home list, dissolving each home whose role is "1" and leaving every other one. A
 * single timer is created on the first start and reused, and each restart first cancels it.
 */
package com.quatator.robotlife.ui.mine.cancel_account;

import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.IFailure;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.bean.HomeListBean;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.HomeManagerUtils;

import java.util.List;

/**
 * LiveData fields observed by the activity: countdownEnded (countdown ended or reset),
 * countdownText (remaining-time text), verifyValid (verification result), logoutSucceeded (logoff
 * succeeded).
 */
public class CancelAccountVerifyViewModel extends BaseViewModel {
    /**
     * Created lazily on the first startCountdown and never replaced, so the duration and interval
     * of that first call hold for every later restart.
     */
    public CountDownTimer countDownTimer;
    public MutableLiveData<Boolean> countdownEnded = new MutableLiveData<>();
    public MutableLiveData<String> countdownText = new MutableLiveData<>();
    public MutableLiveData<Boolean> logoutSucceeded = new MutableLiveData<>();
    public MutableLiveData<Boolean> verifyValid = new MutableLiveData<>();
    // 开始倒计时
    public void startCountdown(int millisInFuture, int countDownInterval) {
        // Cancels any running countdown, so a new send restarts from the full duration instead of
        // overlapping the old one.
        stopCountdown();
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates the remainder: with 42,600 ms left the text is
                    // "42s".
                    countdownText.setValue((millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    // 计数结束
                    countdownEnded.setValue(true);
                }
            };
        }
        runCountdown();
    }

    // 停止倒计时
    public void stopCountdown() {
        // Does nothing before the first startCountdown, because no timer exists yet.
        if (countDownTimer != null) {
            countdownEnded.setValue(false);
            countDownTimer.cancel();
        }
    }

    // 运行倒计时
    public void runCountdown() {
        if (countDownTimer != null) {
            countdownEnded.setValue(false);
            countDownTimer.start();
        }
    }


    /**
     * Errors and failures are ignored, which leaves the earlier cached home info, if any, in
     * place.
     */
    public void loadHomeList() {
        String url = Config.URL.homeListUrlV2;
        RestClient.builder().url(url)
                .success(new JsonSuccess<HomeListBean>() {
                    @Override
                    public void onSuccess(HomeListBean response) {
                        // Stores the whole response. cancelAccount later reads its data list to
                        // decide which homes to dissolve or leave.
                        SharePrefsUtils.getInstance().setHomeInfo(response);
                    }
                }).error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                }).build().post();

    }

    public void sendVerifyCode(String account, String areaCode, int scene) {
        // The loading dialog opened here is closed in every outcome: the success callback,
        // onSendCodeFailure and onSendCodeError.
        showLoadingDialog();
        RestClient.builder().url(Config.URL.clientSendCaptchaUrlV2)
                .params("phoneCode",areaCode)
                .params("account",account)
                .params("scene",scene)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean response) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(response.getMessage());
                        // The countdown starts only after the server accepts the request. It lasts
                        // 60,000 ms with 1,000 ms ticks, so the label counts down roughly once a
                        // second from about "59s".
                        startCountdown(60000, 1000);
                    }
                }).failure(this::onSendCodeFailure)
                .error(this::onSendCodeError)
                .build().post();
    }
    public final void onSendCodeFailure() {
        dismissLoadingDialog();
        // Posts false through stopCountdown, which re-enables the send button when a countdown was
        // already running.
        stopCountdown();
    }

    public final void onSendCodeError(int code, String msg) {
        dismissLoadingDialog();
        ToastUtils.showToast(msg);
        stopCountdown();
    }

    /**
     * Closes the dialog and shows a fixed message.
     */
    public final void onLogoffFailure() {
        dismissLoadingDialog();
        ToastUtils.showToast("user Logoff failure");
    }

    public final void onLogoffError(int code, String msg) {
        dismissLoadingDialog();
        ToastUtils.showToast(msg);
        // verifyValid is only set here. A network failure (onLogoffFailure) leaves the tip unchanged.
        verifyValid.setValue(false);

    }

    public final void dissolveHome(String homeId) {
        // Long.parseLong throws NumberFormatException on a null or non-numeric id. A successful
        // call clears the whole cached home info.
        HomeManagerUtils.dismissHome(Long.parseLong(homeId), new HomeManagerUtils.DelHomeCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("cancelHome", homeId + " = 解散家庭成功");
                SharePrefsUtils.getInstance().clearHomeInfo();
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.logDebugTagged("cancelHome", homeId + " = 解散家庭失败");
            }
        });
    }
    public final void exitHome(String userId) {
        // Passes the member's user id, not a home id, to the exit call. It parses the id and
        // clears the cache the same way as dissolveHome.
        HomeManagerUtils.exitHome(Long.parseLong(userId), new HomeManagerUtils.ExitHomeCallback() {
            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("cancelHome", userId + " = 退出家成功");
                SharePrefsUtils.getInstance().clearHomeInfo();
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.logDebugTagged("cancelHome", userId + " = 退出家庭失败");
            }
        });
    }



    public void cancelAccount(String code) {
        // Sends only the typed code. The loading dialog is closed by the success callback,
        // onLogoffFailure or onLogoffError.
        showLoadingDialog();
        RestClient.builder().url(Config.URL.userLogoffUrl)
                .params("code",code)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean response) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(response.getMessage());
                        // verifyValid and logoutSucceeded are posted before the home cleanup, so the
                        // activity navigates to login while the home calls are still in flight.
                        verifyValid.setValue(true);
                        logoutSucceeded.setValue(true);

                        // 先处理涂鸦家庭
                        List<HomeInfoBean> home = SharePrefsUtils.getInstance().getHomeInfo().getData();
                        LogUtil.logDebugTagged("cancelHomeInfo", JSON.toJSONString(home));
                        // A null list skips the cleanup. Each entry starts its own asynchronous
                        // call, and the first one to succeed clears the cached home info.
                        if (home != null) {
                            for (HomeInfoBean homeInfoBean : home) {
                                // The constant sits on the left, so a null role does not throw and
                                // falls to the exit branch.
                                if ("1".equals(homeInfoBean.getRole())) {
                                    dissolveHome(homeInfoBean.getThird_home_id_tuya());
                                } else {
                                    exitHome(homeInfoBean.getThird_home_user_id_tuya());
                                }
                            }
                        }
                    }
                }).failure(this::onLogoffFailure)
                .error(this::onLogoffError)
                .build().post();
    }



}
