/*
 * Runs a device firmware upgrade screen along one of two paths, chosen by the stored IoT platform
 * value. With platform 4, it posts the device's version info to an OTA query endpoint and takes
 * the latest version and bin list from the matching entry. It then sends the upgrade through
 * WebSocketUtils and fakes progress with a one-second timer while it waits for "success" or "fail"
 * on WebSocketUtils.otaState, with an eight-minute timeout as the limit. Other platforms get
 * upgrade info from DeviceManagerUtils and run an SDK OTA instance, whose listener drives real
 * progress and the result. Shared flags decide which views show, whether finish may close the
 * screen and whether a resume re-checks the outcome.
 */
package com.quatator.robotlife.ui.device.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.bean.OTAErrorMessageBean;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.OtaInfoListCoolkit;
import com.quatator.robotlife.bean.OtaRequestInfoCoolkit;
import com.quatator.robotlife.databinding.ActivityDeviceUpgradeBinding;
import com.quatator.robotlife.observable.BaseObserver;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DeviceUpgradeActivity extends BaseActivity {
    private ActivityDeviceUpgradeBinding binding;
    private String devId;
    /**
     * Raw list of UpgradeInfoBean from the last upgrade check. It stays null until that check
     * returns, and while it is null the upgrade click does nothing on platforms other than 4.
     */
    private List upgradeInfoList;
    /**
     * Battery level passed in through launch. Only values above 50 allow the normal upgrade path.
     */
    private int electricity;
    /**
     * Set by startUpgrade and cleared by an SDK result or by showUpgradeState once a later check
     * shows the outcome.
     */
    private boolean upgrading;
    /**
     * Set once either result view is shown. From then on showUpgradeState keeps F hidden.
     */
    private boolean upgradeFinished;
    /**
     * Set by updateProgress and cleared by both result views. While it is true and returnToMain is
     * false, finish ignores the call.
     */
    private boolean inProgress;
    private Disposable progressTimer;
    /**
     * Copied from the forceUpgrade flag of the upgrade check. When it is true, finish opens
     * MainActivity before closing.
     */
    private boolean returnToMain = false;
    /**
     * Stays true until the end of the first onResume. It stops the resume re-check and the outcome
     * guessing in showUpgradeState from running during the initial load.
     */
    private boolean firstResume = true;
    private List descriptionInfos;
    /**
     * Progress value shared by the simulated timer and the SDK onProgress callback. Every SDK
     * terminal callback resets it to 0.
     */
    private int progress;

    /**
     * Model taken from the OTA request info. It is sent with the WebSocket upgrade and used as the
     * product parameter when the description is fetched.
     */
    private String model;
    private String currentVersion;
    private String latestVersion;
    /**
     * Cleared just before a WebSocket upgrade starts and set by onStatusUpdate, so the timeout
     * reports failure only when no result arrived.
     */
    private boolean statusReceived;
    private Disposable timeoutTimer;
    /**
     * Starts empty and is replaced by the bin list of the matching OTA entry. It is sent as is
     * with the upgrade.
     */
    private List binList = new ArrayList();


    /**
     * The extra keys written here are the ones initData reads back. A missing electricity extra is
     * read as 0, which fails the battery check.
     */
    public static void launch(Context context, String devId, int electricity) {
        Intent intent = new Intent(context, DeviceUpgradeActivity.class);
        intent.putExtra("third_dev_id", devId);
        intent.putExtra("electricity", electricity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_upgrade);
        // The binding must exist before initData, because initData may set J's title.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_upgrade);
        initData();
        initView();
        // observeStatus runs after initData, so the value "ota" that initData writes for platform
        // 4 replaces any earlier state before the observer is attached. onStatusUpdate ignores
        // "ota".
        observeStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the notified flag that an upgrade start sets. The two timers are disposed so
        // their callbacks stop touching the binding after destroy.
        TuyaDeviceHandleUtils.getInstance().setNotified(false);
        if (progressTimer != null) {
            progressTimer.dispose();
        }
        if (timeoutTimer != null) {
            timeoutTimer.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initData has already loaded. A later resume while an
        // SDK upgrade is marked running asks for upgrade info again, so showUpgradeState can work
        // out the result.
        if (!firstResume && upgrading) {
            loadUpgradeInfo();
        }
        firstResume = false;
    }

    private void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("third_dev_id");
        electricity = intent.getIntExtra("electricity", 0);
        String devModel = SharedPrefs.getInstance().readDeviceModelName();
        // The "PF1" model gets a different title string. Other models keep the layout's title.
        if ("PF1".equals(devModel)) {
            binding.J.setTitle(getResources().getString(R.string.F5));
        }

        int iotPlatform = SharedPrefs.getInstance().getIotPlatform();
        // Platform 4 uses the OTA query and WebSocket path. Every other value uses the
        // DeviceManagerUtils check and the SDK.
        if (iotPlatform == 4) {
            WebSocketUtils.getInstance().otaState.setValue("ota");
            fetchOtaInfo();
        } else {
            loadUpgradeInfo();
        }
    }

    private void initView() {
        int iotPlatform = SharedPrefs.getInstance().getIotPlatform();
        binding.B.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.big_button_bg, R.drawable.big_button_bg_trend, R.drawable.big_button_bg_certify));
        binding.A.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.big_button_bg, R.drawable.big_button_bg_trend, R.drawable.big_button_bg_certify));
        // The platform value is read once here and captured, so later clicks use that value.
        binding.B.setOnClickListener(view -> onUpgradeButtonClick(iotPlatform, view));
    }

    private void observeStatus() {
        WebSocketUtils.getInstance().otaState.observe(this, state -> {
            onStatusUpdate(state);
        });
    }

    private void onStatusUpdate(String status) {
        // Only "fail" and "success" act. Null, empty, "ota" and any other value are ignored.
        // Setting statusReceived keeps the timeout from reporting a second failure.
        if (!TextUtils.isEmpty(status) && status.equals("fail")) {
            statusReceived = true;
            showUpgradeFailed();
        } else if (!TextUtils.isEmpty(status) && status.equals("success")) {
            statusReceived = true;
            showUpgradeSuccess();
        }
    }

    private void fetchOtaInfo() {
        OtaRequestInfoCoolkit otaRequestInfoCoolkit = TuyaDeviceHandleUtils.getInstance().getOtaRequestInfo();
        // The current version is captured before the request, so the success callback can show it
        // even when nothing parses.
        String curVersion = otaRequestInfoCoolkit.getVersion();
        model = otaRequestInfoCoolkit.getModel();

        JSONObject jsonObject = new JSONObject();
        List<OtaRequestInfoCoolkit> deviceInfoList = new ArrayList<>();
        deviceInfoList.add(otaRequestInfoCoolkit);
        jsonObject.put("deviceInfoList", deviceInfoList);
        RestClient.builder()
                .url(Config.CoolkitUrl.DEVICE_OTA_QUERY)
                .raw(jsonObject.toJSONString())
                .success(data -> {
                    if (data != null) {
                        // The response's otaInfoList is parsed into entries. The first entry whose
                        // deviceid equals the request's device id supplies latestVersion and
                        // binList, and the loop stops there.
                        Object otaInfoList = JSON.parseObject(data.toString()).get("otaInfoList");
                        if (otaInfoList != null) {
                            List<OtaInfoListCoolkit> otaInfoListCoolkitList = JSON.parseArray(otaInfoList.toString(), OtaInfoListCoolkit.class);
                            if (otaInfoListCoolkitList != null && otaInfoListCoolkitList.size() > 0) {
                                for (OtaInfoListCoolkit otaInfoListCoolkit : otaInfoListCoolkitList) {
                                    String devId = otaInfoListCoolkit.getDeviceid();
                                    if (otaRequestInfoCoolkit.getDeviceid().equals(devId)) {
                                        latestVersion = otaInfoListCoolkit.getVersion();
                                        binList = otaInfoListCoolkit.getBinList();
                                        break;
                                    }
                                }
                                // The upgrade view shows as available whenever the list is
                                // non-empty, whether or not an entry matched. If otaInfoList is
                                // missing, showUpgradeState is not called at all.
                                showUpgradeState(true, false);
                            } else {
                                showUpgradeState(false, false);
                            }
                        }
                    }
                    // This runs whether or not the response parsed, so the version text is always
                    // refreshed. When latestVersion is still empty, the current version is shown.
                    showVersionText(curVersion, TextUtils.isEmpty(latestVersion) ? curVersion : latestVersion);
                    // The description is requested only when a latest version was found.
                    if (!TextUtils.isEmpty(latestVersion)) {
                        fetchUpgradeDescription(latestVersion);
                    }
                    binding.I.showContent();
                })
                .error((code, msg) -> {
                    // API errors show a retry view that reruns the whole query, and they also log
                    // and report the code and message.
                    binding.I.showError(view -> onErrorRetry(view));
                    LogUploadUtils.logDebug("checkDeviceUpgrade code = " + code + "; message = " + msg);
                    LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit device_ota_query", "code = " + code + "; msg = " + msg);
                })
                .failure(() -> {
                    // A transport failure only shows the retry view. Nothing is logged or
                    // reported.
                    binding.I.showError(view -> onErrorRetry(view));
                })
                .build().postRaw();
    }

    private void onErrorRetry(View view) {
        fetchOtaInfo();
    }

    private void loadUpgradeInfo() {
        DeviceManagerUtils.checkDeviceUpgrade(devId, new DeviceManagerUtils.DeviceUpgradeCallBack() {
            @Override
            public void onUpgradeInfo(List upgradeInfos, boolean hasDeviceNeedUpgrade, boolean hasDeviceUpgrading, boolean forceUpgrade, List upgradeableInfos) {
                // The callback stores both lists and the force flag before any view update,
                // because showVersionInfo reads upgradeInfoList and descriptionInfos.
                upgradeInfoList = upgradeInfos;
                descriptionInfos = upgradeableInfos;
                returnToMain = forceUpgrade;
                showVersionInfo();
                if (hasDeviceUpgrading) {
                    // 正在升级中，显示升级页面并开始回调
                    updateProgress(progress);
                    startUpgrade();
                } else {
                    // The upgrading field is passed here, so after a resume showUpgradeState can
                    // turn the check's answer into a success or failure view.
                    showUpgradeState(hasDeviceNeedUpgrade, upgrading);
                }
                binding.I.showContent();
            }

            @Override
            public void onError(String error) {
                // On error, the retry view runs the same check again through onRetryClick.
                binding.I.showError(view -> onRetryClick(view));
            }
            private void onRetryClick(View view) {
                loadUpgradeInfo();
            }
        });
    }

    private void showUpgradeState(boolean hasUpgrade, boolean isUpgrading) {
        // F stays hidden once a result view has been shown, so a later check does not bring it
        // back.
        if (upgradeFinished) {
            binding.F.setVisibility(View.GONE);
        }else {
            binding.F.setVisibility(View.VISIBLE);
        }
        if (hasUpgrade) {
            binding.C.setVisibility(View.VISIBLE);
            if ("PF1".equals(SharedPrefs.getInstance().readDeviceModelName())) {
                binding.L.setText(R.string.B7);
            }else {
                binding.L.setText(R.string.G5);
            }
            binding.H.setVisibility(View.GONE);
        } else {
            binding.C.setVisibility(View.GONE);
            binding.H.setVisibility(View.VISIBLE);
        }

        // Outcome guessing for a check made after the first resume while an SDK upgrade was marked
        // running. If no upgrade is offered any more, the upgrade is treated as successful. If one
        // is still offered, it is treated as failed. Both branches clear upgrading first, so the
        // result is reported once.
        if (!firstResume) {
            if (!hasUpgrade && upgrading) {
                upgrading = false;
                showUpgradeSuccess();
            } else if (hasUpgrade && upgrading) {
                upgrading = false;
                showUpgradeFailed();
            }
        }
    }

    private void showVersionInfo() {
        String curGatewayVersion = "";
        String curGatewayMcuVersion = "";
        String latestGatewayVersion = "";
        String latestGatewayMcuVersion = "";
        // Entries of type 0 supply one version pair and entries of type 9 supply the other, and a
        // later entry of the same type overwrites an earlier one. An empty latest version falls
        // back to the current one. Type 9 also sets currentVersion, which the "1.0.0" low-battery
        // bypass reads.
        for (int i = 0; i < upgradeInfoList.size(); i++) {
            UpgradeInfoBean upgradeInfoBean = (UpgradeInfoBean) upgradeInfoList.get(i);
            if (upgradeInfoBean.getType() == 0) {
                curGatewayVersion = upgradeInfoBean.getCurrentVersion();
                latestGatewayVersion = TextUtils.isEmpty(upgradeInfoBean.getVersion()) ? curGatewayVersion : upgradeInfoBean.getVersion();
            } else if (upgradeInfoBean.getType() == 9) {
                currentVersion = curGatewayMcuVersion = upgradeInfoBean.getCurrentVersion();
                latestGatewayMcuVersion = TextUtils.isEmpty(upgradeInfoBean.getVersion()) ? curGatewayMcuVersion : upgradeInfoBean.getVersion();
            }
        }
        // The description comes from the first upgradeable entry only. P is hidden when that text
        // is empty and left unchanged when the list is null or empty.
        if (descriptionInfos != null && descriptionInfos.size() > 0) {
            String desc = ((UpgradeInfoBean) descriptionInfos.get(0)).getDesc();
            if (TextUtils.isEmpty(desc)) {
                binding.P.setVisibility(View.GONE);
            } else {
                binding.P.setVisibility(View.VISIBLE);
                binding.P.setText(desc);
            }
        }
        // The combined text is built only when both parts exist. For example, current type 0
        // "2.1.0" with type 9 "1.3" gives "v2.1.0(1.3)". If either part is empty, the result is an
        // empty string.
        curGatewayVersion = (!TextUtils.isEmpty(curGatewayMcuVersion) && !TextUtils.isEmpty(curGatewayVersion)) ? "v" + curGatewayVersion + "(" + curGatewayMcuVersion + ")" : "";
        latestGatewayVersion = (!TextUtils.isEmpty(latestGatewayMcuVersion) && !TextUtils.isEmpty(latestGatewayVersion)) ? "v" + latestGatewayVersion + "(" + latestGatewayMcuVersion + ")" : "";
        // K and Q both get the current version through the same y3 format. U gets the latest
        // version through q5.
        binding.K.setText(String.format(UIUtils.getStringRes(R.string.y3), curGatewayVersion));
        binding.Q.setText(String.format(UIUtils.getStringRes(R.string.y3), curGatewayVersion));
        binding.U.setText(String.format(UIUtils.getStringRes(R.string.q5), latestGatewayVersion));
    }

    @Override
    public void finish() {
        // A forced upgrade always goes back to MainActivity with type 0 before closing. Otherwise,
        // while progress is showing, the close request is dropped, so back presses do nothing
        // until a result view clears inProgress.
        if (returnToMain) {
            MainActivity.startWithType(mContext, 0);
            super.finish();
        } else {
            if (!inProgress) {
                super.finish();
            }
        }
    }

    private void onUpgradeButtonClick(int iotPlatform, View view) {
        String modelName = SharedPrefs.getInstance().getDeviceModelName();
        // On non-4 platforms the click waits until the first upgrade check has filled
        // upgradeInfoList.
        if (upgradeInfoList == null && iotPlatform != 4) {
            return;
        }
        // "PF1" skips the battery check and always uses the SDK upgrade, whatever the platform.
        if ("PF1".equals(modelName)) {
            updateProgress(0);
            startUpgrade();
        }else {
            // The limit is strict: 51 passes and 50 falls through to the low-battery branch.
            if (electricity > 50) {
                updateProgress(0);
                // Order matters on the WebSocket path. statusReceived is reset before the timers
                // start, so a result left over from an earlier attempt cannot stop the new
                // timeout. The timers start before the upgrade is sent.
                if (iotPlatform == 4) {
                    binding.J.setBackEnabled(false);
                    statusReceived = false;
                    TuyaDeviceHandleUtils.getInstance().setNotified(true);
                    startTimeoutTimer();
                    startProgressTimer();
                    WebSocketUtils.getInstance().sendOtaUpgrade(devId, model, latestVersion, binList);
                } else {
                    startUpgrade();
                }
                LogUploadUtils.reportEventBasic("btn_click", "robot_upgrade", "");
            } else {
                // currentVersion is set only by showVersionInfo, so this bypass applies only after
                // an SDK-path check that reported type 9 version "1.0.0".
                if ("1.0.0".equals(currentVersion)){
                    updateProgress(0);
                    startUpgrade();
                    return;
                }

                if (iotPlatform == 4 && "K5 Ultra".equals(SharedPrefs.getInstance().readDeviceModelName())) {
                    OtaRequestInfoCoolkit otaRequestInfoCoolkit = TuyaDeviceHandleUtils.getInstance().getOtaRequestInfo();
                    String version = otaRequestInfoCoolkit.getVersion();
                    // Keeps the text after the last dot, so "1.2.100" becomes "100" and the
                    // upgrade goes ahead, while "1.2.99" shows the toast. A version with no dot is
                    // compared whole.
                    version = version.substring(version.lastIndexOf(".") + 1);
                    if ("100".equals(version)) {
                        updateProgress(0);
                        binding.J.setBackEnabled(false);
                        statusReceived = false;
                        TuyaDeviceHandleUtils.getInstance().setNotified(true);
                        startTimeoutTimer();
                        startProgressTimer();
                        WebSocketUtils.getInstance().sendOtaUpgrade(devId, model, latestVersion, binList);
                    } else {
                        Toast.makeText(DeviceUpgradeActivity.this, UIUtils.getStringRes(R.string.k4), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(DeviceUpgradeActivity.this, UIUtils.getStringRes(R.string.k4), Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    private void startTimeoutTimer() {
        // A new timer starts only when none is active, so repeated clicks do not stack timeouts.
        if (timeoutTimer == null || timeoutTimer.isDisposed()) {
            // The first tick comes after 480000 ms, which is eight minutes. The tick shows a
            // failure only if no status has arrived, then disposes the timer, so it acts at most
            // once.
            Observable.interval(480000L, 480000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onSubscribe( Disposable d) {
                            // The disposable is stored here so that onNext, onDestroy and the next
                            // start check can reach it.
                            timeoutTimer = d;
                        }

                        @Override
                        public void onNext(Long tick) {
                            if (statusReceived == false ) {
                                showUpgradeFailed();
                            }
                            if (timeoutTimer != null) {
                                timeoutTimer.dispose();
                            }
                        }
                    });
        }
    }

    private void startProgressTimer() {
        if (progressTimer == null || progressTimer.isDisposed()) {
            Observable.interval(1000L, 1000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onSubscribe( Disposable d) {
                            progressTimer = d;
                        }

                        @Override
                        public void onNext(Long tick) {
                            // Each second's step depends on the current progress. Up to 60 it adds
                            // 0 to 4, from 61 to 80 it adds 0 to 2, from 81 to 97 it adds 1, and
                            // at 98 or more it adds 0. Starting from 0, the value can never pass
                            // 98; for example, 97 plus 1 gives 98, which is drawn, and then the
                            // timer is disposed.
                            int add = 0;
                            if (progress <= 60) {
                                add = new Random().nextInt(5);
                            } else if (progress >= 98) {
                                add = 0;
                            } else if (progress > 80) {
                                add = 1;
                            } else {
                                add = new Random().nextInt(3);
                            }
                            progress += add;
                            if (progress <= 98) {
                                updateProgress(progress);
                            }
                            if (progress >= 98 && progressTimer != null) {
                                progressTimer.dispose();
                            }
                        }
                    });
        }
    }

    /**
     * Used by the platform 4 path. It fills the same three views as showVersionInfo, with plain
     * version strings.
     */
    private void showVersionText(String currentVersion, String latestVersion) {
        binding.K.setText(String.format(UIUtils.getStringRes(R.string.y3), currentVersion));
        binding.Q.setText(String.format(UIUtils.getStringRes(R.string.y3), currentVersion));
        binding.U.setText(String.format(UIUtils.getStringRes(R.string.q5), latestVersion));
    }

    private void fetchUpgradeDescription(String latestVersion) {
        // Sends the model and latest version as query parameters and reads data.description from
        // the response. Errors and failures are ignored, so P keeps its earlier state.
        RestClient.builder()
                .url(Config.URL.OTA_VERSION_DESCRIPTION)
                .params("third_product_id_tuya", model)
                .params("ota_version", latestVersion)
                .success(data -> {
                    if (data != null) {
                        Object info = JSON.parseObject(data.toString()).get("data");
                        if (info != null) {
                            Object description = JSON.parseObject(info.toString()).get("description");
                            if (description != null) {
                                showDescriptionText(description.toString());
                            }
                        }
                    }
                })
                .error((code, msg) -> {})
                .failure(() -> {})
                .build().get();
    }

    private void updateProgress(int progress) {
        // Setting inProgress here is what makes finish ignore close requests while the bar is
        // showing.
        inProgress = true;
        binding.F.setVisibility(View.GONE);
        binding.D.setVisibility(View.VISIBLE);
        binding.E.setVisibility(View.GONE);
        binding.V.setProgress(progress);
        binding.O.setText(String.valueOf(progress).concat("%"));
    }

    private void showDescriptionText(String descriptionText) {
        binding.P.setText(descriptionText);
        binding.P.setVisibility(View.VISIBLE);
    }

    private void onFailedBackClick(View view) {
        // Opens MainActivity with type 0. This screen is not finished directly.
        MainActivity.startWithType(mContext, 0);
    }

    public void startUpgrade() {
        // Marks the device as notified and the upgrade as running before the SDK starts, so
        // onResume can re-check while it runs.
        TuyaDeviceHandleUtils.getInstance().setNotified(true);
        upgrading = true;
        binding.J.setBackEnabled(false);
        binding.J.setTitle(UIUtils.getStringRes(R.string.H5));
        // Every call creates a new OTA instance with its own listener. Each terminal callback
        // destroys its instance.
        final IThingOta ota = ThingHomeSdk.newOTAInstance(devId);
        ota.setOtaListener(new IOtaListener() {
            @Override
            public void onFailure(int type, String code, String error) {
                // Terminal callbacks reset progress and destroy the instance right away. View
                // changes and the upgrading flag are posted through mUiHandler.
                progress = 0;
                // 销毁
                ota.onDestroy();
                Log.d(TAG, "upgrade failure, errorCode = " + code + ",errorMessage = " + error);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        upgrading = false;
                        showUpgradeFailed();
                    }
                });
            }

            @Override
            public void onFailureWithText(int type, String code, OTAErrorMessageBean errorBean) {
                progress = 0;
                // 销毁
                ota.onDestroy();
                Log.d(TAG, "upgrade failure, errorCode = " + code + ",errorMessage = " + errorBean.text);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        upgrading = false;
                        showUpgradeFailed();
                    }
                });
            }

            @Override
            public void onProgress(int type, final int percent) {
                // progress is updated right away so a later re-check can redraw at this value. The
                // bar itself is drawn through mUiHandler.
                progress = percent;
                Log.d(TAG, "upgrade progress = " + percent);
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(percent);
                    }
                });
            }

            @Override
            public void onStatusChanged(int type, int status) {
                // Status changes are only logged. Results arrive through the other callbacks.
                Log.d(TAG, "onStatusChanged:" + type);
            }

            @Override
            public void onSuccess(int type) {
                progress = 0;
                // 销毁
                ota.onDestroy();
                Log.d(TAG, "upgrade success");
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        upgrading = false;
                        showUpgradeSuccess();
                    }
                });
            }

            @Override
            public void onTimeout(int type) {
                progress = 0;
                // 销毁
                ota.onDestroy();
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        upgrading = false;
                        showUpgradeFailed();
                    }
                });
                Log.d(TAG, "upgrade timeout");
            }
        });
        ota.startOta();
    }

    private void showUpgradeFailed() {
        upgradeFinished = true;
        // Back stays disabled after a failure, so A, which opens MainActivity, is the way out. The
        // simulated progress timer is stopped so it cannot redraw over the result.
        binding.J.setBackEnabled(false);
        inProgress = false;
        binding.F.setVisibility(View.GONE);
        binding.D.setVisibility(View.GONE);
        binding.E.setVisibility(View.VISIBLE);
        binding.G.setImageResource(R.mipmap.G2);
        binding.R_2.setText(UIUtils.getStringRes(R.string.g4));
        if ("PF1".equals(SharedPrefs.getInstance().readDeviceModelName())) {
            binding.S.setText(UIUtils.getStringRes(R.string.A7));
        }else {
            binding.S.setText(UIUtils.getStringRes(R.string.h4));
        }
        binding.A.setText(UIUtils.getStringRes(R.string.D5));
        binding.A.setOnClickListener(view -> onFailedBackClick(view));
        if (progressTimer != null) {
            progressTimer.dispose();
        }
    }

    private void onSuccessBackClick(View view) {
        MainActivity.startWithType(mContext, 0);
    }

    private void showUpgradeSuccess() {
        upgradeFinished = true;
        // Unlike a failure, success enables back again and posts "action_device_upgrade_update" on
        // the default EventBus, so subscribers can refresh device data.
        binding.J.setBackEnabled(true);
        EventBus.getDefault().post(new EventBusBean("action_device_upgrade_update"));
        inProgress = false;
        binding.F.setVisibility(View.GONE);
        binding.D.setVisibility(View.GONE);
        binding.E.setVisibility(View.VISIBLE);
        binding.G.setImageResource(R.mipmap.H2);
        binding.R_2.setText(UIUtils.getStringRes(R.string.i4));
        binding.S.setText(UIUtils.getStringRes(R.string.j4));
        binding.A.setText(UIUtils.getStringRes(R.string.k1));
        // The success button opens MainActivity with type 0, the same as the failure button.
        binding.A.setOnClickListener(view -> onSuccessBackClick(view));
    }

}
