/*
 * Maps the A8 robot's data points onto the app's service interfaces. Reports come in through
 * getResultFor and uploadParams, which merge them into DeviceBean2.dps. getRobotInfo rebuilds a
 * fresh RobotInfo from those dps on every call, and most state checks (work mode, busy, ready, map
 * loaded) derive from it. Commands go out as ApiRequests or dp maps; object values are
 * Base64-encoded by serializeMap through DataPointCodec, and map commands share the shape
 * mapCommand builds on 118. Map bytes are parsed by MapParser tasks on MapLayerRouter's executor.
 * The only instance state is devId and mapParser.
 */
package com.dorsarel.map2;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.impl.NoopListener;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.base.entity.SweeperHistoryBean;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;
import com.dorsarel.locale.AppContext;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.Channel;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.RepeatRule;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.model.SelectOption;
import com.dorsarel.model.SweeperHistory2;
import com.dorsarel.model.TimerTask2;
import com.dorsarel.model.ValuePair;
import com.dorsarel.model2.PageResult;
import com.dorsarel.model2.QueryResult;
import com.dorsarel.model2.SampleSeries;
import com.dorsarel.service.AccountService;
import com.dorsarel.service.ResultParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.data.ConfigHolder;
import app.data.DataPointCodec;
import app.data2.ValueResolver;

/**
 * The data-point protocol of the A8 robot (ModuleRouter's A8 transfer). The robot reports its state
 * in dps and takes commands in dps; object values travel as Base64 JSON:
 * "101" work status {workMode, subMode, status, chargeStatus, battery, workArea, workTime, mapId,
 * haveNewMap, saveMap, haveRag}; "102" mode command ("auto", "pause", "continue", "stop",
 * "return_dock"); "103" clean option {suction, spray, source}; "104" suction level; "105" led;
 * "106" carpet boost; "107" breakpoint clean; "108" y-clean; "109" child lock; "110" do not disturb;
 * "111" voice pack {id, version}; "112" do-not-disturb period; "116" query ("onePic", "status",
 * "mapList"...); "117" confirm; "118" map command {func, ...}; "119", "120", "121" virtual walls,
 * no-go and no-mop zones {mapId, zones}; "122" result of a map command {func, ...} (pin-to: state
 * "start"/"stop" and its path); "127" voice download {id, status, progress}; "128" a tip of the robot {code}
 * (0 a scheduled clean ran, 1 an upgrade needs the dock, 2 too little power to upgrade); "155" consumables
 * {key: [used hours, life hours]}; "156" reset of
 * a consumable; "157" device info {model, softwareVersion, hardwareVersion, sn, mac, ip, wifi,
 * features};
 * "158" volume; "162" clean totals {cleanTime, cleanArea, cleanCount}. Map commands ({func, ...} on "118") cover spot, pin-to, rooms, zones and map files.
 */
public class DeviceTransferHandler extends NoopListener implements MapService {

    public static final String DP_STATUS = "101";
    public static final String DP_MODE = "102";
    public static final String DP_CLEAN_OPTION = "103";
    public static final String DP_SUCTION = "104";
    public static final String DP_LED = "105";
    public static final String DP_CARPET = "106";
    public static final String DP_BREAKPOINT = "107";
    public static final String DP_Y_CLEAN = "108";
    public static final String DP_CHILD_LOCK = "109";
    public static final String DP_DISTURB = "110";
    public static final String DP_DISTURB_TIME = "112";
    /**
     * Carries the Base64 body of a room or zone clean, {source, mapId, count, rooms or zones},
     * sent together with the mode on 102.
     */
    public static final String DP_ZONES = "113";
    public static final String DP_QUERY = "116";
    public static final String DP_CONFIRM = "117";
    public static final String DP_MAP = "118";
    public static final String DP_CONSUMABLES = "155";
    public static final String DP_RESET = "156";
    public static final String DP_INFO = "157";
    public static final String DP_VOLUME = "158";
    public static final String DP_VOICE = "111";
    public static final String DP_RESULT = "122";
    public static final String DP_VOICE_DOWNLOAD = "127";
    public static final String DP_TOTALS = "162";
    public static final String DP_TIP = "128";
    /** The text of each tip code the robot sends. */
    public static final int[] TIPS = {R.string.a8_timer_success_notification, R.string.a8_upgrade_need_on_charging_base,
            R.string.a8_upgrade_no_power_tips};
    /** The forbidden zones by type: 0 virtual wall, 1 no-go, 2 no-mop. */
    public static final String[] DP_FORBIDDEN = {"119", "120", "121"};

    /**
     * Set by selectDevice and read back by getDevId; the state queries take their device as an
     * argument instead.
     */
    public String devId;

    // ---- AccountService: the dp traffic of an A8 device

    /**
     * Parses a dp report; params holds the reported dps, success tells whether any differs from what
     * the device held.
     */
    @Override
    public ResultParams getResultFor(DeviceBean2 device, String dpStr) {
        // A null or empty report gives null, not an empty result.
        if (TextUtils.isEmpty(dpStr)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        boolean changed = false;
        // Values keep fastjson's types, and those types matter to the equals test below: a stored
        // "1" and a reported 1 count as a change.
        JSONObject report = JSON.parseObject(dpStr);
        for (String key : report.keySet()) {
            Object value = report.get(key);
            params.put(key, value);
            // A null device or null dps means nothing is stored, so every non-null value counts as
            // a change.
            Object old = device == null || device.dps == null ? null : device.dps.get(key);
            // null against null is no change, and neither is true against true.
            if (old == null ? value != null : !old.equals(value)) {
                changed = true;
            }
        }
        // The report is not merged into the device here; uploadParams does that.
        return new ResultParams(params, changed);
    }

    @Override
    public void uploadParams(DeviceBean2 device, Map map) {
        if (device == null || map == null) {
            return;
        }
        if (device.dps == null) {
            // The first report creates the map; later reports overwrite keys one by one and keep
            // the keys they leave out.
            device.dps = new HashMap();
        }
        // Passing the device's own dps leaves them as they are.
        if (device.dps != map) {
            device.dps.putAll(map);
        }
        // the map the robot uses, which the map screens show as the current one
        DeviceManager.getInstance().eventCode = getRobotInfo(device).currentMapId;
    }

    /** A tip the robot reports becomes a notification. */
    @Override
    public void submitRecord(DeviceBean2 device, Map dps, boolean fromDevice, boolean transferring) {
        // number reads an Integer or numeric text; a missing or unreadable code gives null and no
        // notification.
        Integer code = number(readSubMap(dps, DP_TIP).get("code"));
        // Only 0, 1 and 2 index TIPS; a code of 3 or a negative code shows nothing.
        if (code != null && code >= 0 && code < TIPS.length) {
            NotificationController.getInstance().showTipNotification(TIPS[code]);
        }
    }

    @Override
    public void loadUser(DeviceBean2 device) {
        // Only updates for the device DeviceManager holds as current are posted to its observable.
        if (device != null && TextUtils.equals(device.devId, DeviceManager.getInstance().deviceId)) {
            DeviceManager.getInstance().currentDeviceObservable.post(device);
        }
    }

    @Override
    public boolean checkPermission(DeviceBean2 device) {
        // Shared devices fail, and so does a null device.
        return device != null && !device.isShare();
    }

    @Override
    public RobotInfo createOrder(DeviceBean2 device) {
        return getRobotInfo(device);
    }

    @Override
    public String encodeOrder(RobotInfo info) {
        // A null info gives ""; otherwise the result is the model from 157, which may itself be
        // null.
        return info == null ? "" : info.model;
    }

    @Override
    public int parseErrorCode(String pid) {
        // Every product id gives 2, the same type that getRobotInfo sets.
        return 2;
    }

    @Override
    public AccountService withMode(int mode) {
        // The mode is not applied; the same handler is returned.
        return this;
    }

    @Override
    public String getPlatformName(String mode) {
        // Looks the mode up among getRoutes; an unknown mode comes back unchanged, and null comes
        // back as "".
        for (SelectOption option : getRoutes()) {
            if (option.key.equals(mode)) {
                return option.label;
            }
        }
        return mode == null ? "" : mode;
    }

    /** The clean modes a schedule offers. */
    @Override
    public SelectOption[] getRoutes() {
        // Key and label are the same text, so getPlatformName returns a known mode unchanged, e.g.
        // "select" gives "select".
        return new SelectOption[]{
                new SelectOption("auto", "auto"),
                new SelectOption("select", "select"),
                new SelectOption("paint", "paint")};
    }

    /** The dps a schedule of that mode starts with. */
    @Override
    public Map parseParams(String mode) {
        Map dps = new HashMap();
        // A schedule sets only the mode dp 102.
        dps.put(DP_MODE, mode);
        return dps;
    }

    /** The timer actions: its time and the dps it publishes. */
    @Override
    public String buildSignature(RepeatRule rule, Map dps) {
        JSONObject actions = new JSONObject();
        actions.put("time", rule.format("HH:mm"));
        actions.put("dps", dps);
        // For example, a 07:30 rule with dps {102: auto} gives the JSON object {time: "07:30",
        // dps: {102: auto}}.
        return actions.toJSONString();
    }

    /** Reads each stored timer's dps and clean mode from the value the timer publishes. */
    @Override
    public void handleEvent(TimerTask2 task) {
        if (task == null || task.timerList == null) {
            return;
        }
        for (Object item : task.timerList) {
            // Each entry is cast to Timer; its value is the JSON of the dps the timer publishes.
            Timer timer = (Timer) item;
            Map dps = new HashMap();
            // An empty value leaves dps empty and the clean mode null.
            if (!TextUtils.isEmpty(timer.getValue())) {
                dps.putAll(JSON.parseObject(timer.getValue()));
            }
            timer.setDps(dps);
            // String.valueOf turns a mode that is not text into its text form.
            timer.setCleanMode(dps.get(DP_MODE) == null ? null : String.valueOf(dps.get(DP_MODE)));
        }
    }

    @Override
    public String formatTimer(Timer timer) {
        // Names the clean mode through getPlatformName, so "auto" reads "auto" and null reads "".
        return getPlatformName(timer.getCleanMode());
    }

    /**
     * A cleaning record's details travel in its extend, as the robot names them in its record:
     * {time, source, cleanType, cleanStatus, cleanTime (minutes), cleanArea (m2)}.
     */
    @Override
    public void onEvent(SweeperHistory2 history) {
        if (history == null || history.datas == null) {
            return;
        }
        for (Object item : history.datas) {
            SweeperHistoryBean record = (SweeperHistoryBean) item;
            if (TextUtils.isEmpty(record.extend)) {
                // Records without an extend keep their fields as they were.
                continue;
            }
            JSONObject extend = JSON.parseObject(record.extend);
            record.startTime = extend.getString("time");
            record.source = extend.getString("source");
            record.cleanMode = extend.getString("cleanType");
            record.cleanStatus = extend.getString("cleanStatus");
            // fastjson's getIntValue gives 0 for a missing key, so a record without cleanTime
            // shows 0.
            record.cleanTime = extend.getIntValue("cleanTime");
            record.cleanArea = extend.getIntValue("cleanArea");
        }
    }

    // ---- device state

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public void selectDevice(String devId) {
        this.devId = devId;
    }

    public Map status(DeviceBean2 device) {
        // A null device gives an empty, writable map.
        return device == null ? new HashMap() : readSubMap(device.dps, DP_STATUS);
    }

    /** Dp values travel as the text of an ApiRequest, so a switch reads "true" as well as true. */
    public static boolean flag(Map dps, String dpId) {
        // Boolean true and the text "true" both read true; "1", "on" or a missing dp read false.
        return dps != null && "true".equals(String.valueOf(dps.get(dpId)));
    }

    public static Integer number(Object value) {
        if (value instanceof Number) {
            // Fractions are cut off: 3.9 reads 3.
            return ((Number) value).intValue();
        }
        try {
            // The text must be a plain integer: "12" gives 12, while "12.0" or " 12" throw inside
            // the call and give null.
            return value == null ? null : Integer.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public RobotInfo getRobotInfo(DeviceBean2 device) {
        // A new RobotInfo is built on every call straight from the dps, so nothing is cached and
        // each state query decodes 101 again.
        RobotInfo info = new RobotInfo();
        Map dps = device == null || device.dps == null ? new HashMap() : device.dps;
        Map status = status(device);
        info.type = 2;
        info.workMode = readStringOr(status, "workMode", null);
        info.subMode = readStringOr(status, "subMode", null);
        info.status = readStringOr(status, "status", null);
        info.chargeStatus = readStringOr(status, "chargeStatus", null);
        // battery, workArea and workTime default to 0 when 101 lacks them, while the string fields
        // above default to null.
        info.batteryInfo = readInt(status, "battery", 0);
        info.workArea = readInt(status, "workArea", 0);
        info.workTime = readInt(status, "workTime", 0);
        // isMapLoaded treats a currentMapId of 0 as no map.
        info.currentMapId = readInt(status, "mapId", 0);
        // Unlike flag, only a real Boolean true counts here: the text "true" reads false.
        info.haveNewMap = Boolean.TRUE.equals(status.get("haveNewMap"));
        info.saveMap = Boolean.TRUE.equals(status.get("saveMap"));
        info.haveRag = Boolean.TRUE.equals(status.get("haveRag"));
        info.cleanInfo = toDisplayName(dps);
        info.speed = number(dps.get(DP_SUCTION));
        if (info.speed != null) {
            // The suction dp 104, when it is readable, overrides the suction taken from the clean
            // option 103.
            info.cleanInfo.suction = info.speed;
        }
        info.ledSwitch = flag(dps, DP_LED);
        info.carpetBoost = flag(dps, DP_CARPET);
        info.breakPoint = flag(dps, DP_BREAKPOINT);
        info.yCleanMode = flag(dps, DP_Y_CLEAN);
        info.childLock = flag(dps, DP_CHILD_LOCK);
        info.disturbMode = flag(dps, DP_DISTURB);
        info.disturbTime = readStringOr(dps, DP_DISTURB_TIME, null);
        Map totals = readSubMap(dps, DP_TOTALS);
        // Totals default to 0 when 162 lacks a field.
        info.cleanTime = readInt(totals, "cleanTime", 0);
        info.cleanArea = readInt(totals, "cleanArea", 0);
        info.cleanCount = readInt(totals, "cleanCount", 0);
        Map parts = readSubMap(dps, DP_CONSUMABLES);
        // Each value is a [used, life] pair of hours under the robot's key: rollBrush fills
        // rollingBrush and dustbag fills dustSensor.
        info.sideBrush = readIntArray(parts, "sideBrush");
        info.rollingBrush = readIntArray(parts, "rollBrush");
        info.hepa = readIntArray(parts, "hepa");
        info.sensor = readIntArray(parts, "sensor");
        info.dustSensor = readIntArray(parts, "dustbag");
        Map about = readSubMap(dps, DP_INFO);
        // Device info comes from 157; fields it lacks stay null.
        info.model = readStringOr(about, "model", null);
        info.softwareVersion = readStringOr(about, "softwareVersion", null);
        info.bootVersion = readStringOr(about, "bootVersion", null);
        info.hardwareVersion = readStringOr(about, "hardwareVersion", null);
        info.sn = readStringOr(about, "sn", null);
        info.mac = readStringOr(about, "mac", null);
        info.ip = readStringOr(about, "ip", null);
        info.wifi = readStringOr(about, "wifi", null);
        // the robot's feature flags (MiscUtil.getFlag): 1 supported, 0 not, -1 up to the app config
        info.fanLevels = readIntArray(about, "features");
        return info;
    }

    @Override
    public RobotInfo getDeviceFlags(DeviceBean2 device) {
        return getRobotInfo(device);
    }

    @Override
    public DeviceInfo getDeviceInfo(DeviceBean2 device) {
        DeviceInfo info = new DeviceInfo();
        // Fault dps are joined with commas; none at all gives "".
        info.faultDps = device == null || device.faultDps == null ? "" : TextUtils.join(",", device.faultDps);
        return info;
    }

    @Override
    public Features getFeatures(DeviceBean2 device) {
        Features features = new Features();
        // Spray counts as adjustable exactly when 101 reports haveRag as Boolean true.
        features.sprayAdjustable = getRobotInfo(device).haveRag;
        return features;
    }

    @Override
    public CleaningState getMapInfo(String workMode) {
        if (TextUtils.isEmpty(workMode)) {
            return null;
        }
        try {
            // valueOf needs the exact constant name: "auto_pause" gives auto_pause, while "Auto"
            // or an unknown word gives null.
            return CleaningState.valueOf(workMode);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public CleaningState getWorkMode(DeviceBean2 device) {
        return getMapInfo(getRobotInfo(device).workMode);
    }

    @Override
    public CleaningState getDeviceMapInfo(DeviceBean2 device) {
        // Gives the same answer as getWorkMode, and so does getCleaningState.
        return getWorkMode(device);
    }

    @Override
    public CleaningState getCleaningState(DeviceBean2 device) {
        return getWorkMode(device);
    }

    /** Cleaning of any kind (auto, rooms, zones, spot), or paused in one when includePaused. */
    @Override
    public boolean isWorking(DeviceBean2 device, boolean includePaused) {
        CleaningState state = getWorkMode(device);
        if (state == null) {
            return false;
        }
        // charge, back_charge, stop, relocate and suspend never count as working; auto_pause
        // counts only when includePaused is set.
        switch (state) {
            case auto:
            case select:
            case part:
            case paint:
            case spot:
                return true;
            case auto_pause:
            case select_pause:
            case part_pause:
            case paint_pause:
                return includePaused;
            default:
                return false;
        }
    }

    @Override
    public boolean isRunning(DeviceBean2 device, boolean includePaused) {
        return isWorking(device, includePaused);
    }

    @Override
    public boolean isAvailable(DeviceBean2 device, boolean checkOnline) {
        // The inverse of busy, without a tip; with checkOnline an offline device is unavailable.
        return !isDeviceBusy(device, false, checkOnline);
    }

    @Override
    public boolean isDeviceBusy(DeviceBean2 device) {
        // Busy check without a tip and without the online check.
        return isDeviceBusy(device, false);
    }

    @Override
    public boolean isDeviceBusy(DeviceBean2 device, boolean showTip) {
        return isDeviceBusy(device, showTip, false);
    }

    /** Busy while cleaning, relocating or going home; offline counts as busy when checkOnline. */
    @Override
    public boolean isDeviceBusy(DeviceBean2 device, boolean showTip, boolean checkOnline) {
        // Offline is checked before the mode is read, so an idle robot that is offline still
        // counts as busy.
        if (checkOnline && (device == null || !device.isOnline())) {
            return true;
        }
        CleaningState state = getWorkMode(device);
        // Working or paused, docking (back_charge) or relocating counts as busy; charge, stop,
        // suspend or an unknown mode counts as free.
        return isWorking(device, true) || state == CleaningState.back_charge || state == CleaningState.relocate;
    }

    @Override
    public boolean checkConnection(DeviceBean2 device, boolean showTip) {
        return device != null && device.isOnline();
    }

    @Override
    public boolean canResume(DeviceBean2 device) {
        // True exactly for the four pause modes, which count as working only when paused ones are
        // included.
        return isWorking(device, true) && !isWorking(device, false);
    }

    @Override
    public boolean needsModeSwitch(DeviceBean2 device) {
        return isWorking(device, true);
    }

    @Override
    public boolean needsStopForNormal(DeviceBean2 device) {
        CleaningState state = getWorkMode(device);
        // Room (select) and zone (paint) cleans, running or paused.
        return state == CleaningState.select || state == CleaningState.select_pause
                || state == CleaningState.paint || state == CleaningState.paint_pause;
    }

    @Override
    public boolean needsEditPause(DeviceBean2 device) {
        // True only for a clean that is running, not for a paused one.
        return isWorking(device, false);
    }

    @Override
    public boolean isDeviceWritable(DeviceBean2 device) {
        // True only while an online robot is relocating.
        return device != null && device.isOnline() && getWorkMode(device) == CleaningState.relocate;
    }

    @Override
    public boolean isDeviceReady(DeviceBean2 device) {
        // Needs an online robot whose workMode names a CleaningState.
        return device != null && device.isOnline() && getWorkMode(device) != null;
    }

    @Override
    public boolean isMapLoaded(DeviceBean2 device) {
        // A missing or zero mapId in 101 means there is no map.
        return getRobotInfo(device).currentMapId != 0;
    }

    @Override
    public boolean isMapActive(DeviceBean2 device) {
        // Only the exact chargeStatus text "charging" counts.
        return "charging".equals(getRobotInfo(device).chargeStatus);
    }

    @Override
    public boolean checkMapFile(DeviceBean2 device, boolean isCached) {
        // True only while a clean runs; pauses are excluded.
        return isWorking(device, false);
    }

    @Override
    public boolean checkMapState(DeviceBean2 device, boolean isCached, boolean isAgain) {
        return isMapLoaded(device);
    }

    @Override
    public String getStatusText(RobotInfo robotInfo) {
        if (!TextUtils.isEmpty(robotInfo.status)) {
            // The robot's own status text is shown as sent whenever it has one.
            return robotInfo.status;
        }
        CleaningState state = getMapInfo(robotInfo.getWorkModeSafe());
        if (state == null) {
            // A mode that names no CleaningState is shown as raw text.
            return robotInfo.getWorkModeSafe();
        }
        // busy and ready as the robot screen's refreshStatus words them
        switch (state) {
            case auto_pause:
            case select_pause:
            case part_pause:
            case paint_pause:
            case suspend:
                return AppContext.application.getString(R.string.status_paused);
            case charge:
            case stop:
                // Stop and charge both map to the config's ok text, so the config must be a
                // SettingsModel.
                return AppContext.application.getString(((SettingsModel) ConfigHolder.getConfig()).stringRes.okRes);
            default:
                // Reached by auto, select, part, paint, spot, back_charge and relocate.
                return AppContext.application.getString(R.string.R1);
        }
    }

    @Override
    public String formatStatus(String status) {
        return status == null ? "" : status;
    }

    @Override
    public String getModel(DeviceBean2 device) {
        String model = getRobotInfo(device).model;
        // Falls back to "A8" when 157 has no model.
        return model != null ? model : "A8";
    }

    @Override
    public String getDeviceName(DeviceBean2 device) {
        return device == null ? "" : device.name;
    }

    @Override
    public PatchInfo getPatchInfo(DeviceBean2 device) {
        Map dps = device == null || device.dps == null ? new HashMap() : device.dps;
        Map voice = readSubMap(dps, DP_VOICE);
        Map download = readSubMap(dps, DP_VOICE_DOWNLOAD);
        PatchInfo info = new PatchInfo();
        // PatchInfo's fields carry voice data: path holds the download status, flag a pack id, md5
        // the pack version, size the progress and sequence the volume. For example, status
        // "download" with id 5 and progress 40 gives flag 5 and size 40.
        info.path = readStringOr(download, "status", null);
        // while a pack downloads it is the one the screen follows
        info.flag = "download".equals(info.path) ? readInt(download, "id", 0) : readInt(voice, "id", 0);
        info.md5 = readStringOr(voice, "version", null);
        info.size = readInt(download, "progress", 0);
        Integer volume = number(dps.get(DP_VOLUME));
        // An unreadable volume gives 0.
        info.sequence = volume == null ? 0 : volume;
        return info;
    }

    @Override
    public int getProtocolType(String productId) {
        // Every product id gives 2, as parseErrorCode does.
        return 2;
    }

    /** A consumable row: used hours against its life, with the remaining share in its text. */
    @Override
    public Channel findChannel(RobotInfo robotInfo, String key) {
        // The hours come from the current device in DeviceManager, not from robotInfo.
        DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
        int[] hours = readIntArray(readSubMap(device == null ? null : device.dps, DP_CONSUMABLES), key);
        // Needs both numbers and a positive life: [120, 0] or [120] give null.
        if (hours == null || hours.length < 2 || hours[1] <= 0) {
            return null;
        }
        // For example, sideBrush with [120, 150] becomes "sideBrush:120:150", which createChannel
        // splits again.
        return createChannel(robotInfo, key + ":" + hours[0] + ":" + hours[1]);
    }

    @Override
    public Channel createChannel(RobotInfo robotInfo, String value) {
        String[] parts = value.split(":");
        Channel channel = new Channel();
        // key and title are both the raw key text.
        channel.key = parts[0];
        channel.title = parts[0];
        // Missing parts give 0; a part that is not a plain integer makes parseInt throw
        // NumberFormatException.
        channel.used = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        channel.total = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
        // text holds a format pattern, not the formatted hours.
        channel.text = "%d h";
        channel.iconRes = R.drawable.placeholder_image;
        channel.detailIconRes = R.drawable.placeholder_image;
        // consumables open their details; the maintenance row opens the web page
        channel.kind = "maintain".equals(channel.key) ? 1 : 0;
        return channel;
    }

    /** Suction and spray of a clean option ("103"). */
    @Override
    public CleanInfo toDisplayName(Map dps) {
        Map option = readSubMap(dps, DP_CLEAN_OPTION);
        CleanInfo info = new CleanInfo();
        info.suction = readInt(option, "suction", 0);
        info.spray = readInt(option, "spray", 0);
        // Defaults apply when 103 lacks a field: suction and spray 0, count 1.
        info.cleanCount = readInt(option, "count", 1);
        return info;
    }

    @Override
    public CleanInfo parseCleanInfo(Map dps) {
        // parseCleanInfo and parseMapInfo both read the clean option 103 this way.
        return toDisplayName(dps);
    }

    @Override
    public CleanInfo parseMapInfo(Map bundle) {
        return toDisplayName(bundle);
    }

    // ---- requests to the robot

    public ApiRequest option(String dpId, Map value) {
        // The map becomes Base64 JSON through serializeMap, which is the form object dps travel
        // in.
        return new ApiRequest(dpId, serializeMap(value));
    }

    public static ApiRequest dp(String dpId, Object value) {
        // String.valueOf sends booleans as "true" or "false", which flag reads back.
        return new ApiRequest(dpId, String.valueOf(value));
    }

    @Override
    public ApiRequest buildModeCommand(String mode) {
        // The mode word goes on 102 as plain text, not Base64.
        return new ApiRequest(DP_MODE, mode);
    }

    @Override
    public ApiRequest clearMapCache() {
        // Sends the mode "stop" on 102.
        return buildModeCommand("stop");
    }

    @Override
    public ApiRequest setMapHost(String query) {
        return buildQuery(query);
    }

    @Override
    public ApiRequest buildQuery(String type) {
        // Queries go on 116 as plain text; setMapHost, buildQueryRequest, buildRequest and
        // buildMapListRequest all send this.
        return new ApiRequest(DP_QUERY, type);
    }

    @Override
    public ApiRequest buildQueryRequest(String type) {
        return buildQuery(type);
    }

    @Override
    public ApiRequest buildRequest(String type) {
        return buildQuery(type);
    }

    @Override
    public ApiRequest buildStatusRequest() {
        return buildQuery("status");
    }

    @Override
    public ApiRequest getMapStatus() {
        return buildQuery("mapStatus");
    }

    @Override
    public ApiRequest getDeviceState() {
        return buildStatusRequest();
    }

    /** The heartbeat: the app session tag the robot keeps streaming to. */
    @Override
    public ApiRequest buildHeartbeat(boolean on, String tag) {
        Map value = new HashMap();
        value.put("func", "heartbeat");
        value.put("on", on);
        value.put("tag", tag);
        // Goes on 118 as {func: heartbeat, on, tag}, Base64-encoded.
        return option(DP_MAP, value);
    }

    @Override
    public ApiRequest buildRemoteCommand(String direction) {
        return mapCommand("remote", "direction", direction);
    }

    @Override
    public ApiRequest buildConfirmCommand(boolean confirm) {
        // Sends "true" or "false" on 117.
        return new ApiRequest(DP_CONFIRM, String.valueOf(confirm));
    }

    /** Asks the robot for map mapId, which it sends as an "anyone" map. */
    @Override
    public ApiRequest buildSetMapCommand(int mapId) {
        return buildMapRequest(mapId);
    }

    /** The suction level. */
    @Override
    public ApiRequest getSettingById(int level) {
        // The level goes on 104 as its decimal text, e.g. 2 as "2".
        return new ApiRequest(DP_SUCTION, String.valueOf(level));
    }

    @Override
    public ApiRequest setLed(boolean on) {
        return dp(DP_LED, on);
    }

    @Override
    public ApiRequest setCarpetBoost(boolean on) {
        return dp(DP_CARPET, on);
    }

    @Override
    public ApiRequest createCarpetBoostRequest(boolean on) {
        return setCarpetBoost(on);
    }

    @Override
    public ApiRequest setBreakpointClean(boolean on) {
        return dp(DP_BREAKPOINT, on);
    }

    @Override
    public ApiRequest setYCleanMode(boolean on) {
        return dp(DP_Y_CLEAN, on);
    }

    @Override
    public ApiRequest buildCleanModeRequest(boolean on) {
        return setYCleanMode(on);
    }

    @Override
    public ApiRequest setChildLock(boolean on) {
        return dp(DP_CHILD_LOCK, on);
    }

    @Override
    public ApiRequest setDisturbMode(boolean on) {
        return dp(DP_DISTURB, on);
    }

    @Override
    public ApiRequest setDisturbTime(String time) {
        // The period goes on 112 as the text given, without any check.
        return new ApiRequest(DP_DISTURB_TIME, time);
    }

    @Override
    public ApiRequest buildResetCommand(String consumable) {
        // The consumable key goes on 156 as given.
        return new ApiRequest(DP_RESET, consumable);
    }

    @Override
    public ApiRequest buildVolumeCommand(int volume) {
        return new ApiRequest(DP_VOLUME, String.valueOf(volume));
    }

    @Override
    public ApiRequest getCleanOption(int suction, int spray, String source) {
        Map value = new HashMap();
        value.put("suction", suction);
        value.put("spray", spray);
        value.put("source", source);
        // Goes on 103 as Base64 JSON {suction, spray, source}.
        return option(DP_CLEAN_OPTION, value);
    }

    public ApiRequest mapCommand(String func, Object... kv) {
        Map value = new LinkedHashMap();
        value.put("func", func);
        // The arguments are key, value pairs, and a trailing odd key is dropped: ("x", "a", 1,
        // "b") gives {func: x, a: 1}. The LinkedHashMap keeps func first and the pairs in order.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            value.put(kv[i], kv[i + 1]);
        }
        return option(DP_MAP, value);
    }

    @Override
    public ApiRequest buildPointCleanRequest(int x, int y) {
        // For example, a spot at 10, 20 sends {func: spot, x: 10, y: 20}.
        return mapCommand("spot", "x", x, "y", y);
    }

    @Override
    public ApiRequest buildCleanCommand(int width, int height, int[] points) {
        // points is put in as an int array and left to the codec to encode.
        return mapCommand("mapSize", "width", width, "height", height, "points", points);
    }

    @Override
    public ApiRequest buildSaveMapRequest(boolean save) {
        return mapCommand("saveMap", "save", save);
    }

    @Override
    public ApiRequest createSaveMapRequest(boolean save) {
        return buildSaveMapRequest(save);
    }

    @Override
    public ApiRequest buildZoneEdit(int mapId, int regionId, int sortIndex, String name) {
        // regionId is sent as roomId and sortIndex as sort.
        return mapCommand("renameRoom", "mapId", mapId, "roomId", regionId, "sort", sortIndex, "name", name);
    }

    @Override
    public ApiRequest buildMerge(int mapId, int[] regions) {
        return mapCommand("mergeRoom", "mapId", mapId, "rooms", regions);
    }

    @Override
    public ApiRequest buildDivision(int mapId, int regionId, int[] points) {
        return mapCommand("splitRoom", "mapId", mapId, "roomId", regionId, "points", points);
    }

    @Override
    public ApiRequest buildCleanOrder(int mapId, int[] regions) {
        return mapCommand("cleanOrder", "mapId", mapId, "rooms", regions);
    }

    @Override
    public ApiRequest buildMapRequest(int mapId) {
        // Sends setMap, the command buildSetMapCommand also sends.
        return mapCommand("setMap", "mapId", mapId);
    }

    @Override
    public ApiRequest buildMapListRequest(String type) {
        return buildQuery(type);
    }

    @Override
    public ApiRequest buildMapOperationRequest(String action, int mapId) {
        // The action name goes out as func, with only mapId beside it.
        return mapCommand(action, "mapId", mapId);
    }

    @Override
    public ApiRequest buildRenameRequest(int mapId, String name) {
        return mapCommand("renameMap", "mapId", mapId, "name", name);
    }

    @Override
    public ApiRequest setMapVersion(String action, int mapId) {
        return buildMapOperationRequest(action, mapId);
    }

    @Override
    public ApiRequest setMapPair(String query, String source) {
        // The query is the func, and source is its only field.
        return mapCommand(query, "source", source);
    }

    /** Sends the robot to a point of the map. */
    @Override
    public ApiRequest buildPinToCommand(int x, int y) {
        // Sent with func pinTo; the result comes back on 122, which parseDeviceInfo reads.
        return mapCommand("pinTo", "x", x, "y", y);
    }

    @Override
    public ApiRequest buildLocationZonesCommand(int mapId, int count, String names, int[] paths, int[] levels) {
        return mapCommand("locationZones", "mapId", mapId, "count", count, "names", names, "paths", paths, "levels", levels);
    }

    /** The clean mode of each room, as the room tiles the screen edited. */
    @Override
    public ApiRequest writeMapBlock(int mapId, byte[] tiles, int mode) {
        // Tiles go as Base64 without line breaks, so the value stays one JSON string.
        return mapCommand("roomCleanMode", "mapId", mapId, "tiles", Base64.encodeToString(tiles, Base64.NO_WRAP), "mode", mode);
    }

    @Override
    public Map<String, Object> buildForbiddenZoneParams(MapBean map) {
        Map<String, Object> dps = new HashMap<>();
        // Each of 119 to 121 gets a value, with an empty zones list when the map has none of that
        // type: two walls and no other zones give 119 two paths and 120 and 121 empty lists.
        for (int type = 0; type < DP_FORBIDDEN.length; type++) {
            List zones = new ArrayList();
            if (map.forbiddenZones != null) {
                for (Object o : map.forbiddenZones) {
                    // Types 0, 1 and 2 pick the dp by index in DP_FORBIDDEN; zones of any other
                    // type are left out.
                    if (((LocationZone) o).type == type) {
                        zones.add(((LocationZone) o).path);
                    }
                }
            }
            Map value = new LinkedHashMap();
            value.put("mapId", map.id);
            value.put("zones", zones);
            dps.put(DP_FORBIDDEN[type], serializeMap(value));
        }
        return dps;
    }

    @Override
    public ApiRequest getSwitchRequest(boolean on) {
        // Maps the switch to the saveMap command.
        return buildSaveMapRequest(on);
    }

    @Override
    public ApiRequest buildControlRequest() {
        return buildQuery("deviceInfo");
    }

    @Override
    public ApiRequest createAgreementRequest() {
        return buildQuery("agreement");
    }

    @Override
    public ApiRequest buildUrlCommand(String url) {
        return mapCommand("cleanAgain", "url", url);
    }

    @Override
    public ApiRequest buildContactCommand() {
        return buildQuery("contact");
    }

    /** The query the screen polls with while connected. */
    @Override
    public Map getMapCache() {
        Map dps = new HashMap();
        // The poll asks only for "status" on 116.
        dps.put(DP_QUERY, "status");
        return dps;
    }

    @Override
    public Map buildQueryParams(String type) {
        Map dps = new HashMap();
        dps.put(DP_QUERY, type);
        return dps;
    }

    @Override
    public Map buildModeParams(String mode) {
        Map dps = new HashMap();
        dps.put(DP_MODE, mode);
        return dps;
    }

    @Override
    public Map buildEditPauseParams() {
        // An edit pause is the mode "pause" on 102.
        return buildModeParams("pause");
    }

    public Map cleanDps(String mode, Map value) {
        Map dps = new HashMap();
        dps.put(DP_MODE, mode);
        // The mode on 102 and the clean body on 113 travel together in one dp map.
        dps.put(DP_ZONES, serializeMap(value));
        return dps;
    }

    @Override
    public Map buildRoomCleanRequest(String source, int mapId, int count, List regions) {
        // Unlike mapCommand, this uses a HashMap, so key order is not kept.
        Map value = new HashMap();
        value.put("source", source);
        value.put("mapId", mapId);
        value.put("count", count);
        value.put("rooms", regions);
        return cleanDps("select", value);
    }

    @Override
    public Map buildZoneCleanRequest(String source, int mapId, int count, List points, List overlays) {
        Map value = new HashMap();
        value.put("source", source);
        value.put("mapId", mapId);
        value.put("count", count);
        value.put("zones", zoneList(points));
        // zones and selected are both reduced to point paths by zoneList.
        value.put("selected", zoneList(overlays));
        return cleanDps("paint", value);
    }

    @Override
    public Map buildLegacyZoneCleanRequest(String source, int mapId, int count, List points, List overlays) {
        // overlays are dropped: selected goes out as an empty list, because zoneList(null) is
        // empty.
        return buildZoneCleanRequest(source, mapId, count, points, null);
    }

    public static List zoneList(List zones) {
        List out = new ArrayList();
        if (zones != null) {
            for (Object o : zones) {
                // A LocationZone becomes its path; anything else passes through as it is.
                out.add(o instanceof LocationZone ? ((LocationZone) o).path : o);
            }
        }
        return out;
    }

    @Override
    public Map queryMapList(String mode, int mapId, int times, List points) {
        // Scheduled cleans send source "timer" with times as the count; this form sends no
        // selection.
        return buildZoneCleanRequest("timer", mapId, times, points, null);
    }

    @Override
    public Map queryMapPage(String mode, int mapId, int times, List points, List labels) {
        return buildZoneCleanRequest("timer", mapId, times, points, labels);
    }

    @Override
    public Map queryMapIndex(String mode, int mapId, int times, List points, List labels) {
        return buildZoneCleanRequest("timer", mapId, times, points, labels);
    }

    @Override
    public Map queryMapBatch(String mode, int mapId, int times, List rooms) {
        // Scheduled rooms go as a room clean with the mode "select".
        return buildRoomCleanRequest("timer", mapId, times, rooms);
    }

    @Override
    public Map queryMapRecords(String mode, int mapId, int times, List points, List labels) {
        return buildZoneCleanRequest("timer", mapId, times, points, labels);
    }

    @Override
    public PageResult parseMapBundle(Map<String, Object> dps) {
        Map value = readSubMap(dps, DP_ZONES);
        PageResult result = new PageResult();
        // PageResult's fields are reused: offset holds mapId, limit the count (default 1) and
        // records the rooms.
        result.offset = readInt(value, "mapId", 0);
        result.limit = readInt(value, "count", 1);
        Object rooms = value.get("rooms");
        // A missing rooms value, or one that is not a list, gives an empty list.
        result.records = rooms instanceof List ? (List) rooms : new ArrayList();
        return result;
    }

    @Override
    public QueryResult parseMapResult(Map dps) {
        Map value = readSubMap(dps, DP_ZONES);
        QueryResult result = new QueryResult();
        // Same mapping for a zone clean: pageIndex holds mapId, pageSize the count and items the
        // zones.
        result.pageIndex = readInt(value, "mapId", 0);
        result.pageSize = readInt(value, "count", 1);
        Object zones = value.get("zones");
        result.items = zones instanceof List ? (List) zones : new ArrayList();
        return result;
    }

    @Override
    public CleanParams parsePaintParams(Map dps) {
        Map value = readSubMap(dps, DP_ZONES);
        CleanParams params = new CleanParams();
        // A zone clean's units, not its zones, fill unitCodes.
        params.unitCodes = readIntArray(value, "units");
        params.mode = readInt(value, "count", 1);
        return params;
    }

    @Override
    public CleanParams parseSelectParams(Map dps) {
        Map value = readSubMap(dps, DP_ZONES);
        CleanParams params = new CleanParams();
        params.unitCodes = readIntArray(value, "rooms");
        // rooms fill unitCodes, and the count defaults to 1.
        params.mode = readInt(value, "count", 1);
        return params;
    }

    @Override
    public ValuePair buildLeavePair(boolean leave, String key) {
        // The flag travels under the key as "true" or "false".
        return new ValuePair(key, String.valueOf(leave));
    }

    // ---- dp values

    @Override
    public Object getDeviceValue(DeviceBean2 device, String dpId, String defaultValue) {
        if (device == null || device.dps == null || device.dps.get(dpId) == null) {
            // The default is the given text, while a stored value keeps its own type.
            return defaultValue;
        }
        return device.dps.get(dpId);
    }

    @Override
    public Object getDpValue(Map dps, String dpId, String key, String defaultValue) {
        return readJsonField(dps, dpId, key, defaultValue);
    }

    @Override
    public Map getMap(Map<String, Object> dps, String dpId) {
        return readSubMap(dps, dpId);
    }

    @Override
    public Map getDpMap(Map<String, Object> dps, String dpId) {
        return readSubMap(dps, dpId);
    }

    @Override
    public int getInt(Map map, String key, int defaultValue) {
        return readInt(map, key, defaultValue);
    }

    @Override
    public String getString(String key) {
        // getString and getName return their argument unchanged.
        return key;
    }

    @Override
    public String getName(String mapId) {
        return mapId;
    }

    @Override
    public String getMapName(MapBean map) {
        // An unnamed map shows its id, e.g. "3".
        return TextUtils.isEmpty(map.name) ? String.valueOf(map.id) : map.name;
    }

    @Override
    public String formatMapName(String mapName) {
        return mapName == null ? "" : mapName;
    }

    @Override
    public String getMapAddress(MapBean map) {
        return map.label;
    }

    @Override
    public String getSourceName(String source) {
        return source == null ? "" : source;
    }

    @Override
    public String getCleanModeName(String cleanMode) {
        return getPlatformName(cleanMode);
    }

    @Override
    public String getCleanStatusName(String cleanStatus) {
        return cleanStatus == null ? "" : cleanStatus;
    }

    @Override
    public boolean isMapDataValid(Map<String, Object> data) {
        // Data counts as valid only when it holds the status dp 101.
        return data != null && data.get(DP_STATUS) != null;
    }

    @Override
    public int[] toIntArray(List list) {
        int[] out = new int[list == null ? 0 : list.size()];
        for (int i = 0; i < out.length; i++) {
            // Elements must be Numbers; a null list gives an empty array.
            out[i] = ((Number) list.get(i)).intValue();
        }
        return out;
    }

    @Override
    public int[] toIntArrayList(List list) {
        return toIntArray(list);
    }

    @Override
    public String joinMapNames(List list) {
        // Elements are joined with commas, and a null list gives "".
        return list == null ? "" : TextUtils.join(",", list);
    }

    // ---- maps: the robot's map files go through the map parser

    public MapParser mapParser = new MapParser();

    /** The robot's map comes as a file of the sweeper cloud session, which the screen starts. */
    @Override
    public int getMapLength(String productId) {
        return 0;
    }

    /** A downloaded map of the device becomes the current map once parsed. */
    @Override
    public void saveMapData(DeviceBean2 device, byte[] data, boolean isCached) {
        // Parses off the calling thread. device must not be null, because its devId is read before
        // the task is queued.
        MapLayerRouter.getInstance().getExecutor().execute(mapParser.new MapLoadTask(device.devId, data));
    }

    /** The robot's later map messages (map, path, mapList...) come over the transfer channel. */
    @Override
    public void uploadTransferData(DeviceBean2 device, TransferDataBean data) {
        if (device != null && data != null && data.getData() != null) {
            // Passed on as a fresh map, not a cached one.
            saveMapData(device, data.getData(), false);
        }
    }

    @Override
    public void uploadBytes(DeviceBean2 device, byte[] content) {
        if (device != null && content != null) {
            saveMapData(device, content, false);
        }
    }

    /** A history map (cleaning records) is parsed and handed to the callback. */
    @Override
    public void decodeMap(byte[] data, ResultCallback<MapBean> callback) {
        // Runs on MapLayerRouter's executor, and HistoryMapTask gets the callback.
        MapLayerRouter.getInstance().getExecutor().execute(mapParser.new HistoryMapTask(data, callback));
    }

    // ---- JsonAccessor: the codecs of the dp values

    @Override
    public Object handleDevice(DeviceBean2 deviceBean, String key, Object value) {
        // These accessors pass the handler itself to DataPointCodec or ValueResolver, which do the
        // decoding and encoding.
        return ValueResolver.resolveValue(this, deviceBean, key, value);
    }

    @Override
    public Object handleMap(Map map, String key, Object value) {
        return ValueResolver.getTypedValue(this, map, key, value);
    }

    @Override
    public Map readMap(DeviceBean2 deviceBean, String dpCode) {
        return DataPointCodec.getDpMap(this, deviceBean, dpCode);
    }

    @Override
    public int readInt(Map map, String key, int defaultVal) {
        return DataPointCodec.getIntValue(this, map, key, defaultVal);
    }

    @Override
    public Object readObject(DeviceBean2 deviceBean, String key, Type type) {
        return DataPointCodec.getDpValueAs(this, deviceBean, key, type);
    }

    @Override
    public String readStringOr(Map map, String key, String defaultVal) {
        return DataPointCodec.getStringValue(this, map, key, defaultVal);
    }

    @Override
    public String toHexJson(Map map) {
        return DataPointCodec.encodeMapHex(this, map);
    }

    @Override
    public Map readSubMap(Map map, String key) {
        return DataPointCodec.getMapValue(this, map, key);
    }

    @Override
    public Object readDecodedObject(Map map, String key, Type type) {
        return DataPointCodec.getDecodedObject(this, map, key, type);
    }

    @Override
    public Object readTypedValue(String encoded, Type type) {
        return DataPointCodec.decodeBase64Json(this, encoded, type);
    }

    @Override
    public Map readMapEntry(Map map, String key) {
        return DataPointCodec.decodeByteArrayMap(this, map, key);
    }

    @Override
    public int[] readIntArray(Map map, String key) {
        // A null map gives null without reaching the codec.
        return map == null ? null : DataPointCodec.getIntArray(this, map, key);
    }

    @Override
    public String serializeMap(Map map) {
        return DataPointCodec.encodeMapBase64(this, map);
    }

    @Override
    public Map loadMap(String jsonStr) {
        return DataPointCodec.getMapFromJson(this, jsonStr);
    }

    @Override
    public String readStringValue(Map map, String key) {
        return DataPointCodec.getString(this, map, key);
    }

    @Override
    public String serializeValue(String key, Object value) {
        return DataPointCodec.encodeDpValue(this, key, value);
    }

    @Override
    public Object readJsonField(Map map, String key, String field, Object current) {
        return DataPointCodec.getDecodedValue(this, map, key, field, current);
    }

    @Override
    public int readIndex(Map map, String key) {
        return DataPointCodec.getInt(this, map, key);
    }

    @Override
    public Object readDpJsonField(DeviceBean2 deviceBean, String key, String field, Object current) {
        return DataPointCodec.getDpValueOrDefault(this, deviceBean, key, field, current);
    }

    // ---- members that answer a plain default: the map-edit screens and the map parser work with it,
    // and nothing calls the rest

    @Override
    public boolean shouldPatchMap(MapBean map, DeviceBean2 device, boolean isAgain) {
        return false;
    }

    @Override
    public boolean canPatchMap(MapBean map, DeviceBean2 device, boolean isCached) {
        return false;
    }

    @Override
    public void uploadMapBytes(byte[] data, ResultCallback<Boolean> callback) {
    }

    @Override
    public String getMapKey(MapBean map) {
        return null;
    }

    @Override
    public String decodeMapKey(String arg0) {
        return null;
    }

    @Override
    public ApiRequest resetMapState() {
        return null;
    }

    @Override
    public String encodeMapKey(String arg0) {
        return null;
    }

    @Override
    public ApiRequest setDeviceId(String devId) {
        return null;
    }

    @Override
    public ApiRequest setDebugMode(boolean on) {
        return null;
    }

    @Override
    public ApiRequest setWifiOnly(boolean on) {
        return null;
    }

    @Override
    public ApiRequest setMapEnabled(boolean on) {
        return null;
    }

    @Override
    public ApiRequest setMapRetry(boolean on) {
        return null;
    }

    @Override
    public ApiRequest setMapCompressed(boolean on) {
        return null;
    }

    @Override
    public ApiRequest setMapAutoLoad(boolean on) {
        return null;
    }

    @Override
    public ApiRequest setMapSegment(int arg0, int arg1, String arg2) {
        return null;
    }

    @Override
    public ApiRequest setMapSlice(int arg0, int[] arg1) {
        return null;
    }

    @Override
    public ApiRequest setMapIndices(int arg0, int[] arg1) {
        return null;
    }

    @Override
    public ApiRequest setMapName(String name) {
        return null;
    }

    @Override
    public ApiRequest setPatchEnabled(boolean on) {
        return null;
    }

    @Override
    public ApiRequest setPatchRange(int arg0, int arg1, int[] arg2) {
        return null;
    }

    @Override
    public ApiRequest setMapTile(int arg0, int arg1, int arg2, String arg3) {
        return null;
    }

    @Override
    public ApiRequest setMapSource(int arg0, String arg1) {
        return null;
    }

    @Override
    public ApiRequest selectMapIndex(int index) {
        return null;
    }

    /** The pin-to state the robot reports as a map command result; null for any other dps. */
    @Override
    public SampleSeries parseDeviceInfo(Map dps) {
        Map result = readSubMap(dps, DP_RESULT);
        if (!"pinTo".equals(result.get("func"))) {
            return null;
        }
        SampleSeries series = new SampleSeries();
        series.name = readStringOr(result, "state", null);
        // Path numbers become floats; a path that is not a list leaves samples unset.
        Object path = result.get("path");
        if (path instanceof List) {
            series.samples = new float[((List) path).size()];
            for (int i = 0; i < series.samples.length; i++) {
                // For example, [10, 20] gives samples 10.0 and 20.0.
                series.samples[i] = ((Number) ((List) path).get(i)).floatValue();
            }
        }
        return series;
    }

    @Override
    public Map buildMapRequest(int extendId, String fileName, String url) {
        // Only the value the request carries goes under 118, in a HashMap copy because
        // singletonMap cannot be changed.
        return new HashMap(java.util.Collections.singletonMap(DP_MAP, mapCommand("voice", "id", extendId, "name", fileName, "file", url).value));
    }

    @Override
    public Map getMapParams(MapBean map) {
        return new HashMap();
    }

    @Override
    public Map getMapSettings() {
        return new HashMap();
    }

    @Override
    public List listMapFiles(String arg0) {
        return new ArrayList();
    }

    @Override
    public void recordMapEvent(MapBean map, String mapPath, String arg2, String arg3) {
    }

    @Override
    public boolean checkMapExists(MapBean map, DeviceBean2 device, boolean arg2) {
        return false;
    }

    @Override
    public void stopMapSync() {
    }

    @Override
    public void releaseMap() {
    }

    @Override
    public void applyDeviceInfo(MapBean map, DeviceBean2 device, boolean notify) {
    }

    @Override
    public void applyDeviceSettings(MapBean map, DeviceBean2 device, boolean notify) {
    }

    @Override
    public void applyDeviceData(MapBean map, DeviceBean2 device, boolean notify) {
    }

    /** A map's forbidden zones: each kind as the robot keeps it in its dp (119-121). */
    @Override
    public void applyAreas(MapBean map, String walls, String noGo, String noMop) {
        String[] values = {walls, noGo, noMop};
        for (int type = 0; type < values.length; type++) {
            // Empty text is skipped; readTypedValue decodes the Base64 JSON into a map.
            Map value = TextUtils.isEmpty(values[type]) ? null : (Map) readTypedValue(values[type], Map.class);
            if (value == null || !(value.get("zones") instanceof List)) {
                continue;
            }
            for (Object path : (List) value.get("zones")) {
                LocationZone zone = new LocationZone();
                // The index is the type: walls 0, no-go 1 and no-mop 2, as in DP_FORBIDDEN.
                zone.type = (byte) type;
                zone.path = new float[((List) path).size()];
                for (int i = 0; i < zone.path.length; i++) {
                    zone.path[i] = ((Number) ((List) path).get(i)).floatValue();
                }
                // Zones are appended, so those already on the map are kept.
                map.getForbiddenZones().add(zone);
            }
        }
    }

    @Override
    public List<LocationZone> parsePaintRegions(String paintData) {
        // Always returns an empty list.
        return new ArrayList();
    }

}
