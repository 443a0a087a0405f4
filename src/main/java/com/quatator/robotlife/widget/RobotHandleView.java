/*
 * A compound view that shows a robot's state and eight action tiles in a four-column grid, plus a
 * slide-up list of cleaning modes, and turns taps into device commands. The constructor inflates
 * the layout, wires the label and panel clicks, builds the tile list and then creates
 * RobotHandleAdapter, in that order. bindDevice then stores the device identity, Handler and
 * Callback, and registers a listener on TuyaDeviceHandleUtils; that listener's events rewrite the
 * state fields and re-render the tiles. Each command goes through WebSocketUtils when connectType
 * is 4 and through TuyaDeviceHandleUtils otherwise. Flags such as isWorking, isReturning,
 * isLoading and isSending are shared by the click handlers, the device events and
 * RobotHandleAdapter.convert, which reads them to pick each tile's title and icon.
 */
package com.quatator.robotlife.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDpValueEnumBean;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.RobotHandleBean;
import com.quatator.robotlife.bean.SelectOptionBean;
import com.quatator.robotlife.databinding.ViewRobotHandleBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.select_option.SelectOptionAdapter;
import com.quatator.robotlife.ui.device.setting.DeviceSettingActivity;
import com.quatator.robotlife.ui.device.setting.DeviceSettingNewActivity;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceMapManagementActivity;
import com.quatator.robotlife.ui.device.setting.map_management.MapManagementNewActivity;
import com.quatator.robotlife.ui.device.timing_task_list.TimingTaskListActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RobotHandleView extends RelativeLayout {
    private ViewRobotHandleBinding binding;
    /**
     * True when subModel or productModel matches one of the map-capable strings listed in
     * loadConfig. It feeds the tile-0 start decision and showMapConfirm, and it decides which map
     * screen showMapDialog opens.
     */
    private boolean isSupportMap;

    private NewConfimDialog tipDialog;
    private DeviceFunConfigBean deviceFunConfig;
    /**
     * Tile data built by loadConfig: eight RobotHandleBean entries, whose indexes are the
     * positions dispatched in onItemClick and styled in RobotHandleAdapter.convert.
     */
    private List items;
    private RobotHandleAdapter adapter;
    /**
     * Selects the transport for every command: 4 means WebSocketUtils addressed by devId, and any
     * other value means TuyaDeviceHandleUtils. Only bindDevice sets it, so it is 0 until then.
     */
    private int connectType;
    /**
     * Read only when tile 0 starts a clean on the listed models. When false, productModel M1
     * outside sub-models M1-02 and M1-03, and productModel LS1, start at once and skip the map
     * prompts.
     */
    private boolean isDockEnabled;
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    /**
     * Mode options, built once by loadOptions and passed to optionAdapter in bindOptionList. Null
     * until loadOptions runs.
     */
    private List selectOptions;
    private boolean isOnline;
    private SelectOptionAdapter optionAdapter;
    /**
     * Last level received through onBattery, stored only while a callback is set. A value of 15 or
     * below makes tile 0 show a toast instead of starting. It starts at 0, so starting is refused
     * until a report above 15 arrives.
     */
    private int suctionLevel;
    private String devId;
    private String deviceId;
    /**
     * Read once when the view is created. deviceModel starts from the same stored name but is
     * replaced by bindDevice and setDeviceModelName, while this field keeps the first value; the
     * model checks below mix both fields.
     */
    private String productModel = SharedPrefs.getInstance().readDeviceModelName();
    private String productId;
    private Context context;

    private int robotType;
    private String deviceModel;
    private int taskId;
    private NewConfimDialog confirmDialog;
    /**
     * Taken once from the singleton at construction, so this view does not see a later sub-model
     * change.
     */
    private String subModel = TuyaDeviceHandleUtils.getInstance().getSubModel();
    /**
     * Icon for each tile while online, indexed like menuTitles; idleIcons holds the offline icon
     * at the same index. loadConfig loops over menuTitles.length, so all three arrays must keep
     * eight entries in the same order, or the icons pair wrongly or the index runs past an array.
     */
    private int[] activeIcons = new int[]{
            R.mipmap.j0,
            R.mipmap.P2,
            R.mipmap.h0,
            R.mipmap.f0,
            R.mipmap.l0,
            R.mipmap.Q1,
            R.mipmap.w0,
            R.mipmap.S1
    };

    private int[] idleIcons = new int[]{
            R.mipmap.k0,
            R.mipmap.Q2,
            R.mipmap.i0,
            R.mipmap.g0,
            R.mipmap.m0,
            R.mipmap.R1,
            R.mipmap.x0,
            R.mipmap.T1
    };

    String[] menuTitles = null;
    private boolean isWorking = false;
    private boolean isShowSetting;
    /**
     * Label text of the current cleaning mode. loadOptions, an option tap or an onWorkMode event
     * replaces it.
     */
    private String modeTitle = UIUtils.getStringRes(R.string.f3);
    /**
     * Title of tile 2, replaced by the gear name from onGearChanged.
     */
    private String dockTitle = UIUtils.getStringRes(R.string.f6);
    /**
     * Area and time counters, shown through refreshClearInfo. Device events and setters change
     * them, and a mode change resets them to 0.
     */
    private int clearArea = 0;
    private int clearTime = 0;
    /**
     * Title of tile 0, recomputed by refreshStatusText from the working and breakpoint flags.
     */
    private String statusText = UIUtils.getStringRes(R.string.v9);
    /**
     * Title of tile 1, which refreshChargeText switches between two strings by isReturning.
     */
    private String workStatusText = UIUtils.getStringRes(R.string.C8);
    private boolean isReturning = false;
    private boolean isDocked = false;
    /**
     * Device status string. Tap handlers compare it with several string resources to choose
     * between starting, a toast or a dialog. It is null until the first status update.
     */
    private String deviceStatusDesc;
    /**
     * Set by markSyncNeeded. The next tile-0 start on an auto-mode device with a water tank resets
     * the sync flag to 0 and clears this field, which leads to the fast-map dialog.
     */
    private boolean needRefresh;
    private boolean hasNewVersion = false;
    /**
     * Lets onCleanArea call onBackClicked for the first area report of a modelOne robot only.
     */
    private boolean isFirstLoad = true;
    private Callback callback;
    /**
     * Icon of tile 2 once its gear config exists. It is chosen by model and replaced by the
     * resource id from onGearChanged.
     */
    private int iconRes = R.mipmap.M1;
    /**
     * Tile whose loading indicator shows while isLoading is set. -1 matches no position, so no
     * indicator shows.
     */
    private int selectedIndex = -1;
    private boolean hasBreakpoint;
    private boolean isWaiting;
    private boolean isLoading = false;
    /*当前是否在发送指令*/
    private boolean isSending = false;
    /**
     * Time of the last acknowledged call-robot request. Both transports share it: WebSocket taps
     * within 3 s of it are dropped, and the Tuya toast repeats at most every 2 s.
     */
    private long lastCallTime;
    /**
     * True when the gear config for tile 2 is missing or has dp id 0. Tile 2 then shows its idle
     * icon even while online.
     */
    private boolean needSetup;
    /**
     * Set through setShowMap. It lets showMapConfirm skip its dialog for productModel M1 outside
     * M1-02 and M1-03, and for LS1.
     */
    private boolean isShowMap;
    /**
     * Previous mode seen by onWorkMode on connectType 4. When a new mode differs from it, the area
     * and time counters reset.
     */
    private String mapTitle = "规划清扫";
    /**
     * Last mode the device confirmed or reported. sendMode compares against it to reset the
     * counters on a real change, and restores it when sending fails.
     */
    private String lastMode;


    /** Every event has an empty default, so a screen overrides only those it shows. */
    public interface Callback {
        default void onReset() {
        }

        default void onTimeChanged(int clearTime) {
        }

        default void onAreaChanged(int clearArea) {
        }

        default void onBackClicked(int clearArea) {
        }

        default void onDeviceChanged(String modeTitle, boolean isMapClean) {
        }

        default void onRefresh() {
        }

        default void onListUpdated(List enableMaps) {
        }

        default void onWorkingChanged(boolean isWorking) {
        }

        default void onStatusChanged(String statusDesc, boolean isWorking, boolean isReturning, boolean isDocked) {
        }

        default void onLevelChanged(int level) {
        }

        default void onOptionSelected(String deviceModel, String deviceId) {
        }

        default void onCleanRequested() {
        }
    }

    public void setDockEnabled(boolean enabled) {
        isDockEnabled = enabled;
    }

    public RobotHandleView(Context context) {
        this(context, null);
    }

    public RobotHandleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. setupListeners needs the binding, loadConfig reads the deviceModel that
     * setupListeners loads from SharedPrefs, and bindRobotHandleList creates the adapter over the
     * items that loadConfig filled.
     */
    public RobotHandleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initBinding();
        setupListeners();
        loadConfig();
        bindRobotHandleList();
    }

    private void initBinding() {
        // Inflates layout S1 and attaches it to this view. Every other method reaches its child
        // views through binding.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.S1, this, true);
    }

    /**
     * 找机器人
     */
    private void callRobot() {
        // WebSocket path. A tap within 3000 ms of the last acknowledged call is dropped: a success
        // at 10,000 ms and a tap at 12,500 ms give 2,500, which is not above 3,000. Only a success
        // moves lastCallTime, so a failed call never starts a pause.
        if (connectType == 4) {
            if (System.currentTimeMillis() - lastCallTime > 3000) {
                WebSocketUtils.getInstance().sendIntUpdateWithCallback(devId, "call",
                        1, new WebSocketUtils.ResultCallback() {
                            @Override
                            public void onSuccess() {
                                lastCallTime = System.currentTimeMillis();
                                Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.la), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String errorMsg) {

                            }
                        });
            }
            return;
        }
        // Tuya path: a tap is ignored while isSending is set, from the send until an error or 15 s
        // after the latest success. The toast is also limited to once per 2 s.
        if (isSending) return;
        // The request is marked in flight before sending, so the re-render switches tile 3 to its
        // idle icon at once (see convert).
        isSending = true;
        adapter.notifyDataSetChanged();
        TuyaDeviceHandleUtils.getInstance().sendSeek(new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                if (System.currentTimeMillis() - lastCallTime > 2 * 1000) {
                    lastCallTime = System.currentTimeMillis();
                    Toast.makeText(UIUtils.getCurrentContext(), UIUtils.getStringRes(R.string.la), Toast.LENGTH_SHORT).show();
                }
                if (resetSendingRunnable != null) {
                    removeCallbacks(resetSendingRunnable);
                    postDelayed(resetSendingRunnable, 15 * 1000);
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                isSending = false;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posted on this view's own queue by callRobot. It ends the in-flight state and re-renders, so
     * tile 3 shows its active icon again.
     */
    private Runnable resetSendingRunnable = new Runnable() {
        @Override
        public void run() {
            isSending = false;
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Tile 6 only forwards to Callback.onReset; the view does no upgrade work itself.
     */
    private void notifyCallback() {
        if (callback != null) callback.onReset();
    }

    private void bindRobotHandleList() {
        // Four columns, so the eight tiles form two rows.
        binding.recyclerTwo.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new RobotHandleAdapter(context, R.layout.D1, items);
        binding.recyclerTwo.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // While offline, every tile ignores taps.
                if (!isOnline) {
                    return;
                }
                // Tiles 0 and 2 turn on a loading indicator on the tapped tile.
                // clearLoadingRunnable clears it after 3 s, or onGearChanged or refreshStatusText
                // clears it sooner. Tile 2 first needs the water list (deviceModel T1) or the wind
                // list to hold at least two entries; with a null or single-entry list, the tap
                // returns before the indicator and the command.
                if (position == 0 || position == 2) {
                    List tempList;
                    if ("T1".equals(deviceModel))
                        tempList = TuyaDeviceHandleUtils.getInstance().getWaterEnumList();
                    else
                        tempList = TuyaDeviceHandleUtils.getInstance().getWindEnumList();
                    if (position == 2) {
                        if (tempList == null || tempList.size() <= 1)
                            return;
                    }
                    isLoading = true;
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    // handler is null until bindDevice. Before then no timeout is scheduled, and
                    // the indicator stays on until a status or gear event clears it.
                    if (handler != null) {
                        handler.removeCallbacks(clearLoadingRunnable);
                        handler.postDelayed(clearLoadingRunnable, 3 * 1000);
                    }
                }
                switch (position) {
                    case 0:
                        //开始清扫
                        if ("T1".equals(deviceModel)) {
                            // Starting is refused with a toast while suctionLevel is 15 or less.
                            // break only leaves the switch, so the indicator set above stays on
                            // until it is cleared.
                            if (suctionLevel <= 15) {
                                ToastUtils.showToast(UIUtils.getStringRes(R.string.P2));
                                break;
                            }
                            // A status equal to entry 15 of string array b shows a toast and ends
                            // the tap.
                            if (UIUtils.getStringArray(R.array.b)[15].equals(deviceStatusDesc)) {
                                ToastUtils.showToast(getContext().getString(R.string.U6));
                                return;
                            }
                            // Passes isWorking, so the request is true while working and false
                            // while idle.
                            setAutoClean(isWorking);
                            break;
                        }
                        if ("LS1-PRO".equals(deviceModel)) {
                            startClean();
                            break;
                        }
                        // The listed deviceModel and productModel values go through the map-aware
                        // start path below. Every other model only gets the level check before
                        // startClean.
                        if ("N3".equals(deviceModel)
                                || "L5".equals(productModel)
                                || "L7".equals(productModel)
                                || "N50".equals(productModel)
                                || "M1".equals(deviceModel)
                                || "LS1".equals(deviceModel)
                                || "M2".equals(productModel)
                                || "M2 Pro".equals(productModel)
                                || "M2S".equals(productModel)
                                || "M2S Pro".equals(productModel)
                                || "M3".equals(productModel)
                                || "M330".equals(productModel)
                                || "L6".equals(productModel)
                                || "L6 Aqua".equals(productModel)
                        ) {
                            if (suctionLevel <= 15) {
                                ToastUtils.showToast(UIUtils.getStringRes(R.string.P2));
                                break;
                            }
                            // && binds tighter than ||. With the dock disabled, either
                            // productModel M1 with a sub-model other than M1-02 and M1-03, or
                            // productModel LS1, starts cleaning at once and skips the prompts.
                            if (!isDockEnabled && ("M1".equals(productModel)
                                    && !"M1-02".equals(subModel)
                                    && !"M1-03".equals(subModel)
                                    || "LS1".equals(productModel))) {
                                startClean();
                                return;
                            }
                            boolean isAuto = TuyaDeviceHandleUtils.getInstance().isAutoMode();
                            boolean isMapSaveSwitch = TuyaDeviceHandleUtils.getInstance().isMapSaveSign();
                            String isCharging = TuyaDeviceHandleUtils.getInstance().getChargeState();
                            // 7*24*60*60*1000 is 604,800,000 ms, seven days, which fits in an int.
                            // The map tip is due again once the time stored by showMapDialog is
                            // older than that.
                            boolean isUpdateMapUser = System.currentTimeMillis() - SharedPrefs.getInstance().getMapSaveSwitchTipTime() > 7 * 24 * 60 * 60 * 1000;
                            // The same seven-day window, applied to the time stored when the
                            // showMapConfirm toggle is checked.
                            boolean isUpdateOnCharger = System.currentTimeMillis() - SharedPrefs.getInstance().getOnChargingPileTipTime() > 7 * 24 * 60 * 60 * 1000;
                            // The status must match one of four string resources before any map
                            // prompt can appear.
                            boolean isCleanState = (UIUtils.getStringRes(R.string.Y3).equals(deviceStatusDesc) ||
                                    UIUtils.getStringRes(R.string.Z3).equals(deviceStatusDesc) ||
                                    UIUtils.getStringRes(R.string.Q3).equals(deviceStatusDesc) ||
                                    UIUtils.getStringRes(R.string.R3).equals(deviceStatusDesc));
                            boolean isMapDevice = isSupportMap || "M1".equals(deviceModel) || "LS1".equals(deviceModel);

                            // Example: a map device in one of those states, with map saving off
                            // and charge state "0". If the map tip is over seven days old,
                            // showMapDialog runs. Otherwise a non-auto device whose charger tip is
                            // due gets showMapConfirm, and every other case starts cleaning.
                            if (isMapDevice && isCleanState) {
                                if (!isMapSaveSwitch && "0".equals(isCharging)) {
                                    if (isUpdateMapUser) {
                                        showMapDialog(isAuto);
                                    } else {
                                        if (!isAuto && isUpdateOnCharger)
                                            showMapConfirm();
                                        else
                                            startClean();
                                    }
                                } else {
                                    // Here map saving is on or the charge state is not "0". An
                                    // auto-mode device with a water tank shows the fast-map dialog
                                    // instead of starting while its sync flag is 0; markSyncNeeded
                                    // forces that flag to 0 on the next tap.
                                    if (isAuto) {
                                        if (TuyaDeviceHandleUtils.getInstance().hasWaterTank()) {
                                            if (needRefresh) {
                                                TuyaDeviceHandleUtils.getInstance().setSyncFlag(0);
                                                needRefresh = false;
                                            }
                                            if (TuyaDeviceHandleUtils.getInstance().getSyncFlag() == 0) {
                                                TuyaDeviceHandleUtils.getInstance().showFastMapDialog(getContext(), false);
                                                break;
                                            }
                                        }
                                        startClean();
                                    } else {
                                        // A non-auto device gets the charger prompt only when it
                                        // is due and map saving is off.
                                        if (isUpdateOnCharger && !isMapSaveSwitch)
                                            showMapConfirm();
                                        else
                                            startClean();
                                    }
                                }
                            } else
                                startClean();
                        } else {
                            if (suctionLevel <= 15) {
                                ToastUtils.showToast(UIUtils.getStringRes(R.string.P2));
                                break;
                            }
                            startClean();
                        }
                        break;
                    case 1:
                        // Tile 1 returns the robot to charge, after the blocked and limited checks
                        // in checkStatusAndNotify.
                        checkStatusAndNotify();
                        break;
                    // Models other than T1 cycle the wind level through sendFindRobot, which
                    // ignores the result.
                    case 2:
                        /**
                         *  T1 -> 水位调节
                         */
                        if ("T1".equals(deviceModel)) changeWaterLevel();
                        else sendFindRobot();
                        break;
                    case 3:
                        //找机器人
                        callRobot();
                        // The click is reported even when callRobot drops the tap.
                        LogUploadUtils.reportEventBasic("btn_click", "find_robot", "");
                        break;
                    case 4:
                        //定时任务
                        openTimingTask();
                        LogUploadUtils.reportEventBasic("btn_click", "cron_task", "");
                        break;
                    case 5:
                        // While working or returning, this tile first asks for confirmation
                        // through a dialog. Otherwise it goes straight to onCleanClick, and only
                        // that direct path reports the click.
                        if (isWorking || isReturning) //遥控
                            showRemoteDialog();
                        else {
                            onCleanClick();
                            LogUploadUtils.reportEventBasic("btn_click", "remote_ctl", "");
                        }
                        break;
                    case 6:
                        //机器升级
                        notifyCallback();
                        LogUploadUtils.reportEventBasic("btn_click", "robot_upgrade", "");
                        break;
                    case 7:
                        //更多设置
                        openSettings();
                        LogUploadUtils.reportEventBasic("btn_click", "more_setting", "");
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
    }

    /**
     * Not final, because removeDelayedUpdate sets it to null. It re-renders only if the indicator
     * is still on, which avoids a needless refresh after an event has already cleared it.
     */
    private Runnable clearLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (isLoading) {
                isLoading = false;
                adapter.notifyDataSetChanged();
            }
        }
    };

    // options

    private void bindOptionList() {
        // bindDevice calls this after loadOptions, so the adapter wraps the list that has already
        // been built. 3004 is passed to SelectOptionAdapter as given.
        binding.recyclerOne.setLayoutManager(new LinearLayoutManager(context));
        optionAdapter = new SelectOptionAdapter(context, R.layout.F1, selectOptions, modeTitle, 3004);
        binding.recyclerOne.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // An empty list or an out-of-range position only closes the panel.
                if (selectOptions == null || selectOptions.size() == 0 || position < 0 || position > selectOptions.size() - 1) {
                    hideOperatePanel();
                    return;
                }
                SelectOptionBean selectOptionBean = (SelectOptionBean) selectOptions.get(position);
                // The label changes before the device confirms. sendMode's error path puts
                // lastMode back if the send fails.
                modeTitle = selectOptionBean.getValue();
                refreshDescText();
                String param = selectOptionBean.getParam();
                // For a modelTwo robot, the "pose" option is handed to the screen through
                // onOptionSelected with its key and param instead of being sent here. Without a
                // callback, it is sent like any other option.
                if (robotType == IOTConfig.RobotType.modelTwo && "pose".equals(param) && callback != null) {
                    callback.onOptionSelected(selectOptionBean.getKey(), param);
                } else {
                    sendMode(selectOptionBean.getKey(), param);
                }
                hideOperatePanel();
            }
        });
    }

    /**
     * dpType is the option's dp id and modeValue its command parameter. On connectType 4 only four
     * values map to an index: smart 1, random 3, wall_follow 4, spiral 5. Any other value, such as
     * "pose", returns without sending, so the initial 4 is never sent as a fallback.
     */
    public void sendMode(String dpType,String modeValue) {
        if (connectType == 4) {
            int index = 4;

            if ("smart".equals(modeValue)) {
                index = 1;
            } else if ("random".equals(modeValue)) {
                index = 3;
            } else if ("wall_follow".equals(modeValue)) {
                index = 4;
            } else if ("spiral".equals(modeValue)) {
                index = 5;
            } else {
                return;
            }

            WebSocketUtils.getInstance().sendIntUpdate(devId, "mode", index);
            return;
        }
        TuyaDeviceHandleUtils.getInstance().sendStringDp(dpType, modeValue, new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            @Override
            public void onSuccess() {
                // Only a real change from the previously confirmed mode resets the area and time
                // texts to 0. The first success, with lastMode still empty, only records the mode.
                if (!TextUtils.isEmpty(lastMode) && !lastMode.equals(modeTitle)) {
                    setSpannedValue(binding.titleText, R.string.m5, "0");
                    setSpannedValue(binding.titleTextTwo, R.string.u5, "0");
                }
                lastMode = modeTitle;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Rolls the label back to the last confirmed mode. With no confirmed mode yet, the
                // failed choice stays on screen.
                if (!TextUtils.isEmpty(lastMode)) {
                    modeTitle = lastMode;
                    refreshDescText();
                }
            }
        });
    }

    /**
     * Only cycles the wind level through TuyaDeviceHandleUtils, and ignores both outcomes.
     */
    private void sendFindRobot() {
        TuyaDeviceHandleUtils.getInstance().cycleWindLevel(new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }

        });
    }

    //水量调节
    private void changeWaterLevel() {
        // Both outcomes are only logged; no state here changes.
        TuyaDeviceHandleUtils.getInstance().cycleWaterLevel(new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            @Override
            public void onSuccess() {
                Log.d("changeWaterLevel", "水量设置成功！");
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.d("changeWaterLevel", "code = " + errorCode + "; error = " + errorMsg);
            }

        });
    }

    /**
     * Formats resId with num and shrinks every character after the first num.length() characters
     * to half size, so it assumes the formatted text begins with num. Example: num "25" in a
     * 6-character result keeps characters 0-1 at full size and halves 2-5. An empty or null num
     * becomes "0".
     */
    private void setSpannedValue(MediumTextView textView, @StringRes int resId, String num) {
        if (TextUtils.isEmpty(num))
            num = "0";
        String titleText = UIUtils.getFormattedString(resId, num);
        Spannable text = new SpannableString(titleText);
        text.setSpan(new RelativeSizeSpan(0.5f), num.length(), titleText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    private void loadOptions() {

        // 模式的条目
        if (selectOptions != null) {
            // Options are built once per view, and a later call keeps the first list.
            return;
        }
        selectOptions = new ArrayList<>();
        DeviceFunConfigBean workModel = SharePrefsUtils.getInstance().getWorkModel();
        // A saved work-mode config wins over the defaults. Each enum entry becomes an option keyed
        // by the config's dp id, and the first entry's non-empty description becomes the mode
        // label.
        if (workModel != null) {
            String funcDpId = String.valueOf(workModel.getFunc_dp_id());
            List<DeviceDpValueEnumBean> func_dp_value_enum_list = workModel.getFunc_dp_value_enum_list();
            //动态模式数据
            for (int i = 0; i < func_dp_value_enum_list.size(); i++) {
                DeviceDpValueEnumBean deviceDpValueEnumBean = func_dp_value_enum_list.get(i);
                String funcIdEnumDesc = deviceDpValueEnumBean.getFunc_id_enum_desc(); //展示的名字
                String funcIdEnum = deviceDpValueEnumBean.getFunc_id_enum();//下发指令的参数名
                selectOptions.add(new SelectOptionBean(funcDpId, funcIdEnumDesc, funcIdEnum));
                if (i == 0 && !TextUtils.isEmpty(funcIdEnumDesc)) {
                    modeTitle = funcIdEnumDesc;
                }
            }
        } else {
            //默认模式数据
            if (robotType == IOTConfig.RobotType.modelTwo) {
                selectOptions.add(new SelectOptionBean("4", UIUtils.getStringRes(R.string.f3), "smart"));
                selectOptions.add(new SelectOptionBean("4", UIUtils.getStringRes(R.string.g3), "pose"));
            } else {
                selectOptions.add(new SelectOptionBean("3", UIUtils.getStringRes(R.string.f3), "smart"));
                selectOptions.add(new SelectOptionBean("3", UIUtils.getStringRes(R.string.g3), "spiral"));
                selectOptions.add(new SelectOptionBean("3", UIUtils.getStringRes(R.string.h3), "random"));
                selectOptions.add(new SelectOptionBean("3", UIUtils.getStringRes(R.string.j3), "wall_follow"));
            }
        }
        // Pushes the chosen modeTitle to the label; the option highlight is skipped if the option
        // adapter does not exist yet.
        refreshDescText();
    }

    private void loadConfig() {
        isSupportMap = "N3-03".equals(subModel) ||
                "N3-04".equals(subModel) ||
                "N3-05".equals(subModel) ||
                "L5".equals(productModel) ||
                "L7".equals(productModel) ||
                "N50".equals(productModel) ||
                "M1-02".equals(subModel) ||
                "M1-03".equals(subModel) ||
                "M2".equals(productModel) ||
                "M2 Pro".equals(productModel) ||
                "M2S".equals(productModel) ||
                "M2S Pro".equals(productModel) ||
                "M3".equals(productModel) ||
                "M330".equals(productModel) ||
                "L6".equals(productModel) ||
                "L6 Aqua".equals(productModel);
        // Cleared first, so a repeat call does not append a second set of eight tiles.
        if (items == null) items = new ArrayList<>();
        items.clear();
        menuTitles = new String[]{
                UIUtils.getStringRes(R.string.v9),
                UIUtils.getStringRes(R.string.C8),
                UIUtils.getStringRes(R.string.f6),
                UIUtils.getStringRes(R.string.c5),
                UIUtils.getStringRes(R.string.T9),
                UIUtils.getStringRes(R.string.i8),
                UIUtils.getStringRes(R.string.l4),
                UIUtils.getStringRes(R.string.V6)};
        for (int i = 0; i < menuTitles.length; i++) {
            items.add(new RobotHandleBean(activeIcons[i], idleIcons[i], menuTitles[i]));
        }
        // Chooses tile 2's icon and gear config by model. During construction, deviceModel here is
        // the stored name set by setupListeners, because bindDevice has not run yet.
        if ("T1".equals(deviceModel)) {
            loadAltConfig();
        } else {
            loadStandardConfig();
        }
    }


    /**
     * needSetup becomes true when no wind-gear config is saved or its dp id is 0.
     */
    private void loadStandardConfig() {
        iconRes = R.mipmap.h0;
        deviceFunConfig = SharePrefsUtils.getInstance().getWindPowerGear();
        if (deviceFunConfig == null || deviceFunConfig.getFunc_dp_id() == 0)
            needSetup = true;
        else
            needSetup = false;
    }

    /**
     * Same rule, but with the water-gear config and the T3 icon.
     */
    private void loadAltConfig() {
        iconRes = R.mipmap.T3;
        deviceFunConfig = SharePrefsUtils.getInstance().getWaterPowerGear();
        if (deviceFunConfig == null || deviceFunConfig.getFunc_dp_id() == 0)
            needSetup = true;
        else
            needSetup = false;
    }

    private void setupListeners() {

        // deviceModel is overridden only when a stored name exists. An empty name leaves it null,
        // which picks the non-T1 icon.
        String m = SharedPrefs.getInstance().readDeviceModelName();
        if (!TextUtils.isEmpty(m))
            deviceModel = m;
        if ("T1".equals(deviceModel))
            iconRes = R.mipmap.T3;
        else
            iconRes = R.mipmap.M1;
        // Tapping the label opens the mode panel, and tapping the panel area hides it.
        binding.labelView.setOnCallback(this::onOptionsClick);
        binding.layoutTop.setOnClickListener(this::onAddClick);
    }

    // 选项列表点击的回调
    private void onOptionsClick(View view) {
        // If bindDevice has not built the option list yet, the first tap only builds it. Later
        // taps slide the panel in and re-render it to show the current selection.
        if (!isOnline) {
            return;
        }
        if (optionAdapter == null) {
            bindOptionList();
        } else {
            showOperatePanel();
            optionAdapter.notifyDataSetChanged();
        }
    }

    private void onAddClick(View view) {
        hideOperatePanel();
    }

    /**
     * 遥控机器人
     *
     * @param isConfirmed 遥控机器人
     */
    private void onRemoteConfirm(boolean isConfirmed) {
        // Confirming the remote-control dialog runs the same logic as tapping tile 5 while idle.
        if (isConfirmed) {
            onCleanClick();
        }
    }

    /**
     * 确认后回充
     *
     * @param isConfirmed 是否确认
     */
    private void onStopConfirm(NewConfimDialog dialog, boolean isConfirmed) {
        // On confirm, connectType 4 sends mode 2 directly; other transports go through backCharge.
        // The dialog closes whichever button was pressed.
        if (isConfirmed) {
            if (connectType == 4) {
                WebSocketUtils.getInstance().sendIntUpdate(devId, "mode", 2);
            } else {
                backCharge();
            }
        }
        dialog.dismiss();
    }

    /**
     * 确认后回充
     *
     * @param isConfirmed 是否确认
     */
    private void onBackConfirm(NewConfimDialog dialog, boolean isConfirmed) {

        // On confirm, backCharge runs for either transport, and the dialog closes either way.
        if (isConfirmed) {
            backCharge();
        }
        dialog.dismiss();
    }

    /**
     * 更多设置
     */
    private void openSettings() {
        // productModel PF1 opens DeviceSettingActivity with deviceModel and isShowSetting. Every
        // other model opens DeviceSettingNewActivity without them.
        if ("PF1".equals(productModel))
            DeviceSettingActivity.start(context, deviceId, productId, devId, robotType, deviceModel, isShowSetting);
        else
            DeviceSettingNewActivity.launch(context, deviceId, productId, devId, robotType);
    }

    /**
     * Cancels a pending indicator timeout and drops the runnable. After this, only status or gear
     * events clear the indicator.
     */
    public void removeDelayedUpdate() {
        if (handler != null && clearLoadingRunnable != null) {
            handler.removeCallbacks(clearLoadingRunnable);
            clearLoadingRunnable = null;
        }
    }

    // 单独刷新机器人状态
    public void updateStatus(boolean isWorking, boolean isDocked, boolean isReturning, boolean hasBreakpoint, String statusDesc) {
        // Has the same effect as the onWorkStatus event: it stores the flags, rewrites the titles
        // of tiles 0 and 1, and forwards the result to the callback.
        this.isWorking = isWorking;
        this.isReturning = isReturning;
        this.hasBreakpoint = hasBreakpoint;
        this.isDocked = isDocked;
        // The status is stored before the refreshes, because later tap handling compares against
        // it.
        setDeviceStatusDesc(statusDesc);
        refreshChargeText();
        refreshStatusText();
        if (callback != null)
            callback.onStatusChanged(deviceStatusDesc, this.isWorking, this.isReturning, this.isDocked);
    }

    /**
     * Set by bindDevice and used only for the indicator timeout.
     */
    private Handler handler;

    /**
     * 点击回充：先检查当前状态，再提示或回充
     */
    private void checkStatusAndNotify() {
        // The checks run in a fixed order: blocked, then limited, each showing a tip. For
        // deviceModel T1 with a sub-model other than T1-oppo, a select_room work mode then shows
        // the room dialog. Only when none of these applies does a working robot get the confirm
        // dialog, while an idle one returns to charge at once.
        if (isWorking) {
            if ("T1".equals(deviceModel) && !"T1-oppo".equals(subModel)) {
                if (TuyaDeviceHandleUtils.getInstance().isActionBlocked()) {
                    showTipDialog(context.getString(R.string.f5));
                } else if (TuyaDeviceHandleUtils.getInstance().isActionLimited()) {
                    showTipDialog(context.getString(R.string.e5));
                } else if ("select_room".equals(TuyaDeviceHandleUtils.getInstance().getWorkModeValue())) {
                    showRoomDialog(context.getString(R.string.d5));
                } else {
                    showChargeConfirm();
                }
            } else {
                if (TuyaDeviceHandleUtils.getInstance().isActionBlocked()) {
                    showTipDialog(context.getString(R.string.f5));
                } else if (TuyaDeviceHandleUtils.getInstance().isActionLimited()) {
                    showTipDialog(context.getString(R.string.e5));
                } else {
                    showChargeConfirm();
                }
            }
        } else {
            if ("T1".equals(deviceModel) && !"T1-oppo".equals(subModel)) {
                if (TuyaDeviceHandleUtils.getInstance().isActionBlocked()) {
                    showTipDialog(context.getString(R.string.f5));
                } else if (TuyaDeviceHandleUtils.getInstance().isActionLimited()) {
                    showTipDialog(context.getString(R.string.e5));
                } else if ("select_room".equals(TuyaDeviceHandleUtils.getInstance().getWorkModeValue())) {
                    showRoomDialog(context.getString(R.string.d5));
                } else {
                    backCharge();
                }
            } else {
                if (TuyaDeviceHandleUtils.getInstance().isActionBlocked()) {
                    showTipDialog(context.getString(R.string.f5));
                } else if (TuyaDeviceHandleUtils.getInstance().isActionLimited()) {
                    showTipDialog(context.getString(R.string.e5));
                } else {
                    backCharge();
                }
            }
        }
    }

    private void hideOperatePanel() {
        if (hideAnimator == null) {
            // Created once, using the height measured at the first call, so a later height change
            // keeps the old slide distance. The panel is set GONE when the slide ends.
            hideAnimator = ObjectAnimator.ofFloat(binding.layoutTop, View.TRANSLATION_Y, 0, binding.layoutTop.getMeasuredHeight());
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.layoutTop.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        // A hide that is already running is left alone. A running show is jumped to its end first,
        // so the two animators do not both drive translationY.
        if (!hideAnimator.isRunning()) {
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.end();
            }
            hideAnimator.start();
        }
    }

    private void showOperatePanel() {
        if (showAnimator == null) {
            // Slides up from 1500 px below, and the panel becomes visible as the slide starts.
            // Unlike hide, every call restarts it, even when it is already running.
            showAnimator = ObjectAnimator.ofFloat(binding.layoutTop, View.TRANSLATION_Y, 1500, 0);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    binding.layoutTop.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        showAnimator.start();
    }

    private void backCharge() {
        // On connectType 4, this one tile toggles: it stops returning with sweep 0 or starts
        // returning with mode 2, based on isReturning at tap time. The Tuya path sends one
        // recharge command and picks which event to report by isReturning when the success
        // arrives.
        if (connectType == 4) {
            if (isReturning) {//停止回充
                WebSocketUtils.getInstance().sendIntUpdate(devId, "sweep", 0);
                LogUploadUtils.reportEventBasic("btn_click", "stop_charge", "");
            } else {//开始回充
                WebSocketUtils.getInstance().sendIntUpdate(devId, "mode", 2);
                LogUploadUtils.reportEventBasic("btn_click", "back_charge", "");
            }
            return;
        }
        TuyaDeviceHandleUtils.getInstance().sendRecharge(new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            @Override
            public void onSuccess() {
                if (!isReturning) {
                    LogUploadUtils.reportEventBasic("btn_click", "back_charge", "");
                } else {
                    LogUploadUtils.reportEventBasic("btn_click", "stop_charge", "");
                }
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * 更新清洁信息
     */
    public void refreshClearInfo() {
        // Both values go through setSpannedValue, so each number renders at full size and the rest
        // of its text at half size.
        setSpannedValue(binding.titleText, R.string.m5, String.valueOf(clearArea));
        setSpannedValue(binding.titleTextTwo, R.string.u5, String.valueOf(clearTime));
    }

    /**
     * Must run before tile taps send anything, because devId, connectType, robotType and handler
     * are set only here.
     */
    public void bindDevice(String deviceId, String productId, String devId, int robotType, String deviceModel, boolean isShowSetting, int connectType, Handler handler, Callback callback) {
        this.callback = callback;
        this.deviceId = deviceId;
        this.isShowSetting = isShowSetting;
        this.connectType = connectType;
        this.productId = productId;
        this.devId = devId;
        this.robotType = robotType;
        this.deviceModel = deviceModel;
        // modelTwo robots hide the mode label and its divider.
        if (robotType == IOTConfig.RobotType.modelTwo) {
            binding.labelView.setVisibility(GONE);
            binding.dividerTwo.setVisibility(GONE);
        } else {
            binding.labelView.setVisibility(VISIBLE);
            binding.dividerTwo.setVisibility(VISIBLE);
        }
        // Reads as (robotType modelTwo and productModel not T1) or sub-model T1-oppo.
        if (robotType == IOTConfig.RobotType.modelTwo && !"T1".equals(productModel) || "T1-oppo".equals(subModel)) {
            binding.layoutBottom.setVisibility(View.GONE);
        } else {
            binding.layoutBottom.setVisibility(View.VISIBLE);
        }
        this.handler = handler;

        if ("T1".equals(this.deviceModel))
            iconRes = R.mipmap.T3;
        else iconRes = R.mipmap.M1;
        // Registers one listener on the shared TuyaDeviceHandleUtils instance. Each device event
        // below updates fields of this view and forwards to callback when one is set.
        TuyaDeviceHandleUtils.getInstance().setCallback(new TuyaDeviceHandleUtils.Callback() {
            @Override
            public void onCleanTime(int areaVal) {
                // The value of onCleanTime is stored as clearTime and shown again together with
                // the area.
                clearTime = areaVal;
                refreshClearInfo();
                if (RobotHandleView.this.callback != null)
                    RobotHandleView.this.callback.onTimeChanged(areaVal);
            }

            @Override
            public void onCleanArea(int timeVal) {
                clearArea = timeVal;
                refreshClearInfo();
                // Only the first area report for a modelOne robot with a callback triggers
                // onBackClicked. Clearing isFirstLoad makes later reports skip it.
                if (RobotHandleView.this.callback != null && isFirstLoad && RobotHandleView.this.robotType == IOTConfig.RobotType.modelOne) {
                    isFirstLoad = false;
                    RobotHandleView.this.callback.onBackClicked(clearArea);
                }
                if (RobotHandleView.this.callback != null)
                    RobotHandleView.this.callback.onAreaChanged(timeVal);
            }

            @Override
            public void onBattery(int level) {
                if (RobotHandleView.this.callback != null) {
                    RobotHandleView.this.callback.onLevelChanged(level);
                    // The level is stored only inside the null check, so without a callback
                    // suctionLevel keeps its last value.
                    suctionLevel = level;
                }
            }

            @Override
            public void onWorkMode(String mode, boolean isShowMap) {
                // On connectType 4, any mode that differs from the one held in mapTitle zeroes
                // both counters. The first event whose text differs from the initial mapTitle
                // resets them.
                if (RobotHandleView.this.connectType == 4
                    && !RobotHandleView.this.mapTitle.equals(mode)) {
                    RobotHandleView.this.mapTitle = mode;
                    RobotHandleView.this.clearArea = 0;
                    RobotHandleView.this.clearTime = 0;
                    RobotHandleView.this.refreshClearInfo();
                }
                // The device-reported mode also becomes lastMode, so a later failed sendMode rolls
                // back to it.
                modeTitle = mode;
                lastMode = modeTitle;
                refreshDescText();
                if (RobotHandleView.this.callback != null) {
                    RobotHandleView.this.callback.onDeviceChanged(mode, isShowMap);
                }
            }

            @Override
            public void onWorkModeChanged() {
                if (RobotHandleView.this.callback != null) RobotHandleView.this.callback.onRefresh();
            }

            @Override
            public void onFaults(List datas) {
                if (RobotHandleView.this.callback != null) {
                    RobotHandleView.this.callback.onListUpdated(datas);
                }
                // The fault list always reaches the callback. The EventBus broadcast is skipped
                // when the IoT platform is 4 or the stored model name is L3.
                if (SharedPrefs.getInstance().getIotPlatform() == 4
                        || "L3".equals(SharedPrefs.getInstance().readDeviceModelName()))
                    return;
                EventBusBean event = new EventBusBean("action_update_fault_data");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onOnlineChanged(boolean online, String errorMsg) {
                // The online flag is passed to onWorkingChanged. Going offline also reports status
                // string Z3 together with the current flags.
                setDeviceOnlineStatus(online);
                if (RobotHandleView.this.callback != null)
                    RobotHandleView.this.callback.onWorkingChanged(online);
                if (!online) {
                    if (RobotHandleView.this.callback != null)
                        RobotHandleView.this.callback.onStatusChanged(
                                UIUtils.getStringRes(R.string.Z3), isWorking, isReturning, isDocked
                        );
                }
            }

            @Override
            public void onNoConfig(boolean needSetup) {
                // Re-renders tile 2, which keeps its idle icon while setup is needed.
                RobotHandleView.this.needSetup = needSetup;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSeek(boolean isWaiting) {
                RobotHandleView.this.isWaiting = isWaiting;
            }

            @Override
            public void onGearChanged(int id, String name, int sourceId) {
                // The gear id is kept as taskId and later passed to the timing-task screen. The
                // name and icon replace tile 2's title and iconRes, and any loading indicator is
                // cleared.
                taskId = id;
                dockTitle = name;
                iconRes = sourceId;
                if (isLoading) {
                    isLoading = false;
                }
                LogUtil.logDebugTagged("MainActivityT", "档位Level:" + name);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onWorkStatus(boolean isWorking, boolean isDocked, boolean isReturning, boolean hasBreakpoint, String statusDesc) {
                // Mirrors updateStatus, except that the callback receives the event's statusDesc
                // and isDocked directly.
                RobotHandleView.this.isWorking = isWorking;
                RobotHandleView.this.isReturning = isReturning;
                RobotHandleView.this.hasBreakpoint = hasBreakpoint;
                RobotHandleView.this.isDocked = isDocked;
                setDeviceStatusDesc(statusDesc);
                refreshChargeText();
                refreshStatusText();
                if (RobotHandleView.this.callback != null)
                    RobotHandleView.this.callback.onStatusChanged(statusDesc, RobotHandleView.this.isWorking, RobotHandleView.this.isReturning, isDocked);
            }
        });
        // Draws the counters once, builds the options if they do not exist yet, asks
        // TuyaDeviceHandleUtils to refresh, and creates the option list unless the label tap
        // already did.
        refreshClearInfo();
        loadOptions();
        TuyaDeviceHandleUtils.getInstance().refreshThing();
        if (optionAdapter == null) {
            bindOptionList();
        }
    }

    /**
     * 根据设备的在线状态更新标题，标签和列表样式
     *
     * @param isOnline 是否在线
     */
    private void setDeviceOnlineStatus(boolean isOnline) {
        // Only a change re-styles the texts and re-renders the tiles. isOnline starts false, so
        // the first online report always applies.
        if (isOnline != this.isOnline) {
            this.isOnline = isOnline;
            if (this.isOnline) {
                binding.titleText.setTextColor(UIUtils.getColor(R.color.n0));
                binding.titleTextTwo.setTextColor(UIUtils.getColor(R.color.n0));
                binding.labelView.setLabelColor(UIUtils.getColor(R.color.n0));
            } else {
                binding.titleText.setTextColor(UIUtils.getColor(R.color.q0));
                binding.titleTextTwo.setTextColor(UIUtils.getColor(R.color.q0));
                binding.labelView.setLabelColor(UIUtils.getColor(R.color.q0));
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 标题
    private void refreshDescText() {
        // Keeps the label and the highlighted option in step. The option part is skipped until the
        // option adapter exists.
        binding.labelView.setDesc(modeTitle);
        {
            if (optionAdapter != null) {
                optionAdapter.setSelectedValue(modeTitle);
            }
        }
    }

    // 机器人的状态
    private void refreshStatusText() {
        // Tile 0 title has three cases: idle with a breakpoint, idle without one, or working. Each
        // case has a T1 variant chosen by productModel.
        if (!isWorking) {
            if (hasBreakpoint) {
                if ("T1".equals(productModel))
                    statusText = UIUtils.getStringRes(R.string.F2);
                else statusText = UIUtils.getStringRes(R.string.E2);
            } else {
                if ("T1".equals(productModel))
                    statusText = UIUtils.getStringRes(R.string.w9);
                else statusText = UIUtils.getStringRes(R.string.v9);
            }
        } else {
            if ("T1".equals(productModel))
                statusText = UIUtils.getStringRes(R.string.E9);
            else statusText = UIUtils.getStringRes(R.string.D9);
        }
        // Any status arrival ends a tile's loading indicator.
        if (isLoading) {
            isLoading = false;
        }
        adapter.notifyDataSetChanged();
    }

    private void onCleanClick() {
        // Does nothing without a callback. While working, it pauses through setAutoClean(true) for
        // T1 with a sub-model other than T1-oppo, and through startClean otherwise. While
        // returning, backCharge stops the return.
        if (callback != null) {
            if (isWorking) {
                if ("T1".equals(deviceModel) && !"T1-oppo".equals(subModel))
                    setAutoClean(true);
                else
                    startClean();
            } else {
                if (isReturning) {
                    backCharge();
                }
            }
            // A docked robot, status Q3, or entry 11 of array b shows a toast and stops before
            // onCleanRequested. By then, the commands above have already been sent.
            String[] modeTitles = UIUtils.getStringArray(R.array.b);
            if (isDocked || UIUtils.getStringRes(R.string.Q3).equals(deviceStatusDesc) || modeTitles[11].equals(deviceStatusDesc)) {
                if ("T1".equals(deviceModel))
                    ToastUtils.showToast(getContext().getString(R.string.N6));
                else
                    ToastUtils.showToast(getContext().getString(R.string.T2));
                return;
            }
            callback.onCleanRequested();
        }
    }

    public int getClearArea() {
        return clearArea;
    }

    public int getClearTime() {
        return clearTime;
    }

    public boolean getDeviceIsReturning() {
        return isReturning;
    }

    public boolean getDeviceIsWorking() {
        return isWorking;
    }

    public String getDeviceStatusDesc() {
        return deviceStatusDesc;
    }

    /**
     * 标记刷新
     */
    public void markSyncNeeded() {
        // The next tile-0 start on an auto device with a water tank consumes this flag.
        needRefresh = true;
    }

    private void openTimingTask() {
        // taskId is the last gear id from onGearChanged, or 0 before any arrives.
        TimingTaskListActivity.launch(context, productId, devId, deviceModel, taskId, robotType);
    }

    private void refreshChargeText() {
        // Tile 1 shows e8 while returning and C8 otherwise; the tiles re-render at once.
        if (isReturning) {
            workStatusText = UIUtils.getStringRes(R.string.e8);
        } else {
            workStatusText = UIUtils.getStringRes(R.string.C8);
        }
        adapter.notifyDataSetChanged();
    }

    private NewConfimDialog controlDialog;

    /**
     * 遥控机器人
     */
    private void showRemoteDialog() {
        // Builds a new dialog for each call, and confirming routes to onRemoteConfirm.
        controlDialog = new NewConfimDialog(context);
        controlDialog.setButtonStyle(R.drawable.G, Color.BLACK);
        controlDialog.setCancelButtonVisible(true);
        String sureStr = UIUtils.getStringRes(com.quatator.library.R.string.j);
        String canStr = UIUtils.getStringRes(com.quatator.library.R.string.h);
        String content = UIUtils.getStringRes(R.string.x3);
        controlDialog.showDialog("", content, sureStr, canStr, (isConfirmed) -> {
            onRemoteConfirm(isConfirmed);
        });
    }

    public void showMapDialog(boolean isAuto) {
        // confirmDialog is shared with showMapConfirm, so the toggle is reset and hidden here
        // before the dialog is reused.
        if (confirmDialog == null) confirmDialog = new NewConfimDialog(context);
        String sureStr;
        boolean isHaveWaterTank = TuyaDeviceHandleUtils.getInstance().hasWaterTank();
        String title = getContext().getString(R.string.E6);
        if (isHaveWaterTank) sureStr = getContext().getString(R.string.s7);
        else sureStr = getContext().getString(R.string.C6);
        String canStr = getContext().getString(R.string.B6);
        String content = getContext().getString(R.string.D6);
        confirmDialog.setToggleChecked(false);
        confirmDialog.setToggleVisible(false);
        confirmDialog.setButtonStyle(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j),
                ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.c), UIUtils.getColor(com.quatator.library.R.color.d), UIUtils.getColor(com.quatator.library.R.color.e)));
        confirmDialog.showDialog(
                title,
                content,
                sureStr,
                canStr,
                (isConfirmed) -> {
                    // A checked toggle records the current time as the map tip time, which holds
                    // the tip back on tile 0 for seven days.
                    if (confirmDialog.isToggleChecked()) {
                        SharedPrefs.getInstance().setMapSaveSwitchTipTime(System.currentTimeMillis());
                    }
                    if (isConfirmed) {
                        // The newer map screen needs both the stored map-function flag and
                        // isSupportMap. Otherwise the older screen opens and receives the device
                        // model.
                        if (SharedPrefs.getInstance().isSupportMapFunc() && isSupportMap) {
                            MapManagementNewActivity.launchActivity(context, devId);
                        } else {
                            DeviceMapManagementActivity.launch(context, devId, deviceModel);
                        }
                    } else {
                        // On decline, a non-auto device with charge state "1" gets the charger
                        // prompt next, and every other device starts cleaning.
                        String isCharging = TuyaDeviceHandleUtils.getInstance().getChargeState();
                        if (!isAuto && "1".equals(isCharging)) {
                            showMapConfirm();
                        } else {
                            startClean();
                        }
                    }
                }
        );
    }

    public void showMapConfirm() {
        // No prompt for a map device whose status matches Y3, nor, when isShowMap is set, for
        // productModel M1 outside M1-02 and M1-03 or for LS1. Both cases start cleaning directly.
        if ((isSupportMap || "M1".equals(productModel) || "LS1".equals(deviceModel)) && UIUtils.getStringRes(R.string.Y3).equals(deviceStatusDesc)) {
            startClean();
            return;
        }
        if (isShowMap && ("M1".equals(productModel) && !"M1-02".equals(subModel) && !"M1-03".equals(subModel)
                || "LS1".equals(productModel))) {
            startClean();
            return;
        }
        if (confirmDialog == null) confirmDialog = new NewConfimDialog(context);
        String title = getContext().getString(R.string.T1);
        String content = getContext().getString(R.string.S1);
        String sureStr = getContext().getString(R.string.R1);
        String canStr = getContext().getString(R.string.p4);
        confirmDialog.setToggleChecked(false);
        boolean isHaveWaterTank = TuyaDeviceHandleUtils.getInstance().hasWaterTank();
        // The suppress toggle is offered only when there is no water tank. Checking it stores the
        // time that keeps the tile-0 charger prompt away for seven days. Cancel starts nothing.
        confirmDialog.setToggleVisible(!isHaveWaterTank);
        confirmDialog.setButtonStyle(R.drawable.G, Color.BLACK);
        confirmDialog.showDialog(
                title,
                content,
                sureStr,
                canStr,
                (isConfirmed) -> {
                    if (isConfirmed) {
                        startClean();
                    }
                    if (confirmDialog.isToggleChecked()) {
                        SharedPrefs.getInstance().setOnChargingPileTipTime(System.currentTimeMillis());
                    }
                }
        );
    }

    public void showTipDialog(String title) {
        // One tip dialog is reused, with a confirm button only. Dismissing it before showing means
        // a new tip replaces one already on screen instead of stacking.
        if (tipDialog == null) {
            tipDialog = new NewConfimDialog(context);
            tipDialog.setCancelButtonVisible(false);
        }
        tipDialog.dismiss();
        tipDialog.showDialog(
                null,
                title,
                context.getString(R.string.P),
                null,
                (isConfirmed) -> {
                    if (isConfirmed) {
                        tipDialog.dismiss();
                    }
                }
        );
    }

    private void showChargeConfirm() {
        // A new dialog each time, handed to onStopConfirm so that method can dismiss it.
        NewConfimDialog dialog = new NewConfimDialog(context);
        dialog.setCancelButtonVisible(true);
        dialog.setButtonStyle(R.drawable.G, Color.BLACK);
        dialog.showDialog(
                UIUtils.getStringRes(R.string.C8),
                UIUtils.getStringRes(R.string.D8),
                UIUtils.getStringRes(com.quatator.library.R.string.j),
                UIUtils.getStringRes(com.quatator.library.R.string.h),
                (isConfirmed) -> {
                    onStopConfirm(dialog, isConfirmed);
                }
        );
    }

    private void showRoomDialog(String content) {
        // A new dialog each time; on confirm, onBackConfirm sends the return through backCharge.
        NewConfimDialog dialog = new NewConfimDialog(context);
        dialog.setButtonStyle(R.drawable.G, Color.BLACK);
        dialog.setCancelButtonVisible(true);
        dialog.showDialog(
                UIUtils.getStringRes(R.string.C8),
                content,
                UIUtils.getStringRes(com.quatator.library.R.string.j),
                UIUtils.getStringRes(com.quatator.library.R.string.h),
                (isConfirmed) -> {
                    onBackConfirm(dialog, isConfirmed);
                }
        );
    }

    /**
     * 开始或暂停清扫
     */
    private void startClean() {
        // On connectType 4, the same tap toggles between sweep 0 while working and sweep 1
        // otherwise. The Tuya path sends one power command and picks the event to report from
        // state only after it succeeds.
        if (connectType == 4) {
            if (isWorking) {//暂停清扫
                WebSocketUtils.getInstance().sendIntUpdate(devId, "sweep", 0);
                LogUploadUtils.reportEventBasic("btn_click", "stop_clean", "");
            } else {//开始清扫
                WebSocketUtils.getInstance().sendIntUpdate(devId, "sweep", 1);
                LogUploadUtils.reportEventBasic("btn_click", "start_clean", "");
            }
            return;
        }
        TuyaDeviceHandleUtils.getInstance().sendPowerCommand(new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            @Override
            public void onSuccess() {
                // Idle: reports continue_clean if the status matches E2, and start_clean
                // otherwise. Working: reports stop_clean for M1 outside M1-02 and M1-03, for L1
                // and for modelOne robots, and suspend_clean for the rest.
                if (!isWorking) {
                    if ((UIUtils.getStringRes(R.string.E2)).equals(deviceStatusDesc))
                        LogUploadUtils.reportEventBasic("btn_click", "continue_clean", "");
                    else LogUploadUtils.reportEventBasic("btn_click", "start_clean", "");
                } else {
                    if ("M1".equals(productModel)
                            && !"M1-02".equals(subModel)
                            && !"M1-03".equals(subModel)
                            || "L1".equals(productModel)) {
                        LogUploadUtils.reportEventBasic("btn_click", "stop_clean", "");
                    } else {
                        if (robotType == IOTConfig.RobotType.modelOne)
                            LogUploadUtils.reportEventBasic("btn_click", "stop_clean", "");
                        else
                            LogUploadUtils.reportEventBasic("btn_click", "suspend_clean", "");
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    private void setAutoClean(boolean isAuto) {
        // Neither outcome changes any state here; the screen only updates from later device
        // events.
        TuyaDeviceHandleUtils.getInstance().setAutoClean(isAuto, new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * The setters only store the value; the text changes on the next refreshClearInfo.
     */
    public void setClearArea(int clearArea) {
        this.clearArea = clearArea;
    }

    public void setClearTime(int clearTime) {
        this.clearTime = clearTime;
    }

    public void setDeviceModelName(String deviceModel) {
        // Also switches tile 2's icon, but the tiles are not re-rendered here.
        this.deviceModel = deviceModel;
        if ("T1".equals(deviceModel)) {
            iconRes = R.mipmap.T3;
        } else {
            iconRes = R.mipmap.M1;
        }
    }

    /**
     * Stored without re-rendering; it affects later tap decisions and what is passed to
     * onStatusChanged.
     */
    public void setDeviceStatusDesc(String deviceStatusDesc) {
        this.deviceStatusDesc = deviceStatusDesc;
    }

    /**
     * Controls the badge on tile 6, which is re-rendered at once.
     */
    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void setShowMap(boolean isShowMap) {
        this.isShowMap = isShowMap;
    }

    /**
     * An inner class, so convert can read the view's flags directly. Any notifyDataSetChanged call
     * in the view re-applies them to every tile.
     */
    public class RobotHandleAdapter extends CommonAdapter<RobotHandleBean> {
        public RobotHandleAdapter(Context context, int layoutId, List data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(ViewHolder holder, RobotHandleBean bean, int position) {
            holder.setImageResource(R.id.r3, ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, com.quatator.library.R.mipmap.d, R.mipmap.C2));
            String title = bean.getTitle();
            // The default icon is the active one when online and the idle one when offline.
            // Positions 0 to 3 then override the title or icon.
            int imageRes = isOnline ? bean.getImage() : bean.getImageNor();
            holder.setVisible(R.id.pf, false);
            if (position == 0) {
                title = statusText;
                // Tile 0 switches to the e0 icon only while the robot is both working and online.
                if (isWorking && isOnline) {
                    imageRes = R.mipmap.e0;
                }
            } else if (position == 1) {
                title = workStatusText;
                if (isReturning && isOnline) {
                    imageRes = R.mipmap.R2;
                }
            } else if (position == 2) {
                title = dockTitle;
                if (isOnline) {
                    // Tile 2 keeps its idle icon while setup is needed, even when online.
                    if (needSetup)
                        imageRes = bean.getImageNor();
                    else
                        imageRes = iconRes;
                }
            } else if (position == 3) {
                //找机器人
                imageRes = (isSending || !isOnline) ? bean.getImageNor() : bean.getImage();
            } else if (position == 6) {
                holder.setVisible(R.id.pf, hasNewVersion);
            }
            holder.setImageResource(R.id.r3, imageRes);
            holder.setText(R.id.me, title);
            // 显示加载状态
            holder.setVisible(R.id.x4, isLoading && selectedIndex == position);
        }
    }

}
