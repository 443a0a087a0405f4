/*
 * Drives one map patch session as a singleton: retryPatch and the delayed checkRunnable lead to
 * startPatch, which marks the session started, reports it and starts polling. Each poll resolves
 * the map path once through fetchMapInfo, downloads the file with downloadMap and, in
 * onMapFileFetched, passes the bytes on through saveMapData when they changed or checkMapFile
 * returns false. The poll then reposts itself 3000 ms later while enabled, running and patched all
 * hold. The requesting flag keeps at most one fetch in flight, foregroundListener pauses and
 * resumes polling, and stopPatch cancels everything through reset and reports the end.
 */
package com.dorsarel.map2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.api.DeviceControlFacade;
import app.api.DeviceLogger;
import app.api.DorsarelApiHolder;
import app.data.ResourceStrings;

import com.dorsarel.device.DeviceManager;
import com.dorsarel.device.UserCache;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.lifecycle.ForegroundListener;
import com.dorsarel.lifecycle.ForegroundTracker;
import com.dorsarel.model.NameHolder;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.Logger;

import java.util.Arrays;

public class OssPatchManager implements Logger {
    /**
     * Written once under the class lock in getInstance; volatile so a thread that skips the lock
     * sees a fully built object.
     */
    public static volatile OssPatchManager instance;

    public String deviceId;
    public boolean enabled;
    /**
     * Set before each network fetch and cleared when its result arrives; while true, downloadMap
     * and fetchMapInfo start nothing and do not call their callback.
     */
    public boolean requesting;
    /**
     * Set only by startPolling and cleared by reset or the background branch of
     * foregroundListener; whenever it is true pollHandler is non-null, because startPolling
     * creates the handler first.
     */
    public boolean running;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * waitCount counts retryPatch calls before patching starts and retryCount counts runs of
     * checkRunnable; reset sets both back to 0.
     */
    public int waitCount;
    public int retryCount;
    // last map bytes handed to the device service
    public byte[] lastBytes;
    public Handler pollHandler;
    /**
     * Cached after the first successful fetchMapInfo and reused by every later poll; neither reset
     * nor stopPatch clears it.
     */
    public String mapPath;
    /**
     * True from the first startPatch until stopPatch; it guards the start and end reports so each
     * goes out once per session.
     */
    public boolean patched;
    /**
     * Where the map fetched by the running patch goes, and the request doing it.
     */
    public ResultCallback dataCallback;
    public CallbackTask currentTask;

    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            logError("checkGetMapRun");
            // Does not repost itself, so each scheduleCheck gives one run. While not patched the
            // first three runs only raise retryCount from 0 to 3, and the fourth calls
            // startPatch(2).
            if (!patched && retryCount <= 2) {
                ++retryCount;
                return;
            }
            startPatch(2);
        }
    };
    public Runnable mapPollRunnable = new Runnable() {
        @Override
        public void run() {
            logError("getMapPathRun");
            if (enabled && running && patched) {
                // The next poll is scheduled only from inside this callback, 3000 ms after the
                // fetch reports back, so the chain goes on only while fetches report back.
                fetchMapPath((code, desc, result) -> {
                    if (enabled && running && patched) {
                        if (pollHandler != null) {
                            pollHandler.postDelayed(this, 3000L);
                        }
                    }
                });
            }
        }
    };
    public ForegroundListener foregroundListener = new ForegroundListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            // Coming to the foreground restarts polling only for a started patch; going to the
            // background clears running and drops pending polls, so an in-flight result is then
            // ignored and not reposted.
            if (foreground) {
                if (patched) {
                    startPolling();
                }
            } else if (running) {
                running = setRunning(OssPatchManager.this, false);
                pollHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    /**
     * Static setter that also returns the value, so it can sit inside an assignment as the
     * listener uses it.
     */
    public static boolean setRunning(OssPatchManager manager, boolean running) {
        manager.running = running;
        return running;
    }

    public static OssPatchManager getInstance() {
        if (instance == null) {
            synchronized (OssPatchManager.class) {
                if (instance == null) {
                    instance = new OssPatchManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getTag() {
        return "LdsOssPatch==>------>";
    }

    @Override
    public void logVerbose(Object... args) {
        // Each logging override forwards to DeviceLogger with this instance; the names do not pair
        // one to one, for example logError goes to DeviceLogger.logInfo and logFormatted to
        // DeviceLogger.logError.
        DeviceLogger.logDebug(this, args);
    }

    @Override
    public void logInfo(Object... args) {
        DeviceLogger.logArgs(this, args);
    }

    @Override
    public void logTrace(Object... args) {
        DeviceLogger.logDebug(this, args);
    }

    @Override
    public void logWarn(String msg) {
        DeviceLogger.logMessage(this, msg);
    }

    @Override
    public void logError(String msg) {
        DeviceLogger.logInfo(this, msg);
    }

    @Override
    public void logFormatted(String tag, String msg, String message) {
        DeviceLogger.logError(this, tag, msg, message);
    }

    @Override
    public void logTask(CallbackTask callbackTask, String tag, String msg) {
        DeviceLogger.logResult(this, callbackTask, tag, msg);
    }

    public void scheduleCheck() {
        logError("getMap");
        // Nothing is scheduled while polling runs or when disabled; the delay sits on mainHandler,
        // so reset cancels it.
        if (enabled && !running) {
            mainHandler.postDelayed(checkRunnable, 5000L);
        }
    }

    public final void startPatch(int source) {
        String userName;
        // The start report goes out only on the first call of a session, but startPolling is
        // called every time.
        if (!patched) {
            patched = true;
            logVerbose("LdsOssPatch Start ", source);
            UserBean user = UserCache.getInstance().getUser();
            if (user == null) {
                userName = "null";
            } else {
                userName = user.getUsername();
            }
            DorsarelApiHolder.getDorsarelApi().reportLog("LdsOssPatch Start" + " user:" + userName + ", device:" + deviceId + ", src:" + source,
                    (code, desc, result) -> {
                    });
        }
        startPolling();
    }

    public void retryPatch() {
        if (enabled && !running) {
            // With patching not yet started, the first 100 calls only raise waitCount to 100 and
            // the 101st calls startPatch(1).
            if (patched || waitCount >= 100) {
                startPatch(1);
            } else {
                ++waitCount;
            }
        }
    }

    public void stopPatch() {
        String userName;
        // reset runs first so no poll or delayed check fires after the end report; enabled,
        // mapPath and lastBytes keep their values.
        reset();
        if (patched) {
            UserBean user = UserCache.getInstance().getUser();
            if (user == null) {
                userName = "null";
            } else {
                userName = user.getUsername();
            }
            DorsarelApiHolder.getDorsarelApi().reportLog("LdsOssPatch End" + " user:" + userName + ", device:" + deviceId,
                    (code, desc, result) -> {
                    });
            patched = false;
        }
    }

    public final void reset() {
        logError("reset");
        waitCount = 0;
        retryCount = 0;
        // Clearing with null removes every pending runnable on the handler, including a
        // checkRunnable posted by scheduleCheck.
        mainHandler.removeCallbacksAndMessages(null);
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        running = false;
    }

    public void startPolling() {
        if (!running) {
            if (pollHandler == null) {
                pollHandler = new Handler(Looper.getMainLooper());
            }
            running = true;
            // The first poll runs synchronously on the caller's thread; later ones come through
            // pollHandler on the main looper.
            mapPollRunnable.run();
        }
    }

    public final void fetchMapPath(ResultCallback<Boolean> resultCallback) {
        String mapPath = this.mapPath;
        // With no cached path the map info is fetched first and the download chained from its
        // callback; later polls go straight to downloadMap.
        if (mapPath == null) {
            fetchMapInfo((code, desc, result) -> {
                onMapDataFetched(resultCallback, code, desc, result);
            });
        } else {
            downloadMap(mapPath,resultCallback);
        }
    }

    public final void onMapDataFetched(ResultCallback<Boolean> resultCallback, int code, String msg, NameHolder nameHolder) {
        // If polling stopped meanwhile the callback is not called, so no next poll is scheduled. A
        // null result leaves mapPath null, so the next poll asks for the map info again.
        if (enabled && running && patched) {
            if (nameHolder == null) {
                logWarn("getMapData obj == null");
                resultCallback.onResult(code, msg,false);
            } else {
                this.mapPath = nameHolder.text;
                logVerbose("mapPath:", this.mapPath);
                downloadMap(this.mapPath,resultCallback);
            }
        }
    }

    public final void onMapFileFetched(ResultCallback<Boolean> resultCallback, int code, String msg, byte[] bytes) {
        // A code of -3 is ignored entirely: requesting keeps its value and the callback is not
        // called.
        if (code != -3) {
            boolean received = false;
            requesting = false;
            if (enabled && running && patched) {
                boolean sameBytes;
                // Bytes are saved only when the current device in DeviceManager is the one this
                // manager holds in deviceId.
                if (bytes != null && TextUtils.equals(DeviceManager.getInstance().getDeviceId(), deviceId)) {
                    DeviceBean2 device = DeviceManager.getInstance().getDevice(deviceId);
                    if (device != null) {
                        boolean checkMapFile = ResourceStrings.getCurrentDevice().checkMapFile(device, false);
                        if (lastBytes == null || !Arrays.equals(lastBytes, bytes)) {
                            sameBytes = false;
                        } else {
                            sameBytes = true;
                        }
                        // Saving is skipped only when the bytes equal lastBytes and checkMapFile
                        // returns true. Example: the first download finds lastBytes null, so it is
                        // copied and saved; an identical second one is saved again only if
                        // checkMapFile returns false.
                        if (!checkMapFile || !sameBytes) {
                            if (!sameBytes) {
                                logError("oldBytes = new byte[obj.length]");
                                // Copied so that later changes to bytes cannot affect the next
                                // comparison.
                                lastBytes = new byte[bytes.length];
                                System.arraycopy(bytes, 0, lastBytes, 0, bytes.length);
                            }
                            ResourceStrings.getCurrentDevice().saveMapData(device, bytes,false);
                        }
                    }
                }
                // Reports true for any non-null bytes, even when the device check above prevented
                // a save.
                if(bytes!=null){
                    received=true;
                }
                resultCallback.onResult(code, msg, received);
            }
        }
    }

    public final void downloadMap(String path,ResultCallback<Boolean> resultCallback) {
        String bucket;
        // While a fetch is in flight this returns without calling the callback.
        if (!requesting) {
            bucket = DeviceManager.getInstance().getDeviceName();
            // Each failed precondition reports -2 with a short reason and false; requesting is
            // still false, so a later poll can try again.
            if (bucket == null) {
                resultCallback.onResult(-2, "bucket == null", false);
                return;
            }
            DeviceBean2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
            if (currentDevice == null) {
                resultCallback.onResult(-2, "deviceData == null", false);
                return;
            } else if (!currentDevice.isOnline()) {
                resultCallback.onResult(-2, "!deviceData.getOnline()", false);
                return;
            } else if (!ForegroundTracker.getInstance().isForeground()) {
                resultCallback.onResult(-2, "!ActivityMng.getInstance().isForeground()", false);
                return;
            } else {
                requesting = true;
                DeviceControlFacade.getDeviceControlApi().fetchMapFile(bucket, path, false, (code, desc, result) -> {
                    onMapFileFetched(resultCallback, code, desc, (byte[]) result);
                });
            }
        }
    }

    public final void fetchMapInfo(ResultCallback<NameHolder> resultCallback) {
        if (!requesting) {
            // This local deviceId is the current device from DeviceManager, not the field of the
            // same name.
            String deviceId = DeviceManager.getInstance().getDeviceId();
            if (deviceId == null) {
                resultCallback.onResult(-2, "deviceId == null", null);
                return;
            }
            requesting = true;
            DeviceControlFacade.getDeviceControlApi().requestMapInfo(deviceId, (code, desc, result) -> {
                onMapInfoFetched(resultCallback, code, desc, (NameHolder) result);
            });
        }
    }

    public final void onMapInfoFetched(ResultCallback<NameHolder> resultCallback, int code, String desc, NameHolder result) {
        // Cleared before the callback because onMapDataFetched calls downloadMap from inside it,
        // and downloadMap would do nothing while requesting is still true.
        requesting = false;
        resultCallback.onResult(code, desc, result);
    }
}
