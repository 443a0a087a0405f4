/*
 * Keeps one shared state object for the currently selected robot or pet-water device and turns its
 * data points (dps) into fields, LiveData values and Callback events for the screens. A device is
 * attached through initDevice or initDeviceConnection. That step resets state, applies the cloud
 * function configs, subscribes through ThingHomeSdk and registers a listener. For source 4
 * devices, a WebSocket and an HTTP thing query feed the same handlers. Incoming dps pass through
 * handleDpJson or handleDpsMap into dispatchDp, which routes each id to a feature handler by
 * configured dp id or by robot type, and hex frames are cut into points and positions. Commands go
 * out as small JSON objects through publishDps, and because LiveData.setValue is used throughout,
 * every handler has to run on the main thread.
 */
package com.quatator.robotlife.uitils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.utils.GsonUtil;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.bean.DeviceDpValueEnumBean;
import com.quatator.robotlife.bean.DeviceFaultBean;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.DeviceInfoCoolkitBean;
import com.quatator.robotlife.bean.DeviceInfoListCoolkitBean;
import com.quatator.robotlife.bean.DeviceNoDisturbingBean;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.bean.OtaRequestInfoCoolkit;
import com.quatator.robotlife.bean.PetWaterStatusBean;
import com.quatator.robotlife.bean.ProductConfigBean;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceM1DetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceN3DetailActivity;
import com.quatator.robotlife.ui.device.detail.mop_floor.DeviceMopFloorDetailActivity;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.uitils.iot.ThingUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

//涂鸦设备操作类，操作设备封装
public class TuyaDeviceHandleUtils {
    /**
     * The single shared object. It is volatile so the double-checked locking in getInstance sees a
     * fully built object. releaseDevice sets it back to null, so the next getInstance call builds
     * a fresh object with default state.
     */
    public static volatile TuyaDeviceHandleUtils instance;
    public boolean onChargingPile;
    public String weekBinary;
    public DeviceFunConfigBean volumeConfig;
    public boolean mapSaveResult;
    public String weekDesc;
    public DeviceFunConfigBean volumeRawConfig;
    public boolean supportWaterGear;
    public DeviceFunConfigBean cisternConfig;
    /**
     * True for the fixed list of model and submodel names in initDevice. It selects the newer dp
     * layout for pause, power, start and the map dps 122 to 126 in handleLaserDp.
     * setNewMapProtocol and setOldMapProtocol can overwrite it afterwards.
     */
    public boolean newProtocolModel;
    public List waterEnumList;
    public String breakCleanDesc;
    public String dp150Value;
    public String waterValue;
    public DeviceFunConfigBean breakCleanConfig;
    public String windValue;
    public List breakCleanEnumList;
    /**
     * Number of entries in the wind gear enum list, set in applyFuncConfigs. getMachineType
     * returns it, and resetStates sets it back to 0 when another device is attached.
     */
    public int windGearCount;
    public String washIntervalDesc;
    /**
     * Number of entries in the water gear enum list, set in applyFuncConfigs. getFeatureType and
     * getMapType both return it, and resetStates sets it back to 0.
     */
    public int waterGearCount;
    public DeviceFunConfigBean washIntervalConfig;
    public String dp15Value;
    public List washIntervalEnumList;
    public String laserWorkMode;
    public DeviceFunConfigBean carpetBoosterConfig;
    public String dp152Value;
    public String volumeValue;
    public String dp151Value;
    public boolean hasRoute;
    public boolean inDetailPage;
    public String dp57Raw;
    public DeviceFunConfigBean cameraLedConfig;
    public boolean suppressOfflineTip;
    public boolean lightOpen;
    public boolean lightPower;
    /**
     * HTTP thing query retries made so far. onDeviceThingError and onDeviceThingFailure stop
     * retrying once it reaches 3, and handleDeviceThing resets it to 0 on any reply.
     */
    public int thingRetryCount;
    public String mapManageValue;
    public List timerList;
    public String dp155Value;
    public boolean stateFlag;
    /**
     * Consecutive misses of the device bean in refreshDeviceInfo. A retry is scheduled while it is
     * below 3, and a found bean resets it to 0.
     */
    public int queryRetryCount;
    /**
     * Time of the last HTTP thing query in milliseconds. queryCoolkitInfo drops calls that come
     * within 1000 ms of it. resetRequestTime sets it to 0, so the next call always goes out.
     */
    public long lastThingRequestTime;
    public String dp156Value;
    public boolean supportDisturbMode;
    /**
     * Set in initDeviceConnection from the navigation type, or forced to modelThree for pet-water
     * devices. dispatchDp, the device listener, refreshDeviceInfo and every command builder branch
     * on it.
     */
    public int robotType;
    public boolean viewFlag;
    public IThingDevice thingDevice;
    /**
     * True when the robot type changed from a known, non-zero value. queryDeviceInfo skips one
     * reply while it is set and then clears it.
     */
    public boolean robotTypeChanged;
    public String devId;
    public boolean breakCleanOn;
    /**
     * The screen currently listening. Most handlers skip their Callback event while it is null.
     * Some, such as the battery and gear handlers, also skip updating their field in that case.
     */
    public Callback callback;
    public boolean supportCarpetDetection;
    public DeviceFunConfigBean windPowerConfig;
    /**
     * True when the stored wind or water gear config has no dp id. While it is set, cycleWindLevel
     * and cycleWaterLevel do nothing and never call their result.
     */
    public boolean noFuncConfig;
    public boolean seeking;
    public boolean optionFlag;
    public int cleanArea;
    public String carpetDetectionDpId;
    public int cleanTime;
    public boolean specialMode;
    public boolean goingCharge;
    public boolean working;
    public boolean charging;
    public List windEnumList;
    /**
     * Position in a gear enum list, shared by the wind and water cycle methods and by the wind,
     * water and named-model gear handlers. Whichever of them ran last decides where the next cycle
     * continues.
     */
    public int gearIndex;
    public boolean supportMapReset;
    public String homeDeviceId;
    public String lastWorkModeDesc;
    public boolean supportMapManage;
    public boolean taskFlag;
    public String deviceId;
    public boolean supportRobotLog;
    public long lastPetWaterTime;
    public ArrayList faultList;
    public DeviceFunConfigBean workModelConfig;
    public DeviceFunConfigBean faultAlarmConfig;
    public String workStatus;
    public List ignoredFaults;
    public String lastWorkStatus;
    public boolean paused;
    public String workModeValue;
    public String sensitivityDesc;
    /**
     * Hardware SDK source taken from the home device bean. With 3, pushed and cached dps are not
     * handled. With 4, data comes from the WebSocket and the HTTP thing query, and
     * refreshDeviceInfo returns at once.
     */
    public int sdkSource;
    public DeviceFunConfigBean sensitivityConfig;
    public String subModel;
    public List sensitivityEnumList;
    public String modelName;
    public String waterDesc;
    public boolean supportDisturbTime;
    public DeviceFunConfigBean waterPowerConfig;
    public boolean mapSaveSign;
    public MutableLiveData volumeLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> openLightLive = new MutableLiveData<>();
    public MutableLiveData laserWorkStatusLive = new MutableLiveData<>();
    public MutableLiveData<String> workStatusLive = new MutableLiveData<>();
    public MutableLiveData<String> mapManageLive = new MutableLiveData<>();
    public MutableLiveData<String> workStatusValueLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> carpetBoosterLive = new MutableLiveData<>();
    public MutableLiveData<Integer> petWaterLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> mapSaveSignLive = new MutableLiveData<>();
    public MutableLiveData chargingPileLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> mapSaveResultLive = new MutableLiveData<>();
    public MutableLiveData<String> dp15Live = new MutableLiveData<>();
    public MutableLiveData<String> workModeLive = new MutableLiveData<>();
    public MutableLiveData dp153Live = new MutableLiveData<>();
    public MutableLiveData<String> dp154Live = new MutableLiveData<>();
    public MutableLiveData deviceThingLoadedLive = new MutableLiveData<>();
    public MutableLiveData dp156Live = new MutableLiveData<>();
    public MutableLiveData<Boolean> dpsLoadedLive = new MutableLiveData<>();
    public MutableLiveData timersLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> carpetDetectionLive = new MutableLiveData<>();
    /**
     * Set on every online path: refreshDeviceInfo, the device listener, the HTTP thing reply and
     * the WebSocket callback. isDeviceOnline reads it and treats an unset value as offline.
     */
    public MutableLiveData<Boolean> onlineLive = new MutableLiveData<>();
    public MutableLiveData<Integer> countLive = new MutableLiveData<>();
    public int volume = 1;
    public boolean carpetBooster = false;
    /**
     * Forces registerWebSocket on the next source 4 connection. It is set back to true when a
     * device of another source connects or the device is released.
     */
    public boolean needRegisterSocket = true;
    public OtaRequestInfoCoolkit otaRequestInfo = new OtaRequestInfoCoolkit();
    public List roomList = new ArrayList<>();
    public ArrayList pendingList = new ArrayList<>();
    public List infoList = new ArrayList<>();
    public List routeList = new ArrayList<>();
    /**
     * -1 until a dp 15 frame of type 57 supplies a value, and resetStates restores -1.
     * setDp57Value can also overwrite it.
     */
    public int dp57Value = -1;
    /**
     * Battery level shown before any report arrives. resetStates restores 50 for each newly
     * attached device.
     */
    public int battery = 50;
    /**
     * Last gear index confirmed while a screen was attached. resetStates restores 1.
     */
    public int selectedGearIndex = 1;
    public boolean robotPositionValid = false;
    public boolean dp23PositionValid = false;
    public boolean routeValid = false;
    public boolean extraFlag = false;
    public boolean featureEnabled = false;
    public boolean areaValid = false;
    public MutableLiveData robotPositionLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> dp23PositionLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> routeValidLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> areaValidLive = new MutableLiveData<>();
    public MutableLiveData dp105Live = new MutableLiveData<>();
    public MutableLiveData<int[]> robotPositionValueLive = new MutableLiveData<>();
    public MutableLiveData dp23PositionValueLive = new MutableLiveData<>();
    public MutableLiveData routePointsLive = new MutableLiveData<>();
    public MutableLiveData<List<List<int[]>>> areaPointsLive = new MutableLiveData<>();
    public MutableLiveData dp101PointsLive = new MutableLiveData<>();
    public MutableLiveData<List<List<int[]>>> zonePointsLive = new MutableLiveData<>();
    public MutableLiveData extraLive = new MutableLiveData<>();
    public MutableLiveData dp57Live = new MutableLiveData<>();
    public MutableLiveData dp21Live = new MutableLiveData<>();
    public MutableLiveData dp47Live = new MutableLiveData<>();

    /**
     * Opens the device connect screen once location and, on newer systems, Bluetooth permissions
     * are granted. If everything is already granted it opens the screen directly. Otherwise a
     * confirm dialog explains the request first. The videos and step configs are passed through
     * unchanged, so startBindByName decides which videos the user sees.
     */
    public static void startConnectFlow(Context context, String productId, int bindType,
            ProductConfigBean stepConfigs, ArrayList videos) {
        if (!XXPermissions.isGranted(context, "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
            // Below Android 12 (API 31) only the two location permissions are requested, because
            // the Bluetooth runtime permissions do not exist there.
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_ADVERTISE", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"}
                    : new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"};
            // The dialog title is picked by app type from three strings. The permission request
            // starts only after the dialog is confirmed. The connect screen opens only when
            // allGranted is true, so a decline or a partial grant leaves the user where they were.
            new NewConfimDialog(context).showConfirmDialog(
                    ColorUtils.pickTextByAppType(UIUtils.getString(R.string.C4), UIUtils.getString(R.string.D4),
                            UIUtils.getString(R.string.E4)),
                    UIUtils.getString(R.string.J0), UIUtils.getString(R.string.h8), confirmed -> {
                        if (confirmed) {
                            XXPermissions.with(context).permission(permissions).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> granted, boolean allGranted) {
                                    if (allGranted) {
                                        DeviceConnectActivity.startDeviceConnectWithVideos(context, productId, bindType, stepConfigs, videos,
                                                true);//继续连接设置
                                    }
                                }
                            });
                        }
                    });
        } else {
            DeviceConnectActivity.startDeviceConnectWithVideos(context, productId, bindType, stepConfigs, videos, true);//继续连接设置
        }
    }

    /**
     * Lazily creates the single object with double-checked locking. The unlocked null check keeps
     * later calls from taking the lock. The second check inside the lock stops two threads from
     * each building an object.
     */
    public static TuyaDeviceHandleUtils getInstance() {
        if (instance == null) {
            synchronized (TuyaDeviceHandleUtils.class) {
                if (instance == null) {
                    instance = new TuyaDeviceHandleUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 8 hex characters: two signed 16-bit values (x, y).
     */
    public static int[] parseLocation(String hex) {
        // Each 4-character half is read as an unsigned hex number and narrowed to short, so values
        // from 8000 upward become negative: "FFFF000A" gives {-1, 10}. Any other length is logged
        // and null is returned. The frame parsers add that null to their point lists as it is.
        if (hex.length() == 8) {
            int[] location = new int[2];
            String[] parts = {hex.substring(0, 4), hex.substring(4, 8)};
            location[0] = Integer.valueOf(parts[0], 16).shortValue();
            location[1] = Integer.valueOf(parts[1], 16).shortValue();
            return location;
        }
        LogUtil.logError("\u5750\u6807\u6570\u636e\u957f\u5ea6\u6709\u9519\u8bef\uff0coneLoctionHexString \u957f\u5ea6\u662f"
                + hex.length());
        return null;
    }

    // Pads the week bit mask to 7 digits and builds its description
    public final void parseWeek(int week) {
        // Example: week 5 gives binary "101", padded with four zeros to "0000101", and getWeekDesc
        // then fills weekDesc from it. A value above 127 yields more than seven digits, gets no
        // padding and falls through to the per-day loop.
        weekBinary = Integer.toBinaryString(week);
        int padding = 7 - weekBinary.length();
        String zeros = "";
        for (int i = 0; i < padding; i++) {
            zeros = zeros + "0";
        }
        weekBinary = zeros + weekBinary;
        Log.d("timeList", "loops: " + weekBinary);
        getWeekDesc(weekBinary);
    }

    public boolean isCarpetBooster() {
        return carpetBooster;
    }

    public boolean isSupportDisturbTime() {
        return supportDisturbTime;
    }

    public void setSpecialMode(boolean specialMode) {
        this.specialMode = specialMode;
    }

    /**
     * Always sends true for the given dp. sendSeek uses it with dp 11.
     */
    public void sendBoolDp(String dp, IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        object.put(dp, Boolean.TRUE);
        publishDps(object.toString(), result);
    }

    public DeviceFunConfigBean getCarpetBoosterConfig() {
        return carpetBoosterConfig;
    }

    /**
     * First detaches any previous device's subscription and listener. It then stores the display
     * model name and third-party id, and reads modelName back from the stored prefs, so
     * newProtocolModel is tested against the stored value. sdkSource has to be set before
     * initDeviceConnection runs, because that method branches on it.
     */
    public void initDevice(HomeDeviceInfoBean bean) {
        if (thingDevice != null) {
            ThingHomeSdk.getTransferInstance().unSubscribeDevice(devId);
            thingDevice.unRegisterDevListener();
        }
        SharedPrefs.getInstance().saveDeviceModelName(bean.getDevice_model_name_for_show());
        SharedPrefs.getInstance().setDeviceUuid(bean.getThird_dev_id());
        homeDeviceId = bean.getHome_device_id();
        subModel = bean.getSubmodel();
        modelName = SharedPrefs.getInstance().readDeviceModelName();
        // Membership in this fixed list turns on the new-protocol branches. Separate name lists in
        // the listener's dp 15 check and in handleLaserDp's dp 156 case also have to change when a
        // model is added.
        newProtocolModel = "N3-03".equals(subModel) || "N3-04".equals(subModel) || "N3-05".equals(subModel)
                || "L5".equals(modelName) || "L7".equals(modelName) || "N50".equals(modelName)
                || "M1-02".equals(subModel) || "M1-03".equals(subModel) || "M2".equals(modelName)
                || "M2 Pro".equals(modelName) || "M2S".equals(modelName) || "M2S Pro".equals(modelName)
                || "M3".equals(modelName) || "M330".equals(modelName) || "L6".equals(modelName)
                || "L6 Aqua".equals(modelName);
        sdkSource = bean.getHardware_sdk_source();
        SharedPrefs.getInstance().setIotPlatform(sdkSource);
        initDeviceConnection(bean.getThird_dev_id(), bean.getId(), bean.getPid_func_configs(), bean.isPetWater(),
                bean.getNavigation_type());
    }

    public void setSuppressOfflineTip(boolean suppress) {
        suppressOfflineTip = suppress;
    }

    /**
     * Marks working true before the device answers. The next work-status dp overwrites it with the
     * real state.
     */
    public void sendStringDp(String dp, String value, IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        object.put(dp, value);
        working = true;
        publishDps(object.toJSONString(), result);
    }

    public String getCarpetDetectionDpId() {
        return carpetDetectionDpId;
    }

    /**
     * Attaches the device with the given third-party id. In order, it resets per-device state,
     * applies func configs, sets the robot type, reads the stored gear config, creates and
     * subscribes the device, loads its current dps and registers the listener. Only a new,
     * non-empty id does this work. Any other call just updates deviceId. Callers switching devices
     * must unsubscribe and unregister the old one themselves, as changeDevice and
     * changeDeviceDetail do.
     */
    public void initDeviceConnection(String newDevId, String id, List funcConfigs, boolean petWater,
            int navigationType) {
        this.deviceId = id;
        if (!TextUtils.isEmpty(newDevId) && !newDevId.equals(this.devId)) {
            // resetStates must come before applyFuncConfigs, because it clears funcConfigMap and
            // several configs. The wind, work-mode, fault, cistern, wash-interval and camera-LED
            // configs are not cleared there. They keep their old values until applyFuncConfigs
            // sets them again.
            resetStates();
            // Stores the carpet-booster and both volume configs that resetStates has just set to
            // null.
            saveConfigs();
            // Source 3 devices skip the func configs. Their dps therefore fall through to the
            // robot-type routing in dispatchDp.
            if (sdkSource != 3) {
                applyFuncConfigs(funcConfigs);
            }
            int oldType = this.robotType;
            // Compared before robotType is overwritten. A change away from 0, the unset value,
            // does not count.
            robotTypeChanged = oldType != 0 && navigationType != oldType;
            if (petWater) {
                this.robotType = IOTConfig.RobotType.modelThree;
            } else {
                this.robotType = navigationType;
            }
            // a laser robot's detail loads its saved maps, so it asks the robot for their list on opening
            cleanTimeQueryNeeded = this.robotType == IOTConfig.RobotType.modelTwo;
            this.devId = newDevId;
            if ("T1".equals(SharedPrefs.getInstance().getDeviceModelName())) {
                loadSpecialConfig();
            } else {
                loadDefaultConfig();
            }
            // The device instance and subscription must exist before refreshDeviceInfo and the
            // listener below run. publishDps sends every command through this instance.
            thingDevice = ThingHomeSdk.newDeviceInstance(newDevId);
            ThingHomeSdk.getTransferInstance().subscribeDevice(newDevId);
            refreshDeviceInfo();
            // Source 4 devices also get a WebSocket and an HTTP thing query. The WebSocket
            // callback is registered again when none is set, or when an earlier device of another
            // source left needRegisterSocket true.
            if (sdkSource == 4) {
                WebSocketUtils.getInstance().setDeviceId(newDevId);
                queryCoolkitInfo(newDevId, false);
                WebSocketUtils.getInstance().connect();
                if (!WebSocketUtils.getInstance().hasCallback() || needRegisterSocket) {
                    needRegisterSocket = false;
                    registerWebSocket();
                }
            } else {
                needRegisterSocket = true;
                WebSocketUtils.getInstance().clearCallback();
            }
            // The listener stays until the next device change or releaseDevice unregisters it. Its
            // callbacks read the shared fields as they are when each event fires, not as they were
            // at registration.
            thingDevice.registerDevListener(new IDevListener() {
                @Override
                public void onDevInfoUpdate(String id) {
                    LogUtil.logDebugTagged("MainActivity", "onDevInfoUpdate:" + id);
                }

                @Override
                public void onDpUpdate(String id, String dps) {
                    // Source 3 devices ignore pushed dps here, the same way refreshDeviceInfo
                    // skips their cached dps.
                    if (sdkSource == 3) {
                        return;
                    }
                    LogUtil.logDebugTagged("TuyaDeviceHandleUtils", "onDpUpdate--" + id + "--" + dps);
                    if (robotType == IOTConfig.RobotType.modelThree) {
                        handlePetWater(id, dps);
                    } else if (robotType == IOTConfig.RobotType.modelOne
                            || robotType == IOTConfig.RobotType.modelTwo) {
                        handleDpJson(dps);
                    }
                    if ("N3".equals(modelName) || "L5".equals(modelName) || "L7".equals(modelName)
                            || "N50".equals(modelName) || "M1-02".equals(subModel) || "M1-03".equals(subModel)
                            || "M2".equals(modelName) || "M2 Pro".equals(modelName) || "M2S".equals(modelName)
                            || "M2S Pro".equals(modelName) || "M3".equals(modelName) || "M330".equals(modelName)
                            || "L6".equals(modelName) || "L6 Aqua".equals(modelName)) {
                        // For the listed models, dp 15 is read from the raw JSON again and
                        // published only when it is longer than 10 characters. For laser robots,
                        // handleDpJson has already passed the same value through handleDp15.
                        String value = (String) JSON.parseObject(dps).get("15");
                        if (value != null && value.length() > 10) {
                            dp15Value = value;
                            dp15Live.setValue(value);
                        }
                    }
                }

                @Override
                public void onNetworkStatusChanged(String id, boolean status) {
                    LogUtil.logDebugTagged("TuyaDeviceHandleUtils", "onNetworkStatusChanged--" + id + "--" + status);
                }

                @Override
                public void onRemoved(String id) {
                    // Removal is handled only while a screen is attached. In an activity on the
                    // detail page it returns to MainActivity with type 0 and shows a toast, unless
                    // the removal flag from SharedPrefs is set. Outside an activity it reports the
                    // device offline. In every handled case the flag is cleared and
                    // ACTION_UPDATE_DEVICE is posted.
                    if (callback != null) {
                        Context context = UIUtils.getCurrentContext();
                        if (context instanceof Activity) {
                            if (inDetailPage) {
                                MainActivity.startWithType(context, 0);
                                if (!SharedPrefs.getInstance().isRemoveDevice()) {
                                    ToastUtils.showToast(context.getString(R.string.L3));
                                }
                            }
                        } else {
                            callback.onOnlineChanged(false, id);
                            onlineLive.setValue(Boolean.FALSE);
                        }
                        SharedPrefs.getInstance().setRemoveDevice(false);
                        EventBus.getDefault().post(new EventBusBean("ACTION_UPDATE_DEVICE"));
                    }
                }

                @Override
                public void onStatusChanged(String id, boolean online) {
                    if (callback != null) {
                        callback.onOnlineChanged(online, id);
                        onlineLive.setValue(online);
                    }
                    // Going offline on the detail page opens a dialog unless suppressOfflineTip is
                    // set: one model name gets the delete dialog, and others go through
                    // checkRemoteControl. Coming online, or any change off the detail page, closes
                    // those dialogs.
                    if (!online && inDetailPage) {
                        if (!suppressOfflineTip) {
                            if ("PF1".equals(modelName)) {
                                DeviceManagerUtils.showDeviceDeleteDialog(UIUtils.getTopActivity(), id, sdkSource);
                            } else {
                                checkRemoteControl();
                            }
                        }
                    } else {
                        DeviceManagerUtils.dismissDialogs();
                    }
                }
            });
        }
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Does nothing until a device has been attached, because it needs thingDevice. A different
     * third-party id unsubscribes the old device and reruns initDeviceConnection with this
     * detail's configs. The same id only reloads the current dps. The model name, submodel and
     * sdkSource are not set on this path, so they keep the previous device's values.
     */
    public void changeDeviceDetail(DeviceDetail detail) {
        if (thingDevice != null && detail != null) {
            deviceId = detail.getId();
            if (!detail.getThird_dev_id().equals(devId)) {
                ThingHomeSdk.getTransferInstance().unSubscribeDevice(devId);
                thingDevice.unRegisterDevListener();
                initDeviceConnection(detail.getThird_dev_id(), detail.getId(),
                        detail.getDevice_model_func_config_list(), detail.isPetWater(), detail.getNavigation_type());
                LogUtil.logDebugTagged("TuyaDeviceHandleUtils", "changeDeviceInit--init");
            } else {
                refreshDeviceInfo();
                LogUtil.logDebugTagged("TuyaDeviceHandleUtils", "changeDeviceInit--initDps");
            }
        }
    }

    public boolean isSupportCarpetDetection() {
        return supportCarpetDetection;
    }

    /**
     * Reads the stored wind gear config into windPowerConfig. noFuncConfig becomes true when the
     * config is missing or its dp id is 0, and the attached screen is told through onNoConfig.
     */
    public void loadDefaultConfig() {
        DeviceFunConfigBean bean = SharePrefsUtils.getInstance().getWindPowerGear();
        windPowerConfig = bean;
        boolean noConfig;
        if (bean != null && bean.getFunc_dp_id() != 0) {
            noConfig = false;
        } else {
            noConfig = true;
        }
        noFuncConfig = noConfig;
        if (callback != null) {
            callback.onNoConfig(noConfig);
        }
    }

    /**
     * Only the four detail activities get the reset dialog, and any open dialog is closed first.
     * With any other top activity, a toast is shown instead.
     */
    public void checkRemoteControl() {
        Activity activity = UIUtils.getTopActivity();
        if (!(activity instanceof DeviceDetailActivity) && !(activity instanceof DeviceN3DetailActivity)
                && !(activity instanceof DeviceM1DetailActivity)
                && !(activity instanceof DeviceMopFloorDetailActivity)) {
            ToastUtils.showToast(UIUtils.getString(R.string.I3));
        } else {
            DeviceManagerUtils.dismissDialogs();
            DeviceManagerUtils.showDeviceResetDialog(UIUtils.getTopActivity(), homeDeviceId, deviceId, devId, robotType);
        }
    }

    /**
     * Same switching rule as changeDeviceDetail, but a new id goes through initDevice. That path
     * also refreshes the model name, submodel and sdkSource from the home device bean.
     */
    public void changeDevice(HomeDeviceInfoBean bean) {
        if (thingDevice != null && bean != null) {
            deviceId = bean.getId();
            if (!bean.getThird_dev_id().equals(devId)) {
                ThingHomeSdk.getTransferInstance().unSubscribeDevice(devId);
                thingDevice.unRegisterDevListener();
                initDevice(bean);
                LogUtil.logDebugTagged("TuyaDeviceHandleUtils", "changeDeviceInit--init");
            } else {
                refreshDeviceInfo();
                LogUtil.logDebugTagged("TuyaDeviceHandleUtils", "changeDeviceInit--initDps");
            }
        }
    }

    public String getDp151Value() {
        return dp151Value;
    }

    /**
     * Same as loadDefaultConfig, but it reads the stored water gear config into waterPowerConfig.
     * initDeviceConnection uses it for the one model it checks by name.
     */
    public void loadSpecialConfig() {
        DeviceFunConfigBean bean = SharePrefsUtils.getInstance().getWaterPowerGear();
        waterPowerConfig = bean;
        boolean noConfig;
        if (bean != null && bean.getFunc_dp_id() != 0) {
            noConfig = false;
        } else {
            noConfig = true;
        }
        noFuncConfig = noConfig;
        if (callback != null) {
            callback.onNoConfig(noConfig);
        }
    }

    /**
     * Always targets dp 15, whatever dp id the wind config names. requestDp15Data sends a fixed
     * frame through it.
     */
    public void sendWindDp(String value, IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        object.put("15", value);
        publishDps(object.toJSONString(), result);
    }

    /**
     * Moves to the next wind gear and wraps from the last back to the first: with 4 gears and
     * gearIndex 3, the next index is 0. A list of one gear or none reports success without
     * sending. A null list, or noFuncConfig being set, does nothing and never calls result.
     */
    public void cycleWindLevel(IDeviceHandelResult result) {
        if (!noFuncConfig) {
            if (windEnumList != null) {
                if (windEnumList.size() <= 1) {
                    result.onSuccess();
                    return;
                }
                if (gearIndex < windEnumList.size() - 1) {
                    gearIndex++;
                } else {
                    gearIndex = 0;
                }
                DeviceDpValueEnumBean bean = (DeviceDpValueEnumBean) windEnumList.get(gearIndex);
                String dpId = String.valueOf(windPowerConfig.getFunc_dp_id());
                String func_id_enum = bean.getFunc_id_enum();
                // Source 4 devices get the enum value as an integer over the WebSocket. result is
                // not called on this path, and a non-numeric enum throws NumberFormatException.
                if (sdkSource == 4) {
                    WebSocketUtils.getInstance().sendIntUpdate(devId, "wind", Integer.parseInt(func_id_enum));
                    return;
                }
                JSONObject object = new JSONObject();
                object.put(dpId, func_id_enum);
                publishDps(object.toJSONString(), result);
            }
        }
    }

    public String getLaserWorkMode() {
        return laserWorkMode;
    }

    /**
     * Handles the dps map read in refreshDeviceInfo. On modelTwo robots, dp 112 is read before
     * dispatchDp. A null, empty or shorter-than-10-character value there ends the whole loop, so
     * the map entries after it are not dispatched.
     */
    public final void handleDpsMap(Map map) {
        if (map == null) {
            return;
        }
        LogUtil.logDebugTagged("MainActivityW", "dps2:" + map.toString());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if ("112".equals(key)) {
                SharedPrefs.getInstance().readDeviceModelName();
                if (robotType == IOTConfig.RobotType.modelTwo) {
                    String hex = (String) value;
                    if (TextUtils.isEmpty(hex) || hex.length() < 10) {
                        return;
                    }
                    // The byte at characters 8 to 10 becomes the map-manage value; for example
                    // "0a" there gives "10".
                    mapManageValue = String.valueOf(Integer.parseInt(hex.substring(8, 10), 16));
                    mapManageLive.setValue(mapManageValue);
                }
            }
            dispatchDp(key, value);
        }
    }

    /**
     * On modelTwo robots using the older protocol, pause is dp 1 = false. The new-protocol group
     * (newProtocolModel plus the two names tested inline) sends dp 2 = true. Every other robot
     * type sends dp 2 = false.
     */
    public void sendPause(IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        if (robotType == IOTConfig.RobotType.modelTwo) {
            if (!"N3".equals(modelName) && !"T1-oppo".equals(subModel) && !newProtocolModel) {
                object.put("1", Boolean.FALSE);
            } else {
                object.put("2", Boolean.TRUE);
            }
        } else {
            object.put("2", Boolean.FALSE);
        }
        publishDps(object.toJSONString(), result);
    }

    /**
     * Runs the same wrapping cycle as cycleWindLevel over the water gear list, with the same early
     * exits. Both share gearIndex, so switching between them continues from the other's position.
     * Unlike the wind cycle, this one has no WebSocket path.
     */
    public void cycleWaterLevel(IDeviceHandelResult result) {
        if (!noFuncConfig) {
            if (waterEnumList != null) {
                if (waterEnumList.size() <= 1) {
                    result.onSuccess();
                    return;
                }
                if (gearIndex < waterEnumList.size() - 1) {
                    gearIndex++;
                } else {
                    gearIndex = 0;
                }
                DeviceDpValueEnumBean bean = (DeviceDpValueEnumBean) waterEnumList.get(gearIndex);
                String dpId = String.valueOf(waterPowerConfig.getFunc_dp_id());
                String func_id_enum = bean.getFunc_id_enum();
                JSONObject object = new JSONObject();
                object.put(dpId, func_id_enum);
                publishDps(object.toJSONString(), result);
            }
        }
    }

    public String getDp152Value() {
        return dp152Value;
    }

    /**
     * Only dp 104 is read, into lightPower, for pet-water devices. Other dps in the map are
     * ignored.
     */
    public final void handleLightDps(Map map) {
        if (map == null) {
            return;
        }
        Log.d("MainActivityW", "dps:" + map.toString());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if ("104".equals(key)) {
                lightPower = parseBoolean("lightPower", String.valueOf(value));
            }
        }
    }

    /**
     * Toggles from the current working flag. On the older modelTwo protocol, dp 1 gets the inverse
     * of working. The new-protocol group sends dp 2 = true to stop and dp 1 = true to start, and
     * both dps are also requested when starting. Other robot types put the inverse of working on
     * dp 2, or on dp 104 for two model names.
     */
    public void sendPowerCommand(IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        if (robotType == IOTConfig.RobotType.modelTwo) {
            if (!"N3".equals(modelName) && !"T1-oppo".equals(subModel) && !newProtocolModel) {
                object.put("1", Boolean.valueOf(!working));
            } else if (working) {
                object.put("2", Boolean.TRUE);
            } else {
                object.put("1", Boolean.TRUE);
            }
            if (!working) {
                ThingUtils.requestBothDps(thingDevice);
            }
        } else {
            String model = SharedPrefs.getInstance().readDeviceModelName();
            if (!"P1".equals(model) && !"C5".equals(model)) {
                object.put("2", Boolean.valueOf(!working));
            } else {
                object.put("104", Boolean.valueOf(!working));
            }
        }
        LogUtil.logDebugTagged("TuyaDeviceHandleUtils", "power--" + working);
        publishDps(object.toJSONString(), result);
    }

    public String getDp150Value() {
        return dp150Value;
    }

    public boolean isRouteValid() {
        return routeValid;
    }

    /**
     * For modelTwo, the dp and value come from working exactly as in sendPowerCommand, and on only
     * decides whether both dps are requested. For other robot types the dp gets the inverse of on,
     * so on = true sends false.
     */
    public void sendPowerState(boolean on, IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        if (robotType == IOTConfig.RobotType.modelTwo) {
            if (!"N3".equals(modelName) && !"T1-oppo".equals(subModel) && !newProtocolModel) {
                object.put("1", Boolean.valueOf(!working));
            } else if (working) {
                object.put("2", Boolean.TRUE);
            } else {
                object.put("1", Boolean.TRUE);
            }
            if (!on) {
                ThingUtils.requestBothDps(thingDevice);
            }
        } else {
            String model = SharedPrefs.getInstance().readDeviceModelName();
            if (!"P1".equals(model) && !"C5".equals(model)) {
                object.put("2", Boolean.valueOf(!on));
            } else {
                object.put("104", Boolean.valueOf(!on));
            }
        }
        LogUtil.logDebugTagged("TuyaDeviceHandleUtils", "power--" + on);
        publishDps(object.toJSONString(), result);
    }

    public void clearRoomList() {
        roomList.clear();
    }

    public String getWorkModeValue() {
        return workModeValue;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    /**
     * Unsubscribes but keeps devId, thingDevice and the listener. clearDevice and releaseDevice do
     * the fuller detach.
     */
    public void unsubscribeDevice() {
        if (!TextUtils.isEmpty(devId)) {
            ThingHomeSdk.getTransferInstance().unSubscribeDevice(devId);
        }
    }

    /**
     * Finds the bind model by name. The first product whose name contains the first two characters
     * of name is searched for a model with exactly that name; for example "AB12" searches the
     * first product containing "AB". If that product has no exact match, the search ends without a
     * model and later products are not tried. A null product list, or a name shorter than two
     * characters, does nothing.
     */
    public void startBindByName(Context context, String name) {
        List productList = SharePrefsUtils.getInstance().getProductListData();
        if (productList != null && !TextUtils.isEmpty(name) && name.length() >= 2) {
            Iterator iterator = productList.iterator();
            ProductListBean.DataEntity.ModelListEntity model;
            search:
            while (true) {
                boolean hasNext = iterator.hasNext();
                model = null;
                if (!hasNext) {
                    break;
                }
                ProductListBean.DataEntity product = (ProductListBean.DataEntity) iterator.next();
                String productName = product.getName();
                if (!TextUtils.isEmpty(productName) && productName.contains(name.substring(0, 2))) {
                    Iterator<ProductListBean.DataEntity.ModelListEntity> modelIterator =
                            product.getModel_list().iterator();
                    ProductListBean.DataEntity.ModelListEntity candidate;
                    do {
                        if (!modelIterator.hasNext()) {
                            // Leaves both loops with model still null.
                            break search;
                        }
                        candidate = modelIterator.next();
                    } while (!name.equals(candidate.getName()));
                    model = candidate;
                    break;
                }
            }
            if (model != null) {
                int bindType = IOTConfig.BindType.typeOne;
                ArrayList videos = new ArrayList<>();
                SharedPrefs.getInstance().setBindDevicePic(model.getPic());
                String paired_type_list = model.getPaired_type_list();
                ProductConfigBean device_network_config_step_configs = model.getDevice_network_config_step_configs();
                if (device_network_config_step_configs != null) {
                    videos.addAll(device_network_config_step_configs.getAp_step_videos());
                }
                if (!TextUtils.isEmpty(paired_type_list)) {
                    List pairedTypes = Arrays.asList(paired_type_list.split(","));
                    // Paired type codes "4", "3" and "2" select Bluetooth, AP and EZ. AP is
                    // preferred. EZ replaces the AP videos with its own. Without either, bindType
                    // stays AP.
                    boolean supportBluetooth = pairedTypes.contains("4");
                    boolean supportAp = pairedTypes.contains("3");
                    boolean supportEz = pairedTypes.contains("2");
                    // The Bluetooth and AP flags are stored for the connect flow regardless of
                    // which bindType wins below.
                    if (supportBluetooth) {
                        SharedPrefs.getInstance().setSupportBluetooth(true);
                    } else {
                        SharedPrefs.getInstance().setSupportBluetooth(false);
                    }
                    if (supportAp) {
                        SharedPrefs.getInstance().setSupportApConn(true);
                    } else {
                        SharedPrefs.getInstance().setSupportApConn(false);
                    }
                    if (supportAp) {
                        bindType = IOTConfig.BindType.typeOne;
                    } else if (supportEz) {
                        bindType = IOTConfig.BindType.typeTwo;
                        if (device_network_config_step_configs != null) {
                            videos.clear();
                            videos.addAll(device_network_config_step_configs.getEz_step_videos());
                        }
                    }
                    // The EZ flag is stored even when AP wins the bind type. With an empty paired
                    // type list it is stored as false.
                    SharedPrefs.getInstance().setBindProductSupperEz(supportEz);
                } else {
                    SharedPrefs.getInstance().setBindProductSupperEz(false);
                }
                String hardware_sdk_source = model.getHardware_sdk_source();
                SharedPrefs.getInstance().setHardwareSdkSource(hardware_sdk_source);
                SharedPrefs.getInstance().setBindProductName(model.getName_for_show());
                SharedPrefs.getInstance().setBindProductType(model.getProductType());
                startConnectFlow(context, model.getId(), bindType, device_network_config_step_configs, videos);
            }
        }
    }

    /**
     * Queries the device and handles its dps only if devId still equals the id captured at call
     * time, so a reply for a device the user has switched away from is dropped. A reply arriving
     * while robotTypeChanged is set is skipped once. Errors are ignored.
     */
    public void queryDeviceInfo() {
        String queryId = devId;
        ThingHomeSdk.getDataInstance().queryDev(devId, new IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean bean) {
                if (!TextUtils.isEmpty(queryId) && queryId.equals(devId)) {
                    if (bean != null && !robotTypeChanged) {
                        if (callback != null) {
                            callback.onOnlineChanged(bean.getIsOnline(), devId);
                            onlineLive.setValue(bean.getIsOnline());
                        }
                        String dps = JSON.toJSONString(bean.getDps());
                        handleDpJson(dps);
                        dpsLoadedLive.setValue(Boolean.TRUE);
                    }
                    robotTypeChanged = false;
                }
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    public boolean isRobotPositionValid() {
        return robotPositionValid;
    }

    /**
     * Sends a fixed frame on dp 15 and ignores the outcome. Any answer arrives later as a dp 15
     * update through the listener.
     */
    public final void requestDp15Data() {
        sendWindDp("AA0002440145", new IDeviceHandelResult() {
            @Override
            public void onError(String code, String msg) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public List getWindEnumList() {
        return windEnumList;
    }

    public boolean isDp23PositionValid() {
        return dp23PositionValid;
    }

    /**
     * Picks the description for the on or off state: enum "0" when off, "1" when on. breakCleanOn
     * changes only for Boolean values, while the description follows parseBoolean on the text, so
     * a string "true" updates the description but not breakCleanOn. breakCleanConfig must be set,
     * which the dispatchDp check ensures.
     */
    public final void handleBreakClean(Object value) {
        if (value instanceof Boolean) {
            breakCleanOn = (Boolean) value;
        }
        breakCleanEnumList = breakCleanConfig.getFunc_dp_value_enum_list();
        boolean on = parseBoolean("breakCleanData", String.valueOf(value));
        for (DeviceDpValueEnumBean bean : (List<DeviceDpValueEnumBean>) breakCleanEnumList) {
            if (!on && "0".equals(bean.getFunc_id_enum())) {
                breakCleanDesc = bean.getFunc_id_enum_desc();
                continue;
            }
            if (on && "1".equals(bean.getFunc_id_enum())) {
                breakCleanDesc = bean.getFunc_id_enum_desc();
            }
        }
    }

    public int getBattery() {
        return battery;
    }

    public boolean isAreaValid() {
        return areaValid;
    }

    /**
     * Publishes only on a change, so repeated reports of the same state don't notify observers
     * again.
     */
    public final void handleCarpetBooster(Object value) {
        boolean on = parseBoolean("carperBooster", String.valueOf(value));
        if (carpetBooster != on) {
            setCarpetBooster(on);
            carpetBoosterLive.setValue(on);
        }
    }

    public int getSelectedGearIndex() {
        return selectedGearIndex;
    }

    public boolean isStateFlag() {
        return stateFlag;
    }

    // The message type byte sits at a different offset for "aa00" and "ab00" frames
    public final void handleDp15(String value) {
        // A null value is logged and dropped. A header other than "aa00" or "ab00", or an "ab00"
        // frame shorter than 18 characters, is ignored. The type byte is taken from characters 6
        // to 8 or 12 to 14, then passed on with the whole frame.
        if (value == null) {
            LogUtil.logError("\u6536\u5230\u301015\u3011\u6d88\u606f\u7c7b\u578b\u7684\u6570\u636e\u662f\u7a7a\u503c\u3002value = null");
            return;
        }
        String head = value.substring(0, 4);
        if (head.equals("aa00")) {
            dispatchDp15Message(ByteDataUtils.hexToByte(value.substring(6, 8)), value);
        } else if ("ab00".equals(head) && value.length() >= 18) {
            dispatchDp15Message(ByteDataUtils.hexToByte(value.substring(12, 14)), value);
        }
    }

    /**
     * Runs only for source 4 with a stored host, and at most once per second. A call within 1000
     * ms of the last is dropped, not queued. The body is {"thingList":[{"itemType":1,"id":id}]},
     * with itemType 2 for a group item. Success goes to handleDeviceThing, and server errors and
     * transport failures go to the two retry handlers.
     */
    public void queryCoolkitInfo(String id, boolean groupItem) {
        String host = SharedPrefs.getInstance().getCoolkitHost();
        if (sdkSource == 4 && !TextUtils.isEmpty(host)) {
            if (System.currentTimeMillis() - lastThingRequestTime < 1000L) {
                return;
            }
            lastThingRequestTime = System.currentTimeMillis();
            Config.CoolkitUrl.setHost(host);
            List things = new ArrayList<>();
            JSONObject params = new JSONObject();
            JSONObject thing = new JSONObject();
            thing.put("itemType", Integer.valueOf(groupItem ? 2 : 1));
            thing.put("id", id);
            things.add(thing);
            params.put("thingList", things);
            RestClient.builder().url(Config.CoolkitUrl.deviceThingUrl).raw(params.toJSONString())
                    .success(response -> handleDeviceThing(params, id, response))
                    .error((code, msg) -> onDeviceThingError(id, groupItem, code, msg))
                    .failure(() -> onDeviceThingFailure(id, groupItem)).build().post();
        }
    }

    public boolean isTaskFlag() {
        return taskFlag;
    }

    // The fault dp carries a bit mask; the set bit's index is the fault id
    public final void parseFaultDp(String dpId, String value) {
        // "0" means no fault. The list is cleared and the screen told, but only if the list held
        // faults and a screen is attached.
        if ("0".equals(value)) {
            if (faultList != null && faultList.size() > 0 && callback != null) {
                faultList.clear();
                callback.onFaults(faultList);
            }
            return;
        }
        // The fault id is the index of the highest set bit: "8" gives log2(8) = 3, and "12" gives
        // about 3.58, which is cut to 3. Non-numeric text throws NumberFormatException.
        String faultId = String.valueOf((int) (Math.log(Long.parseLong(value)) / Math.log(2.0)));
        List<DeviceDpValueEnumBean> func_dp_value_enum_list = faultAlarmConfig.getFunc_dp_value_enum_list();
        if (func_dp_value_enum_list != null && func_dp_value_enum_list.size() != 0) {
            // The list is emptied before the lookup, so after this call it holds at most the one
            // current fault.
            if (faultList == null) {
                faultList = new ArrayList<>();
            } else {
                faultList.clear();
            }
            int ignoreIndex = 0;
            for (int i = 0; i < faultList.size(); i++) {
                if (faultId.equals(((DeviceFaultBean) faultList.get(i)).getId())) {
                    return;
                }
            }
            for (int i = 0; i < func_dp_value_enum_list.size(); i++) {
                DeviceDpValueEnumBean bean = func_dp_value_enum_list.get(i);
                if (faultId.equals(bean.getFunc_id_enum())) {
                    // An id in the ignore list from the fault_alarm config returns without telling
                    // the screen. The list stays empty in that case.
                    if (ignoredFaults != null && ignoredFaults.size() > 0) {
                        for (; ignoreIndex < ignoredFaults.size(); ignoreIndex++) {
                            if (faultId.equals(String.valueOf(ignoredFaults.get(ignoreIndex)))) {
                                return;
                            }
                        }
                    }
                    // A fault with no description, or arriving while no screen is attached, is not
                    // added.
                    if (!TextUtils.isEmpty(bean.getFunc_id_enum_desc()) && callback != null) {
                        faultList.add(new DeviceFaultBean(faultId, bean.getFunc_id_enum_desc(),
                                bean.getFunc_id_enum_help_tip()));
                        callback.onFaults(faultList);
                    }
                    return;
                }
            }
        }
    }

    public List getWaterEnumList() {
        return waterEnumList;
    }

    public boolean isSupportDisturbMode() {
        return supportDisturbMode;
    }

    /**
     * Finds the gear whose enum value equals the reported value. Except for the one model checked
     * by name, it picks an icon from the gear's enum index: 1 to 4 each have their own icon, and
     * any other index uses the index-2 icon. Source 4 values are shifted up by one, so enum index
     * 0 there shows the index-1 icon. Values are compared as objects, so an Integer never matches
     * the String enum; handleDeviceThing and the WebSocket callback pass the value as text.
     */
    public final void handleWindSpeed(Object value) {
        windValue = String.valueOf(value);
        windEnumList = windPowerConfig.getFunc_dp_value_enum_list();
        for (int i = 0; i < windEnumList.size(); i++) {
            DeviceDpValueEnumBean bean = (DeviceDpValueEnumBean) windEnumList.get(i);
            if (value != null && value.equals(bean.getFunc_id_enum())) {
                String func_id_enum_desc = bean.getFunc_id_enum_desc();
                int index = (Integer) bean.getFunc_id_enum_index();
                if (sdkSource == 4) {
                    index++;
                }
                if (!"T1".equals(SharedPrefs.getInstance().readDeviceModelName())) {
                    int icon = index == 1 ? R.mipmap.L1
                            : index == 2 ? R.mipmap.M1
                            : index == 3 ? R.mipmap.N1 : index == 4 ? R.mipmap.O1 : R.mipmap.M1;
                    gearIndex = i;
                    // selectedGearIndex follows gearIndex only while a screen is attached.
                    if (callback != null) {
                        callback.onGearChanged(i, func_id_enum_desc, icon);
                        selectedGearIndex = gearIndex;
                    }
                }
            }
        }
    }

    public boolean isOptionFlag() {
        return optionFlag;
    }

    public boolean isViewFlag() {
        return viewFlag;
    }

    /**
     * Every value is first recorded in dpValues, so the getters near the end of the class see it
     * even when no handler claims it. After that, the first config whose dp id matches wins, in
     * this order, so a dp id shared by two configs reaches only the earlier handler. Unclaimed ids
     * go to the gyroscope handler for modelOne, or to the laser handler for modelTwo when the
     * value is not null. Other robot types stop here.
     */
    public final void dispatchDp(String dpId, Object value) {
        dpValues.put(dpId, value);
        if (windPowerConfig != null && dpId.equals(String.valueOf(windPowerConfig.getFunc_dp_id()))) {
            handleWindSpeed(value);
        } else if (faultAlarmConfig != null && dpId.equals(String.valueOf(faultAlarmConfig.getFunc_dp_id()))) {
            parseFaultDp(dpId, String.valueOf(value));
        } else if (workModelConfig != null && dpId.equals(String.valueOf(workModelConfig.getFunc_dp_id()))) {
            handleWorkMode(dpId, String.valueOf(value));
        } else if (sensitivityConfig != null && dpId.equals(String.valueOf(sensitivityConfig.getFunc_dp_id()))) {
            handleSensitivity(value);
        } else if (waterPowerConfig != null && dpId.equals(String.valueOf(waterPowerConfig.getFunc_dp_id()))) {
            handleWaterGear(value);
        } else if (volumeConfig != null && dpId.equals(String.valueOf(volumeConfig.getFunc_dp_id()))) {
            handleVolume(value);
        } else if (volumeRawConfig != null && dpId.equals(String.valueOf(volumeRawConfig.getFunc_dp_id()))) {
            handleVolumeRaw(value);
        } else if (carpetBoosterConfig != null
                && dpId.equals(String.valueOf(carpetBoosterConfig.getFunc_dp_id()))) {
            handleCarpetBooster(value);
        } else if (breakCleanConfig != null && dpId.equals(String.valueOf(breakCleanConfig.getFunc_dp_id()))) {
            handleBreakClean(value);
        } else if (washIntervalConfig != null
                && dpId.equals(String.valueOf(washIntervalConfig.getFunc_dp_id()))) {
            // On modelOne robots the wash-interval dp is handled as an ordinary gyroscope dp
            // instead.
            if (robotType == IOTConfig.RobotType.modelTwo) {
                handleWashInterval(value);
            } else if (robotType == IOTConfig.RobotType.modelOne) {
                handleGyroscopeDp(dpId, value);
            }
        } else if (cameraLedConfig != null && dpId.equals(String.valueOf(cameraLedConfig.getFunc_dp_id()))) {
            handleCameraLed(value);
        } else if (robotType == IOTConfig.RobotType.modelOne) {
            handleGyroscopeDp(dpId, value);
        } else if (robotType == IOTConfig.RobotType.modelTwo && value != null) {
            handleLaserDp(dpId, value);
        }
    }

    /**
     * Reads the device bean from DeviceManagerUtils rather than querying the device. When found,
     * its ip, mac and time zone are stored, and its dps go to the pet-water or robot handlers.
     * When missing, more tries run one second apart on the main looper. The screen and onlineLive
     * are told the online state on every call, and a missing bean counts as offline.
     */
    public void refreshDeviceInfo() {
        if (sdkSource == 4) {
            return;
        }
        DeviceBean bean = DeviceManagerUtils.getDeviceBean(devId);
        boolean online = false;
        if (bean != null) {
            queryRetryCount = 0;
            SharedPrefs.getInstance().setIpAddress(devId, bean.getIp());
            SharedPrefs.getInstance().setMacAddress(devId, bean.getMac());
            SharedPrefs.getInstance().setDeviceZone(devId, bean.getTimezoneId());
            LogUtil.logDebugTagged("TuyaDeviceHandleUtils", "pid:" + bean.getProductId() + "--devId:" + bean.getDevId());
            online = bean.getIsOnline();
            if (sdkSource != 3) {
                Map<String, Object> dps = bean.getDps();
                if (dps != null) {
                    LogUtil.logDebugTagged("dps", dps.toString());
                    if (robotType == IOTConfig.RobotType.modelThree) {
                        handlePetWater(bean.devId, GsonUtil.toJson(dps));
                        handleLightDps(dps);
                    } else if (robotType == IOTConfig.RobotType.modelOne
                            || robotType == IOTConfig.RobotType.modelTwo) {
                        handleDpsMap(dps);
                    }
                }
            }
        } else {
            // queryRetryCount 0, 1 and 2 each schedule a retry. The miss at 3 schedules none, so
            // at most three retries follow the first miss.
            if (queryRetryCount < 3) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDeviceInfo();
                    }
                }, 1000L);
            }
            queryRetryCount++;
        }
        if (callback != null) {
            callback.onOnlineChanged(online, devId);
        }
        onlineLive.setValue(online);
    }

    /**
     * True when setSpecialMode turned it on, or when the stored model is in a fixed group of three
     * names.
     */
    public boolean isSpecialDevice() {
        String model = SharedPrefs.getInstance().readDeviceModelName();
        boolean special = "L6".equals(model) || "L6 Aqua".equals(model) || "M330".equals(model);
        return specialMode || special;
    }

    /**
     * Stores every config by func name in funcConfigMap, including funcs with no case here. It
     * fills the dedicated fields for the funcs it knows and copies most of them to
     * SharePrefsUtils. A null entry, or one without a func, stops the loop, so later entries are
     * not applied at all.
     */
    public void applyFuncConfigs(List list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DeviceFunConfigBean bean = (DeviceFunConfigBean) list.get(i);
            LogUtil.logDebugTagged("MainActivityR", i + ":" + new Gson().toJson(bean));
            if (bean == null || bean.getFunc() == null) {
                break;
            }
            String func = bean.getFunc();
            funcConfigMap.put(func, bean);
            switch (func) {
                case "carpet_booster_switch":
                case "auto_boost":
                    carpetBoosterConfig = bean;
                    SharePrefsUtils.getInstance().setCarpetBoosterSwitch(carpetBoosterConfig);
                    break;
                case "volume_set":
                    volumeConfig = bean;
                    SharePrefsUtils.getInstance().setVolumeSet(volumeConfig);
                    break;
                case "disturb_mode_set":
                    supportDisturbMode = true;
                    break;
                case "carpet_detection_switch":
                    supportCarpetDetection = true;
                    carpetDetectionDpId = String.valueOf(bean.getFunc_dp_id());
                    break;
                case "work_model":
                    workModelConfig = bean;
                    SharePrefsUtils.getInstance().setWorkModel(bean);
                    break;
                case "camera_led_power":
                    cameraLedConfig = bean;
                    break;
                case "map_manage":
                    supportMapManage = true;
                    SharePrefsUtils.getInstance().setMapManageControl(bean);
                    break;
                case "fault_alarm": {
                    faultAlarmConfig = bean;
                    // parseFaultDp reads this list to suppress the listed fault ids.
                    ignoredFaults = bean.getFunc_dp_value_enum_ignore();
                    SharePrefsUtils.getInstance().setFaultAlarm(bean);
                    List<Integer> func_dp_value_enum_solution = bean.getFunc_dp_value_enum_solution();
                    if (func_dp_value_enum_solution != null) {
                        SharedPrefs.getInstance().setFaultSolution(func_dp_value_enum_solution.toString());
                    }
                    break;
                }
                case "sensitivity_control":
                    sensitivityConfig = bean;
                    SharePrefsUtils.getInstance().setSensitivityControl(bean);
                    break;
                case "water_power_gear":
                    supportWaterGear = true;
                    waterPowerConfig = bean;
                    waterGearCount = bean.getFunc_dp_value_enum_list().size();
                    SharePrefsUtils.getInstance().setWaterPowerGear(bean);
                    break;
                case "cistern":
                    cisternConfig = bean;
                    SharePrefsUtils.getInstance().setWaterPowerGearSecondary(bean);
                    break;
                case "get_robot_log":
                    supportRobotLog = true;
                    break;
                case "wind_power_gear":
                    windPowerConfig = bean;
                    windGearCount = bean.getFunc_dp_value_enum_list().size();
                    SharePrefsUtils.getInstance().setWindPowerGear(bean);
                    break;
                case "map_reset":
                    supportMapReset = true;
                    break;
                case "volume_set_raw":
                    volumeRawConfig = bean;
                    SharePrefsUtils.getInstance().setVolumeSet(volumeRawConfig);
                    break;
                case "disturb_time_set":
                    supportDisturbTime = true;
                    break;
                case "break_clean":
                    breakCleanConfig = bean;
                    SharePrefsUtils.getInstance().setBreakClean(bean);
                    break;
                case "back_clean_time":
                case "once_cleantime":
                    washIntervalConfig = bean;
                    SharePrefsUtils.getInstance().setBackWashingIntervalControl(bean);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps modelOne dps: 5 is work state, 6 battery, 13 seek, 16 area, 17 clean time, 105 a second
     * battery source and 195 the light. Battery updates happen only while a screen is attached, so
     * otherwise battery keeps its last value. Types are cast per dp, so dp 6 or 17 with a
     * non-Integer value throws ClassCastException.
     */
    public final void handleGyroscopeDp(String dpId, Object value) {
        switch (dpId) {
            case "5":
                handleWorkState(value);
                break;
            case "6": {
                if (callback != null) {
                    Integer level = (Integer) value;
                    callback.onBattery(level);
                    battery = level;
                }
                break;
            }
            case "13": {
                seeking = parseBoolean("seek_gyroscope", String.valueOf(value));
                if (callback != null) {
                    callback.onSeek(seeking);
                }
                break;
            }
            case "16":
                if (value instanceof Integer) {
                    cleanArea = (Integer) value;
                    if (callback != null) {
                        callback.onCleanArea(cleanArea);
                    }
                }
                break;
            case "17": {
                cleanTime = (Integer) value;
                if (callback != null) {
                    callback.onCleanTime(cleanTime);
                }
                break;
            }
            case "105": {
                String model = SharedPrefs.getInstance().readDeviceModelName();
                // dp 105 counts as battery only for two model names, and only when its text is at
                // most three characters, such as "85". Longer values are ignored.
                if (!"P1".equals(model) && !"C5".equals(model) || value == null || value.toString().length() > 3) {
                    break;
                }
                if (callback != null) {
                    Integer level = (Integer) value;
                    callback.onBattery(level);
                    battery = level;
                }
                break;
            }
            case "195": {
                lightOpen = parseBoolean("isOpenLight", String.valueOf(value));
                openLightLive.setValue(lightOpen);
                break;
            }
            default:
                break;
        }
    }

    public String getDp155Value() {
        return dp155Value;
    }

    /**
     * Handles the HTTP thing reply. The first thingList entry supplies the WebSocket api key, the
     * timers, the online flag and status params, which go through the same handlers as dps. The
     * retry count is reset first, so a later error starts a fresh set of three retries. Any
     * exception while reading, for example from an empty thingList, reports inDetailPage as the
     * online flag to the screen and false to onlineLive.
     */
    public final void handleDeviceThing(JSONObject params, String id, Object response) {
        LogUploadUtils.logInfo("params = " + params.toJSONString() + "\n" + JSON.toJSONString(response));
        thingRetryCount = 0;
        if (response != null) {
            try {
                DeviceInfoListCoolkitBean bean = JSON.parseObject(response.toString(), DeviceInfoListCoolkitBean.class);
                DeviceInfoCoolkitBean thing = bean.getThingList().get(0);
                String startUpload = thing.getItemData().getParams().getStartUpload();
                SharedPrefs.getInstance().setStartUpload(startUpload);
                String apikey = thing.getItemData().getApikey();
                WebSocketUtils.getInstance().assignApiKey(apikey);
                timerList = thing.getItemData().getParams().getTimers();
                timersLive.setValue(timerList);
                boolean online = thing.getItemData().isOnline();
                int power = thing.getItemData().getParams().getPower();
                int wind = thing.getItemData().getParams().getWind();
                int fault = thing.getItemData().getParams().getFault();
                int mode = thing.getItemData().getParams().getMode();
                int wstate = thing.getItemData().getParams().getWstate();
                int cleaningArea = thing.getItemData().getParams().getCleaningArea();
                int cleaningTimes = thing.getItemData().getParams().getCleaningTimes();
                boolean dp31 = thing.getItemData().getParams().isDp31();
                carpetDetectionLive.setValue(dp31);
                carpetBooster = thing.getItemData().getParams().isCarpetBooster();
                // Any work state other than 1 sends startUpload "0000" back over the WebSocket.
                if (wstate != 1) {
                    WebSocketUtils.getInstance().sendUpdate(id, "startUpload", "0000");
                }
                // These steps need an attached screen. Without one, battery, mode, work state,
                // gear and faults are not applied, but onlineLive and the firmware details below
                // still are.
                if (callback != null) {
                    callback.onBattery(power);
                    battery = power;
                    applyMode(mode);
                    callback.onCleanArea(cleaningArea);
                    callback.onCleanTime(cleaningTimes);
                    handleWorkState(String.valueOf(wstate));
                    handleWindSpeed(String.valueOf(wind));
                    // "18" is only passed along; parseFaultDp does not read its dp id argument.
                    parseFaultDp("18", String.valueOf(fault));
                    callback.onOnlineChanged(online, id);
                }
                onlineLive.setValue(online);
                String mac = thing.getItemData().getExtra().getMac();
                String fwVersion = thing.getItemData().getParams().getFwVersion();
                SharedPrefs.getInstance().setMacAddress(id, mac);
                SharedPrefs.getInstance().setFirmwareVersion(id, fwVersion);
                SharedPrefs.getInstance().setCurrentFirmwareVersion(fwVersion);
                otaRequestInfo.setDeviceid(id);
                otaRequestInfo.setModel(thing.getItemData().getExtra().getModel());
                otaRequestInfo.setVersion(fwVersion);
                deviceThingLoadedLive.setValue(Boolean.TRUE);
            } catch (Exception e) {
                if (callback != null) {
                    callback.onOnlineChanged(inDetailPage, id);
                }
                onlineLive.setValue(Boolean.FALSE);
            }
        }
    }

    /**
     * Accepts named states and numeric codes as strings. All four flags are reset before the
     * switch, so at most one of paused, goingCharge and charging ends up true. Any value not
     * listed counts as working; "3", for example, shows the working text and calls refreshLastTime
     * for deviceId. The value must be a String, so an Integer dp fails the cast.
     */
    public final void handleWorkState(Object value) {
        goingCharge = false;
        charging = false;
        String status = (String) value;
        working = false;
        paused = false;
        String text;
        switch (status) {
            case "standby":
            case "0":
                text = UIUtils.getString(R.string.Z3);
                break;
            case "paused":
            case "8":
            case "pause":
                text = UIUtils.getString(R.string.U3);
                paused = true;
                break;
            case "4":
            case "goto_charge":
                text = UIUtils.getString(R.string.V3);
                goingCharge = true;
                break;
            case "5":
            case "charging":
                text = UIUtils.getString(R.string.R3);
                charging = true;
                break;
            case "7":
            case "charge_done":
                text = UIUtils.getString(R.string.Q3);
                break;
            case "12":
            case "sleep":
                text = UIUtils.getString(R.string.Y3);
                break;
            default:
                working = true;
                text = UIUtils.getString(R.string.a4);
                CommonHttpsUtils.refreshLastTime(deviceId);
                break;
        }
        workStatusLive.setValue(text);
        if (callback != null) {
            callback.onWorkStatus(working, charging, goingCharge, paused, text);
        }
    }

    public boolean isLightPower() {
        return lightPower;
    }

    /**
     * Retries the same query after one second, up to three times. The error after the third retry
     * reports inDetailPage as the online flag to the screen, sets onlineLive false and uploads an
     * api_fail event with the code and message. Each retry still passes through the one-second
     * gate in queryCoolkitInfo.
     */
    public final void onDeviceThingError(String id, boolean groupItem, int code, String msg) {
        int count = thingRetryCount;
        if (count < 3) {
            count++;
            thingRetryCount = count;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryCoolkitInfo(id, groupItem);
                }
            }, 1000L);
        } else {
            if (callback != null) {
                callback.onOnlineChanged(inDetailPage, id);
            }
            onlineLive.setValue(Boolean.FALSE);
            LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit device_thing",
                    "code = " + code + "; msg = " + msg);
        }
        LogUploadUtils.logInfo("getDeviceThing code = " + code + "; message = " + msg);
    }

    /**
     * Parses a JSON object of dp id to value and dispatches each entry. Unlike handleDpsMap, dp
     * 112 is dispatched first and checked afterwards; a value shorter than 10 characters then ends
     * the loop, skipping the remaining keys. Malformed JSON is printed and dropped.
     */
    public final void handleDpJson(String dps) {
        try {
            LogUtil.logDebugTagged("MainActivityW", "dpStr:" + dps);
            org.json.JSONObject object = new org.json.JSONObject(dps);
            Iterator iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                Object value = object.get(key);
                dispatchDp(key, value);
                if ("112".equals(key) && robotType == IOTConfig.RobotType.modelTwo) {
                    String hex = (String) value;
                    if (!TextUtils.isEmpty(hex) && hex.length() >= 10) {
                        mapManageValue = String.valueOf(Integer.parseInt(hex.substring(8, 10), 16));
                        mapManageLive.setValue(mapManageValue);
                        continue;
                    }
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Bit i of the 7-digit mask selects one weekday; common combinations have their own text
    public final String getWeekDesc(String week) {
        // Example: "0000101" matches no fixed case, so the loop walks from index 6 down, appending
        // the W2 text for index 6 and then the b3 text for index 4. Indexes 6 and 0 use the same
        // strings as the single-day cases "0000001" and "1000000". weekDesc is overwritten on each
        // call and also returned.
        weekDesc = "";
        int i = 6;
        switch (week) {
            case "0000000":
                weekDesc = UIUtils.getString(R.string.d3);
                break;
            case "0000001":
                weekDesc = UIUtils.getString(R.string.W2);
                break;
            case "0000010":
                weekDesc = UIUtils.getString(R.string.a3);
                break;
            case "0000100":
                weekDesc = UIUtils.getString(R.string.b3);
                break;
            case "0001000":
                weekDesc = UIUtils.getString(R.string.Z2);
                break;
            case "0010000":
                weekDesc = UIUtils.getString(R.string.V2);
                break;
            case "0011111":
                weekDesc = UIUtils.getString(R.string.c3);
                break;
            case "0100000":
                weekDesc = UIUtils.getString(R.string.X2);
                break;
            case "1000000":
                weekDesc = UIUtils.getString(R.string.Y2);
                break;
            case "1100000":
                weekDesc = UIUtils.getString(R.string.e3);
                break;
            case "1111111":
                weekDesc = UIUtils.getString(R.string.U2);
                break;
            default:
                for (; i >= 0; i--) {
                    if ("1".equals(week.substring(i, i + 1))) {
                        switch (i) {
                            case 0:
                                weekDesc = weekDesc + UIUtils.getString(R.string.Y2);
                                break;
                            case 1:
                                weekDesc = weekDesc + UIUtils.getString(R.string.X2);
                                break;
                            case 2:
                                weekDesc = weekDesc + UIUtils.getString(R.string.V2);
                                break;
                            case 3:
                                weekDesc = weekDesc + UIUtils.getString(R.string.Z2);
                                break;
                            case 4:
                                weekDesc = weekDesc + UIUtils.getString(R.string.b3);
                                break;
                            case 5:
                                weekDesc = weekDesc + UIUtils.getString(R.string.a3);
                                break;
                            case 6:
                                weekDesc = weekDesc + UIUtils.getString(R.string.W2);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
        }
        Log.d("timeList", "loopValue: " + weekDesc);
        return weekDesc;
    }

    /**
     * Same retry as onDeviceThingError, but for transport failures. After the last retry it only
     * tells the screen; onlineLive is left as it is and no event is uploaded.
     */
    public final void onDeviceThingFailure(String id, boolean groupItem) {
        int count = thingRetryCount;
        if (count < 3) {
            count++;
            thingRetryCount = count;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryCoolkitInfo(id, groupItem);
                }
            }, 1000L);
        } else {
            if (callback != null) {
                callback.onOnlineChanged(inDetailPage, id);
            }
        }
        LogUploadUtils.logInfo("getDeviceThing   failure");
    }

    /**
     * Maps modelTwo dps to fields and LiveData. Several dps are taken only for some models: 10 and
     * 106 for one model name; 122, 125 and 126 for the new-protocol group plus two names; 123 for
     * the new-protocol group and one submodel; and 156 for a name list, only when disturb mode is
     * supported. Values are cast per dp, so an unexpected type throws ClassCastException.
     */
    public final void handleLaserDp(String dpId, Object value) {
        String deviceModel = SharedPrefs.getInstance().getDeviceModelName();
        switch (dpId) {
            case "4":
                handleDp4(dpId, value);
                break;
            case "5":
                workStatus = String.valueOf(value);
                workStatusValueLive.setValue(workStatus);
                // For the model checked by name, the status goes through handleT1WorkStatus, which
                // fires no callback. One submodel of it uses the full handler instead.
                if ("T1".equals(deviceModel)) {
                    if ("T1-oppo".equals(subModel)) {
                        handleLaserWorkStatus(workStatus);
                        break;
                    }
                    handleT1WorkStatus(workStatus);
                    break;
                }
                handleLaserWorkStatus(workStatus);
                break;
            case "6": {
                cleanTime = (Integer) value;
                if (callback != null) {
                    callback.onCleanTime(cleanTime);
                }
                break;
            }
            case "7": {
                cleanArea = (Integer) value;
                if (callback != null) {
                    callback.onCleanArea(cleanArea);
                }
                break;
            }
            case "8": {
                if (callback != null) {
                    Integer level = (Integer) value;
                    callback.onBattery(level);
                    battery = level;
                }
                break;
            }
            case "10":
                if ("T1".equals(deviceModel)) {
                    handleT1WaterGear(value);
                }
                break;
            case "11": {
                seeking = parseBoolean("seek_laser", String.valueOf(value));
                if (callback != null) {
                    callback.onSeek(seeking);
                }
                break;
            }
            case "15":
                handleDp15((String) value);
                break;
            case "101":
                handleDp101((String) value);
                break;
            case "102":
                handleDp102((String) value);
                break;
            case "103":
                handleDp103((String) value);
                break;
            case "105":
                handleDp105((String) value);
                break;
            case "106":
                if ("T1".equals(deviceModel)) {
                    handleMapManage(parseBoolean("mapManage", String.valueOf(value)));
                }
                break;
            case "122": {
                if (!newProtocolModel && !"M1".equals(modelName) && !"LS1".equals(modelName)) {
                    break;
                }
                mapSaveSign = parseBoolean("mapSaveSign", String.valueOf(value));
                mapSaveSignLive.setValue(mapSaveSign);
                break;
            }
            case "123":
                if (!"T1-oppo".equals(subModel) && !newProtocolModel) {
                    break;
                }
                handleNoDisturbing((String) value);
                break;
            case "125": {
                if (!newProtocolModel && !"M1".equals(modelName) && !"LS1".equals(modelName)) {
                    break;
                }
                onChargingPile = parseBoolean("onChargingPile", String.valueOf(value));
                chargingPileLive.setValue(onChargingPile);
                break;
            }
            case "126": {
                if (!newProtocolModel && !"M1".equals(modelName) && !"LS1".equals(modelName)) {
                    break;
                }
                mapSaveResult = parseBoolean("mapSaveResult", String.valueOf(value));
                mapSaveResultLive.setValue(mapSaveResult);
                break;
            }
            case "150":
                dp150Value = (String) value;
                break;
            case "151":
                dp151Value = String.valueOf(value);
                break;
            case "152":
                dp152Value = String.valueOf(value);
                break;
            case "153":
                dp153Live.setValue(String.valueOf(value));
                break;
            case "154": {
                String text = String.valueOf(value);
                dp154Live.setValue(text);
                break;
            }
            case "155": {
                String text = String.valueOf(value);
                if (!TextUtils.isEmpty(text) && text.length() >= 20) {
                    // Keeps the 12 characters from 8 to 20. A value shorter than 20 characters
                    // leaves the previous value in place.
                    dp155Value = text.substring(8, 20);
                }
                break;
            }
            case "156": {
                if (!supportDisturbMode || !"L7".equals(modelName) && !"M1".equals(modelName)
                        && !"M2".equals(modelName) && !"M2 Pro".equals(modelName) && !"M2S".equals(modelName)
                        && !"M2S Pro".equals(modelName) && !"M3".equals(modelName) && !"M330".equals(modelName)
                        && !"L6".equals(modelName) && !"L6 Aqua".equals(modelName)) {
                    break;
                }
                dp156Value = value.toString();
                dp156Live.setValue(dp156Value);
                break;
            }
            default:
                break;
        }
        // Checked after the switch, so it also applies to a dp id already handled above. The value
        // must be a Boolean.
        if (dpId.equals(carpetDetectionDpId)) {
            carpetDetectionLive.setValue((Boolean) value);
        }
    }

    public String getDp57Raw() {
        return dp57Raw;
    }

    /**
     * Unsubscribes, drops the listener and the device instance, and clears the singleton, so
     * getInstance builds a fresh object with default state next time. needRegisterSocket is set on
     * this old object, which getInstance no longer returns.
     */
    public void releaseDevice() {
        if (!TextUtils.isEmpty(devId)) {
            ThingHomeSdk.getTransferInstance().unSubscribeDevice(devId);
        }
        if (thingDevice != null) {
            thingDevice.unRegisterDevListener();
            thingDevice = null;
        }
        instance = null;
        needRegisterSocket = true;
        if (sdkSource == 4) {
            WebSocketUtils.getInstance().clearCallback();
        }
    }

    // Frame "aa00..1b": count, points per item, then items of 4 header chars and 8 chars per point
    public final void handleDp101(String value) {
        // Frames need a length byte of at least 20. The data runs from character 10 to two before
        // the end and must be (pointCount * 8 + 4) * count characters long. Items are cut at a
        // fixed 36-character stride, which fits 4 points: count 2 with pointCount 4 needs 72
        // characters and gives items at 4..36 and 40..72. Any other shape publishes an empty list.
        if (value == null) {
            LogUtil.logError("\u6536\u5230\u3010101\u3011\u6d88\u606f\u7c7b\u578b\u7684\u6570\u636e\u662f\u7a7a\u503c\u3002value = null");
            return;
        }
        LogUtil.logInfo("\u6536\u5230\u301015\u3011\u6d88\u606f\u7c7b\u578b\u7684\u6570\u636e\uff1a" + value);
        if (value.substring(0, 4).equals("aa00") && value.substring(6, 8).equals("1b")) {
            short length = Integer.valueOf(value.substring(4, 6), 16).shortValue();
            List items = new ArrayList<>();
            if (length >= 20) {
                short count = Integer.valueOf(value.substring(8, 10), 16).shortValue();
                short pointCount = Integer.valueOf(value.substring(12, 14), 16).shortValue();
                String data = value.substring(10, value.length() - 2);
                if (data.length() == (pointCount * 8 + 4) * count) {
                    int i = 0;
                    while (i < count) {
                        int start = i * 36 + 4;
                        i++;
                        String item = data.substring(start, i * 36);
                        List points = new ArrayList<>();
                        int j = 0;
                        while (j < item.length() / 8) {
                            int pointStart = j * 8;
                            j++;
                            points.add(parseLocation(item.substring(pointStart, j * 8)));
                        }
                        items.add(points);
                    }
                }
            }
            dp101PointsLive.setValue(items);
        }
    }

    public List getRoomList() {
        return roomList;
    }

    /**
     * Routes dp 15 frames by type byte. Types 21, 29, 31, 33 and 37 all publish the raw frame on
     * dp21Live. Unknown types are dropped.
     */
    public final void dispatchDp15Message(byte type, String value) {
        switch (type) {
            case 17:
                handleAreaData17(value);
                break;
            case 21:
                dp21Live.setValue(value);
                break;
            case 23:
                handleDp23(value);
                break;
            case 25:
                handleZoneData25(value);
                break;
            case 27:
                handleZoneData27(value);
                break;
            case 29:
                dp21Live.setValue(value);
                break;
            case 31:
                dp21Live.setValue(value);
                break;
            case 33:
                dp21Live.setValue(value);
                break;
            case 37:
                dp21Live.setValue(value);
                break;
            case 41:
                handleAreaData41(value);
                break;
            case 47:
                handleDp47(value);
                break;
            case 57:
                dp57Raw = value;
                dp57Live.setValue(value);
                // the robot's map list, which the N3 detail's map reads
                roomInfoData.setValue(value);
                // dp57Value comes from the byte at characters 10 to 12, so "05" there gives 5. A
                // short or non-hex value keeps the previous number.
                try {
                    if (!TextUtils.isEmpty(value) && value.length() >= 12) {
                        dp57Value = Integer.parseInt(value.substring(10, 12), 16);
                    }
                    break;
                } catch (Exception e) {
                    // malformed value is ignored
                    break;
                }
            default:
                break;
        }
    }

    public final void handleZoneData25(String value) {
        // Type 25 frames hold count items of exactly 32 characters, which is four 8-character
        // points each. For example, count 3 needs 96 data characters after the count byte, not
        // counting the last two characters. A length byte under 18, or a size mismatch, publishes
        // an empty list.
        if (value == null) {
            return;
        }
        if (Arrays.equals(ByteDataUtils.hexStringToBytes(value.substring(0, 4)), new byte[]{-86, 0})
                && ByteDataUtils.hexToByte(value.substring(6, 8)) == 25) {
            short length = Integer.valueOf(value.substring(4, 6), 16).shortValue();
            List items = new ArrayList<>();
            if (length >= 18) {
                int count = Integer.valueOf(value.substring(8, 10), 16);
                String data = value.substring(10, value.length() - 2);
                if (data.length() == count * 32) {
                    int i = 0;
                    while (i < count) {
                        int start = i * 32;
                        i++;
                        String item = data.substring(start, i * 32);
                        List points = new ArrayList<>();
                        int j = 0;
                        while (j < item.length() / 8) {
                            int pointStart = j * 8;
                            j++;
                            points.add(parseLocation(item.substring(pointStart, j * 8)));
                        }
                        items.add(points);
                    }
                }
            }
            zonePointsLive.setValue(items);
        }
    }

    public int getDp57Value() {
        return dp57Value;
    }

    public final void handleDp47(String value) {
        // Forwards the frame only when the byte at characters 10 to 12 is 2 or more. Shorter
        // frames are dropped.
        if (value.length() >= 12 && Integer.valueOf(value.substring(10, 12), 16).intValue() >= 2) {
            dp47Live.setValue(value);
        }
    }

    public final void handleZoneData27(String value) {
        // Uses the same type check and layout as handleDp101, but publishes to zonePointsLive, the
        // same LiveData that handleZoneData25 feeds.
        if (value == null) {
            LogUtil.logError("\u6536\u5230\u3010101\u3011\u6d88\u606f\u7c7b\u578b\u7684\u6570\u636e\u662f\u7a7a\u503c\u3002value = null");
            return;
        }
        LogUtil.logInfo("\u6536\u5230\u301015\u3011\u6d88\u606f\u7c7b\u578b\u7684\u6570\u636e\uff1a" + value);
        if (value.substring(0, 4).equals("aa00") && value.substring(6, 8).equals("1b")) {
            short length = Integer.valueOf(value.substring(4, 6), 16).shortValue();
            List items = new ArrayList<>();
            if (length >= 20) {
                short count = Integer.valueOf(value.substring(8, 10), 16).shortValue();
                short pointCount = Integer.valueOf(value.substring(12, 14), 16).shortValue();
                String data = value.substring(10, value.length() - 2);
                if (data.length() == (pointCount * 8 + 4) * count) {
                    int i = 0;
                    while (i < count) {
                        int start = i * 36 + 4;
                        i++;
                        String item = data.substring(start, i * 36);
                        List points = new ArrayList<>();
                        int j = 0;
                        while (j < item.length() / 8) {
                            int pointStart = j * 8;
                            j++;
                            points.add(parseLocation(item.substring(pointStart, j * 8)));
                        }
                        items.add(points);
                    }
                }
            }
            zonePointsLive.setValue(items);
        }
    }

    public boolean isSupportMapManage() {
        return supportMapManage;
    }

    /**
     * Unlike sendStringDp, this leaves working untouched.
     */
    public void sendDp(String dp, String value, IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        object.put(dp, value);
        publishDps(object.toJSONString(), result);
    }

    public final void handleDp105(String value) {
        // Needs an "aa00" header and a length byte of at least 6. Type "69" gives three values:
        // the byte at 8 to 10, then the signed shorts at 10 to 14 and 14 to 18. Any other type
        // gives four values: characters 6 to 10 read as one signed short, the same two shorts, and
        // 18 to 22.
        if (value != null && value.length() >= 5 && value.substring(0, 4).equals("aa00") && value.length() > 8
                && Integer.valueOf(value.substring(4, 6), 16).shortValue() >= 6) {
            String type = value.substring(6, 8);
            short first = Integer.valueOf(value.substring(10, 14), 16).shortValue();
            short second = Integer.valueOf(value.substring(14, 18), 16).shortValue();
            if (type.equals("69")) {
                int[] values = {Integer.valueOf(value.substring(8, 10), 16).shortValue(), first, second};
                dp105Live.setValue(values);
            } else {
                int[] values = {Integer.valueOf(value.substring(6, 10), 16).shortValue(), first, second,
                        Integer.valueOf(value.substring(18, 22), 16).shortValue()};
                dp105Live.setValue(values);
            }
        }
    }

    public boolean isSupportMapReset() {
        return supportMapReset;
    }

    /**
     * Does nothing, without calling result, while no device is attached. Otherwise the SDK's
     * outcome is logged and passed on, so result must not be null.
     */
    public void publishDps(String dps, IDeviceHandelResult result) {
        IThingDevice device = this.thingDevice;
        if (device == null) {
            return;
        }
        device.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged("TuyaDeviceHandleUtils", "onError" + code + "--" + error);
                result.onError(code, error);
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("MainActivityR", "onSuccess:" + dps);
                result.onSuccess();
            }
        });
    }

    /**
     * Route frames of type "29" have count at 10 to 12 and points per item at 12 to 14. The data
     * is taken from character 12, so it starts with the points byte, and must be count *
     * (pointCount * 8 + 2) characters long. Each 34-character slice drops its first two
     * characters, leaving 4 points: count 2 with pointCount 4 needs 68 characters. routeValid
     * records whether the last frame parsed.
     */
    public final void handleDp102(String value) {
        if (value == null) {
            return;
        }
        if (value.substring(0, 4).equals("aa00") && value.substring(6, 8).equals("29")) {
            short length = Integer.valueOf(value.substring(4, 6), 16).shortValue();
            List items = new ArrayList<>();
            if (length >= 20) {
                int count = Integer.valueOf(value.substring(10, 12), 16);
                short pointCount = Integer.valueOf(value.substring(12, 14), 16).shortValue();
                String data = value.substring(12, value.length() - 2);
                if (data.length() == pointCount * count * 8 + count * 2) {
                    int i = 0;
                    while (i < count) {
                        int start = i * 34;
                        i++;
                        String item = data.substring(start, i * 34).substring(2);
                        List points = new ArrayList<>();
                        int j = 0;
                        while (j < item.length() / 8) {
                            int pointStart = j * 8;
                            j++;
                            points.add(parseLocation(item.substring(pointStart, j * 8)));
                        }
                        items.add(points);
                    }
                    routePointsLive.setValue(items);
                    routeValid = true;
                    routeValidLive.setValue(Boolean.TRUE);
                } else {
                    routePointsLive.setValue(items);
                    routeValid = false;
                    routeValidLive.setValue(Boolean.FALSE);
                }
            } else {
                routePointsLive.setValue(items);
                routeValid = false;
                routeValidLive.setValue(Boolean.FALSE);
            }
        }
    }

    public boolean isMapSaveSign() {
        return mapSaveSign;
    }

    /**
     * Acts only for the attached device. It empties devId and deviceId but keeps thingDevice and
     * its listener, so a later publishDps still reaches the old device.
     */
    public void clearDevice(String id) {
        if (id.equals(devId)) {
            unsubscribeDevice();
            devId = "";
            deviceId = "";
        }
    }

    /**
     * Same 32-character, four-point layout as handleZoneData25, but for type 17. The result is
     * published as the area, with areaValid set to whether the sizes matched.
     */
    public final void handleAreaData17(String value) {
        if (value == null) {
            return;
        }
        if (Arrays.equals(ByteDataUtils.hexStringToBytes(value.substring(0, 4)), new byte[]{-86, 0})
                && ByteDataUtils.hexToByte(value.substring(6, 8)) == 17) {
            short length = Integer.valueOf(value.substring(4, 6), 16).shortValue();
            List items = new ArrayList<>();
            if (length >= 18) {
                int count = Integer.valueOf(value.substring(8, 10), 16);
                String data = value.substring(10, value.length() - 2);
                if (data.length() == count * 32) {
                    int i = 0;
                    while (i < count) {
                        int start = i * 32;
                        i++;
                        String item = data.substring(start, i * 32);
                        List points = new ArrayList<>();
                        int j = 0;
                        while (j < item.length() / 8) {
                            int pointStart = j * 8;
                            j++;
                            points.add(parseLocation(item.substring(pointStart, j * 8)));
                        }
                        items.add(points);
                    }
                    areaPointsLive.setValue(items);
                    areaValid = true;
                    areaValidLive.setValue(Boolean.TRUE);
                } else {
                    areaPointsLive.setValue(items);
                    areaValid = false;
                    areaValidLive.setValue(Boolean.FALSE);
                }
            } else {
                areaPointsLive.setValue(items);
                areaValid = false;
                areaValidLive.setValue(Boolean.FALSE);
            }
        }
    }

    public String getDp15Value() {
        return dp15Value;
    }

    public void removeCallback() {
        callback = null;
    }

    /**
     * Type "29" area frames. The data from character 14 must be exactly pointCount * count * 8
     * characters long and is cut at a 32-character stride, which fits pointCount 4: count 2 needs
     * 64 characters.
     */
    public final void handleAreaData41(String value) {
        if (value == null) {
            return;
        }
        if (value.substring(0, 4).equals("aa00") && value.substring(6, 8).equals("29")) {
            short length = Integer.valueOf(value.substring(4, 6), 16).shortValue();
            List items = new ArrayList<>();
            if (length >= 20) {
                int count = Integer.valueOf(value.substring(10, 12), 16);
                short pointCount = Integer.valueOf(value.substring(12, 14), 16).shortValue();
                String data = value.substring(14, value.length() - 2);
                if (data.length() == pointCount * count * 8) {
                    int i = 0;
                    while (i < count) {
                        int start = i * 32;
                        i++;
                        String item = data.substring(start, i * 32);
                        List points = new ArrayList<>();
                        int j = 0;
                        while (j < item.length() / 8) {
                            int pointStart = j * 8;
                            j++;
                            points.add(parseLocation(item.substring(pointStart, j * 8)));
                        }
                        items.add(points);
                    }
                    areaPointsLive.setValue(items);
                    areaValid = true;
                    areaValidLive.setValue(Boolean.TRUE);
                } else {
                    areaPointsLive.setValue(items);
                    areaValid = false;
                    areaValidLive.setValue(Boolean.FALSE);
                }
            } else {
                areaPointsLive.setValue(items);
                areaValid = false;
                areaValidLive.setValue(Boolean.FALSE);
            }
        }
    }

    public String getDp156Value() {
        return dp156Value;
    }

    /**
     * Returns per-device state to defaults when a new device is attached. Several LiveData get
     * empty values rather than null. The robot position gets the same placeholder pair that
     * handleDp103 publishes for a short frame. It calls setValue, so it has to run on the main
     * thread.
     */
    public final void resetStates() {
        funcConfigMap.clear();
        dpValues.clear();
        lastWorkModeDesc = null;
        sensitivityConfig = null;
        sensitivityDesc = null;
        waterPowerConfig = null;
        waterDesc = null;
        breakCleanConfig = null;
        breakCleanDesc = null;
        supportMapReset = false;
        supportMapManage = false;
        supportRobotLog = false;
        mapManageValue = null;
        lastWorkStatus = null;
        volumeConfig = null;
        volumeRawConfig = null;
        washIntervalDesc = null;
        volumeValue = null;
        carpetBoosterConfig = null;
        dp23PositionValid = false;
        routeValid = false;
        robotPositionValid = false;
        supportDisturbTime = false;
        supportWaterGear = false;
        dp150Value = null;
        waterValue = null;
        windValue = null;
        windGearCount = 0;
        waterGearCount = 0;
        dp15Value = null;
        dp15Live.setValue("");
        laserWorkMode = null;
        dp152Value = null;
        dp151Value = null;
        timerList = null;
        suppressOfflineTip = false;
        dp155Value = "";
        roomList.clear();
        dp154Live.setValue("");
        stateFlag = false;
        onChargingPile = false;
        deviceThingLoadedLive.setValue(Boolean.FALSE);
        dp156Live.setValue("");
        dp156Value = "";
        supportDisturbMode = false;
        viewFlag = false;
        dpsLoadedLive.setValue(Boolean.FALSE);
        mapManageLive.setValue("");
        breakCleanOn = false;
        timersLive.setValue(new ArrayList<>());
        supportCarpetDetection = false;
        robotPositionValueLive.setValue(new int[]{-655360, -655360});
        dp101PointsLive.setValue(new ArrayList<>());
        routePointsLive.setValue(new ArrayList<>());
        pendingList.clear();
        infoList.clear();
        optionFlag = false;
        specialMode = false;
        routeList.clear();
        dp57Value = -1;
        battery = 50;
        selectedGearIndex = 1;
        taskFlag = false;
        countLive.setValue(0);
    }

    /**
     * Robot position frames of type "17". With a length byte of 5 or more, the 8 characters at 8
     * to 16 become the position. A smaller length publishes the placeholder pair and marks the
     * position invalid. Other types are ignored.
     */
    public final void handleDp103(String value) {
        if (value == null) {
            LogUtil.logError("\u6536\u5230\u3010103\u3011\u6d88\u606f\u7c7b\u578b\u7684\u6570\u636e\u662f\u7a7a\u503c\u3002value = null");
            return;
        }
        if (value.substring(0, 4).equals("aa00")) {
            short length = Integer.valueOf(value.substring(4, 6), 16).shortValue();
            if (value.substring(6, 8).equals("17")) {
                if (length >= 5) {
                    int[] location = parseLocation(value.substring(8, 16));
                    robotPositionValueLive.setValue(location);
                    robotPositionValid = true;
                    robotPositionLive.setValue(Boolean.TRUE);
                } else {
                    int[] location = {-655360, -655360};
                    robotPositionValueLive.setValue(location);
                    robotPositionValid = false;
                    robotPositionLive.setValue(Boolean.FALSE);
                }
            }
        }
    }

    public boolean isOnChargingPile() {
        return onChargingPile;
    }

    public void resetRequestTime() {
        lastThingRequestTime = 0L;
    }

    /**
     * dp 4 read as a work mode: "pose" shows one text and every other value another, always with
     * hasRoute true. The value must be a String.
     */
    public final void handleDp4(String dpId, Object value) {
        String mode = (String) value;
        String text = !mode.equals("pose") ? UIUtils.getString(R.string.f3) : UIUtils.getString(R.string.g3);
        if (callback != null) {
            callback.onWorkMode(text, true);
        }
    }

    /**
     * Writes the three config fields to SharePrefsUtils as they are at the time of the call,
     * including null.
     */
    public final void saveConfigs() {
        SharePrefsUtils.getInstance().setCarpetBoosterSwitch(carpetBoosterConfig);
        SharePrefsUtils.getInstance().setVolumeSet(volumeConfig);
        SharePrefsUtils.getInstance().setVolumeSet(volumeRawConfig);
    }

    /**
     * Same frame handling as handleDp103, reached through dp 15 type 23, and published to the dp23
     * position LiveData.
     */
    public final void handleDp23(String value) {
        if (value == null) {
            LogUtil.logError("\u6536\u5230\u3010103\u3011\u6d88\u606f\u7c7b\u578b\u7684\u6570\u636e\u662f\u7a7a\u503c\u3002value = null");
            return;
        }
        if (value.substring(0, 4).equals("aa00")) {
            short length = Integer.valueOf(value.substring(4, 6), 16).shortValue();
            if (value.substring(6, 8).equals("17")) {
                if (length >= 5) {
                    int[] location = parseLocation(value.substring(8, 16));
                    dp23PositionValueLive.setValue(location);
                    dp23PositionValid = true;
                    dp23PositionLive.setValue(Boolean.TRUE);
                } else {
                    int[] location = {-655360, -655360};
                    dp23PositionValueLive.setValue(location);
                    dp23PositionValid = false;
                    dp23PositionLive.setValue(Boolean.FALSE);
                }
            }
        }
    }

    /**
     * Set by handleNoDisturbing to the formatted time text.
     */
    public MutableLiveData<String> noDisturbData = new MutableLiveData<>();
    public MutableLiveData<String> alertStatus = new MutableLiveData<>();
    public MutableLiveData<String> statusReport = new MutableLiveData<>();
    public MutableLiveData<Integer> cleanCount = new MutableLiveData<>();
    public MutableLiveData<String> controlModeLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> deviceBusyData = new MutableLiveData<>();
    public MutableLiveData<String> deviceTimeData = new MutableLiveData<>();
    public MutableLiveData<String> powerStateData = new MutableLiveData<>();
    /**
     * Gets the raw dp 15 frame of type 57.
     */
    public MutableLiveData<String> roomInfoData = new MutableLiveData<>();
    public MutableLiveData<String> saveBowlSwitch = new MutableLiveData<>();
    public MutableLiveData<String> scanLayerData = new MutableLiveData<>();
    public MutableLiveData<Boolean> suctionBoostState = new MutableLiveData<>();
    public MutableLiveData<Boolean> switchState = new MutableLiveData<>();
    public MutableLiveData<String> timeSettingData = new MutableLiveData<>();
    public List<MapEditInfoBean> mapEditInfoList = new ArrayList<>();
    public int syncFlag;
    public boolean upgradeNotified;
    public boolean optimizationEnabled;
    public boolean extendedMapSupported;
    public boolean mapCopySupported;
    public boolean scanLayerSupported;
    public boolean newFaultCodeRules;

    public String getModelName() {
        return modelName;
    }

    public boolean isCharging() {
        return charging;
    }

    public boolean isWorking() {
        return working;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDeviceOnline() {
        // False until some handler has set onlineLive.
        return Boolean.TRUE.equals(onlineLive.getValue());
    }

    public boolean hasVolumeControl() {
        return volumeConfig != null;
    }

    public DeviceBean getDeviceBean() {
        // Looks the bean up by devId on each call. getProductId and getDeviceMac return "" when it
        // is missing.
        return DeviceManagerUtils.getDeviceBean(devId);
    }

    public String getProductId() {
        DeviceBean bean = getDeviceBean();
        return bean == null ? "" : bean.getProductId();
    }

    public String getProductKey() {
        return getProductId();
    }

    public String getDeviceMac() {
        DeviceBean bean = getDeviceBean();
        return bean == null ? "" : bean.getMac();
    }

    public String getWifiMac() {
        return getDeviceMac();
    }

    /** dp 11 asks the robot to make itself heard. */
    public void sendSeek(IDeviceHandelResult result) {
        sendBoolDp("11", result);
    }

    public List<MapEditInfoBean> getMapEditInfoList() {
        return mapEditInfoList;
    }

    public void setMapEditInfoList(List<MapEditInfoBean> list) {
        mapEditInfoList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void clearMapEditInfos() {
        mapEditInfoList.clear();
    }

    public int getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(int syncFlag) {
        this.syncFlag = syncFlag;
    }

    public void setNotified(boolean notified) {
        this.upgradeNotified = notified;
    }

    public void setOptimizationEnabled(boolean enabled) {
        this.optimizationEnabled = enabled;
    }

    public void setExtendedMapSupported(boolean supported) {
        this.extendedMapSupported = supported;
    }

    public void setMapCopySupported(boolean supported) {
        this.mapCopySupported = supported;
    }

    public void setScanLayerSupported(boolean supported) {
        this.scanLayerSupported = supported;
    }

    public void setNewFaultCodeRules(boolean newRules) {
        this.newFaultCodeRules = newRules;
    }

    /** The device with this id speaks the new map protocol. */
    public void setNewMapProtocol(String devId) {
        // The id argument is not read; the flag applies to whichever device is attached.
        newProtocolModel = true;
    }

    public void setOldMapProtocol(String devId) {
        newProtocolModel = false;
    }

    public void setModelData(String modelName) {
        this.modelName = modelName;
    }

    /** Source 3 devices are local: they are never fed from cloud dp pushes. */
    public boolean isLocalDevice() {
        return sdkSource == 3;
    }

    public OtaRequestInfoCoolkit getOtaRequestInfo() {
        return otaRequestInfo;
    }

    public void resetDpsLoaded() {
        dpsLoadedLive.setValue(Boolean.FALSE);
    }

    /**
     * Sets the four state flags from a laser robot's status and always fires the callback. The
     * text starts as the lookup from getWorkStatusText and is replaced in every case except
     * "relocating", which keeps the looked-up text while counting as working. Unknown statuses
     * count as working and call refreshLastTime for deviceId.
     */
    public final void handleLaserWorkStatus(String status) {
        goingCharge = false;
        charging = false;
        String text = getWorkStatusText(status);
        working = false;
        paused = false;
        switch (status) {
            case "standby":
                text = UIUtils.getString(R.string.Z3);
                break;
            case "relocating_recharge":
                text = UIUtils.getString(R.string.X3);
                goingCharge = true;
                break;
            case "back_moping":
                text = UIUtils.getString(R.string.O2);
                working = true;
                break;
            case "relocating":
                working = true;
                break;
            case "paused":
                paused = true;
                text = UIUtils.getString(R.string.U3);
                break;
            case "fastmaping":
                text = UIUtils.getString(R.string.S3);
                working = true;
                break;
            case "mop_cleaning":
                text = UIUtils.getString(R.string.O6);
                working = true;
                break;
            case "sleep":
                text = UIUtils.getString(R.string.Y3);
                break;
            case "fastmaping_paused":
                text = UIUtils.getString(R.string.T3);
                paused = true;
                break;
            case "charge_done":
                text = UIUtils.getString(R.string.Q3);
                break;
            case "charging":
                text = UIUtils.getString(R.string.R3);
                charging = true;
                break;
            case "goto_charge":
                text = UIUtils.getString(R.string.V3);
                goingCharge = true;
                break;
            case "recharing_paused":
                text = UIUtils.getString(R.string.W3);
                break;
            default:
                text = UIUtils.getString(R.string.a4);
                working = true;
                CommonHttpsUtils.refreshLastTime(deviceId);
                break;
        }
        if (!status.equals(lastWorkStatus)) {
            Date date = new Date();
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            lastWorkStatus = status;
        }
        laserWorkStatusLive.setValue(text);
        if (callback != null) {
            callback.onWorkStatus(working, charging, goingCharge, paused, text);
        }
    }

    public boolean isSupportRobotLog() {
        return supportRobotLog;
    }

    /**
     * Toggles the return to base based on goingCharge. For modelTwo, it stops with dp 2 = true
     * while going to charge, and otherwise sends dp 3 = true. For modelOne, it stops with dp 2 =
     * false (dp 104 for two model names), and otherwise sets the work-mode dp, or dp 3 without a
     * work-mode config, to "chargego". Other robot types publish an empty object.
     */
    public void sendRecharge(IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        if (robotType == IOTConfig.RobotType.modelTwo) {
            if (goingCharge) {
                object.put("2", Boolean.TRUE);
            } else {
                object.put("3", Boolean.TRUE);
            }
        } else if (robotType == IOTConfig.RobotType.modelOne) {
            if (goingCharge) {
                String model = SharedPrefs.getInstance().readDeviceModelName();
                if (!"P1".equals(model) && !"C5".equals(model)) {
                    object.put("2", Boolean.FALSE);
                } else {
                    object.put("104", Boolean.FALSE);
                }
            } else {
                if (workModelConfig != null) {
                    object.put(String.valueOf(workModelConfig.getFunc_dp_id()), "chargego");
                } else {
                    object.put("3", "chargego");
                }
            }
        }
        publishDps(object.toJSONString(), result);
    }

    /**
     * A reduced status handler: only the looked-up text is used, laserWorkStatusLive is updated
     * and no callback fires. The listed cleaning states call refreshLastTime, while relocating and
     * cleaning_mop count as working without that call.
     */
    public final void handleT1WorkStatus(String status) {
        goingCharge = false;
        charging = false;
        String text = getWorkStatusText(status);
        working = false;
        paused = false;
        switch (status) {
            case "goto_pos":
            case "zone_clean":
            case "part_clean":
            case "smart":
            case "pos_arrived":
            case "select_room":
            case "cleaning":
                working = true;
                CommonHttpsUtils.refreshLastTime(deviceId);
                break;
            case "relocating_recharge":
                goingCharge = true;
                break;
            case "relocating":
            case "cleaning_mop":
                working = true;
                break;
            case "paused":
                working = false;
                paused = true;
                break;
            case "charging":
                charging = true;
                break;
            case "goto_charge":
                goingCharge = true;
                break;
            default:
                break;
        }
        if (!status.equals(lastWorkStatus)) {
            lastWorkStatus = status;
        }
        laserWorkStatusLive.setValue(text);
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void sendDp15(String value, IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        object.put("15", value);
        publishDps(object.toJSONString(), result);
    }

    public final void handleMapManage(boolean on) {
        if (on) {
            mapManageValue = "1";
        } else {
            mapManageValue = "0";
        }
        mapManageLive.setValue(mapManageValue);
    }

    public String getSensitivityDesc() {
        return sensitivityDesc;
    }

    public void setCarpetBooster(boolean carpetBooster) {
        this.carpetBooster = carpetBooster;
    }

    // Hex layout: status, week mask, from hour/minute, to hour/minute
    public void handleNoDisturbing(String value) {
        // Fields are single bytes at characters 8, 10, 12 and 14, then 18 and 20; characters 16 to
        // 18 are skipped. The raw value is kept even when shorter than 24 characters, but only a
        // full value updates the prefs and noDisturbData.
        noDisturbRaw = value;
        if (!TextUtils.isEmpty(value) && value.length() >= 24) {
            boolean status = Integer.parseInt(value.substring(8, 10), 16) == 1;
            int week = Integer.parseInt(value.substring(10, 12), 16);
            int fromHour = Integer.parseInt(value.substring(12, 14), 16);
            int fromMinute = Integer.parseInt(value.substring(14, 16), 16);
            int toHour = Integer.parseInt(value.substring(18, 20), 16);
            int toMinute = Integer.parseInt(value.substring(20, 22), 16);
            parseWeek(week);
            // Times are zero-padded below 10. An end not after the start gets the M9 text in
            // front: 22:30 to 07:00 shows "week 22:30 - M9 07:00", and 08:00 to 08:00 also gets
            // it, while 08:00 to 09:15 does not.
            String showTime = new StringBuilder().append(weekDesc).append(" ")
                    .append(fromHour < 10 ? (Object) ("0" + fromHour) : (Object) Integer.valueOf(fromHour))
                    .append(":")
                    .append(fromMinute < 10 ? (Object) ("0" + fromMinute) : (Object) Integer.valueOf(fromMinute))
                    .append(" - ")
                    .append(toHour <= fromHour && (toHour != fromHour || toMinute <= fromMinute)
                            ? UIUtils.getString(R.string.M9) + " " : "")
                    .append(toHour < 10 ? (Object) ("0" + toHour) : (Object) Integer.valueOf(toHour))
                    .append(":")
                    .append(toMinute < 10 ? (Object) ("0" + toMinute) : (Object) Integer.valueOf(toMinute))
                    .toString();
            LogUtil.logDebugTagged("noDisturbingData",
                    "showTime = " + showTime + "; status = " + status + "; week = " + week + "; fromHour = "
                            + fromHour + "; fromMinute = " + fromMinute + "; toHour = " + toHour + "; toMinute = "
                            + toMinute);
            DeviceNoDisturbingBean bean = new DeviceNoDisturbingBean(week, fromHour, fromMinute, toHour, toMinute,
                    weekBinary, weekDesc, showTime, status);
            SharePrefsUtils.getInstance().setDeviceNoDisturbingInfo(bean);
            noDisturbData.setValue(showTime);
        }
    }

    /**
     * Looks status up in two parallel string arrays, keys in R.array.c and texts in R.array.b.
     * With no match it returns the first text. If a key repeats, the last match wins.
     */
    public String getWorkStatusText(String status) {
        String[] keys = UIUtils.getStringArray(R.array.c);
        String[] texts = UIUtils.getStringArray(R.array.b);
        String text = texts[0];
        for (int i = 0; i < keys.length; i++) {
            if (status.equals(keys[i])) {
                text = texts[i];
            }
        }
        return text;
    }

    public void setInDetailPage(boolean inDetailPage) {
        this.inDetailPage = inDetailPage;
    }

    /**
     * Posts the whole dps as a status bean on EventBus first. Then, for a push carrying only dp
     * 22, it publishes the value at most once per second; a push within 1000 ms of the last
     * accepted one is dropped. The dp 22 value must be an Integer.
     */
    public final void handlePetWater(String id, String dps) {
        PetWaterStatusBean bean = (PetWaterStatusBean) GsonUtil.fromJson(dps, PetWaterStatusBean.class);
        bean.setDevId(id);
        EventBus.getDefault().post(bean);
        try {
            org.json.JSONObject object = new org.json.JSONObject(dps);
            if (object.length() == 1) {
                Iterator iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    if ("22".equals(key)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastPetWaterTime > 1000L) {
                            Integer value = (Integer) object.get(key);
                            value.intValue();
                            petWaterLive.setValue(value);
                            lastPetWaterTime = currentTimeMillis;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSubModel() {
        return subModel;
    }

    /**
     * Sends the text as hex on dp 110. On success, the name stored through setDeviceNameM1 is
     * cleared. Errors are only logged.
     */
    public void sendSetDp110(String text) {
        String strHex = UIUtils.strToHex(text);
        JSONObject object = new JSONObject();
        object.put("110", strHex);
        publishDps(object.toJSONString(), new IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged("setDp110", "code = " + code + ";  error = " + error + ";  strHex = " + strHex);
            }

            @Override
            public void onSuccess() {
                SharedPrefs.getInstance().setDeviceNameM1("");
                LogUtil.logDebugTagged("setDp110",
                        "\u4e0b\u53d1110dp\u70b9\u6210\u529f; len = " + strHex.length() + ";  strHex = " + strHex);
            }
        });
    }

    public final void handleCameraLed(Object value) {
    }

    public String getWindValue() {
        return windValue;
    }

    /**
     * Sends the same dp 110 payload as sendSetDp110. On success, the text is stored with
     * setDeviceMode(text, false).
     */
    public void sendDp110Hex(String text) {
        String strHex = UIUtils.strToHex(text);
        JSONObject object = new JSONObject();
        object.put("110", strHex);
        publishDps(object.toJSONString(), new IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                SharedPrefs.getInstance().setDeviceMode(text, false);
                LogUtil.logDebugTagged("setDp110",
                        "\u4e0b\u53d1110dp\u70b9\u6210\u529f; len = " + strHex.length() + ";  strHex = " + strHex);
            }

            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged("setDp110", "code = " + code + ";  error = " + error + ";  strHex = " + strHex);
            }
        });
    }

    /**
     * Posts an action_device_sensitivity event for each matching enum, carrying its description.
     * The comparison is between objects, so an Integer value never matches a String enum.
     */
    public final void handleSensitivity(Object value) {
        sensitivityEnumList = sensitivityConfig.getFunc_dp_value_enum_list();
        for (DeviceDpValueEnumBean bean : (List<DeviceDpValueEnumBean>) sensitivityEnumList) {
            if (value.equals(bean.getFunc_id_enum())) {
                sensitivityDesc = bean.getFunc_id_enum_desc();
                EventBus.getDefault().post(new EventBusBean("action_device_sensitivity", sensitivityDesc));
            }
        }
    }

    public int getWindGearCount() {
        return windGearCount;
    }

    /**
     * Wraps the hex text in a frame: a fixed prefix, then the text, then one checksum byte
     * computed over "0001" followed by the text.
     */
    public void sendDp110Checksum(String text) {
        String strHex = UIUtils.strToHex(text);//转为十六进制
        String command = "AA00180001" + strHex + ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum("0001" + strHex));
        JSONObject object = new JSONObject();
        object.put("110", command);
        publishDps(object.toJSONString(), new IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logDebugTagged("setDp110", "code = " + code + ";  error = " + error + ";  strHex = " + strHex);
            }

            @Override
            public void onSuccess() {
                LogUtil.logInfo("\u8bbe\u7f6e\u6210\u529f");
            }
        });
    }

    public final void handleT1WaterGear(Object value) {
        // Maps level names to gear positions: low is 1, middle 2 and high 3; anything else is 0
        // with the default icon. The level name itself is passed as the description.
        int icon = R.mipmap.R3;
        String level = String.valueOf(value);
        switch (level) {
            case "middle":
                gearIndex = 2;
                icon = R.mipmap.U3;
                break;
            case "low":
                gearIndex = 1;
                icon = R.mipmap.T3;
                break;
            case "high":
                gearIndex = 3;
                icon = R.mipmap.S3;
                break;
            default:
                gearIndex = 0;
                break;
        }
        if (callback != null) {
            callback.onGearChanged(gearIndex, level, icon);
            selectedGearIndex = gearIndex;
        }
    }

    public String getMapManageValue() {
        return mapManageValue;
    }

    public final void sendFastMap(Context context, boolean finish) {
        // Starts map building with dp 4 = "fastmapping". With finish set, success shows a toast,
        // posts close_activity and finishes the given context when it is an Activity. Errors are
        // ignored.
        JSONObject object = new JSONObject();
        object.put("4", "fastmapping");
        publishDps(object.toJSONString(), new IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                if (finish) {
                    ToastUtils.showToast(context.getString(R.string.H2));
                    EventBus.getDefault().post(new EventBusBean("close_activity"));
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    public final void handleVolume(Object value) {
        // The value must be an Integer. It updates volume, volumeValue and volumeLive together.
        Integer level = (Integer) value;
        int intValue = level;
        volumeValue = String.valueOf(intValue);
        setVolume(intValue);
        volumeLive.setValue(level);
    }

    public List getTimerList() {
        return timerList;
    }

    public void setOptionFlag(boolean optionFlag) {
        this.optionFlag = optionFlag;
    }

    public final void handleVolumeRaw(Object value) {
        // Reads the volume from the byte at characters 8 to 10 of a value at least 10 characters
        // long; "0f" there gives 15. volumeValue and volumeLive are not updated on this path.
        if (value != null && value.toString().length() >= 10) {
            String hex = (String) value;
            if (!TextUtils.isEmpty(hex)) {
                setVolume(Integer.valueOf(hex.substring(8, 10), 16));
            }
        }
    }

    public List getInfoList() {
        return infoList;
    }

    public void setRoomList(List list) {
        roomList.clear();
        roomList.addAll(list);
    }

    public final void handleWashInterval(Object value) {
        // One submodel reports seconds: 300, 600 and 900 map to the enums "5min", "10min" and
        // "15min", while 0 and any other number map to "once". Other models report the enum value
        // itself. Each match posts action_device_washing_INTERVAL with its description.
        washIntervalEnumList = washIntervalConfig.getFunc_dp_value_enum_list();
        if ("T1-oppo".equals(subModel)) {
            Integer seconds = (Integer) value;
            int intValue = seconds;
            String key = "once";
            if (intValue != 0) {
                if (seconds.intValue() == 300) {
                    key = "5min";
                } else if (seconds.intValue() == 600) {
                    key = "10min";
                } else if (seconds.intValue() == 900) {
                    key = "15min";
                }
            }
            for (DeviceDpValueEnumBean bean : (List<DeviceDpValueEnumBean>) washIntervalEnumList) {
                if (key.equals(bean.getFunc_id_enum())) {
                    washIntervalDesc = bean.getFunc_id_enum_desc();
                    EventBus.getDefault().post(new EventBusBean("action_device_washing_INTERVAL", washIntervalDesc));
                }
            }
        } else {
            for (DeviceDpValueEnumBean bean : (List<DeviceDpValueEnumBean>) washIntervalEnumList) {
                if (value.equals(bean.getFunc_id_enum())) {
                    washIntervalDesc = bean.getFunc_id_enum_desc();
                    EventBus.getDefault().post(new EventBusBean("action_device_washing_INTERVAL", washIntervalDesc));
                }
            }
        }
    }

    public List getRouteList() {
        return routeList;
    }

    public void setDp57Value(int dp57Value) {
        this.dp57Value = dp57Value;
    }

    public final void handleWaterGear(Object value) {
        // Finds the enum equal to the value, stores its description and posts
        // action_device_water_choice. Only for the model checked by name is the gear also shown,
        // with an icon for low, middle or high and the default icon otherwise.
        waterValue = String.valueOf(value);
        waterEnumList = waterPowerConfig.getFunc_dp_value_enum_list();
        for (int i = 0; i < waterEnumList.size(); i++) {
            DeviceDpValueEnumBean bean = (DeviceDpValueEnumBean) waterEnumList.get(i);
            if (value != null && value.equals(bean.getFunc_id_enum())) {
                String func_id_enum_desc = bean.getFunc_id_enum_desc();
                ((Integer) bean.getFunc_id_enum_index()).intValue();
                if ("T1".equals(SharedPrefs.getInstance().getDeviceModelName())) {
                    int icon = R.mipmap.R3;
                    switch (String.valueOf(value)) {
                        case "middle":
                            icon = R.mipmap.U3;
                            break;
                        case "low":
                            icon = R.mipmap.T3;
                            break;
                        case "high":
                            icon = R.mipmap.S3;
                            break;
                        default:
                            break;
                    }
                    gearIndex = i;
                    if (callback != null) {
                        callback.onGearChanged(i, func_id_enum_desc, icon);
                        selectedGearIndex = gearIndex;
                    }
                }
                waterDesc = bean.getFunc_id_enum_desc();
                EventBus.getDefault().post(new EventBusBean("action_device_water_choice", waterDesc));
            }
        }
    }

    public DeviceFunConfigBean getCarpetConfig() {
        // Returns volumeRawConfig when set, otherwise volumeConfig, which may itself be null.
        if (volumeRawConfig != null) {
            return volumeRawConfig;
        }
        if (volumeConfig != null) {
            return volumeConfig;
        }
        return null;
    }

    public void sendDp123(String value, IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        object.put("123", value);
        publishDps(object.toJSONString(), result);
    }

    public final void handleWorkMode(String dpId, String value) {
        // On modelTwo, dp 4 is also kept as the laser work mode. The description comes from the
        // enum equal to value, or the last one if several match. When none matches, it falls back
        // to the first entry and leaves workModeValue unchanged. For modelOne, onWorkModeChanged
        // fires only when the description differs from the last one sent.
        if (robotType == IOTConfig.RobotType.modelTwo && "4".equals(dpId)) {
            laserWorkMode = value;
            workModeLive.setValue(value);
        }
        List<DeviceDpValueEnumBean> func_dp_value_enum_list = workModelConfig.getFunc_dp_value_enum_list();
        if (!TextUtils.isEmpty(value) && func_dp_value_enum_list != null && func_dp_value_enum_list.size() != 0) {
            String desc = null;
            int routeFlag = 0;
            for (int i = 0; i < func_dp_value_enum_list.size(); i++) {
                DeviceDpValueEnumBean bean = func_dp_value_enum_list.get(i);
                if (value.equals(bean.getFunc_id_enum())) {
                    workModeValue = value;
                    desc = bean.getFunc_id_enum_desc();
                    routeFlag = bean.getFunc_id_enum_has_route();
                }
            }
            if (desc == null) {
                DeviceDpValueEnumBean bean = func_dp_value_enum_list.get(0);
                desc = bean.getFunc_id_enum_desc();
                routeFlag = bean.getFunc_id_enum_has_route();
            }
            hasRoute = routeFlag == 1;
            if (callback != null) {
                callback.onWorkMode(desc, routeFlag == 1);
            }
            if (robotType == IOTConfig.RobotType.modelOne && callback != null) {
                if (lastWorkModeDesc == null || !lastWorkModeDesc.equals(desc)) {
                    lastWorkModeDesc = desc;
                    callback.onWorkModeChanged();
                }
            }
        }
    }

    public int getVolume() {
        return volume;
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    public final void applyMode(int mode) {
        // Turns the numeric mode from the HTTP reply or the WebSocket into an enum key: 3 is
        // random, 4 wall_follow and 5 spiral, while 1 or any other number is smart, so 2 also maps
        // to smart. The rest works like handleWorkMode. workModelConfig must already be set.
        deviceMode = mode;
        List<DeviceDpValueEnumBean> func_dp_value_enum_list = workModelConfig.getFunc_dp_value_enum_list();
        if (func_dp_value_enum_list != null && func_dp_value_enum_list.size() != 0) {
            String key = "smart";
            if (mode != 1) {
                if (mode == 3) {
                    key = "random";
                } else if (mode == 4) {
                    key = "wall_follow";
                } else if (mode == 5) {
                    key = "spiral";
                }
            }
            String desc = null;
            int routeFlag = 0;
            for (int i = 0; i < func_dp_value_enum_list.size(); i++) {
                DeviceDpValueEnumBean bean = func_dp_value_enum_list.get(i);
                if (key.equals(bean.getFunc_id_enum())) {
                    workModeValue = key;
                    desc = bean.getFunc_id_enum_desc();
                    routeFlag = bean.getFunc_id_enum_has_route();
                }
            }
            if (desc == null) {
                DeviceDpValueEnumBean bean = func_dp_value_enum_list.get(0);
                desc = bean.getFunc_id_enum_desc();
                routeFlag = bean.getFunc_id_enum_has_route();
            }
            hasRoute = routeFlag == 1;
            if (callback != null) {
                callback.onWorkMode(desc, routeFlag == 1);
            }
            if (robotType == IOTConfig.RobotType.modelOne && callback != null) {
                if (lastWorkModeDesc == null || !lastWorkModeDesc.equals(desc)) {
                    lastWorkModeDesc = desc;
                    callback.onWorkModeChanged();
                }
            }
        }
    }

    public String getWashIntervalDesc() {
        return washIntervalDesc;
    }

    public void setTaskFlag(boolean taskFlag) {
        this.taskFlag = taskFlag;
    }

    public void showFastMapDialog(Context context, boolean finish) {
        // The dialog can't be dismissed by tapping outside it. Only a confirm sends the
        // map-building command.
        NewConfimDialog dialog = new NewConfimDialog(context);
        dialog.setMaskDismissible(false);
        dialog.showDialog("", "", UIUtils.getString(R.string.Z6), "", new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    sendFastMap(context, finish);
                }
            }
        });
    }

    public boolean isSupportWaterGear() {
        return supportWaterGear;
    }

    public void setViewFlag(boolean viewFlag) {
        this.viewFlag = viewFlag;
    }

    public void sendCarpetCommand(IDeviceHandelResult result) {
        // Sends true on dp 11 for modelTwo or on dp 13 for modelOne. Other robot types publish an
        // empty object.
        JSONObject object = new JSONObject();
        if (robotType == IOTConfig.RobotType.modelTwo) {
            object.put("11", Boolean.TRUE);
        } else if (robotType == IOTConfig.RobotType.modelOne) {
            object.put("13", Boolean.TRUE);
        }
        publishDps(object.toJSONString(), result);
    }

    public String getWaterDesc() {
        return waterDesc;
    }

    public void setTimerList(List list) {
        timerList = list;
    }

    // Only "true"/"false" are valid; anything else is reported as abnormal data
    public boolean parseBoolean(String dp, String value) {
        // Everything except "true" returns false: "false" silently, anything else after reporting
        // error 50003 with the model and dp. A null value arrives here as the text "null" and is
        // reported.
        boolean isFalse = "false".equals(value);
        boolean result = false;
        if (!isFalse) {
            if ("true".equals(value)) {
                result = true;
            } else {
                UIUtils.reportError("50003",
                        "\u8bbe\u5907\u578b\u53f7 = " + modelName + "; \u5f02\u5e38\u6570\u636e dp = " + dp
                                + "; value = " + value);
            }
        }
        return result;
    }

    public String getWaterValue() {
        return waterValue;
    }

    public void setPendingList(ArrayList pendingList) {
        this.pendingList = pendingList;
    }

    public String getBreakCleanDesc() {
        return breakCleanDesc;
    }

    public int getWaterGearCount() {
        return waterGearCount;
    }

    public void setInfoList(List infoList) {
        this.infoList = infoList;
    }

    public void refreshThing() {
        // Only modelTwo robots request both dps; other robot types do nothing.
        if (robotType == IOTConfig.RobotType.modelTwo) {
            ThingUtils.requestBothDps(thingDevice);
        }
    }

    public DeviceFunConfigBean getBreakCleanConfig() {
        return breakCleanConfig;
    }

    public String getVolumeValue() {
        return volumeValue;
    }

    public void setRouteList(List routeList) {
        // A null or empty list clears the current list in place instead of replacing it, so anyone
        // holding that list sees it emptied.
        if (routeList != null && !routeList.isEmpty()) {
            this.routeList = routeList;
        } else {
            this.routeList.clear();
        }
    }

    public void setCallback(Callback callback) {
        // The fault list is cleared before the screen is swapped, so a new screen starts with no
        // faults.
        if (faultList != null) {
            faultList.clear();
        }
        this.callback = callback;
    }

    public boolean isBreakCleanOn() {
        return breakCleanOn;
    }

    public final void registerWebSocket() {
        // Feeds WebSocket pushes into the same handlers as dps. Clean time, area and battery are
        // passed on only while a screen is attached.
        WebSocketUtils.getInstance().setCallback(new WebSocketUtils.Callback() {
            @Override
            public void onCleaningTimes(int times) {
                if (callback != null) {
                    callback.onCleanTime(times);
                }
            }

            @Override
            public void onCleaningArea(int area) {
                if (callback != null) {
                    callback.onCleanArea(area);
                }
            }

            @Override
            public void onPower(int power) {
                if (callback != null) {
                    callback.onBattery(power);
                    battery = power;
                }
            }

            @Override
            public void onMode(int mode) {
                applyMode(mode);
            }

            @Override
            public void onWState(int state) {
                handleWorkState(String.valueOf(state));
            }

            @Override
            public void onDp31(boolean on) {
                carpetDetectionLive.setValue(on);
            }

            @Override
            public void onOnlineChanged(boolean online, String id) {
                // Coming back online starts a new thing query, but only with a screen attached.
                // The offline dialog follows the same rule as onStatusChanged, except that it has
                // no delete-dialog case.
                if (callback != null) {
                    callback.onOnlineChanged(online, id);
                    onlineLive.setValue(online);
                    if (online) {
                        queryCoolkitInfo(id, false);
                    }
                }
                if (!online && inDetailPage) {
                    if (!suppressOfflineTip) {
                        checkRemoteControl();
                    }
                } else {
                    DeviceManagerUtils.dismissDialogs();
                }
            }

            @Override
            public void onFault(int fault) {
                parseFaultDp("18", String.valueOf(fault));
            }

            @Override
            public void onWind(int wind) {
                handleWindSpeed(String.valueOf(wind));
            }

            @Override
            public void onCarpetBooster(boolean on) {
                // Only the LiveData changes here; the carpetBooster field keeps its value.
                carpetBoosterLive.setValue(on);
            }
        });
    }

    // ---- Members the screens read. Feature switches come from the cloud func configs
    // (applyFuncConfigs keeps every config by its func name in funcConfigMap) and current values
    // from the last value seen for each dp (dispatchDp keeps them in dpValues). Func names not
    // handled above: "suction_boost", "dual_remove", "send_text", "link_section", "map_update",
    // "extra_entry", "unbind_clear", "func_config", "no_wash_switch", "progress_set",
    // "select_option", "switch_set", "robot_in_forbid". ----
    public final Map<String, DeviceFunConfigBean> funcConfigMap = new java.util.HashMap<>();
    /**
     * Last value seen for each dp id, written by dispatchDp and cleared by resetStates.
     */
    public final Map<String, Object> dpValues = new java.util.HashMap<>();
    public String noDisturbRaw;
    /**
     * Last numeric mode passed to applyMode.
     */
    public int deviceMode;
    public String firmwareVersion;
    public String ownerId;
    public boolean autoClean;
    public boolean linkSectionEnabled = true;
    public boolean extraEntryEnabled = true;
    public boolean restrictedMode;
    public boolean cleanTimeQueryNeeded;
    public String autoRunState = "0";
    public String cleanSequence;
    public String cleaningCustomValue;
    public String customCleanSwitchData;
    public String extraInfo;
    public String extraSetting;

    public DeviceFunConfigBean getFuncConfigByName(String func) {
        return funcConfigMap.get(func);
    }

    public String getFuncDpId(String func) {
        // Returns "" when the func has no config, and that key finds nothing in dpValues.
        DeviceFunConfigBean bean = funcConfigMap.get(func);
        return bean == null ? "" : String.valueOf(bean.getFunc_dp_id());
    }

    /** The last value seen for the dp read as a switch: true, "1" or "true". */
    public boolean getDpBoolean(String dpId) {
        // A null id, or a dp not yet seen, gives false. "TRUE" counts as true as well, while "0"
        // or any other text is false.
        Object value = dpId == null ? null : dpValues.get(dpId);
        return value != null && ("true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(String.valueOf(value)));
    }

    public String getNoDisturbData() {
        return noDisturbRaw;
    }

    public String getNoDisturbCode() {
        return getFuncDpId("disturb_mode_set");
    }

    public boolean getNoDisturbState() {
        return getDpBoolean(getNoDisturbCode());
    }

    public DeviceFunConfigBean getDeviceFunConfig() {
        return funcConfigMap.get("no_wash_switch");
    }

    public boolean getDeviceFunState() {
        return getDpBoolean(getFuncDpId("no_wash_switch"));
    }

    public DeviceFunConfigBean getProgressFunConfig() {
        return funcConfigMap.get("progress_set");
    }

    public int getProgressValue() {
        // Returns 0 when the func is missing, the dp has not been seen, or its value is not an
        // integer, such as "12.5".
        Object value = dpValues.get(getFuncDpId("progress_set"));
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getSelectedValue() {
        Object value = dpValues.get(getFuncDpId("select_option"));
        return value == null ? null : String.valueOf(value);
    }

    public String getSwitchDpCode() {
        return getFuncDpId("switch_set");
    }

    public String getSwitchState() {
        // Returns null until switchState has been set, and otherwise its value as text.
        return switchState.getValue() == null ? null : String.valueOf(switchState.getValue());
    }

    public boolean isT2() {
        return "T2".equals(modelName);
    }

    public boolean isRobotInForbidAllowed() {
        return funcConfigMap.containsKey("robot_in_forbid");
    }

    public boolean isSuctionBoostSupported() {
        return funcConfigMap.containsKey("suction_boost");
    }

    public String getSuctionBoostDpId() {
        return getFuncDpId("suction_boost");
    }

    public boolean isDualRemoveSupported() {
        return funcConfigMap.containsKey("dual_remove");
    }

    public boolean isSendTextSupported() {
        return funcConfigMap.containsKey("send_text");
    }

    public boolean isLinkSectionSupported() {
        return funcConfigMap.containsKey("link_section");
    }

    public boolean isLinkSectionEnabled() {
        return linkSectionEnabled;
    }

    public boolean isMapUpdateSupported() {
        return funcConfigMap.containsKey("map_update");
    }

    public boolean isWaterChoiceShown() {
        return supportWaterGear;
    }

    public boolean supportsExtraEntry() {
        return funcConfigMap.containsKey("extra_entry");
    }

    public boolean isExtraEntryEnabled() {
        return extraEntryEnabled;
    }

    public boolean isServiceSupported() {
        return funcConfigMap.containsKey("unbind_clear");
    }

    public DeviceFunConfigBean getFuncConfig() {
        return funcConfigMap.get("func_config");
    }

    public boolean getFuncConfigState() {
        return getDpBoolean(getFuncDpId("func_config"));
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getExtraSetting() {
        return extraSetting;
    }

    /** A mop needs the water gear or the water tank (cistern) config. */
    public boolean hasMopFunction() {
        return supportWaterGear || cisternConfig != null;
    }

    public boolean hasWaterTank() {
        return cisternConfig != null;
    }

    /** Suction gears; 4 adds a fourth suction item in the custom-cleaning dialog. */
    public int getMachineType() {
        return windGearCount;
    }

    /** Water gears; 4 (with "closed") adds a leading water item. */
    public int getFeatureType() {
        return waterGearCount;
    }

    public int getMapType() {
        return waterGearCount;
    }

    /** The last mode code applied by applyMode (1 smart, 3 random, 4 wall_follow, 5 spiral). */
    public int getDeviceMode() {
        return deviceMode;
    }

    public String getCleanSequence() {
        return cleanSequence;
    }

    public String getCleaningCustomValue() {
        return dp150Value;
    }

    public String getCustomCleanSwitchData() {
        return dp151Value;
    }

    public String getChargeState() {
        return charging ? "1" : "0";
    }

    /** A point ("pose") task is running or paused. */
    public boolean hasPointTask() {
        return (working || paused) && ("pose".equals(laserWorkMode) || "goto_pos".equals(workStatus) || "pos_arrived".equals(workStatus));
    }

    /** A zone task is running or paused. */
    public boolean hasPlanTask() {
        return (working || paused) && ("zone".equals(laserWorkMode) || "zone_clean".equals(workStatus) || "part_clean".equals(workStatus));
    }

    /** Building a map: the robot can't be sent back. */
    public boolean isActionBlocked() {
        return "fastmaping".equals(workStatus) || "fastmaping_paused".equals(workStatus);
    }

    /** Relocating: the robot can't be sent back yet. */
    public boolean isActionLimited() {
        return "relocating".equals(workStatus);
    }

    public boolean isScanning() {
        return "fastmaping".equals(workStatus);
    }

    public String getAutoRunState() {
        return autoRunState;
    }

    public boolean isRestrictedMode() {
        return restrictedMode;
    }

    public boolean needsCleanTimeQuery() {
        return cleanTimeQueryNeeded;
    }

    public boolean isAutoMode() {
        return autoClean;
    }

    /** The T1's start and pause (power dp 1): its callers pass true to pause a working washer, false to start it. */
    public void setAutoClean(boolean auto, IDeviceHandelResult result) {
        autoClean = auto;
        // The JSON is built by hand, so auto = true sends {"1":false}. autoClean changes before
        // the reply arrives.
        publishDps("{\"1\":" + !auto + "}", result);
    }

    /** Starts building a new map, which replaces the old one. */
    public void requestResetMap(IDeviceHandelResult result) {
        JSONObject object = new JSONObject();
        object.put("4", "fastmapping");
        publishDps(object.toJSONString(), result);
    }

    public void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    /** The device's daylight-saving setting (func "daylight_saving"). */
    public boolean isDaylightSavingEnabled() {
        return getDpBoolean(getFuncDpId("daylight_saving"));
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setCount(int count) {
        countLive.setValue(count);
    }

    /**
     * Events for the screen set through setCallback. removeCallback detaches it, and every sender
     * skips the call while it is null.
     */
    public interface Callback {
        void onCleanTime(int cleanTime);

        void onCleanArea(int cleanArea);

        void onBattery(int battery);

        void onWorkMode(String desc, boolean hasRoute);

        void onWorkModeChanged();

        void onFaults(List faults);

        void onOnlineChanged(boolean online, String devId);

        void onNoConfig(boolean noConfig);

        void onSeek(boolean seeking);

        void onGearChanged(int index, String desc, int icon);

        void onWorkStatus(boolean working, boolean charging, boolean goingCharge, boolean paused, String text);
    }

    /**
     * Outcome of a publish. publishDps calls one of the two for each SDK reply, and neither when
     * no device is attached.
     */
    public interface IDeviceHandelResult {
        void onError(String code, String msg);

        void onSuccess();
    }
}
