/*
 * Drives the Wi-Fi credential step of device binding. Two text watchers push SSID and password
 * edits into LiveData, and a submit flag follows the SSID and the agreement checkbox. setupParams
 * must run first: it stores the product arguments, sets agreement to false and quietly requests an
 * activator token for the current home. submit checks the SSID, agreement and token, warns about 5
 * GHz networks or an empty password through reusable confirm dialogs, stores the credentials and
 * calls navigateNext, which picks the next activity by bindType. If the token is still missing,
 * submit fetches it again and the success callback navigates instead.
 */
package com.quatator.robotlife.ui.device.bind_process;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseViewModel;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.WifiUtils;
import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductConfigBean;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.bind.BindDeviceActivity;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.util.ArrayList;

public class DeviceConnetViewModel extends BaseViewModel {
    public String productId;
    /**
     * Compared against IOTConfig.BindType values in navigateNext and the token callback; a value
     * matching none of the three leaves navigateNext without starting anything.
     */
    public int bindType;
    public ProductConfigBean productConfig;
    public ArrayList configList;
    public MutableLiveData<String> ssidLive = new MutableLiveData<>();
    public MutableLiveData passwordLive = new MutableLiveData();
    /**
     * Filled only by fetchToken; submit treats null or empty as missing and triggers a new fetch.
     */
    public MutableLiveData tokenLive = new MutableLiveData();
    public MutableLiveData<Boolean> submitEnabled = new MutableLiveData<>();
    public MutableLiveData<Boolean> agreeChecked = new MutableLiveData<>();
    /**
     * Both dialogs are created lazily on first show and then reused for later shows.
     */
    public NewConfimDialog wifiErrorDialog;
    public NewConfimDialog passwordDialog;
    /**
     * Each edit stores the text and recomputes submitEnabled, although the enable rule itself
     * looks only at SSID and agreement.
     */
    public SimpleTextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            DeviceConnetViewModel.this.passwordLive.setValue(s.toString());
            DeviceConnetViewModel.this.updateSubmitEnabled();
        }
    };
    public SimpleTextWatcher ssidWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            DeviceConnetViewModel.this.ssidLive.setValue(s.toString());
            DeviceConnetViewModel.this.updateSubmitEnabled();
        }
    };

    /**
     * Enabled only when the SSID is non-empty and agreement is true; SSID "Home" with agreement
     * false gives false. agreeChecked must already hold a value, which setupParams sets to false.
     */
    public final void updateSubmitEnabled() {
        String ssidStr = ssidLive.getValue();
        String passwordStr = (String) passwordLive.getValue();
        if (TextUtils.isEmpty(ssidStr) || agreeChecked.getValue().booleanValue() == false) {
            submitEnabled.setValue(false);
        } else {
            submitEnabled.setValue(true);
        }
    }

    /**
     * A null value counts as unchecked, so the first toggle yields true. submitEnabled is not
     * recomputed here and changes only on the next text edit.
     */
    public void toggleAgreement() {
        Boolean currentValue = agreeChecked.getValue();
        if (currentValue == null || currentValue.booleanValue() == false) {
            agreeChecked.setValue(true);
        } else {
            agreeChecked.setValue(false);
        }
    }

    /**
     * Checks run in order: SSID present, agreement given, token present, network band, password
     * present; only the last branch saves and navigates directly.
     */
    public void submit() {
        if (TextUtils.isEmpty((CharSequence) ssidLive.getValue())) {
            Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.I5), Toast.LENGTH_SHORT).show();
        } else if (agreeChecked.getValue().booleanValue() != true) {
        } else {
            // With no token, the band and password checks below are bypassed; the callback of
            // fetchToken(true) navigates on success.
            if (TextUtils.isEmpty((CharSequence) tokenLive.getValue())) {
                fetchToken(true);
                return;
            }
            String wifiName = this.ssidLive.getValue();
            String systemWifiName = WifiUtils.getWifiSsid();
            boolean is24Ghz = WifiUtils.is24GHz();
            // Warn when the entered network looks like a 5 GHz one or the current one is not 2.4 GHz
            if (!wifiName.equals(systemWifiName) && (wifiName.contains("5G") || wifiName.contains("5g"))) {
                // A typed "Office-5G" while connected to "Office" lands here; if connected to
                // "Office-5G" itself, the name test passes and only the band check applies.
                showWifiErrorDialog();
            } else if (!"<unknown ssid>".equals(systemWifiName) && !is24Ghz) {
                showWifiErrorDialog();
            } else if (TextUtils.isEmpty((CharSequence) passwordLive.getValue())) {
                showPasswordDialog();
            } else {
                // The password is stored under the SSID as key before navigating; the Wi-Fi
                // dialog's continue path repeats this write.
                SharedPrefs.getInstance().setEncryptedValue(this.ssidLive.getValue(), (String) this.passwordLive.getValue());
                navigateNext();
            }
        }
    }

    /**
     * isShowTip false (from setupParams) only caches the token; true also shows errors as a toast
     * and navigates on success.
     */
    public final void fetchToken(final boolean isShowTip) {
        long tuyaHomeId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        LogUtil.logDebugTagged("getToken", "tuyaHomeId = " + tuyaHomeId);
        DeviceManagerUtils.getActivatorToken(tuyaHomeId, new DeviceManagerUtils.TokenCallBack() {
            @Override
            public void onError(String err) {
                if (isShowTip) {
                    Toast.makeText(UIUtils.getCurrentContext(), err, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(String token) {
                DeviceConnetViewModel.this.tokenLive.setValue(token);
                // Navigates only when requested, the token is non-empty and agreement is on.
                // typeOne saves the credentials and opens OpenPowerActivity; every other bindType
                // goes to BindDeviceActivity with the new token. Unlike submit, this path writes
                // neither the encrypted password nor the help URL.
                if (isShowTip && !TextUtils.isEmpty(token) && DeviceConnetViewModel.this.agreeChecked.getValue().booleanValue() != false) {
                    if (DeviceConnetViewModel.this.bindType == IOTConfig.BindType.typeOne) {
                        SharedPrefs.getInstance().setBindProductSsid(DeviceConnetViewModel.this.ssidLive.getValue());
                        SharedPrefs.getInstance().setBindProductWifiPsw((String) DeviceConnetViewModel.this.passwordLive.getValue());
                        OpenPowerActivity.startWithConfig(DeviceConnetViewModel.this.context, DeviceConnetViewModel.this.productId, DeviceConnetViewModel.this.bindType, DeviceConnetViewModel.this.productConfig, DeviceConnetViewModel.this.configList);
                        return;
                    }
                    BindDeviceActivity.start(DeviceConnetViewModel.this.context, DeviceConnetViewModel.this.ssidLive.getValue(), (String) DeviceConnetViewModel.this.passwordLive.getValue(), DeviceConnetViewModel.this.productId, DeviceConnetViewModel.this.bindType, token);
                }
            }
        });
    }

    /**
     * Prefills the password saved for a previous successful connection to this SSID; an empty SSID
     * clears the password instead. submitEnabled is not recomputed.
     */
    public void loadCurrentSsid() {
        String wifiName = WifiUtils.getWifiSsid();
        this.ssidLive.setValue(wifiName);
        if (!TextUtils.isEmpty(wifiName)) {
            this.passwordLive.setValue(SharedPrefs.getInstance().getDeviceConnSuccessWifiPsw(wifiName));
        } else {
            this.passwordLive.setValue("");
        }
    }

    /**
     * Must run before updateSubmitEnabled or submit, since both call booleanValue on agreeChecked.
     */
    public void setupParams(String productId, int bindType, ProductConfigBean productConfig, ArrayList configList) {
        this.productId = productId;
        this.bindType = bindType;
        this.productConfig = productConfig;
        this.configList = configList;
        this.agreeChecked.setValue(false);
        fetchToken(false);
    }

    public void navigateNext() {
        // The help URL comes from the second AP entry; any exception, such as a null config or a
        // list shorter than two, is swallowed so navigation still proceeds.
        try {
            SharedPrefs.getInstance().setHelpUrl(this.productConfig.getAp().get(1).getHelp_url());
        } catch (Exception e) {
        }
        if (this.bindType == IOTConfig.BindType.typeOne) {
            SharedPrefs.getInstance().setBindProductSsid(this.ssidLive.getValue());
            SharedPrefs.getInstance().setBindProductWifiPsw((String) this.passwordLive.getValue());
            OpenPowerActivity.startWithConfig(this.context, this.productId, this.bindType, this.productConfig, this.configList);
        } else if (this.bindType == IOTConfig.BindType.typeTwo) {
            BindDeviceActivity.start(this.context, this.ssidLive.getValue(), (String) this.passwordLive.getValue(), this.productId, this.bindType, (String) this.tokenLive.getValue());
        } else if (this.bindType == IOTConfig.BindType.typeThree) {
            BindDeviceActivity.start(this.context, this.ssidLive.getValue(), (String) this.passwordLive.getValue(), this.productId, this.bindType, (String) this.tokenLive.getValue());
        }
    }

    /**
     * Confirming continues with an empty password through navigateNext; cancelling leaves the user
     * on this screen.
     */
    public void showPasswordDialog() {
        if (this.passwordDialog == null) {
            this.passwordDialog = new NewConfimDialog(this.context);
        }
        this.passwordDialog.showDialog(UIUtils.getStringRes(R.string.b8), "", UIUtils.getStringRes(R.string.a8), UIUtils.getStringRes(R.string.Z7), new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    DeviceConnetViewModel.this.navigateNext();
                }
            }
        });
    }

    public void showWifiErrorDialog() {
        if (this.wifiErrorDialog == null) {
            this.wifiErrorDialog = new NewConfimDialog(this.context);
        }
        String title = UIUtils.getStringRes(R.string.w3);
        String info1 = UIUtils.getStringRes(R.string.u3);
        String info2 = UIUtils.getStringRes(R.string.v3);
        String tip = UIUtils.getStringRes(R.string.t3);
        String tip2 = UIUtils.getStringRes(R.string.s3);
        this.wifiErrorDialog.setShowLink(true);
        // The button mapping is reversed here: confirm opens the system Wi-Fi settings, while the
        // other button continues, first asking about an empty password, otherwise saving
        // credentials and navigating.
        this.wifiErrorDialog.showDialogWithPolicy(title, "", tip2, tip, "", new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirm) {
                if (!confirm) {
                    if (TextUtils.isEmpty((CharSequence) DeviceConnetViewModel.this.passwordLive.getValue())) {
                        DeviceConnetViewModel.this.showPasswordDialog();
                        return;
                    }
                    SharedPrefs.getInstance().setEncryptedValue(DeviceConnetViewModel.this.ssidLive.getValue(), (String) DeviceConnetViewModel.this.passwordLive.getValue());
                    DeviceConnetViewModel.this.navigateNext();
                    return;
                }
                // This action string is the standard Android Wi-Fi settings screen, so the user
                // can switch networks and return.
                DeviceConnetViewModel.this.context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }
        });
    }
}
