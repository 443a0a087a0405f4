/*
 * Holds the registration form state and runs the sign-up chain. Four text watchers copy each field
 * into its LiveData and recompute submitEnabled. onRegisterClick validates the values, sets
 * errorState and, when the agreement flag is set, calls registerAccount, which posts the register
 * request and on success logs in with the same credentials. login stores user data and account
 * history and calls createAccount, which registers through AccountManagerUtils and on success
 * saves the token, posts a finish-login event, starts MainActivity and finishes the activity held
 * as context. Each path ends by dismissing the loading dialog shown at the start.
 */
package com.quatator.robotlife.ui.register;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.android.user.bean.User;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.IFailure;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.AccountManagerUtils;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册页面ViewModel
 */

public class RegisterViewModel extends BaseViewModel {

    public MutableLiveData<String> account = new MutableLiveData<>();
    public MutableLiveData<String> code = new MutableLiveData<>();
    public MutableLiveData<String> password = new MutableLiveData<>();
    public MutableLiveData<String> confirmPassword = new MutableLiveData<>();
    /**
     * errorState holds the password-format result from onRegisterClick and is false only after a
     * 6–12 letters-and-digits failure. submitEnabled starts at false, so its observers receive
     * false first.
     */
    public MutableLiveData<Boolean> errorState = new MutableLiveData<>();
    public MutableLiveData<Boolean> submitEnabled = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> finishRequested = new MutableLiveData<>();

    /**
     * Set by the activity's agreement checkbox and read only in onRegisterClick.
     */
    public boolean agreed = false;

    /**
     * Each watcher runs on the UI thread after its field changes, so setValue can be called
     * directly; every edit also re-evaluates the submit state.
     */
    public SimpleTextWatcher accountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            account.setValue(s.toString());
            updateSubmitEnabled();
        }
    };

    public SimpleTextWatcher codeWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            code.setValue(s.toString());
            updateSubmitEnabled();
        }
    };

    public SimpleTextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            password.setValue(s.toString());
            updateSubmitEnabled();
        }
    };

    public SimpleTextWatcher confirmWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            confirmPassword.setValue(s.toString());
            updateSubmitEnabled();
        }
    };

    /**
     * All five static accessors return the same context field set through setContext; the callback
     * classes use them to show toasts, start screens and finish the activity.
     */
    public static Context getContextForToast(RegisterViewModel model) {
        return model.context;
    }

    public static Context getContextForLogin(RegisterViewModel model) {
        return model.context;
    }

    public static Context getContextForFinish(RegisterViewModel model) {
        return model.context;
    }

    public static Context getContextForHome(RegisterViewModel model) {
        return model.context;
    }

    public static Context getContextForActivity(RegisterViewModel model) {
        return model.context;
    }

    public final void updateSubmitEnabled() {
        String accountValue = account.getValue();
        String codeValue = code.getValue();
        String passwordValue = password.getValue();
        String confirmValue = confirmPassword.getValue();
        Boolean current = submitEnabled.getValue();
        // A null current value counts as false, so the first time the form is fully filled, true
        // is still posted.
        if (current == null) current = false;

        boolean shouldEnable = !TextUtils.isEmpty(accountValue)
                && !TextUtils.isEmpty(codeValue)
                && !TextUtils.isEmpty(passwordValue)
                && !TextUtils.isEmpty(confirmValue);

        // Posting only on a change avoids a redundant observer call on every keystroke. Example:
        // account "a", code "1", password "abc123" and an empty confirmation give false; typing
        // one confirmation character flips it to true.
        if (current != shouldEnable) {
            submitEnabled.setValue(shouldEnable);
        }
    }

    /**
     * 登录
     * @param account
     * @param password
     */
    public void login(final String account, final String password) {
        WeakHashMap<String, String> map = new WeakHashMap<>();


        map.put("account", account);
        map.put("password", password);
        RestClient.builder().url(Config.URL.clientLoginWithPasswordUrl).params(map).success(new JsonSuccess<UserInfoBean>() {

            @Override
            public void onSuccess(UserInfoBean response) {

                UserInfoBean.DataEntity data = response.getData();
                // Without data nothing is stored, and the chain stops here after dismissing the
                // dialog.
                if (data == null) {
                    dismissLoadingDialog();
                    return;
                }
                // An empty value for this field marks the account as needing binding, with the
                // value 1.
                if (TextUtils.isEmpty(data.getThird_uuid_tuya())) {
                    SharedPrefs.getInstance().setNeedBindAccount(1);
                }
                SharedPrefs.getInstance().setInviteState(true);
                SharePrefsUtils.getInstance().setUserInfo(response);
                SharedPrefs.getInstance().setUserId(data.getUser_id());
                String countryCode = SharedPrefs.getInstance().getCountryCode();
                // Recorded with the _P suffix because isEmail is false.
                recordAccountHistory(account, false);
                // The stored country code is passed as createAccount's first argument, followed by
                // the response's registration uuid, token, nickname and third-party password.
                createAccount(countryCode, data.getThird_reg_uuid(), data.getAccess_token(), data.getNickname(), data.getThird_password());
            }

        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                // On a transport failure the dialog is dismissed 2000 ms later on the main thread,
                // so it stays visible briefly.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        dismissLoadingDialog();
                    }
                }, 2000);
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        }).build().request();
    }

    /**
     * Keeps a comma-separated history, newest first, where each entry is the account plus a
     * two-character suffix: _C for email and _P otherwise.
     */
    private void recordAccountHistory(String account, boolean isEmail) {
        String recordAccount = SharedPrefs.getInstance().getRecordAccount();
        String type = isEmail ? "_C" : "_P";
        String accountWithType = account + type;

        if (!TextUtils.isEmpty(recordAccount)) {
            StringBuilder builder = new StringBuilder();
            String[] accounts = recordAccount.split(",");
            builder.append(accountWithType);

            // At most the first four stored entries are examined, and one matching the account is
            // skipped, so the list holds five entries at most. Example: stored
            // "a_P,b_P,c_P,d_P,e_P" with account b gives "b_P,a_P,c_P,d_P"; e is dropped because
            // the skipped b used one of the four slots.
            for (int i = 0; i < accounts.length && i < 4; i++) {
                String existingAccount = accounts[i];
                // The suffix is cut off before comparing, so the same account saved with either
                // suffix counts as a duplicate.
                String trimmedAccount = existingAccount.substring(0, existingAccount.length() - 2);
                if (!account.equals(trimmedAccount)) {
                    builder.append(",").append(accounts[i]);
                }
            }
            SharedPrefs.getInstance().setRecordAccount(builder.toString());
        } else {
            SharedPrefs.getInstance().setRecordAccount(accountWithType);
        }
    }
    /**
     * regionCode and countryCode go to registAccount as its first two arguments and password as
     * its third.
     */
    public final void createAccount(final String regionCode, final String countryCode, final String accessToken, final String nickName, final String password) {
        AccountManagerUtils.getInstance().registAccount(regionCode,
                countryCode, password, false, new AccountManagerUtils.RegistAccountListener() {
                    @Override
                    public void onError(String error) {
                        LogUtil.logDebugTagged("test",error);
                        dismissLoadingDialog();
                        Toast.makeText(UIUtils.getCurrentContext(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(User user, long homeId) {
                        dismissLoadingDialog();
                        SharedPrefs.getInstance().setAccessToken(accessToken);
                        LogUtil.logDebugTagged("login", "homeId:" + homeId);
                        String nick = user.getNickName();
                        // When the SDK user has no nickname or a different one, the server
                        // nickname is stored as needing an update.
                        if (!TextUtils.isEmpty(nick) && nickName.equals(nick)) {

                        } else {
                            SharedPrefs.getInstance().setNeedUpdateNickName(nickName);
                        }
                        // Posted on the default EventBus before MainActivity starts.
                        EventBus.getDefault().post(new EventBusBean("action_finish_login"));
                        SharedPrefs.getInstance().setSelectedCountry(true);
                        // The WebSocket connection is opened only when the Coolkit brand
                        // configuration is set.
                        if (Config.Coolkit.isCoolkitBrand) {
                            WebSocketUtils webSocketUtils = WebSocketUtils.getInstance();
                            webSocketUtils.connect();
                        }
                        // The context must be a BaseActivity for the finish cast that follows.
                        MainActivity.startWithType(getContextForHome(RegisterViewModel.this), 0);
                        ((BaseActivity)getContextForActivity(RegisterViewModel.this)).finish();
                    }
                });
    }
    public final void registerAccount(String account, String password, String verifyCode) {
        showLoadingDialog();
        // All spaces are removed, e.g. " 138 0000 " becomes "1380000"; this cleaned value is both
        // sent and reused for login.
        final String sendAccount = account.replace(" ", "").trim();
        String countryId = String.valueOf(SharedPrefs.getInstance().getCountryId());

        RestClient.builder()
                .url(Config.URL.clientRegisterUrl)
                .param("country_id", countryId)
                .param("account", sendAccount)
                .param("captcha", verifyCode)
                .param("password", password)
                .param("password_confirm", password)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {

                        ToastUtils.showToast(UIUtils.getStringRes(R.string.Z0));
                        // After a successful registration the same stripped account and password
                        // log in straight away; the loading dialog stays up until login or
                        // createAccount dismisses it.
                        login(sendAccount, password);

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        dismissLoadingDialog();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }
                })
                .build()
                .request();
    }

    /**
     * 点击注册按钮
     */
    public void onRegisterClick() {
        String accountInput = account.getValue();
        String codeInput = code.getValue();
        String pwd = password.getValue();
        String confirmPwd = confirmPassword.getValue();

        String error = "";
        boolean formatValid = true;

        // Checks run in order and stop at the first failure: empty account, empty code, either
        // password empty, mismatch, then the 6–12 letters-and-digits pattern. Example: "abc12"
        // entered twice passes the match check but fails the length rule.
        if (TextUtils.isEmpty(accountInput)) {
            error = UIUtils.getStringRes(R.string.ma);
        } else if (TextUtils.isEmpty(codeInput)) {
            error = UIUtils.getStringRes(R.string.na);
        } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)) {
            error = UIUtils.getStringRes(R.string.pa);
        } else if (!pwd.equals(confirmPwd)) {
            error = UIUtils.getStringRes(R.string.oa);
        } else if (!pwd.matches("^[0-9A-Za-z]{6,12}$")) {
            error = UIUtils.getStringRes(R.string.O5);
            formatValid = false;
        }

        // Posted before any early return, so a success or an earlier failure sets it back to true.
        errorState.setValue(formatValid); // 仅密码格式不符时为 false

        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(error);
            return;
        }

        // The agreement flag is checked only after validation passes, so form errors are reported
        // first.
        if (agreed) {
            registerAccount(accountInput, pwd, codeInput);
        } else {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.g8));
        }
    }
}
