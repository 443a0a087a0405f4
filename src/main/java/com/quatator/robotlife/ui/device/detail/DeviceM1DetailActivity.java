/*
 * Shows one robot device's live state and lets the user start map-zone editing for it, from a
 * HomeDeviceInfoBean passed in the launch intent. onCreate runs initObservers, then initData, then
 * initView. The map callback and all LiveData observers are therefore attached before initData
 * starts the map, binds the handle view and calls changeDevice on the TuyaDeviceHandleUtils
 * singleton. Callbacks from RobotHandleView and LiveData from the singleton and
 * DeviceM1DetailViewModel write shared fields (deviceStatus, isWorking, isMoving, isCharging,
 * battery, isEditing). updateOverlay, updateBattery and the build-map tip logic read those fields
 * back. For navigation type modelTwo the screen wires point, plan and forbid zone editing and
 * polls device info every 10 seconds; otherwise the map starts once, one second after creation.
 */
package com.quatator.robotlife.ui.device.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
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
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.bean.DeviceFaultBean;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.databinding.ActivityDeviceM1DetailBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.DeviceFaultAdapter;
import com.quatator.robotlife.ui.DeviceFaultNewAdapter;
import com.quatator.robotlife.ui.device.manual_operation.DeviceNewManualOperationActivity;
import com.quatator.robotlife.ui.device.setting.DeviceUpgradeActivity;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceMapManagementActivity;
import com.quatator.robotlife.ui.device.video.DeviceVideoPlayActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RobotHandleView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;
import com.quatator.robotlife.widget.drag.MoveLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceM1DetailActivity extends BaseActivity {

    public ActivityDeviceM1DetailBinding binding;
    public DeviceM1DetailViewModel viewModel;

    /**
     * Overwritten from the device bean in initData and compared with IOTConfig.RobotType.modelOne
     * or modelTwo to pick the map start path, the overlay behaviour and whether onBackClicked may
     * start the map.
     */
    public int navigationType = 1;
    public String screenStatusKey = "screen_status";
    public boolean screenOn = false;
    public boolean isShareDevice;
    public String deviceId;
    public String devId;
    public String homeDeviceId; //homeDeviceId
    public String deviceAlias; //设备别名
    /**
     * Created once by showHepaRemind and reused; DeviceM1HepaResetToastRunnable dismisses it after
     * a failed reset, so it must exist by the time that runnable runs.
     */
    public NewConfimDialog hepaDialog;
    public boolean isCharging;
    /**
     * Read and set only inside initMap's synchronized block, so the map is started at most once
     * through initMap even if the delayed start and onBackClicked both call it.
     */
    public boolean isMapStarted = false;
    /**
     * Percent level from onLevelChanged; plan and point editing need more than 15, and the value
     * is also handed to the manual-operation and upgrade screens.
     */
    public int battery = 0;
    /**
     * Starts true so the battery and overlay show before the first onWorkingChanged report
     * arrives.
     */
    public boolean isOnline = true;
    public String modelName;//设备型号

    /**
     * Two adapters are kept because showFaults switches between them per update depending on
     * whether the newest fault carries a tip.
     */
    public DeviceFaultAdapter faultAdapter;
    public DeviceFaultNewAdapter faultNewAdapter;

    /**
     * Set from onDeviceChanged; updateOverlay hides the overlay when the robot has reached the
     * dock and is not working.
     */
    public boolean isDockReached;
    /**
     * Recomputed on every status change: true only while the reported status equals the searching
     * string, and updateOverlay hides the overlay while it is true.
     */
    public boolean isSearching;
    public boolean isWorking;

    //运动状态
    public boolean isMoving;
    /**
     * Null until the ViewModel's deviceDetail LiveData delivers a result; the HEPA dialog
     * callbacks and the N1/F1 mapping reset read it after that.
     */
    public DeviceDetail deviceDetail = null;
    public String stoppedImageUrl;

    /**
     * Cleared after the first query made while the status is mapping, cleaning or returning; later
     * polls in those states skip the query, while polls in any other status always query.
     */
    public boolean needQueryOnce = true;
    /**
     * Keeps the last non-empty value from dp15Live; empty reports leave the previous value in
     * place.
     */
    public String reportedValue = "";
    /**
     * Last value from workStatusValueLive; the video button compares it with the recording and
     * patrolling strings to decide whether recording must be closed first.
     */
    public String workState;
    public String deviceName;
    /**
     * Holds the localized status text from onStatusChanged, so every status check in this class
     * compares against R.string resources rather than codes.
     */
    public String deviceStatus;
    public int cleanArea;
    public int cleanTime;
    /**
     * Tracks which overlay is on screen (-1 hidden, 1 charging GIF, 2 working GIF, 3 stopped
     * image) so updateOverlay does not reload the same image on every status report.
     */
    public int overlayState = -1;
    public boolean hasPlanArea;
    /**
     * True from a positioning status until the next non-positioning status or a finished report
     * from cleanStateLiveData; while true, point, plan and forbid clicks show a tip instead of
     * editing.
     */
    public boolean isPositioning;
    public NewConfimDialog tipDialog;
    public NewConfimDialog videoDialog;
    public NewConfimDialog upgradeDialog;
    public boolean isMapSaveFailed;
    /**
     * Last value from deviceBusyData; when true the build-map tip stays hidden and onDataReady
     * leaves the handle view's map flag unchanged.
     */
    public boolean isDeviceBusy;
    /**
     * While true, incoming area, zone, point and position updates leave the drag layouts alone so
     * the user's unsaved squares are not wiped.
     */
    public boolean isEditing = false;

    public NewConfimDialog mapSaveFailDialog;
    /**
     * Only ever switched on, by the upgradeInfoList observer when the firmware version passes its
     * check; it gates the build-map tip and observeMapPrompt.
     */
    public boolean isFirmwareSupported = false;

    public boolean hasPointArea;
    /**
     * Remembers whether handle view's map display was turned on by onDataReady, so setShowMap is
     * only called when the state actually changes.
     */
    public boolean isMapShown = false;

    /**
     * Lets only the first non-loading onFinished report run the first-load work, including the one
     * call to observeMapPrompt.
     */
    public boolean isFirstMapLoad = true;

    /**
     * -1 means the exit countdown is idle; exitRunnable counts up from whatever value it finds.
     */
    public int exitCount = -1;

    public boolean isChangeDevice = false;


    //初始化退出定时器
    public Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            if (exitCount < 20) {
                exitCount++;
                mUiHandler.postDelayed(exitRunnable, 1000);
            } else {
                //退出
                finish();
            }
        }
    };


    //每10秒查询一次设备信息
    public Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            // During mapping, cleaning or returning only the first tick asks for device info,
            // guarded by needQueryOnce; in every other status each tick asks.
            if (UIUtils.getString(R.string.status_mapping).equals(deviceStatus) || UIUtils.getString(R.string.status_cleaning).equals(deviceStatus) || UIUtils.getString(R.string.status_returning).equals(deviceStatus)) {
                if (needQueryOnce) {
                    TuyaDeviceHandleUtils.getInstance().queryDeviceInfo();
                    needQueryOnce = false;
                }
            } else {
                TuyaDeviceHandleUtils.getInstance().queryDeviceInfo();
            }
            // The repost is unconditional, so the loop only stops when onDestroy removes the
            // callback.
            mUiHandler.postDelayed(statusRunnable, 10000);
        }
    };
    public boolean isFirstResume = true;

    /**
     * The extra keys must match the ones initData reads: "bean", "isChangeDevice" and
     * "isShareDevice". The bean goes through putExtra as a Serializable and is read back with
     * getSerializableExtra.
     */
    public static void start(Context context, HomeDeviceInfoBean item, boolean isChangeDevice, boolean isShareDevice) {
        Intent intent = new Intent(context, DeviceM1DetailActivity.class);
        intent.putExtra("bean", item);
        intent.putExtra("isChangeDevice", isChangeDevice);
        intent.putExtra("isShareDevice", isShareDevice);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_m1_detail);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_m1_detail);
        // NewInstanceFactory builds the ViewModel through its no-argument constructor, scoped to
        // this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DeviceM1DetailViewModel.class);
        binding.setLifecycleOwner(this);
        // initObservers must run before initData: it installs the map data callback and the
        // singleton observers that the map start and changeDevice in initData will feed.
        initObservers();
        initData();
        initView();
        useEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaDeviceHandleUtils.getInstance().setInDetailPage(false);
        binding.mapView.releaseResources();
        // The null checks matter because the fields are set to null here, and each runnable reads
        // its own field when it reposts.
        if (statusRunnable != null) {
            mUiHandler.removeCallbacks(statusRunnable);
            statusRunnable = null;
        }
        if (exitRunnable != null) {
            mUiHandler.removeCallbacks(exitRunnable);
            exitRunnable = null;
        }

        if (isChangeDevice) { //如果类型是从切换设备进来
            EventBus.getDefault().post(new EventBusBean("ACTION_CHANGE_DEVICE"));
        }
    }

    @Override
    public void onEventBus(EventBusBean action) {
        super.onEventBus(action);
        switch (action.getName()) {
            case "ACTION_UPDATE_DEVICE":
                String alias = action.getValue();
                if (!TextUtils.isEmpty(alias)) {
                    binding.deviceNameText.setText(alias);
                }
                break;
            case "action_device_upgrade_update": //刷新版本信息
                viewModel.queryDeviceUpgrade(devId);
                break;
            case "ACTION_UPDATE_MAP":
                binding.mapView.resetMapData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set here and cleared only in onDestroy, so the flag stays true while other screens are
        // opened on top of this one.
        TuyaDeviceHandleUtils.getInstance().setInDetailPage(true);
        isFirstResume = false;
    }

    /**
     * Reads the launch extras into fields, stores model, alias and id in SharedPrefs, binds the
     * handle view and the map for this device, then hands the device to TuyaDeviceHandleUtils. If
     * the bean extra is missing it calls finish and returns before any of that; onCreate still
     * goes on to initView.
     */
    private void initData() {
        isChangeDevice = getIntent().getBooleanExtra("isChangeDevice", false);
        isShareDevice = getIntent().getBooleanExtra("isShareDevice", false);
        HomeDeviceInfoBean device = (HomeDeviceInfoBean) getIntent().getSerializableExtra("bean");
        if (null == device) {
            finish();
            return;
        }
        deviceName = device.getName();
        // The work status config must be present on the bean or this call throws.
        stoppedImageUrl = device.getDevice_model_work_status_configs().getStopped();
        deviceId = device.getId();
        homeDeviceId = device.getHome_device_id();
        devId = device.getThird_dev_id();
        deviceAlias = device.getName();
        modelName = device.getDevice_model_name_for_show();
        // Read before setModelName below, so it can be compared with this device's model name.
        String savedModelName = SharedPrefs.getInstance().getModelName();

        // modelName must be non-null here; the preference is only rewritten when the model differs
        // from the one saved before.
        if (!modelName.equals(savedModelName)) {
            SharedPrefs.getInstance().setModelName(modelName);
        }

        SharedPrefs.getInstance().setDeviceAlias(deviceAlias);
        SharedPrefs.getInstance().setDeviceId(deviceId);

        // The guide flag is stored before the guide screen opens, so the guide launches once per
        // devId.
        if (!SharedPrefs.getInstance().isGuideShown(devId)) {
            SharedPrefs.getInstance().setGuideShown(devId, true);
            OperationGuidelineActivity.launch(mContext, devId);
        }
        binding.mapManageButton.setOnClickListener(view -> DeviceMapManagementActivity.launch(mContext, devId, modelName));

        navigationType = device.getNavigation_type();
        viewModel.refreshDeviceState(devId, deviceId);

        String version = SharedPrefs.getInstance().getBoundModelName();
        String name = SharedPrefs.getInstance().getBoundFirmwareVersion();
        // Because && binds tighter than ||, this reads as (bound model is "M1" and this model is
        // "M1") or this model is "LS1-PRO" or "LS1". For example, an LS1 device sets the firmware
        // version whatever the bound model is.
        if ("M1".equals(version) && "M1".equals(modelName) || "LS1-PRO".equals(modelName) || "LS1".equals(modelName)) {
            TuyaDeviceHandleUtils.getInstance().setFirmwareVersion(name);
        }

        if (SharedPrefs.getInstance().needSyncDevice(devId)) {
            TuyaDeviceHandleUtils.getInstance().queryCoolkitInfo(devId, false);
        }

        // Only P1 and C5 models show the video button.
        if ("P1".equals(modelName) || "C5".equals(modelName)) {
            binding.videoButton.setVisibility(View.VISIBLE);
        } else {
            binding.videoButton.setVisibility(View.GONE);
        }

        binding.videoButton.setOnClickListener(view -> {
            // While the robot is recording or patrolling, the user must confirm; recording is
            // switched off through publishDps and the video screen opens only when that publish
            // succeeds. In any other work state the video screen opens at once.
            if (UIUtils.getString(R.string.status_recording).equals(workState) || UIUtils.getString(R.string.status_patrolling).equals(workState)) {
                String title = UIUtils.getString(R.string.tip_close_recording);
                // One dialog instance is kept and reused for every later video click.
                if (null == videoDialog) {
                    videoDialog = new NewConfimDialog(mContext);
                }
                videoDialog.showSimpleDialog(title, new NewConfimDialog.CallBack() {
                    @Override
                    public void onResult(boolean isConfim) {
                        if (isConfim) {
                            // 关闭实时录像
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("104", false);
                            TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                                @Override
                                public void onError(String code, String error) {
                                    Log.d("onError", "code = " + code + "; error = " + error);
                                }

                                @Override
                                public void onSuccess() {
                                    DeviceVideoPlayActivity.startActivity(DeviceM1DetailActivity.this, devId, IOTConfig.RobotType.modelOne, modelName);
                                }
                            });
                        }
                    }
                });

            } else {
                DeviceVideoPlayActivity.startActivity(DeviceM1DetailActivity.this, devId, IOTConfig.RobotType.modelOne, modelName);
            }
        });

        // The handle view reports device changes through this callback; each method copies the
        // reported value into a field and then refreshes the matching part of the screen.
        binding.handleView.bindDevice(
                homeDeviceId, deviceId, devId, navigationType, modelName, isShareDevice,
                device.getHardware_sdk_source(), mUiHandler, new RobotHandleView.Callback() {
                    @Override
                    public void onTimeChanged(int value) {
                        cleanTime = value;
                        updateCleanStats();
                    }

                    @Override
                    public void onAreaChanged(int value) {
                        cleanArea = value;
                        updateCleanStats();
                    }

                    @Override
                    public void onReset() {
                        openUpgrade();
                    }

                    @Override
                    public void onDeviceChanged(String status, boolean isReach) {
                        isDockReached = isReach;
                        updateOverlay();
                    }

                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onListUpdated(List faultBeans) {
                        showFaults(faultBeans);
                    }

                    @Override
                    public void onLevelChanged(int value) {
                        battery = value;
                        updateBattery();
                    }

                    @Override
                    public void onWorkingChanged(boolean online) {
                        isOnline = online;
                        if (isOnline) {
                            binding.statusText.setTextColor(UIUtils.getColor(com.quatator.library.R.color.text_online));
                            binding.batteryText.setTextColor(UIUtils.getColor(com.quatator.library.R.color.text_online));
                            binding.loadingLayout.setVisibility(View.GONE);
                            if (exitRunnable != null && exitCount != -1) {
                                mUiHandler.removeCallbacks(exitRunnable);
                                exitCount = -1;
                            }
                        } else {
                            binding.statusText.setTextColor(UIUtils.getColor(R.color.text_offline));
                        }

                        updateBattery();
                    }

                    /**
                     * 设备状态
                     */
                    @Override
                    public void onStatusChanged(String status, boolean moving, boolean loadingCharActivity, boolean chargeActivity) {
                        if (moving || loadingCharActivity) {
                            binding.buildMapTip.setVisibility(View.GONE);
                        }
                        deviceStatus = status;
                        binding.statusText.setText(status);
                        if (loadingCharActivity != isWorking) {
                            isWorking = loadingCharActivity;
                        }

                        if (chargeActivity != isCharging) {
                            isCharging = chargeActivity;
                        }

                        isWorking = loadingCharActivity;
                        isMoving = moving;


                        binding.mapView.setDeviceStatus(loadingCharActivity);
                        if (UIUtils.getString(R.string.status_positioning).equals(status)) {
                            binding.positioningLayout.setVisibility(View.VISIBLE);
                            binding.loadingLayout.setVisibility(View.VISIBLE);
                            binding.progressBar.setVisibility(View.GONE);
                            binding.loadingImage.setVisibility(View.VISIBLE);
                            // Glide refuses to start a load for a destroyed activity, so the GIF
                            // is skipped once the activity is gone.
                            if (!mContext.isDestroyed()) {
                                Glide.with(mContext).asGif().load(ColorUtils.pickResIdByAppType(R.drawable.anim_loading, R.drawable.anim_loading, R.drawable.anim_loading)).into(binding.loadingImage);
                            }
                            binding.loadingText.setText(UIUtils.getString(R.string.status_positioning));
                            isPositioning = true;
                            binding.mapView.setIsDevicePositioning(true);
                        } else {
                            binding.loadingLayout.setVisibility(View.GONE);
                            binding.positioningLayout.setVisibility(View.GONE);
                            isPositioning = false;
                        }

                        // While charging the charging icon is shown directly; otherwise
                        // updateBattery picks the level icon.
                        if (isCharging) {
                            binding.batteryIcon.setImageResource(R.mipmap.battery_charging);
                        } else {
                            updateBattery();
                        }

                        isSearching = false;

                        // Returning and patrolling skip both checks below. Mapping on an N1 or F1
                        // model zeroes the handle view's clean area and time, and only once
                        // deviceDetail has loaded.
                        if (!UIUtils.getString(R.string.status_returning).equals(status) &&
                                !UIUtils.getString(R.string.status_patrolling).equals(status)) {
                            if (UIUtils.getString(R.string.status_searching).equals(status)) {
                                isSearching = true;
                            } else if (UIUtils.getString(R.string.status_mapping).equals(status)) {
                                //N1、F1型号需要把清扫数据置零
                                if (deviceDetail != null) {
                                    String detailModelName = deviceDetail.getDevice_model_name_for_show();
                                    if ("N1".equals(detailModelName) || "F1".equals(detailModelName)) {
                                        binding.handleView.setClearArea(0);
                                        binding.handleView.setClearTime(0);
                                        binding.handleView.refreshClearInfo();
                                    }
                                }
                            }
                        }

                        updateOverlay();
                    }

                    @Override
                    public void onOptionSelected(String value, String timeStr) {
                        if (null == binding.mapView.getPathLaserData()) {
                            binding.handleView.sendMode(value, timeStr);
                        } else {
                            binding.mapView.sendLastPathPoint();
                        }
                    }

                    @Override
                    public void onCleanRequested() {
                        byte[] pathLaserData = binding.mapView.getPathLaserData();
                        String mapIdx = UIUtils.getString(R.string.manual_map_index);
                        int[] centOffsetXY = binding.mapView.getLaserLastPath();
                        DeviceNewManualOperationActivity.launch(mContext, binding.mapView, mapIdx, devId, navigationType, pathLaserData, centOffsetXY, modelName
                                , battery);
                    }

                    @Override
                    public void onBackClicked(int id) {
                        if (navigationType == IOTConfig.RobotType.modelOne) {
                            initMap(id);
                        }
                    }
                }
        );

        // Each entry of the per-product function list changes one control: function id 101 shows
        // the forbid button, 102 hides the wall layout and 103 hides the extra-function layout.
        // setEditMode later sets these three controls again whenever editing ends.
        if (navigationType == IOTConfig.RobotType.modelTwo) {

            List<DeviceFunConfigBean> tempList = device.getPid_func_configs();
            int funcDpId;

            if (null != tempList) {
                for (int i = 0; i < tempList.size(); i++) {
                    funcDpId = tempList.get(i).getFunc_dp_id();
                    if (funcDpId == 101) {
                        binding.forbidButton.setVisibility(View.VISIBLE);
                    } else if (funcDpId == 102) {
                        binding.wallLayout.setVisibility(View.GONE);
                    } else if (funcDpId == 103) {
                        binding.extraFuncLayout.setVisibility(View.GONE);
                    }
                }
            }
            // The point, plan, forbid and cancel-edit buttons only get listeners on modelTwo
            // devices.
            binding.pointButton.setOnClickListener(this::onPointClick);

            binding.planButton.setOnClickListener(this::onPlanClick);

            binding.forbidButton.setOnClickListener(this::onForbidClick);

            binding.cancelEditButton.setOnClickListener(this::onCancelEditClick);

            // Starts the map directly, not through initMap, so isMapStarted stays false on this
            // path.
            binding.mapView.startWithDeviceId(devId, navigationType, modelName, mUiHandler, 0, new RobotMopMapSurfaceView.CallBack() {
                @Override
                public void onFinished(boolean load) {
                    // The result is posted to mUiHandler before any view is touched.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //处理扫图的加载中,已加载
                            if (UIUtils.getString(R.string.status_positioning).equals(deviceStatus)) {
                                binding.positioningLayout.setVisibility(View.VISIBLE);
                                binding.loadingLayout.setVisibility(View.VISIBLE);
                                binding.loadingText.setText(UIUtils.getString(R.string.status_positioning));
                            } else {
                                if (load) {
                                    binding.loadingLayout.setVisibility(View.VISIBLE);
                                    binding.loadingText.setText(R.string.map_loading);
                                } else {
                                    // Only the first finished load hides the loading layer and, on
                                    // supported firmware, registers observeMapPrompt and decides
                                    // the build-map tip. Later finished loads just hide the
                                    // loading layer.
                                    if (isFirstMapLoad) {
                                        isFirstMapLoad = false;
                                        binding.loadingLayout.setVisibility(View.GONE);
                                        if (isFirmwareSupported) {
                                            observeMapPrompt();
                                            boolean cleanMode = TuyaDeviceHandleUtils.getInstance().isWorking();
                                            String workMode = TuyaDeviceHandleUtils.getInstance().getLaserWorkMode();
                                            boolean isTaskStatus = UIUtils.getString(R.string.status_cleaning).equals(deviceStatus) ||
                                                    UIUtils.getString(R.string.status_mapping).equals(deviceStatus) ||
                                                    UIUtils.getString(R.string.status_paused).equals(deviceStatus) ||
                                                    UIUtils.getString(R.string.status_returning).equals(deviceStatus);
                                            if (binding.mapView.isMapEmpty() && !cleanMode && "0".equals(workMode) && isTaskStatus) {
                                                //地图为空、未在清扫、工作模式为0且处于任务状态时显示建图提示
                                                binding.buildMapTip.setVisibility(View.VISIBLE);
                                            } else {
                                                binding.buildMapTip.setVisibility(View.GONE);
                                            }
                                        }
                                        return;
                                    } else {
                                        binding.loadingLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                }
            });
            startStatusPolling();
        } else {
            // Other navigation types start the map one second later through initMap with type 0.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initMap(0);
                }
            }, 1000);
        }
        // Runs last, after the handle view and map are bound, so the singleton's updates for this
        // device reach views that are already set up.
        TuyaDeviceHandleUtils.getInstance().changeDevice(device);
    }

    /**
     * Runs the first tick immediately; statusRunnable then schedules itself every 10 seconds.
     */
    private void startStatusPolling() {
        mUiHandler.post(statusRunnable);
    }

    /**
     * Leaves editing without sending anything: scaling and forbid squares come back, the drag
     * squares are removed and the map's forbid edit data is reset.
     */
    private void onCancelEditClick(View view) {
        binding.mapView.setIsCanScale(true);
        binding.mapView.setShowForbidSquare(true);
        binding.dragView.clearLayouts();
        binding.mapView.setForbidData("");
        setEditMode(false);
    }

    /**
     * Unlike plan and point, forbid editing has no battery check; it only needs the robot not
     * positioning and map cells already loaded.
     */
    public final void onForbidClick(View view) {
        if (isPositioning) {
            showTip(getString(R.string.tip_positioning_forbid));
            return;
        }
        if (!binding.mapView.hasMapCells()) {
            //未初始化地图，不能进行功能设置
            showTip(getString(R.string.tip_map_not_ready));
        } else {
            selectArea(UIUtils.getString(R.string.confirm_forbid_edit), isMoving, isWorking, binding.forbidButton.getId());
        }
    }

    /**
     * Battery must be above 15, so 15 shows the low-battery toast and 16 goes on. A running plan
     * or point task only changes the prompt text passed to selectArea.
     */
    public final void onPlanClick(View view) {
        if (battery > 15) {
            if (isPositioning) {
                showTip(getString(R.string.tip_positioning_plan));
                return;
            }
            if (!binding.mapView.hasMapCells()) {
                showTip(getString(R.string.tip_map_not_ready));
                return;
            }
            if (TuyaDeviceHandleUtils.getInstance().hasPlanTask()) {
                selectArea(UIUtils.getString(R.string.tip_plan_task_running), isMoving, isWorking, binding.planButton.getId());
            } else if (TuyaDeviceHandleUtils.getInstance().hasPointTask()) {
                selectArea(UIUtils.getString(R.string.tip_point_task_running), isMoving, isWorking, binding.planButton.getId());
            } else {
                selectArea(UIUtils.getString(R.string.confirm_plan_clean), isMoving, isWorking, binding.planButton.getId());
            }
        } else {
            //电量不够
            ToastUtils.showToast(UIUtils.getString(R.string.tip_low_battery));
        }
    }

    /**
     * Same checks as onPlanClick; a running point task is tested before a plan task, so its prompt
     * wins when both exist.
     */
    public final void onPointClick(View view) {
        if (battery > 15) {
            if (isPositioning) {
                showTip(getString(R.string.tip_positioning_point));
                return;
            }

            if (!binding.mapView.hasMapCells()) {
                //未初始化地图，不能添加清扫点
                showTip(getString(R.string.tip_map_not_ready));
                return;
            }

            if (TuyaDeviceHandleUtils.getInstance().hasPointTask()) {
                selectArea(UIUtils.getString(R.string.tip_point_task_running), isMoving, isWorking, binding.pointButton.getId());
            } else if (TuyaDeviceHandleUtils.getInstance().hasPlanTask()) {
                selectArea(UIUtils.getString(R.string.tip_plan_task_running), isMoving, isWorking, binding.pointButton.getId());
            } else {
                selectArea(UIUtils.getString(R.string.confirm_point_clean), isMoving, isWorking, binding.pointButton.getId());
            }
        } else {
            //电量不够
            ToastUtils.showToast(UIUtils.getString(R.string.tip_low_battery));
        }
    }

    /**
     * Does nothing unless a point task exists; otherwise the ViewModel asks for confirmation
     * before sending command "108".
     */
    private void cancelPointClean() {
        if (TuyaDeviceHandleUtils.getInstance().hasPointTask()) {
            viewModel.showConfirmDialog(getString(R.string.tip_point_task_running), "108", -1);
        }
    }

    /**
     * Does nothing unless a plan task exists; otherwise the ViewModel asks for confirmation before
     * sending command "109".
     */
    private void cancelPlanClean() {
        if (TuyaDeviceHandleUtils.getInstance().hasPlanTask()) {
            viewModel.showConfirmDialog(getString(R.string.tip_plan_task_running), "109", -1);
        }
    }

    /**
     * Publishes data point "126" as false; success and failure are only logged, so the screen does
     * not change either way.
     */
    public final void closeMapSaveTips() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("126", false);
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                LogUtil.d("mapSaveFailTips", "code = " + code + "; error = " + error);
            }

            @Override
            public void onSuccess() {
                LogUtil.d("mapSaveFailTips", "close success");
            }
        });
    }

    /**
     * Picks each button icon and both progress tints by app type, keeps the screen on and makes
     * the overlay swallow touches.
     */
    private void initView() {
        binding.addButton.setCompoundDrawables(null, ColorUtils.pickDrawableByAppType(getDrawable(R.mipmap.ic_add_1), getDrawable(R.mipmap.ic_add_2), getDrawable(R.mipmap.ic_add_3)), null, null);
        binding.pointButton.setCompoundDrawables(null, ColorUtils.pickDrawableByAppType(getDrawable(R.mipmap.ic_point_1), getDrawable(R.mipmap.ic_point_2), getDrawable(R.mipmap.ic_point_3)), null, null);
        binding.planButton.setCompoundDrawables(null, ColorUtils.pickDrawableByAppType(getDrawable(R.mipmap.ic_plan_1), getDrawable(R.mipmap.ic_plan_2), getDrawable(R.mipmap.ic_plan_3)), null, null);
        binding.forbidButton.setCompoundDrawables(null, ColorUtils.pickDrawableByAppType(getDrawable(R.mipmap.ic_forbid_1), getDrawable(R.mipmap.ic_forbid_2), getDrawable(R.mipmap.ic_forbid_3)), null, null);
        binding.cancelEditButton.setCompoundDrawables(null, ColorUtils.pickDrawableByAppType(getDrawable(R.mipmap.ic_cancel_1), getDrawable(R.mipmap.ic_cancel_2), getDrawable(R.mipmap.ic_cancel_3)), null, null);
        binding.confirmEditButton.setCompoundDrawables(null, ColorUtils.pickDrawableByAppType(getDrawable(R.mipmap.ic_confirm_1), getDrawable(R.mipmap.ic_confirm_2), getDrawable(R.mipmap.ic_confirm_3)), null, null);

        binding.progressBar.setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.library.R.color.theme_color_1), getResources().getColor(com.quatator.library.R.color.theme_color_2), getResources().getColor(com.quatator.library.R.color.theme_color_3))));
        binding.secondProgressBar.setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.library.R.color.theme_color_1), getResources().getColor(com.quatator.library.R.color.theme_color_2), getResources().getColor(com.quatator.library.R.color.theme_color_3))));

        // The flag holds for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Returning true consumes every touch, so controls under the overlay cannot be used while
        // it is visible.
        binding.overlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * 初始化ui和数据状态
     */
    private void initObservers() {
        binding.backButton.setOnClickListener(view -> finish());
        // onDataReady decides the build-map tip and the handle view's map display each time map
        // data arrives.
        binding.mapView.setCallBack(new RobotMopMapSurfaceView.mapDataCallBack() {
            @Override
            public void onVersionChanged(boolean mapCanUse) {
            }

            // With work mode "1" only the handle view's map flag is updated: turned on for an
            // empty map and off again once the map has cells, both only while the device is not
            // busy. It returns before the build-map tip logic.
            @Override
            public void onDataReady(boolean mapEmpty) {
                boolean mapCanUse = !mapEmpty;
                String workMode = TuyaDeviceHandleUtils.getInstance().getLaserWorkMode();
                boolean isWorkScheduled = "1".equals(workMode);

                if (isWorkScheduled) {
                    if (!mapCanUse && !isDeviceBusy) {
                        if (!isMapShown) {
                            binding.handleView.setShowMap(true);
                            isMapShown = true;
                        }
                    } else if (mapCanUse && !isDeviceBusy && isMapShown) {
                        binding.handleView.setShowMap(false);
                        isMapShown = false;
                    }
                    return;
                }

                boolean isTaskStatus = UIUtils.getString(R.string.status_cleaning).equals(deviceStatus) || UIUtils.getString(R.string.status_mapping).equals(deviceStatus) || UIUtils.getString(R.string.status_paused).equals(deviceStatus) || UIUtils.getString(R.string.status_returning).equals(deviceStatus);

                // The build-map tip appears only when the device is not busy, the map is empty,
                // work mode is "0", and the status is a task status. The firmware must also be
                // supported.
                if (!isDeviceBusy && !mapCanUse && "0".equals(workMode) && isTaskStatus) {
                    // Showing the tip also needs supported firmware, while hiding it does not;
                    // each change only happens when the visibility would actually change.
                    if (binding.buildMapTip.getVisibility() != View.VISIBLE && isFirmwareSupported) { //建图提示
                        binding.buildMapTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (binding.buildMapTip.getVisibility() != View.GONE) {
                        binding.buildMapTip.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Each observer is tied to this activity's lifecycle, so updates stop when it is
        // destroyed.
        binding.mapView.cleanStateLiveData.observe(this, this::onPositionFinished);
        TuyaDeviceHandleUtils.getInstance().workStatusValueLive.observe(this, this::onWorkStateChanged);
        TuyaDeviceHandleUtils.getInstance().dp15Live.observe(this, this::onReportedValue);
        TuyaDeviceHandleUtils.getInstance().dp23PositionLive.observe(this, this::onPointStateChanged);
        TuyaDeviceHandleUtils.getInstance().areaValidLive.observe(this, this::onPlanStateChanged);
        TuyaDeviceHandleUtils.getInstance().robotPositionValueLive.observe(this, this::onRobotPosition);

        // Each square arrives as a list of corner points in device coordinates. Only corner 0
        // (left, top) and corner 2 (right, bottom) are used, each converted through
        // toRealCoordinates. For example, corners (10,20), (50,20), (50,60), (10,60) give a plan
        // square from converted (10,20) to converted (50,60). While editing, the drag layouts and
        // earlier plan squares are left in place, so new squares are added to them. A null or
        // empty list clears and hides all plan squares.
        TuyaDeviceHandleUtils.getInstance().areaPointsLive.observe(this, new Observer<List<List<int[]>>>() {
            @Override
            public void onChanged(List<List<int[]>> squares) {
                if (!isEditing) {
                    binding.dragView.clearLayouts();
                    binding.mapView.clearPlanSquares();
                    binding.dragView.setShowDelIcon(false);
                }
                if (squares != null && squares.size() > 0) {
                    for (int i = 0; i < squares.size(); i++) {
                        List<int[]> points = squares.get(i);
                        int left = 0;
                        int top = 0;
                        for (int index = 0; index < points.size(); index++) {
                            if (index == 0) {
                                int[] point = points.get(index);
                                int[] viewXY = binding.mapView.toRealCoordinates(point[0], point[1]);
                                left = viewXY[0];
                                top = viewXY[1];
                            }
                            if (index == 2) {
                                int[] point = points.get(index);
                                int[] viewXY = binding.mapView.toRealCoordinates(point[0], point[1]);
                                int right = viewXY[0];
                                int bottom = viewXY[1];
                                binding.mapView.addPlanSquare(left, top, right, bottom);
                            }
                        }
                    }
                } else {
                    binding.mapView.clearPlanSquares();
                    binding.mapView.setShowPlanSquare(false);
                }
            }
        });

        // Built like the plan squares, but the forbid squares are always cleared before
        // rebuilding. Display is switched on only outside editing, and a null or empty list hides
        // and clears them.
        TuyaDeviceHandleUtils.getInstance().zonePointsLive.observe(this, new Observer<List<List<int[]>>>() {
            @Override
            public void onChanged(List<List<int[]>> squares) {
                if (!isEditing) {
                    binding.dragView.clearLayouts();
                }
                if (squares != null && squares.size() > 0) {
                    binding.mapView.clearForbidSquares();
                    for (int i = 0; i < squares.size(); i++) {
                        List<int[]> points = squares.get(i);
                        int left = 0;
                        int top = 0;
                        for (int index = 0; index < points.size(); index++) {
                            if (index == 0) {
                                int[] point = points.get(index);
                                int[] viewXY = binding.mapView.toRealCoordinates(point[0], point[1]);
                                left = viewXY[0];
                                top = viewXY[1];
                            }
                            if (index == 2) {
                                int[] point = points.get(index);
                                int[] viewXY = binding.mapView.toRealCoordinates(point[0], point[1]);
                                int right = viewXY[0];
                                int bottom = viewXY[1];
                                binding.mapView.addForbidSquare(left, top, right, bottom);
                            }
                        }
                    }
                    if (!isEditing) {
                        binding.dragView.setShowDelIcon(false);
                        binding.mapView.setShowForbidSquare(true);
                    }
                } else {
                    binding.mapView.setShowForbidSquare(false);
                    binding.mapView.clearForbidSquares();
                }
            }
        });

        // Ignores null; otherwise stores the detail, shows its non-empty name, updates the filter
        // time from the last HEPA time and checks the HEPA reminder.
        viewModel.deviceDetail.observe(this,
                result -> {
                    if (result != null) {
                        deviceDetail = result;
                        String alias = result.getName();
                        if (!TextUtils.isEmpty(alias)) {
                            binding.deviceNameText.setText(alias);
                        }

                        viewModel.updateFilterTime(devId, deviceId, navigationType, deviceDetail.getLastHepaTime());

                        showHepaRemind();

                    }
                });

        // Expects a non-empty list whose first entry has a dotted version of exactly three numeric
        // parts a.b.c. Support is enabled when a > 1, or b > 1, or b >= 1 and c >= 174. For
        // example, 1.1.174 and 1.2.0 pass, while 1.1.173 and 1.0.200 do not.
        viewModel.upgradeInfoList.observe(this, new Observer<List<UpgradeInfoBean>>() {
            @Override
            public void onChanged(List<UpgradeInfoBean> upgradeInfoBeans) {

                String version = upgradeInfoBeans.get(0).getCurrentVersion();
                String[] currentVersionArray = version.split("\\.");

                if (currentVersionArray.length == 3 && (Integer.parseInt(currentVersionArray[0]) > 1 || Integer.parseInt(currentVersionArray[1]) > 1 || (Integer.parseInt(currentVersionArray[1]) >= 1 && Integer.parseInt(currentVersionArray[2]) >= 174))) {
                    binding.handleView.setDockEnabled(true);
                    isFirmwareSupported = true;
                }
            }
        });

        viewModel.refreshDetailData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result) {
                    viewModel.refreshDeviceState(devId, deviceId);
                }
            }
        });

        // A forced upgrade shows the dialog as type 2, whose cancel button closes this screen.
        viewModel.upgradeForced.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean forced) {
                if (forced) {
                    showUpgradeDialog(2);
                }
            }
        });

        // For a firmware entry with upgrade type 0 the dialog shows at most once per 7 days.
        // 1000*60*60*24*7 is 604,800,000 ms, which still fits in an int, compared against the time
        // saved under the upgrade key. The handle view is marked as having a new version in every
        // case.
        viewModel.upgradeAvailable.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean available) {
                if (available) {
                    UpgradeInfoBean bean = viewModel.upgradeInfoList.getValue().get(0);
                    if (bean != null && bean.getUpgradeType() == 0) { //有固件更新
                        String jsonStr = SharedPrefs.getInstance().getUpgradeKey();
                        long lastTime = SharedPrefs.getInstance().getUpgradeRemindTime(jsonStr);
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - lastTime) > 1000 * 60 * 60 * 24 * 7) {
                            //7天弹框一次
                            showUpgradeDialog(0);
                        }
                    }
                    binding.handleView.setHasNewVersion(true);
                }
            }
        });

        viewModel.hasPendingUpgrade.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean pending) {
                if (pending) {
                    openUpgrade();
                }
            }
        });

        // Reached from onEditConfirm and selectArea; the posted button id picks the in-page
        // editing mode in startEdit.
        viewModel.selectedType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                startEdit(integer);
            }
        });

        // When both area types are active, tapping the tip offers to cancel the plan task first.
        binding.areaTipLayout.setOnClickListener(view -> {
            if (hasPlanArea) {
                cancelPlanClean();
            } else if (hasPointArea) {
                cancelPointClean();
            }
        });

        binding.cancelPointButton.setOnClickListener(view -> cancelPointClean());

        binding.cancelPlanButton.setOnClickListener(view -> cancelPlanClean());

    }

    /**
     * Only clears the positioning layer if positioning is showing, so a finished report at another
     * time changes nothing.
     */
    private void onPositionFinished(Boolean finished) {
        if (isPositioning && finished) {
            binding.loadingLayout.setVisibility(View.GONE);
            binding.positioningLayout.setVisibility(View.GONE);
            isPositioning = false;
        }
    }

    public final void onWorkStateChanged(String state) {
        workState = state;
    }

    public final void onReportedValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            reportedValue = value;
        }
    }

    /**
     * While editing only the flag and the tip bar change; outside editing a false value also
     * clears the drag layouts and hides the point square.
     */
    public final void onPointStateChanged(Boolean show) {
        if (!isEditing) {
            if (!show) {
                binding.dragView.clearLayouts();
                binding.mapView.setShowPointSquare(false);
            } else {
                binding.mapView.setShowPointSquare(true);
            }
        }
        hasPointArea = show;
        updateAreaTips();
    }

    /**
     * Same rules as onPointStateChanged, applied to the plan square and hasPlanArea.
     */
    public final void onPlanStateChanged(Boolean show) {
        if (!isEditing) {
            if (!show) {
                binding.dragView.clearLayouts();
                binding.mapView.setShowPlanSquare(false);
            } else {
                binding.mapView.setShowPlanSquare(true);
            }
        }
        hasPlanArea = show;
        updateAreaTips();
    }

    /**
     * Expects at least two values in device coordinates; they are converted to view coordinates
     * before the robot pose is drawn.
     */
    public final void onRobotPosition(int[] position) {
        if (!isEditing) {
            binding.dragView.clearLayouts();
        }
        int[] viewXY = binding.mapView.toRealCoordinates(position[0], position[1]);
        binding.mapView.setPose(viewXY[0], viewXY[1]);
    }

    /**
     * Checks run in order and the first failure shows its toast and keeps editing: dock inside a
     * square, a square outside map cells, then overlap with forbid squares. Only a square that
     * passes all three is sent as four corners, after which editing ends and scaling returns.
     */
    public final void confirmPlanArea(View view) {
        List<DrawSquareBean> fourXYList = binding.dragView.getFourPointLocation();
        if (binding.mapView.isDockInSquares(fourXYList)) {
            ToastUtils.showToast(UIUtils.getString(R.string.tip_overlap_wall));
        } else if (!binding.mapView.squaresContainMapCells(fourXYList)) {
            ToastUtils.showToast(UIUtils.getString(R.string.tip_outside_map));
        } else if (binding.mapView.overlapsForbidSquares(fourXYList)) {
            ToastUtils.showToast(UIUtils.getString(R.string.tip_overlap_forbid));
        } else {
            setEditMode(false);
            binding.mapView.setIsCanScale(true);
            binding.mapView.sendPlanPoints(binding.dragView.getFourLocation());
            binding.dragView.clearLayouts();

        }
    }

    /**
     * 新增禁区
     */
    public final void addForbidArea(View view) {

        if (binding.dragView.getMoveLayoutList().size() < 8) {
            binding.mapView.setIsCanScale(false);
            float scaleM1 = binding.mapView.getScaleRatio();
            binding.dragView.addLayoutFromResource(
                    R.layout.layout_drag_square,
                    500, 500, 500, 500,
                    true, true,
                    1, scaleM1);
            binding.dragView.setShowDelIcon(true);

        } else {
            ToastUtils.showToast(UIUtils.getString(R.string.tip_forbid_limit));
        }

    }

    /**
     * 新增任务块
     */
    public final void addPlanArea(View view) {

        if (binding.dragView.getMoveLayoutList().size() == 0) {
            binding.mapView.setIsCanScale(false);
            float scaleM1 = binding.mapView.getScaleRatio();
            binding.dragView.addLayoutFromResource(
                    R.layout.layout_drag_square,
                    400, 400, 500, 500,
                    true, true,
                    0, scaleM1);
            binding.dragView.setShowDelIcon(true);
        } else if (binding.dragView.getMoveLayoutList().size() >= 1) {
            ToastUtils.showToast(UIUtils.getString(R.string.tip_plan_limit));
        }
    }

    /**
     * 点击清扫点，清扫区按钮后，依据传回的清扫点或
     * 者是清扫区的个数进行布局的添加
     */
    public final void startEdit(Integer id) {
        setEditMode(true);
        if (id == binding.pointButton.getId()) {
            binding.editTitleText.setText(UIUtils.getString(R.string.edit_point_title));
            binding.dragView.clearLayouts();
            binding.mapView.setShowPlanSquare(false);
            binding.mapView.setShowPointSquare(false);
            binding.mapView.resetMatrix();
            binding.mapView.setIsCanScale(false);
            int[] poseXY = binding.mapView.getPoseXY();
            int x, y;
            x = poseXY[0];
            y = poseXY[1];
            float scale = binding.mapView.getScaleRatio();//底层整图放大缩小的比例
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.ic_clean_point_1, R.mipmap.ic_clean_point_2, R.mipmap.ic_clean_point_3));
            //清扫点标识添加
            if (poseXY[0] != -65536 && poseXY[1] != -65536) {
                binding.dragView.addImageLayout(
                        imageView,
                        x - 32, y - 32,
                        false, true,
                        scale);
            } else {
                binding.dragView.addImageLayout(
                        imageView,
                        400, 400,
                        false, true,
                        scale);
            }
            binding.addButton.setVisibility(View.GONE);
            binding.confirmEditButton.setOnClickListener(this::confirmPoint);
        } else if (id == binding.planButton.getId()) {

            binding.editTitleText.setText(UIUtils.getString(R.string.edit_plan_title));
            binding.dragView.clearLayouts();//先清除控件
            //重新添加作图层中移动布局
            binding.mapView.setShowPlanSquare(false);
            binding.mapView.setShowPointSquare(false);
            binding.mapView.setShowPointSquare(false);
            binding.addButton.setOnClickListener(null);
            binding.addButton.setOnClickListener(this::addPlanArea);
            // Copied into a new list so later changes to the map's plan data do not affect this
            // loop.
            List<DrawSquareBean> planSquareDataListDrawSquare = new ArrayList<>(
                    binding.mapView.getPlanSquareData());
            float scale = binding.mapView.getScaleRatio();//底层整图放大缩小的比例
            if (planSquareDataListDrawSquare.size() > 0) {
                for (int i = 0; i < planSquareDataListDrawSquare.size(); i++) {
                    DrawSquareBean bean = planSquareDataListDrawSquare.get(i);
                    float left = bean.getLeft();//左上角
                    float top = bean.getTop();
                    float right = bean.getRight();//右下角
                    float bottom = bean.getBottom();
                    // Each stored square is padded outward: left shrinks by 10 dp, top by 24 dp
                    // (20 + 4), right grows by 10 dp and bottom by 24 dp. For example, left 100
                    // becomes toPx(100) - dp2px(10).
                    binding.dragView.addLayoutFromResource(
                            R.layout.layout_drag_square,
                            UIUtils.toPx(left) - UIUtils.dp2px(10),
                            UIUtils.toPx(top) - UIUtils.dp2px(20) - UIUtils.dp2px(4),
                            UIUtils.toPx(right) + UIUtils.dp2px(10),
                            UIUtils.toPx(bottom) + UIUtils.dp2px(24),
                            true, true,
                            0, scale);
                }
            } else {//清扫区任务块添加
                // With no stored plan squares one default square is added, matching addPlanArea.
                binding.dragView.addLayoutFromResource(
                        R.layout.layout_drag_square,
                        400, 400, 500, 500
                        , true, true,
                        0, scale);
            }
            binding.dragView.setShowDelIcon(true);
            binding.mapView.resetMatrix();
            binding.mapView.setIsCanScale(false);
            binding.confirmEditButton.setOnClickListener(null);
            binding.confirmEditButton.setOnClickListener(this::confirmPlanArea);
        } else if (id == binding.forbidButton.getId()) {
            binding.editTitleText.setText(UIUtils.getString(R.string.edit_forbid_title));
            binding.dragView.clearLayouts();//先清除控件
            //重新添加作图层中移动布局
            binding.mapView.setShowForbidSquare(false);
            binding.addButton.setOnClickListener(null);
            binding.addButton.setOnClickListener(this::addForbidArea);
            List<DrawSquareBean> fobidSquareDataListDrawSquare = new ArrayList<>(
                    binding.mapView.getForbidSquareData());
            float scale = binding.mapView.getScaleRatio();//底层整图放大缩小的比例
            if (fobidSquareDataListDrawSquare.size() > 0) {
                for (int i = 0; i < fobidSquareDataListDrawSquare.size(); i++) {
                    DrawSquareBean bean = fobidSquareDataListDrawSquare.get(i);
                    float left = bean.getLeft();//左上角
                    float top = bean.getTop();
                    float right = bean.getRight();//右下角
                    float bottom = bean.getBottom();
                    binding.dragView.addLayoutFromResource(
                            R.layout.layout_drag_square,
                            UIUtils.toPx(left) - UIUtils.dp2px(10),
                            UIUtils.toPx(top) - UIUtils.dp2px(20) - UIUtils.dp2px(4),
                            UIUtils.toPx(right) + UIUtils.dp2px(10),
                            UIUtils.toPx(bottom) + UIUtils.dp2px(24),
                            true, true,
                            1, scale);

                }
            } else {
                //禁区任务块添加
                binding.dragView.addLayoutFromResource(
                        R.layout.layout_drag_square,
                        500, 500, 500, 500
                        , true, true,
                        1, scale);
            }
            binding.dragView.setShowDelIcon(true);
            binding.mapView.resetMatrix();
            binding.mapView.setIsCanScale(false);
            binding.confirmEditButton.setOnClickListener(null);
            binding.confirmEditButton.setOnClickListener(this::confirmForbidArea);
        }
    }

    /**
     * Checks run in order and the first failure keeps editing: dock covered, robot inside a
     * square, overlap with plan squares, then the cleaning point pose inside a square. Only then
     * are the four corners sent and editing ended.
     */
    public final void confirmForbidArea(View view) {
        List<DrawSquareBean> fourXYList = binding.dragView.getFourPointLocation();
        if (binding.mapView.isDockCoveredBySquares(fourXYList)) {
            ToastUtils.showToast(UIUtils.getString(R.string.tip_forbid_overlap_dock));
        } else if (binding.mapView.isRobotInSquares(fourXYList)) {
            ToastUtils.showToast(UIUtils.getString(R.string.tip_forbid_overlap_robot));
        } else if (binding.mapView.overlapsPlanSquares(fourXYList)) {
            ToastUtils.showToast(UIUtils.getString(R.string.tip_forbid_overlap_plan));
        } else if (binding.mapView.containsPose(fourXYList)) {
            ToastUtils.showToast(UIUtils.getString(R.string.tip_forbid_overlap_point));
        } else {
            setEditMode(false);
            binding.mapView.setIsCanScale(true);
            binding.mapView.sendForbidPoints(binding.dragView.getFourLocation());
            binding.dragView.clearLayouts();
        }
    }

    /**
     * Each drag layout is reduced to its centre point. For example, left 300, top 200, width 64
     * and height 64 give (332,232). A centre on the dock, off the map cells or inside a forbid
     * square shows a toast; otherwise the pose is sent and editing ends.
     */
    public final void confirmPoint(View view) {
        if (binding.dragView.getMoveLayoutList() != null) {
            int num = binding.dragView.getMoveLayoutList().size();
            for (int i = 0; i < num; i++) {
                MoveLayout moveLayout = binding.dragView.getMoveLayoutList().get(i);
                int layout_x = moveLayout.getLayout_Left();
                int layout_y = moveLayout.getLayout_Top();
                int x = layout_x + moveLayout.getWidth() / 2;
                int y = layout_y + moveLayout.getHeight() / 2;
                if (binding.mapView.isOnDock(x, y)) {
                    ToastUtils.showToast(UIUtils.getString(R.string.tip_overlap_wall));
                } else if (!binding.mapView.isOnMapCell(x, y)) {
                    ToastUtils.showToast(UIUtils.getString(R.string.tip_point_outside_map));
                } else if (binding.mapView.isInForbidSquare(x, y)) {
                    ToastUtils.showToast(UIUtils.getString(R.string.tip_point_in_forbid));
                } else {
                    binding.mapView.sendPosePoint(x, y);
                    setEditMode(false);
                    binding.mapView.setIsCanScale(true);
                    binding.dragView.clearLayouts();
                }
            }
        }
    }

    /**
     * A null or empty list hides the list. Otherwise the newest (last) fault decides the adapter:
     * the new-style adapter when it has a tip, the plain one when not. Each adapter is created
     * once and reinstalled only if the other one is currently attached.
     */
    private void showFaults(List<DeviceFaultBean> list) {
        if (null == list || list.size() == 0) {
            binding.faultList.setVisibility(View.GONE);
        } else {
            DeviceFaultBean bean = list.get(list.size() - 1);
            if (!TextUtils.isEmpty(bean.getTip())) {
                if (null == faultNewAdapter) {
                    faultNewAdapter = new DeviceFaultNewAdapter(mContext, R.layout.item_device_fault_new, list);
                    binding.faultList.setLayoutManager(new LinearLayoutManager(mContext));
                    binding.faultList.setAdapter(faultNewAdapter);
                } else {
                    faultNewAdapter.setData(list);
                    if (binding.faultList.getAdapter() != faultNewAdapter) {
                        binding.faultList.setAdapter(faultNewAdapter);
                    }
                    faultNewAdapter.notifyDataSetChanged();
                }
            } else {
                if (null == faultAdapter) {
                    faultAdapter = new DeviceFaultAdapter(mContext, R.layout.item_device_fault, list);
                    binding.faultList.setLayoutManager(new LinearLayoutManager(mContext));
                    binding.faultList.setAdapter(faultAdapter);
                } else {
                    faultAdapter.setData(list);
                    if (binding.faultList.getAdapter() != faultAdapter) {
                        binding.faultList.setAdapter(faultAdapter);
                    }
                    faultAdapter.notifyDataSetChanged();
                }
            }
            binding.faultList.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Needs deviceDetail with a HEPA config; it only acts when the reminder flag is 1. Remind type
     * 1 gives the filter dialog, type 2 the dust-bag dialog, and any other type returns with no
     * dialog. A dialog already on screen is not shown again, so repeated detail updates do not
     * stack it.
     */
    private void showHepaRemind() {

        if (deviceDetail.getHepaConfig().getHepa_should_remind() == 1) {
            String cancel = getString(R.string.hepa_cancel);
            String content = "";
            String sure = "";
            String title = "";

            NewConfimDialog.CallBack callBack = null;
            NewConfimDialog.CallBackCancelSec callBackCancelSec = null;

            if (deviceDetail.getHepaConfig().getHepa_remind_type() == 1) {
                title = getString(R.string.hepa_title);
                sure = getString(R.string.hepa_replace);
                content = getString(R.string.hepa_used_time);

                callBack = this::onHepaConfirm;
                callBackCancelSec = this::onHepaSecondAction;

            } else if (deviceDetail.getHepaConfig().getHepa_remind_type() == 2) {

                title = getString(R.string.dust_bag_title);
                sure = getString(R.string.dust_bag_done);
                callBack = this::onDustBagConfirm;
                callBackCancelSec = DeviceM1DetailActivity::onDustBagSecondAction;
            }

            if (null == callBack) {
                return;
            }

            if (null == hepaDialog) {
                hepaDialog = new NewConfimDialog(mContext);
            }

            if (hepaDialog.isShowing()) {
                return;
            }

            hepaDialog.showDialogWithSecondary(null, title, sure, cancel, content, callBack, callBackCancelSec);
        }
    }


    private static void onDustBagResetDone(boolean xno) {

    }

    /**
     * A true result deletes the third-party device and a false one unbinds it; both pass
     * completion callbacks that do nothing.
     */
    private void onDustBagConfirm(boolean isCancel) {
        if (isCancel) {
            viewModel.deleteThirdDevice(deviceId, devId, DeviceM1DetailActivity::onDustBagConfirmDone);
        } else {
            viewModel.unbindThirdDevice(deviceId, devId, DeviceM1DetailActivity::onDustBagResetDone);
        }
    }

    private static void onDustBagConfirmDone(boolean xes) {

    }

    private static void onDustBagSecondAction(boolean xno) {

    }

    /**
     * A true result opens the cleaning web page, but only if the detail has a URL config.
     */
    private void onHepaSecondAction(boolean xno) {
        if (xno) {
            if (null != deviceDetail.getHepaUrlConfig()) {
                H5PagesMapConfigsUitils.openWebUrl(mContext, deviceDetail.getHepaUrlConfig().getCleaning());
            }
        }
    }

    /**
     * Only a true result unbinds; its result comes back in onHepaResetDone.
     */
    public final void onHepaConfirm(boolean xyes) {
        if (xyes) {
            viewModel.unbindThirdDevice(deviceId, devId, this::onHepaResetDone);
        }
    }

    /**
     * On failure the toast and the dismissal of hepaDialog run through runOnUiThread, so they
     * reach the main thread whichever thread reports the result.
     */
    public void onHepaResetDone(boolean yes) {
        if (!yes) {
            runOnUiThread(new DeviceM1HepaResetToastRunnable(this));
        }

    }

    /**
     * 选中区域
     */
    public void selectArea(String type, boolean isShow, boolean canUnderline, int id) {
        if (isShow || canUnderline) {
            NewConfimDialog dialog = new NewConfimDialog(UIUtils.getCurrentActivity());
            dialog.setButtonStyle(R.drawable.ic_dialog_warning, Color.BLACK);
            dialog.setCancelButtonVisible(true);
            dialog.showDialog("", type, UIUtils.getString(com.quatator.library.R.string.dialog_sure), UIUtils.getString(com.quatator.library.R.string.dialog_cancel), isConfim -> onEditConfirm(id, dialog, isConfim));
        } else {
            if (TuyaDeviceHandleUtils.getInstance().hasPointTask() && id == binding.pointButton.getId()) {
                viewModel.sendDeviceCommand("108");
            } else if (TuyaDeviceHandleUtils.getInstance().hasPlanTask() && id == binding.planButton.getId()) {
                viewModel.sendDeviceCommand("109");
            }

            int type_int;
            if (id == binding.pointButton.getId()) {
                type_int = 0;
            } else if (id == binding.planButton.getId()) {
                type_int = 1;
            } else if (id == binding.forbidButton.getId()) {
                type_int = 2;
            } else {
                viewModel.selectedType.setValue(id);
                return;
            }
            MapSettingEditCleanLaserActivity.start(
                    mContext, deviceName,
                    binding.mapView.getLaserMapData(),
                    binding.mapView.getPathLaserData(),
                    binding.mapView.getMapDataBean(),
                    type_int,
                    binding.mapView.getCenterOffsetXY()
            );
        }
    }

    /**
     * Confirming while idle starts in-page editing for the id through selectedType; confirming
     * while moving or working pauses first through stopAndEdit. The dialog closes in every case.
     */
    public final void onEditConfirm(int id, NewConfimDialog dialog, boolean isConfim) {
        if (isConfim) {
            if (!isMoving && !isWorking) {
                viewModel.selectedType.setValue(id);
            } else {
                stopAndEdit(id);
            }
        }
        dialog.dismiss();
    }

    /**
     * After a successful pause, a running point task is cancelled with "108", or else a plan task
     * with "109". It then opens the same edit screen and types as selectArea's idle path. A failed
     * pause only shows the error and code.
     */
    public final void stopAndEdit(int id) {
        TuyaDeviceHandleUtils.getInstance().sendPause(new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(error + "：" + code);
            }

            @Override
            public void onSuccess() {
                if (TuyaDeviceHandleUtils.getInstance().hasPointTask()) {
                    viewModel.sendDeviceCommand("108");
                } else if (TuyaDeviceHandleUtils.getInstance().hasPlanTask()) {
                    viewModel.sendDeviceCommand("109");
                }
                int type_int;
                if (id == binding.pointButton.getId()) {
                    type_int = 0;
                } else if (id == binding.planButton.getId()) {
                    type_int = 1;
                } else if (id == binding.forbidButton.getId()) {
                    type_int = 2;
                } else {
                    viewModel.selectedType.setValue(id);
                    return;
                }
                MapSettingEditCleanLaserActivity.start(
                        mContext, deviceName,
                        binding.mapView.getLaserMapData(),
                        binding.mapView.getPathLaserData(),
                        binding.mapView.getMapDataBean(),
                        type_int,
                        binding.mapView.getCenterOffsetXY()
                );
            }
        });
    }

    /**
     * Each call adds another set of three observers; the isFirstMapLoad check in initData's map
     * callback keeps it to one call.
     */
    public final void observeMapPrompt() {
        TuyaDeviceHandleUtils.getInstance().workModeLive.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String workMode) {
                //工作模式为1时不显示建图提示
                if (!TextUtils.isEmpty(workMode) && "1".equals(workMode)) {
                    binding.buildMapTip.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(workMode) && "0".equals(workMode)) {
                    if (binding.mapView.isMapEmpty() && (UIUtils.getString(R.string.status_cleaning).equals(deviceStatus) || UIUtils.getString(R.string.status_mapping).equals(deviceStatus) || UIUtils.getString(R.string.status_paused).equals(deviceStatus) || UIUtils.getString(R.string.status_returning).equals(deviceStatus))) {
                        binding.buildMapTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        TuyaDeviceHandleUtils.getInstance().deviceBusyData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean busy) {
                // Every busy change recomputes the tip: shown only when idle, the map is empty,
                // work mode is "0" and the status is a task status; hidden otherwise.
                isDeviceBusy = busy;
                String cleanMode = TuyaDeviceHandleUtils.getInstance().getLaserWorkMode();
                boolean isTaskStatus = UIUtils.getString(R.string.status_cleaning).equals(deviceStatus) || UIUtils.getString(R.string.status_mapping).equals(deviceStatus) || UIUtils.getString(R.string.status_paused).equals(deviceStatus) || UIUtils.getString(R.string.status_returning).equals(deviceStatus);
                if (!isDeviceBusy && binding.mapView.isMapEmpty() && "0".equals(cleanMode) && isTaskStatus) {
                    binding.buildMapTip.setVisibility(View.VISIBLE);
                } else {
                    binding.buildMapTip.setVisibility(View.GONE);
                }
            }
        });

        //地图保存失败
        TuyaDeviceHandleUtils.getInstance().mapSaveResultLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean failed) {
                isMapSaveFailed = failed;
                // Allows the dialog again once more than 7 days (604,800,000 ms) have passed since
                // the time saved by the dialog's toggle.
                boolean mapLimit = (System.currentTimeMillis() - SharedPrefs.getInstance().getMapSaveFailRemindTime() > 1000 * 60 * 60 * 24 * 7);
                if (isMapSaveFailed && mapLimit) {
                    showMapSaveFailDialog();
                } else {
                    if (null != mapSaveFailDialog) {
                        mapSaveFailDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 弹出弹框，告诉用户地图需要重建
     */
    public final void showMapSaveFailDialog() {
        if (null == mapSaveFailDialog) {
            mapSaveFailDialog = new NewConfimDialog(mContext);
        }
        String title = getString(R.string.map_save_fail_title);
        String sure = getString(R.string.map_save_fail_confirm);
        mapSaveFailDialog.setMaskDismissible(false);
        mapSaveFailDialog.setCancelButtonVisible(false);
        mapSaveFailDialog.setCancelButtonVisible(!(true));
        mapSaveFailDialog.setTopIconVisible(false);
        mapSaveFailDialog.setToggleVisible(true);
        mapSaveFailDialog.showDialog(title, "", sure, "", isChecked -> {
            if (isChecked) {
                closeMapSaveTips();
            }
            if (mapSaveFailDialog.isToggleChecked()) {
                SharedPrefs.getInstance().setMapSaveFailRemindTime(System.currentTimeMillis());
            }
        });
    }

    /**
     * When both areas are active the plan text wins; with neither, the normal tip bar comes back.
     */
    public void updateAreaTips() {
        if (hasPointArea || hasPlanArea) {
            binding.normalTipLayout.setVisibility(View.GONE);
            binding.areaTipBar.setVisibility(View.VISIBLE);
            if (hasPlanArea) {
                binding.areaTipText.setText(UIUtils.getString(R.string.tip_plan_area_active));
            } else if (hasPointArea) {
                binding.areaTipText.setText(UIUtils.getString(R.string.tip_point_area_active));
            }
        } else {
            binding.normalTipLayout.setVisibility(View.VISIBLE);
            binding.areaTipBar.setVisibility(View.GONE);
        }
    }

    /**
     * One dialog is reused; dismissing it first lets a new message replace one already on screen.
     */
    public void showTip(String content) {
        if (null == tipDialog) {
            tipDialog = new NewConfimDialog(mContext);
            tipDialog.setCancelButtonVisible(false);
        }
        tipDialog.dismiss();
        tipDialog.showDialog(null, content, getString(R.string.tip_confirm), null, xyes -> {
            if (xyes) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Needs at least two upgrade entries, the first for the app and the second for the MCU;
     * otherwise it returns silently. An empty new version falls back to the current one. For
     * example, app 1.0.5 with no new version and MCU 2.3 → 2.4 gives "v1.0.5(2.4)".
     */
    public void showUpgradeDialog(int type) {
        //根据类型选择是最新提醒还是7天提醒

        if (null == viewModel.upgradeInfoList.getValue() || viewModel.upgradeInfoList.getValue().size() < 2) {
            return;
        }
        UpgradeInfoBean app = viewModel.upgradeInfoList.getValue().get(0);
        UpgradeInfoBean mcu = viewModel.upgradeInfoList.getValue().get(1);
        String app_version = app.getCurrentVersion();
        String new_app_version = app.getVersion();
        String mcu_version = mcu.getCurrentVersion();
        String new_mcu_version = mcu.getVersion();

        if (TextUtils.isEmpty(new_app_version)) {
            new_app_version = app_version;
        }
        if (TextUtils.isEmpty(new_mcu_version)) {
            new_mcu_version = mcu_version;
        }

        String new_version = UIUtils.getString(R.string.new_version) + ": v" + new_app_version + "(" + new_mcu_version + ")";
        String now_version = getString(R.string.current_version) + ": v" + app_version + "(" + mcu_version + ")";

        String desc = app.getDesc();
        if (TextUtils.isEmpty(desc)) {
            desc = mcu.getDesc();
        }

        String new_version_temp = new_app_version + "(" + new_mcu_version + ")";

        if (null == upgradeDialog) {
            upgradeDialog = new NewConfimDialog(mContext);
        }

        String title = UIUtils.getString(R.string.upgrade_title);
        String sure = UIUtils.getString(R.string.upgrade_now);
        String cancel_content = "";
        String content = "";

        // Type 0 is the reminder form: its toggle starts checked and the cancel button postpones.
        // Any other type shows the forced text and an exit button, and only type 2 closes this
        // screen on cancel.
        if (type == 0) {
            upgradeDialog.setToggleVisible(true);
            upgradeDialog.setToggleChecked(true);
            content = new_version + "\n" + now_version + "\n\n" + desc;
            cancel_content = UIUtils.getString(R.string.upgrade_later);
        } else {
            upgradeDialog.setToggleVisible(false);
            content = UIUtils.getString(R.string.force_upgrade_prefix) + UIUtils.getString(R.string.new_version) + " v" + new_version_temp + "\n" + desc;
            cancel_content = UIUtils.getString(R.string.upgrade_exit);
        }

        // Outside taps and the back key cannot close it, so the user must pick one of the buttons.
        upgradeDialog.setMaskDismissible(false);
        upgradeDialog.setBackPressDismissible(false);
        upgradeDialog.showDialog(title,
                content,
                sure,
                cancel_content,
                isCheck -> {

                    //勾选时存储版本信息和当前时间
                    if (upgradeDialog.isToggleChecked()) {
                        // Saves the time under the same upgrade key that the upgradeAvailable
                        // observer reads for its 7-day check.
                        SharedPrefs.getInstance().setUpgradeRemindTime(SharedPrefs.getInstance().getUpgradeKey(), System.currentTimeMillis());
                    }

                    //更新或取消
                    if (isCheck) {
                        //开始更新,直接到了更新的页面
                        openUpgrade();
                    } else {
                        if (type == 2) {
                            finish();
                        }
                    }

                });
        upgradeDialog.showExtraLayout();

    }

    /**
     * 打开升级页面
     */
    private void openUpgrade() {
        DeviceUpgradeActivity.launch(mContext, devId, battery);
    }

    /**
     * 需要在此初始化扫图
     */
    public void initMap(int type) {
        synchronized (this) {
            if (!isMapStarted) {
                isMapStarted = true;
                binding.mapView.startWithDeviceId(devId, navigationType, modelName, mUiHandler, type, null);
            }
        }

    }

    /**
     * Editing hides the bottom bar, handle view and forbid button and shows the edit title,
     * actions and add button. Leaving reverses this and always shows the forbid button and hides
     * the wall and extra layouts, whatever initData set from the function configs.
     */
    private void setEditMode(boolean isEdit) {
        isEditing = isEdit;
        binding.mapView.setEditSetting(isEdit);

        if (!isEditing) {
            binding.dragView.setShowDelIcon(false);
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.extraFuncLayout.setVisibility(View.GONE);
            binding.wallLayout.setVisibility(View.GONE);
            binding.forbidButton.setVisibility(View.VISIBLE);

            binding.handleView.setVisibility(View.VISIBLE);

            binding.editTitleText.setVisibility(View.GONE);
            binding.editActionLayout.setVisibility(View.GONE);
            binding.addButton.setVisibility(View.GONE);

        } else {
            binding.dragView.setShowDelIcon(true);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.extraFuncLayout.setVisibility(View.GONE);
            binding.wallLayout.setVisibility(View.GONE);
            binding.forbidButton.setVisibility(View.GONE);

            binding.handleView.setVisibility(View.GONE);

            binding.editTitleText.setVisibility(View.VISIBLE);
            binding.editActionLayout.setVisibility(View.VISIBLE);
            binding.addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty value becomes "0". The formatted text must begin with the value, because everything
     * after the value's length is drawn at half size. For example, if the result were "35xx",
     * characters 2 to 4 would shrink.
     */
    public final void setStatText(MediumTextView view, int id, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        String temp = UIUtils.formatString(id, value);
        Spannable spannable = new SpannableString(temp);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
        spannable.setSpan(sizeSpan, value.length(), temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        view.setText(spannable);
    }

    public void updateCleanStats() {
        setStatText(binding.cleanAreaText, R.string.clean_area_format, String.valueOf(cleanArea));
        setStatText(binding.cleanTimeText, R.string.clean_time_format, String.valueOf(cleanTime));
    }

    /**
     * Only modelOne devices that are online and not searching get an overlay; in every other case
     * it is hidden. The choices are checked in order: charging GIF, then the stopped image when
     * neither moving nor working, then hidden when docked and not working, else the working GIF.
     * overlayState skips reloading when the same choice repeats.
     */
    private void updateOverlay() {
        if (!isSearching && isOnline && navigationType == IOTConfig.RobotType.modelOne) {
            if (isCharging) {
                if (overlayState != 1) {
                    overlayState = 1;
                    int chargingRes = R.drawable.anim_charging_1;
                    Glide.with(this).asGif().load(ColorUtils.pickResIdByAppType(chargingRes, R.drawable.anim_charging_2, chargingRes)).into(binding.overlayImage);
                    binding.overlayLayout.setBackgroundColor(UIUtils.getColor(R.color.overlay_bg));
                    binding.overlayLayout.setVisibility(View.VISIBLE);
                }
            } else if (!isMoving && !isWorking) {
                if (overlayState != 3) {
                    overlayState = 3;
                    binding.overlayImage.setImageResource(ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.robot_stopped_1, com.quatator.library.R.mipmap.robot_stopped_2,
                            com.quatator.library.R.mipmap.robot_stopped_3));
                    // With a configured stopped image URL, the local image is replaced by the
                    // remote one at 250 × 250 dp.
                    if (stoppedImageUrl != null) {
                        ViewGroup.LayoutParams layoutParams = binding.overlayImage.getLayoutParams();
                        layoutParams.height = UIUtils.dp2px(250);
                        layoutParams.width = UIUtils.dp2px(250);
                        GlideUtils.loadImage(stoppedImageUrl, binding.overlayImage, true);
                        binding.overlayImage.setLayoutParams(layoutParams);
                    }
                    binding.overlayLayout.setBackgroundColor(UIUtils.getColor(R.color.overlay_bg));
                    binding.overlayLayout.setVisibility(View.VISIBLE);
                }
            } else if (isDockReached && !isWorking) {
                overlayState = -1;
                binding.overlayLayout.setVisibility(View.GONE);
            } else if (overlayState != 2) {
                overlayState = 2;
                int workingRes = R.drawable.anim_working_1;
                Glide.with(this).asGif().load(ColorUtils.pickResIdByAppType(workingRes, R.drawable.anim_working_2, workingRes)).into(binding.overlayImage);
                binding.overlayLayout.setBackgroundColor(UIUtils.getColor(R.color.overlay_bg));
                binding.overlayLayout.setVisibility(View.VISIBLE);
            }
        } else {
            overlayState = -1;
            binding.overlayLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Online shows the percent text and, unless charging, an icon chosen by level. For example,
     * 100 gives battery_100, 95 gives battery_90, 45 gives battery_40, 5 gives battery_low, and 0
     * or below gives battery_empty. Offline shows the offline icon and hides both the text and the
     * overlay.
     */
    private void updateBattery() {

        if (isOnline) {
            binding.batteryText.setText(battery + "%");
            binding.batteryText.setVisibility(View.VISIBLE);
            if (isCharging) {
                binding.batteryIcon.setImageResource(R.mipmap.battery_charging);
            } else {
                if (battery == 100) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_100);
                } else if (battery > 90) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_90);
                } else if (battery > 80) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_80);
                } else if (battery > 70) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_80);
                } else if (battery > 60) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_60);
                } else if (battery > 50) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_50);
                } else if (battery > 40) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_40);
                } else if (battery > 30) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_30);
                } else if (battery > 20) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_20);
                } else if (battery > 10) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_10);
                } else if (battery > 0) {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_low);
                } else {
                    binding.batteryIcon.setImageResource(R.mipmap.battery_empty);
                }
            }
        } else {
            binding.batteryIcon.setImageResource(R.mipmap.battery_offline);
            binding.batteryText.setVisibility(View.GONE);
            binding.overlayLayout.setVisibility(View.GONE);
        }
    }

}
