/*
 * Drives the login screen. Text watchers keep the account and password in sync with LiveData and
 * enable the login button, and onLoginClick checks the input and picks a path. The password or
 * captcha path calls login, which posts to one of three cloud endpoints. The device-SDK code path
 * calls loginWithSdkCode, whose callbacks continue in requestLogin and registerAndLogin. A
 * successful cloud reply stores the user info and, unless a password must first be set, goes
 * through loginIotAccount; that method signs in to the IoT account and then enterMainActivity
 * opens the main screen. The loading dialog shown before a cloud request is hidden at once on
 * success or error, and 2 s after a failure.
 */
package com.quatator.robotlife.ui.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.IFailure;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.ui.register.RegisterActivity;
import com.quatator.robotlife.ui.retrieve_password.RetrievePasswordActivity;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.AccountManagerUtils;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginViewModel extends BaseViewModel {

    /**
     * Code type reported by the device SDK through setLoginType; 0 keeps SMS logins on the cloud
     * captcha path, and any other value routes them through loginWithSdkCode.
     */
    public int currentType;
    /**
     * Marks a one-click login; login honours it only when the account is empty, and a successful
     * login clears it.
     */
    public boolean tokenLogin;
    /**
     * Latest field texts written by the watchers; each watcher reads the other field's value to
     * decide whether login is enabled.
     */
    public String account, password;

    /**
     * Holds LoginActivity.TYPE_SMS_CODE or TYPE_PASSWORD; login, onLoginClick and requestLogin
     * read it to shape the request, and it is null until setLoginMode is called.
     */
    public MutableLiveData<Integer> loginMode = new MutableLiveData<>();

    public MutableLiveData<Integer> selectedTab = new MutableLiveData<>();
    /**
     * These mirror the field texts; onLoginClick reads them rather than the plain fields.
     */
    public MutableLiveData<String> accountText = new MutableLiveData<>();
    public MutableLiveData<String> passwordText = new MutableLiveData<>();
    public MutableLiveData<String> countdownState = new MutableLiveData<>();
    public MutableLiveData<Boolean> hintState = new MutableLiveData<>();

    /**
     * Starts false, so the button stays off until both fields hold text.
     */
    public MutableLiveData<Boolean> loginEnabled = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> passwordClearVisible = new MutableLiveData<>(false);

    public boolean checked = false;

    /**
     * Time of the last click attempt in ms, which ignored clicks update as well.
     */
    public long lastClickTime;

    public SimpleTextWatcher accountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {

            super.afterTextChanged(editable);
            account = editable.toString();
            accountText.setValue(account);

            // Enabled only when both values are non-empty; for example, account "a" with password
            // still null gives false.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                loginEnabled.setValue(true);
            } else {
                loginEnabled.setValue(false);
            }
        }
    };

    public SimpleTextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            password = editable.toString();
            passwordText.setValue(password);

            // The clear icon shows only while the password has text.
            if (TextUtils.isEmpty(password)) {
                passwordClearVisible.setValue(false);
            } else {
                passwordClearVisible.setValue(true);
            }

            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                loginEnabled.setValue(true);
            } else {
                loginEnabled.setValue(false);
            }
        }
    };

    public void setLoginType(int type) {
        this.currentType = type;
    }

    public LoginViewModel() {
    }

    // Lets the separate callback classes of this package reach the inherited context.
    public static Context contextOf(LoginViewModel model) {
        return model.context;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode.setValue(loginMode);
    }

    public void setTokenLoginFlag(boolean tokenLogin) {
        this.tokenLogin = tokenLogin;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab.setValue(selectedTab);
    }

    // Signs in to the IoT platform account, then opens the main screen.
    public final void loginIotAccount(String mobileCode, String account, String accessToken, String nickName, String thirdPassword, String message) {
        // This sign-in uses the cloud-issued uuid and third-party password, not what the user
        // typed; the loading dialog stays up until one of the branches below runs.
        AccountManagerUtils.getInstance().registAccount(mobileCode, account, thirdPassword, false, new AccountManagerUtils.RegistAccountListener() {
            @Override
            public void onSuccess(User user, long homeId) {
                dismissLoadingDialog();
                // In this path the cloud access token is stored only after the IoT sign-in
                // succeeds.
                SharedPrefs.getInstance().setAccessToken(accessToken);
                LogUtil.logDebugTagged("login", "homeId:" + homeId);
                String tuyaNickName = user.getNickName();
                // Queues the cloud nickname for an update when the SDK user has none or a
                // different one; for example, cloud "Amy" and SDK "" stores "Amy".
                if (TextUtils.isEmpty(tuyaNickName) || !nickName.equals(tuyaNickName)) {
                    SharedPrefs.getInstance().setNeedUpdateNickName(nickName);
                }
                SharedPrefs.getInstance().setSelectedCountry(true);
                enterMainActivity();
                // The server message is toasted only after enterMainActivity has started the main
                // screen and finished this one.
                ToastUtils.showToast(message);
            }

            @Override
            public void onError(String error) {
                LogUtil.logDebugTagged("test", error);
                // The dialog is hidden at once and the SDK error text is shown.
                dismissLoadingDialog();
                Toast.makeText(UIUtils.getCurrentContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void login(String account, String password, String captcha, String carrier, String yiDunToken) {

        // An account with inner spaces is rejected when it is all digits and spaces or contains
        // "@"; any other account has all its spaces removed. For example, " 138 0000 " trims to
        // "138 0000", which still has a space and is all digits, so it is rejected, while "
        // 1380000 " becomes "1380000".
        if (!TextUtils.isEmpty(account)){
            if (account.trim().contains(" ") && account.matches("[\\s\\d]+")){
                ToastUtils.showToast(UIUtils.getStringRes(R.string.o6));
                return;
            }else if (account.trim().contains(" ") && account.contains("@")) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.fa));
                return;
            }else {
                account = account.replace(" ", "").trim();
            }
        }

        showLoadingDialog();
        // Clears the stored user id before the request; only a successful reply below sets it
        // again.
        SharedPrefs.getInstance().setUserId("");

        int localCountryId = SharedPrefs.getInstance().getCountryId();
        final Integer loginType = this.loginMode.getValue();

        String url = null;
        // The final copies let the response handlers see the cleaned account and the chosen URL.
        final String finalAcount = account;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // One-click login needs tokenLogin and an empty account and sends the country id, carrier
        // and token; otherwise the login mode picks the captcha or password endpoint.
        if (tokenLogin && TextUtils.isEmpty(finalAcount)) {
            params.put("country_id", localCountryId);
            params.put("carrier", carrier);
            params.put("token", yiDunToken);
            url = Config.URL.clientOneClickLoginUrl;
        } else if (loginType != null) {
            if (loginType == LoginActivity.TYPE_SMS_CODE) {
                params.put("account", finalAcount);
                params.put("captcha", captcha);
                url = Config.URL.clientLoginWithCaptchaUrl;
            } else if (loginType == LoginActivity.TYPE_PASSWORD) {
                params.put("account", finalAcount);
                params.put("password", password);
                url = Config.URL.clientLoginWithPasswordUrl;
            }
        }

        final String finalUrl = url;
        RestClient.builder()
                .url(url)
                .params(params)
                .success(new JsonSuccess<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean result) {
                        // Cleared so that a later attempt uses the account-based endpoints.
                        tokenLogin = false;

                        UserInfoBean.DataEntity userInfo = result.getData();
                        if (TextUtils.isEmpty(userInfo.getThird_uuid_tuya())) {
                            SharedPrefs.getInstance().setNeedBindAccount(1);
                        }
                        SharedPrefs.getInstance().setInviteState(true);
                        SharePrefsUtils.getInstance().setUserInfo(result);
                        // Restores the user id that was cleared before the request.
                        SharedPrefs.getInstance().setUserId(userInfo.getUser_id());

                        // The URL tells which form was used: captcha logins are saved with the
                        // "_C" tag, password logins with "_P", and one-click logins are not saved.
                        if (Config.URL.clientLoginWithCaptchaUrl.equals(finalUrl)) {
                            saveAccountHistory(finalAcount, true);
                        } else if (Config.URL.clientLoginWithPasswordUrl.equals(finalUrl)) {
                            saveAccountHistory(finalAcount, false);
                        }

                        // An account that still needs a password stops here: the token is saved
                        // now, the update-password screen gets the mobile number and IoT
                        // credentials, and loginIotAccount is not called.
                        if (userInfo.isNeedToSetPassword()) {
                            dismissLoadingDialog();
                            SharedPrefs.getInstance().setAccessToken(userInfo.getAccess_token());
                            UpdatePasswordActivity.launch(context, userInfo.getMobile(), userInfo.getThird_reg_uuid(), userInfo.getAccess_token(), userInfo.getNickname(), userInfo.getThird_password());
                            return;
                        }
                        // Unlike in registerAndLogin, the mobile code here is the stored country
                        // code.
                        String countryCode = SharedPrefs.getInstance().getCountryCode();
                        loginIotAccount(countryCode, userInfo.getThird_reg_uuid(), userInfo.getAccess_token(), userInfo.getNickname(), userInfo.getThird_password(), result.getMessage());

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A failure keeps the dialog up for 2 s; posting to the main looper runs
                        // the dismissal on the UI thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 2 * 1000);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Server errors toast the message and hide the dialog immediately.
                        Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }
                })
                .build()
                .post();
    }

    // Keeps the newest account first, followed by at most four earlier entries, each tagged "_C" or "_P".
    public final void saveAccountHistory(String account, boolean isTuya) {
        // The history is one comma-separated string, and each entry ends in a two-character tag
        // that substring strips before the comparison.
        String myAccount = SharedPrefs.getInstance().getRecordAccount();
        String newRecordAccount = account + (isTuya ? "_C" : "_P");
        if (!TextUtils.isEmpty(myAccount)) {
            StringBuilder finalAccount = new StringBuilder();
            finalAccount.append(newRecordAccount);
            String[] accounts = myAccount.split(",");
            // Only the first four old entries are examined, and any that matches the new account
            // is dropped whatever its tag. For example, old "a_P,b_C,c_P,d_P,e_P" with new "c" by
            // password gives "c_P,a_P,b_C,d_P".
            for (int i = 0; i < accounts.length; i++) {
                if (i < 4) {
                    String pastAccount = accounts[i];
                    String subString = pastAccount.substring(0, pastAccount.length() - 2);
                    if (!account.equals(subString)) {
                        finalAccount.append(",").append(accounts[i]);
                    }
                }
            }
            SharedPrefs.getInstance().setRecordAccount(finalAccount.toString());
        } else {
            // With no history, the new entry becomes the whole record.
            SharedPrefs.getInstance().setRecordAccount(newRecordAccount);
        }
    }

    public void openRegister() {
        RegisterActivity.launch(context);
    }

    public void openRetrievePassword() {
        RetrievePasswordActivity.start(context, RetrievePasswordActivity.TYPE_FIRST);
    }

    public final void enterMainActivity() {
        // The WebSocket is connected only when Config.Coolkit.isCoolkitBrand is set.
        if (Config.Coolkit.isCoolkitBrand) {
            WebSocketUtils.getInstance().connect();
        }

        // context must be a BaseActivity for the cast; the event is posted after this screen
        // starts finishing, so any subscriber to "action_finish_login" can close too.
        MainActivity.startWithType(context,0);
        ((BaseActivity) context).finish();
        EventBus.getDefault().post(new EventBusBean("action_finish_login"));
    }

    public final void finishAfterDelay() {
        // Hides the loading dialog 2 s later on the main looper, the same as the request failure
        // handlers.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        }, 2 * 1000);
    }

    /**
     * Toasts msg and hides the dialog; code is not used.
     */
    public final void showErrorAndHideLoading(int code, String msg) {
        Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
        dismissLoadingDialog();
    }

    public void clearState() {
    }

    public void onLoginClick() {

        // Clicks less than 1000 ms apart are ignored, and each ignored click still moves
        // lastClickTime, so steady tapping stays ignored; for example, clicks at 0, 600 and 1200
        // ms run only the first.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            lastClickTime = currentTime;
            return;
        }
        lastClickTime = currentTime;

        // Reads the LiveData mirrors, so text counts only after the watchers have run.
        Integer type = this.loginMode.getValue();
        String account = this.accountText.getValue();
        String password = this.passwordText.getValue();
        // The empty-field toasts depend on the mode: password mode uses one pair of messages and
        // any other mode the other pair.
        if (TextUtils.isEmpty(account)) {
            if (type == LoginActivity.TYPE_PASSWORD) {
                Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.P0), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.sa), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (TextUtils.isEmpty(password)) {
            if (type == LoginActivity.TYPE_PASSWORD) {
                Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.W7), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.ea), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A code that the device SDK sent (it reported the code's type) is used there first.
        if (type == LoginActivity.TYPE_SMS_CODE && currentType != 0) {
            loginWithSdkCode(SharedPrefs.getInstance().getCountryCode(), account, password);
            return;
        }
        // The second field is sent as both password and captcha, so login uses whichever the mode
        // needs; the account is non-empty here, so the one-click branch is never taken.
        login(account, password, password, "", "");
    }

    // The SDK checks the code (any other type), registers the new number (type 1) or logs it in
    // (type 2); then the cloud registers or logs in the account without a captcha.
    public final void loginWithSdkCode(String mobileCode, String account, String code) {
        if (currentType != 1 && currentType != 2) {
            // Each callback carries the view model, account and mobile code so that its success
            // can continue with requestLogin; the code itself goes only to the SDK.
            SmsCodeCheckCallback callback = new SmsCodeCheckCallback();
            callback.viewModel = this;
            callback.account = account;
            callback.mobileCode = mobileCode;
            ThingHomeSdk.getUserInstance().checkCodeWithUserName(account, "", mobileCode, code, currentType, callback);
        } else if (currentType == 1) {
            SmsRegisterCallback callback = new SmsRegisterCallback();
            callback.viewModel = this;
            callback.account = account;
            callback.mobileCode = mobileCode;
            ThingHomeSdk.getUserInstance().registerAccountWithPhone(mobileCode, account, "", code, callback);
        } else {
            SmsLoginCallback callback = new SmsLoginCallback();
            callback.viewModel = this;
            callback.account = account;
            callback.mobileCode = mobileCode;
            ThingHomeSdk.getUserInstance().loginWithPhone(mobileCode, account, code, callback);
        }
    }

    public void requestLogin(String mobileCode, String account, String password, String token) {

        // The dialog is first shown here, after the SDK step, so SDK errors never display it.
        showLoadingDialog();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        Integer type = loginMode.getValue();

        boolean isThirdLogin = false;
        // An SMS login counts as third-party when a stored SMS platform is set and differs from
        // the one named in the check.
        String platform = SharedPrefs.getInstance().getSmsPlatform();
        if (!TextUtils.isEmpty(platform) && !"tuya".equals(platform)) {
            isThirdLogin = true;
        }

        // The request type is 3 for third-party SMS, 0 for other SMS, 4 when a token is given, and
        // 2 for account and password otherwise. The SMS callbacks pass an empty password and
        // token, so SMS mode sends an empty captcha and any other mode sends type 2 with an empty
        // password.
        if (type != null && LoginActivity.TYPE_SMS_CODE == type && isThirdLogin) {
            params.put("type", 3);
            params.put("account", account);
            params.put("captcha", password);
        } else if (type != null && LoginActivity.TYPE_SMS_CODE == type) {
            params.put("type", 0);
            params.put("account", account);
            params.put("captcha", password);
        } else {
            if (!TextUtils.isEmpty(token)) {
                params.put("type", 4);
                params.put("token", token);
            } else {
                params.put("type", 2);
                params.put("password", password);
                params.put("account", account);
            }
        }
        // Sent with every type.
        params.put("mobile_international_code", mobileCode);
        registerAndLogin(params, mobileCode);
    }

    public final void registerAndLogin(WeakHashMap<String, Object> params, String mobileCode) {
        int localCountryId = SharedPrefs.getInstance().getCountryId();
        // country_id is added only when the stored id is not -1.
        if (localCountryId != -1) {
            params.put("country_id", localCountryId);
        }

        RestClient.builder()
                .url(Config.URL.clientRegisterAndLoginUrlV4)
                .params(params)
                .success(new JsonSuccess<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean result) {
                        // A login reply is handled the same way, except that the user id and
                        // account history are not stored and the mobile code comes from the
                        // caller.
                        UserInfoBean.DataEntity userInfo = result.getData();
                        if (TextUtils.isEmpty(userInfo.getThird_uuid_tuya())) {
                            SharedPrefs.getInstance().setNeedBindAccount(1);
                        }
                        SharedPrefs.getInstance().setInviteState(true);
                        SharePrefsUtils.getInstance().setUserInfo(result);
                        loginIotAccount(mobileCode, userInfo.getThird_reg_uuid(), userInfo.getAccess_token(), userInfo.getNickname(), userInfo.getThird_password(), result.getMessage());

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A failure hides the dialog after 2 s; the server error handler below
                        // hides it at once.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 2 * 1000);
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
                .post();
    }
}
