/*
 * Shows one device's detail page from the HomeDeviceInfoBean passed through start(). onCreate
 * binds the layout and view model, and initData reads the intent and wires binding.W with a
 * callback that pushes status, battery, area, time and fault changes into this activity's fields.
 * bindObservers then subscribes to LiveData from the view model and from the device helper
 * singleton. The shared fields (workStatus, charging, deviceOnline, pendingFlag, editMode and
 * others) are written by those callbacks and read by refreshMapState, refreshBatteryIcon and the
 * click handlers. Rectangle editing is a cycle: a click sets viewModel.selectedType,
 * onSelectionChanged enters edit mode and places draggable layouts in binding.N, and a confirm
 * handler checks them through binding.X, sends them and leaves edit mode.
 */
package com.quatator.robotlife.ui.device.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.bean.DeviceFaultBean;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.databinding.ActivityDeviceDetailBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.DeviceFaultAdapter;
import com.quatator.robotlife.ui.DeviceFaultNewAdapter;
import com.quatator.robotlife.ui.device.manual_operation.DeviceNewManualOperationActivity;
import com.quatator.robotlife.ui.device.setting.DeviceUpgradeActivity;
import com.quatator.robotlife.ui.device.video.DeviceVideoPlayActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.RobotHandleView;
import com.quatator.robotlife.widget.RobotMapSurfaceView;
import com.quatator.robotlife.widget.drag.MoveLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * mUiHandler, mContext, useEventBus and onEventBus are inherited from BaseActivity. The page
 * expects to be opened through start(), so that the intent carries the "bean" extra read in
 * initData.
 */
public class DeviceDetailActivity extends BaseActivity {

    public ActivityDeviceDetailBinding binding;
    public DeviceDetailViewModel viewModel;

    public DeviceFaultAdapter faultAdapter;
    public DeviceFaultNewAdapter faultNewAdapter;

    /**
     * deviceId goes to view-model requests and SharedPrefs, homeDeviceId is only handed to
     * binding.W.bindDevice, and thirdDevId goes to device-helper calls, the guide, the video page
     * and the upgrade page.
     */
    public String deviceId, deviceName, homeDeviceId, thirdDevId;
    public boolean deviceOnline;
    public boolean isShareDevice;
    /**
     * Copied from the bean. The value 4 selects the alternative paths in initData, refreshMapState
     * and sendMapRequest.
     */
    public int hardwareSdkSource;

    public String modelName;
    public int batteryLevel = 0;
    public boolean charging;
    /**
     * Follows the online flag from onWorkingChanged. While it is false, refreshBatteryIcon shows
     * the offline icon and refreshMapState hides overlay S.
     */
    public boolean showBattery = true;
    /**
     * Recomputed on every status update and true only for status R.string.U3. While it is true,
     * refreshMapState hides overlay S.
     */
    public boolean pausedState;
    public boolean mapReady;
    /**
     * Updated from the showPath flag in onDeviceChanged. When the device is pending but offline
     * and this is true, refreshMapState hides the overlay instead of drawing state 2.
     */
    public boolean loadedMap = true;
    /**
     * Records what refreshMapState last drew: -1 nothing, 1 the charging animation, 2 the
     * pending-or-online content, 3 the stopped image when neither pending nor online. States 1 and
     * 3 skip redrawing when already current.
     */
    public int layoutState = -1;
    public Activity activity;
    /**
     * -1 means the countdown is not running. onWorkingChanged resets it to -1 when it cancels the
     * countdown after the device comes online.
     */
    public int countdown = -1;
    /**
     * Set by the first sendMapRequest call and never cleared, so only that first request
     * initialises binding.X.
     */
    public boolean commandSent = false;
    /**
     * Null until the view model delivers details. onStatusChanged checks for null, but
     * showHepaReminder and onHepaCancel read it directly.
     */
    public DeviceDetail deviceDetail = null;
    /**
     * Status text from onStatusChanged. Many branches compare it with string resources such as
     * R.string.X3, so those texts decide which UI path runs.
     */
    public String workStatus;
    public int clearArea;
    public int clearTime;
    /**
     * Keeps the last non-empty workStatusLive value; empty values leave it unchanged.
     */
    public String lastMessage = "";
    public String cleanMode;
    /**
     * Read once when the activity object is constructed. The value 4 switches OTA queries, resume
     * refreshes and map handling to their alternative calls.
     */
    public int appMode = SharedPrefs.getInstance().getAppMode();
    public String stoppedImage;
    /**
     * Latest workStatusLive value, empty ones included. The binding.G click handler compares it
     * with R.string.a4 and V3.
     */
    public String tipText;
    /**
     * Limits refreshMapState to uploading one exception log per activity instance.
     */
    public boolean reportedError;
    public String screenStatusKey = "screen_status";

    /**
     * Pending flag from onStatusChanged. Together with deviceOnline it decides whether a speed
     * choice is confirmed first and which overlay refreshMapState draws.
     */
    public boolean pendingFlag;

    /**
     * True while status is R.string.X3. While it is set, the three action buttons show a tip
     * instead of acting; onOperatingChanged and later statuses clear it.
     */
    public boolean operating;
    public long stopTime;
    public long resumeTime;

    /**
     * Compared with IOTConfig.RobotType.modelOne and modelTwo. modelTwo enables polling and the
     * function buttons; modelOne enables the overlay logic, dp15 refreshes and map requests from
     * onBackClicked.
     */
    public int navigationType = 1;

    /**
     * Lets onResume skip refreshes on the first resume, because initData has just requested the
     * same data.
     */
    public boolean isFirstResume = true;

    /**
     * When true, onDestroy posts ACTION_CHANGE_DEVICE.
     */
    public boolean isChangeDevice = false;

    /**
     * These dialogs are created on first need and then reused. showSpeedConfirmDialog is the
     * exception: it builds a new local dialog each time.
     */
    public NewConfimDialog upgradeDialog;
    public NewConfimDialog confirmDialog;
    public NewConfimDialog tipDialog;
    public NewConfimDialog hepaDialog;
    public NewConfimDialog videoDialog;
    /**
     * Lets pollRunnable refresh only once while status is Z3, Y3 or R3. Nothing in this class sets
     * it back to true, so later passes in those states skip the refresh for the life of the page.
     */
    public boolean isPolling = true;
    public boolean mMapInit = false;

    /**
     * True while rectangles or a point are being placed. Observers then keep binding.N's draft
     * layouts instead of clearing them.
     */
    public boolean editMode = false;

    /**
     * 超过20秒后关闭页面
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks once per second. Starting from -1, the counter reaches 20 after 21 runs, and
            // the 22nd run, about 21 seconds after the first, finishes the page.
            if (countdown < 20) {
                countdown++;
                mUiHandler.postDelayed(countdownRunnable, 1000L);
            } else {
                finish();
            }
        }
    };

    /**
     * 每10秒轮询一次设备数据
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {

            // In these three statuses only the first pass refreshes, because isPolling is then
            // cleared; in any other status every pass refreshes.
            if (UIUtils.getStringRes(R.string.Z3).equals(workStatus) ||
                    UIUtils.getStringRes(R.string.Y3).equals(workStatus) ||
                    UIUtils.getStringRes(R.string.R3).equals(workStatus)) {
                if (isPolling) {
                    TuyaDeviceHandleUtils.getInstance().refreshThing();
                    isPolling = false;
                }
            } else {
                TuyaDeviceHandleUtils.getInstance().refreshThing();
            }

            // Reposts itself every 10 seconds until onDestroy removes it. startPolling posts the
            // first run.
            mUiHandler.postDelayed(pollRunnable, 10000L);
        }
    };

    /**
     * 启动
     *
     * @param context          上下文
     * @param homeDeviceInfoBean 设备对象
     * @param isChangeDevice   是否是切换设备进来的 true：是
     * @param isShareDevice    是否是分享设备
     */
    public static void start(Context context, HomeDeviceInfoBean homeDeviceInfoBean, boolean isChangeDevice, boolean isShareDevice) {
        // The extra keys must match those read in initData: "bean" as a Serializable, plus the two
        // booleans.
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("bean", homeDeviceInfoBean);
        intent.putExtra("isChangeDevice", isChangeDevice);
        intent.putExtra("isShareDevice", isShareDevice);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p
        );

        activity = this;
        binding = DataBindingUtil.setContentView(this,R.layout.p
        );

        // NewInstanceFactory builds DeviceDetailViewModel with its no-argument constructor, scoped
        // to this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(DeviceDetailViewModel.class);

        // Lets LiveData bound in the layout update along with this activity's lifecycle.
        binding.setLifecycleOwner(this);

        // initData needs binding and viewModel to be set already. If it calls finish() on a
        // missing bean, onCreate still goes on to run initView, bindObservers and useEventBus.
        initData();
        initView();
        bindObservers();
        useEventBus();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the helper's detail-page flag that onResume sets, then releases the device.
        TuyaDeviceHandleUtils.getInstance().setInDetailPage(false);
        TuyaDeviceHandleUtils.getInstance().releaseDevice();
        binding.X.release();
        binding.W.removeDelayedUpdate();
        /**
         * 关闭活动界面时，停止定时器任务
         */
        if (pollRunnable != null) {
            // Nulling the runnables after removing them also makes the null check in
            // onWorkingChanged skip the countdown from then on.
            mUiHandler.removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
        if (countdownRunnable != null) {
            mUiHandler.removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
        /**
         * 切换设备进来的页面关闭时，发送切换设备事件
         */
        if (isChangeDevice) {
            EventBus.getDefault().post(new EventBusBean("ACTION_CHANGE_DEVICE"));
        }
    }

    @Override
    public void onEventBus(EventBusBean eventBusBean) {
        super.onEventBus(eventBusBean);
        // ACTION_UPDATE_DEVICE carries a new name, and an empty name keeps the current title.
        // action_device_upgrade_update re-runs whichever OTA query matches appMode.
        switch (eventBusBean.getName()) {
            case "ACTION_UPDATE_DEVICE":
                String name = eventBusBean.getValue();
                if (!TextUtils.isEmpty(name)) {
                    binding.s0.setTitle(name);
                }
                break;
            case "action_device_upgrade_update":
                if (appMode == 4) {
                    viewModel.requestCoolkitOta();
                } else {
                    viewModel.queryDeviceUpgrade(thirdDevId);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the detail page as active in the helper; onDestroy clears the mark.
        TuyaDeviceHandleUtils.getInstance().setInDetailPage(true);
        resumeTime = System.currentTimeMillis();
        binding.X.setReturnActivity(true);

        // Skipped on the first resume, because initData has just requested device state.
        if (!isFirstResume) {
            if (navigationType == IOTConfig.RobotType.modelOne) {
                TuyaDeviceHandleUtils.getInstance().requestDp15Data();
            }
        }
        // With appMode 4, the helper's info query runs on every resume, while the map path fetch
        // runs only on later resumes.
        if (appMode == 4) {
            if (!isFirstResume) {
                binding.X.fetchMapPaths(false);
            }
            TuyaDeviceHandleUtils.getInstance().queryCoolkitInfo(thirdDevId, false);
        }

        isFirstResume = false;
    }


    @Override
    public void onStop() {
        super.onStop();
        stopTime = System.currentTimeMillis();
    }

    private void initData() {
        // With appMode 4, the helper's states are reset before cleanMode is read from it.
        if (appMode == 4) {
            TuyaDeviceHandleUtils.getInstance().resetStates();
        }
        cleanMode = TuyaDeviceHandleUtils.getInstance().getWorkModeValue();
        isChangeDevice = getIntent().getBooleanExtra("isChangeDevice", false);
        isShareDevice = getIntent().getBooleanExtra("isShareDevice", false);
        HomeDeviceInfoBean homeDeviceInfoBean = (HomeDeviceInfoBean) getIntent().getSerializableExtra("bean");
        // A missing bean ends the page. finish() does not stop onCreate, so the later setup steps
        // still run against empty fields.
        if (homeDeviceInfoBean == null) {
            finish();
            return;
        }

        // The bean must carry a work-status config. Its stopped image is shown by refreshMapState
        // in states 2 and 3.
        stoppedImage = homeDeviceInfoBean.getDevice_model_work_status_configs().getStopped();
        deviceId = homeDeviceInfoBean.getId();
        homeDeviceId = homeDeviceInfoBean.getHome_device_id();
        thirdDevId = homeDeviceInfoBean.getThird_dev_id();
        deviceName = homeDeviceInfoBean.getName();
        modelName = homeDeviceInfoBean.getDevice_model_name_for_show();
        // The model name is written back only when it differs from the saved one.
        String savedModelName = SharedPrefs.getInstance().getDeviceModelName();
        if (!modelName.equals(savedModelName)) {
            SharedPrefs.getInstance().setDeviceModelName(modelName);
        }

        navigationType = homeDeviceInfoBean.getNavigation_type();
        hardwareSdkSource = homeDeviceInfoBean.getHardware_sdk_source();
        // Source 4 queries device info, refreshes details through the view model and waits for
        // dpsLoadedLive, which triggers onMapReady and its single OTA request. Other sources make
        // one refreshDeviceState call.
        if (hardwareSdkSource == 4) {
            loadedMap = true;
            TuyaDeviceHandleUtils.getInstance().queryCoolkitInfo(thirdDevId, false);
            viewModel.refreshDetail(deviceId);
            TuyaDeviceHandleUtils.getInstance().dpsLoadedLive.observe(this, this::onMapReady);
        } else {
            viewModel.refreshDeviceState(thirdDevId, deviceId);
        }

        SharedPrefs.getInstance().setDeviceName(deviceName);
        SharedPrefs.getInstance().setDeviceId(deviceId);
        // The operation guide opens once per thirdDevId, and never when appMode is 4. The flag is
        // stored before the launch.
        if (!SharedPrefs.getInstance().isGuideShown(thirdDevId) && SharedPrefs.getInstance().getAppMode() != 4) {
            SharedPrefs.getInstance().setGuideShown(thirdDevId, true);
            OperationGuidelineActivity.launch(mContext, thirdDevId);
        }

        String currentModelName = SharedPrefs.getInstance().getCurrentModelName();
        String currentModelData = SharedPrefs.getInstance().getCurrentModelData();
        // Saved model data is applied only when both the saved model name and this device's model
        // name are M1.
        if ("M1".equals(currentModelName) && "M1".equals(modelName)) {
            TuyaDeviceHandleUtils.getInstance().setModelData(currentModelData);
        }

        // Button G is shown only for models P1 and C5.
        if (!"P1".equals(modelName) && !"C5".equals(modelName)) {
            binding.G.setVisibility(View.GONE);
        } else {
            binding.G.setVisibility(View.VISIBLE);
        }
        binding.G.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When tipText is R.string.a4 or V3, playback is confirmed first. On confirm, the
                // page publishes {"104": false} and opens the video page only after the publish
                // succeeds; errors are only logged, and a cancel does nothing.
                if (!UIUtils.getStringRes(R.string.a4).equals(tipText)
                        && !UIUtils.getStringRes(R.string.V3).equals(tipText)) {
                    DeviceVideoPlayActivity.startActivity(DeviceDetailActivity.this, thirdDevId,
                            IOTConfig.RobotType.modelOne, modelName);
                } else {
                    String content = UIUtils.getStringRes(R.string.Fa);
                    if (videoDialog == null) {
                        videoDialog = new NewConfimDialog(mContext);
                    }
                    videoDialog.showSimpleDialog(content, new NewConfimDialog.CallBack() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if (confirmed) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("104", Boolean.FALSE);
                                TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(),
                                        new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                                    @Override
                                    public void onError(String code, String error) {
                                        Log.d("onError", "code = " + code + "; error = " + error);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        DeviceVideoPlayActivity.startActivity(DeviceDetailActivity.this, thirdDevId,
                                                IOTConfig.RobotType.modelOne, modelName);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        // bindDevice hands binding.W the ids, the SDK source, mUiHandler and this callback. The
        // callback methods below are the only way status, battery, area, time and fault updates
        // from W reach this activity.
        binding.W.bindDevice(homeDeviceId, deviceId, thirdDevId, navigationType, modelName, isShareDevice,
                homeDeviceInfoBean.getHardware_sdk_source(), mUiHandler, new RobotHandleView.Callback() {
            @Override
            public void onTimeChanged(int time) {
                // Also kept in clearTime, which onMapRefreshed checks: the latest path is
                // requested only when it is non-zero.
                clearTime = time;
                binding.X.setClearTime(time);
            }

            @Override
            public void onAreaChanged(int area) {
                // Passed to X.requestLatestPath in onMapRefreshed.
                clearArea = area;
            }

            @Override
            public void onReset() {
                // A reset from binding.W opens the upgrade page with the current batteryLevel.
                openUpgradePage();
            }

            @Override
            public void onDeviceChanged(String mode, boolean showPath) {
                // cleanMode chooses the image and texts that refreshMapState shows in state 2 when
                // the device is pending but offline.
                cleanMode = TuyaDeviceHandleUtils.getInstance().getWorkModeValue();
                loadedMap = showPath;
                binding.X.setShowPath(showPath);
            }

            @Override
            public void onRefresh() {}

            @Override
            public void onListUpdated(List faultList) {
                refreshFaultList(faultList);
            }

            @Override
            public void onLevelChanged(int battery) {
                batteryLevel = battery;
                refreshBatteryIcon();
            }

            @Override
            public void onWorkingChanged(boolean online) {
                // The online flag drives the battery display. Going online also cancels a running
                // countdown, which is recognised by countdown not being -1.
                showBattery = online;
                if (online) {
                    binding.u0.setTextColor(UIUtils.getColor(com.quatator.library.R.color.h));
                    binding.v0.setTextColor(UIUtils.getColor(com.quatator.library.R.color.h));
                    binding.T.setVisibility(View.GONE);
                    if (countdownRunnable != null && countdown != -1) {
                        mUiHandler.removeCallbacks(countdownRunnable);
                        countdown = -1;
                    }
                } else {
                    binding.u0.setTextColor(UIUtils.getColor(R.color.q0));
                }
                refreshBatteryIcon();
                // With appMode 4, coming online rebinds X to thirdDevId, clears its route state
                // and fetches paths with true.
                if (appMode == 4 && online) {
                    binding.X.setDevId(thirdDevId);
                    binding.X.clearRouteState();
                    binding.X.fetchMapPaths(true);
                }
            }

            @Override
            public void onStatusChanged(String status, boolean pending, boolean online, boolean isCharging) {
                // Called on each status update. It stores the flags, mirrors them into X, updates
                // the positioning views and ends with refreshMapState, which reads the fields set
                // here, so that call must stay last.
                workStatus = status;
                binding.u0.setText(status);
                if (online != deviceOnline) {
                    deviceOnline = online;
                }
                if (isCharging != charging) {
                    charging = isCharging;
                    refreshBatteryIcon();
                }
                binding.X.setWorkStatus(status);
                binding.X.setDeviceStatus(online);
                binding.X.setIsDeviceCharging(isCharging);
                pendingFlag = pending;
                // Status R.string.X3 shows the T and y0 views with a GIF in R_2 and sets
                // operating. Any other status hides those views and clears operating.
                if (UIUtils.getStringRes(R.string.X3).equals(status)) {
                    binding.y0.setVisibility(View.VISIBLE);
                    binding.T.setVisibility(View.VISIBLE);
                    binding.V.setVisibility(View.GONE);
                    binding.R_2.setVisibility(View.VISIBLE);
                    // Glide refuses to load into a destroyed activity, so the GIF is loaded only
                    // while mContext is alive.
                    if (!mContext.isDestroyed()) {
                        int positioningRes = R.drawable.D;
                        Glide.with(mContext).asGif()
                                .load(ColorUtils.pickResIdByAppType(positioningRes, positioningRes, positioningRes))
                                .into(binding.R_2);
                    }
                    binding.w0.setText(UIUtils.getStringRes(R.string.X3));
                    operating = true;
                    binding.X.setIsDevicePositioning(true);
                } else {
                    binding.T.setVisibility(View.GONE);
                    binding.y0.setVisibility(View.GONE);
                    operating = false;
                }
                // Status R3 forces charging on and shows the charging icon. Any other status
                // clears a stale charging flag and redraws the battery icon.
                if (UIUtils.getStringRes(R.string.R3).equals(status)) {
                    charging = true;
                    binding.Q.setImageResource(R.mipmap.q);
                } else if (charging) {
                    charging = false;
                    refreshBatteryIcon();
                }
                // pausedState is recomputed on every update. For status Z3, area and time are
                // zeroed on W for models N1 and F1 or when appMode is 4, and with appMode 4 X's
                // path data is also reset.
                pausedState = false;
                if (!UIUtils.getStringRes(R.string.R3).equals(status) && !UIUtils.getStringRes(R.string.V3).equals(status)) {
                    if (UIUtils.getStringRes(R.string.U3).equals(status)) {
                        pausedState = true;
                    } else if (UIUtils.getStringRes(R.string.Z3).equals(status)) {
                        if (deviceDetail != null) {
                            String modelNameForShow = deviceDetail.getDevice_model_name_for_show();
                            if ("N1".equals(modelNameForShow) || "F1".equals(modelNameForShow) || appMode == 4) {
                                binding.W.setClearArea(0);
                                binding.W.setClearTime(0);
                                binding.W.refreshClearInfo();
                            }
                        }
                        if (appMode == 4) {
                            binding.X.resetPathData();
                        }
                    }
                }
                // With appMode 4, charging or status Q3 also zeroes the area and time shown by W.
                if (appMode == 4 && (isCharging || UIUtils.getStringRes(R.string.Q3).equals(status))) {
                    binding.W.setClearArea(0);
                    binding.W.setClearTime(0);
                    binding.W.refreshClearInfo();
                }
                refreshMapState();
            }

            @Override
            public void onOptionSelected(String first, String second) {
                // Without path data the option is sent as a mode. Otherwise the point at the end
                // of the path is sent.
                if (binding.X.getPathLaserData() == null) {
                    binding.W.sendMode(first, second);
                } else {
                    binding.X.sendPosition();
                }
            }

            @Override
            public void onCleanRequested() {
                byte[] pathLaserData = binding.X.getPathLaserData();
                String title = UIUtils.getStringRes(R.string.xa);
                int[] laserLastPath = binding.X.getLaserLastPath();
                DeviceNewManualOperationActivity.launch(mContext, binding.X, title, thirdDevId, navigationType,
                        pathLaserData, laserLastPath, modelName, batteryLevel);
            }

            @Override
            public void onBackClicked(int mapMode) {
                if (navigationType == IOTConfig.RobotType.modelOne) {
                    sendMapRequest(mapMode);
                }
            }
        });

        // Only modelTwo gets the empty matrix callback, the function buttons, the X loading
        // callback and polling. Other types request the map 1 second later instead.
        if (navigationType == IOTConfig.RobotType.modelTwo) {
            binding.X.setMatrixCallback(new RobotMapSurfaceView.MatrixCallback() {
                @Override
                public void onMatrixScale(float scaleX, float scaleY, float focusX, float focusY) {}

                @Override
                public void onMatrixTranslate(int dx, int dy) {}
            });
            List<DeviceFunConfigBean> funcConfigs = homeDeviceInfoBean.getPid_func_configs();
            if (funcConfigs != null) {
                for (int i = 0; i < funcConfigs.size(); i++) {
                    int funcDpId = funcConfigs.get(i).getFunc_dp_id();
                    // Function ids 101, 102 and 103 each reveal one button (D, K, o0), and other
                    // ids are ignored. This loop only shows buttons and never hides them.
                    if (funcDpId == 101) {
                        binding.D.setVisibility(View.VISIBLE);
                    } else if (funcDpId == 102) {
                        binding.K.setVisibility(View.VISIBLE);
                    } else if (funcDpId == 103) {
                        binding.o0.setVisibility(View.VISIBLE);
                    }
                }
            }
            binding.F.setOnClickListener(this::onClickPrimary);
            binding.B.setOnClickListener(this::onClickSecondary);
            binding.D.setOnClickListener(this::onClickThird);
            binding.C.setOnClickListener(this::onClickReset);
            binding.X.initWithCallback(thirdDevId, navigationType, mUiHandler, 0, new RobotMapSurfaceView.CallBack() {
                @Override
                public void onLoadingChanged(boolean relocating) {
                    // Handled on mUiHandler. Status X3 takes priority, so the positioning text
                    // stays even when relocating is false.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (UIUtils.getStringRes(R.string.X3).equals(workStatus)) {
                                binding.y0.setVisibility(View.VISIBLE);
                                binding.T.setVisibility(View.VISIBLE);
                                binding.w0.setText(UIUtils.getStringRes(R.string.X3));
                                return;
                            }
                            if (relocating) {
                                binding.T.setVisibility(View.VISIBLE);
                                binding.w0.setText(R.string.v6);
                            } else {
                                binding.T.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            startPolling();
        } else {
            // For other navigation types the map set-up goes through sendMapRequest after 1
            // second, sharing the commandSent guard with onBackClicked.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMapRequest(0);
                }
            }, 1000L);
        }

        // Source 4 repeats the info query; other sources initialise the device in the helper from
        // the bean.
        if (hardwareSdkSource == 4) {
            TuyaDeviceHandleUtils.getInstance().queryCoolkitInfo(thirdDevId, false);
        } else {
            TuyaDeviceHandleUtils.getInstance().initDevice(homeDeviceInfoBean);
        }
    }

    private void initView() {
        // Each icon picks one of three resources through ColorUtils according to the app type.
        binding.A.setCompoundDrawables(null,
                ColorUtils.pickDrawableByAppType(getDrawable(R.mipmap.a), getDrawable(R.mipmap.b), getDrawable(R.mipmap.c)),
                null, null);
        binding.F.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.t3, R.mipmap.u3, R.mipmap.v3));
        binding.B.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.g, R.mipmap.h, R.mipmap.i));
        binding.D.setCompoundDrawables(null,
                ColorUtils.pickDrawableByAppType(getDrawable(R.mipmap.i1), getDrawable(R.mipmap.j1), getDrawable(R.mipmap.k1)),
                null, null);
        binding.C.setCompoundDrawables(null,
                ColorUtils.pickDrawableByAppType(getDrawable(R.mipmap.C0), getDrawable(R.mipmap.D0), getDrawable(R.mipmap.E0)),
                null, null);
        binding.E.setCompoundDrawables(null,
                ColorUtils.pickDrawableByAppType(getDrawable(R.mipmap.F0), getDrawable(R.mipmap.G0), getDrawable(R.mipmap.H0)),
                null, null);
        // The screen stays on while this page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 遮罩层拦截触摸事件
        binding.S.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
    }

    private void bindObservers() {
        // Every observer uses this activity as its lifecycle owner, so LiveData stops delivering
        // after destroy without any manual removal.
        TuyaDeviceHandleUtils.getInstance().routeValidLive.observe(this, this::onMapRefreshed);
        viewModel.finishPage.observe(this, this::onFinishRequested);
        binding.X.robotChargingLiveData.observe(this, this::onOperatingChanged);
        // workStatusLive feeds two observers: tipText takes every value, and lastMessage takes
        // only non-empty ones.
        TuyaDeviceHandleUtils.getInstance().workStatusLive.observe(this, this::onTipChanged);
        TuyaDeviceHandleUtils.getInstance().workStatusLive.observe(this, this::onMessageChanged);
        TuyaDeviceHandleUtils.getInstance().dp23PositionLive.observe(this, this::onPointSquareChanged);
        TuyaDeviceHandleUtils.getInstance().areaValidLive.observe(this, this::onPlanSquareChanged);
        TuyaDeviceHandleUtils.getInstance().robotPositionValueLive.observe(this, this::onPoseChanged);

        // Each inner list is one rectangle. Only points 0 and 2 are used, as opposite corners, and
        // both are converted through X.scaleToPixels. An inner list with fewer than three points
        // adds nothing.
        TuyaDeviceHandleUtils.getInstance().areaPointsLive.observe(this, new Observer<List<List<int[]>>>() {
            @Override
            public void onChanged(List<List<int[]>> lists) {
                // Outside edit mode, layouts, plan squares and the delete icon are reset first. In
                // edit mode the existing plan squares stay, and new ones are added on top.
                if (!editMode) {
                    binding.N.clearLayouts();
                    binding.X.clearPlanSquares();
                    binding.N.setShowDelIcon(false);
                }
                if (lists != null && !lists.isEmpty()) {
                    for (int i = 0; i < lists.size(); i++) {
                        List<int[]> listsValue = lists.get(i);
                        // x1 and y1 hold point 0 until point 2 closes the rectangle. For example,
                        // points (10,10),(20,10),(20,20),(10,20) give the corners (10,10) and
                        // (20,20) before scaling.
                        int x1 = 0, y1 = 0, x2, y2;
                        for (int k = 0; k < listsValue.size(); k++) {
                            if (k == 0) {
                                int[] valueXy = listsValue.get(k);
                                int[] xyData = binding.X.scaleToPixels(valueXy[0], valueXy[1]);
                                x1 = xyData[0];
                                y1 = xyData[1];
                            }
                            if (k == 2) {
                                int[] valueXy = listsValue.get(k);
                                int[] xyData = binding.X.scaleToPixels(valueXy[0], valueXy[1]);
                                x2 = xyData[0];
                                y2 = xyData[1];
                                binding.X.addPlanSquare(x1, y1, x2, y2);
                            }
                        }
                    }
                } else {
                    binding.X.clearPlanSquares();
                    binding.X.setShowPlanSquare(false);
                }

            }
        });


        // Uses the same corner scheme as areaPointsLive (points 0 and 2 of each inner list) for
        // forbidden squares. Here forbid squares are cleared only when a non-empty list arrives,
        // and each inner list turns forbid display back on.
        TuyaDeviceHandleUtils.getInstance().zonePointsLive.observe(this, new Observer<List<List<int[]>>>() {
            @Override
            public void onChanged(List<List<int[]>> lists) {
                if (!editMode) {
                   binding.N.clearLayouts();
                }
                if (lists != null && !lists.isEmpty()) {
                    binding.X.clearForbidSquares();
                    for (int i = 0; i < lists.size(); i++) {
                        List<int[]> listsValue = lists.get(i);
                        int x1 = 0, y1 = 0, x2, y2;
                        for (int k = 0; k < listsValue.size(); k++) {
                            if (k == 0) {
                                int[] valueXy = listsValue.get(k);
                                int[] xyData = binding.X.scaleToPixels(valueXy[0], valueXy[1]);
                                x1 = xyData[0];
                                y1 = xyData[1];
                            }
                            if (k == 2) {
                                int[] valueXy = listsValue.get(k);
                                int[] xyData = binding.X.scaleToPixels(valueXy[0], valueXy[1]);
                                x2 = xyData[0];
                                y2 = xyData[1];
                                binding.X.addForbidSquare(x1, y1, x2, y2);
                            }
                        }
                        binding.N.setShowDelIcon(false);
                        binding.X.setShowForbidSquare(true);
                    }
                } else {
                    binding.X.setShowForbidSquare(false);
                    binding.X.clearForbidSquares();
                }

            }
        });

        viewModel.deviceDetail.observe(this, this::onDeviceDetailChanged);
        viewModel.retryRequired.observe(this, this::onResetFilterChanged);
        viewModel.upgradeForced.observe(this, this::onUpgradeRequested);
        viewModel.upgradeAvailable.observe(this, this::onNewVersionChanged);
        viewModel.hasPendingUpgrade.observe(this, this::onUpgradePageRequested);
        viewModel.selectedType.observe(this, this::onSelectionChanged);

        binding.H.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPausedIfNeeded();
            }
        });
        binding.I.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRecoveredIfNeeded();
            }
        });
    }

    /**
     * Requests the latest path only while the page is not finishing, clearTime is non-zero, the
     * route is valid and status is a4 or U3.
     */
    private void onMapRefreshed(Boolean refreshed) {
        if (!isFinishing() && clearTime != 0 && refreshed
                && (UIUtils.getStringRes(R.string.a4).equals(workStatus) || UIUtils.getStringRes(R.string.U3).equals(workStatus))) {
            binding.X.requestLatestPath(clearArea, "");
        }
    }

    /**
     * Null details are ignored. Each update stores the detail, retitles the page when a name is
     * present, updates the filter time and may show the HEPA reminder.
     */
    public final void onDeviceDetailChanged(DeviceDetail deviceDetail) {
        if (deviceDetail == null) {
            return;
        }
        this.deviceDetail = deviceDetail;

        String deviceName = deviceDetail.getName();
        if (!TextUtils.isEmpty(deviceName)) {
            binding.s0.setTitle(deviceName);
        }

        viewModel.updateFilterTime(thirdDevId, deviceId, navigationType, deviceDetail.getLastHepaTime());

        showHepaReminder();
    }

    /**
     * A true result re-fetches details for deviceId; false does nothing.
     */
    public final void onResetFilterChanged(Boolean success) {
        if (success) {
            viewModel.refreshDetail(deviceId);
        }
    }

    public final void onFinishRequested(Boolean shouldFinish) {
        if (shouldFinish) {
            finish();
        }
    }

    /**
     * Clears the positioning views only if status X3 showed them and X reports true.
     */
    private void onOperatingChanged(Boolean pending) {
        if (operating && pending) {
            binding.T.setVisibility(View.GONE);
            binding.y0.setVisibility(View.GONE);
            operating = false;
        }
    }

    public final void onTipChanged(String tipPayload) {
        tipText = tipPayload;
    }

    public final void onMessageChanged(String messagePayload) {
        if (!TextUtils.isEmpty(messagePayload)) {
            lastMessage = messagePayload;
        }
    }

    public final void onPointSquareChanged(Boolean visible) {
        if (!editMode) {
            if (!visible) {
                binding.N.clearLayouts();
                binding.X.setShowPointSquare(false);
            } else {
                binding.X.setShowPointSquare(true);
            }
        }
        if (!visible) {
            binding.I.setVisibility(View.INVISIBLE);
        } else {
            binding.I.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plan-square display follows the flag only outside edit mode, but button H follows it always.
     */
    public final void onPlanSquareChanged(Boolean visible) {
        if (!editMode) {
            if (!visible) {
                binding.N.clearLayouts();
                binding.X.setShowPlanSquare(false);
            } else {
                binding.X.setShowPlanSquare(true);
            }
        }
        if (!visible) {
            binding.H.setVisibility(View.INVISIBLE);
        } else {
            binding.H.setVisibility(View.VISIBLE);
        }

    }

    /**
     * poses must hold at least two values. They are scaled to pixels before X gets them.
     */
    public final void onPoseChanged(int[] poses) {
        if (!editMode) {
            binding.N.clearLayouts();
        }
        int[] xyData = binding.X.scaleToPixels(poses[0], poses[1]);
        binding.X.setPoseRaw(xyData[0], xyData[1]);
    }

    /**
     * Acts only when the helper reports a valid area. It passes -1 where onClickPrimary and
     * onClickSecondary pass a button id.
     */
    public final void sendPausedIfNeeded() {
        if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            viewModel.showConfirmDialog(getString(R.string.Na), "108", -1);
        }
    }

    public final void sendRecoveredIfNeeded() {
        // Acts only when the helper reports a valid dp23 position, again with -1 in place of a
        // button id.
        if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            viewModel.showConfirmDialog(getString(R.string.Oa), "109", -1);
        }
    }

    /**
     * Publishes the fixed value under key "112". Success and failure are only logged, and nothing
     * waits for the result.
     */
    private void sendMapManagementOff() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("112","aa0002000103");
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                Log.d("onError","code = "+code+";  error = "+error);
            }

            @Override
            public void onSuccess() {
                Log.d("onSuccess","地图管理开关打开成功");
            }
        });
    }



    /**
     * speedLevel is a view id from the click handlers. When the device is pending or online, a new
     * dialog asks first; otherwise the id goes straight to selectedType, whose observer
     * onSelectionChanged enters edit mode.
     */
    public void showSpeedConfirmDialog(String tip, boolean isPending, boolean onlineDevice, int speedLevel) {
        if (isPending || onlineDevice) {
            NewConfimDialog confirmDialog = new NewConfimDialog(UIUtils.getCurrentContext());
            confirmDialog.setButtonStyle(R.drawable.G, Color.BLACK);
            confirmDialog.setCancelButtonVisible(true);

            confirmDialog.showDialog(
                    "",
                    tip,
                    UIUtils.getStringRes(com.quatator.library.R.string.j),
                    UIUtils.getStringRes(com.quatator.library.R.string.h),
                    confirmed -> onSpeedConfirmed(speedLevel, confirmDialog, confirmed)
            );
        } else {
            viewModel.selectedType.setValue(speedLevel);
        }
    }

    public final void onSpeedConfirmed(int speedLevel, NewConfimDialog dialog, boolean confirmed) {
        if (confirmed) {
            // Re-checks pendingFlag and deviceOnline when the answer arrives, because they may
            // have changed while the dialog was open. The dialog is dismissed for either answer.
            if (pendingFlag || deviceOnline) {
                viewModel.setDeviceLevel(speedLevel);
            } else {
                viewModel.selectedType.setValue(speedLevel);
            }
        }
        dialog.dismiss();
    }

    /**
     * A null or empty list hides Y. Otherwise the last entry's tip picks the adapter: a non-empty
     * tip uses DeviceFaultNewAdapter with layout m1, and an empty one uses DeviceFaultAdapter with
     * layout k1.
     */
    public final void refreshFaultList(List<DeviceFaultBean> faultList) {
        if (faultList == null || faultList.size() == 0) {
            binding.Y.setVisibility(View.GONE);
        } else {
            String tip = faultList.get(faultList.size() - 1).getTip();
            if (!TextUtils.isEmpty(tip)) {
                // Each adapter is built once and refilled afterwards. It is reattached when Y
                // currently holds the other adapter.
                if (faultNewAdapter == null) {
                    faultNewAdapter = new DeviceFaultNewAdapter(mContext, R.layout.m1, faultList);
                    binding.Y.setLayoutManager(new LinearLayoutManager(mContext));
                    binding.Y.setAdapter(faultNewAdapter);
                } else {
                    faultNewAdapter.setData(faultList);
                    if (binding.Y.getAdapter() != faultNewAdapter) {
                        binding.Y.setAdapter(faultNewAdapter);
                    }
                    faultNewAdapter.notifyItemRangeChanged(faultList.size() - 1, faultList.size());
                }

            } else {
                if (faultAdapter == null) {
                    faultAdapter = new DeviceFaultAdapter(mContext, R.layout.k1, faultList);
                    binding.Y.setLayoutManager(new LinearLayoutManager(mContext));
                    binding.Y.setAdapter(faultAdapter);
                } else {
                    faultAdapter.setData(faultList);
                    if (binding.Y.getAdapter() != faultAdapter) {
                        binding.Y.setAdapter(faultAdapter);
                    }
                    faultAdapter.notifyItemRangeChanged(faultList.size() - 1, faultList.size());
                }

            }
            binding.Y.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides overlay S from the shared fields in priority order. A paused status, hidden battery
     * or a type other than modelOne hides it; then charging wins; then pending or online;
     * otherwise the stopped state is drawn.
     */
    public final void refreshMapState() {
        try {
            if (pausedState || !showBattery || navigationType != IOTConfig.RobotType.modelOne) {
                layoutState = -1;
                binding.S.setVisibility(View.GONE);
                return;
            }

            // Built only on entering state 1. The GIF load is posted 100 ms after the 250 dp size
            // is set.
            if (charging) {
                if (layoutState != 1) {
                    layoutState = 1;
                    binding.M.setVisibility(View.GONE);
                    binding.L.setVisibility(View.GONE);
                    if (!mContext.isDestroyed()) {
                        try {
                            ViewGroup.LayoutParams params = binding.P.getLayoutParams();
                            params.height = UIUtils.dpToPx(250);
                            params.width = UIUtils.dpToPx(250);
                            binding.P.setLayoutParams(params);
                            mUiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(mContext).asGif()
                                            .placeholder(ColorUtils.pickResIdByAppType(
                                                    com.quatator.library.R.mipmap.c,
                                                    com.quatator.library.R.mipmap.d,
                                                    com.quatator.library.R.mipmap.e

                                            ))
                                            .load(ColorUtils.pickResIdByAppType(
                                                    R.drawable.A,
                                                    R.drawable.B,
                                                    R.drawable.A

                                            ))
                                            .into(binding.P);

                                }
                            }, 100L);
                        } catch (Exception e) {
                        }
                    }

                    binding.S.setBackgroundColor(UIUtils.getColor(R.color.u));

                    binding.S.setVisibility(View.VISIBLE);
                }
            } else if (pendingFlag || deviceOnline) {
                // Pending but offline with loadedMap true hides the overlay. Otherwise state 2 is
                // redrawn on every call, unlike states 1 and 3.
                if (loadedMap && !deviceOnline) {
                    layoutState = -1;
                    binding.S.setVisibility(View.GONE);
                } else {

                    // With source 4, drawing state 2 also refreshes W's clear info and resets X's
                    // path data.
                    if (hardwareSdkSource == 4) {
                        binding.W.refreshClearInfo();
                        binding.X.resetPathData();
                    }

                    layoutState = 2;

                    // Online shows the 250 dp stopped image when one is configured. Pending-only
                    // shows a 164 dp image with texts picked from cleanMode: wall_follow, spiral,
                    // or anything else.
                    if (deviceOnline) {
                        binding.M.setVisibility(View.GONE);
                        binding.L.setVisibility(View.GONE);
                        binding.P.setImageResource(ColorUtils.pickResIdByAppType(
                                com.quatator.library.R.mipmap.c,
                                com.quatator.library.R.mipmap.d,
                                com.quatator.library.R.mipmap.e

                        ));

                        if (stoppedImage != null) {
                            ViewGroup.LayoutParams params = binding.P.getLayoutParams();
                            params.height = UIUtils.dpToPx(250);
                            params.width = UIUtils.dpToPx(250);
                            GlideUtils.loadImageWithPlaceholder(stoppedImage, binding.P, true);
                            binding.P.setLayoutParams(params);
                        }
                        binding.S.setBackgroundColor(UIUtils.getColor(R.color.u));
                    } else {

                        ViewGroup.LayoutParams params = binding.P.getLayoutParams();
                        params.height = UIUtils.dpToPx(164);
                        params.width = UIUtils.dpToPx(164);
                        binding.P.setLayoutParams(params);
                        if ("wall_follow".equals(cleanMode)) {
                            binding.P.setImageResource(R.mipmap.A0);
                            binding.L.setText(getString(R.string.k3));
                            binding.M.setText(getString(R.string.y2));
                        } else if ("spiral".equals(cleanMode)) {
                            binding.P.setImageResource(R.mipmap.s0);
                            binding.L.setText(getString(R.string.g3));
                            binding.M.setText(getString(R.string.x2));
                        } else {
                            binding.P.setImageResource(R.mipmap.t0);
                            binding.L.setText(getString(R.string.i3));
                            binding.M.setText(getString(R.string.w2));
                        }

                        binding.M.setVisibility(View.VISIBLE);
                        binding.L.setVisibility(View.VISIBLE);
                    }
                    binding.S.setVisibility(View.VISIBLE);


                }
            } else if (layoutState != 3) {
                // Entered when the device is neither charging, pending nor online. It is built
                // only once until another state is drawn.
                layoutState = 3;
                binding.M.setVisibility(View.GONE);
                binding.L.setVisibility(View.GONE);
                binding.P.setImageResource(ColorUtils.pickResIdByAppType(
                        com.quatator.library.R.mipmap.c,
                        com.quatator.library.R.mipmap.d,
                        com.quatator.library.R.mipmap.e

                ));
                if (stoppedImage != null) {
                    ViewGroup.LayoutParams params = binding.P.getLayoutParams();
                    params.height = UIUtils.dpToPx(250);
                    params.width = UIUtils.dpToPx(250);
                    GlideUtils.loadImageWithPlaceholder(stoppedImage, binding.P, true);
                    binding.P.setLayoutParams(params);
                }
                binding.S.setBackgroundColor(UIUtils.getColor(R.color.u));
                binding.S.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Only the first exception is uploaded; later ones are caught and dropped.
            if (!reportedError) {
                reportedError = true;
                UIUtils.uploadLog("13579", e.toString());
            }
        }
    }

    /**
     * The bands use strict greater-than comparisons. 100 gives L0, above 90 otherwise T0, 71 to 90
     * S0, 61 to 70 R0, and so on down to 1 to 10 K0; 0 or less gives J0. For example, 85 fails the
     * 100 and 90 checks and shows S0.
     */
    public final void refreshBatteryIcon() {
        if (showBattery) {
            binding.v0.setText(this.batteryLevel + "%");
            binding.v0.setVisibility(View.VISIBLE);
            if (this.charging) {
                binding.Q.setImageResource(R.mipmap.q);
            } else {
                int batteryIcon;
                if (this.batteryLevel == 100) {
                    batteryIcon = R.mipmap.L0;
                } else if (this.batteryLevel > 90) {
                    batteryIcon = R.mipmap.T0;
                } else if (this.batteryLevel > 80) {
                    batteryIcon = R.mipmap.S0;
                } else if (this.batteryLevel > 70) {
                    batteryIcon = R.mipmap.S0;
                } else if (this.batteryLevel > 60) {
                    batteryIcon = R.mipmap.R0;
                } else if (this.batteryLevel > 50) {
                    batteryIcon = R.mipmap.Q0;
                } else if (this.batteryLevel > 40) {
                    batteryIcon = R.mipmap.P0;
                } else if (this.batteryLevel > 30) {
                    batteryIcon = R.mipmap.O0;
                } else if (this.batteryLevel > 20) {
                    batteryIcon = R.mipmap.N0;
                } else if (this.batteryLevel > 10) {
                    batteryIcon = R.mipmap.M0;
                } else if (this.batteryLevel > 0) {
                    batteryIcon = R.mipmap.K0;
                } else {
                    batteryIcon = R.mipmap.J0;
                }
                binding.Q.setImageResource(batteryIcon);
            }
        } else {
            // Offline shows U0 and hides both the percentage and overlay S.
            binding.Q.setImageResource(R.mipmap.U0);
            binding.v0.setVisibility(View.GONE);
            binding.S.setVisibility(View.GONE);
        }
    }

    public void showTip(String message) {
        if (tipDialog == null) {
            tipDialog = new NewConfimDialog(mContext);
            tipDialog.setCancelButtonVisible(false);
        }

        // Dismissing before showing replaces a tip that is already on screen instead of stacking a
        // second one on the single dialog.
        tipDialog.dismiss();
        tipDialog.showDialog(null, message, getString(R.string.P), null, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    tipDialog.dismiss();
                }

            }
        });

    }

    /**
     * Mode 0 is the optional prompt from onNewVersionChanged and has a "don't remind" toggle. Mode
     * 2 comes from onUpgradeRequested, hides the toggle and finishes the page on cancel. Any
     * non-zero mode uses the second message layout.
     */
    public void showUpgradeDialog(int mode) {
        String releaseVersion, devVersion, title, message;

        String newVersion;
        String currentVersion;
        String version;
        String explain;
        if (appMode == 4) {
            version = viewModel.otaVersion.getValue();
            explain = viewModel.otaDescription.getValue();
            newVersion = "";
            currentVersion = "";
        } else {
            // Entry 0 is read as mcu info and entry 1 as dsp info; with fewer than two entries
            // nothing is shown. Empty new versions fall back to the current ones, so mcu 1.0 with
            // no new version and dsp 2.0 with new 2.1 give "1.0(2.1)".
            List<UpgradeInfoBean> upgradeInfoList = viewModel.upgradeInfoList.getValue();
            if (upgradeInfoList == null || upgradeInfoList.size() < 2) {
                return;
            }
            UpgradeInfoBean mcuBean = viewModel.upgradeInfoList.getValue().get(0);
            UpgradeInfoBean dspBean = viewModel.upgradeInfoList.getValue().get(1);
            String mcuVersion = mcuBean.getCurrentVersion();
            String mcuNewVersion = mcuBean.getVersion();
            String dspVersion = dspBean.getCurrentVersion();
            String dspNewVersion = dspBean.getVersion();

            if (TextUtils.isEmpty(mcuNewVersion)) {
                mcuNewVersion = mcuVersion;
            }

            if (TextUtils.isEmpty(dspNewVersion)) {
                dspNewVersion = dspVersion;
            }

            newVersion = UIUtils.getStringRes(R.string.f4) + ": v" + mcuNewVersion + "(" + dspNewVersion + ")";
            currentVersion = getString(R.string.t7) + ": v" + mcuVersion + "(" + dspVersion + ")";
            // The description comes from the mcu entry, or from the dsp entry when the mcu one is
            // empty.
            explain = mcuBean.getDesc();
            if (TextUtils.isEmpty(explain)) {
                explain = dspBean.getDesc();
            }

            version = mcuNewVersion + "(" + dspNewVersion + ")";
        }

        if (upgradeDialog == null) {
            upgradeDialog = new NewConfimDialog(mContext);

        }

        title = UIUtils.getStringRes(R.string.H5);
        releaseVersion = UIUtils.getStringRes(R.string.e4);
        if (mode == 0) {
            upgradeDialog.setToggleVisible(true);
            if (appMode == 4) {
                message = UIUtils.getStringRes(R.string.f4) + " v" + version + "\n" + explain;
            } else {
                upgradeDialog.setHeaderVisible(true);
                message = newVersion + "\n" + currentVersion + "\n\n" + explain;
            }
            devVersion = UIUtils.getStringRes(R.string.d4);
        } else {
            upgradeDialog.setToggleVisible(false);
            message = UIUtils.getStringRes(R.string.E3) + UIUtils.getStringRes(R.string.f4) + " v" + version + "\n" + explain;

            devVersion = UIUtils.getStringRes(R.string.D3);
        }

        // Neither a tap on the mask nor back dismisses the dialog, so a button must be chosen.
        upgradeDialog.setMaskDismissible(false);
        upgradeDialog.setBackPressDismissible(false);
        upgradeDialog.showDialog(title, message, releaseVersion, devVersion, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirmed) {
                // The toggle is read for either answer. When it is checked, the current time is
                // stored under the device key, and onNewVersionChanged then holds back the
                // optional prompt for 7 days.
                if (upgradeDialog.isToggleChecked()) {
                    SharedPrefs.getInstance().setOtaUpgrade(SharedPrefs.getInstance().getDeviceKey(), System.currentTimeMillis());
                }

                if (confirmed) {
                    openUpgradePage();
                } else if (mode == 2) {
                    finish();
                }
            }
        });

        upgradeDialog.resetCancelButtonStyle();

    }

    public void sendMapRequest(int sdkSource) {
        // Synchronized with commandSent so that only the first call initialises X, whether it
        // comes from the 1-second post or from onBackClicked. sdkSource is forwarded to the init.
        synchronized (this) {
            if (!commandSent) {
                commandSent = true;
                if (hardwareSdkSource == 4) {
                    binding.X.initForDevice(thirdDevId, navigationType, mUiHandler,
                            sdkSource, hardwareSdkSource, SharedPrefs.getInstance().getSdkParam());
                } else {
                    binding.X.initWithCallback(thirdDevId, navigationType,
                            mUiHandler, sdkSource, null);
                }
            }
        }
    }

    /**
     * Acts only when hepa_should_remind is 1. Type 1 wires confirm and cancel handlers, type 2
     * wires a confirm handler with an empty cancel, and any other type leaves callBack null and
     * returns.
     */
    public final void showHepaReminder() {
        if (deviceDetail.getHepaConfig().getHepa_should_remind() == 1) {
            String removeCancelTxt = getString(R.string.J);
            String sureTxt = "";
            String contentTxt = "";
            String cancelTxt = "";
            NewConfimDialog.CallBack callBack = null;
            NewConfimDialog.CallBackCancelSec callBackCancelSec = null;
            if (deviceDetail.getHepaConfig().getHepa_remind_type() == 1) {
                contentTxt = getString(R.string.F0);
                sureTxt = getString(R.string.p);
                cancelTxt = getString(R.string.o);
                callBack = confirmed -> onHepaConfirm(confirmed);
                callBackCancelSec = cancelled -> onHepaCancel(cancelled);
            } else if (deviceDetail.getHepaConfig().getHepa_remind_type() == 2) {
                contentTxt = getString(R.string.n);
                sureTxt = getString(R.string.I);
                callBack = confirmed -> onHepaSecondConfirm(confirmed);
                callBackCancelSec = cancelled -> {
                };
            }
            if (callBack == null) {
                return;
            }

            if (hepaDialog == null) {
                hepaDialog = new NewConfimDialog(mContext);
            }
            // A reminder that is already showing is not shown again. This matters because every
            // detail update calls this method.
            if (hepaDialog.isShowing()) {
                return;
            }

            hepaDialog.showDialogWithSecondary(null, contentTxt, sureTxt, removeCancelTxt, cancelTxt,
                    callBack, callBackCancelSec);

        }
    }

    public final void openUpgradePage() {
        DeviceUpgradeActivity.launch(mContext, thirdDevId, batteryLevel);
    }

    /**
     * Swaps two view groups. Edit mode hides Z, o0, K, D and W and shows t0, J and A; leaving edit
     * mode reverses this. X and binding.N get the matching edit flag and delete-icon state.
     */
    public final void applyEditMode(boolean enabled) {
        editMode = enabled;
        binding.X.setEditSetting(enabled);
        if (!enabled) {
            binding.N.setShowDelIcon(false);
            binding.Z.setVisibility(View.VISIBLE);
            binding.o0.setVisibility(View.VISIBLE);
            binding.K.setVisibility(View.VISIBLE);
            binding.D.setVisibility(View.VISIBLE);
            binding.W.setVisibility(View.VISIBLE);
            binding.t0.setVisibility(View.GONE);
            binding.J.setVisibility(View.GONE);
            binding.A.setVisibility(View.GONE);
        } else {
            binding.N.setShowDelIcon(true);
            binding.Z.setVisibility(View.GONE);
            binding.o0.setVisibility(View.GONE);
            binding.K.setVisibility(View.GONE);
            binding.D.setVisibility(View.GONE);
            binding.W.setVisibility(View.GONE);
            binding.t0.setVisibility(View.VISIBLE);
            binding.J.setVisibility(View.VISIBLE);
            binding.A.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Posts the first poll at once; pollRunnable then reschedules itself.
     */
    public final void startPolling() {
        mUiHandler.post(pollRunnable);
    }

    public final void onHepaConfirm(boolean confirmed) {
        if (confirmed) {
            // Confirm calls deleteThirdDevice with an empty result callback.
            viewModel.deleteThirdDevice(deviceId, thirdDevId, result -> {
            });
        }
    }

    public final void onHepaCancel(boolean cancelled) {
        if (cancelled) {
            // A secondary tap opens the cleaning page from getHepaUrlConfig when that config is
            // present.
            if (deviceDetail.getHepaUrlConfig() != null)
                H5PagesMapConfigsUitils.openWebUrl(mContext, deviceDetail.getHepaUrlConfig().getCleaning());
        }
    }

    public final void onHepaSecondConfirm(boolean confirmed) {
        if (confirmed) {
            // Confirm unbinds and any other answer deletes. Both calls ignore their result.
            viewModel.unbindThirdDevice(deviceId, thirdDevId, result -> {
            });
        } else {
            viewModel.deleteThirdDevice(deviceId, thirdDevId, result -> {
            });
        }
    }

    public final void onMapReady(Boolean enabled) {
        if (enabled && !isFinishing()) {
            // mapReady makes the OTA request run only once, on the first true value that arrives
            // while the page is not finishing.
            if (!mapReady) {
                mapReady = true;
                viewModel.requestCoolkitOta();
            }
        }
    }

    /**
     * Checks in priority order: an operating device shows a tip, then a valid area asks about
     * "108", then a valid dp23 position asks about "109", and only then the speed dialog opens.
     * onClickSecondary checks the area and the position in the opposite order.
     */
    public final void onClickPrimary(View ignored) {
        if (operating) {
            showTip(getString(R.string.R7));
        } else if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            viewModel.showConfirmDialog(
                    getString(R.string.Na),
                    "108",
                    binding.F.getId()
            );
        } else if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            viewModel.showConfirmDialog(
                    getString(R.string.Oa),
                    "109",
                    binding.F.getId()
            );
        } else {
            showSpeedConfirmDialog(
                    UIUtils.getStringRes(R.string.M1),
                    pendingFlag,
                    deviceOnline,
                    binding.F.getId()
            );
        }
    }

    public final void onClickSecondary(View ignored) {
        if (operating) {
            showTip(getString(R.string.O7));
        } else if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            viewModel.showConfirmDialog(
                    getString(R.string.Oa),
                    "109",
                    binding.B.getId()
            );
        } else if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            viewModel.showConfirmDialog(
                    getString(R.string.Na),
                    "108",
                    binding.B.getId()
            );
        } else {
            showSpeedConfirmDialog(
                    UIUtils.getStringRes(R.string.J1),
                    pendingFlag,
                    deviceOnline,
                    binding.B.getId()
            );
        }
    }

    /**
     * Unlike the other two buttons, this one skips the area and position checks.
     */
    public final void onClickThird(View ignored) {
        if (operating) {
            showTip(getString(R.string.P7));
        } else {
            showSpeedConfirmDialog(
                    UIUtils.getStringRes(R.string.K1),
                    pendingFlag,
                    deviceOnline,
                    binding.D.getId()
            );
        }
    }

    public final void onClickReset(View ignored) {
        // Cancels editing: it restores scaling and forbid display, drops the draft layouts and
        // clears the forbid data with an empty string.
        binding.X.setIsCanScale(true);
        binding.X.setShowForbidSquare(true);
        binding.N.clearLayouts();
        binding.X.setForbidData("");
        applyEditMode(false);
    }

    public final void onUpgradeRequested(Boolean requested) {
        if (requested) {
            showUpgradeDialog(2);
        }
    }

    public final void onNewVersionChanged(Boolean hasVersion) {

        if (hasVersion) {
            UpgradeInfoBean mcuInfo = null;
            if (appMode != 4) {
                mcuInfo = viewModel.upgradeInfoList.getValue().get(0);
            }

            // Outside appMode 4, the optional prompt needs upgrade type 0 on entry 0. The window
            // 7*24*3600*1000 = 604,800,000 ms fits in int; a timestamp stored 3 days ago leaves
            // about 259,200,000 ms, so no prompt is shown.
            if ((mcuInfo != null && mcuInfo.getUpgradeType() == 0) || appMode == 4) {
                String deviceId = SharedPrefs.getInstance().getDeviceKey();
                long timestamp = SharedPrefs.getInstance().getOtaUpgrade(deviceId);
                long before7Day = System.currentTimeMillis() - timestamp;
                if (before7Day > 7 * 24 * 3600 * 1000) {
                    showUpgradeDialog(0);
                }
            }

            // W's new-version marker is set whether or not the prompt appears.
            binding.W.setHasNewVersion(true);
        }
    }

    public final void onUpgradePageRequested(Boolean pending) {
        if (pending) {
            openUpgradePage();
        }
    }

    /**
     * Tests the centre of each draft layout; for example, left 100, width 64, top 200 and height
     * 64 give (132, 232). A forbidden centre, one where isCellBlocked is false, or one where
     * isNearDock is true shows a toast; otherwise the point is sent and edit mode ends.
     */
    public final void onAddAreaClick(View view) {
        if (binding.N.getMoveLayoutList() != null) {
            int layoutListSize = binding.N.getMoveLayoutList().size();
            for (int i = 0; i < layoutListSize; i++) {
                MoveLayout moveLayout = binding.N.getMoveLayoutList().get(i);
                int cxCenter = moveLayout.getLayout_Left() + moveLayout.getWidth() / 2;
                int cyCenter = moveLayout.getLayout_Top() + moveLayout.getHeight() / 2;
                if (binding.X.isForbidAt(cxCenter, cyCenter)) {
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.N7));
                } else if (!binding.X.isCellBlocked(cxCenter, cyCenter)) {
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.L7));
                } else if (binding.X.isNearDock(cxCenter, cyCenter)) {
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.M7));
                } else {
                    binding.X.sendPointCommand(cxCenter, cyCenter);
                    applyEditMode(false);
                    binding.X.setIsCanScale(true);
                    binding.N.clearLayouts();
                }
            }

        }
    }

    /**
     * The first failed check rejects the draft: overlapping a forbid zone, overlapsUnmapped
     * returning false, or isInsideSquares returning true. Only after all three pass does edit mode
     * end and getFourLocation get sent.
     */
    public final void onConfirmSquare(View ignored) {
        List<DrawSquareBean> areaPoints = binding.N.getFourPointLocation();
        if (binding.X.overlapsForbid(areaPoints)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.N7));
            return;
        }
        if (!binding.X.overlapsUnmapped(areaPoints)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.i1));
            return;
        }
        if (binding.X.isInsideSquares(areaPoints)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.V1));
            return;
        }

        applyEditMode(false);
        binding.X.setIsCanScale(true);
        binding.X.sendPathCommand(binding.N.getFourLocation());
        binding.N.clearLayouts();
    }


    public final void onAddForbidLayout(View view) {
        // Allows up to 8 draft layouts: with 7 a new one is added at 500,500, and with 8 a toast
        // is shown. It passes 1 as the kind value, like the D branch of onSelectionChanged.
        if (binding.N.getMoveLayoutList().size() < 8) {
            binding.X.setIsCanScale(false);
            float parentScaleValue = binding.X.getScaleRatio();
            binding.N.addLayoutFromResource(R.layout.L1, 500, 500, 500, 500, true, true, 1,
                    parentScaleValue);
            binding.N.setShowDelIcon(true);
        } else {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.N4));
        }

    }

    public final void onConfirmForbidSquare(View ignored) {
        List<DrawSquareBean> areaPoints = binding.N.getFourPointLocation();

        // Each check shows its own toast and stops there: the robot inside the square, a point
        // inside it, a touch inside it, then overlap with plan squares.
        if (binding.X.containsRobotInSquares(areaPoints)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.i5));
        } else if (binding.X.isPointInSquares(areaPoints)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.j5));
        } else if (binding.X.isTouchInSquares(areaPoints)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.B8));
        } else if (binding.X.overlapsPlanSquares(areaPoints)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.A8));
        } else {
            String mapManagementRequest = TuyaDeviceHandleUtils.getInstance().getMapManageValue();
            // When the map-management value is "0", a dialog asks first. The zone is sent for
            // either answer, and only a confirm also publishes the "112" value.
            if ("0".equals(mapManagementRequest)) {
                // 地图管理关闭时询问是否打开
                if(confirmDialog == null){
                    confirmDialog = new NewConfimDialog(DeviceDetailActivity.this);
                }
                String contentRes = UIUtils.getStringRes(R.string.m9);
                confirmDialog.showConfirmDialog(contentRes,getResources().getString(R.string.z7),
                        getResources().getString(R.string.y7),
                        new NewConfimDialog.CallBack() {
                            @Override
                            public void onResult(boolean confirmed) {
                                if(confirmed){
                                    sendMapManagementOff();
                                }
                                applyEditMode(false);
                                binding.X.setIsCanScale(true);
                                binding.X.sendForbidZone(binding.N.getFourLocation());
                                binding.N.clearLayouts();
                            }
                });
            } else {
                applyEditMode(false);
                binding.X.setIsCanScale(true);
                binding.X.sendForbidZone(binding.N.getFourLocation());
                binding.N.clearLayouts();
            }
        }

    }

    public final void onAddMoveLayout(View view) {
        // Only one draft layout is allowed here; any existing layout triggers the toast. It passes
        // 0 as the kind value, like the B branch.
        if (binding.N.getMoveLayoutList().size() == 0) {
            binding.X.setIsCanScale(false);
            float parentScaleValue = binding.X.getScaleRatio();
            binding.N.addLayoutFromResource(R.layout.L1, 400, 400, 500, 500, true, true, 0,
                    parentScaleValue);
            binding.N.setShowDelIcon(true);
        } else if (binding.N.getMoveLayoutList().size() >= 1) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.r7));
        }
    }

    public final void onSelectionChanged(Integer index) {
        // index is the view id chosen by the click handlers. Any id enters edit mode; F places a
        // pose marker, B reloads plan squares and D reloads forbid squares as editable layouts,
        // and each branch wires E as the confirm button.
        applyEditMode(true);
        if (index == binding.F.getId()) {
            binding.t0.setText(UIUtils.getStringRes(R.string.Q1));
            binding.N.clearLayouts();
            binding.X.setShowPlanSquare(false);
            binding.X.setShowPointSquare(false);
            binding.X.drawFrame();
            binding.X.setIsCanScale(false);

            int[] xyData = binding.X.getPoseXY();
            int poseX = xyData[0];
            int poseY = xyData[1];
            float parentScaleValue = binding.X.getScaleRatio();
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(ColorUtils.pickResIdByAppType(
                    R.mipmap.D2,
                    R.mipmap.E2,
                    R.mipmap.F2
            ));
            // The marker is placed 32 px left of and above the pose. If either coordinate equals
            // -65536, it goes to (400, 400) instead.
            if (xyData[0] != -65536 && xyData[1] != -65536) {
                binding.N.addImageLayout(imageView, poseX - 32, poseY - 32,
                        false, true, parentScaleValue);
            } else {
                binding.N.addImageLayout(imageView, 400, 400,
                        false, true, parentScaleValue);
            }
            binding.A.setVisibility(View.GONE);
            binding.E.setOnClickListener(view -> onAddAreaClick(view));
        } else if (index == binding.B.getId()) {
            binding.t0.setText(UIUtils.getStringRes(R.string.P1));
            binding.N.clearLayouts();
            binding.X.setShowPlanSquare(false);
            binding.X.setShowPointSquare(false);
            binding.X.setShowPointSquare(false);
            binding.A.setOnClickListener(null);
            binding.A.setOnClickListener(view -> onAddMoveLayout(view));

            // Copies the square list before adding layouts for it. Each square is padded by 10 dp
            // left and right and by 24 dp above and below, so at 2 px per dp the square
            // 100,100,200,200 becomes 80,52,220,248.
            List<DrawSquareBean> drawSquareBeanList = new ArrayList(binding.X.getPlanSquareData());
            float parentScaleValue = binding.X.getScaleRatio();

            if (drawSquareBeanList.size() > 0) {
                for (int i = 0; i < drawSquareBeanList.size(); i++) {
                    float left = drawSquareBeanList.get(i).getLeft();
                    float top = drawSquareBeanList.get(i).getTop();
                    float right = drawSquareBeanList.get(i).getRight();
                    float bottom = drawSquareBeanList.get(i).getBottom();
                    binding.N.addLayoutFromResource(R.layout.L1,
                            UIUtils.roundToInt(left) - UIUtils.dpToPx(10),
                            UIUtils.roundToInt(top) - UIUtils.dpToPx(20) - UIUtils.dpToPx(4),
                            UIUtils.roundToInt(right) + UIUtils.dpToPx(10),
                            UIUtils.roundToInt(bottom) + UIUtils.dpToPx(24),
                            true, true, 0,
                            parentScaleValue);
                }
            } else {
                binding.N.addLayoutFromResource(R.layout.L1, 400, 400, 500, 500,
                        true, true, 0,
                        parentScaleValue);
            }

            binding.N.setShowDelIcon(true);
            binding.X.drawFrame();
            binding.X.setIsCanScale(false);
            binding.E.setOnClickListener(null);
            binding.E.setOnClickListener(view -> onConfirmSquare(view));
        } else if (index == binding.D.getId()) {
            binding.t0.setText(UIUtils.getStringRes(R.string.b1));
            binding.N.clearLayouts();
            binding.X.setShowForbidSquare(false);
            binding.A.setOnClickListener(null);
            binding.A.setOnClickListener(view -> onAddForbidLayout(view));

            // Uses the same padding as the plan branch, with 1 as the kind value and a 500,500
            // default. Forbid display stays off during editing until onClickReset turns it back
            // on.
            List<DrawSquareBean> drawSquareBeanList = new ArrayList(binding.X.getForbidSquareData());
            float parentScaleValue = binding.X.getScaleRatio();

            if (drawSquareBeanList.size() > 0) {
                for (int i = 0; i < drawSquareBeanList.size(); i++) {
                    float left = drawSquareBeanList.get(i).getLeft();
                    float top = drawSquareBeanList.get(i).getTop();
                    float right = drawSquareBeanList.get(i).getRight();
                    float bottom = drawSquareBeanList.get(i).getBottom();
                    binding.N.addLayoutFromResource(R.layout.L1,
                            UIUtils.roundToInt(left) - UIUtils.dpToPx(10),
                            UIUtils.roundToInt(top) - UIUtils.dpToPx(20) - UIUtils.dpToPx(4),
                            UIUtils.roundToInt(right) + UIUtils.dpToPx(10),
                            UIUtils.roundToInt(bottom) + UIUtils.dpToPx(24),
                            true, true, 1,
                            parentScaleValue);
                }
            } else {
                binding.N.addLayoutFromResource(R.layout.L1, 500, 500, 500, 500,
                        true, true, 1,
                        parentScaleValue);
            }

            binding.N.setShowDelIcon(true);
            binding.X.drawFrame();
            binding.X.setIsCanScale(false);
            binding.E.setOnClickListener(null);
            binding.E.setOnClickListener(view -> onConfirmForbidSquare(view));
        }
    }
}
