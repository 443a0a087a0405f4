/*
 * Backs the home screen: it loads the user's homes and the current home's devices from the
 * backend, where allowed showing copies cached in SharePrefsUtils first, tracks the selected
 * robot's work state, battery, faults and online state through the TuyaDeviceHandleUtils callback,
 * and computes the next scheduled cleaning from timer lists. Results are published through the
 * MutableLiveData fields, set from request and SDK callbacks. Device-list and timer requests are
 * each debounced to one per second using shared timestamp fields. The next-run search keeps
 * per-pass state in pendingCount, pendingEndTimes and timerPending, so updateNextTimer drives it
 * from start to end. currentDevId, set by setDeviceInfo, decides whose work history reaches
 * lastWorkTimeLive; while it is empty, none does.
 */
package com.quatator.robotlife.ui.index;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.framwork.net.callback.IFailure;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.DeviceCleaningHistoryCoolkitBean;
import com.quatator.robotlife.bean.DeviceInfoCoolkitBean;
import com.quatator.robotlife.bean.HistoryClearListBean;
import com.quatator.robotlife.bean.HomeDetailBean;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.bean.HomeDeviceListBean;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.bean.HomeListBean;
import com.quatator.robotlife.bean.MapInfoBean;
import com.quatator.robotlife.bean.TimesInfoBean;
import com.quatator.robotlife.ui.device.product_list.ProductListViewModel;
import com.quatator.robotlife.uitils.CommonHttpsUtils;
import com.quatator.robotlife.uitils.DateUtil;
import com.quatator.robotlife.uitils.HandleMapDataUtils;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.uitils.TimiingTaskUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.HomeManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends BaseViewModel, whose messageLiveData, loadingLiveData and loading-dialog methods are
 * used below for home-list states, the loading flag and unbinding.
 */
public class IndexViewModel extends BaseViewModel {
    /**
     * Maps decoded by parseMapData; it is cleared at the start of each parse that passes the
     * length check, and handed to HandleMapDataUtils when non-empty.
     */
    public final List<MapInfoBean> mapInfoList;
    /**
     * Third-party id of the selected device; the history handlers post to lastWorkTimeLive only
     * when a record's device id equals it, and it is the device that refreshTimers runs for on
     * online changes.
     */
    public String currentDevId;
    /**
     * Id passed to CommonHttpsUtils.refreshLastTime whenever handleWorkState sees an active
     * cleaning state.
     */
    public String deviceId;
    /**
     * When equal to 2, requestTimers appends the timers decoded from DP 154 by parseTimerList to
     * the SDK list.
     */
    public int deviceType;

    public final String logTag = "IndexViewModel";

    public int enabledTimerCount;
    public Timer nextTimer;
    public int invalidTimerCount;
    public int activeTimerCount;
    /**
     * Number of days evaluateTimerSlot has walked forward from today for the timer under
     * evaluation; addPendingTime turns it into a date offset and resets it to 0.
     */
    public int pendingCount;
    /**
     * UTC offset of the default zone at construction time, in whole hours truncated toward zero:
     * +5:30 gives 5 and -3:30 gives -3. The timer parsers add it to the hour read from the device.
     */
    public final int timezoneOffset;

    /**
     * deviceListLive receives the home's device list from loadDeviceList, loadHomeDevices and
     * requestDeviceList, and null for an empty home id; deviceInfoListLive is filled by
     * DeviceInfoListCallback.
     */
    public MutableLiveData<List<HomeDeviceInfoBean>> deviceListLive = new MutableLiveData<>();
    public MutableLiveData<List<HomeDeviceInfoBean>> deviceInfoListLive = new MutableLiveData<>();

    public List devices;
    public MutableLiveData<Boolean> stateLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> extraLive = new MutableLiveData<>();
    public MutableLiveData<List<HomeInfoBean>> homeListLive = new MutableLiveData<>();
    public MutableLiveData<Integer> batteryLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> onlineLive = new MutableLiveData<>();
    /**
     * Next-run text: MM-dd HH:mm from updateNextTimer, or the R.string.U9 text when there is none.
     */
    public MutableLiveData<String> nextTimeLive = new MutableLiveData<>();
    /**
     * Last work time of the selected device in epoch seconds, 0 when it has no record.
     */
    public MutableLiveData<Long> lastWorkTimeLive = new MutableLiveData<>();

    public MutableLiveData<Boolean> runningLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> chargeReturnLive = new MutableLiveData<>();
    /**
     * upgradeAvailableLive takes the hasDeviceUpgrading flag of checkDeviceUpgrade and
     * upgradeForcedLive its forceUpgrade flag.
     */
    public MutableLiveData<Boolean> upgradeAvailableLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> upgradeForcedLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> chargingStateLive = new MutableLiveData<>();

    public MutableLiveData<Boolean> sweepStateLive = new MutableLiveData<>();
    /**
     * Receives the paused flag from handleWorkState and onWorkStatus; starts as false.
     */
    public MutableLiveData<Boolean> cleaningActiveLive = new MutableLiveData<>(false);
    public MutableLiveData<List> faultListLive = new MutableLiveData<>();
    public MutableLiveData<Integer> errorCodeLive = new MutableLiveData<>();
    public MutableLiveData<List<UpgradeInfoBean>> upgradeInfoLive = new MutableLiveData<>();
    public MutableLiveData<List<String>> scheduleLive = new MutableLiveData<>();

    /**
     * Today's weekday as 0 for Sunday to 6 for Saturday, set by updateNextTimer; evaluateTimerSlot
     * compares it with the examined day to detect today and a full wrap around the week.
     */
    public int currentWeekDay = -1;
    /**
     * Candidate next-run times in epoch milliseconds, one per evaluated timer; updateNextTimer
     * shows the smallest and then clears the list.
     */
    public List<Long> pendingEndTimes = new ArrayList<>();
    /**
     * Timer count of the selected device: 0 from setDeviceInfo, then the SDK list size or the DP
     * 154 header count.
     */
    public MutableLiveData<Integer> timerCountLive = new MutableLiveData<>();

    /**
     * lastRequestTime and lastRequestHomeId let requestDeviceList drop a repeat for the same home
     * within 1000 ms.
     */
    public long lastRequestTime;
    public String lastRequestHomeId;
    /**
     * Allows loadDeviceList a single retry after its success handler throws; nothing in this class
     * sets it back to true.
     */
    public boolean retryFlag = true;
    /**
     * While true, the next online report refreshes the timers once; resetTimerDisplay sets it
     * again.
     */
    public boolean needsRefresh = true;
    /**
     * Set by evaluateTimerSlot; tells updateNextTimer that pendingEndTimes was filled in this
     * pass.
     */
    public boolean timerPending;
    /**
     * Start time of the last requestTimers call that went out, used for its one-second debounce.
     */
    public long lastTimingTime;

    public IndexViewModel() {
        mapInfoList = new ArrayList<>();
        timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }

    /**
     * Asks DeviceManagerUtils for OTA information of devId. upgradeInfo must hold at least one
     * entry, since the current version of the first is stored in SharedPrefs. The upgradeable list
     * goes to devices through setDevices, and errors change nothing.
     */
    public void checkDeviceUpgrade(String devId) {
        DeviceManagerUtils.checkDeviceUpgrade(devId, new DeviceManagerUtils.DeviceUpgradeCallBack() {
            @Override
            public void onUpgradeInfo(List upgradeInfo, boolean hasDeviceNeedUpgrade,
                                      boolean hasDeviceUpgrading, boolean forceUpgrade,
                                      List upgradeableInfos) {
                JSON.toJSONString(upgradeInfo);
                SharedPrefs.getInstance().setCurrentOtaVersion(((UpgradeInfoBean) upgradeInfo.get(0)).getCurrentVersion());
                upgradeInfoLive.setValue(upgradeInfo);
                setDevices(upgradeableInfos);

                upgradeAvailableLive.setValue(hasDeviceUpgrading);
                upgradeForcedLive.setValue(forceUpgrade);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /** Format and register a pending (future) timer entry */
    public final void addPendingTime(int hour, int minute) {
        try {
            // Date part of today plus pendingCount days, one day being 86,400,000 ms: with
            // pendingCount 2 it is the day after tomorrow. The pattern ends in a space that
            // separates date and time.
            String dateStr = TimeUtils.formatDate(System.currentTimeMillis() + pendingCount * 24 * 60 * 60 * 1000, "yyyy-MM-dd ");
            // Hour and minute are not zero-padded, e.g. "2024-03-14 9:5". The numeric fields of
            // the parse pattern still read them as 09:05.
            String timeStr = dateStr + hour + ":" + minute;
            // The pattern includes the year, so entries across a year boundary sort correctly.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long timestamp = dateFormat.parse(timeStr).getTime();
            // Only a successful parse adds a time; on a parse error the list stays as it is and
            // pendingCount keeps its value.
            pendingEndTimes.add(timestamp);
            // Reset so the search for the next timer starts from today again.
            pendingCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an SDK home named with R.string.U through HomeManagerUtils, the remaining arguments
     * being zeros and empties; once it exists, addDefaultHome registers it with the backend.
     * Creation errors are ignored.
     */
    public final void createDefaultHome() {
        HomeManagerUtils.createHome(UIUtils.getStringRes(R.string.U), 0L, 0L, "", new ArrayList<>(), new HomeManagerUtils.AddHomeCallback() {
            @Override
            public void onHomeCreated(long geoNameId, long thirdGeoId) {
                addDefaultHome(geoNameId, thirdGeoId);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });

    }

    /**
     * Error handler of loadDeviceList's request; it does nothing, so such an error leaves
     * deviceListLive and retryFlag as they are.
     */
    public static void onDeviceListError(int code, String msg) {
    }

    /**
     * Failure handler of fetchHistoryRecord; lastWorkTimeLive is not touched on this path.
     */
    public static void onHistoryFailed() {
    }

    /**
     * Failure handler of deleteCoolkitDevice, which runs only after the backend has already
     * removed the device from the home.
     */
    public static void onDeleteFailed() {
    }

    /**
     * Error handler of deleteCoolkitDevice: writes a debug log and reports an api_fail event
     * carrying the code and message.
     */
    public static void logDeleteFailure(int code, String msg) {
        LogUploadUtils.logDebug("realRemoveDevice indexViewModel code = " + code + "; message = " + msg);
        LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit device_delete", "code = " + code + "; msg = " + msg);
    }

    /**
     * Sends a DELETE with the deviceid to the Coolkit device URL; it is called from unbindDevice
     * only after the backend removed the device from the home, and success needs no action.
     */
    private void deleteCoolkitDevice(String deviceId) {
        RestClient.builder()
                .url(Config.CoolkitUrl.deviceUrl)
                .param("deviceid", deviceId)
                .success(new JsonSuccess() {
                    @Override
                    public void onSuccess(Object o) {
                    }
                })
                .failure(() -> onDeleteFailed())
                .error((code, msg) -> logDeleteFailure(code, msg))
                .build()
                .delete();
    }

    /** Entry point of the recursive next-run search; see evaluateTimerSlot. */
    public final void scheduleTimer(String loops, int currentDay, int currentHour, int currentMinute, int timerHour, int timerMinute) {
        // evaluateTimerSlot calls back through here for each next day, so one search makes at most
        // eight nested calls: today, the six other days, and today again.
        evaluateTimerSlot(loops, currentDay, currentHour, currentMinute, timerHour, timerMinute);
    }

    /**
     * Maps a work-state string from the device to the four status LiveData values. Every call sets
     * all four, so a state matching no case clears them all, and at most one of them is true.
     */
    public final void handleWorkState(String state) {
        boolean isReturningCharge = false;
        boolean isPaused = false;
        boolean isRunning = false;
        // Stored on the shared TuyaDeviceHandleUtils instance before the LiveData updates, so code
        // reading workStatus from an observer already sees the new state.
        TuyaDeviceHandleUtils.getInstance().workStatus = state;
        boolean isCharging = false;

        switch (state) {
            case "zone_clean":
            case "part_clean":
            case "cleaning":
            case "cleaning_mop":
            case "mop_clean":
            case "select_room":
            case "smart":
            case "pos_arrived":
            case "goto_pos":
                // Active cleaning states — refresh timestamp and mark running
                CommonHttpsUtils.refreshLastTime(deviceId);
            // The cleaning cases fall through to here and set isRunning like relocating, which
            // itself does not refresh the last-work time.
            case "relocating":
                isRunning = true;
                break;

            case "charging":
                isCharging = true;
                break;

            case "paused":
                isPaused = true;
                break;

            case "relocating_recharge":
            case "goto_charge":
                isReturningCharge = true;
                break;
        }

        // cleaningActiveLive receives the paused flag, as in onWorkStatus.
        cleaningActiveLive.setValue(isPaused);
        runningLive.setValue(isRunning);
        chargeReturnLive.setValue(isReturningCharge);
        chargingStateLive.setValue(isCharging);
    }

    /**
     * Parse raw hex map data from the robot response.
     * Extracts map name, ID, and index for each entry and fetches map history.
     */
    public void parseMapData(String hexData) {
        // A payload of 9 or fewer hex characters returns before anything is changed, so
        // mapInfoList keeps the maps of the previous parse.
        if (TextUtils.isEmpty(hexData) || hexData.length() <= 9) {
            return;
        }

        // Cleared before the header checks, so a payload that fails them leaves the list empty and
        // fetches no history.
        if (mapInfoList != null) {
            mapInfoList.clear();
        }

        // Byte at hex chars 6..8 must be 0x39
        if (hexData.substring(6, 8).equals("39")) {
            // The byte at hex characters 4..6 must be at least 0x48 for entries to be read;
            // otherwise the list stays empty.
            if (Integer.valueOf(hexData.substring(4, 6), 16) >= 0x48) {
                // Map count
                short mapCount = Integer.valueOf(hexData.substring(10, 12), 16).shortValue();

                // Strip the 6-byte header and the trailing byte
                hexData = hexData.substring(12, hexData.length() - 2);

                // Entry i starts at 138 * i in the stripped string, so a mapCount of 2 needs at
                // least 276 characters; fewer make substring throw, and the exception leaves this
                // method with the maps read so far in mapInfoList and no history fetched.
                if (mapCount >= 1) {
                    for (int i = 0; i < mapCount; i++) {
                        // Each map occupies 138 hex chars (69 bytes)
                        String mapItem = hexData.substring(138 * i, 138 * (i + 1));

                        // Field layout per map entry:
                        //   8 chars  — map ID
                        //  128 chars — map name, hex-stringified
                        //    2 chars — map index

                        long mapId = Long.valueOf(mapItem.substring(0, 8), 16);
                        // The name field is everything between the 8-character id and the last 2
                        // characters, 128 characters for a full entry, decoded by
                        // UIUtils.decodeHexString.
                        String mapNameHex = mapItem.substring(8, mapItem.length() - 2);
                        String mapIndexHex = mapItem.substring(mapItem.length() - 2);

                        String mapName = UIUtils.decodeHexString(mapNameHex);
                        // Two hex digits, so the index lies between 0 and 255.
                        short mapIndex = Integer.valueOf(mapIndexHex, 16).shortValue();

                        mapInfoList.add(new MapInfoBean(mapId, mapIndex, mapName, "", ""));
                    }
                }
            }

            // History is fetched only inside the header branch and only when at least one map was
            // read, with false as the last argument.
            if (!mapInfoList.isEmpty()) {
                HandleMapDataUtils.getInstance().fetchMapHistory(currentDevId, mapInfoList, false);
            }
        }
    }

    /**
     * Turns the Coolkit timer entries held by TuyaDeviceHandleUtils into Timer objects with an
     * HH:mm time and a seven-character, Sunday-first day mask; disabled entries are left out, and
     * a null or empty source gives an empty list.
     */
    public ArrayList buildTimerList() {
        ArrayList timerList = new ArrayList();
        List<DeviceInfoCoolkitBean.Timers> timerEntries = TuyaDeviceHandleUtils.getInstance().timerList;

        if (timerEntries == null || timerEntries.isEmpty()) {
            return timerList;
        }

        for (DeviceInfoCoolkitBean.Timers entry : timerEntries) {
            Timer timer = new Timer();
            int isEnabled = entry.getEnabled();

            // Skip disabled timers
            if (isEnabled == 0) {
                continue;
            }

            StringBuilder loopMask = new StringBuilder();
            String timeDisplay = "";

            if ("once".equals(entry.getType())) {
                // One-time timer: only hour:minute shown, no day mask
                timeDisplay = new SimpleDateFormat("HH:mm").format(new Date(DateUtil.parseUtcTime(entry.getAt())));
                loopMask.append("0000000");
            } else {
                // Recurring timer: parse the local_at expression
                String localAt = entry.getLocalAt();
                // local_at holds minute, hour, two skipped fields and a comma-separated day list,
                // separated by spaces; "5 9 * * 1,3" gives time 09:05 and mask 0101000. An empty
                // value or fewer than five fields leaves time and mask empty, and updateNextTimer
                // then skips the timer because "" has no colon.
                if (!TextUtils.isEmpty(localAt)) {
                    // Format: "min hr _ _ day_mask"
                    String[] parts = localAt.split(" ");
                    if (parts.length >= 5) {
                        // Normalize hour and minute to 2-digit format
                        String minute = parts[0].length() > 1 ? parts[0] : "0" + parts[0];
                        String hour = parts[1].length() > 1 ? parts[1] : "0" + parts[1];
                        timeDisplay = hour + ":" + minute;

                        // Parse day-of-week field (parts[4])
                        String daysField = parts[4];
                        if (!TextUtils.isEmpty(daysField)) {
                            // Build loop mask: positions 0-6 map to Sun-Sat
                            // "1" = active day, "0" = inactive day
                            String sun = "0", mon = "0", tue = "0", wed = "0";
                            String thu = "0", fri = "0", sat = "0";

                            String[] days = daysField.split(",");
                            for (String day : days) {
                                // Values other than 0 to 6 are ignored, and a repeated value sets
                                // its position only once.
                                switch (day) {
                                    case "0": sun = "1"; break;
                                    case "1": mon = "1"; break;
                                    case "2": tue = "1"; break;
                                    case "3": wed = "1"; break;
                                    case "4": thu = "1"; break;
                                    case "5": fri = "1"; break;
                                    case "6": sat = "1"; break;
                                }
                            }

                            loopMask.append(sun).append(mon).append(tue).append(wed)
                                    .append(thu).append(fri).append(sat);
                        }
                    }
                }
            }

            timer.setTime(timeDisplay);
            timer.setLoops(loopMask.toString().trim());
            // Status keeps the raw enabled value, which is non-zero here because zero was skipped
            // above.
            timer.setStatus(isEnabled);
            timerList.add(timer);
        }

        return timerList;
    }

    /**
     * Computes the next run over all enabled timers and shows it in nextTimeLive. Each enabled
     * timer whose time splits into two parts at the colon runs one scheduleTimer search, which
     * adds one candidate to pendingEndTimes; the earliest candidate is shown.
     */
    public void updateNextTimer(ArrayList timers) {
        // Reset index counters
        enabledTimerCount = 0;
        activeTimerCount = 0;
        invalidTimerCount = 0;
        nextTimer = null;

        // Get current time for schedule calculation
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK is 1 for Sunday, so this gives 0 for Sunday to 6 for Saturday, the position
        // of that day in the loop masks.
        currentWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        // Iterate all enabled timers, calculate next occurrence
        int enabledCount = 0;
        for (int i = 0; i < timers.size(); i++) {
            Timer timer = (Timer) timers.get(i);
            int isEnabled = timer.getStatus();
            if (isEnabled != 0) {
                // Counted before the time is checked, so an enabled timer with a malformed time
                // still counts in countLive.
                enabledCount++;

                String timeStr = timer.getTime();
                String[] timeParts = timeStr.split(":");
                if (timeParts.length == 2) {
                    int timerHour = Integer.parseInt(timeParts[0]);
                    int timerMinute = Integer.parseInt(timeParts[1]);

                    scheduleTimer(timer.getLoops(), currentWeekDay, currentHour, currentMinute, timerHour, timerMinute);
                }
            }
        }

        // The enabled count goes to the shared TuyaDeviceHandleUtils countLive, not to
        // timerCountLive.
        TuyaDeviceHandleUtils.getInstance().countLive.setValue(enabledCount);

        // Display next scheduled time
        if (!timerPending) {
            // Reached when no timer was evaluated, as for an empty or all-disabled list, since
            // only evaluateTimerSlot sets timerPending.
            nextTimeLive.setValue(UIUtils.getStringRes(R.string.U9));
        } else {
            try {
                // An empty pendingEndTimes, left when addPendingTime failed to parse, makes
                // Collections.min throw, and the catch shows the R.string.U9 text.
                long minTime = (long) Collections.min(pendingEndTimes);
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                String displayTime = dateFormat.format(new Date(minTime));
                nextTimeLive.setValue(displayTime);
                // Clearing the search state here lets the next call start from an empty list and
                // today.
                pendingEndTimes.clear();
                pendingCount = 0;
                timerPending = false;
            } catch (Exception e) {
                nextTimeLive.setValue(UIUtils.getStringRes(R.string.U9));
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the current home's devices; the V8 URL is used only when both flags are true. The
     * first device's id is stored in SharedPrefs under the home id as key, and the response is
     * cached before it is posted.
     */
    public void loadDeviceList() {
        String homeId = SharedPrefs.getInstance().getNewCurrentHomeId();

        String deviceListUrl = ProductListViewModel.defaultScanEnabled && Config.Coolkit.isCoolkitBrand
                ? Config.URL.homeDeviceListUrlV8
                : Config.URL.homeDeviceListUrlV7;

        RestClient.builder()
                .url(deviceListUrl)
                .param("home_id", homeId)
                .success(new JsonSuccess<HomeDeviceListBean>() {
                    @Override
                    public void onSuccess(HomeDeviceListBean result) {
                        try {
                            List<HomeDeviceInfoBean> devices = result.getData();
                            // An empty or null list throws here; the catch then repeats the whole
                            // request once, guarded by retryFlag, and deviceListLive gets no value
                            // from this response.
                            String firstDeviceId = devices.get(0).getId();
                            SharedPrefs.getInstance().saveStringValue(homeId, firstDeviceId);
                            SharePrefsUtils.getInstance().setDeviceInfo(homeId, result);
                            deviceListLive.setValue(devices);
                        } catch (Exception e) {
                            if (retryFlag) {
                                retryFlag = false;
                                loadDeviceList();
                            }
                        }
                    }
                })
                .error((code, msg) -> onDeviceListError(code, msg))
                .build()
                .post();
    }

    /**
     * Refreshes the last-work time of device from its newest cleaning record, choosing the source
     * by SDK source and navigation type; times are epoch seconds. lastWorkTimeLive is set only for
     * the device whose third-party id equals currentDevId, while the backend copy is updated for
     * any device whose record is newer than its stored last_work_time. Other navigation types do
     * nothing.
     */
    public void updateWorkRecord(HomeDeviceInfoBean device, boolean forceUpdate) {
        // Coolkit devices use a dedicated history API
        if (device.getHardware_sdk_source() == 4) {
            fetchHistoryRecord(device, forceUpdate);
            return;
        }

        long currentLastWorkTime = device.getLast_work_time();

        if (IOTConfig.RobotType.modelOne == device.getNavigation_type()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("devId", device.getThird_dev_id());
            // offset 0 and limit 1 request a single record; only the first returned entry is used.
            params.put("offset", 0);
            params.put("limit", 1);

            ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.sweeper.cleaning.history.get", "1.0", params, HistoryClearListBean.class, new IThingDataCallback<HistoryClearListBean>() {
                @Override
                public void onSuccess(HistoryClearListBean result) {
                    List<HistoryClearListBean.DatasEntity> datasEntityList = result.getDatas();

                    LogUtil.logDebugTagged(logTag, "updateGyroscopeWorkRecord:onSuccess--" + datasEntityList.size() + "--devid:" + device.getThird_dev_id());

                    if (datasEntityList.size() > 0) {
                        HistoryClearListBean.DatasEntity historyEntry = datasEntityList.get(0);
                        String rawClearValue = historyEntry.getValue();
                        long creationTimestamp = historyEntry.getGmtCreate();

                        LogUtil.logDebugTagged("histroyClearValue", rawClearValue + "; datasEntity" + JSON.toJSONString(historyEntry));

                        long workTimestamp;
                        // Parse start time and clear duration from value if present
                        if (rawClearValue.length() < 12) {
                            // No start time embedded — use entry creation time
                            workTimestamp = creationTimestamp / 1000;
                        } else {
                            // Otherwise the first 12 characters are read with the pattern
                            // yyyyMMddHHmm and, like gmtCreate above, divided by 1000.
                            String startTimeStr = rawClearValue.substring(0, 12);
                            long startOfDay = TimeUtils.parseDate(startTimeStr, "yyyyMMddHHmm");
                            long duration = Integer.valueOf(rawClearValue.substring(12, 15));
                            workTimestamp = startOfDay / 1000;
                            long endTimestamp = workTimestamp;
                            LogUtil.logDebugTagged("timeTest", "data = " + startTimeStr + "; startTime = " + startOfDay + "; clearTime = " + duration + "; endTime = " + endTimestamp);
                        }

                        // Only the selected device drives lastWorkTimeLive; records of the other
                        // devices in the home only update the backend below.
                        if (!TextUtils.isEmpty(currentDevId) && currentDevId.equals(device.getThird_dev_id())) {
                            lastWorkTimeLive.setValue(workTimestamp);
                        }

                        // The backend is written only for a newer record, so an equal or older
                        // time sends no request.
                        if (workTimestamp > currentLastWorkTime) {
                            updateLastWorkTime(device.getId(), workTimestamp);
                        }
                    } else {
                        // No history records found
                        if (!TextUtils.isEmpty(currentDevId) && currentDevId.equals(device.getThird_dev_id())) {
                            // With no record the selected device shows 0, and the backend value is
                            // not touched.
                            lastWorkTimeLive.setValue(0L);
                        }

                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (!TextUtils.isEmpty(currentDevId) && currentDevId.equals(device.getThird_dev_id())) {
                        // Re-posting the current value notifies active observers again without
                        // changing it.
                        lastWorkTimeLive.setValue(lastWorkTimeLive.getValue());
                    }
                }
            });

        } else if (IOTConfig.RobotType.modelTwo == device.getNavigation_type()) {
            // Sweeper-kit path: the cloud configuration for the device is initialised first, and
            // the history is requested only from its success callback.
            IThingSweeperKit sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();

            String thirdDevId = device.getThird_dev_id();

            DeviceManagerUtils.initCloudConfig(sweeperKit, thirdDevId, new DeviceManagerUtils.InitConfigCallBack() {
                @Override
                public void onError(String errorMessage) {
                    if (!TextUtils.isEmpty(currentDevId) && currentDevId.equals(device.getThird_dev_id())) {
                        lastWorkTimeLive.setValue(lastWorkTimeLive.getValue());
                    }
                }

                @Override
                public void onSuccess(String result) {
                    long callApiTimestamp = System.currentTimeMillis();

                    sweeperKit.getSweeperHistoryData(device.getThird_dev_id(), 1, 0, new IThingResultCallback<SweeperHistory>() {
                        @Override
                        public void onSuccess(SweeperHistory result) {
                            List<SweeperHistoryBean> datasEntityList = result.getDatas();
                            if (datasEntityList.size() > 0) {
                                String historyExtend = datasEntityList.get(0).getExtend();
                                // An empty extend or one with fewer than seven parts returns
                                // without posting anything, unlike the empty-list case.
                                if (TextUtils.isEmpty(historyExtend) || historyExtend.split("_").length < 7) {
                                    return;
                                }
                                String[] extendParts = historyExtend.split("_");
                                // parts[1] and the first four characters of parts[2] are joined
                                // into one yyyyMMddHHmm string, so parts[1] must hold the eight
                                // date digits and parts[2] start with hour and minute.
                                String combinedTime = extendParts[1] + extendParts[2].substring(0, 4);
                                long workTimestamp = TimeUtils.parseDate(combinedTime, "yyyyMMddHHmm") / 1000;

                                if (!TextUtils.isEmpty(currentDevId) && currentDevId.equals(device.getThird_dev_id())) {
                                    lastWorkTimeLive.setValue(workTimestamp);
                                }

                                if (workTimestamp > currentLastWorkTime) {
                                    updateLastWorkTime(device.getId(), workTimestamp);
                                }
                            } else {
                                // No history records
                                if (!TextUtils.isEmpty(currentDevId) && currentDevId.equals(device.getThird_dev_id())) {
                                    lastWorkTimeLive.setValue(0L);
                                }
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            if (!TextUtils.isEmpty(currentDevId) && currentDevId.equals(device.getThird_dev_id())) {
                                lastWorkTimeLive.setValue(lastWorkTimeLive.getValue());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the current home's devices. An empty home id posts null to deviceListLive. With
     * forceRefresh, with useCache true or with no cached list for the home, requestDeviceList is
     * sent with updateLiveData true, so the list comes from the network; useCache true thus skips
     * the cache.
     */
    public void loadHomeDevices(boolean useCache, boolean forceRefresh) {
        String homeId = SharedPrefs.getInstance().getNewCurrentHomeId();

        if (TextUtils.isEmpty(homeId)) {
            deviceListLive.setValue(null);
            return;
        }

        if (forceRefresh) {
            requestDeviceList(homeId, true);
        } else {
            HomeDeviceListBean result = SharePrefsUtils.getInstance().getDeviceInfo(homeId);
            if (useCache || result == null) {
                requestDeviceList(homeId, true);

            } else {
                // Show cached device list first
                List<HomeDeviceInfoBean> devices = result.getData();
                // The cached list is posted after 500 ms on the main looper, unless the home was
                // switched meanwhile. The request below runs with updateLiveData false, so it only
                // refreshes the cache.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(homeId, SharedPrefs.getInstance().getNewCurrentHomeId())) {
                            deviceListLive.setValue(devices);
                        }
                    }
                }, 500);

                // Dropped by the one-second debounce of requestDeviceList when the same home was
                // requested just before, in which case the cache is not refreshed by this call.
                requestDeviceList(homeId, false);
            }
        }
    }

    /**
     * Platform 4 has no debounce here, unlike requestTimers, so every call recomputes the next run
     * from the locally held timers.
     */
    public void refreshTimers(String deviceId, boolean triggerUpdate) {
        int platform = SharedPrefs.getInstance().getIotPlatform();
        if (platform == 4) {
            // Coolkit platform uses local timer list
            ArrayList timers = buildTimerList();
            if (timers.isEmpty()) {
                // No timers — clear the display
                nextTimeLive.setValue(UIUtils.getStringRes(R.string.U9));
            } else {
                updateNextTimer(timers);
            }
        } else {
            // Other platforms: request the timer list
            requestTimers(deviceId);
        }
    }

    /**
     * Last upgradeable list received by checkDeviceUpgrade, or null before any arrived.
     */
    public List getDevices() {
        return devices;
    }

    /**
     * Builds the clean-function text of a timer for parseTimesInfo. Mode 0 gives R.string.J5, " |
     * ", the text for suction levels 1 to 4 followed by "、", then the text for num 1 or 2; suction
     * 2 with num 1 gives the J5, e2 and q7 texts. Mode 1 gives R.string.h9 formatted with
     * roomCount, and any other mode an empty string.
     */
    public final String buildCleanDesc(int mode, int suction, int num, int roomCount) {
        StringBuilder desc = new StringBuilder();

        if (mode == 0) {
            desc.append(UIUtils.getStringRes(R.string.J5));
            desc.append(" | ");

            // Suction / fan power level
            if (suction == 1) {
                desc.append(UIUtils.getStringRes(R.string.d2));
                desc.append("、");
            } else if (suction == 2) {
                desc.append(UIUtils.getStringRes(R.string.e2));
                desc.append("、");
            } else if (suction == 3) {
                desc.append(UIUtils.getStringRes(R.string.c2));
                desc.append("、");
            } else if (suction == 4) {
                desc.append(UIUtils.getStringRes(R.string.f2));
                desc.append("、");
            }

            // With a known suction but a num other than 1 or 2, the text ends with the separator
            // "、".
            if (num == 1) {
                desc.append(UIUtils.getStringRes(R.string.q7));
            } else if (num == 2) {
                desc.append(UIUtils.getStringRes(R.string.za));
            }
        } else if (mode == 1) {
            // Room cleaning — show room count
            desc.append(String.format(UIUtils.getStringRes(R.string.h9), roomCount));
        }

        return desc.toString();
    }

    /**
     * Coolkit path of updateWorkRecord: requests cleaning records for the device's third-party id
     * with num set to 5 and hands the raw response to handleHistoryResponse. currentLastWorkTime
     * is captured now, so the comparison uses the value the device had when the request was made.
     */
    public void fetchHistoryRecord(HomeDeviceInfoBean device, boolean forceUpdate) {
        String deviceId = device.getThird_dev_id();
        long currentLastWorkTime = device.getLast_work_time();

        RestClient.builder()
                .url(Config.CoolkitUrl.sweepHistoryUrl)
                .param("deviceid", deviceId)
                .param("from", System.currentTimeMillis() * 1000)
                .param("num", 5)
                .success(o -> handleHistoryResponse(deviceId, currentLastWorkTime, device, o))
                .error((code, msg) -> handleHistoryError(deviceId, code, msg))
                .failure(() -> onHistoryFailed())
                .build()
                .get();
    }

    /**
     * Parse raw timer data from device DP 154 into Timer model list.
     * Extracts timer entries from hex-encoded device command data.
     */
    public ArrayList parseTimerList() {
        ArrayList timerList = new ArrayList();

        // Reads the DP 154 hex string last held by TuyaDeviceHandleUtils; nothing is requested
        // from the device here.
        String timerData = TuyaDeviceHandleUtils.getInstance().dp154Live.getValue();

        // Timer data must be at least 26 hex chars
        if (TextUtils.isEmpty(timerData) || timerData.length() < 26) {
            return timerList;
        }

        int timerCount = 0;
        try {
            // Timer count (hex chars 22-24)
            timerCount = Integer.parseInt(timerData.substring(22, 24), 16);
        } catch (NumberFormatException e) {
            // A malformed count byte is reported as an api_exception event with the raw data and
            // no timers are returned; timerCountLive keeps its old value.
            LogUploadUtils.reportEventWithCustomData("api_exception", "self", "dp 154(timer)", timerData);
            return timerList;
        }

        // Set from the header count even if entries later fail to parse; in requestTimers this
        // overrides the count set just before from the SDK list.
        this.timerCountLive.setValue(timerCount);

        // Drop hex chars 8..20 so the entries start at offset 12
        String timerDataStripped = timerData.substring(0, 8) + timerData.substring(20);
        // Each entry has 20 fixed characters, followed for clean mode 1 by a 2-character room
        // count and two characters per room. startOffset grows by those extra characters, so after
        // a first entry with 3 rooms the second starts at 20 + (12 + 8) = 40.
        int startOffset = 12;
        // Parse each timer entry starting at startOffset
        for (int i = 0; i < timerCount; i++) {
            // Offset into timer data for this entry
            int offset = (i * 20) + startOffset;

            try {
                // Enable flag for this timer (hex → int)
                int enableFlag = Integer.parseInt(timerDataStripped.substring(offset, offset + 2), 16);
                // Clean mode; 1 means a room list follows
                int repeatFlag = Integer.parseInt(timerDataStripped.substring(offset + 16, offset + 18), 16);
                // Room count (only when repeatFlag == 1)
                int periodicLength = 0;
                // The room count is read for disabled entries too, because their rooms still shift
                // every later entry.
                if (repeatFlag == 1) {
                    periodicLength = Integer.parseInt(timerDataStripped.substring(offset + 20, offset + 22), 16);
                }

                // Day shift caused by the time zone offset
                int scaleFlag = 0;

                if (enableFlag == 0) {
                    // Timer is disabled — skip remaining fields and advance startOffset
                    // Width of the room count field
                    int lengthFieldWidth = 0;
                    if (periodicLength > 0) {
                        lengthFieldWidth = 2;
                    }
                    startOffset += (periodicLength * 2) + lengthFieldWidth;
                } else {
                    // Timer is enabled — parse all display fields
                    // Day-of-week loop bitmask (hex → int → binary string)
                    int loopBitmask = Integer.parseInt(timerDataStripped.substring(offset + 2, offset + 4), 16);
                    // Trigger hour (hex → int)
                    int hour = Integer.parseInt(timerDataStripped.substring(offset + 4, offset + 6), 16);
                    // Trigger minute (hex → int)
                    int minute = Integer.parseInt(timerDataStripped.substring(offset + 6, offset + 8), 16);

                    // The device hour plus timezoneOffset can leave 0..23: hour 22 with offset 3
                    // gives 1 on the next day, scaleFlag 1, and the day mask is then rotated one
                    // day forward by shiftLoop.
                    int adjustedHour = hour + timezoneOffset;
                    if (adjustedHour >= 24) {
                        scaleFlag = 1;
                        adjustedHour -= 24;
                    } else if (adjustedHour < 0) {
                        scaleFlag = -1;
                        adjustedHour += 24;
                    }

                    // toBinaryString drops leading zeros; shiftLoop pads back to seven characters,
                    // so 0x05 becomes 0000101 before rotation.
                    String loopBinary = shiftLoop(Integer.toBinaryString(loopBitmask), scaleFlag);
                    // Hour and minute are zero-padded to two digits, so 9 and 5 give 09:05, the
                    // form updateNextTimer splits at the colon.
                    String displayTime = (adjustedHour > 9 ? adjustedHour : "0" + adjustedHour) + ":" + (minute > 9 ? minute : "0" + minute);

                    Timer timer = new Timer();
                    timer.setStatus(enableFlag);
                    timer.setTime(displayTime);
                    timer.setLoops(loopBinary);
                    timerList.add(timer);

                    // Width of the room count field
                    int lengthFieldWidth = 0;
                    if (periodicLength > 0) {
                        lengthFieldWidth = 2;
                    }
                    startOffset += (periodicLength * 2) + lengthFieldWidth;
                }
            } catch (Exception e) {
                // Stop parsing on unexpected data
                break;
            }
        }

        // Disabled entries are not returned, and a parse error returns the enabled entries read
        // before it.
        return timerList;
    }

    /**
     * Walks the days of the loop mask, starting at the given day, to find the
     * next run of a timer and records it via addPendingTime.
     */
    public final void evaluateTimerSlot(String loops, int currentDay, int currentHour, int currentMinute, int timerHour, int timerMinute) {
        // Every path below ends in addPendingTime or in a call for the next day, so each search
        // records exactly one candidate unless the date parse fails.
        timerPending = true;
        // Check if the timer is enabled on the examined day
        if (loops.substring(currentDay, currentDay + 1).equals("1")) {
            if (this.currentWeekDay == currentDay) {
                // Examined day is today
                if (pendingCount > 0) {
                    // Wrapped around the whole week — next run is on this day
                    addPendingTime(timerHour, timerMinute);
                } else {
                    if (currentHour < timerHour || (currentHour == timerHour && currentMinute < timerMinute)) {
                        // Before the trigger time
                        addPendingTime(timerHour, timerMinute);
                    } else {
                        // After the trigger time — check next occurrence
                        int nextDay = currentDay == 6 ? 0 : currentDay + 1;
                        // Counts the day about to be examined, so the offset matches the day on
                        // which addPendingTime is finally called.
                        pendingCount++;
                        scheduleTimer(loops, nextDay, currentHour, currentMinute, timerHour, timerMinute);
                    }
                }
            } else {
                // A later day — next run is on that day
                addPendingTime(timerHour, timerMinute);
            }
        } else {
            // Timer not enabled on the examined day
            if (this.currentWeekDay == currentDay && pendingCount > 0 || "0000000".equals(loops)) {
                // Either wrapped around the whole week,
                // or timer has no active days
                if (currentHour < timerHour || (currentHour == timerHour && currentMinute < timerMinute)) {
                    // Haven't reached trigger time today
                    pendingCount = 0;
                } else {
                    pendingCount = 1;
                }
                // && binds before ||, so an all-zero mask ends here on the first call. The offset
                // set just above makes such a timer run today if its time is still ahead, else
                // tomorrow: at 10:00, a 09:00 timer is recorded for tomorrow.
                addPendingTime(timerHour, timerMinute);
            } else {
                // Try next day
                pendingCount++;
                // Example: today Wednesday, mask 0000010. Days 3 and 4 are inactive and raise
                // pendingCount to 2, and Friday (5) is then recorded as today plus 2 days.
                int nextDay = currentDay == 6 ? 0 : currentDay + 1;
                scheduleTimer(loops, nextDay, currentHour, currentMinute, timerHour, timerMinute);
            }
        }
    }

    /** Rotate a day-of-week bitmask left (-1) or right (+1) */
    public final String shiftLoop(String source, int direction) {
        // Pads source with leading zeros to seven characters. Direction 1 moves the last character
        // to the front, 0000011 becoming 1000001, a one-day forward shift in which position 6
        // (Saturday) wraps to 0 (Sunday); -1 moves the first character to the end, 1000001
        // becoming 0000011. Any other direction returns the padded string, and an empty source
        // with 1 or -1 makes substring throw.
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(source)) {
            int padding = 7 - source.length();
            for (int i = 0; i < padding; i++) {
                result.append("0");
            }
            result.append(source);
        }

        StringBuilder shifted;
        if (direction == 1) {
            String a = result.substring(0, 6);
            String b = result.substring(6, 7);
            if ("1".equals(b)) {
                shifted = new StringBuilder("1" + a);
            } else {
                shifted = new StringBuilder("0" + a);
            }
        } else if (direction == -1) {
            String a = result.substring(1, 7);
            String b = result.substring(0, 1);
            if ("1".equals(b)) {
                shifted = new StringBuilder(a + "1");
            } else {
                shifted = new StringBuilder(a + "0");
            }
        } else {
            shifted = result;
        }
        return shifted.toString();
    }

    /**
     * Decodes timerCount entries of timerData into TimesInfoBean objects for display, disabled
     * ones included. The first entry is read at offset 12, as in the stripped string of
     * parseTimerList, and every entry uses the same layout. The method is synchronized on this
     * view model, so two calls never run at once.
     */
    public synchronized List parseTimesInfo(String timerData, int timerCount) {
        List timerList = new ArrayList();

        int startOffset = 12;
        // Parse each timer entry starting at startOffset
        for (int i = 0; i < timerCount; i++) {
            TimesInfoBean timesInfoBean = new TimesInfoBean();

            try {
                // Offset into timer data for this entry
                int offset = (i * 20) + startOffset;
                // Enable flag for this timer (hex → int)
                int enableFlag = Integer.parseInt(timerData.substring(offset, offset + 2), 16);
                // Day-of-week loop bitmask (hex → int)
                int loopBitmask = Integer.parseInt(timerData.substring(offset + 2, offset + 4), 16);
                // Trigger hour (hex → int)
                int hour = Integer.parseInt(timerData.substring(offset + 4, offset + 6), 16);
                // Trigger minute (hex → int)
                int minute = Integer.parseInt(timerData.substring(offset + 6, offset + 8), 16);
                // Map (hex → int)
                int mapValue = Integer.parseInt(timerData.substring(offset + 8, offset + 10), 16);
                // Num (hex → int)
                int num = Integer.parseInt(timerData.substring(offset + 10, offset + 12), 16);
                // Fan speed (hex → int)
                int fanSpeed = Integer.parseInt(timerData.substring(offset + 12, offset + 14), 16);
                // Water level (hex → int)
                int waterLevel = Integer.parseInt(timerData.substring(offset + 14, offset + 16), 16);
                // Clean mode (hex → int)
                int cleanMode = Integer.parseInt(timerData.substring(offset + 16, offset + 18), 16);
                // Map state (hex → int)
                int mapState = Integer.parseInt(timerData.substring(offset + 18, offset + 20), 16);
                // Room ID list (for room cleaning)
                String areaId;
                // Room count
                int totalLength = 0;
                // Mode 1 carries the 2-character room count and 2 characters per room id: a count
                // of 3 reads 6 characters of ids and moves every later entry by 8 characters.
                if (cleanMode == 1) {
                    // Room count field length
                    int roomIndexLength = 2;
                    // Room count (hex → int)
                    totalLength = Integer.parseInt(timerData.substring(offset + 20, offset + 20 + roomIndexLength), 16);
                    // Room ID list (for room cleaning)
                    areaId = timerData.substring(offset + 20 + roomIndexLength, offset + 20 + roomIndexLength + (totalLength * 2));
                } else {
                    areaId = "";
                }

                // Only the display time and the loop are shifted; setHour and setWeek below keep
                // the values as read from the device.
                int localHour = hour + timezoneOffset;

                int dayShift = 0;
                if (localHour >= 24) {
                    dayShift = 1;
                    localHour -= 24;
                } else if (localHour < 0) {
                    dayShift = -1;
                    localHour += 24;
                }

                String loopBinary = shiftLoop(Integer.toBinaryString(loopBitmask), dayShift);

                String timeDesc = (localHour > 9 ? localHour : "0" + localHour) + ":" + (minute > 9 ? minute : "0" + minute);

                // Get weekly repeat description text
                String statusDescription = TimiingTaskUtils.getStatusDescription(loopBinary);

                timesInfoBean.setTimeDesc(timeDesc);
                timesInfoBean.setState(enableFlag);
                timesInfoBean.setWeek(loopBitmask);
                timesInfoBean.setLoop(loopBinary);
                timesInfoBean.setHour(hour);
                timesInfoBean.setMin(minute);
                timesInfoBean.setMap(mapValue);
                timesInfoBean.setNum(num);
                timesInfoBean.setSuction(fanSpeed);
                timesInfoBean.setWaterLevel(waterLevel);
                timesInfoBean.setMode(cleanMode);
                timesInfoBean.setMapState(mapState);
                timesInfoBean.setRoomCount(totalLength);
                // Room ID list (for room cleaning)
                timesInfoBean.setRoomId(areaId);
                timesInfoBean.setWeekDesc(statusDescription);
                // A mapState of 0 shows the R.string.s6 text instead of the text from
                // buildCleanDesc.
                timesInfoBean.setCleanFuncDesc(mapState == 0 ? UIUtils.getStringRes(R.string.s6) : buildCleanDesc(cleanMode, fanSpeed, num, totalLength));

                timerList.add(timesInfoBean);

                // Width of the room count field
                int lengthFieldWidth = 0;
                if (totalLength > 0) {
                    lengthFieldWidth = 2;
                }
                startOffset += (totalLength * 2) + lengthFieldWidth;
            } catch (Exception e) {
                // Stop parsing on malformed data
                break;
            }

        }
        return timerList;
    }

    /**
     * Load the list of smart home groups for the logged-in user.
     * Automatically creates a default home if none exist.
     */
    public void loadHomeList(boolean allowCacheFallback, boolean isPullRefresh) {
        // With allowCacheFallback, a pull refresh or a missing cache goes to the network, and a
        // cached list is posted before a request that posts again. Without it only the cache is
        // used: cached homes are posted and a missing cache sets messageLiveData to 2. An empty
        // cached list clears the stored home ids and creates a default home in both modes.
        HomeListBean homeInfo = SharePrefsUtils.getInstance().getHomeInfo();
        // -1 is stored as the third-party home id for an empty list, the same value
        // requestHomeList stores.
        Long geoNameId = -1L;

        if (allowCacheFallback) {
            if (isPullRefresh) {
                // A pull refresh goes straight to the network; the cached list is not posted
                // first.
                requestHomeList(true, isPullRefresh);
            } else if (homeInfo != null) {
                List<HomeInfoBean> homes = homeInfo.getData();
                if (homes.size() == 0) {
                    SharedPrefs.getInstance().setNewCurrentHomeId("");
                    SharedPrefs.getInstance().setCurrentHomeId("");
                    SharedPrefs.getInstance().setCurrentThirdHomeId(geoNameId);
                    createDefaultHome();
                    // Unlike the branch without cache fallback, this one also posts the empty
                    // list.
                    homeListLive.setValue(homes);
                } else {
                    // Show cached home list first
                    homeListLive.setValue(homes);
                    // true, true: the fresh list is cached and posted again after the cached one.
                    requestHomeList(true, true);
                }
            } else {
                requestHomeList(true, isPullRefresh);
            }
        } else if (homeInfo != null) {
            List<HomeInfoBean> homes = homeInfo.getData();
            if (homes.size() == 0) {
                SharedPrefs.getInstance().setCurrentHomeId("");
                SharedPrefs.getInstance().setNewCurrentHomeId("");
                SharedPrefs.getInstance().setCurrentThirdHomeId(geoNameId);
                createDefaultHome();
            } else {
                // Homes exist — display from cache
                homeListLive.setValue(homes);
            }
        } else {
            // The same value setHomeState uses when a silent device-list request fails.
            messageLiveData.setValue(2);
        }
    }

    /**
     * Register callbacks on TuyaDeviceHandleUtils for device state changes.
     */
    public void registerDeviceCallback() {
        // Events with empty handlers below (clean time, clean area, work mode, no config, seek)
        // are ignored.
        TuyaDeviceHandleUtils.getInstance().setCallback(new TuyaDeviceHandleUtils.Callback() {
            @Override
            public void onCleanTime(int workState) {
            }

            @Override
            public void onCleanArea(int mode) {
            }

            @Override
            public void onBattery(int battery) {
                LogUtil.logDebugTagged("MainActivityT", "电量4:" + battery);
                batteryLive.setValue(battery);
            }

            @Override
            public void onWorkMode(String dpCode, boolean enabled) {
            }

            @Override
            public void onWorkModeChanged() {
            }

            @Override
            public void onFaults(List faults) {
                faultListLive.setValue(faults);
                // faultListLive is set in every case; the EventBus event goes out only off
                // platform 4 and for models other than L3.
                if (SharedPrefs.getInstance().getIotPlatform() != 4 && !"L3".equals(SharedPrefs.getInstance().readDeviceModelName())) {
                    EventBus.getDefault().post(new EventBusBean("action_update_fault_data"));
                }
            }

            @Override
            public void onOnlineChanged(boolean sweeping, String errorDesc) {
                onlineLive.setValue(sweeping);
                // needsRefresh makes only the first online report refresh the timers, until
                // resetTimerDisplay re-arms it. On platform 4 the second call below refreshes on
                // every report, online or not, so one report can refresh twice.
                if (sweeping && needsRefresh) {
                    needsRefresh = false;
                    refreshTimers(currentDevId, true);
                }

                int refreshPlatform = SharedPrefs.getInstance().getIotPlatform();
                if (refreshPlatform == 4) {
                    refreshTimers(currentDevId, true);
                }
            }

            @Override
            public void onNoConfig(boolean power) {
            }

            @Override
            public void onSeek(boolean connected) {
            }

            @Override
            public void onGearChanged(int physicalCode, String message, int logicalCode) {
                errorCodeLive.setValue(physicalCode);
            }

            @Override
            public void onWorkStatus(boolean cleaning, boolean charging, boolean recharging, boolean paused, String label) {
                cleaningActiveLive.setValue(paused);
                runningLive.setValue(cleaning);
                chargeReturnLive.setValue(recharging);

                // Only update charging live if value actually changed (avoid spurious notify)
                Boolean oldCharging = chargingStateLive.getValue();
                // oldCharging is unboxed for the comparison, so an unchanged value is skipped; the
                // three flags above are posted on every event, and setValue notifies observers
                // each time.
                if (oldCharging == null) {
                    chargingStateLive.setValue(charging);
                } else if (oldCharging != charging) {
                    chargingStateLive.setValue(charging);
                }
            }
        });
    }

    /** Publishes dps to a home-tab device; the outcome is only logged. */
    public void publishDps(String devId, String dps) {
        ThingHomeSdk.newDeviceInstance(devId).publishDps(dps, new PublishDpsLogCallback());
    }

    /** Sends a laser robot back to its dock (dp 3); success marks chargeReturnLive. */
    public void returnCharge(String devId) {
        // The callback needs this view model to set chargeReturnLive once the command succeeds.
        ReturnChargeCallback callback = new ReturnChargeCallback();
        callback.viewModel = this;
        ThingHomeSdk.newDeviceInstance(devId).publishDps("{\"3\":true}", callback);
    }

    /**
     * Selects the device the screen follows and zeroes timerCountLive and lastWorkTimeLive, so
     * values of the previous device are not shown while new ones load.
     */
    public void setDeviceInfo(String currentDevId, int deviceType, String deviceId) {
        this.currentDevId = currentDevId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;

        timerCountLive.setValue(0);
        lastWorkTimeLive.setValue(0L);
    }

    public void observeWorkState(LifecycleOwner lifecycleOwner) {
        // Observation follows lifecycleOwner, as usual for LiveData, and each state it delivers
        // runs handleWorkState.
        TuyaDeviceHandleUtils.getInstance().workStatusValueLive.observe(lifecycleOwner, state -> handleWorkState(state));
    }

    /**
     * Parses the Coolkit history response of fetchHistoryRecord; deviceId is the third-party id
     * compared with currentDevId. The first history's UTC opsTime is converted to epoch seconds
     * and handled like the other history sources: posted for the selected device and written to
     * the backend when newer.
     */
    public final void handleHistoryResponse(String deviceId, long currentLastWorkTime, HomeDeviceInfoBean device, Object o) {
        // A null response or parse result returns without posting, so lastWorkTimeLive keeps its
        // value.
        if (o == null) {
            return;
        }

        DeviceCleaningHistoryCoolkitBean result = JSON.parseObject(o.toString(), DeviceCleaningHistoryCoolkitBean.class);
        if (result == null) {
            return;
        }

        List<DeviceCleaningHistoryCoolkitBean.CleaningHistoryInfo> histories = result.getHistories();
        if (!histories.isEmpty()) {
            // Convert the ops time into epoch seconds
            long workTimestamp = DateUtil.parseUtcTime(histories.get(0).getOpsTime()) / 1000;

            if (!TextUtils.isEmpty(currentDevId) && currentDevId.equals(deviceId)) {
                lastWorkTimeLive.setValue(workTimestamp);
            }

            if (workTimestamp > currentLastWorkTime) {
                updateLastWorkTime(device.getId(), workTimestamp);
            }
        } else {
            // Empty history list
            if (!TextUtils.isEmpty(currentDevId) && currentDevId.equals(deviceId)) {
                lastWorkTimeLive.setValue(0L);
            }
        }
    }

    /**
     * Error handler of fetchHistoryRecord; for the selected device the re-post lets observers run
     * again with the previous time.
     */
    public final void handleHistoryError(String deviceId, int code, String msg) {
        LogUploadUtils.logDebug("getHistoryPath code = " + code + "; message = " + msg);

        if (!TextUtils.isEmpty(currentDevId) && currentDevId.equals(deviceId)) {
            // Re-emit the current value on error
            lastWorkTimeLive.setValue(lastWorkTimeLive.getValue());
        }

        LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit sweep_robot_cleaning_history", "code = " + code + "; msg = " + msg);
    }

    public final void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    /**
     * Error handler of unbindDevice: the server message is shown as a short toast before the
     * loading dialog is closed.
     */
    public final void showDeleteError(int code, String msg) {
        Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
        dismissLoadingDialog();
    }

    /**
     * Error handler of requestDeviceList; only requests that post to deviceListLive react. With a
     * cached list, loadHomeDevices(false, false) shows it after 500 ms and sends a silent request
     * whose own errors are ignored, so no loop arises; that request is dropped if the failed one
     * went out less than a second earlier. Without a cache the loading flag is cleared.
     */
    public final void handleDeviceListError(boolean allowCacheFallback, String homeId, int code, String msg) {
        if (allowCacheFallback) {
            HomeDeviceListBean cached = SharePrefsUtils.getInstance().getDeviceInfo(homeId);
            if (cached != null) {
                loadHomeDevices(false, false);
            } else {
                loadingLiveData.setValue(false);
            }
        }
    }

    /**
     * Failure handler of requestDeviceList: messageLiveData gets 3 for a request that posts to
     * deviceListLive and 2 for a silent one.
     */
    public final void setHomeState(boolean allowCacheFallback) {
        if (allowCacheFallback) {
            messageLiveData.setValue(3);
        } else {
            messageLiveData.setValue(2);
        }
    }

    /**
     * Error handler of requestHomeList. With a cached list, loadHomeList(false, true) uses only
     * the cache and sends no home-list request, so this cannot repeat; without a cache the loading
     * flag is cleared. Without allowCacheFallback the error is ignored.
     */
    public final void handleHomeListError(boolean allowCacheFallback, int code, String msg) {
        if (allowCacheFallback) {
            HomeListBean cached = SharePrefsUtils.getInstance().getHomeInfo();
            if (cached != null) {
                loadHomeList(false, true);
            } else {
                loadingLiveData.setValue(false);
            }
        }
    }

    /** Create a default home via backend API after the SDK home was created */
    public final void addDefaultHome(long geoNameId, long thirdGeoId) {
        // Registers the SDK home made by createDefaultHome with the backend as the default home
        // under the same R.string.U name. On success the returned home, with home_id set from its
        // id, is posted as a one-element list; a missing home or empty id posts nothing, and
        // request errors have no handler.
        String homeName = UIUtils.getStringRes(R.string.U);

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("is_default", 1);
        params.put("third_home_id_tuya", geoNameId);
        params.put("creator_third_home_user_id_tuya", thirdGeoId);
        params.put("name", homeName);

        RestClient.builder()
                .url(Config.URL.homeAddUrl)
                .params(params)
                .success(new JsonSuccess<HomeDetailBean>() {
                    @Override
                    public void onSuccess(HomeDetailBean result) {
                        HomeInfoBean newHome = result.getData();
                        if (newHome != null && !TextUtils.isEmpty(newHome.getId())) {
                            List<HomeInfoBean> homeList = new ArrayList<>();
                            newHome.setHome_id(newHome.getId());
                            homeList.add(newHome);
                            homeListLive.setValue(homeList);
                        }
                    }
                })
                .build()
                .post();
    }

    public final void removeDevice(String devId) {
        // Used by unbindDevice for local devices; both outcomes are ignored.
        DeviceManagerUtils.removeDevice(devId, new DeviceManagerUtils.RemoveDeviceCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    public final void resetDevice(String devId) {
        // Used by unbindDevice for devices that are neither local nor Coolkit; both outcomes are
        // only logged.
        DeviceManagerUtils.factoryReset(devId, new DeviceManagerUtils.RemoveDeviceCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.logDebugTagged("resetDevice", "reset device success");
            }

            @Override
            public void onError(String errorMessage) {
                LogUtil.logDebugTagged("resetDevice", "msg = " + errorMessage);
            }
        });
    }

    /**
     * Remove a device from the home via backend API, then remove, delete or reset it on its platform.
     */
    public void unbindDevice(String id, String devId, int type) {
        // The loading dialog shown here is closed by the success, failure and error handlers
        // alike.
        showLoadingDialog();
        String homeId = SharedPrefs.getInstance().getNewCurrentHomeId();

        RestClient.builder()
                .url(Config.URL.homeRemoveDeviceUrlV2)
                .param("home_id", homeId)
                .param("home_device_id", id)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean result) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(result.getMessage());

                        // The list is re-requested with forceRefresh and posted before the
                        // platform-side removal starts; that removal runs only after the backend
                        // confirmed, and its result does not change the list.
                        loadHomeDevices(true, true);

                        // The first branch depends on the shared TuyaDeviceHandleUtils state
                        // rather than on devId; type 4 goes to deleteCoolkitDevice.
                        if (TuyaDeviceHandleUtils.getInstance().isLocalDevice()) {
                            removeDevice(devId);
                        } else if (type == 4) {
                            deleteCoolkitDevice(devId);
                        } else {
                            resetDevice(devId);
                        }
                    }
                })
                .failure(() -> hideLoadingDialog())
                .error((code, msg) -> showDeleteError(code, msg))
                .build()
                .post();
    }

    public void resetTimerDisplay() {
        // Re-arms needsRefresh so the next online report fetches timers again, and shows the
        // R.string.U9 text until then.
        needsRefresh = true;
        nextTimeLive.setValue(UIUtils.getStringRes(R.string.U9));
    }

    public void setDevices(List devices) {
        // Set from checkDeviceUpgrade with the upgradeable list.
        this.devices = devices;
    }

    /**
     * Requests the device list of homeId. With updateLiveData true the result is posted and errors
     * fall back to the cache; with false only the cache is refreshed.
     */
    public final void requestDeviceList(String homeId, boolean updateLiveData) {
        long currentTime = System.currentTimeMillis();
        // A repeated call for the same home within 1000 ms is dropped and gets no callback; a call
        // for another home (a home switch) always goes out.
        if (currentTime - lastRequestTime < 1000 && TextUtils.equals(homeId, lastRequestHomeId)) {
            return;
        }
        // Time and home are recorded before the request goes out, so the debounce counts from the
        // send, not from the reply.
        lastRequestTime = System.currentTimeMillis();
        lastRequestHomeId = homeId;

        String deviceListUrl = ProductListViewModel.defaultScanEnabled && Config.Coolkit.isCoolkitBrand
                ? Config.URL.homeDeviceListUrlV8
                : Config.URL.homeDeviceListUrlV7;

        RestClient.builder()
                .url(deviceListUrl)
                .param("home_id", homeId)
                .success(new JsonSuccess<HomeDeviceListBean>() {
                    @Override
                    public void onSuccess(HomeDeviceListBean result) {
                        // With updateLiveData false, errors are also ignored by
                        // handleDeviceListError. The list of a home switched away from is not
                        // posted.
                        if (updateLiveData && TextUtils.equals(homeId, SharedPrefs.getInstance().getNewCurrentHomeId())) {
                            List<HomeDeviceInfoBean> devices = result.getData();
                            deviceListLive.setValue(devices);
                        }
                        // The cache for the requested home is written in every case, even after a
                        // home switch or with updateLiveData false.
                        SharePrefsUtils.getInstance().setDeviceInfo(homeId, result);
                    }
                })
                .error((code, msg) -> handleDeviceListError(updateLiveData, homeId, code, msg))
                .failure(() -> setHomeState(updateLiveData))
                .build()
                .post();
    }

    /**
     * Fetches the SDK timer list of devId through DeviceManagerUtils and shows the next run.
     */
    public final void requestTimers(String devId) {
        if (TextUtils.isEmpty(devId) || System.currentTimeMillis() - lastTimingTime < 1000) {
            // Debounce: same request within 1 second
            if (TextUtils.isEmpty(devId)) {
                // Only an empty id resets the text; a debounced call leaves the display as it is.
                nextTimeLive.setValue(UIUtils.getStringRes(R.string.U9));
            }
            return;
        }

        // Recorded before the request, so a second call within one second is dropped even while
        // this one is still in flight.
        lastTimingTime = System.currentTimeMillis();
        DeviceManagerUtils.getTimerList(devId, new DeviceManagerUtils.TimingTaskCallBack() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // If the device is offline, show the default text
                if (Boolean.FALSE.equals(onlineLive.getValue())) {
                    // A null onlineLive, before any online report, does not count as offline, so
                    // the old text stays.
                    nextTimeLive.setValue(UIUtils.getStringRes(R.string.U9));
                }
            }

            @Override
            public void onSuccess(ArrayList timers) {
                // For type 2, parseTimerList then replaces this count with the DP 154 header
                // count.
                timerCountLive.setValue(timers.size());

                if (deviceType == 2) {
                    // Type 2 devices also report timers in DP 154
                    ArrayList<Timer> hexTimers = parseTimerList();
                    // SDK and DP 154 timers are merged into one list, so both take part in the
                    // next-run search.
                    timers.addAll(hexTimers);
                }

                updateNextTimer(timers);
            }
        });
    }

    /**
     * Requests the user's homes. An empty result clears the stored home ids, creates a default
     * home and posts the empty list even when updateLiveData is false, without writing the cache.
     * A non-empty result is cached and posted only when updateLiveData is true.
     */
    public final void requestHomeList(boolean updateLiveData, boolean back) {
        RestClient.builder()
                .url(Config.URL.homeListUrlV2)
                .success(new JsonSuccess<HomeListBean>() {
                    @Override
                    public void onSuccess(HomeListBean result) {
                        List<HomeInfoBean> homes = result.getData();
                        if (homes.size() == 0) {
                            SharedPrefs.getInstance().setCurrentHomeId("");
                            SharedPrefs.getInstance().setNewCurrentHomeId("");
                            SharedPrefs.getInstance().setCurrentThirdHomeId(-1L);
                            createDefaultHome();
                            homeListLive.setValue(homes);
                        } else {
                            SharePrefsUtils.getInstance().setHomeInfo(result);
                            if (updateLiveData) {
                                homeListLive.setValue(homes);
                            }
                        }
                    }
                })
                .error((code, msg) -> handleHomeListError(updateLiveData, code, msg))
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A network failure sets messageLiveData to 0 whatever updateLiveData is.
                        messageLiveData.setValue(0);
                    }
                })
                .build()
                .post();
    }

    /**
     * Writes lastWorkTime of a home device to the backend; an empty home id or device id sends
     * nothing. Success only writes a log line and errors are ignored.
     */
    public void updateLastWorkTime(String homeDeviceId, long lastWorkTime) {
        String homeId = SharedPrefs.getInstance().getNewCurrentHomeId();
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(homeDeviceId)) {
            return;
        }

        RestClient.builder()
                .url(Config.URL.homeUpdateDeviceLastWorkTimeUrl)
                .param("home_id", homeId)
                .param("home_device_id", homeDeviceId)
                .param("last_work_time", lastWorkTime)
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean result) {
                        LogUtil.logDebugTagged("updateLastTime", "lastDevId:" + homeDeviceId);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }

}
