/*
 * Exposes native actions to web page JavaScript: each @JavascriptInterface method can be called
 * from the page and acts on the FragmentActivity passed in at construction. Storage and token
 * calls go to SharedPrefs. Phone, SMS and customer-service calls go to helper utilities or start
 * activities. Methods that need the H5 host first check that the activity is an AndroidH5Activity
 * and return silently if not. Bridge calls arrive off the main thread, so several methods parse
 * their JSON argument with fastjson first and then post their view or window work to the UI
 * thread.
 */
package com.quatator.robotlife.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.quatator.library.bean.H5CallBackBean;
import com.quatator.library.utils.CallPhoneUtils;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.SmsUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.HeadingBean;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.ui.device.bind_process.OpenPowerActivity;
import com.quatator.robotlife.ui.mine.CustomerCenterActivity;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

public class MyJavaScriptInterface {

    /**
     * Host activity used for intents, system services and window changes; it is not necessarily an
     * AndroidH5Activity.
     */
    public FragmentActivity activity;

    public int defaultCode = -1;

    /**
     * Set only by the two-argument constructor; otherwise it stays null.
     */
    public String url;

    public String tag = getClass().getSimpleName();

    /**
     * @param activity
     */
    public MyJavaScriptInterface(FragmentActivity activity) {
        this.activity = activity;
    }

    public MyJavaScriptInterface(FragmentActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @JavascriptInterface
    public void getString(String key) {
        SharedPrefs.getInstance().getMd5Value(key, "");
    }

    @JavascriptInterface
    public void tokenInvalid() {
        LogUtil.logInfo("tokenInvalid token失效");
        // Clears the stored access token by overwriting it with an empty string.
        SharedPrefs.getInstance().setAccessToken("");
    }

    @JavascriptInterface
    public void setString(String key, String value) {
        // Writes the page-supplied key and value through SharedPrefs' encrypted setter.
        SharedPrefs.getInstance().setEncryptedValue(key, value);
    }

    /**
     * @param phone sent phone number
     * @param body  sent sms content
     */
    @JavascriptInterface
    public void sendSms(String phone, String body) {
        SmsUtils.sendSmsFromActivity(activity, phone, body);
    }

    @JavascriptInterface
    public void callPhone(String phone) {
        CallPhoneUtils.showCallDialog(activity, phone);
    }

    @JavascriptInterface
    public void gotoWechatService(String valueData) {
        String wechat = "";
        String email = "";
        // User info may be missing; in that case both extras are sent as empty strings. The
        // service contact phone travels under the "phone" extra.
        UserInfoBean userInfo = SharePrefsUtils.getInstance().getUserInfo();
        if (userInfo != null) {
            wechat = userInfo.getData().getService_contact_phone();
            email = userInfo.getData().getService_contact_email();
        }
        Intent intent = new Intent(activity, CustomerCenterActivity.class);
        intent.putExtra("phone", wechat);
        intent.putExtra("email", email);
        activity.startActivity(intent);
    }

    /**
     * @param phone
     */
    @JavascriptInterface
    public void callPhoneInterface(String phone) {
        CallPhoneUtils.openDialer(activity, phone);
    }

    @JavascriptInterface
    public void goCall(String phone) {
        CallPhoneUtils.requestCallPermission(activity, phone);
    }

    @JavascriptInterface
    public void copyText(String msg) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager)
                activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        // Copies the message as plain text through the android.text ClipboardManager.
        cm.setText(msg);

        Toast.makeText(UIUtils.getCurrentContext(), "复制成功!",
                Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void getWifiName(String callback) {
        // Non-H5 hosts ignore the request; otherwise the JavaScript callback name is handed to the
        // H5 activity.
        if (!(activity instanceof AndroidH5Activity)) {
            return;
        }
        ((AndroidH5Activity) activity).requestWifiInfo(callback);
    }

    @JavascriptInterface
    public void setCallback(String callback) {
        if (!(activity instanceof AndroidH5Activity)) {
            return;
        }
        ((AndroidH5Activity) activity).setTitleCallback(callback);
    }

    @JavascriptInterface
    public void openPdf(String data) {
        if (!(activity instanceof AndroidH5Activity)) {
            return;
        }
        // Expects a JSON object whose value field is what loadPdf receives. Parsing happens on the
        // bridge thread, and only the load runs on the UI thread.
        H5CallBackBean pdfUrl = JSON.parseObject(data, H5CallBackBean.class);
        AndroidH5Activity h5Activity = (AndroidH5Activity) activity;
        String value = pdfUrl.getValue();
        h5Activity.runOnUiThread(() -> showPdf(h5Activity, value));
    }

    /**
     * Must run on the UI thread, which openPdf arranges through runOnUiThread.
     */
    public static void showPdf(AndroidH5Activity activity, String value) {
        activity.loadPdf(value);
    }

    @JavascriptInterface
    public void toNewActivity(String param) {
        Intent intent = new Intent();
        // setClassName with a Context resolves the page-supplied class name in this app's package;
        // startActivity throws if no such activity is declared.
        intent.setClassName(activity, param);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startEZBindDevice(String bindType) {
        OpenPowerActivity.start(activity, IOTConfig.BindType.typeTwo);
    }

    public static class ShowTitleViewBean {
    }

    @JavascriptInterface
    public void setSoftAbove() {
        // setSoftInputMode must run on the UI thread, so it is posted there. A hidden keyboard
        // state with ADJUST_PAN shifts the window instead of resizing it when the keyboard opens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                );
            }
        });
    }

    @JavascriptInterface
    public void setSoftOver() {
        // Counterpart to setSoftAbove: the keyboard is requested visible and the window resizes to
        // fit above it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                );
            }
        });
    }

    @JavascriptInterface
    public void gotoWifiSetting(String callback) {
        if (!(activity instanceof AndroidH5Activity)) {
            return;
        }
        ((AndroidH5Activity) activity).openWifiSettingsFor(callback);
    }

    @JavascriptInterface
    public void setHeading(String titleBean) {
        if (!(activity instanceof AndroidH5Activity)) {
            return;
        }
        // A payload that fails to parse or has no title is dropped before any UI work. Otherwise
        // the title and its callback function name are applied together on the UI thread.
        HeadingBean heading = JSON.parseObject(titleBean, HeadingBean.class);
        if (null == heading || null == heading.getTitle()) {
            return;
        }
        ((AndroidH5Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndroidH5Activity h5Activity = (AndroidH5Activity) activity;
                h5Activity.binding.textView.setTitle(heading.getTitle(),
                        heading.getCallFun(), true);
            }
        });
    }

    @JavascriptInterface
    public void backButtonTaped(String nativeBack) {
        if (!(activity instanceof AndroidH5Activity)) {
            return;
        }
        // A null parse result still reaches handleBackPressed, which treats it as a plain exit.
        H5CallBackBean backBean = JSON.parseObject(nativeBack, H5CallBackBean.class);
        AndroidH5Activity h5Activity = (AndroidH5Activity) activity;
        h5Activity.runOnUiThread(() -> handleBackPressed(backBean, h5Activity));
    }

    public static void handleBackPressed(H5CallBackBean backBean, AndroidH5Activity h5Activity) {
        // confirmExit(true) happens only when the title is "feedBack" and needAlear is "yes"; for
        // example, title "feedBack" with needAlear "no" gives confirmExit(false). Putting the
        // constants first makes null fields compare false instead of throwing.
        if (backBean != null && "feedBack".equals(backBean.getTitle()) &&
                "yes".equals(backBean.getNeedAlear())) {
            h5Activity.confirmExit(true);
        } else {
            h5Activity.confirmExit(false);
        }
    }

    @JavascriptInterface
    public void checkAppUpgrade(String os) {
        if (!(activity instanceof AndroidH5Activity)) {
            return;
        }
        // 优先确保在主线程执行
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AndroidH5Activity h5Activity = (AndroidH5Activity) activity;
                h5Activity.checkCachedVersion();
            }
        });
    }

    @JavascriptInterface
    public void finishActivity(String os) {
        if (!(activity instanceof AndroidH5Activity)) {
            return;
        }
        AndroidH5Activity h5Activity = (AndroidH5Activity) activity;
        // Ends in confirmExit(false), the same call a back tap makes when no alert is requested.
        h5Activity.runOnUiThread(() -> disableNavBar(h5Activity));
    }

    public static void disableNavBar(AndroidH5Activity h5Activity) {
        h5Activity.confirmExit(false);
    }

}
