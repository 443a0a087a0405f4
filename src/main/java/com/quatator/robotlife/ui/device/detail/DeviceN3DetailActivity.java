/*
 * Runs the detail screen for one robot cleaner. It reads the HomeDeviceInfoBean passed to start(),
 * stores that device's identity in SharedPrefs, binds binding.y0 and binding.A0 to the device, and
 * then keeps the screen in step with LiveData from TuyaDeviceHandleUtils and
 * DeviceN3DetailViewModel. The firmware version in the upgrade list decides which map protocol and
 * feature flags are switched on for the current model. Clean buttons either open an editor
 * activity at once or, while the robot works or returns, first ask for confirmation and pause it.
 * On-map editing goes through viewModel.cleanMode, onCleanModeChanged and setEditMode, and the
 * confirm handlers check the drawn boxes before sending them. Commands leave as JSON datapoints
 * through publishDps or as hex strings through sendDp15, and two runnables on mUiHandler repeat a
 * map request and a countdown until onDestroy removes them.
 */
package com.quatator.robotlife.ui.device.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.quatator.robotlife.databinding.ActivityDeviceN3DetailBinding;
import com.quatator.robotlife.dialog.MapFuncSettingDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.dialog.UpdateMapSaveDialog;
import com.quatator.robotlife.ui.DeviceFaultAdapter;
import com.quatator.robotlife.ui.DeviceFaultNewAdapter;
import com.quatator.robotlife.ui.device.manual_operation.DeviceNewManualOperationActivity;
import com.quatator.robotlife.ui.device.setting.DeviceUpgradeActivity;
import com.quatator.robotlife.ui.device.setting.map_management.DeviceMapManagementActivity;
import com.quatator.robotlife.ui.device.setting.map_management.MapManagementNewActivity;
import com.quatator.robotlife.ui.device.video.DeviceVideoPlayActivity;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.Utils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RobotHandleView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;
import com.quatator.robotlife.widget.drag.MoveLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Device state lives in plain fields that the LiveData observers, the binding.y0 callbacks and the
 * click handlers all read and write. Many decisions compare the current status text with string
 * resources, so a change to those resources changes the behaviour here.
 */
public class DeviceN3DetailActivity extends BaseActivity {
    ActivityDeviceN3DetailBinding binding;
    private DeviceN3DetailViewModel viewModel;

    // 本地时区相对 UTC 的小时偏移
    private final int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    private boolean isShareDevice;//判断是否是分享设备
    private String deviceId;
    String thirdDevId;//ThirdDevId
    private String homeDeviceId;//HomeDeviceId
    private String deviceNickName;//name
    private String modelNameForShow;//device_model_name_for_show

    /**
     * Replaced from the bean in initData. IOTConfig.RobotType.modelTwo selects the branch with map
     * editing buttons and repeated map requests; any other value starts the stream through
     * startMapStream.
     */
    private int navigationType = 1;//导航类型
    private String screenStatus = "screen_status";
    private boolean loaded = false;
    private DeviceFaultAdapter faultAdapter;
    private DeviceFaultNewAdapter faultNewAdapter;//故障新样式

    /**
     * A value of -1 means the countdown is idle. onWorkingChanged tests for -1 before removing the
     * runnable, and puts -1 back when the device comes online.
     */
    private int timeoutCount = -1;
    private String stoppedImageUrl;

    NewConfimDialog hepaDialog;
    private NewConfimDialog tipDialog;
    /**
     * Set inside the synchronized block of startMapStream, so binding.A0.startWithDeviceId runs at
     * most once through that method even if the delayed start and onBackClicked both call it.
     */
    private boolean streamStarted = false;
    /**
     * charging, working and returning are copied from onStatusChanged, and deviceReady from
     * onDeviceChanged. chargingStatus is recomputed on every status change and is true only when
     * the status text equals R.string.U3. updateStatusOverlay and the clean-entry dialogs read
     * these flags.
     */
    boolean charging, deviceReady, working, returning, chargingStatus;
    private int battery = 0;//电量
    private boolean online = true;//是否在线
    /**
     * Records which image binding.U currently shows: 1 for the charging gif, 2 for the second gif,
     * 3 for the stopped image and -1 when the overlay is hidden. updateStatusOverlay reloads an
     * image only when this value changes.
     */
    private int overlayState = -1;
    private DeviceDetail deviceDetail = null;
    /**
     * While the status text is Z3, Y3 or R3, this flag lets mapQueryRunnable send only one
     * request. Nothing in this class sets the flag back to true.
     */
    private boolean mapQueryAllowed = true;
    private boolean isChangeDevice = false;
    NewConfimDialog videoDialog, selectCleanDialog, mapEditDialog, upgradeDialog, mapSaveTipsDialog;
    boolean isPositioning;//当前是否处于定位中，定位中的时候不允许操作地图
    private int cleanArea;//清扫面积
    private int cleanTime;//清扫时间
    /**
     * 2 after areaPointsLive delivers a non-empty list, 3 after onRobotPosition gets a position
     * other than -65536. onExitEditClick turns 3 back into the K mode and 2 into the B mode.
     */
    private int lastCleanMode;//上一个清扫模式
    /**
     * mappingState comes from mapSaveSignLive and mapSaveFailTipsOn from mapSaveResultLive.
     * sectorAutoRunSupported is set by the upgrade list observer and read by the P0 click handler
     * and by onScanLayerData.
     */
    private boolean mappingState, mapSaveFailTipsOn, sectorAutoRunSupported;
    /**
     * binding.u0 is shown only when both this flag and sectorAutoRunSupported are true. Either the
     * upgrade list observer or onScanLayerData can be the one that finally shows it, whichever
     * sees both flags set.
     */
    private boolean hasScanLayer;
    private boolean newFaultCodeModel;
    private String currentCleanMode;
    MapFuncSettingDialog mapFuncSettingDialog;
    /**
     * Lets onResume skip the upgrade query on the resume that follows onCreate.
     */
    private boolean firstResume = true;
    private boolean pointCleaning;//是否点清扫
    private boolean zoneCleaning;//是否选区清扫
    private boolean mapEditSupported;
    /**
     * Both values are read once, when the activity object is built. initData then replaces
     * modelName with the bean's display name, so the model checks that run later use the bean's
     * value.
     */
    private String productModel = TuyaDeviceHandleUtils.getInstance().getModelName();//设备型号
    private String modelName = SharedPrefs.getInstance().getModelName();//机器型号
    private String deviceTime = "";
    /**
     * Set once onDataReady has hidden binding.z0, so later callbacks under the same conditions
     * don't hide it again. It is cleared when onDataReady shows the view.
     */
    private boolean startButtonHidden = false;
    /**
     * The initial value is only four characters long, and buildRoomData needs more than 12. A room
     * selection made before the first onRoomInfo call therefore builds its command with empty room
     * data.
     */
    private String roomInfo = "aa00";
    /**
     * true from onCleanModeChanged until a confirm handler or onExitEditClick calls
     * setEditMode(false). While it is true, the point, zone, position and area observers leave the
     * user's boxes in binding.R_2 alone.
     */
    private boolean editMode = false;
    /**
     * Makes the successful map-load branch in the startWithDeviceId callback run only once, so
     * initMapObserve does not add a second set of observers.
     */
    private boolean firstMapLoad = true;
    private String statusText;
    private String workStatus;
    private String deviceName;

    // 计时器，超时后退出当前界面
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeoutCount < 20) {
                timeoutCount++;
                mUiHandler.postDelayed(DeviceN3DetailActivity.this.timeoutRunnable, 1000L);
            } else {
                finish();
            }
        }
    };

    // 计时器，定时查询地图
    private Runnable mapQueryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!UIUtils.getStringRes(R.string.Z3).equals(statusText)
                    && !UIUtils.getStringRes(R.string.Y3).equals(statusText)
                    && !UIUtils.getStringRes(R.string.R3).equals(statusText)) {
                TuyaDeviceHandleUtils.getInstance().requestDp15Data();
            } else if (mapQueryAllowed) {
                TuyaDeviceHandleUtils.getInstance().requestDp15Data();
                mapQueryAllowed = false;
            }
            // Reschedules itself every 10 seconds whatever the status. onDestroy removes it and
            // sets the field to null.
            mUiHandler.postDelayed(DeviceN3DetailActivity.this.mapQueryRunnable, 10000L);
        }
    };

    /**
     * initData reads the extras under these three keys. The bean travels as a Serializable extra;
     * if it is missing, initData finishes the activity.
     */
    public static void start(Context context, HomeDeviceInfoBean bean, boolean isChangeDevice, boolean isShareDevice) {
        Intent intent = new Intent(context, DeviceN3DetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isChangeDevice", isChangeDevice);
        intent.putExtra("isShareDevice", isShareDevice);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u);
        // The layout is set a second time through DataBindingUtil, and the binding from this
        // second call is the one every later step uses.
        binding = DataBindingUtil.setContentView(this, R.layout.u);
        // NewInstanceFactory builds the view model with its no-argument constructor. Scoping it to
        // this activity keeps its LiveData across a configuration change.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DeviceN3DetailViewModel.class);
        binding.setLifecycleOwner(this);
        // The binding must exist before these three calls, since each one reads it. initObserve
        // only registers observers, which LiveData does not call until the activity is started,
        // after onCreate has finished.
        initObserve();
        initData();
        initView();
        useEventBus();
    }

    /**
     * LiveData响应
     */
    private void initObserve() {

        TuyaDeviceHandleUtils.getInstance().timeSettingData.observe(this, data -> onTimeSettingData(data));

        // Reads the current version from entry 0, so the list must hold at least one item with a
        // non-null version. Each model check below compares against this version string.
        viewModel.upgradeList.observe(this, upgradeInfoBeans -> {
            String version = upgradeInfoBeans.get(0).getCurrentVersion();

            // Splits on a literal dot. Any part that is not a decimal number makes
            // Integer.parseInt throw NumberFormatException in the checks below.
            String[] versionList = version.split("\\.");
            // Needs exactly three parts. Trace for N3-03 with "1.5.31": 1 is not above 1, 5 is not
            // above 5, but 5 >= 5 and 31 >= 31, so sector auto-run is supported. "1.5.30" fails
            // every test. The L7, M2, M3, M330 and L6 names pass whatever the version.
            if (versionList.length == 3 &&
                    (("N3-03".equals(productModel) || "N3-04".equals(productModel) || "L5".equals(modelName))
                            && (Integer.parseInt(versionList[0]) > 1 ||
                            Integer.parseInt(versionList[1]) > 5 ||
                            (Integer.parseInt(versionList[1]) >= 5 && Integer.parseInt(versionList[2]) >= 31)
                    ) ||
                            (("M1-02".equals(productModel) || "M1-03".equals(productModel))
                                    && (Integer.parseInt(versionList[0]) > 1 ||
                                    Integer.parseInt(versionList[1]) > 3 ||
                                    ((Integer.parseInt(versionList[1]) >= 3) && Integer.parseInt(versionList[2]) >= 41)))
                            || ("N3-05".equals(productModel) && (Integer.parseInt(versionList[0]) > 1 ||
                            Integer.parseInt(versionList[1]) > 6 ||
                            (Integer.parseInt(versionList[1]) >= 6 && Integer.parseInt(versionList[2]) >= 59))
                    ) || "L7".equals(modelName) || "M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName) || "M3".equals(modelName) || "M330".equals(modelName)
                    || "L6".equals(modelName) || "L6 Aqua".equals(modelName))) {
                // The result is stored in SharedPrefs both when supported and when not, so a later
                // run starts from this device's last answer.
                sectorAutoRunSupported = true;
                if (hasScanLayer) {
                    binding.u0.setVisibility(View.VISIBLE);
                }
                SharedPrefs.getInstance().setSectorAutoRunSupported(true);
            } else {
                // Without sector auto-run, binding.H and binding.J are hidden and binding.F is
                // shown.
                binding.H.setVisibility(View.GONE);
                binding.J.setVisibility(View.GONE);
                binding.F.setVisibility(View.VISIBLE);
                SharedPrefs.getInstance().setSectorAutoRunSupported(false);
            }

            if (versionList.length >= 3 && ("N3".equals(modelName) || "M1-03".equals(productModel) || "L5".equals(modelName)
                    || "L7".equals(modelName) || "M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName)
                    || "M3".equals(modelName) || "M330".equals(modelName)
                    || "L6".equals(modelName) || "L6 Aqua".equals(modelName))) {
                // Joins the three parts into one number; the length of the patch part decides
                // which threshold applies. "1.7.0" gives 170, above 169, so it passes. "1.6.99"
                // gives 1699, and the two-digit patch needs at least 1699, so it also passes.
                // "1.6.9" gives 169 and fails.
                int versionInt = Integer.parseInt(versionList[0] + versionList[1] + versionList[2]);
                // M1-03 and the M2 family are left out of the new protocol. When the test fails,
                // the old protocol is set again only if SharedPrefs already holds a protocol flag
                // for this device.
                if (((versionList[2].length() == 1 && versionInt > 169) || ((versionList[2].length() > 1 && versionInt >= 1699)))
                        && (!"M1-03".equals(productModel)) && !("M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName) || "M3".equals(modelName))) {
                    TuyaDeviceHandleUtils.getInstance().setNewMapProtocol(thirdDevId);
                } else if (SharedPrefs.getInstance().hasMapProtocolFlag(thirdDevId)) {
                    TuyaDeviceHandleUtils.getInstance().setOldMapProtocol(thirdDevId);
                }

                // && binds tighter than ||, so each threshold applies only to the model next to
                // it. For example, N3-05 with "1.6.59" gives 1659 and passes, while "1.6.5" gives
                // 165 and fails. Flags are only ever switched on here, never off.
                if (((versionList[2].length() == 1 && versionInt > 169) || ((versionList[2].length() > 1 && versionInt >= 1659))) && ("N3-05".equals(productModel) || "N3-03".equals(productModel))
                        || (((versionList[2].length() == 1 && versionInt > 179) || ((versionList[2].length() > 1 && versionInt >= 1740))) && "L7".equals(modelName))
                        || (((versionList[2].length() == 1 && versionInt > 179) || ((versionList[2].length() > 1 && versionInt >= 1795))) && "M1-03".equals(productModel))
                        || "M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName) || "M3".equals(modelName) || "M330".equals(modelName)
                        || "L6".equals(modelName) || "L6 Aqua".equals(modelName)) {
                    SharedPrefs.getInstance().setRippleStyleSupported(true);
                    SharedPrefs.getInstance().setRippleStyleEnabled(true);
                }
                // L7-02 needs at least 1710 and M1-03 at least 1752 with a two-digit patch, or
                // above 179 with a one-digit patch. The M2, M3, M330 and L6 names are always
                // switched on.
                if (((versionList[2].length() == 1 && versionInt > 179) || ((versionList[2].length() > 1 && versionInt >= 1752))) && "M1-03".equals(productModel)
                        || (((versionList[2].length() == 1 && versionInt > 179) || ((versionList[2].length() > 1 && versionInt >= 1710))) && "L7-02".equals(productModel))
                        || "M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName) || "M3".equals(modelName) || "M330".equals(modelName)
                        || "L6".equals(modelName) || "L6 Aqua".equals(modelName)) {
                    //更新扫描图层
                    TuyaDeviceHandleUtils.getInstance().setScanLayerSupported(true);
                }

                // These models have the operation guide opened here, once per thirdDevId. initData
                // excludes the same models from its own guide launch, so each model gets the guide
                // from only one of the two places.
                if ("L7-02".equals(productModel) || "M1-03".equals(productModel) || "M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName) ||
                        "M3".equals(modelName) || "M330".equals(modelName)
                        || "L6".equals(modelName) || "L6 Aqua".equals(modelName)) {
                    // Utils.compareVersion >= 0 means the current version is equal to or newer
                    // than the given one, as used for L7-02 and M1-03 here.
                    if (
                            ("L7-02".equals(productModel) && Utils.compareVersion(version, "1.7.89") >= 0)
                                    || "M1-03".equals(productModel) && Utils.compareVersion(version, "1.8.57") >= 0 || "M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName) || "M3".equals(modelName) || "M330".equals(modelName)
                                    || "L6".equals(modelName) || "L6 Aqua".equals(modelName)
                    ) {
                        TuyaDeviceHandleUtils.getInstance().setExtendedMapSupported(true);
                    }
                    if (!SharedPrefs.getInstance().isGuideShown(thirdDevId)) {
                        SharedPrefs.getInstance().setGuideShown(thirdDevId, true);
                        OperationGuidelineActivity.launch(mContext, thirdDevId);
                    }
                }

            } else {
                if (SharedPrefs.getInstance().hasMapProtocolFlag(thirdDevId)) {
                    TuyaDeviceHandleUtils.getInstance().setOldMapProtocol(thirdDevId);
                }
            }

            // Runs after initData has already called setNewFaultCodeRules with newFaultCodeModel,
            // so a version newer than the threshold can switch the rules on for a model that
            // initData left off. The comparison is strict, so "1.7.10" on M1-03 does not qualify.
            if ("M1-03".equals(productModel) && Utils.compareVersion(version, "1.7.10") > 0 || "L7".equals(modelName) && Utils.compareVersion(version, "1.7.3") > 0 || "N3".equals(modelName) && Utils.compareVersion(version, "1.6.96") > 0) {
                TuyaDeviceHandleUtils.getInstance().setNewFaultCodeRules(true);
            }

            // Map copying is switched on only for L7 when productModel is empty and the version is
            // at least 1.9.0.
            if ("L7".equals(modelName) && TextUtils.isEmpty(productModel) && Utils.compareVersion(version, "1.9.0") >= 0) {
                TuyaDeviceHandleUtils.getInstance().setMapCopySupported(true);
            }
        });

        TuyaDeviceHandleUtils.getInstance().scanLayerData.observe(this, data -> onScanLayerData(data));

        // Sends the clean-time query once during setup, only when TuyaDeviceHandleUtils asks for
        // it.
        if (TuyaDeviceHandleUtils.getInstance().needsCleanTimeQuery()) {
            queryCleanTime();
        }
        TuyaDeviceHandleUtils.getInstance().roomInfoData.observe(this, info -> onRoomInfo(info));

        // Empty modes are ignored, so currentCleanMode keeps its last value and the mode bar does
        // not flicker.
        TuyaDeviceHandleUtils.getInstance().workModeLive.observe(this, mode -> {
            if (!TextUtils.isEmpty(mode)) {
                currentCleanMode = mode;
                updateModeBar();
            }
        });

        binding.S.setOnClickListener(v -> finish());

        binding.A0.setCallBack(new RobotMopMapSurfaceView.mapDataCallBack() {
            @Override
            public void onVersionChanged(boolean available) {
                // A map version change only affects binding.J when the robot is not locating;
                // updateSelectCleanButton type 2 follows the flag directly.
                if (available) {
                    updateSelectCleanButton(true, 2);
                } else {
                    updateSelectCleanButton(false, 2);
                }
            }

            @Override
            public void onDataReady(boolean empty) {
                // binding.z0 is shown only when map editing is supported, no map save is in
                // progress, the map is empty, the auto-run state is "0" and the status is one of
                // Y3, Z3, Q3 or R3. In any other case it is hidden once.
                String autoRun = TuyaDeviceHandleUtils.getInstance().getAutoRunState();
                boolean inStatus = UIUtils.getStringRes(R.string.Y3).equals(statusText)
                        || UIUtils.getStringRes(R.string.Z3).equals(statusText)
                        || UIUtils.getStringRes(R.string.Q3).equals(statusText)
                        || UIUtils.getStringRes(R.string.R3).equals(statusText);
                if (mapEditSupported && !mappingState && empty && "0".equals(autoRun) && inStatus) {
                    binding.z0.setVisibility(View.VISIBLE);
                    startButtonHidden = false;
                } else if (!startButtonHidden) {
                    startButtonHidden = true;
                    binding.z0.setVisibility(View.GONE);
                }
            }
        });

        // The value unboxes inside onPositioningDone, so it must not be null.
        binding.A0.cleanStateLiveData.observe(this, finished -> onPositioningDone(finished));

        TuyaDeviceHandleUtils.getInstance().workStatusValueLive.observe(this, status -> onWorkStatus(status));

        TuyaDeviceHandleUtils.getInstance().deviceTimeData.observe(this, time -> onDeviceTime(time));

        TuyaDeviceHandleUtils.getInstance().dp23PositionLive.observe(this, active -> onPointCleanState(active));

        TuyaDeviceHandleUtils.getInstance().areaValidLive.observe(this, active -> onZoneCleanState(active));

        TuyaDeviceHandleUtils.getInstance().robotPositionValueLive.observe(this, position -> onRobotPosition(position));

        /**
         * 规划路径监听
         */
        TuyaDeviceHandleUtils.getInstance().areaPointsLive.observe(this, squareBeans -> {
            // Outside edit mode, the user's boxes and the drawn plan squares are cleared before
            // the new list is drawn. In edit mode they are kept, so the user's drawing is not
            // lost.
            if (!editMode) {
                binding.R_2.clearLayouts();
                binding.A0.clearPlanSquares();
                binding.R_2.setShowDelIcon(false);
            }
            if (squareBeans != null && squareBeans.size() > 0) {
                lastCleanMode = 2;
                // Each inner list is one box. Only point 0 (the first corner) and point 2 (the
                // opposite corner) are used; points 1 and 3 are skipped. Both are converted with
                // toRealCoordinates before the square is added.
                for (int i = 0; i < squareBeans.size(); i++) {
                    List<int[]> squareBean = squareBeans.get(i);
                    int left = 0, top = 0;
                    for (int j = 0; j < squareBean.size(); j++) {
                        if (j == 0) {
                            int[] point = squareBean.get(j);
                            int[] points = binding.A0.toRealCoordinates(point[0], point[1]);
                            left = points[0];
                            top = points[1];
                        }
                        if (j == 2) {
                            int[] point = squareBean.get(j);
                            int[] points = binding.A0.toRealCoordinates(point[0], point[1]);
                            binding.A0.addPlanSquare(left, top, points[0], points[1]);
                        }
                    }
                }
            } else {
                binding.A0.clearPlanSquares();
                binding.A0.setShowPlanSquare(false);
            }
        });

        /**
         * 禁区规划监听
         */
        TuyaDeviceHandleUtils.getInstance().zonePointsLive.observe(this, squareBeans -> {
            if (!editMode) {
                binding.R_2.clearLayouts();
            }
            if (squareBeans != null && squareBeans.size() > 0) {
                // Forbid squares are cleared only when a non-empty list arrives, and are shown
                // only outside edit mode so they do not cover the boxes being edited.
                binding.A0.clearForbidSquares();
                for (int i = 0; i < squareBeans.size(); i++) {
                    List<int[]> squareBean = squareBeans.get(i);
                    int left = 0, top = 0;
                    for (int j = 0; j < squareBean.size(); j++) {
                        if (j == 0) {
                            int[] point = squareBean.get(j);
                            int[] points = binding.A0.toRealCoordinates(point[0], point[1]);
                            left = points[0];
                            top = points[1];
                        }
                        if (j == 2) {
                            int[] point = squareBean.get(j);
                            int[] points = binding.A0.toRealCoordinates(point[0], point[1]);
                            binding.A0.addForbidSquare(left, top, points[0], points[1]);
                        }
                    }
                }
                if (!editMode) {
                    binding.R_2.setShowDelIcon(false);
                    binding.A0.setShowForbidSquare(true);
                }

            } else {
                binding.A0.setShowForbidSquare(false);
                binding.A0.clearForbidSquares();
            }
        });

        viewModel.deviceDetail.observe(this, detail -> onDeviceDetail(detail));

        viewModel.reloadRequired.observe(this, reload -> onReloadRequired(reload));

        viewModel.upgradeDisabled.observe(this, disabled -> onUpgradeDisabled(disabled));

        viewModel.upgradeAvailable.observe(this, available -> onUpgradeAvailable(available));

        viewModel.forceUpgrade.observe(this, force -> onForceUpgrade(force));

        viewModel.cleanMode.observe(this, mode -> onCleanModeChanged(mode));

        // Only one cancel is offered, in the order zone clean, point clean, then sector clean.
        // This matches the text chosen in updateModeBar.
        binding.N0.setOnClickListener(v -> {
            if (zoneCleaning) {
                cancelZoneClean();
            } else if (pointCleaning) {
                cancelPointClean();
            } else if ("CleanModeSectorbased".equals(currentCleanMode)) {
                cancelSectorClean();
            }
        });

        binding.N.setOnClickListener(v -> cancelZoneClean());

        binding.O.setOnClickListener(v -> cancelPointClean());
    }

    private void initData() {
        // modelName is replaced before the null check, so a missing bean leaves the default value
        // from SharedPrefs in place.
        HomeDeviceInfoBean homeDeviceInfoBean = (HomeDeviceInfoBean) getIntent().getSerializableExtra("bean");
        if (homeDeviceInfoBean != null) {
            modelName = homeDeviceInfoBean.getDevice_model_name_for_show();
        }
        // Fault-code rules and map-editing support are decided from the model names alone. The
        // upgrade list observer may later switch the fault-code rules on from the firmware
        // version.
        newFaultCodeModel = "L7-02".equals(productModel) || "M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName)
                || "M330".equals(modelName) || "L6".equals(modelName) || "L6 Aqua".equals(modelName);
        TuyaDeviceHandleUtils.getInstance().setNewFaultCodeRules(newFaultCodeModel);
        mapEditSupported = "N3-03".equals(productModel) || "N3-04".equals(productModel) || "N3-05".equals(productModel) || "L5".equals(modelName) || "L7".equals(modelName)
                || "N50".equals(modelName) || "M1-02".equals(productModel) || "M1-03".equals(productModel) || "M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName) || "M3".equals(modelName) || "M330".equals(modelName)
                || "L6".equals(modelName) || "L6 Aqua".equals(modelName);
        isChangeDevice = getIntent().getBooleanExtra("isChangeDevice", false);
        isShareDevice = getIntent().getBooleanExtra("isShareDevice", false);

        // Without a bean the screen cannot name the device, so it closes. The map, the callbacks
        // and the observers set in initObserve are then never started.
        if (homeDeviceInfoBean == null) {
            finish();
            return;
        }
        currentCleanMode = TuyaDeviceHandleUtils.getInstance().getWorkModeValue();
        deviceName = homeDeviceInfoBean.getName();
        // Assumes the work-status config object in the bean is not null. A null stopped URL only
        // skips the custom image in updateStatusOverlay.
        stoppedImageUrl = homeDeviceInfoBean.getDevice_model_work_status_configs().getStopped();
        deviceId = homeDeviceInfoBean.getId();
        homeDeviceId = homeDeviceInfoBean.getHome_device_id();
        thirdDevId = homeDeviceInfoBean.getThird_dev_id();
        deviceNickName = homeDeviceInfoBean.getName();
        modelNameForShow = homeDeviceInfoBean.getDevice_model_name_for_show();
        String savedModelName = SharedPrefs.getInstance().getModelName();
        // modelNameForShow must not be null. The modelName field was already set from the bean
        // at the start of this method. savedModelName keeps the value from before this update, to
        // be compared with this device's model name.
        if (!modelNameForShow.equals(savedModelName)) {
            // Stores the display name, device name and id globally, and other screens read them
            // from SharedPrefs.
            SharedPrefs.getInstance().setModelName(modelNameForShow);
        }
        SharedPrefs.getInstance().setDeviceName(deviceNickName);
        SharedPrefs.getInstance().setDeviceId(deviceId);
        // The guide is opened once per thirdDevId, and only for models not handled by the upgrade
        // list observer. The shown flag is saved before the launch, so returning to this screen
        // won't open it again.
        if (!SharedPrefs.getInstance().isGuideShown(thirdDevId) && !"L7-02".equals(productModel) && !"M1-03".equals(productModel)
                && !"M2".equals(modelName) && !"M2 Pro".equals(modelName) && !"M2S".equals(modelName) && !"M2S Pro".equals(modelName) && !"M3".equals(modelName)
                && !"M330".equals(modelName) && !"L6".equals(modelName) && !"L6 Aqua".equals(modelName)) {
            SharedPrefs.getInstance().setGuideShown(thirdDevId, true);
            //跳转到操作指南
            OperationGuidelineActivity.launch(this, thirdDevId);
        }

        binding.P0.setOnClickListener(v -> {
            // The newer map management screen is opened only when sector auto-run is supported and
            // the model is in the list. Otherwise the older screen gets the display name as well.
            if (sectorAutoRunSupported && ("N3-03".equals(productModel) || "N3-04".equals(productModel) || "N3-05".equals(productModel) || "M1-02".equals(productModel) || "M1-03".equals(productModel)
                    || "L5".equals(modelName) || "L7".equals(modelName) || "M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName) || "M3".equals(modelName) || "M330".equals(modelName)
                    || "L6".equals(modelName) || "L6 Aqua".equals(modelName))) {
                MapManagementNewActivity.launchActivity(mContext, thirdDevId);
            } else {
                //跳转到地图管理
                DeviceMapManagementActivity.launch(mContext, thirdDevId, modelNameForShow);
            }
        });
        navigationType = homeDeviceInfoBean.getNavigation_type(); //得到导航类型
        // Loads the device detail, which arrives through viewModel.deviceDetail and leads to
        // onDeviceDetail and the HEPA check.
        viewModel.refreshDevice(thirdDevId, deviceId);

        // binding.M is visible only for the P1 and C5 display names.
        if (!"P1".equals(modelNameForShow) && !"C5".equals(modelNameForShow)) {
            binding.M.setVisibility(View.GONE);
        } else {
            binding.M.setVisibility(View.VISIBLE);
        }
        binding.M.setOnClickListener(v -> {
            // When workStatus matches a4 or V3, a confirm dialog is shown first. On confirm,
            // datapoint "104" is published as false, and the video screen opens only after that
            // publish succeeds. Any other status opens the video screen directly.
            if (!UIUtils.getStringRes(R.string.a4).equals(workStatus) && !UIUtils.getStringRes(R.string.V3).equals(workStatus)) {
                DeviceVideoPlayActivity.startActivity(DeviceN3DetailActivity.this, thirdDevId, IOTConfig.RobotType.modelOne, modelNameForShow);
            } else {
                String desc = UIUtils.getStringRes(R.string.Fa);
                if (videoDialog == null) {
                    videoDialog = new NewConfimDialog(mContext);
                }
                videoDialog.showSimpleDialog(desc, new NewConfimDialog.CallBack() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if (confirmed) {
                            JSONObject json = new JSONObject();
                            json.put("104", Boolean.FALSE);
                            TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                                @Override
                                public void onError(String code, String error) {
                                    Log.d("onError", "code = " + code + "; error = " + error);
                                }

                                @Override
                                public void onSuccess() {
                                    DeviceVideoPlayActivity.startActivity(DeviceN3DetailActivity.this, thirdDevId, IOTConfig.RobotType.modelOne, modelNameForShow);
                                }
                            });
                        }
                    }
                });
            }
        });
        // Every callback below copies device values into fields and refreshes the parts of the
        // screen that depend on them. updateStatusOverlay and updateBattery read several fields,
        // so each callback sets its field before calling them.
        binding.y0.bindDevice(homeDeviceId, deviceId, thirdDevId, navigationType, modelNameForShow, isShareDevice, homeDeviceInfoBean.getHardware_sdk_source(), mUiHandler, new RobotHandleView.Callback() {
            @Override
            public void onTimeChanged(int time) {
                cleanTime = time;
                updateCleanInfo();
            }

            @Override
            public void onAreaChanged(int area) {
                cleanArea = area;
                updateCleanInfo();
            }

            @Override
            public void onReset() {
                openUpgrade();
            }

            @Override
            public void onDeviceChanged(String status, boolean ready) {
                deviceReady = ready;
                updateStatusOverlay();
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onListUpdated(List list) {
                updateFaultList(list);
            }

            @Override
            public void onLevelChanged(int level) {
                battery = level;
                updateBattery();
            }

            @Override
            public void onWorkingChanged(boolean isOnline) {
                online = isOnline;
                // Going online also stops the countdown if it was running, which timeoutCount
                // being other than -1 shows, and resets it to -1. Going offline only changes the
                // colour of the status text; updateBattery then hides the battery and the overlay.
                if (isOnline) {
                    binding.J0.setTextColor(UIUtils.getColor(com.quatator.library.R.color.h));
                    binding.L0.setTextColor(UIUtils.getColor(com.quatator.library.R.color.h));
                    binding.s0.setVisibility(View.GONE);
                    if (timeoutRunnable != null && timeoutCount != -1) {
                        mUiHandler.removeCallbacks(timeoutRunnable);
                        timeoutCount = -1;
                    }
                } else {
                    binding.J0.setTextColor(UIUtils.getColor(R.color.q0));
                }
                updateBattery();
            }

            @Override
            public void onStatusChanged(String statusName, boolean isWorking, boolean isReturning, boolean isCharging) {
                // Work or return hides binding.z0 here. The map callbacks decide when it is shown
                // again.
                if (mapEditSupported && (isWorking || isReturning)) {
                    binding.z0.setVisibility(View.GONE);
                }
                statusText = statusName;
                binding.J0.setText(statusName);
                if (isReturning != returning) {
                    returning = isReturning;
                }
                if (isCharging != charging) {
                    charging = isCharging;
                }
                returning = isReturning;
                working = isWorking;
                binding.A0.setDeviceStatus(isReturning);
                // Status X3 shows the progress views and the gif, and sets isPositioning.
                // binding.J is then disabled, and the clean buttons show a tip instead of opening
                // an editor. The gif is skipped if the context is already destroyed, since Glide
                // cannot load into one.
                if (UIUtils.getStringRes(R.string.X3).equals(statusName)) {
                    binding.S0.setVisibility(View.VISIBLE);
                    binding.s0.setVisibility(View.VISIBLE);
                    binding.w0.setVisibility(View.GONE);
                    binding.X.setVisibility(View.VISIBLE);
                    if (!mContext.isDestroyed()) {
                        Glide.with(mContext).asGif().load(ColorUtils.pickResIdByAppType(R.drawable.D, R.drawable.D, R.drawable.D)).into(binding.X);
                    }
                    binding.O0.setText(UIUtils.getStringRes(R.string.X3));
                    isPositioning = true;
                    binding.A0.setIsDevicePositioning(true);
                } else {
                    binding.s0.setVisibility(View.GONE);
                    binding.S0.setVisibility(View.GONE);
                    isPositioning = false;
                }
                if (isPositioning) {
                    updateSelectCleanButton(false, 1);
                } else {
                    updateSelectCleanButton(true, 1);
                }
                // When charging, the charging icon is set here; otherwise updateBattery picks the
                // icon from the charge level.
                if (charging) {
                    binding.V.setImageResource(R.mipmap.q);
                } else {
                    updateBattery();
                }

                // chargingStatus is true only for status U3, and R3 and V3 are skipped entirely.
                // For Z3, N1 and F1 devices have their area and time reset to zero.
                chargingStatus = false;
                if (!UIUtils.getStringRes(R.string.R3).equals(statusName) && !UIUtils.getStringRes(R.string.V3).equals(statusName)) {
                    if (UIUtils.getStringRes(R.string.U3).equals(statusName)) {
                        chargingStatus = true;
                    } else if (UIUtils.getStringRes(R.string.Z3).equals(statusName) && deviceDetail != null) {
                        String model = deviceDetail.getDevice_model_name_for_show();
                        if ("N1".equals(model) || "F1".equals(model)) {
                            binding.y0.setClearArea(0);
                            binding.y0.setClearTime(0);
                            binding.y0.refreshClearInfo();
                        }
                    }
                }

                // Runs after every field above has been updated, so the overlay reflects the new
                // status.
                updateStatusOverlay();

                // In restricted mode with status S3 or T3, binding.K and binding.B are dimmed to
                // 0.3 and disabled; any other status brings them back.
                if (TuyaDeviceHandleUtils.getInstance().isRestrictedMode() && (UIUtils.getStringRes(R.string.S3).equals(statusName) || UIUtils.getStringRes(R.string.T3).equals(statusName))) {
                    binding.K.setAlpha(0.3f);
                    binding.B.setAlpha(0.3f);
                    binding.K.setEnabled(false);
                    binding.B.setEnabled(false);
                } else {
                    binding.K.setAlpha(1.0f);
                    binding.B.setAlpha(1.0f);
                    binding.K.setEnabled(true);
                    binding.B.setEnabled(true);
                }
            }

            @Override
            public void onOptionSelected(String key, String valueId) {
                // With no path data the option goes to binding.y0.sendMode; otherwise only the
                // last path point is sent and the option is not forwarded.
                if (binding.A0.getPathLaserData() == null) {
                    binding.y0.sendMode(key, valueId);
                } else {
                    binding.A0.sendLastPathPoint();
                }
            }

            @Override
            public void onCleanRequested() {
                byte[] pathData = binding.A0.getPathLaserData();
                String text = UIUtils.getStringRes(R.string.xa);
                int[] lastPath = binding.A0.getLaserLastPath();
                // Hands the current path bytes, the last path and the charge level to the manual
                // operation screen.
                DeviceNewManualOperationActivity.launch(mContext, binding.A0, text, thirdDevId, navigationType, pathData, lastPath, modelNameForShow, battery);
            }

            @Override
            public void onBackClicked(int streamType) {
                // Only modelOne devices start a stream here, and startMapStream lets only the
                // first call through.
                if (navigationType == IOTConfig.RobotType.modelOne) {
                    startMapStream(streamType);
                }
            }
        });

        if (navigationType == IOTConfig.RobotType.modelTwo) {
            List<DeviceFunConfigBean> bean = homeDeviceInfoBean.getPid_func_configs();
            if (bean != null) {
                for (int index = 0; index < bean.size(); index++) {
                    int func_dp_id = bean.get(index).getFunc_dp_id();
                    // Function ids 102 and 103 hide binding.Q and binding.D0. Id 101 and any other
                    // id change nothing.
                    if (func_dp_id != 101) {
                        if (func_dp_id == 102) {
                            binding.Q.setVisibility(View.GONE);
                        } else if (func_dp_id == 103) {
                            binding.D0.setVisibility(View.GONE);
                        }
                    }
                }
            }

            //点清扫
            binding.K.setOnClickListener(v -> onPointCleanClick(v));
            //选区清扫
            binding.B.setOnClickListener(v -> onZoneCleanClick(v));
            binding.J.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the robot is idle it stops and opens the editor directly. Otherwise the
                    // dialog's negative result stops it and opens the editor, and a positive
                    // result does nothing here.
                    if (!working && !returning) {
                        stopAndEditMap(true);
                    } else {
                        if (selectCleanDialog == null) {
                            selectCleanDialog = new NewConfimDialog(mContext);
                        }
                        selectCleanDialog.setCancelButtonVisible(true);
                        String titleRes = UIUtils.getStringRes(R.string.J);
                        String goBack = getString(R.string.V4);
                        String warning = getString(R.string.W4);

                        selectCleanDialog.showDialog("", warning, titleRes, goBack, result -> {
                            if (!result) {
                                stopAndEditMap(true);
                            }
                        });
                    }
                    LogUploadUtils.reportEventBasic("btn_click", "select_clean", "");
                }
            });

            binding.H.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.A0.setIsCanScale(true);
                    // Passes binding.K's id when point cleaning, binding.B's id when zone
                    // cleaning, and 0 otherwise.
                    int mode = 0;
                    if (pointCleaning) {
                        mode = binding.K.getId();
                    } else if (zoneCleaning) {
                        mode = binding.B.getId();
                    }
                    MapEditCommonActivity.launch(mContext, mode, binding.A0.getLaserMapData(), binding.A0.getPathLaserData(), binding.A0.getMapDataBean(), binding.A0.getCenterOffsetXY(), thirdDevId);
                }
            });

            binding.F.setOnClickListener(v -> onRestrictClick(v));

            binding.E.setOnClickListener(v -> onMapEditClick(v));
            binding.G.setOnClickListener(new DeviceN3MapFuncClickListener(this));

            binding.D.setOnClickListener(v -> onExitEditClick(v));

            // Starts the map with stream type 0 and a completion callback. This branch never goes
            // through startMapStream, so streamStarted stays false.
            binding.A0.startWithDeviceId(thirdDevId, navigationType, modelNameForShow, mUiHandler, 0, new RobotMopMapSurfaceView.CallBack() {
                @Override
                public void onFinished(boolean failed) {
                    // The work is posted to mUiHandler because the callback changes views. Status
                    // X3 returns early, before firstMapLoad is cleared, so initMapObserve waits
                    // for a later load outside X3.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (UIUtils.getStringRes(R.string.X3).equals(statusText)) {
                                binding.S0.setVisibility(View.VISIBLE);
                                binding.s0.setVisibility(View.VISIBLE);
                                binding.O0.setText(UIUtils.getStringRes(R.string.X3));
                                return;
                            }
                            if (failed) {
                                binding.s0.setVisibility(View.VISIBLE);
                                binding.O0.setText(R.string.v6);
                            } else if (firstMapLoad) {
                                firstMapLoad = false;
                                binding.s0.setVisibility(View.GONE);
                                initMapObserve();
                                boolean inScanning = TuyaDeviceHandleUtils.getInstance().isScanning();
                                String autoRun = TuyaDeviceHandleUtils.getInstance().getAutoRunState();
                                // binding.z0 appears after the first load only for an empty map on
                                // a map-editing model that is not scanning, has auto-run state "0"
                                // and is not in the U3 charging status.
                                if (mapEditSupported && binding.A0.isMapEmpty() && !inScanning && "0".equals(autoRun) && !chargingStatus) {
                                    binding.z0.setVisibility(View.VISIBLE);
                                } else {
                                    binding.z0.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            });
            // Only modelTwo devices get the 10-second map requests. Other devices start the stream
            // after one second instead.
            startMapQuery();
        } else {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMapStream(0);
                }
            }, 1000L);
        }
        // Runs last, after the views and callbacks that react to the device are in place.
        TuyaDeviceHandleUtils.getInstance().changeDevice(homeDeviceInfoBean);

    }

    private void initView() {

        // Each button gets one of three drawables, chosen by app type, placed as its top drawable
        // with bounds already set.
        binding.A.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.a), getDrawable(R.mipmap.b), getDrawable(R.mipmap.c)), null, null);

        binding.K.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.t3), getDrawable(R.mipmap.u3), getDrawable(R.mipmap.v3)), null, null);

        binding.B.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.g), getDrawable(R.mipmap.h), getDrawable(R.mipmap.i)), null, null);

        binding.J.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.q1), getDrawable(R.mipmap.r1), getDrawable(R.mipmap.q1)), null, null);

        binding.H.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.p1), getDrawable(R.mipmap.p1), getDrawable(R.mipmap.p1)), null, null);

        binding.F.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.i1), getDrawable(R.mipmap.j1), getDrawable(R.mipmap.k1)), null, null);

        binding.E.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.a4), getDrawable(R.mipmap.b4), getDrawable(R.mipmap.c4)), null, null);

        binding.D.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.C0), getDrawable(R.mipmap.D0), getDrawable(R.mipmap.E0)), null, null);

        binding.I.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.F0), getDrawable(R.mipmap.G0), getDrawable(R.mipmap.H0)), null, null);

        binding.w0.setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.library.R.color.c), getResources().getColor(com.quatator.library.R.color.d),
                getResources().getColor(com.quatator.library.R.color.e))));

        binding.x0.setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.pickColorByAppType(getResources().getColor(com.quatator.library.R.color.c),
                getResources().getColor(com.quatator.library.R.color.d), getResources().getColor(com.quatator.library.R.color.e))));

        binding.N0.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));

        // binding.E starts hidden; nothing in initView shows it again.
        binding.E.setVisibility(View.GONE);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 拦截触摸事件
        binding.o0.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch on binding.o0, so while the overlay is visible
            // the views under it get no touches.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        binding.u0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens only when laser map data exists. The data is decoded once with
                // fixed arguments so that getBitmap returns a picture for the dialog.
                if (binding.A0.getLaserMapData().length > 0) {
                    binding.A0.decodeMapPacket(binding.A0.getLaserMapData(), 1L, "map1", 1, true);
                    showMapSaveDialog(binding.A0.getBitmap());
                }
            }
        });
    }

    private void cancelZoneClean() {
        // The dialog appears only while the device reports a valid area. The -1 passed with it
        // goes to the view model together with the text.
        if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            viewModel.showConfirmDialog(getString(R.string.Na), -1);
        }
    }

    private void cancelPointClean() {
        if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            viewModel.showConfirmDialog(getString(R.string.Oa), -1);
        }
    }

    public final void cancelSectorClean() {
        viewModel.showConfirmDialog(getString(R.string.T4), -1);
    }

    /**
     * 控制选区按钮是否可用
     */
    public final void updateSelectCleanButton(boolean show, int type) {
        if (isPositioning) {
            binding.J.setEnabled(false);
            binding.J.setAlpha(0.3f);
        } else {
            if (type == 1) {
                if (binding.A0.getMapVersion() == 1) {
                    binding.J.setEnabled(true);
                    binding.J.setAlpha(1.0f);
                } else {
                    binding.J.setEnabled(false);
                    binding.J.setAlpha(0.3f);
                }
            } else if (type == 2) {
                if (show) {
                    binding.J.setEnabled(true);
                    binding.J.setAlpha(1.0f);
                } else {
                    binding.J.setEnabled(false);
                    binding.J.setAlpha(0.3f);
                }
            }
        }

    }

    //开始扫地机地图
    public void startMapStream(int streamType) {
        // Synchronized on the activity so that two callers cannot both see streamStarted as false.
        synchronized (this) {
            if (!streamStarted) {
                streamStarted = true;
                binding.A0.startWithDeviceId(thirdDevId, navigationType, modelNameForShow, mUiHandler, streamType, null);
            }
        }
    }

    private void setSpannedValue(MediumTextView textView, int formatId, String value) {
        // Empty or null values are shown as "0". The span starts at the value's length, so the
        // formatted text must begin with the value. With "35" followed by a unit, only the unit is
        // drawn at half size.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        String fullText = UIUtils.getFormattedString(formatId, value);
        Spannable spannableString = new SpannableString(fullText);

        // 数值之后的文字按 50% 字号显示
        spannableString.setSpan(new RelativeSizeSpan(0.5f), value.length(), fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    private void updateStatusOverlay() {
        // The overlay appears only for online modelOne devices outside status U3. In order:
        // charging shows state 1, idle shows state 3, ready and not returning hides it, and any
        // other case shows state 2.
        if (!chargingStatus && online && navigationType == IOTConfig.RobotType.modelOne) {
            if (charging) {
                if (overlayState != 1) {
                    overlayState = 1;
                    Glide.with(this).asGif().load(ColorUtils.pickResIdByAppType(R.drawable.A, R.drawable.B, R.drawable.A)).into(binding.U);
                    binding.o0.setBackgroundColor(UIUtils.getColor(R.color.u));
                    binding.o0.setVisibility(View.VISIBLE);
                }
            } else if (!working && !returning) {
                if (overlayState != 3) {
                    overlayState = 3;
                    binding.U.setImageResource(ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, com.quatator.library.R.mipmap.d,
                            com.quatator.library.R.mipmap.e));
                    // When the bean gave a stopped image URL, the default image set above is
                    // replaced by that URL at 250 by 250 dp.
                    if (stoppedImageUrl != null) {
                        ViewGroup.LayoutParams layoutParams = binding.U.getLayoutParams();
                        layoutParams.height = UIUtils.dpToPx(250);
                        layoutParams.width = UIUtils.dpToPx(250);
                        GlideUtils.loadImage(stoppedImageUrl, binding.U, true);
                        binding.U.setLayoutParams(layoutParams);
                    }
                    binding.o0.setBackgroundColor(UIUtils.getColor(R.color.u));
                    binding.o0.setVisibility(View.VISIBLE);
                }
            } else if (deviceReady && !returning) {
                overlayState = -1;
                binding.o0.setVisibility(View.GONE);
            } else if (overlayState != 2) {
                overlayState = 2;
                Glide.with(this).asGif().load(ColorUtils.pickResIdByAppType(R.drawable.E, R.drawable.F, R.drawable.E)).into(binding.U);
                binding.o0.setBackgroundColor(UIUtils.getColor(R.color.u));
                binding.o0.setVisibility(View.VISIBLE);
            }
        } else {
            overlayState = -1;
            binding.o0.setVisibility(View.GONE);
        }
    }

    private void updateBattery() {

        // Icon steps for a non-charging online device: 100 has its own icon, and 91–99, 81–90 and
        // so on down to 1–10 pick one each; 0 or below uses J0. For example, 55 is above 50 but
        // not above 60, so Q0 is used. Offline hides the percentage and the overlay.
        if (online) {
            binding.L0.setText(battery + "%");
            binding.L0.setVisibility(View.VISIBLE);
            if (charging) {
                binding.V.setImageResource(R.mipmap.q);
            } else {
                if (battery == 100) {
                    binding.V.setImageResource(R.mipmap.L0);
                } else if (battery > 90) {
                    binding.V.setImageResource(R.mipmap.T0);
                } else if (battery > 80) {
                    binding.V.setImageResource(R.mipmap.S0);
                } else if (battery > 70) {
                    binding.V.setImageResource(R.mipmap.S0);
                } else if (battery > 60) {
                    binding.V.setImageResource(R.mipmap.R0);
                } else if (battery > 50) {
                    binding.V.setImageResource(R.mipmap.Q0);
                } else if (battery > 40) {
                    binding.V.setImageResource(R.mipmap.P0);
                } else if (battery > 30) {
                    binding.V.setImageResource(R.mipmap.O0);
                } else if (battery > 20) {
                    binding.V.setImageResource(R.mipmap.N0);
                } else if (battery > 10) {
                    binding.V.setImageResource(R.mipmap.M0);
                } else if (battery > 0) {
                    binding.V.setImageResource(R.mipmap.K0);
                } else {
                    binding.V.setImageResource(R.mipmap.J0);
                }
            }
        } else {
            binding.V.setImageResource(R.mipmap.U0);
            binding.L0.setVisibility(View.GONE);
            binding.o0.setVisibility(View.GONE);
        }
    }

    private void checkHepaReminder() {
        // Runs only when the detail asks for a reminder. Type 1 offers cleaning with a guide as
        // the second action, type 2 offers replacement, and any other type returns without a
        // dialog. The text for M2 Pro and M2S Pro differs. deviceDetail must be set before this
        // call, which onDeviceDetail guarantees.
        if (deviceDetail.getHepaConfig().getHepa_should_remind() == 1) {
            String cancel = getString(R.string.J);
            String extra;
            String confirm;
            NewConfimDialog.CallBack callBack;
            NewConfimDialog.CallBackCancelSec secCallBack;
            String content;
            if (deviceDetail.getHepaConfig().getHepa_remind_type() == 1) {
                if (!"M2 Pro".equals(modelName) && !"M2S Pro".equals(modelName)) {
                    content = getString(R.string.F0);
                    extra = getString(R.string.o);
                } else {
                    content = getString(R.string.m1);
                    extra = getString(R.string.n1);
                }
                confirm = getString(R.string.p);
                callBack = result -> onHepaCleanDialogResult(result);
                secCallBack = result -> onHepaCleanGuide(result);
            } else {
                int remindType = deviceDetail.getHepaConfig().getHepa_remind_type();
                content = "";
                if (remindType == 2) {
                    content = !"M2 Pro".equals(modelName) && !"M2S Pro".equals(modelName) ? getString(R.string.n)
                            : getString(R.string.l1);
                    confirm = getString(R.string.I);
                    callBack = result -> onHepaReplaceDialogResult(result);
                    secCallBack = result -> onHepaReplaceSecondResult(result);
                    extra = "";
                } else {
                    callBack = null;
                    secCallBack = null;
                    confirm = "";
                    extra = "";
                }
            }
            if (callBack == null) {
                return;
            }
            if (hepaDialog == null) {
                hepaDialog = new NewConfimDialog(mContext);
            }
            // A dialog that is already showing is left alone, so repeated detail updates don't
            // stack reminders.
            if (hepaDialog.isShowing()) {
                return;
            }
            hepaDialog.showDialogWithSecondary(null, content, confirm, cancel, extra, callBack, secCallBack);
        }
    }

    private void onHepaResetResult(boolean result) {
        if (!result) {
            // A false result posts the toast runnable to the UI thread, because the view model may
            // answer on another thread.
            runOnUiThread(new DeviceN3HepaResetToastRunnable(this));
        }
    }

    private void onHepaCleanDialogResult(boolean confirmed) {
        if (confirmed) {
            viewModel.removeThirdDevice(deviceId, thirdDevId, result -> onHepaResetResult(result));
        }
    }

    private void onHepaCleanGuide(boolean confirmed) {
        // The guide link opens only on confirm and only when the detail holds a URL config.
        if (confirmed && deviceDetail.getHepaUrlConfig() != null) {
            H5PagesMapConfigsUitils.openWebUrl(mContext, deviceDetail.getHepaUrlConfig().getCleaning());
        }
    }

    private static void onHepaPostponeResult(boolean result) {
    }

    private static void onHepaConfirmResult(boolean result) {
    }

    private void onHepaReplaceDialogResult(boolean confirmed) {
        // Both choices go to the view model: confirm calls unbindThirdDevice and cancel calls
        // removeThirdDevice. Their results go to handlers with empty bodies.
        if (confirmed) {
            viewModel.unbindThirdDevice(deviceId, thirdDevId, result -> onHepaPostponeResult(result));
        } else {
            viewModel.removeThirdDevice(deviceId, thirdDevId, result -> onHepaConfirmResult(result));
        }
    }

    public static void onHepaReplaceSecondResult(boolean result) {
    }

    /**
     * 定时查询地图
     */
    private void startMapQuery() {
        // Posts without delay, so the first request goes out at once and the runnable then repeats
        // every 10 seconds.
        mUiHandler.post(mapQueryRunnable);
    }

    @Override
    public void onEventBus(EventBusBean event) {
        super.onEventBus(event);
        // The map update event resets binding.A0's map, requests new data only while an upgrade is
        // in progress, and marks binding.y0 for a sync. A rename event updates the title only when
        // the name is not empty.
        switch (event.getName()) {
            case "ACTION_UPDATE_MAP":
                binding.A0.resetMapData();
                if (SharedPrefs.getInstance().isUpgrading()) {
                    TuyaDeviceHandleUtils.getInstance().requestDp15Data();
                }
                binding.y0.markSyncNeeded();
                break;
            case "action_device_upgrade_update":
                viewModel.checkUpgrade(thirdDevId);
                break;
            case "ACTION_UPDATE_DEVICE": {
                String newName = event.getValue();
                if (!TextUtils.isEmpty(newName)) {
                    binding.v0.setText(newName);
                }
                break;
            }
            case "map_management_list":
                queryCleanTime();
                break;
            default:
                break;
        }
    }

    /**
     * 地图保存
     */
    public final void showMapSaveDialog(Bitmap bitmap) {
        UpdateMapSaveDialog updateMapSaveDialog = new UpdateMapSaveDialog(mContext);
        updateMapSaveDialog.showWithMaps(binding.A0.getMapEditInfoBeanList(), bitmap, true, new UpdateMapSaveDialog.CallBack() {
            @Override
            public void onResult(boolean result, String insertString) {
                // insertString must be decimal digits, because Integer.parseInt runs on it. For
                // "02", the command is "AA000240" followed by "02", "4" and "2". The value "00"
                // sends the command but shows no toast on either result.
                String insertCommand = "AA000240" + insertString + "4" + Integer.parseInt(insertString);
                TuyaDeviceHandleUtils.getInstance().sendDp15(insertCommand, new TuyaDeviceHandleUtils.IDeviceHandelResult() {

                    @Override
                    public void onError(String code, String error) {
                        if (!"00".equals(insertString)) {
                            ToastUtils.showToast(DeviceN3DetailActivity.this.getString(R.string.b2));
                        }
                        Log.d("onError", "code = " + code + "; error = " + error);
                    }

                    @Override
                    public void onSuccess() {
                        // The dialog closes only after the device accepts the command, so a failed
                        // send leaves it open for another try.
                        updateMapSaveDialog.dismiss();
                        if (!"00".equals(insertString)) {
                            ToastUtils.showToast(DeviceN3DetailActivity.this.getString(R.string.U8));
                        }
                    }
                });
            }
        });
    }

    public void showTipDialog(String description) {
        // One dialog is created lazily and reused. Dismissing it before showing lets a new call
        // replace the text of one still on screen.
        if (tipDialog == null) {
            tipDialog = new NewConfimDialog(mContext);
            tipDialog.setCancelButtonVisible(false);
            tipDialog.setContentCentered(true);
        }
        tipDialog.dismiss();
        tipDialog.showDialog(null, description, getString(R.string.P), null, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    tipDialog.dismiss();
                }
            }
        });
    }

    public final void showNoticeDialog() {
        // Creates a new dialog on every call. Its callback does nothing, so the button only closes
        // it.
        NewConfimDialog dialog = new NewConfimDialog(mContext);
        String content = getString(R.string.n4);
        String confirm = UIUtils.getStringRes(com.quatator.library.R.string.j);
        dialog.setCancelButtonVisible(false);
        dialog.showDialog(null, content, confirm, null, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean result) {
            }
        });
    }

    /**
     * 关闭地图保存失败提示
     */
    private void closeMapSaveFailTips() {
        JSONObject json = new JSONObject();
        // Publishes datapoint "126" as false and only logs the result; no screen state changes
        // either way.
        json.put("126", Boolean.FALSE);
        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged("mapSaveFailTips", "code = " + code + "; error = " + error);
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("mapSaveFailTips", "close success");

            }
        });
    }

    /**
     * 定位结束监听
     */
    private void onPositioningDone(Boolean finished) {
        // Clears the locating views only when locating is on and the value is true, so a false
        // value never ends locating early.
        if (isPositioning && finished) {
            binding.s0.setVisibility(View.GONE);
            binding.S0.setVisibility(View.GONE);
            isPositioning = false;
        }
    }

    private void resetAndEditMap(int mode) {
        // Pauses first and opens the editor only when the pause succeeds. K maps to edit type 0, B
        // to 1 and F to 2, and any other id goes back into viewModel.cleanMode. A failed pause
        // shows the error and its code in a toast.
        TuyaDeviceHandleUtils.getInstance().sendPause(new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(error + "\uff1a" + code);
            }

            @Override
            public void onSuccess() {
                int editType;
                if (mode == binding.K.getId()) {
                    editType = 0;
                } else if (mode == binding.B.getId()) {
                    editType = 1;
                } else {
                    if (mode != binding.F.getId()) {
                        viewModel.cleanMode.setValue(mode);
                        return;
                    }
                    editType = 2;
                }

                MapSettingEditCleanLaserActivity.start(mContext, deviceName, binding.A0.getLaserMapData(), binding.A0.getPathLaserData(), binding.A0.getMapDataBean(), editType, binding.A0.getCenterOffsetXY());
            }
        });
    }

    /**
     * 更新故障列表
     */
    private void updateFaultList(List<DeviceFaultBean> list) {
        // The tip of the last item picks the style for the whole list. Two adapters are kept and
        // swapped in on the shared binding.B0, so switching style reuses the existing adapter. An
        // empty or null list hides the list view.
        if (list != null && list.size() != 0) {
            //取最后一条数据判断是否为新样式
            if (!TextUtils.isEmpty(list.get(list.size() - 1).getTip())) {
                if (faultNewAdapter == null) {
                    faultNewAdapter = new DeviceFaultNewAdapter(mContext, R.layout.m1, list);
                    binding.B0.setLayoutManager(new LinearLayoutManager(mContext));
                    binding.B0.setAdapter(faultNewAdapter);
                } else {
                    faultNewAdapter.setData(list);
                    if (binding.B0.getAdapter() != faultNewAdapter) {
                        binding.B0.setAdapter(faultNewAdapter);
                    }
                    faultNewAdapter.notifyDataSetChanged();
                }
            } else {
                if (faultAdapter == null) {
                    faultAdapter = new DeviceFaultAdapter(mContext, R.layout.k1, list);
                    binding.B0.setLayoutManager(new LinearLayoutManager(mContext));
                    binding.B0.setAdapter(faultAdapter);
                } else {
                    faultAdapter.setData(list);
                    if (binding.B0.getAdapter() != faultAdapter) {
                        binding.B0.setAdapter(faultAdapter);
                    }
                    faultAdapter.notifyDataSetChanged();
                }
            }
            binding.B0.setVisibility(View.VISIBLE);
        } else {
            binding.B0.setVisibility(View.GONE);
        }
    }

    /**
     * 解析设备上报的扫描图层数据
     */
    private void onScanLayerData(String data) {
        // Needs at least 10 characters. Characters 8–9 equal to "01" mark a scan layer; any other
        // pair hides binding.u0. Shorter or empty data changes nothing.
        if (!TextUtils.isEmpty(data) && data.length() >= 10) {
            if ("01".equals(data.substring(8, 10))) {
                hasScanLayer = true;
                if (sectorAutoRunSupported) {
                    binding.u0.setVisibility(View.VISIBLE);
                }
            } else {
                hasScanLayer = false;
                binding.u0.setVisibility(View.GONE);
            }
        }
    }

    public final void onTimeSettingData(String data) {
        // Skipped while the activity is finishing, so no command is sent from a screen that is
        // closing.
        if (!isFinishing()) {
            syncDeviceTime(data);
        }
    }

    /**
     * 下发时间段设置，将本地 22 点与 8 点换算为 UTC 小时
     */
    public void syncDeviceTime(String data) {
        // Acts only when characters 8–9, read as hex, equal 2. The hour offset comes from integer
        // division, so a zone such as UTC+5:30 counts as 5.
        if (!TextUtils.isEmpty(data) && data.length() >= 26 && Integer.parseInt(data.substring(8, 10), 16) == 2) {
            int offset = this.timeZoneOffset;
            // Converts local 22:00 to a UTC hour and wraps it into 0–23. For UTC+8 this gives 14.
            // For UTC−3 it gives 25, which wraps to −2 − (−3) = 1.
            int startHour = 22 - offset;
            if (startHour >= 24) {
                startHour = -2 - offset;
            } else if (startHour < 0) {
                startHour = 46 - offset;
            }
            // Hours up to 15 get a leading zero, so the result is always two hex digits: 14
            // becomes "0e" and 23 becomes "17".
            String startHex = startHour > 15 ? Integer.toHexString(startHour) : "0" + Integer.toHexString(startHour);
            // Converts local 8:00 the same way. UTC+8 gives 0, and UTC+9 gives −1, which wraps to
            // 32 − 9 = 23.
            int endHour = 8 - offset;
            if (endHour >= 24) {
                endHour = -16 - offset;
            } else if (endHour < 0) {
                endHour = 32 - offset;
            }
            String dateInfo = "0000" + startHex + "00" + (endHour > 15 ? Integer.toHexString(endHour) : "0" + Integer.toHexString(endHour))
                    + "0001010101";
            // ByteDataUtils computes a checksum over the hex bytes of dateInfo, and it is appended
            // after the fixed prefix. The whole string is sent as datapoint "156".
            String command = "AA000a" + dateInfo + ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes(dateInfo));
            JSONObject json = new JSONObject();
            json.put("156", command);
            TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                @Override
                public void onError(String code, String error) {
                    LogUtil.logDebug("code = " + code + "; error = " + error);
                }

                @Override
                public void onSuccess() {
                    LogUtil.logDebug("success");
                }
            });
        }
    }

    /**
     * 获取清洁时间
     */
    public void queryCleanTime() {
        // The reply does not come back through this callback. Both handlers are empty, and any
        // result arrives through the LiveData on TuyaDeviceHandleUtils.
        TuyaDeviceHandleUtils.getInstance().sendDp15("aa0002380038", new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 根据机器返回的位置信息移动
     * @param position 返回的机器坐标的位置
     */
    public final void onRobotPosition(int[] position) {
        // The marker layouts are cleared only outside edit mode.
        if (!editMode) {
            binding.R_2.clearLayouts();
        }
        int[] realXY = binding.A0.toRealCoordinates(position[0], position[1]);
        int x = realXY[0];
        // A coordinate of -65536 means no position. Only a position with both axes valid marks 3
        // as the last clean mode, but setPose receives the value either way.
        if (x != -65536 && realXY[1] != -65536) {
            lastCleanMode = 3;
        }
        binding.A0.setPose(x, realXY[1]);
    }

    public void sendRoomSelection(String roomId) {
        String body = "380101" + buildRoomData(roomInfo, roomId);
        // Counts bytes as half the number of hex characters. The cast to byte means a body over
        // 255 bytes wraps. Trace for a body "0102": the length is 2, the byte sum is 1 + 2 = 3,
        // and the low eight bits, 3, are appended as the checksum.
        int length = body.length() / 2;
        String lengthHex = ByteDataUtils.byteToHexString((byte) length);
        int sum = 0;
        for (int index = 0; index < length; index++) {
            int start = index * 2;
            sum += Integer.parseInt(body.substring(start, start + 2), 16);
        }
        String command = "aa00" + lengthHex + body + UIUtils.bytesToHex(new byte[]{(byte) (sum & 0xff)});
        TuyaDeviceHandleUtils.getInstance().sendDp15(command, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                // On success the settings dialog closes and the clean time is queried again.
                if (mapFuncSettingDialog != null) {
                    mapFuncSettingDialog.dismiss();
                }
                queryCleanTime();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * 从房间信息中取出指定房间的数据并将末字节置为 01
     */
    public String buildRoomData(String info, String roomId) {
        // info must be longer than 12 characters. Characters 10–11 give the room count in hex, and
        // the records start at character 12, each 138 hex characters long, with the last two
        // characters of info left out. info must hold at least the counted number of records, or
        // substring throws.
        if (!TextUtils.isEmpty(info) && info.length() > 12) {
            short roomCount = Integer.valueOf(info.substring(10, 12), 16).shortValue();
            String rooms = info.substring(12, info.length() - 2);
            if (roomCount >= 1) {
                int index = 0;
                String room;
                long id;
                do {
                    if (index >= roomCount) {
                        return "";
                    }
                    int start = 138 * index;
                    index++;
                    room = rooms.substring(start, 138 * index);
                    // The first 8 hex characters are the room id, which is compared in decimal
                    // with roomId. For example, a record starting "00000005" matches roomId "5".
                    // No match after roomCount records, or an empty roomId, returns "".
                    id = Long.valueOf(room.substring(0, 8), 16);
                } while (TextUtils.isEmpty(roomId) || !roomId.equals(String.valueOf(id)));
                // The returned record has its last byte replaced with "01".
                return room.substring(0, room.length() - 2) + "01";
            }
        }
        return "";
    }

    public final void stopAndEditMap(boolean openEditor) {
        JSONObject json = new JSONObject();
        // Publishes datapoint "1" as false. The editor opens only when that publish succeeds and
        // openEditor is true, so a failed publish only logs.
        json.put("1", Boolean.FALSE);
        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebug("code = " + code + "; error = " + error);
            }

            @Override
            public void onSuccess() {
                if (openEditor) {
                    MapEditCommonActivity.launch(mContext, 1, binding.A0.getLaserMapData(), binding.A0.getPathLaserData(), binding.A0.getMapDataBean(), binding.A0.getCenterOffsetXY(), thirdDevId);
                }
            }
        });
    }

    public void updateCleanInfo() {
        // Both values come from binding.y0 callbacks and are shown with the number at full size
        // and the text after it at half size.
        setSpannedValue(binding.H0, R.string.m5, String.valueOf(cleanArea));
        setSpannedValue(binding.I0, R.string.u5, String.valueOf(cleanTime));
    }

    @Override
    public void onDestroy() {
        // TuyaDeviceHandleUtils is told the detail page is closed. Both runnables are removed and
        // set to null so that mUiHandler no longer holds them.
        super.onDestroy();
        TuyaDeviceHandleUtils.getInstance().setInDetailPage(false);
        binding.A0.releaseResources();
        if (mapQueryRunnable != null) {
            mUiHandler.removeCallbacks(mapQueryRunnable);
            mapQueryRunnable = null;
        }
        if (timeoutRunnable != null) {
            mUiHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        // A device switch is announced only when the screen was opened for one.
        if (isChangeDevice) {
            EventBus.getDefault().post(new EventBusBean("ACTION_CHANGE_DEVICE"));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        TuyaDeviceHandleUtils.getInstance().setInDetailPage(true);
        // The upgrade list is fetched again on later resumes, only when an upgrade is pending and
        // none is in progress.
        if (!firstResume && SharedPrefs.getInstance().isUpgradePending() && !SharedPrefs.getInstance().isUpgrading()) {
            viewModel.queryUpgradeList(thirdDevId);
        }
        firstResume = false;
    }

    /**
     * 固件升级弹框
     * @param tip 0：可选升级，其他：强制升级
     */
    public void showUpgradeDialog(int tip) {

        String versionTemp = "v";
        List<UpgradeInfoBean> upgradeInfoBeans = viewModel.upgradeList.getValue();
        // Needs at least two entries: entry 0 supplies the main version and entry 1 the one shown
        // in brackets. An empty target version falls back to the current one. For example, current
        // "1.2.3" with no target shows "v1.2.3(…)" on both lines.
        if (upgradeInfoBeans == null || upgradeInfoBeans.size() < 2) {
            return;
        }

        UpgradeInfoBean littleBean = viewModel.upgradeList.getValue().get(0);
        UpgradeInfoBean boosterBean = viewModel.upgradeList.getValue().get(1);
        String littleVersion = littleBean.getCurrentVersion();
        String littleVersionTop = littleBean.getVersion();
        String boosterVersion = boosterBean.getCurrentVersion();
        String boosterVersionTop = boosterBean.getVersion();
        if (TextUtils.isEmpty(littleVersionTop)) {
            littleVersionTop = littleVersion;
        }
        if (TextUtils.isEmpty(boosterVersionTop)) {
            boosterVersionTop = boosterVersion;
        }
        String upgradeTip = UIUtils.getStringRes(R.string.f4) + ": " + versionTemp + littleVersionTop + "(" + boosterVersionTop + ")";
        String currentTip = getString(R.string.t7) + ": " + versionTemp + littleVersion + "(" + boosterVersion + ")";
        String upgradeDesc = littleBean.getDesc();
        if (TextUtils.isEmpty(upgradeDesc)) {
            upgradeDesc = boosterBean.getDesc();
        }
        String currentVersion = littleVersionTop + "(" + boosterVersionTop + ")";
        if (upgradeDialog == null) {
            upgradeDialog = new NewConfimDialog(mContext);
        }
        String upgradeTitle = UIUtils.getStringRes(R.string.H5);
        String confirm = UIUtils.getStringRes(R.string.e4);
        String content;
        String cancel;
        // tip 0 shows the "don't remind" toggle and both version lines; any other value hides the
        // toggle and shows only the target version. The dialog can't be closed by the mask or the
        // back key, so the user must press a button.
        if (tip == 0) {
            upgradeDialog.setToggleVisible(true);
            upgradeDialog.setHeaderVisible(true);
            content = upgradeTip + "\n" + currentTip + "\n\n" + upgradeDesc;
            cancel = UIUtils.getStringRes(R.string.d4);
        } else {
            upgradeDialog.setToggleVisible(false);
            content = UIUtils.getStringRes(R.string.E3) + UIUtils.getStringRes(R.string.f4) + " v" + currentVersion + "\n" + upgradeDesc;
            cancel = UIUtils.getStringRes(R.string.D3);
        }
        upgradeDialog.setMaskDismissible(false);
        upgradeDialog.setBackPressDismissible(false);
        upgradeDialog.showDialog(upgradeTitle, content, confirm, cancel, new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean result) {
                // A checked toggle stores the current time under the upgrade tip key, which
                // onUpgradeAvailable compares against. Cancelling with tip 2 closes the screen.
                if (upgradeDialog.isToggleChecked()) {
                    SharedPrefs.getInstance().setUpgradeTipTime(SharedPrefs.getInstance().getUpgradeTipKey(), System.currentTimeMillis());
                }
                if (result) {
                    openUpgrade();
                } else {
                    if (tip == 2) {
                        finish();
                    }
                }
            }
        });
        upgradeDialog.showExtraLayout();
    }

    private void openUpgrade() {
        DeviceUpgradeActivity.launch(mContext, thirdDevId, battery);
    }

    /**
     * 设置显示模式
     *
     * @param mode
     */
    public final void onCleanModeChanged(Integer mode) {
        // Switches into edit mode before filling binding.R_2, so the observers that clear layouts
        // outside edit mode leave the new boxes alone.
        setEditMode(true);
        if (mode == binding.K.getId()) {
            binding.G0.setText(UIUtils.getStringRes(R.string.Q1));
            binding.R_2.clearLayouts();
            binding.A0.setShowPlanSquare(false);
            binding.A0.setShowPointSquare(false);
            binding.A0.resetMatrix();
            binding.A0.setIsCanScale(false);
            int[] position = binding.A0.getPoseXY();
            int x = position[0];
            int y = position[1];
            float reallyZoom = binding.A0.getScaleRatio();
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.D2, R.mipmap.E2, R.mipmap.F2));
            // A pose of -65536 on either axis places the marker at 400,400. Otherwise it is placed
            // 32 pixels up and left of the pose, so its centre lands on the pose.
            if (position[0] == -65536 || position[1] == -65536) {
                binding.R_2.addImageLayout(imageView, 400, 400, false, true, reallyZoom);
            } else {
                binding.R_2.addImageLayout(imageView, x - 32, y - 32, false, true, reallyZoom);
            }

            binding.A.setVisibility(View.GONE);
            binding.I.setOnClickListener(v -> onPointConfirm(v));
        } else if (mode == binding.B.getId()) {
            binding.G0.setText(UIUtils.getStringRes(R.string.P1));
            binding.R_2.clearLayouts();
            binding.A0.setShowPlanSquare(false);
            binding.A0.setShowPointSquare(false);
            binding.A0.setShowPointSquare(false);
            binding.A.setOnClickListener(null);
            binding.A.setOnClickListener(v -> onAddZoneSquare(v));
            // Existing plan squares are copied into a new list and redrawn with padding. For a
            // square at left 100 and top 200, at a density where 1 dp is 1 px, the layout starts
            // at 90,176 and reaches 10 px past the right edge and 24 px past the bottom. With no
            // squares, one default box from 400,400 to 500,500 is added.
            List<DrawSquareBean> drawSquareBeans = new ArrayList<>(binding.A0.getPlanSquareData());
            float reallyZoom = binding.A0.getScaleRatio();
            if (drawSquareBeans.size() > 0) {
                for (int i = 0; i < drawSquareBeans.size(); i++) {
                    DrawSquareBean drawSquareBean = drawSquareBeans.get(i);
                    float left = drawSquareBean.getLeft();
                    float top = drawSquareBean.getTop();
                    float right = drawSquareBean.getRight();
                    float bottom = drawSquareBean.getBottom();
                    binding.R_2.addLayoutFromResource(R.layout.L1, UIUtils.roundToInt(left) - UIUtils.dpToPx(10), UIUtils.roundToInt(top) - UIUtils.dpToPx(20) - UIUtils.dpToPx(4), UIUtils.roundToInt(right) + UIUtils.dpToPx(10), UIUtils.roundToInt(bottom) + UIUtils.dpToPx(24), true, true, 0, reallyZoom);
                }
            } else {
                binding.R_2.addLayoutFromResource(R.layout.L1, 400, 400, 500, 500, true, true, 0, reallyZoom);
            }
            binding.R_2.setShowDelIcon(true);
            binding.A0.resetMatrix();
            binding.A0.setIsCanScale(false);
            binding.I.setOnClickListener(null);
            binding.I.setOnClickListener(v -> onZoneConfirm(v));
        } else if (mode == binding.F.getId()) {
            binding.G0.setText(UIUtils.getStringRes(R.string.b1));
            binding.R_2.clearLayouts();
            binding.A0.setShowForbidSquare(false);
            binding.A.setOnClickListener(null);
            binding.A.setOnClickListener(v -> onAddForbidSquare(v));
            // Same padding as the zone boxes, but with layout type 1. The default box has the same
            // start and end, 500,500.
            List<DrawSquareBean> forbidSquareData = new ArrayList<>(binding.A0.getForbidSquareData());
            float reallyZoom = binding.A0.getScaleRatio();
            if (forbidSquareData.size() > 0) {
                for (int i = 0; i < forbidSquareData.size(); i++) {
                    DrawSquareBean drawSquareBean = forbidSquareData.get(i);
                    float left = drawSquareBean.getLeft();
                    float top = drawSquareBean.getTop();
                    float right = drawSquareBean.getRight();
                    float bottom = drawSquareBean.getBottom();
                    binding.R_2.addLayoutFromResource(R.layout.L1, UIUtils.roundToInt(left) - UIUtils.dpToPx(10), UIUtils.roundToInt(top) - UIUtils.dpToPx(20) - UIUtils.dpToPx(4), UIUtils.roundToInt(right) + UIUtils.dpToPx(10), UIUtils.roundToInt(bottom) + UIUtils.dpToPx(24), true, true, 1, reallyZoom);
                }
            } else {
                binding.R_2.addLayoutFromResource(R.layout.L1, 500, 500, 500, 500, true, true, 1, reallyZoom);
            }
            binding.R_2.setShowDelIcon(true);
            binding.A0.resetMatrix();
            binding.A0.setIsCanScale(false);
            binding.I.setOnClickListener(null);
            binding.I.setOnClickListener(v -> onForbidConfirm(v));
        }
    }

    /**
     * 选区清扫直接下发
     */
    public final void onZoneConfirm(View view) {
        // Checks run in this order and the first failure shows its toast: overlap with a forbid
        // square, no map cells inside, then the dock inside. Only a box that passes all three is
        // sent, which also leaves edit mode.
        List<DrawSquareBean> fourPointLocation = binding.R_2.getFourPointLocation();
        if (binding.A0.overlapsForbidSquares(fourPointLocation)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.N7));
        } else if (!binding.A0.squaresContainMapCells(fourPointLocation)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.i1));
        } else if (binding.A0.isDockInSquares(fourPointLocation)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.V1));
        } else {
            setEditMode(false);
            binding.A0.setIsCanScale(true);
            binding.A0.sendPlanPoints(binding.R_2.getFourLocation());
            binding.R_2.clearLayouts();
        }
    }

    /**
     * 禁区设置直接下发
     */
    public final void onForbidConfirm(View view) {
        List<DrawSquareBean> fourPointLocation = binding.R_2.getFourPointLocation();
        // Rejects in order: dock covered, robot inside, pose inside, and overlap with a plan
        // square. Only a box that passes all four is sent.
        if (binding.A0.isDockCoveredBySquares(fourPointLocation)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.i5));
        } else if (binding.A0.isRobotInSquares(fourPointLocation)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.j5));
        } else if (binding.A0.containsPose(fourPointLocation)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.B8));
        } else if (binding.A0.overlapsPlanSquares(fourPointLocation)) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.A8));
        } else {
            setEditMode(false);
            binding.A0.setIsCanScale(true);
            binding.A0.sendForbidPoints(binding.R_2.getFourLocation());
            binding.R_2.clearLayouts();
        }
    }

    /**
     * 定点清扫
     */
    private void onPointConfirm(View view) {
        if (binding.R_2.getMoveLayoutList() != null) {
            int size = binding.R_2.getMoveLayoutList().size();
            // Uses the centre of each marker layout. For a layout at left 100 with width 64, x is
            // 132. Each marker is checked for a forbid square, a map cell and the dock; one that
            // passes is sent, and the layouts are then cleared.
            for (int i = 0; i < size; i++) {
                MoveLayout moveLayout = binding.R_2.getMoveLayoutList().get(i);
                int x = moveLayout.getLayout_Left() + moveLayout.getWidth() / 2;
                int y = moveLayout.getLayout_Top() + moveLayout.getHeight() / 2;
                if (binding.A0.isInForbidSquare(x, y)) {
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.N7));
                } else if (!binding.A0.isOnMapCell(x, y)) {
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.L7));
                } else if (binding.A0.isOnDock(x, y)) {
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.M7));
                } else {
                    binding.A0.sendPosePoint(x, y);
                    setEditMode(false);
                    binding.A0.setIsCanScale(true);
                    binding.R_2.clearLayouts();
                }
            }
        }
    }

    /**
     * 添加一个选区框
     */
    private void onAddZoneSquare(View view) {
        // Allows only one zone box; a second one shows a toast.
        if (binding.R_2.getMoveLayoutList().size() == 0) {
            binding.A0.setIsCanScale(false);
            float reallyZoom = binding.A0.getScaleRatio();
            binding.R_2.addLayoutFromResource(R.layout.L1, 400, 400, 500, 500, true, true, 0, reallyZoom);
            binding.R_2.setShowDelIcon(true);
        } else if (binding.R_2.getMoveLayoutList().size() >= 1) {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.r7));
        }
    }

    /**
     * 添加一个禁区框，最多 8 个
     */
    public final void onAddForbidSquare(View view) {
        // Up to 8 forbid boxes; at 8 a toast is shown instead.
        if (binding.R_2.getMoveLayoutList().size() < 8) {
            binding.A0.setIsCanScale(false);
            float reallyZoom = binding.A0.getScaleRatio();
            binding.R_2.addLayoutFromResource(R.layout.L1, 500, 500, 500, 500, true, true, 1, reallyZoom);
            binding.R_2.setShowDelIcon(true);
        } else {
            ToastUtils.showToast(UIUtils.getStringRes(R.string.N4));
        }
    }

    /**
     * 点清扫状态监听
     */
    public final void onPointCleanState(Boolean active) {
        // Outside edit mode, the point square follows the state and the layouts are cleared when
        // it ends. The flag and the mode bar are updated in every mode. The value unboxes, so it
        // must not be null.
        if (!editMode) {
            if (!active) {
                binding.R_2.clearLayouts();
                binding.A0.setShowPointSquare(false);
            } else {
                binding.A0.setShowPointSquare(true);
            }
        }
        pointCleaning = active;
        updateModeBar();
    }

    /**
     * 选区清扫状态监听
     */
    private void onZoneCleanState(Boolean active) {
        // Same pattern as onPointCleanState, for the plan squares and zoneCleaning.
        if (!editMode) {
            if (!active) {
                binding.R_2.clearLayouts();
                binding.A0.setShowPlanSquare(false);
            } else {
                binding.A0.setShowPlanSquare(true);
            }
        }
        zoneCleaning = active;
        updateModeBar();
    }

    public void updateModeBar() {
        // The text follows the order zone clean, point clean, then sector clean, matching the
        // order the N0 click uses to pick what to cancel.
        if (pointCleaning || zoneCleaning || "CleanModeSectorbased".equals(currentCleanMode)) {
            binding.Y.setVisibility(View.GONE);
            binding.Z.setVisibility(View.VISIBLE);
            if (zoneCleaning) {
                binding.Q0.setText(UIUtils.getStringRes(R.string.N2));
            } else if (pointCleaning) {
                binding.Q0.setText(UIUtils.getStringRes(R.string.b4));
            } else if ("CleanModeSectorbased".equals(currentCleanMode)) {
                binding.Q0.setText(R.string.d9);
            }
        } else {
            binding.Y.setVisibility(View.VISIBLE);
            binding.Z.setVisibility(View.GONE);
        }
    }

    /**
     * 点清扫
     */
    private void onPointCleanClick(View v) {
        // Locating and an empty map show tips. Otherwise the message depends on which clean is
        // already active, with an area checked before a point, and is passed on with binding.K's
        // id.
        if (isPositioning) {
            showTipDialog(getString(R.string.R7));
        } else if (!binding.A0.hasMapCells()) {
            showTipDialog(getString(R.string.W8));
        } else if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            showCleanModeEntry(UIUtils.getStringRes(R.string.Na), working, returning, binding.K.getId());
        } else if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            showCleanModeEntry(UIUtils.getStringRes(R.string.Oa), working, returning, binding.K.getId());
        } else {
            showCleanModeEntry(UIUtils.getStringRes(R.string.M1), working, returning, binding.K.getId());
        }
        LogUploadUtils.reportEventBasic("btn_click", "point_clean", "");
    }

    /**
     * 选区清扫
     */
    private void onZoneCleanClick(View v) {
        // Same checks as the point click, but a valid point is checked before an area, and
        // binding.B's id is passed.
        if (isPositioning) {
            showTipDialog(getString(R.string.O7));
        } else if (!binding.A0.hasMapCells()) {
            showTipDialog(getString(R.string.W8));
        } else if (TuyaDeviceHandleUtils.getInstance().isDp23PositionValid()) {
            showCleanModeEntry(UIUtils.getStringRes(R.string.Oa), working, returning, binding.B.getId());
        } else if (TuyaDeviceHandleUtils.getInstance().isAreaValid()) {
            showCleanModeEntry(UIUtils.getStringRes(R.string.Na), working, returning, binding.B.getId());
        } else {
            showCleanModeEntry(UIUtils.getStringRes(R.string.J1), working, returning, binding.B.getId());
        }
        LogUploadUtils.reportEventBasic("btn_click", "zone_clean", "");
    }

    /**
     * 限制移动
     */
    private void onRestrictClick(View v) {
        // After the locating and map checks, binding.F's id is passed on together with the
        // restrict message.
        if (isPositioning) {
            showTipDialog(getString(R.string.P7));
        } else if (!binding.A0.hasMapCells()) {
            showTipDialog(getString(R.string.W8));
        } else {
            showCleanModeEntry(UIUtils.getStringRes(R.string.K1), working, returning, binding.F.getId());
        }
        LogUploadUtils.reportEventBasic("btn_click", "set_restrict", "");
    }

    public void showCleanModeEntry(String tip, boolean isWorking, boolean isReturning, int mode) {
        // An idle robot goes straight to the editor: K maps to edit type 0, B to the default 1 and
        // F to 2, and any other id goes to viewModel.cleanMode. A working or returning robot gets
        // a dialog built on UIUtils.getCurrentContext.
        int editType = 1;
        if (!isWorking && !isReturning) {
            if (mode == binding.K.getId()) {
                editType = 0;
            } else if (mode != binding.B.getId()) {
                if (mode != binding.F.getId()) {
                    viewModel.cleanMode.setValue(mode);
                    return;
                }
                editType = 2;
            }
            MapSettingEditCleanLaserActivity.start(mContext, deviceName, binding.A0.getLaserMapData(), binding.A0.getPathLaserData(), binding.A0.getMapDataBean(), editType, binding.A0.getCenterOffsetXY());
        } else {
            NewConfimDialog dialog = new NewConfimDialog(UIUtils.getCurrentContext());
            dialog.setCancelButtonVisible(true);
            dialog.setButtonStyle(R.drawable.G, Color.BLACK);
            dialog.showDialog("", tip, UIUtils.getStringRes(com.quatator.library.R.string.j), UIUtils.getStringRes(com.quatator.library.R.string.h),
                    confirmed -> onEditConfirmResult(mode, dialog, confirmed));
        }
    }

    public final void onEditConfirmResult(int mode, NewConfimDialog dialog, boolean confirmed) {
        // Reads working and returning again when the result arrives, so if the robot has stopped
        // in the meantime, confirming does nothing except close the dialog.
        if (confirmed && (working || returning)) {
            resetAndEditMap(mode);
        }
        dialog.dismiss();
    }

    private void initMapObserve() {
        // Registered once, after the first successful map load. "1" always hides binding.z0; "0"
        // shows it only for an empty map on a map-editing model in status Y3, Z3, Q3 or R3, and
        // never hides it.
        TuyaDeviceHandleUtils.getInstance().mapManageLive.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                if (!TextUtils.isEmpty(type) && "1".equals(type)) {
                    binding.z0.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(type) && "0".equals(type) && mapEditSupported) {
                    boolean inStatus = UIUtils.getStringRes(R.string.Y3).equals(statusText) ||
                            UIUtils.getStringRes(R.string.Z3).equals(statusText) ||
                            UIUtils.getStringRes(R.string.Q3).equals(statusText) ||
                            UIUtils.getStringRes(R.string.R3).equals(statusText);
                    if (binding.A0.isMapEmpty() && inStatus) {
                        binding.z0.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        TuyaDeviceHandleUtils.getInstance().mapSaveSignLive.observe(this, (Boolean mapping) -> {
            // Hides binding.z0 while a map save is in progress, and shows it under the same
            // conditions as onDataReady.
            mappingState = mapping;
            String autoRun = TuyaDeviceHandleUtils.getInstance().getAutoRunState();
            boolean inStatus = UIUtils.getStringRes(R.string.Y3).equals(statusText) ||
                    UIUtils.getStringRes(R.string.Z3).equals(statusText) ||
                    UIUtils.getStringRes(R.string.Q3).equals(statusText) ||
                    UIUtils.getStringRes(R.string.R3).equals(statusText);
            if (mapEditSupported && !mappingState && binding.A0.isMapEmpty() && "0".equals(autoRun) && inStatus) {
                binding.z0.setVisibility(View.VISIBLE);
            } else {
                binding.z0.setVisibility(View.GONE);
            }
        });

        TuyaDeviceHandleUtils.getInstance().mapSaveResultLive.observe(this, (Boolean failTipsOn) -> {
            mapSaveFailTipsOn = failTipsOn;
            // 距上次提示超过一周
            boolean flag = System.currentTimeMillis() - SharedPrefs.getInstance().getMapSaveTipsTime() > 604800000L;
            if (mapSaveFailTipsOn && flag && mapEditSupported) {
                showMapSaveFailTipsDialog();
            } else if (mapSaveTipsDialog != null) {
                mapSaveTipsDialog.dismiss();
            }
        });
    }

    /**
     * 关闭地图保存失败提示的弹框
     */
    private void showMapSaveFailTipsDialog() {
        // Reused across calls. The toggle is reset each time, and when the user checks it the time
        // is saved, so the one-week check stops the tip from coming back. Confirming also tells
        // the device to close its tip.
        if (mapSaveTipsDialog == null) {
            mapSaveTipsDialog = new NewConfimDialog(mContext);
        }
        String content = getString(R.string.A6);
        String confirm = getString(R.string.D5);
        mapSaveTipsDialog.setMaskDismissible(false);
        mapSaveTipsDialog.setCancelButtonVisible(false);
        mapSaveTipsDialog.setContentVisible(true);
        mapSaveTipsDialog.setToggleChecked(false);
        mapSaveTipsDialog.setToggleVisible(true);
        mapSaveTipsDialog.showDialog(content, "", confirm, "", new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    closeMapSaveFailTips();
                }
                if (mapSaveTipsDialog.isToggleChecked()) {
                    SharedPrefs.getInstance().setMapSaveTipsTime(System.currentTimeMillis());
                }
            }
        });
    }

    private void onRoomInfo(String info) {
        // binding.A0 parses the data only when it differs from the last value, so repeated
        // identical reports cost nothing. The field is set afterwards, so the comparison always
        // uses the previous value.
        if (!this.roomInfo.equals(info)) {
            binding.A0.parseMapInfo(info);
        }
        this.roomInfo = info;
    }

    public final void onWorkStatus(String status) {
        workStatus = status;
    }

    /**
     * 扫地机本地时间
     */
    public final void onDeviceTime(String time) {
        // Empty times are ignored, so the last known device time is kept.
        if (!TextUtils.isEmpty(time)) {
            deviceTime = time;
        }
    }

    public final void onDeviceDetail(DeviceDetail detail) {
        // Null details are ignored. A new detail updates the title, saves the last HEPA time
        // through the view model, then runs the HEPA reminder check, which reads this field.
        if (detail != null) {
            this.deviceDetail = detail;
            String name = detail.getName();
            if (!TextUtils.isEmpty(name)) {
                binding.v0.setText(name);
            }
            viewModel.saveHepaLastTime(thirdDevId, deviceId, navigationType, this.deviceDetail.getLastHepaTime());
            checkHepaReminder();
        }
    }

    private void onReloadRequired(Boolean reload) {
        // A true value reloads the detail with the same ids used in initData.
        if (reload) {
            viewModel.refreshDevice(thirdDevId, deviceId);
        }
    }

    public final void onUpgradeDisabled(Boolean disabled) {
        // A disabled upgrade shows the dialog with tip 2, so cancelling it closes the screen.
        if (disabled) {
            showUpgradeDialog(2);
        }
    }

    public final void onUpgradeAvailable(Boolean available) {
        if (available) {
            // Reads entry 0 of the upgrade list, which must be set by the time this fires. The
            // dialog appears only for upgrade type 0 and when the last tip is over a week old. The
            // new-version mark on binding.y0 is set in every case.
            UpgradeInfoBean upgradeInfoBean = viewModel.upgradeList.getValue().get(0);
            if (upgradeInfoBean != null && upgradeInfoBean.getUpgradeType() == 0) {
                String key = SharedPrefs.getInstance().getUpgradeTipKey();
                long lastTime = SharedPrefs.getInstance().getUpgradeTipTime(key);
                // 一周内只提示一次
                if (System.currentTimeMillis() - lastTime > 604800000L) {
                    showUpgradeDialog(0);
                }
            }
            binding.y0.setHasNewVersion(true);
        }
    }

    public final void onForceUpgrade(Boolean force) {
        if (force) {
            // A forced upgrade opens the upgrade screen at once, passing the current charge level.
            openUpgrade();
        }
    }

    public final void onMapEditClick(View v) {
        // Editing needs laser data and map version 1. An idle robot opens the editor at once;
        // otherwise a reused dialog asks first, and onMapEditConfirm pauses the robot before
        // opening the editor.
        if (isPositioning) {
            showTipDialog(getString(R.string.Q7));
        } else if (!binding.A0.hasMapCells()) {
            showTipDialog(getString(R.string.W8));
        } else if (binding.A0.getLaserMapData().length > 0 && binding.A0.getMapVersion() == 1) {
            if (!working && !returning) {
                MapEditCommonActivity.launch(mContext, 1, binding.A0.getLaserMapData(), binding.A0.getPathLaserData(), binding.A0.getMapDataBean(), binding.A0.getCenterOffsetXY(), thirdDevId);
            } else {
                if (mapEditDialog == null) {
                    mapEditDialog = new NewConfimDialog(mContext);
                    mapEditDialog.setButtonStyle(R.drawable.G, Color.BLACK);
                }
                mapEditDialog.setCancelButtonVisible(true);

                String confirmRes = UIUtils.getStringRes(com.quatator.library.R.string.j);
                String cancelRes = UIUtils.getStringRes(com.quatator.library.R.string.h);
                String show = UIUtils.getStringRes(R.string.L1);

                mapEditDialog.showDialog("", show, confirmRes, cancelRes, confirmed -> onMapEditConfirm(confirmed));
            }
        } else {
            showTipDialog(getString(R.string.W8));
        }
    }

    public final void onMapEditConfirm(boolean confirmed) {
        if (confirmed) {
            // The editor opens only after the pause succeeds; a failed pause shows the error and
            // its code.
            TuyaDeviceHandleUtils.getInstance().sendPause(new TuyaDeviceHandleUtils.IDeviceHandelResult() {

                @Override
                public void onError(String code, String error) {
                    ToastUtils.showToast(error + "\uff1a" + code);
                }

                @Override
                public void onSuccess() {
                    MapEditCommonActivity.launch(mContext, 1, binding.A0.getLaserMapData(), binding.A0.getPathLaserData(), binding.A0.getMapDataBean(), binding.A0.getCenterOffsetXY(), thirdDevId);
                }
            });
        }
    }

    /**
     * 退出编辑，恢复上一个清扫模式
     */
    public final void onExitEditClick(View v) {
        // Restores scaling and the forbid squares, and clears the pending forbid data. It then
        // puts back the last clean mode through viewModel.cleanMode. Its observer runs at once
        // while the activity is active, so the setEditMode(false) at the end still leaves the
        // screen out of edit mode.
        binding.A0.setIsCanScale(true);
        binding.A0.setShowForbidSquare(true);
        binding.R_2.clearLayouts();
        binding.A0.setForbidData("");
        if (lastCleanMode == 3) {
            viewModel.cleanMode.setValue(binding.K.getId());
        } else if (lastCleanMode == 2) {
            viewModel.cleanMode.setValue(binding.B.getId());
        }
        setEditMode(false);
    }

    private void setEditMode(boolean show) {
        // The same flag goes to binding.A0.setEditSetting, so the map and the observers here agree
        // on edit mode. Entering shows the edit views and hides binding.y0, and leaving does the
        // reverse; binding.D0 and binding.Q are hidden in both cases.
        editMode = show;
        binding.A0.setEditSetting(editMode);
        if (!show) {
            binding.R_2.setShowDelIcon(false);
            binding.C0.setVisibility(View.VISIBLE);
            binding.D0.setVisibility(View.GONE);
            binding.Q.setVisibility(View.GONE);
            binding.y0.setVisibility(View.VISIBLE);
            binding.G0.setVisibility(View.GONE);
            binding.P.setVisibility(View.GONE);
            binding.A.setVisibility(View.GONE);

        } else {
            binding.R_2.setShowDelIcon(true);
            binding.C0.setVisibility(View.GONE);
            binding.D0.setVisibility(View.GONE);
            binding.Q.setVisibility(View.GONE);
            binding.F.setVisibility(View.GONE);
            binding.y0.setVisibility(View.GONE);
            binding.G0.setVisibility(View.VISIBLE);
            binding.P.setVisibility(View.VISIBLE);
            binding.A.setVisibility(View.VISIBLE);
        }
    }

}
