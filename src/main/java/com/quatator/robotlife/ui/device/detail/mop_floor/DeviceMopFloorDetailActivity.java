/*
 * Drives a robot detail screen. initData reads the HomeDeviceInfoBean extra and binds the t0
 * status component. For the modelTwo navigation type it also binds the u0 map and its tool
 * buttons. observeData then subscribes to LiveData on the TuyaDeviceHandleUtils singleton and on
 * the view model, and turns incoming values into map squares, a pose, battery and status images
 * and a fault list. A map edit goes from a guarded click, through an optional confirm dialog and
 * pause, to currentMode, whose observer onMapModeChanged puts layouts into T for a save handler to
 * check and send. Two runnables on mUiHandler poll the device and close the page after an offline
 * countdown.
 */
package com.quatator.robotlife.ui.device.detail.mop_floor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.databinding.ActivityDeviceMopFloorDetailBinding;
import com.quatator.robotlife.dialog.MiddleTipsDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.DeviceFaultAdapter;
import com.quatator.robotlife.ui.DeviceFaultNewAdapter;
import com.quatator.robotlife.ui.device.detail.MapSettingEditCleanLaserActivity;
import com.quatator.robotlife.ui.device.manual_operation.DeviceNewManualOperationActivity;
import com.quatator.robotlife.ui.device.setting.DeviceUpgradeActivity;
import com.quatator.robotlife.ui.device.video.DeviceVideoPlayActivity;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.CommonHttpsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.RobotHandleView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.MoveLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state lives in public mutable fields that the t0 callback, the LiveData observers and the
 * click handlers share. The guards in handleToolClick, onCleanClick and onForbidClick read isBusy,
 * isScanning, isMapping and isMopping, so those flags must be updated before a tool click is
 * handled. isEditSetting also decides whether incoming map data may clear the layouts in T.
 */
public class DeviceMopFloorDetailActivity extends BaseActivity {

    public ActivityDeviceMopFloorDetailBinding binding;
    //导航类型
    public int navigationType = 1;


    public DeviceMopFloorDetailViewModel viewModel;

    /**
     * Every call to onStatusChanged(String) resets this to false, and only the "cleaning_mop"
     * status sets it to true. onForbidClick refuses to open forbidden-zone editing while it is
     * true.
     */
    public boolean isMopping;//是否是拖地状态

    // 屏幕状态关键字
    public String screenStatus = "screen_status";

    // 当前屏幕状态
    public boolean screenStatusFlag = false;

    // 倒计时计数
    public int countdown = -1;

    public boolean isSwitching = false;


    // 电池等级，用于显示电池状态图标
    public int batteryLevel = 0;

    // 是否在线
    public boolean isOnline = true;

    public boolean isFaultState;//是否是故障模式

    public DeviceFaultAdapter faultAdapter;
    public DeviceFaultNewAdapter faultNewAdapter;
    /**
     * updateMopIcon uses pageState as a cache so the GIF or image is loaded only when the state
     * actually changes. Setting it to -1 hides Z and forces the next visible state to reload its
     * picture.
     */
    public int pageState = -1;//-1:隐藏  1:正在充电   2：正在工作   3. 停止
    public boolean isUpgradePending;//是否正在执行固件升级任务


    public boolean isBusy;


    /**
     * initData fills deviceId, thirdDevId and modelName from the intent bean. The map, upgrade,
     * video and partition screens reuse them, so they must be set before any of those paths run.
     */
    public String deviceId, homeDeviceId, thirdDevId, name, modelName;

    //设备详情中 工作状态的描述
    public String statusText;


    public boolean isShareDevice;//是否是被分享的设备
    //停止状态下的图片
    public String stoppedImageUrl;


    /**
     * Ticks once per second on mUiHandler and calls finish() when it sees countdown reach 20.
     * handleCountdownStart sets countdown to 1 and posts the runnable immediately, so the runs at
     * 0 s, 1 s, 2 s and so on see 1, 2, 3 and so on. The run at about 19 s sees 20 and closes the
     * page. A countdown value of -1 means no countdown is running.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown < 20) {
                countdown++;
                mUiHandler.postDelayed(countdownRunnable, 1000); // 每隔1秒执行一次
            } else {
                finish();
            }
        }
    };


    public boolean isCharging;//是否正在充电

    public boolean isScanning;//是否正在扫地

    /**
     * pollRunnable reads indices 5 and 15 of this array, so the resource must hold at least 16
     * entries or every poll tick throws ArrayIndexOutOfBoundsException.
     */
    public String[] statusArray = UIUtils.getStringArray(R.array.b);

    /**
     * Runs every 10,000 ms once startPolling posts it, which happens only for the modelTwo
     * navigation type. When statusText matches Z3, Y3, R3, Q3 or statusArray[5] or [15], the tick
     * refreshes only while isPollingEnabled is true. Any other status refreshes on every tick. The
     * next tick is always scheduled, whichever branch ran.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {

            if (UIUtils.getStringRes(R.string.Z3).equals(statusText)
                    || UIUtils.getStringRes(R.string.Y3).equals(statusText)
                    || UIUtils.getStringRes(R.string.R3).equals(statusText)
                    || UIUtils.getStringRes(R.string.Q3).equals(statusText)
                    || statusArray[5].equals(statusText)
                    || statusArray[15].equals(statusText)
            ) {
                if (isPollingEnabled) {
                    ////刷新扫地机状态
                    TuyaDeviceHandleUtils.getInstance().refreshThing();
                    // Nothing in this class sets the flag back to true. After the first refresh in
                    // one of these states, every later tick whose status is in this set skips
                    // refreshThing, even if the status left the set in between.
                    isPollingEnabled = false;
                }
            } else {
                ////刷新扫地机状态
                TuyaDeviceHandleUtils.getInstance().refreshThing();
            }
            // 安排下一次轮询
            mUiHandler.postDelayed(pollRunnable, 10_000);
        }
    };


    // 以上状态下是否还需刷新一次（刷新后改为false）
    public boolean isPollingEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When initData calls finish() because the bean is missing, it only returns from initData.
        // onCreate still goes on to initView, observeData and useEventBus.
        setContentView(R.layout.t);

        // 使用 DataBinding 绑定视图
        binding = DataBindingUtil.setContentView(this, R.layout.t);
        // The view model has to exist before initData, because initData calls viewModel.refresh
        // with the ids it reads from the intent.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DeviceMopFloorDetailViewModel.class);
        // ----------------- 绑定 ----------------
        binding.setLifecycleOwner(this);
        binding.u0.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // initData must run before initView and observeData. It sets navigationType, modelName and
        // the ids that the click handlers and the map callbacks read later.
        initData();
        initView();
        // 监听ViewModel中的数据变化
        observeData();

        // 注册EventBus
        useEventBus();
    }


    @Override
    public void onDestroy() {
        // Both runnables are taken off mUiHandler so that a pending tick cannot call refreshThing
        // or finish() after destruction. The fields are then nulled, which makes the null checks
        // in onDeviceOnlineStatusChanged skip any later cancel attempt.
        super.onDestroy();
        binding.u0.releaseResources();

        // 释放 pollRunnable
        if (pollRunnable != null) {
            mUiHandler.removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
        // 释放 countdownRunnable
        if (countdownRunnable != null) {
            mUiHandler.removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }

        // Only when the screen was opened with isChangeDevice true is an ACTION_CHANGE_DEVICE
        // event posted to EventBus.
        if (isChangeDevice) {
            EventBus.getDefault().post(new EventBusBean("ACTION_CHANGE_DEVICE"));
        }
    }

    @Override
    public void onEventBus(EventBusBean event) {
        super.onEventBus(event);
        // ACTION_UPDATE_MAP makes u0 reset its map data. ACTION_UPDATE_DEVICE carries a new name
        // in event.getValue(), and an empty or null value leaves the current title as it is.
        switch (event.getName()) {
            case "ACTION_UPDATE_MAP"://更新地图
                binding.u0.resetMapData();
                break;
            case "ACTION_UPDATE_DEVICE":
                //修改扫地机名称
                String value = event.getValue();
                if (!TextUtils.isEmpty(value)) {
                    binding.y0.setTitle(value);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While isEditSetting is true, back is consumed by returning true, and showMiddleTips asks
        // before the edit is discarded. In every other state the default handling runs. The title
        // bar's back button follows its own longer chain in initView.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEditSetting) {
                showMiddleTips();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empties areaPointsLive and zonePointsLive on the shared singleton before starting the
     * screen. The new screen's observers therefore first receive empty lists and clear their
     * squares instead of drawing the previous device's areas. The extra keys "bean",
     * "isChangeDevice" and "isShareDevice" must match the keys read in initData.
     */
    public static void launchPage(Context context, HomeDeviceInfoBean deviceInfo, boolean isChangeDevice, boolean isShareDevice) {
        TuyaDeviceHandleUtils.getInstance().areaPointsLive.setValue(new ArrayList<>());
        TuyaDeviceHandleUtils.getInstance().zonePointsLive.setValue(new ArrayList<>());
        Intent intent = new Intent(context, DeviceMopFloorDetailActivity.class);
        intent.putExtra("bean", deviceInfo);
        intent.putExtra("isChangeDevice", isChangeDevice);
        intent.putExtra("isShareDevice", isShareDevice);
        context.startActivity(intent);
    }

    public boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        isFirstResume = false;
    }

    /**
     * 更新标题
     *
     * @param deviceInfo 设备详情
     */
    public final void updateTitle(DeviceDetail deviceInfo) {
        // A null detail is ignored. Otherwise it is kept in deviceDetail, which the Z3 branch of
        // the t0 status callback reads to check for the N1 and F1 model names. An empty name keeps
        // the current title.
        if (deviceInfo != null) {
            deviceDetail = deviceInfo;
            String name = deviceInfo.getName();
            if (!TextUtils.isEmpty(name)) {
                binding.y0.setTitle(name);
            }
        }
    }

    public final void reloadPlan(Boolean flag) {
        // Called by the commandSent observer. true asks the view model to sendReset, and false
        // does nothing.
        if (flag) {
            viewModel.sendReset();
        }
    }

    public DeviceDetail deviceDetail = null;

    /**
     * 处理设备在线和离线
     *
     * @param isWorking 是否在线
     */

    private void onDeviceOnlineStatusChanged(boolean isWorking) {
        // Going online cancels a countdown only if one is running, meaning countdown is not -1.
        // Going offline starts one only while countdown is -1, so repeated offline reports do not
        // restart the 19-second timer. In both cases the battery icon is redrawn, because
        // updateBatteryIcon reads isOnline.
        isOnline = isWorking;
        binding.C0.setText(R.string.H3);

        if (isWorking) {
            // 设置在线时的文本颜色
            binding.A0.setTextColor(UIUtils.getColor(com.quatator.library.R.color.h));
            binding.B0.setTextColor(UIUtils.getColor(com.quatator.library.R.color.h));
            binding.o0.setVisibility(View.GONE);
            if (countdownRunnable != null && countdown != -1) {
                // 如果存在正在运行的倒计时，则中止它
                mUiHandler.removeCallbacks(countdownRunnable);
                countdown = -1;
            }
        } else {
            // 设置离线时的文本颜色
            binding.A0.setTextColor(UIUtils.getColor(R.color.q0));
            // 离线后开始倒计时
            if (countdown == -1) {
                handleCountdownStart();
            }
            binding.o0.setVisibility(View.VISIBLE);
        }
        // 更新电量状态图标
        updateBatteryIcon();
    }


    // 处理电池状态的显示
    private void updateBatteryIcon() {
        // 更新电池等级文本
        if (isOnline) {
            // Thresholds are strict greater-than, checked from the top. For example, 95 gives T0,
            // 75 and 85 both give S0, 5 gives K0, and 0 or any negative level gives J0. Only
            // exactly 100 gives L0. While charging, the charging icon q replaces the whole level
            // ladder.
            binding.B0.setText(batteryLevel + "%");
            binding.B0.setVisibility(View.VISIBLE);
            if (isCharging) {
                // 如果电池正在充电，则显示充电图标
                binding.Y.setImageResource(R.mipmap.q);
            } else {
                // 根据电池电量显示相应等级的电池图标
                if (batteryLevel == 100) {
                    binding.Y.setImageResource(R.mipmap.L0);
                } else if (batteryLevel > 90) {
                    binding.Y.setImageResource(R.mipmap.T0);
                } else if (batteryLevel > 80) {
                    binding.Y.setImageResource(R.mipmap.S0);
                } else if (batteryLevel > 70) {
                    binding.Y.setImageResource(R.mipmap.S0);
                } else if (batteryLevel > 60) {
                    binding.Y.setImageResource(R.mipmap.R0);
                } else if (batteryLevel > 50) {
                    binding.Y.setImageResource(R.mipmap.Q0);
                } else if (batteryLevel > 40) {
                    binding.Y.setImageResource(R.mipmap.P0);
                } else if (batteryLevel > 30) {
                    binding.Y.setImageResource(R.mipmap.O0);
                } else if (batteryLevel > 20) {
                    binding.Y.setImageResource(R.mipmap.N0);
                } else if (batteryLevel > 10) {
                    binding.Y.setImageResource(R.mipmap.M0);
                } else if (batteryLevel > 0) {
                    binding.Y.setImageResource(R.mipmap.K0);
                } else {
                    binding.Y.setImageResource(R.mipmap.J0);
                }
            }
        } else {
            // When offline, the icon U0 is shown, and both the percentage text B0 and the Z panel
            // are hidden whatever the battery level.
            binding.Y.setImageResource(R.mipmap.U0);
            binding.B0.setVisibility(View.GONE);
            binding.Z.setVisibility(View.GONE);

        }
    }

    /**
     * 处理倒计时开始
     */
    private void handleCountdownStart() {
        // 启动倒计时
        countdown = 1;
        // countdown is set to 1 before the post so that the first run already counts from 1, and
        // so that onDeviceOnlineStatusChanged sees a running countdown.
        mUiHandler.post(countdownRunnable);
    }

    private void startUpgrade() {
        // Passes the latest batteryLevel reported by onLevelChanged, which may still be 0 if no
        // level has arrived yet.
        DeviceUpgradeActivity.launch(mContext, thirdDevId, batteryLevel);
    }

    /**
     * Device values come from the TuyaDeviceHandleUtils singleton, while title, upgrade and
     * map-mode values come from the view model. All are observed with this activity as the
     * lifecycle owner, so they stop being delivered when it is destroyed.
     */
    private void observeData() {
        TuyaDeviceHandleUtils.getInstance().dp15Live.observe(this, value -> onLocationUpdate(value));
        TuyaDeviceHandleUtils.getInstance().workStatusValueLive.observe(this, value -> onStatusChanged(value));
        TuyaDeviceHandleUtils.getInstance().dp23PositionLive.observe(this, flag -> onPositioningChanged(flag));
        TuyaDeviceHandleUtils.getInstance().areaValidLive.observe(this, flag -> onPlanChanged(flag));
        TuyaDeviceHandleUtils.getInstance().robotPositionValueLive.observe(this, pose -> onPoseUpdate(pose));
        //清扫区域
        TuyaDeviceHandleUtils.getInstance().areaPointsLive.observe(this, squares -> {
            // During editing, the layouts in T and the existing plan squares are kept, so incoming
            // data does not wipe the user's unsaved work. As a result, squares are added on top of
            // those already in u0.
            if (!isEditSetting) {
                binding.T.clearLayouts();
                binding.u0.clearPlanSquares();
                binding.T.setShowDelIcon(false);
            }
            if (squares != null && squares.size() > 0) {
                for (int i = 0; i < squares.size(); i++) {
                    List<int[]> points = squares.get(i);
                    int left = 0;
                    int top = 0;
                    // 第0个点和第2个点为矩形的对角
                    for (int j = 0; j < points.size(); j++) {
                        if (j == 0) {
                            int[] point = points.get(j);
                            int[] result = binding.u0.toRealCoordinates(point[0], point[1]);
                            left = result[0];
                            top = result[1];
                        }
                        if (j == 2) {
                            int[] point = points.get(j);
                            int[] result = binding.u0.toRealCoordinates(point[0], point[1]);
                            binding.u0.addPlanSquare(left, top, result[0], result[1]);
                        }
                    }
                }
            } else {
                binding.u0.clearPlanSquares();
                binding.u0.setShowPlanSquare(false);
            }
        });
        //禁区
        TuyaDeviceHandleUtils.getInstance().zonePointsLive.observe(this, squares -> {
            if (!isEditSetting) {
                binding.T.clearLayouts();
            }
            if (squares != null && squares.size() > 0) {
                binding.u0.clearForbidSquares();
                for (int i = 0; i < squares.size(); i++) {
                    List<int[]> points = squares.get(i);
                    int left = 0;
                    int top = 0;
                    // 第0个点和第2个点为矩形的对角
                    for (int j = 0; j < points.size(); j++) {
                        if (j == 0) {
                            int[] point = points.get(j);
                            int[] result = binding.u0.toRealCoordinates(point[0], point[1]);
                            left = result[0];
                            top = result[1];
                        }
                        if (j == 2) {
                            int[] point = points.get(j);
                            int[] result = binding.u0.toRealCoordinates(point[0], point[1]);
                            binding.u0.addForbidSquare(left, top, result[0], result[1]);
                        }
                    }
                }
                if (!isEditSetting) {
                    binding.T.setShowDelIcon(false);
                    binding.u0.setShowForbidSquare(true);
                }
            } else {
                binding.u0.setShowForbidSquare(false);
                binding.u0.clearForbidSquares();
            }
        });
        viewModel.deviceDetail.observe(this, detail -> updateTitle(detail));
        viewModel.commandSent.observe(this, flag -> reloadPlan(flag));
        viewModel.upgradeFlag.observe(this, flag -> onUpgradeAvailable(flag));
        viewModel.needsUpgrade.observe(this, flag -> onUpgradeInfoChanged(flag));
        viewModel.isUpdating.observe(this, flag -> onUpgradeRequested(flag));
        viewModel.currentMode.observe(this, state -> onMapModeChanged(state));
        // O, Q and P are wired here for every navigation type. Each one only opens a dialog when
        // its singleton check (isAreaValid, isDp23PositionValid or hasPointTask) passes, and does
        // nothing otherwise.
        binding.O.setOnClickListener(v -> handleClean());
        binding.Q.setOnClickListener(v -> promptSpotClean());
        binding.P.setOnClickListener(v -> promptRecharge());
    }


    private void handleClean() {
        if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            // The id passed is -1. After the confirm and a successful pause, sendMapRequest
            // matches none of M, B or G and sets currentMode to -1, which onMapModeChanged then
            // compares against the view ids.
            showCleanModeConfirmDialog(getString(R.string.Na), "108", -1);
        }
    }

    private void promptSpotClean() {
        if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            showCleanModeConfirmDialog(getString(R.string.Oa), "109", -1);
        }
    }

    public final void promptRecharge() {
        if (TuyaDeviceHandleUtils.getInstance().hasPointTask()) {
            viewModel.showConfirmDialog(getString(R.string.Ma), "108", -1);
        }
    }

    /**
     * errorCode comes from characters 6 to 8 of the hex string in onLocationUpdate. Codes 29, 31
     * and 33 read characters 8 to 10, so those strings must be at least 10 characters long or
     * substring throws StringIndexOutOfBoundsException. Codes not listed here show no toast, but
     * they still reach the reset at the end.
     */
    public final void handleDeviceError(byte errorCode, String hex) {
        switch (errorCode) {
            case 21:
                // For example, "aa000415" passes onLocationUpdate because 0x04 is at least 2, and
                // it gives code 0x15, which is 21. Characters 4 to 6 are read again here as 4, and
                // since 4 >= 4 the toast p9 is shown.
                int pointNum = Integer.valueOf(hex.substring(4, 6), 16);
                if (pointNum >= 4) {
                    ToastUtils.showToast(getString(R.string.p9));
                }
                break;
            case 29:
                if (Integer.valueOf(hex.substring(8, 10), 16) == 1) {
                    ToastUtils.showToast(getString(R.string.s9));
                } else {
                    ToastUtils.showToast(getString(R.string.t9));
                }
                break;
            case 31:
                if (Integer.valueOf(hex.substring(8, 10), 16) == 1) {
                    ToastUtils.showToast(getString(R.string.K6));
                } else {
                    ToastUtils.showToast(getString(R.string.L6));
                }

                break;
            case 33:
                if (Integer.valueOf(hex.substring(8, 10), 16) == 1) {
                    // With the flag byte equal to 1, code 33 also leaves edit mode, restoring the
                    // normal toolbars before the toast.
                    setEditSetting(false, false);
                    ToastUtils.showToast(getString(R.string.y8));
                } else {
                    ToastUtils.showToast(getString(R.string.z8));
                }
                break;
        }
        // Writing "aa00" immediately dispatches to onLocationUpdate, whose length check (4 < 6)
        // ignores it. Because LiveData replays its last value to observers that become active
        // again, an observer re-attaching later gets this harmless value instead of the error.
        TuyaDeviceHandleUtils.getInstance().dp15Live.setValue("aa00");
    }

    private void startPolling() {
        // post() with no delay means the first refresh happens right away. After that, the
        // runnable reschedules itself every 10 seconds.
        mUiHandler.post(pollRunnable);
    }

    //位置
    private void onLocateClick(View view) {
        // The guards run in order: busy, then a map that cannot be edited (getMapCanEdit is 0),
        // then scanning or mapping, which first asks to pause through onResetConfirmed. Only when
        // all pass does plan mode open directly.
        if (isBusy) {
            showTip(getString(R.string.o1));
            return;
        }
        if (binding.u0.getMapCanEdit() == 0) {
            showTip(getString(R.string.W8));
            return;
        }
        if (isScanning || isMapping) {
            NewConfimDialog confimDialog = new NewConfimDialog(UIUtils.getCurrentContext());
            confimDialog.setButtonStyle(R.drawable.G, Color.BLACK);
            confimDialog.setCancelButtonVisible(true);
            String confirm = UIUtils.getStringRes(com.quatator.library.R.string.j);
            String cancel = UIUtils.getStringRes(com.quatator.library.R.string.h);
            confimDialog.showDialog("", UIUtils.getStringRes(R.string.N1), confirm, cancel, isDown -> onResetConfirmed(confimDialog, isDown));
        } else {
            setPlanMode(true);
        }
    }

    private void onRoomClick(View view) {
        // Each tool button passes its own view id through handleToolClick, and that same id later
        // picks the branch in onMapModeChanged.
        handleToolClick(binding.D.getId());
    }

    private void onWallClick(View view) {
        handleToolClick(binding.H.getId());
    }

    private void onDoorClick(View view) {
        handleToolClick(binding.E.getId());
    }

    private void onZoneClick(View view) {
        handleToolClick(binding.I.getId());
    }

    private void onEraseClick(View view) {
        handleToolClick(binding.K.getId());
    }

    private void onResetMap(View view) {
        // Runs the same restore steps as the confirming callback in showMiddleTips, but without
        // asking first.
        binding.u0.setIsCanScale(true);
        binding.u0.setShowForbidSquare(true);
        binding.T.clearLayouts();
        binding.u0.setForbidData("");
        setEditSetting(false, false);
    }

    private void onLocationUpdate(String value) {
        // Strings shorter than 6 characters, such as the "aa00" reset, are ignored. Otherwise
        // characters 4 to 6 are parsed as hex, and a value of at least 2 sends the byte at
        // characters 6 to 8 to handleDeviceError. For example, "aa000115" parses 0x01 = 1 and is
        // ignored.
        if (value.length() >= 6) {
            if (Integer.valueOf(value.substring(4, 6), 16) >= 2) {//需要做特殊处理
                //处理异常
                byte byte4 = ByteDataUtils.hexToByte(value.substring(6, 8));
                handleDeviceError(byte4, value);
            }
        }
    }

    private void onPositioningChanged(Boolean isPositioning) {

        // The point squares and the layouts in T change only outside edit mode. The Q button's
        // visibility follows the flag in every mode. The Boolean is unboxed, so a null value would
        // throw NullPointerException.
        if (!isEditSetting) {
            if (!isPositioning) {
                binding.T.clearLayouts();
                //隐藏扫描点
                binding.u0.setShowPointSquare(false);
            } else {
                //显示扫描点
                binding.u0.setShowPointSquare(true);
            }
        }
        if (!isPositioning) {
            binding.Q.setVisibility(View.INVISIBLE);
        } else {
            binding.Q.setVisibility(View.VISIBLE);
        }
    }

    public final void onPlanChanged(Boolean isPlanning) {

        // This mirrors onPositioningChanged, but for plan squares and the O button: outside
        // editing, false clears T and hides the plan squares, and O is hidden or shown by the flag
        // in every mode.
        if (!isEditSetting) {
            if (!isPlanning) {
                binding.T.clearLayouts();
                binding.u0.setShowPlanSquare(false);
            } else {
                binding.u0.setShowPlanSquare(true);
            }
        }

        if (!isPlanning) {
            binding.O.setVisibility(View.INVISIBLE);
        } else {
            binding.O.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Changed only through setEditSetting, which also swaps the toolbars. While true, the area,
     * zone, pose, plan and positioning observers leave T's layouts alone, and back presses go to
     * showMiddleTips.
     */
    public boolean isEditSetting = false;//是否是编辑地图模式


    /**
     * Read from the intent in initData. When true, onDestroy posts ACTION_CHANGE_DEVICE.
     */
    public boolean isChangeDevice = false;

    public final void onMapModeChanged(Integer state) {
        if (state.intValue() == binding.M.getId()) {
            //指定点位编辑
            setEditSetting(true, false);
            //地图操作恢复到默认状态
            binding.u0.resetMatrix();
            binding.u0.setIsCanScale(false);
            //设置标题
            binding.z0.setText(UIUtils.getStringRes(R.string.Q1));
            //移除所有的矩形
            binding.T.clearLayouts();
            //不显示矩形框
            binding.u0.setShowPlanSquare(false);
            //不显示扫描点
            binding.u0.setShowPointSquare(false);
            binding.u0.setIsCanScale(false);

            //获取扫地机位置
            int[] poseXY = binding.u0.getPoseXY();
            int poseX = poseXY[0];
            int poseY = poseXY[1];
            float mapScale = binding.u0.getScaleRatio();
            // 动态创建 ImageView
            ImageView image = new ImageView(this);
            image.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.D2, R.mipmap.E2, R.mipmap.F2));
            // 添加进拖拽容器
            if (poseX == -65536 || poseY == -65536) {
                binding.T.addImageLayout(image, 400, 400, false, true, mapScale);
            } else {
                //原点坐标转换
                binding.T.addImageLayout(image, poseX - 32, poseY - 32, false, true, mapScale);
            }

            binding.A.setVisibility(View.GONE);
            // Confirming here runs onConfirmLayouts, which turns the image's center back into a
            // point and sends it.
            binding.L.setOnClickListener(view -> onConfirmLayouts(view));
        } else if (state.intValue() == binding.B.getId()) {
            //清扫区域编辑
            setEditSetting(true, false);
            binding.z0.setText(UIUtils.getStringRes(R.string.P1));
            binding.T.clearLayouts();
            //不显示矩形框
            binding.u0.setShowPlanSquare(false);
            //不显示扫描点
            binding.u0.setShowPointSquare(false);
            binding.u0.setShowPointSquare(false);

            //添加清扫区域
            binding.A.setOnClickListener(null);
            binding.A.setOnClickListener(view -> onAddPlanSquare(view));

            // The square list is copied so that changes u0 makes to its own list while layouts are
            // being added cannot affect this loop.
            List<DrawSquareBean> planSquares = new ArrayList<>(binding.u0.getPlanSquareData());
            float mapScale = binding.u0.getScaleRatio();
            if (planSquares.size() > 0) {
                for (int i = 0; i < planSquares.size(); i++) {
                    // 获取矩形数据
                    DrawSquareBean bean = planSquares.get(i);
                    // 根据数据设置矩形的位置和大小
                    float left = bean.getLeft();
                    float top = bean.getTop();
                    float right = bean.getRight();
                    float bottom = bean.getBottom();
                    //边距导致的位移问题
                    int margin = UIUtils.dpToPx(10);//边距
                    // Each saved square is widened by 10 dp on each side and extended by 24 dp
                    // above and below. With a density of 2, where dpToPx(10) is 20, a square from
                    // (100, 200) to (300, 400) becomes a layout from (80, 152) to (320, 448). The
                    // value 0 passed after the two booleans marks plan layouts, while the
                    // forbidden-zone branch passes 1.
                    int layoutLeft = UIUtils.roundToInt(left) - margin;
                    int layoutTop = UIUtils.roundToInt(top) - UIUtils.dpToPx(20) - UIUtils.dpToPx(4);
                    int layoutRight = UIUtils.roundToInt(right) + margin;
                    int layoutBottom = UIUtils.roundToInt(bottom) + UIUtils.dpToPx(24);
                    binding.T.addLayoutFromResource(R.layout.L1, layoutLeft, layoutTop, layoutRight, layoutBottom, true, true, 0, mapScale);
                }
            } else {
                // With no saved square, a single default layout from (400, 400) to (500, 500) is
                // added so there is something to drag.
                binding.T.addLayoutFromResource(R.layout.L1, 400, 400, 500, 500, true, true, 0, mapScale);
            }
            binding.T.setShowDelIcon(true);
            binding.u0.resetMatrix();
            binding.u0.setIsCanScale(false);


            binding.L.setOnClickListener(null);
            binding.L.setOnClickListener(view -> onSavePlanSquare(view));
        } else if (state.intValue() == binding.G.getId()) {
            //禁区编辑
            setEditSetting(true, false);
            //设置标题
            binding.z0.setText(UIUtils.getStringRes(R.string.b1));
            binding.T.clearLayouts();
            //不显示矩形框
            binding.u0.setShowForbidSquare(false);
            //添加禁区

            binding.A.setOnClickListener(null);
            binding.A.setOnClickListener(view -> onAddForbidSquare(view));

            // 获取保存的矩形数据

            List<DrawSquareBean> forbidSquares = new ArrayList<>(binding.u0.getForbidSquareData());
            float mapScale = binding.u0.getScaleRatio();
            if (forbidSquares.size() > 0) {
                for (int i = 0; i < forbidSquares.size(); i++) {
                    // 获取矩形数据
                    DrawSquareBean bean = forbidSquares.get(i);
                    // 根据数据设置矩形的位置和大小
                    float left = bean.getLeft();
                    float top = bean.getTop();
                    float right = bean.getRight();
                    float bottom = bean.getBottom();
                    //边距导致的位移问题
                    int margin = UIUtils.dpToPx(10);//边距
                    int layoutLeft = UIUtils.roundToInt(left) - margin;
                    int layoutTop = UIUtils.roundToInt(top) - UIUtils.dpToPx(20) - UIUtils.dpToPx(4);
                    int layoutRight = UIUtils.roundToInt(right) + margin;
                    int layoutBottom = UIUtils.roundToInt(bottom) + UIUtils.dpToPx(24);
                    binding.T.addLayoutFromResource(R.layout.L1, layoutLeft, layoutTop, layoutRight, layoutBottom, true, true, 1, mapScale);
                }
            } else {
                // With no saved forbidden square, one layout is added with 500 for all four
                // coordinates and marker value 1, which is the same call onAddForbidSquare makes.
                binding.T.addLayoutFromResource(R.layout.L1, 500, 500, 500, 500, true, true, 1, mapScale);
            }

            //显示删除图标
            binding.T.setShowDelIcon(true);
            binding.u0.resetMatrix();
            binding.u0.setIsCanScale(false);

            binding.L.setOnClickListener(null);
            binding.L.setOnClickListener(view -> onSaveForbidSquare(view));
        } else if (state.intValue() == binding.F.getId()) {
            //分区编辑
            if (binding.u0.getLaserMapData() != null && binding.u0.getLaserMapData().length > 24) {
                MopFloorPartitionEditNewActivity.start(mContext, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), binding.u0.getMapDataBean(), 1, binding.u0.getCenterOffsetXY());
            }
            binding.L.setOnClickListener(null);
        } else if (state.intValue() == binding.D.getId()) {
            binding.L.setOnClickListener(null);
            // Unlike F, H, E and I, the D branch opens the editor without checking the laser data
            // length. It passes deviceId, thirdDevId, the current scale and mode 6.
            MopFloorPartitionEditActivity.start(mContext, deviceId, thirdDevId, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), getString(R.string.c), binding.u0.getScaleRatio(), 6);
        } else if (state.intValue() == binding.H.getId()) {
            binding.L.setOnClickListener(null);
            //区域切割
            if (binding.u0.getLaserMapData() != null && binding.u0.getLaserMapData().length > 24) {
                MopFloorPartitionEditNewActivity.start(mContext, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), binding.u0.getMapDataBean(), 3, binding.u0.getCenterOffsetXY());
            }
        } else if (state.intValue() == binding.E.getId()) {
            binding.L.setOnClickListener(null);

            if (binding.u0.getLaserMapData() != null && binding.u0.getLaserMapData().length > 24) {
                MopFloorPartitionEditActivity.start(mContext, deviceId, thirdDevId, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), getString(R.string.d), binding.u0.getScaleRatio(), 2);
            }
        } else if (state.intValue() == binding.I.getId()) {
            binding.L.setOnClickListener(null);
            //变速区编辑
            if (binding.u0.getLaserMapData() != null && binding.u0.getLaserMapData().length > 24) {
                MopFloorPartitionEditNewActivity.start(mContext, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), binding.u0.getMapDataBean(), 4, binding.u0.getCenterOffsetXY());
            }
        } else if (state.intValue() == binding.K.getId()) {
            //重置地图
            showResetDialog();
            binding.L.setOnClickListener(null);
        }
    }

    private void showResetDialog() {
        // confirmDialog is shared with showTip. Cancel visibility and centering are set only when
        // it is first created, so they follow whichever method created it first. It is dismissed
        // before each showDialog so that the same instance can be shown again.
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
            confirmDialog.setCancelButtonVisible(true);
        }
        confirmDialog.dismiss();
        confirmDialog.showDialog(null, getString(R.string.R4), getString(R.string.D5), null, isDown -> {
            if (isDown) {
                String command = "aa0002200020";
                // Only the confirm button sends the fixed reset command through the view model. A
                // cancel leaves the map unchanged.
                viewModel.sendCommand(command);
                confirmDialog.dismiss();
            }

        });
    }

    //设置清扫区域
    public final void onAddPlanSquare(View unused) {
        // Only one plan square layout may exist at a time. With one already in T, the toast r7 is
        // shown instead of adding another.
        if (binding.T.getMoveLayoutList().size() == 0) {
            //地图操作恢复到默认状态
            binding.u0.resetMatrix();
            binding.u0.setIsCanScale(false);
            float mapScale = binding.u0.getScaleRatio();
            binding.T.addLayoutFromResource(R.layout.L1, 400, 400, 500, 500, true, true, 0, mapScale);
            binding.T.setShowDelIcon(true);
        } else if (binding.T.getMoveLayoutList().size() >= 1) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.r7));
        }
    }

    private void onSavePlanSquare(View unused) {

        // The checks run in order: overlap with forbidden squares first (N7), then
        // squaresContainMapCells must return true (otherwise i1). getFourLocation is read before
        // clearLayouts empties T.
        List<DrawSquareBean> locations = binding.T.getFourPointLocation();
        //判断矩形区域和禁区是否重叠
        boolean overlapsForbid = binding.u0.overlapsForbidSquares(locations);
        if (!overlapsForbid) {
            //判断矩形框中是否为未知区域  如果是未知区域，不能完成获取坐标
            boolean containsMapCells = binding.u0.squaresContainMapCells(locations);
            if (containsMapCells) {
                // Edit mode is left before the points are sent. getFourLocation still reads the
                // layouts in T, which are only cleared afterwards.
                setEditSetting(false, false);

                binding.u0.setIsCanScale(true);
                //点击该按钮后，获取所有的矩形块的位置点
                binding.u0.sendPlanPoints(binding.T.getFourLocation());
                //移除所有的矩形
                binding.T.clearLayouts();
            } else {
                //矩形中有未知区域
                ToastUtils.showToast(UIUtils.getStringRes(R.string.i1));
            }
        } else {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.N7));
        }
    }

    //设置禁区
    private void onAddForbidSquare(View unused) {
        // Up to 8 forbidden layouts are allowed. A list of size 7 adds the eighth, and a list of
        // size 8 shows N4 instead.
        if (binding.T.getMoveLayoutList().size() < 8) {
            //地图操作恢复到默认状态
            binding.u0.resetMatrix();
            binding.u0.setIsCanScale(false);
            float mapScale = binding.u0.getScaleRatio();
            binding.T.addLayoutFromResource(R.layout.L1, 500, 500, 500, 500, true, true, 1, mapScale);
            binding.T.setShowDelIcon(true);
        } else {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.N4));
        }
    }

    /**
     * Each check shows its own toast and returns, in this order: isDockCoveredBySquares (i5),
     * isRobotInSquares (j5), containsPose (B8), overlapsPlanSquares (A8). Nothing is
     * sent unless all of them pass, and the points are read before clearLayouts.
     */
    private void onSaveForbidSquare(View unused) {

        //获取多边形的点集合
        List<DrawSquareBean> locations = binding.T.getFourPointLocation();
        if (binding.u0.isDockCoveredBySquares(locations)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.i5));
            return;
        }
        //判断矩形框中是否存在标记点，如果存在标记点  提示不能绘制矩形
        boolean contains = binding.u0.isRobotInSquares(locations);
        if (contains) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.j5));
            return;
        }

        //判断禁区线位置是否重叠扫地机坐标
        boolean containsPose = binding.u0.containsPose(locations);
        if (containsPose) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.B8));
            return;
        }
        //判断禁区线内区域是否有清扫线的坐标点
        boolean overlapsPlan = binding.u0.overlapsPlanSquares(locations);
        if (overlapsPlan) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.A8));
            return;
        }

        // Reached only when all four checks pass. Edit mode is left first, and T is cleared only
        // after sendForbidPoints has read getFourLocation.
        setEditSetting(false, false);

        binding.u0.setIsCanScale(true);
        //点击该按钮后，获取所有的矩形块的位置点
        binding.u0.sendForbidPoints(binding.T.getFourLocation());
        //移除所有的矩形
        binding.T.clearLayouts();
    }

    public final void onPoseUpdate(int[] pose) {

        // Outside edit mode, every pose update also clears T. If a coordinate is the -65536 value,
        // it is passed to setPose as is, without going through toRealCoordinates.
        if (!isEditSetting) {
            //移除所有的矩形
            binding.T.clearLayouts();
        }
        int x = pose[0];
        int y = pose[1];
        if (x != -65536 && y != -65536) {
            int[] result = binding.u0.toRealCoordinates(x, y);
            binding.u0.setPose(result[0], result[1]);
        } else {
            //没有定位信息
            binding.u0.setPose(-65536.0F, -65536.0F);
        }

    }

    /**
     * A true value from upgradeFlag opens the upgrade dialog as type 2. In that type, pressing
     * cancel closes the page.
     */
    private void onUpgradeAvailable(Boolean needsUpdate) {
        // 有新的升级
        if (needsUpdate) {
            showUpgradeDialog(2);
        }
    }


    /**
     * Assumes upgradeInfoList holds at least one entry. Only the first one is read. For upgrade
     * type 0, the dialog appears again once a week has passed since the time stored for this
     * device uuid, which showUpgradeDialog writes when its toggle is checked.
     */
    private void onUpgradeInfoChanged(Boolean isChanged) {
        // 有新的升级
        if (isChanged) {
            // 获取第一个升级信息
            UpgradeInfoBean info = viewModel.upgradeInfoList.getValue().get(0);
            if (info != null && info.getUpgradeType() == 0) {
                String deviceUuid = SharedPrefs.getInstance().getDeviceUuid();
                long otaUpgrade = SharedPrefs.getInstance().getOtaUpgrade(deviceUuid);
                //如果与当前时间差距大于一周，则再次弹出升级弹窗
                if (System.currentTimeMillis() - otaUpgrade > 1000 * 60 * 60 * 24 * 7L
                ) {
                    showUpgradeDialog(0);
                }
            }
            // The new-version mark on t0 is set for every changed report, whatever the upgrade
            // type and whether or not the dialog was shown.
            binding.t0.setHasNewVersion(true);
        }
    }

    private void onUpgradeRequested(Boolean needUpgrade) {
        if (needUpgrade) {
            startUpgrade();
        }
    }

    /**
     * Plan mode opens only after sendPause reports success. An error shows the message and code
     * together. Either way, the dialog is dismissed at once.
     */
    public final void onResetConfirmed(NewConfimDialog dialog, boolean isDown) {
        if (isDown) {
            TuyaDeviceHandleUtils.getInstance().sendPause(new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                        @Override
                        public void onSuccess() {
                            setPlanMode(true);
                        }

                        @Override
                        public void onError(String code, String error) {
                            ToastUtils.showToast(error + "：" + code);
                        }
                    }
            );
        }
        dialog.dismiss();
    }

    /**
     * The guards run in order: busy, then no map cells. After that, isAreaValid is checked before
     * isDp23PositionValid, the opposite order from onSpotClick and handleToolClick. Every path
     * that passes the guards carries the id of M.
     */
    public final void onCleanClick(View view) {
        if (isBusy) {
            showTip(getString(R.string.o1));
            return;
        }
        if (!binding.u0.hasMapCells()) {
            showTip(getString(R.string.W8));
            return;
        }

        if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            showCleanModeConfirmDialog(getString(R.string.M1), "108", binding.M.getId());
        } else if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            showCleanModeConfirmDialog(getString(R.string.Oa), "109", binding.M.getId());
        } else if ("select_room".equals(TuyaDeviceHandleUtils.getInstance().getWorkStatus())) {
            openMapSetting(UIUtils.getStringRes(R.string.M1), isScanning, isMapping, binding.M.getId());
        } else {
            openMapSetting(UIUtils.getStringRes(R.string.M1), isScanning, isMapping, binding.M.getId());
        }
    }

    /**
     * Checks isDp23PositionValid before isAreaValid. Both lead to the same J1 confirm and B id.
     * With neither valid, it goes straight to openMapSetting.
     */
    public final void onSpotClick(View view) {
        if (isBusy) {
            showTip(getString(R.string.o1));
            return;
        }
        if (!binding.u0.hasMapCells()) {
            showTip(getString(R.string.W8));
            return;
        }
        if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            showCleanModeConfirmDialog(getString(R.string.J1), "109", binding.B.getId());
            return;
        } else if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            showCleanModeConfirmDialog(getString(R.string.J1), "108", binding.B.getId());
            return;
        }
        openMapSetting(UIUtils.getStringRes(R.string.J1), isScanning, isMapping, binding.B.getId());
    }


    /**
     * Same guards as onCleanClick, plus isMopping. Both valid-state branches use the K1 text,
     * while otherwise the I0 text is shown. All three go through openMapSetting with G's id.
     */
    public final void onForbidClick(View view) {
        if (isBusy) {
            showTip(getString(R.string.o1));
            return;
        }

        if (isMopping) {
            showTip(getString(R.string.h5));
            return;
        }
        if (!binding.u0.hasMapCells()) {
            showTip(getString(R.string.W8));
            return;
        }
        if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            openMapSetting(UIUtils.getStringRes(R.string.K1), isScanning, isMapping, binding.G.getId());
            return;
        } else if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            openMapSetting(UIUtils.getStringRes(R.string.K1), isScanning, isMapping, binding.G.getId());
            return;
        }
        openMapSetting(UIUtils.getStringRes(R.string.I0), isScanning, isMapping, binding.G.getId());
    }

    public final void onDeviceMapClick(View view) {
        handleToolClick(binding.F.getId());
    }

    public boolean isMapping;//是否正在制图

    /**
     * While scanning or mapping, a confirm dialog comes first, and onDialogResult decides again
     * when it is answered. Otherwise M, B and G open MapSettingEditCleanLaserActivity with modes
     * 0, 1 and 2, and any other id goes to currentMode and so to onMapModeChanged.
     */
    public void openMapSetting(String content, boolean isScanning, boolean isMapping, int id) {
        if (isScanning || isMapping) {
            NewConfimDialog confimDialog = new NewConfimDialog(UIUtils.getCurrentContext());
            confimDialog.setButtonStyle(R.drawable.G, Color.BLACK);
            confimDialog.setCancelButtonVisible(true);


            confimDialog.showDialog("", content, UIUtils.getStringRes(com.quatator.library.R.string.j), UIUtils.getStringRes(com.quatator.library.R.string.h), isDown -> onDialogResult(id, confimDialog, isDown));
        } else {
            if (id == binding.M.getId()) {
                // 地图模式1的逻辑处理
                MapSettingEditCleanLaserActivity.start(mContext, deviceName, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), binding.u0.getMapDataBean(), 0, binding.u0.getCenterOffsetXY());
            } else if (id == binding.B.getId()) {
                // 地图模式2的逻辑处理
                MapSettingEditCleanLaserActivity.start(mContext, deviceName, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), binding.u0.getMapDataBean(), 1, binding.u0.getCenterOffsetXY());
            } else if (id == binding.G.getId()) {
                // 地图模式3的逻辑处理
                MapSettingEditCleanLaserActivity.start(mContext, deviceName, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), binding.u0.getMapDataBean(), 2, binding.u0.getCenterOffsetXY());
            } else {
                viewModel.currentMode.setValue(id);

            }


        }
    }

    public boolean isPlanMode = false;

    /**
     * Enabling shows U and hides the main toolbars, the title z0 and R_2. Disabling restores the
     * toolbars. The title back button turns plan mode off before it checks remote or edit mode.
     */
    public final void setPlanMode(boolean isEnable) {
        isPlanMode = isEnable;
        if (isEnable) {
            binding.w0.setVisibility(View.GONE);
            binding.x0.setVisibility(View.GONE);
            binding.S.setVisibility(View.GONE);
            binding.V.setVisibility(View.GONE);
            binding.G.setVisibility(View.GONE);
            binding.t0.setVisibility(View.GONE);
            binding.z0.setVisibility(View.GONE);
            binding.R_2.setVisibility(View.GONE);
            binding.U.setVisibility(View.VISIBLE);
            binding.J.setVisibility(View.GONE);
            binding.D.setVisibility(View.GONE);
            binding.A.setVisibility(View.GONE);
        } else {
            binding.w0.setVisibility(View.VISIBLE);
            binding.x0.setVisibility(View.VISIBLE);
            binding.S.setVisibility(View.VISIBLE);
            binding.J.setVisibility(View.VISIBLE);
            binding.V.setVisibility(View.VISIBLE);
            binding.G.setVisibility(View.VISIBLE);
            binding.t0.setVisibility(View.VISIBLE);
            binding.z0.setVisibility(View.GONE);
            binding.R_2.setVisibility(View.GONE);
            binding.U.setVisibility(View.GONE);
            binding.D.setVisibility(View.GONE);
            binding.A.setVisibility(View.GONE);

        }
    }

    public boolean isRemoteMode = false;

    /**
     * Enabling clears isPlanMode and shows the z0 title instead of U. In both directions, A is
     * hidden after the branch.
     */
    public final void setRemoteMode(boolean isEnable) {
        isRemoteMode = isEnable;
        if (isEnable) {
            isPlanMode = false;
            binding.w0.setVisibility(View.GONE);
            binding.x0.setVisibility(View.GONE);
            binding.S.setVisibility(View.GONE);
            binding.V.setVisibility(View.GONE);
            binding.G.setVisibility(View.GONE);
            binding.t0.setVisibility(View.GONE);
            binding.z0.setVisibility(View.VISIBLE);
            binding.R_2.setVisibility(View.GONE);
            binding.U.setVisibility(View.GONE);
            binding.J.setVisibility(View.GONE);
            binding.D.setVisibility(View.GONE);
        } else {
            binding.w0.setVisibility(View.VISIBLE);
            binding.x0.setVisibility(View.VISIBLE);
            binding.S.setVisibility(View.VISIBLE);
            binding.J.setVisibility(View.VISIBLE);
            binding.V.setVisibility(View.VISIBLE);
            binding.G.setVisibility(View.VISIBLE);
            binding.t0.setVisibility(View.VISIBLE);
            binding.z0.setVisibility(View.GONE);
            binding.R_2.setVisibility(View.GONE);
            binding.U.setVisibility(View.GONE);
            binding.D.setVisibility(View.GONE);
        }
        binding.A.setVisibility(View.GONE);

    }

    // 添加弹窗提醒
    public NewConfimDialog confirmDialog;

    // 添加对话框
    public MiddleTipsDialog tipsDialog;

    /**
     * Shows a one-button notice. The dialog is dismissed and shown again on each call, so a new
     * tip replaces the one on screen instead of stacking.
     */
    public void showTip(String tip) {
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
            confirmDialog.setCancelButtonVisible(false);
            confirmDialog.setContentCentered(true);
        }
        confirmDialog.dismiss();
        confirmDialog.showDialog(null, tip, getString(R.string.P), null, isDown -> {
            if (isDown) {
                confirmDialog.dismiss();
            }
        });
    }


    /**
     * The dialog is built once and reused. If it is already showing, it is dismissed before being
     * set up again so that the new message and callback take effect.
     */
    public final void showMiddleTips() {
        if (tipsDialog == null) {
            tipsDialog = new MiddleTipsDialog(mContext, getString(R.string.c8), R.style.b);
        }
        if (tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        tipsDialog.setExtraVisible(false);
        tipsDialog.setCancelable(true);
        tipsDialog.setBottomButtonVisible(true);
        tipsDialog.showMessage(getString(R.string.c8));
        // Only a confirming button runs the same restore steps as onResetMap: scaling on, forbidden
        // squares shown, T cleared, forbid data emptied, edit mode off.
        tipsDialog.setCallBack(result -> {
            if (!result) {
                return;
            }
            binding.u0.setIsCanScale(true);
            binding.u0.setShowForbidSquare(true);
            binding.T.clearLayouts();
            binding.u0.setForbidData("");
            setEditSetting(false, false);
        });
    }


    /**
     * Reads the first entry of upgradeInfoList, which must be non-empty. The version shown
     * combines the new and current versions, for example "v2.1(2.0)". Type 0 shows a toggle and
     * the d4 button, while any other type adds E3 before the text and uses D3. Neither the mask
     * nor back can dismiss the dialog.
     */
    public void showUpgradeDialog(int type) {
        // 获取第一个升级信息
        UpgradeInfoBean info = viewModel.upgradeInfoList.getValue().get(0);
        String version = info.getVersion() + "(" + info.getCurrentVersion() + ")";
        String desc = info.getDesc();
        if (upgradeDialog == null) {
            upgradeDialog = new NewConfimDialog(mContext);
        }
        String content, left, right;
        if (type == 0) {
            upgradeDialog.setToggleVisible(true);
            left = UIUtils.getStringRes(R.string.e4);
            content = UIUtils.getStringRes(R.string.f4) + " v" + version + "\n" + desc;
            right = UIUtils.getStringRes(R.string.d4);
        } else {
            upgradeDialog.setToggleVisible(false);
            left = UIUtils.getStringRes(R.string.e4);
            content = UIUtils.getStringRes(R.string.E3) + UIUtils.getStringRes(R.string.f4) + " v" + version + "\n" + desc;
            right = UIUtils.getStringRes(R.string.D3);
        }
        upgradeDialog.setMaskDismissible(false);
        upgradeDialog.setBackPressDismissible(false);
        upgradeDialog.showDialog(UIUtils.getStringRes(R.string.H5), content, left, right, isDown -> {
            // A checked toggle stores the current time for this device uuid, whichever button was
            // pressed. onUpgradeInfoChanged then suppresses the type 0 prompt for a week.
            if (upgradeDialog.isToggleChecked()) {
                SharedPrefs.getInstance().setOtaUpgrade(SharedPrefs.getInstance().getDeviceUuid(), System.currentTimeMillis());
            }
            if (isDown) {
                startUpgrade();
            } else if (type == 2) {//取消按钮关闭页面
                finish();
            }

        });
        upgradeDialog.resetCancelButtonStyle();
    }

    public NewConfimDialog upgradeDialog;

    /**
     * 处理机器人状态变更
     */
    public final void onStatusChanged(String value) {
        // Turns the status string into the four flags passed to t0.updateStatus. The cleaning-like
        // statuses and "relocating" count as work. "charging", "goto_charge" or
        // "relocating_recharge", and "paused" set their own flag, and any unknown value counts as
        // not working.
        String stateDesc = TuyaDeviceHandleUtils.getInstance().getWorkStatusText(value);
        boolean isWorkState = true;
        boolean chargingFlag = false;
        boolean goingToCharger = false;
        boolean pausedFlag = false;
        isMopping = false;
        switch (value) {
            case "cleaning"://清扫状态
            case "select_room"://分区清扫
            case "part_clean"://区域清扫
            case "zone_clean"://分区清扫
            case "goto_pos"://去指定点位
            case "pos_arrived"://指定点位到达
            case "smart"://智能清扫
                // Only the cleaning-like statuses update the last-used time for deviceId. Mopping
                // and relocating do not.
                CommonHttpsUtils.refreshLastTime(deviceId);
                isWorkState = true;
                break;
            case "charging":
                chargingFlag = true;
                isWorkState = false;
                break;
            case "goto_charge":
            case "relocating_recharge":
                goingToCharger = true;
                isWorkState = false;
                break;
            case "cleaning_mop"://拖地
                isMopping = true;
                isWorkState = true;
                break;
            case "paused":
                pausedFlag = true;
                isWorkState = false;
                break;
            case "relocating":
                isWorkState = true;
                break;

            default:
                isWorkState = false;
                break;
        }
        binding.t0.updateStatus(isWorkState, chargingFlag, goingToCharger, pausedFlag, stateDesc);
    }

    /**
     * The bean extra must be present, or the page finishes. getDevice_model_name_for_show must not
     * be null, because equals is called on it. The saved model name is written only when it
     * differs. The map, tool buttons and polling are set up only for the modelTwo navigation type,
     * and changeDevice runs last for every type.
     */
    private void initData() {
        isChangeDevice = getIntent().getBooleanExtra("isChangeDevice", false);
        isShareDevice = getIntent().getBooleanExtra("isShareDevice", false);
        HomeDeviceInfoBean bean = (HomeDeviceInfoBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            finish();
            return;
        }
        deviceName = bean.getName();
        stoppedImageUrl = bean.getDevice_model_work_status_configs().getStopped();
        deviceId = bean.getId();
        homeDeviceId = bean.getHome_device_id();
        LogUtil.logDebugTagged("MainActivityS", "mHomeDeviceId:" + homeDeviceId);
        thirdDevId = bean.getThird_dev_id();
        name = bean.getName();
        modelName = bean.getDevice_model_name_for_show();
        String savedModelName = SharedPrefs.getInstance().readDeviceModelName();
        if (!modelName.equals(savedModelName)) {
            SharedPrefs.getInstance().saveDeviceModelName(modelName);
        }
        navigationType = bean.getNavigation_type();

        //更新数据
        viewModel.refresh(thirdDevId, deviceId);
        // 只有 P1 和 C5 显示视频入口
        if ("P1".equals(modelName) || "C5".equals(modelName)) {
            binding.N.setVisibility(View.VISIBLE);
        } else {
            binding.N.setVisibility(View.GONE);
        }
        // 设置监听器，启动视频播放页面
        binding.N.setOnClickListener(v -> {
            DeviceVideoPlayActivity.startActivity(DeviceMopFloorDetailActivity.this, thirdDevId, navigationType, modelName);
        });


        //初始化状态组件
        binding.t0.setDeviceModelName(modelName);
        // t0 reports battery, online state, faults and status through this callback. Each callback
        // updates the shared fields and then redraws the battery icon or the status panel through
        // updateBatteryIcon or updateMopIcon.
        binding.t0.bindDevice(homeDeviceId, deviceId, thirdDevId, navigationType, modelName, isShareDevice, bean.getHardware_sdk_source(), mUiHandler, new RobotHandleView.Callback() {
            @Override
            public void onAreaChanged(int area) {

            }

            @Override
            public void onTimeChanged(int time) {

            }

            @Override
            public void onReset() {
                startUpgrade();
            }

            @Override
            public void onDeviceChanged(String deviceId, boolean isFaultState) {
                // The fault flag is stored first because updateMopIcon reads it to hide the panel
                // while scanning without mapping.
                DeviceMopFloorDetailActivity.this.isFaultState = isFaultState;
                updateMopIcon();

            }


            @Override
            public void onRefresh() {


            }


            @Override
            public void onListUpdated(List list) {
                //处理故障状态列表
                refreshFaultList(list);
            }

            @Override
            public void onLevelChanged(int level) {
                batteryLevel = level;
                //更新电池图标
                updateBatteryIcon();
            }

            @Override
            public void onWorkingChanged(boolean isWorking) {
                onDeviceOnlineStatusChanged(isWorking);
            }

            @Override
            public void onStatusChanged(String stateDesc, boolean isScanning, boolean isMapping, boolean isCharging) {
                // statusText is stored first because pollRunnable and the u0 onFinished callback
                // compare it with string resources.
                DeviceMopFloorDetailActivity.this.statusText = stateDesc;
                binding.A0.setText(stateDesc);
                String string1 = UIUtils.getStringRes(R.string.X3);
                // The new mapping state is compared with the stored one before it is assigned, so
                // u0.setDeviceStatus runs only when the state actually changes.
                if (isMapping != DeviceMopFloorDetailActivity.this.isMapping) {
                    binding.u0.setDeviceStatus(isMapping);
                }
                DeviceMopFloorDetailActivity.this.isScanning = isScanning;
                if (isCharging != DeviceMopFloorDetailActivity.this.isCharging) {
                    //充电状态发生了变化
                    DeviceMopFloorDetailActivity.this.isCharging = isCharging;

                }
                DeviceMopFloorDetailActivity.this.isMapping = isMapping;

                // While the status text equals X3, the page is busy: the overlays E0 and o0 are
                // shown and every map guard shows the o1 tip. Any other text clears isBusy and
                // hides both overlays.
                if (string1.equals(stateDesc)) {
                    binding.E0.setVisibility(View.VISIBLE);
                    binding.o0.setVisibility(View.VISIBLE);
                    binding.C0.setText(string1);
                    isBusy = true;
                    binding.u0.setIsDevicePositioning(true);
                } else {
                    binding.o0.setVisibility(View.GONE);
                    binding.E0.setVisibility(View.GONE);
                    isBusy = false;
                }

                if (isCharging) {
                    DeviceMopFloorDetailActivity.this.isCharging = true;
                    // 如果电池正在充电，则显示充电图标
                    binding.Y.setImageResource(R.mipmap.q);
                } else {
                    updateBatteryIcon();
                }
                // isUpgradePending is reset on every status report and set again only for U3. A
                // non-U3 report therefore lets updateMopIcon show the panel again.
                isUpgradePending = false;
                if (UIUtils.getStringRes(R.string.R3).equals(stateDesc) || UIUtils.getStringRes(R.string.V3).equals(stateDesc)) {

                } else if (UIUtils.getStringRes(R.string.U3).equals(stateDesc)) {
                    // 正在固件更新
                    isUpgradePending = true;
                } else if (UIUtils.getStringRes(R.string.Z3).equals(stateDesc)) {
                    //如果是N1，F1也需要清零清洁面积
                    if (deviceDetail != null) {
                        String deviceModelNameForShow = deviceDetail.getDevice_model_name_for_show();
                        if ("N1".equals(deviceModelNameForShow) || "F1".equals(deviceModelNameForShow)) {
                            // 清零清洁面积
                            binding.t0.setClearArea(0);
                            // 清零清洁时间
                            binding.t0.setClearTime(0);
                            binding.t0.refreshClearInfo();
                        }
                    }
                }
                updateMopIcon();
            }

            @Override
            public void onOptionSelected(String value, String desc) {
                // With no path data in u0, the selection goes to t0.sendMode. Otherwise u0 sends
                // its last path point, and the selected value is not used.
                if (binding.u0.getPathLaserData() == null) {
                    binding.t0.sendMode(value, desc);

                } else {
                    binding.u0.sendLastPathPoint();
                }

            }

            @Override
            public void onCleanRequested() {
                // 路径图
                byte[] pathLaserData = binding.u0.getPathLaserData();
                // Opens the manual operation screen with the map view itself, the path data and
                // the last path from u0, along with the current battery level.
                String tipValue = UIUtils.getStringRes(R.string.xa);
                int[] laserLastPath = binding.u0.getLaserLastPath();
                DeviceNewManualOperationActivity.launch(mContext, binding.u0, tipValue, thirdDevId, navigationType, pathLaserData, laserLastPath, modelName, batteryLevel);
            }

            @Override
            public void onBackClicked(int type) {

            }
        });
        // The map tool buttons, the u0 map and polling are set up only for this navigation type.
        // For other types, their listeners stay unset and pollRunnable is never posted.
        if (navigationType == IOTConfig.RobotType.modelTwo) {
            binding.x0.setVisibility(View.VISIBLE);
            binding.S.setVisibility(View.VISIBLE);
            binding.V.setVisibility(View.VISIBLE);
            binding.J.setVisibility(View.VISIBLE);
            binding.G.setVisibility(View.VISIBLE);
            binding.M.setOnClickListener(v -> onCleanClick(v));
            binding.B.setOnClickListener(v -> onSpotClick(v));
            //禁区
            binding.G.setOnClickListener(v -> onForbidClick(v));
            //地图
            binding.F.setOnClickListener(v -> onDeviceMapClick(v));
            //位置
            binding.J.setOnClickListener(v -> onLocateClick(v));
            //房间
            binding.D.setOnClickListener(v -> onRoomClick(v));
            //分割线
            binding.H.setOnClickListener(v -> onWallClick(v));
            //门
            binding.E.setOnClickListener(v -> onDoorClick(v));
            //变速区
            binding.I.setOnClickListener(v -> onZoneClick(v));
            binding.K.setOnClickListener(v -> onEraseClick(v));
            //重置地图
            binding.C.setOnClickListener(v -> onResetMap(v));
            // The result is posted to mUiHandler before touching views. An X3 status wins and
            // keeps the overlay with the X3 text. Otherwise autoSwitch shows o0 with v6, and false
            // hides it.
            binding.u0.startWithDeviceId(thirdDevId, navigationType, modelName, mUiHandler, 0, new RobotMopMapSurfaceView.CallBack() {
                @Override
                public void onFinished(boolean autoSwitch) {
                    // 更新切换状态
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (UIUtils.getStringRes(R.string.X3).equals(statusText)) {
                                binding.E0.setVisibility(View.VISIBLE);
                                binding.o0.setVisibility(View.VISIBLE);
                                binding.C0.setText(UIUtils.getStringRes(R.string.X3));
                                return;
                            }
                            if (autoSwitch) {
                                binding.o0.setVisibility(View.VISIBLE);
                                binding.C0.setText(R.string.v6);
                            } else {
                                binding.o0.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            startPolling();
        }

        // 绑定设备
        TuyaDeviceHandleUtils.getInstance().changeDevice(bean);
    }


    /**
     * Elements must be DeviceFaultBean, because the last one is cast to read its tip. A non-empty
     * tip selects the new adapter, otherwise the older one is used. Each adapter is created once,
     * and it is re-attached when the other adapter is on v0.
     */
    private void refreshFaultList(List list) {
        if (list != null && list.size() != 0) {
            if (!TextUtils.isEmpty(((DeviceFaultBean) list.get(list.size() - 1)).getTip())) {
                // 包含tip信息
                if (faultNewAdapter == null) {
                    // 如果适配器为空，则创建新的适配器。
                    faultNewAdapter = new DeviceFaultNewAdapter(mContext, R.layout.m1, list);
                    binding.v0.setLayoutManager(new LinearLayoutManager(mContext));
                    binding.v0.setAdapter(faultNewAdapter);
                } else {
                    // 更新适配器中的数据列表
                    faultNewAdapter.setData(list);
                    if (binding.v0.getAdapter() != faultNewAdapter) {
                        binding.v0.setAdapter(faultNewAdapter);
                    }
                    faultNewAdapter.notifyItemRangeChanged(list.size() - 1, list.size());
                }
            } else {
                if (faultAdapter == null) {
                    // 如果适配器为空，则创建新的适配器。
                    faultAdapter = new DeviceFaultAdapter(mContext, R.layout.k1, list);
                    binding.v0.setLayoutManager(new LinearLayoutManager(mContext));
                    binding.v0.setAdapter(faultAdapter);
                } else {
                    // 更新适配器中的数据列表
                    faultAdapter.setData(list);
                    if (binding.v0.getAdapter() != faultAdapter) {
                        binding.v0.setAdapter(faultAdapter);
                    }
                    faultAdapter.notifyItemRangeChanged(list.size() - 1, list.size());
                }
            }
            binding.v0.setVisibility(View.VISIBLE);
        } else {
            binding.v0.setVisibility(View.GONE);
        }
    }

    //刷新拖地按钮
    private void updateMopIcon() {
        // An upgrade in progress, being offline or a navigation type other than modelOne hides Z
        // and resets pageState. After that, charging takes priority over scanning or mapping, and
        // anything else shows the stopped picture.
        if (isUpgradePending || !isOnline || navigationType != IOTConfig.RobotType.modelOne) {
            //固件更新、离线或其他导航类型
            pageState = -1;
            binding.Z.setVisibility(View.GONE);
            return;
        }
        if (isCharging) {
            //在充电
            if (pageState != 1) {
                pageState = 1;
                Glide.with(this).asGif().load(ColorUtils.pickResIdByAppType(R.drawable.A, R.drawable.B, R.drawable.A)).into(binding.X);
                binding.Z.setBackgroundColor(UIUtils.getColor(R.color.u));
                binding.Z.setVisibility(View.VISIBLE);
            }
        } else if (isScanning || isMapping) {
            //在建图或者工作
            if (isFaultState && !isMapping) {
                //有故障 && 不是建图模式
                pageState = -1;
                binding.Z.setVisibility(View.GONE);
            } else {
                if (pageState != 2) {
                    pageState = 2;
                    Glide.with(this)
                            .asGif()
                            .load(ColorUtils.pickResIdByAppType(R.drawable.E, R.drawable.F, R.drawable.E))
                            .into(binding.X);
                    binding.Z.setBackgroundColor(UIUtils.getColor(R.color.u));
                    binding.Z.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //在任务暂停或者其他地方
            if (pageState != 3) {
                pageState = 3;
                // 主图
                binding.X.setImageResource(ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, com.quatator.library.R.mipmap.d, com.quatator.library.R.mipmap.e));
                //停止状态图片
                if (stoppedImageUrl != null) {
                    // When a stopped image URL exists, X is resized to 250 by 250 dp and loaded
                    // from the URL, replacing the local picture set just above.
                    ViewGroup.LayoutParams layoutParams = binding.X.getLayoutParams();
                    layoutParams.height = UIUtils.dpToPx(250);
                    layoutParams.width = UIUtils.dpToPx(250);
                    GlideUtils.loadImageWithPlaceholder(stoppedImageUrl, binding.X, true);
                    binding.X.setLayoutParams(layoutParams);
                }
                binding.Z.setBackgroundColor(UIUtils.getColor(R.color.u));
                binding.Z.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Sets the themed icons for each tool button by picking one of three drawables or resource ids
     * with ColorUtils. It also keeps the screen on for as long as this window is visible.
     */
    private void initView() {

        binding.A.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(AppCompatResources.getDrawable(mContext, R.mipmap.a), AppCompatResources.getDrawable(mContext, R.mipmap.b), AppCompatResources.getDrawable(mContext, R.mipmap.c)), null, null);
        binding.F.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.I0, R.mipmap.I0, R.mipmap.I0));
        binding.M.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.t3, R.mipmap.u3, R.mipmap.v3));
        binding.B.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.g, R.mipmap.h, R.mipmap.i));

        binding.J.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(AppCompatResources.getDrawable(mContext, R.mipmap.B2), AppCompatResources.getDrawable(mContext, R.mipmap.B2), AppCompatResources.getDrawable(mContext, R.mipmap.B2)), null, null);
        binding.G.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(AppCompatResources.getDrawable(mContext, R.mipmap.i1), AppCompatResources.getDrawable(mContext, R.mipmap.j1), AppCompatResources.getDrawable(mContext, R.mipmap.k1)), null, null);
        binding.D.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(AppCompatResources.getDrawable(mContext, R.mipmap.d0), AppCompatResources.getDrawable(mContext, R.mipmap.d0), AppCompatResources.getDrawable(mContext, R.mipmap.d0)), null, null);
        //重置地图
        binding.C.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(AppCompatResources.getDrawable(mContext, R.mipmap.C0), AppCompatResources.getDrawable(mContext, R.mipmap.D0), AppCompatResources.getDrawable(mContext, R.mipmap.E0)), null, null);
        //确定按钮
        binding.L.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(AppCompatResources.getDrawable(mContext, R.mipmap.F0), AppCompatResources.getDrawable(mContext, R.mipmap.G0), AppCompatResources.getDrawable(mContext, R.mipmap.H0)), null, null);

        // 添加 FLAG_KEEP_SCREEN_ON 标志以保持屏幕亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Returning true consumes every touch on Z, so touches there never reach the views beneath
        // it.
        binding.Z.setOnTouchListener((v, event) -> true);
        binding.y0.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                // Back goes through the modes in order: plan mode, then remote mode, then an edit
                // confirmation, and only then closes the page.
                if (isPlanMode) {
                    setPlanMode(false);
                } else if (isRemoteMode) {
                    setRemoteMode(false);
                } else if (isEditSetting) {
                    showMiddleTips();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onLastClick() {

            }
        });


    }

    public String deviceName;


    /**
     * Pauses the device first, and routes by id only after a successful pause. M, B and G open
     * MapSettingEditCleanLaserActivity with modes 0, 1 and 2, and any other id goes to
     * currentMode. On error only a toast appears.
     */
    private void sendMapRequest(int id) {
        TuyaDeviceHandleUtils.getInstance().sendPause(new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                if (id == binding.M.getId()) {
                    // 地图模式1的逻辑处理
                    MapSettingEditCleanLaserActivity.start(mContext, deviceName, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), binding.u0.getMapDataBean(), 0, binding.u0.getCenterOffsetXY());
                } else if (id == binding.B.getId()) {
                    // 地图模式2的逻辑处理
                    MapSettingEditCleanLaserActivity.start(mContext, deviceName, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), binding.u0.getMapDataBean(), 1, binding.u0.getCenterOffsetXY());
                } else if (id == binding.G.getId()) {
                    // 地图模式3的逻辑处理
                    MapSettingEditCleanLaserActivity.start(mContext, deviceName, binding.u0.getLaserMapData(), binding.u0.getPathLaserData(), binding.u0.getMapDataBean(), 2, binding.u0.getCenterOffsetXY());
                } else {
                    viewModel.currentMode.setValue(id);

                }

            }

            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(error + "：" + code);
            }
        });

    }

    /**
     * Scanning and mapping are checked again when the dialog is answered. If the robot stopped in
     * the meantime, even M, B or G ids go to currentMode and so to onMapModeChanged, instead of to
     * MapSettingEditCleanLaserActivity.
     */
    private void onDialogResult(int id, NewConfimDialog confimDialog, boolean isDown) {
        if (isDown) {
            if (isScanning || isMapping) {
                //点了发送指令之后
                sendMapRequest(id);
            } else {
                viewModel.currentMode.setValue(id);

            }
        }
        confimDialog.dismiss();
    }


    /**
     * A new dialog is built on each call instead of reusing confirmDialog. The id is kept for
     * onCleanModeConfirmed, and the body does not read cmd.
     */
    public final void showCleanModeConfirmDialog(String tip, String cmd, int id) {
        NewConfimDialog confimDialog = new NewConfimDialog(UIUtils.getCurrentContext());

        confimDialog.setButtonStyle(R.drawable.G, Color.BLACK);
        confimDialog.setCancelButtonVisible(true);
        String confirm = UIUtils.getStringRes(com.quatator.library.R.string.j);
        String cancel = UIUtils.getStringRes(com.quatator.library.R.string.h);
        confimDialog.showDialog("", tip, confirm, cancel, isDown -> onCleanModeConfirmed(id, confimDialog, isDown));

    }

    public final void onCleanModeConfirmed(int id, NewConfimDialog confimDialog, boolean isDown) {
        // The area and dp23 checks are repeated when the dialog is answered. If neither is valid
        // by then, confirming only dismisses the dialog.
        if (isDown && (TuyaDeviceHandleUtils.getInstance().isAreaValid() || TuyaDeviceHandleUtils.getInstance().isDp23PositionValid())) {
            LogUtil.logDebugTagged("MainActivityR", "HHHHHHHDD");
            sendMapRequest(id);
        }
        confimDialog.dismiss();
    }

    /**
     * The guards run in order: busy, then a map that cannot be edited. A valid dp23 position is
     * then checked before a valid area, and both show the O1 confirm with the tool's own id.
     * Otherwise it goes to openMapSetting.
     */
    public final void handleToolClick(int id) {
        if (isBusy) {
            showTip(getString(R.string.o1));
            return;
        }
        if (binding.u0.getMapCanEdit() == 0) {
            showTip(getString(R.string.W8));
            return;
        }
        if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            showCleanModeConfirmDialog(getString(R.string.O1), "109", id);
        } else if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            showCleanModeConfirmDialog(getString(R.string.O1), "108", id);
        } else {
            openMapSetting(UIUtils.getStringRes(R.string.O1), isScanning, isMapping, id);
        }
    }


    // 设置编辑模式
    public final void setEditSetting(boolean isEditSetting, boolean areAllUnexplored) {
        // u0 gets the same flag so that it can follow edit mode too. Leaving edit mode hides the
        // delete icons and restores the main toolbars.
        this.isEditSetting = isEditSetting;
        binding.u0.setEditSetting(isEditSetting);
        if (!isEditSetting) {
            //不显示删除图标
            binding.T.setShowDelIcon(false);
            binding.w0.setVisibility(View.VISIBLE);
            binding.x0.setVisibility(View.VISIBLE);
            binding.S.setVisibility(View.VISIBLE);
            binding.V.setVisibility(View.VISIBLE);
            binding.J.setVisibility(View.VISIBLE);
            binding.G.setVisibility(View.VISIBLE);
            binding.U.setVisibility(View.GONE);
            binding.t0.setVisibility(View.VISIBLE);
            binding.z0.setVisibility(View.GONE);
            binding.R_2.setVisibility(View.GONE);
            binding.A.setVisibility(View.GONE);
            binding.D.setVisibility(View.GONE);
        } else {
            binding.T.setShowDelIcon(true);
            binding.w0.setVisibility(View.GONE);
            binding.x0.setVisibility(View.GONE);
            binding.S.setVisibility(View.GONE);
            binding.V.setVisibility(View.GONE);
            binding.J.setVisibility(View.GONE);
            binding.G.setVisibility(View.GONE);
            binding.t0.setVisibility(View.GONE);
            binding.z0.setVisibility(View.VISIBLE);
            binding.R_2.setVisibility(View.VISIBLE);
            binding.U.setVisibility(View.GONE);
            binding.D.setVisibility(View.GONE);
            // areAllUnexplored only decides whether A is shown in edit mode. Every call in this
            // class passes false, so A is always shown there.
            if (areAllUnexplored) {
                binding.A.setVisibility(View.GONE);
            } else {
                binding.A.setVisibility(View.VISIBLE);
            }
        }


    }

    //确定位点
    public final void onConfirmLayouts(View unused) {
        // Each layout's center is checked: a point inside a forbidden square gives N7, and a point
        // for which isOnMapCell returns false gives L7. Otherwise the point is sent, edit mode
        // ends and T is cleared.
        if (binding.T.getMoveLayoutList() != null) {
            int count = binding.T.getMoveLayoutList().size();
            //判断点是否在禁区中，在禁区中则不发送当前点
            for (int i = 0; i < count; i++) {
                MoveLayout moveLayout = binding.T.getMoveLayoutList().get(i);
                // The center is the layout's left plus half its width. For example, left 568 and
                // width 64 give x = 600, which cancels the 32 offset used when the marker was
                // placed.
                int x = moveLayout.getLayout_Left() + moveLayout.getWidth() / 2;
                int y = moveLayout.getLayout_Top() + moveLayout.getHeight() / 2;

                boolean touchInForbid = binding.u0.isInForbidSquare(x, y);
                if (!touchInForbid) {
                    //没有在禁区中
                    boolean isCellUnexplored = binding.u0.isOnMapCell(x, y);
                    if (isCellUnexplored) {
                        //发送指令给机器人
                        binding.u0.sendPosePoint(x, y);
                        //发送完之后，设置不可以编辑
                        setEditSetting(false, false);
                        //地图操作恢复到默认状态
                        binding.u0.setIsCanScale(true);
                        binding.T.clearLayouts();
                    } else {
                        ToastUtils.showToast(UIUtils.getStringRes(R.string.L7));
                    }
                } else {
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.N7));
                }
            }
        }
    }
}
