/*
 * A send-verification-code button that reads the account from a bound AccountVerify listener,
 * validates it and picks a request by its type. While a request runs, the button is disabled and
 * shows a one-second countdown. bind must be called first, since it stores type and listener and
 * creates the CountDownTimer; without a listener a click only shows a toast. A click flows through
 * onClick, then validateAndSend, then one of the request methods or the SDK path. A request error
 * calls finishCountdown, which re-enables the button. The static helpers at the end let other
 * classes in the package reach its fields and calls.
 */
package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.ISuccess;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.WifiUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.register.RegisterActivity;
import com.quatator.robotlife.ui.retrieve_password.RetrievePasswordActivity;
import com.quatator.robotlife.uitils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CountdownButton extends androidx.appcompat.widget.AppCompatButton implements View.OnClickListener {

    /**
     * getAccount supplies the input; onHalfwayReached fires once per countdown when half the time
     * is left; onCodeSent is only called from the SDK path.
     */
    public interface AccountVerify {
        String getAccount();

        void onCountdownFinished();

        void onHalfwayReached();

        void onCodeSent(int type);
    }

    public int durationMillis = 60000;
    public AccountVerify listener;
    /**
     * Guards startCountdown so a running timer is not restarted; onFinish clears it.
     */
    public boolean counting = false;
    public CountDownTimer timer;
    public int type = -1;
    /**
     * Static, so the half-time flag is shared by every instance; onFinish resets it.
     */
    public static boolean halfwayNotified = false;

    private void init(Context context) {
        this.setOnClickListener(this);
    }

    public CountdownButton(Context context) {
        super(context);
        init(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Checks run in this order: rapid click, missing listener, an "@" account on SMS login, and an
     * empty account (the toast depends on the type and the stored SMS platform). Then, for
     * phone-style accounts in registration or the first retrieve step, characters are checked
     * before validateAndSend.
     */
    @Override
    public void onClick(View view) {
        if (UIUtils.isRapidClick(view)) {
            return;
        }
        if (listener == null) {
            Toast.makeText(UIUtils.getCurrentContext(), R.string.c4, Toast.LENGTH_SHORT).show();
            return;
        }
        final String account = listener.getAccount();
        if (type == LoginActivity.TYPE_SMS_CODE &&
                !TextUtils.isEmpty(account) && account.contains("@")) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.N5));
            return;
        }
        if (TextUtils.isEmpty(account)) {
            if (type == LoginActivity.TYPE_SMS_CODE || type == RetrievePasswordActivity.TYPE_SECOND) {
                Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.sa), Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(SharedPrefs.getInstance().getSmsPlatform())) {
                    Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.Q4), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.M5));
                }
            }
            return;
        }
        LogUtil.logDebugTagged("RegisterStatus", account);
        // A non-email account containing a hyphen or an ASCII or full-width parenthesis is
        // rejected here.
        if ((type == RegisterActivity.requestCode || type == RetrievePasswordActivity.TYPE_FIRST) && !account.contains("@")) {
            if (account.contains("-") || account.contains("(") || account.contains(")") ||
                    account.contains("（") || account.contains("）")) {
                ToastUtils.showToast(UIUtils.getStringRes(R.string.o6));
                return;
            }
            validateAndSend(account);
        } else {
            validateAndSend(account);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The duration is 60000 ms for every type. A new timer is created on each call, replacing the
     * previous reference.
     */
    public void bind(int type, AccountVerify listener) {
        this.type = type;
        this.listener = listener;
        if (type == LoginActivity.TYPE_SMS_CODE || type == RetrievePasswordActivity.TYPE_SECOND) {
            this.durationMillis = 60000;
        } else {

            this.durationMillis = 60000;

        }

        this.timer = new CountDownTimer(this.durationMillis, 1000) {
            // Runs when the timer expires or when finishCountdown calls it directly; cancel stops
            // a timer that is still ticking in the second case.
            @Override
            public void onFinish() {
                CountdownButton.this.timer.cancel();
                CountdownButton.this.counting = false;

                setEnabled(true);
                CountdownButton.this.setText(R.string.x5);
                if (listener != null) {
                    listener.onCountdownFinished();
                }
                halfwayNotified = false;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the remaining whole seconds; for example, 45300 ms gives "(45s)".
                String format = UIUtils.getStringRes(R.string.j9) + "(" + millisUntilFinished / 1000 + "s)";

                CountdownButton.this.setText(format);
                // With 60000 ms this fires at the first tick at or below 30000 ms, once per
                // countdown.
                if (!halfwayNotified && millisUntilFinished <= durationMillis / 2 && listener != null) {
                    listener.onHalfwayReached();
                    halfwayNotified = true;
                }
            }
        };
    }

    /**
     * The button is disabled before the counting check, so a repeated call still leaves it
     * disabled. If timer is null, counting is set but nothing ticks.
     */
    public final void startCountdown() {
        setEnabled(false);

        if (this.counting) {
            return;
        }
        if (this.timer != null) {
            this.timer.start();
        }
        this.counting = true;
    }


    /**
     * Only acts while counting; a late error after the countdown ended does nothing.
     */
    public void finishCountdown() {
        if (this.counting && this.timer != null) {
            this.timer.onFinish();
        }
    }


    public void setType(int type) {
        this.type = type;
    }

    /**
     * Checks whether the account can register. On success, or on error code 4010, it goes on to
     * requestAccountCode with scene 1, where the countdown starts. Any other error shows the
     * message and calls finishCountdown.
     */
    public void requestRegisterCode(int type, final String account) {
        RestClient.builder()
                .url(Config.URL.clientCheckAccountCanRegisterUrl)
                .params("type", type)
                .params("account", account)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(Object response) {
                        LogUtil.logDebugTagged("RegisterStatus", "response = " + response);
                        forwardRequestCode(CountdownButton.this, account, 1);
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.logDebugTagged("RegisterStatus", "code = " + code + "; message = " + msg);
                if (code == 4010) {
                    forwardRequestCode(CountdownButton.this, account, 1);

                } else {
                    Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
                    finishCountdown();
                }

            }
        }).build().request();
    }


    /**
     * With no network it returns silently and never starts the countdown. Otherwise it disables
     * the button before the request is sent and uses the stored country code. For scene 1, the
     * success toast differs for email and phone accounts.
     */
    public final void requestAccountCode(final String account, final int scene) {
        if (!WifiUtils.isNetworkConnected(UIUtils.getCurrentContext())) {
            return;
        }
        startCountdown();
        String code = SharedPrefs.getInstance().getCountryCode();
        RestClient.builder()
                .url(Config.URL.clientSendCaptchaUrlV2)
                .params("phoneCode", code)
                .params("account", account)
                .params("scene", scene)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean base) {
                        if (scene == 1) {
                            if (account.contains("@")) {
                                ToastUtils.showToast(UIUtils.getStringRes(R.string.P4));
                            } else {
                                ToastUtils.showToast(UIUtils.getStringRes(R.string.C7));
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(msg);
                        finishCountdown();
                    }
                }).build().request();
    }

    /**
     * Same flow as requestAccountCode, but with the caller's area code and no success toast.
     */
    public final void requestCode(final String account, String areaCode, final int scene) {
        if (!WifiUtils.isNetworkConnected(UIUtils.getCurrentContext())) {
            return;
        }
        startCountdown();
        RestClient.builder()
                .url(Config.URL.clientSendCaptchaUrlV2)
                .params("phoneCode", areaCode)
                .params("account", account)
                .params("scene", scene)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean base) {

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(msg);
                        finishCountdown();
                    }
                }).build().request();
    }

    /**
     * Does not start the countdown itself; validateAndSend calls startCountdown first. A
     * NOT_EXISTS error with a type other than 3 retries with type 1; any other error shows the
     * message and resets the button.
     */
    public final void sendVerifyCode(String userName, String countryCode, final int type) {
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "", countryCode, type, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged("test", "code:" + code + "--error:" + error);
                if (code.equals("NOT_EXISTS") && type != 3) {
                    forwardVerifyCode(CountdownButton.this, userName, countryCode, 1);
                } else {
                    Toast.makeText(UIUtils.getCurrentContext(), error, Toast.LENGTH_SHORT).show();
                    finishCountdown();
                }
            }

            @Override
            public void onSuccess() {
                if (CountdownButton.this.listener != null) {
                    CountdownButton.this.listener.onCodeSent(type);
                }
            }
        });
    }


    public final void validateAndSend(String target) {
        // 验证是否含有空格并且只有数字和空格(且没有@符号)
        if (target.trim().contains(" ") && target.matches("[\\s\\d]+")) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.o6));
            return;
        }
        // 验证是否含有空格和@符号
        if (target.trim().contains(" ") && target.contains("@")) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.fa));
            return;
        }



        // 如果验证通过，去除空格并继续发送验证码
        target = target.replace(" ", "").trim();
        Map<String, String> param = new HashMap<>();
        param.put("account", target);
        String countryCode = SharedPrefs.getInstance().getCountryCode();
        // SMS login needs a stored country code and otherwise returns silently. The stored
        // platform string selects either the SDK path or the REST requestCode, with scene 2. Types
        // not listed here send nothing.
        if (type == LoginActivity.TYPE_SMS_CODE) {
            if (TextUtils.isEmpty(countryCode)) {
                return;
            }
            if ("tuya".equals(SharedPrefs.getInstance().getSmsPlatform())) { startCountdown(); sendVerifyCode(target, countryCode, 2); } else requestCode(target, countryCode, 2);
        } else if (type == RegisterActivity.requestCode) {
            // Registration sends no country code; requestAccountCode later reads the stored one.
            requestRegisterCode(1, target);
        } else if (type == RetrievePasswordActivity.TYPE_SECOND) {
            requestCode(target, countryCode, 3);
        } else if (type == RetrievePasswordActivity.TYPE_FIRST) {
            requestAccountCode(target, 3);
        }
    }

    /**
     * The argument is ignored; the bundled font asset is loaded every time a typeface is set.
     */
    @Override
    public void setTypeface(Typeface tf) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Poppins-Medium.ttf");
        super.setTypeface(typeface);
    }

    /**
     * Routes callbacks back to the button that started them.
     */
    public static void forwardRequestCode(CountdownButton button, String account, int scene) {
        button.requestAccountCode(account, scene);
    }

    public static void forwardVerifyCode(CountdownButton button, String userName, String countryCode, int type) {
        button.sendVerifyCode(userName, countryCode, type);
    }

    /**
     * These static accessors let other classes in the package read and write the button's timer
     * state without instance methods.
     */
    public static CountDownTimer getTimer(CountdownButton button) {
        return button.timer;
    }

    public static boolean isHalfwayNotified() {
        return halfwayNotified;
    }

    public static void setHalfwayNotified(boolean value) {
        halfwayNotified = value;
    }

    public static AccountVerify getListener(CountdownButton button) {
        return button.listener;
    }

    public static int getDurationMillis(CountdownButton button) {
        return button.durationMillis;
    }

    public static void setCounting(CountdownButton button, boolean value) {
        button.counting = value;
    }

}
