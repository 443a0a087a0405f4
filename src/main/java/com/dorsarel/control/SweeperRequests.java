/*
 * Bridges app requests to the device SDK: each schedule method only stores a lambda in
 * task.delegate that captures its arguments, and the matching worker runs when the task invokes
 * it. Workers call an IThingDevice or IThingOta handle from the session, or the sweeper kit from
 * ThingOptimusSdk, and convert SDK beans into app models. Results are reported through
 * task.onResult(code, message, result): 0 means success, -2 a failure or missing handle, -1 a
 * current-path failure, and -3 an encrypted report sent before -2 on byte-data failure. Logging
 * and resources forward to DeviceLogger and ResourceHelper.
 */
package com.dorsarel.control;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;

import app.api.DeviceControlFacade;
import app.api.DeviceLogger;
import app.resources.ResourceHelper;

import com.dorsarel.util2.AesCipher;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.json.GsonHolder;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.model.NameHolder;
import com.dorsarel.model.SweeperHistory2;
import com.dorsarel.resource.ResourceProvider;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.Logger;
import com.dorsarel.upgrade.UpgradeInfo;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingOta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class SweeperRequests implements ResourceProvider,Logger {
    /**
     * Double-checked locking. volatile makes a fully constructed instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static volatile SweeperRequests instance = null;

    public static SweeperRequests getInstance() {
        if (instance == null) {
            synchronized (SweeperRequests.class) {
                if (instance == null) {
                    instance = new SweeperRequests();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing is sent here. renameDevice runs only when the task invokes the delegate, so callers
     * must still run or execute the task.
     */
    public void scheduleRename(DeviceController mSession, String name, CallbackTask task) {
        task.delegate = () -> renameDevice(mSession, task, name);
    }

    public void scheduleSweeperHistory(String devId, int offset, int limit, CallbackTask task) {
        task.delegate = () -> fetchSweeperHistory(devId,offset,limit,task);
    }

    public void schedulePublishDp(DeviceController mSession, String key, Object value, CallbackTask task) {
        task.delegate = () -> publishDpFromSession(mSession, key, value, task);
    }

    public void scheduleCurrentPath(String devId, CallbackTask task) {
        task.delegate = () -> fetchCurrentPath(devId,task);
    }

    public void scheduleByteData(String devId, String key, CallbackTask task) {
        task.delegate = () -> fetchByteData(devId,key,task);
    }

    public void schedulePublishDps(DeviceController mSession, Map dps, CallbackTask task) {
        task.delegate = () -> publishDpsMap(mSession, task, dps);
    }

    public void scheduleOtaInfo(DeviceController mSession, CallbackTask task) {
        task.delegate = () -> fetchOtaInfo(mSession,task);
    }

    public void scheduleRemoveDevice(DeviceController mSession, CallbackTask task) {
        task.delegate = () -> removeDevice(mSession, task);
    }

    public void scheduleInitCloudConfig(String devId, CallbackTask task) {
        task.delegate = () -> initCloudConfig(devId,task);
    }

    public void scheduleUpdateCloudConfig(String devId, CallbackTask task) {
        task.delegate = () -> updateCloudConfig(devId,task);
    }

    public void scheduleAutoUpgradeSwitch(DeviceController mSession, int state, CallbackTask task) {
        task.delegate = () -> changeAutoUpgradeSwitch(mSession, task,state);
    }

    public void scheduleAutoUpgradeFetch(DeviceController mSession, CallbackTask task) {
        task.delegate = () -> fetchAutoUpgradeState(mSession,task);
    }

    /**
     * Unlike the other schedule methods, this takes the device directly, so its null check happens
     * in publishDpValue when the task runs.
     */
    public void scheduleDpValue(IThingDevice device,String key,Object value,CallbackTask task) {
        task.delegate = () -> runPublishDpValue(device,key,value,task);
    }

    /**
     * A missing device fails at once with -2 and false, without calling the SDK. Otherwise SDK
     * success maps to 0 and true, and SDK errors map to -2 with the SDK message.
     */
    public final void renameDevice(DeviceController mSession, CallbackTask task, String name) {
        IThingDevice device = mSession.device;
        if (device == null) {
            task.onResult(-2,"tuyaDevice == null",false);
            return;
        }
        logInfo(name);
        device.renameDevice(name,new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                logTask(task,code,error);
                task.onResult(-2,error,false);
            }

            @Override
            public void onSuccess() {
                task.onResult(0,null,true);
            }
        });
    }

    public final void fetchSweeperHistory(String devid, int offset, int limit, CallbackTask task) {
        logInfo(devid,offset,limit);
        IThingResultCallback resultCallback = new IThingResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to SweeperHistory. Each SDK bean becomes an app
                // SweeperHistoryBean with its id cast to int, and the list keeps the SDK order and
                // size.
                SweeperHistory mHistory = (SweeperHistory) result;
                SweeperHistory2 converted = new SweeperHistory2();
                converted.totalCount = mHistory.getTotalCount();
                List<SweeperHistoryBean> datas = mHistory.getDatas();
                com.dorsarel.util4.Logger.logInfoObjects("sweeperHistoryBeanTr list:", datas.size());
                ArrayList list = new ArrayList<>(datas.size());
                for (SweeperHistoryBean bean : datas) {
                    list.add(new com.dorsarel.lib.livi.base.entity.SweeperHistoryBean((int) bean.getId(), bean.getTime(),
                            bean.getExtend(), bean.getBucket(), bean.getFile()));
                }
                converted.datas = list;
                // Success always reports code 0 with the converted history, whose totalCount is
                // copied from the SDK.
                task.onResult(0,null,converted);
            }
            @Override
            public void onError(String code, String error) {
                logTask(task,code,error);
                task.onResult(-2,error,null);
            }
        };
        // The sweeper kit is looked up from ThingOptimusSdk on every call rather than kept in a
        // field.
        IThingSweeperKitSdk sweeperKitSdk = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);
        sweeperKitSdk.getSweeperInstance().getSweeperHistoryData(devid, offset, limit, resultCallback);
    }

    public final void fetchCurrentPath(String devid, CallbackTask task) {
        logInfo(devid);
        IThingResultCallback resultCallback = new IThingResultCallback() {
            @Override
            public void onSuccess(Object result) {
                SweeperPathBean path = (SweeperPathBean)result;
                NameHolder converted = new NameHolder();
                // Only the map path is returned, in NameHolder.text.
                converted.text = path.getMapPath();
                path.getRoutePath();
                task.onResult(0,null,converted);
            }
            @Override
            public void onError(String code, String error) {
                logTask(task,""+code,error);
                // Unlike the other workers, this reports -1 and joins code and message, so code
                // "500" with error "timeout" gives "500 - timeout".
                task.onResult(-1,code+" - "+error,null);
            }
        };
        IThingSweeperKitSdk sweeperKitSdk = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);
        sweeperKitSdk.getSweeperInstance().getSweeperCurrentPath(devid,resultCallback);
    }

    public final void fetchByteData(String devid, String key, CallbackTask task) {
        logInfo(devid,key);
        // On success the raw bytes are passed through as the result. On failure the task receives
        // two results: -3 carrying an encrypted report, then -2 carrying the plain SDK error.
        IThingByteDataListener resultCallback = new IThingByteDataListener() {
            @Override
            public void onSweeperByteData(byte[] data) {
                logVerbose(task.tag," data:",data.length);
                task.onResult(0,null,data);
            }
            @Override
            public void onFailure(int code, String error) {
                logTask(task,""+code,error);
                // The report holds the code, the error and a url built from devid and key by the
                // control API's buildKey. The map keys include their trailing colons.
                HashMap map = new HashMap();
                map.put("code:",code);
                map.put("error:",error);
                map.put("url:", DeviceControlFacade.getDeviceControlApi().buildKey(devid,key));
                AesCipher cipher = new AesCipher("PLACEHOLDER_ENCRYPTION_KEY",128,null);
                String json = GsonHolder.gson.toJson(map);
                // Encrypted failure report, Base64 without padding
                String encrypted;
                // Any failure yields a null report: a null JSON string, a UTF-8 encoding error, or
                // a cipher error, which the inner catch rethrows as a RuntimeException for the
                // outer catch to swallow.
                if (json != null) {
                    try {
                        byte[] bytes = json.getBytes("UTF-8");
                        try {
                            cipher.cipher.init(Cipher.ENCRYPT_MODE, cipher.key, cipher.iv);
                            // URL_SAFE uses - and _ instead of + and /, NO_WRAP avoids line
                            // breaks, and '=' padding is stripped. A 16-byte ciphertext encodes to
                            // 24 characters ending in ==, so 22 are sent.
                            encrypted = Base64.encodeToString(cipher.cipher.doFinal(bytes), Base64.NO_WRAP | Base64.URL_SAFE).replaceAll("=", "");
                        } catch (Exception e) {
                            throw new RuntimeException(e.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        encrypted = null;
                    }
                } else {
                    encrypted = null;
                }
                task.onResult(-3,encrypted,null);
                task.onResult(-2,error,null);
            }
        };
        IThingSweeperKitSdk sweeperKitSdk = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);
        sweeperKitSdk.getSweeperInstance().getSweeperByteData(devid,key,resultCallback);
    }

    /**
     * The whole map is serialized with JSONObject and sent in one publishDps call. A missing
     * device fails at once with -2 and false.
     */
    public final void publishDpsMap(DeviceController mSession, CallbackTask task, Map dps) {
        IThingDevice device =mSession.device;
        if (device == null) {
            task.onResult(-2,"tuyaDevice == null",false);
            return;
        }
        logInfo(dps);
        JSONObject json = new JSONObject(dps);
        String dpsJson = json.toString();
        publishDps(device,dpsJson,task);
    }

    /**
     * Publishes a single dp as a one-entry JSON object. JSONObject.put throws on, for example, a
     * NaN or infinite number; that is reported as -2 with the exception text and nothing is
     * published.
     */
    public void publishDpValue(IThingDevice device,String key,Object value,CallbackTask task) {
        if (device == null) {
            task.onResult(-2,"tuyaDevice == null",false);
            return;
        }
        logInfo(key,value);
        JSONObject json = new JSONObject();
        try {
            json.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
            task.onResult(-2,e.toString(),false);
            return;
        }
        String dpsJson = json.toString();
        publishDps(device,dpsJson,task);
    }

    public final void runPublishDpValue(IThingDevice device, String key, Object value, CallbackTask task) {
        publishDpValue(device,key,value,task);
    }

    /**
     * mSession.device may be null; publishDpValue reports that case.
     */
    public final void publishDpFromSession(DeviceController mSession, String key, Object value, CallbackTask task) {
        IThingDevice device = mSession.device;
        publishDpValue(device,key,value,task);
    }

    /**
     * Common sender for every publish path; the SDK receives the dps as one JSON string.
     */
    public final void publishDps(IThingDevice device, String dps, CallbackTask task) {
        logInfo("dps:"+dps);
        IResultCallback mCallback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                logTask(task,code,error);
                // Only messages that begin with "(32" are replaced. "(3201) busy" becomes the
                // localized publish error and sets DeviceManager.eventPending, while "busy (32"
                // stays as it is. Null errors pass through unchanged.
                if (error != null && error.indexOf("(32") == 0) {
                    error = getString2(R.string.livi_publish_dps_err);
                    DeviceManager mManage = DeviceManager.getInstance();
                    mManage.eventPending = true;
                }

                task.onResult(-2,error,false);
            }

            @Override
            public void onSuccess() {
                task.onResult(0,null,true);
            }
        };
        device.publishDps(dps,mCallback);
    }

    public final void fetchOtaInfo(DeviceController session, CallbackTask taskCallback) {
        IThingOta ota = session.ota;
        if (ota == null) {
            taskCallback.onResult(-2,"tuyaOta == null",null);
            return;
        }
        IGetOtaInfoCallback resultCallback = new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> data) {
                // Each UpgradeInfoBean is copied field by field into an UpgradeInfo, keeping list
                // order. A null SDK list is still reported as success with a null result.
                ArrayList converted;
                if (data != null) {
                    converted = new ArrayList<>(data.size());
                    for (UpgradeInfoBean bean : data) {
                        UpgradeInfo info = new UpgradeInfo();
                        info.desc = bean.getDesc();
                        info.upgradeStatus = bean.getUpgradeStatus();
                        info.version = bean.getVersion();
                        info.currentVersion = bean.getCurrentVersion();
                        info.timeout = bean.getTimeout();
                        info.upgradeType = bean.getUpgradeType();
                        info.upgradeStatus = bean.getUpgradeStatus();
                        info.type = bean.getType();
                        info.typeDesc = bean.getTypeDesc();
                        info.lastUpgradeTime = bean.getLastUpgradeTime();
                        info.firmwareDeployTime = bean.getFirmwareDeployTime();
                        info.fileSize = bean.getFileSize();
                        info.controlType = bean.getControlType();
                        info.upgradingDesc = bean.getUpgradingDesc();
                        info.downloadingDesc = bean.getDownloadingDesc();
                        converted.add(info);
                    }
                } else {
                    converted = null;
                }
                taskCallback.onResult(0,null,converted);
            }
            @Override
            public void onFailure(String code, String error) {
                logTask(taskCallback,""+code,error);
                taskCallback.onResult(-2,error,null);
            }
        };
        ota.getOtaInfo(resultCallback);
    }

    public final void fetchAutoUpgradeState(DeviceController mSession, CallbackTask channel) {
        IThingOta tuyaOta = mSession.ota;
        if (tuyaOta == null) {
            channel.onResult(-2,"tuyaOta == null",null);
            return;
        }
        IThingDataCallback callback = new IThingDataCallback() {
            @Override
            public void onSuccess(Object data) {
                // The SDK value is cast to Integer and passed on as the result. A missing OTA
                // handle reports -2 with null.
                Integer state = (Integer) data;
                channel.onResult(0,null,state);
            }
            @Override
            public void onError(String code, String err) {
                logTask(channel,""+code,err);
                channel.onResult(-2,err,null);
            }
        };
        tuyaOta.getAutoUpgradeSwitchState(callback);
    }

    /**
     * A missing OTA handle reports -2 with null, while the device-based workers pass false in that
     * case.
     */
    public final void changeAutoUpgradeSwitch(DeviceController mSession, CallbackTask channel, int state) {
        IThingOta tuyaOta = mSession.ota;
        if (tuyaOta == null) {
            channel.onResult(-2,"tuyaOta == null",null);
            return;
        }
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onSuccess() {
                channel.onResult(0,null,true);
            }
            @Override
            public void onError(String code, String err) {
                logTask(channel,""+code,err);
                channel.onResult(-2,err,false);
            }
        };
        tuyaOta.changeAutoUpgradeSwitchState(state,callback);
    }

    public final void initCloudConfig(String devId, CallbackTask task) {
        logInfo(devId);
        IThingCloudConfigCallback cb = new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String config) {
                // A successful init stores the returned config string in DeviceManager.deviceName
                // and stamps deviceTime with the current time.
                DeviceManager devMgr = DeviceManager.getInstance();
                devMgr.deviceName = config;
                devMgr.deviceTime = System.currentTimeMillis();
                task.onResult(0,null,config);
            }

            @Override
            public void onConfigError(String code, String error) {
                logTask(task,code,error);
                task.onResult(-2,error,null);
            }
        };
        IThingSweeperKitSdk sweeperKitSdk = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);
        sweeperKitSdk.getSweeperInstance().initCloudConfig(devId,cb);
    }

    public final void updateCloudConfig(String devId, CallbackTask task) {
        logInfo(devId);
        IThingCloudConfigCallback cb = new IThingCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String config) {
                DeviceManager devMgr = DeviceManager.getInstance();
                // deviceName is replaced only when it is already set, so an update before any
                // successful init leaves it null. deviceTime is not touched here.
                if (devMgr.deviceName != null) {
                    devMgr.deviceName = config;
                }
                task.onResult(0,null,config);
            }

            @Override
            public void onConfigError(String code, String error) {
                logTask(task,code,error);
                task.onResult(-2,error,null);
            }
        };
        IThingSweeperKitSdk sweeperKitSdk = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class);
        sweeperKitSdk.getSweeperInstance().updateCloudConfig(devId,cb);
    }

    /**
     * Same pattern as renameDevice: a missing device fails at once with -2 and false, and SDK
     * success gives 0 and true.
     */
    public final void removeDevice(DeviceController mSession,CallbackTask task) {
        IThingDevice device = mSession.device;
        if (device == null) {
            task.onResult(-2,"tuyaDevice == null",false);
            return;
        }
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                logTask(task,code,error);
                task.onResult(-2,error,false);
            }

            @Override
            public void onSuccess() {
                task.onResult(0,null,true);
            }
        };
        device.removeDevice(callback);
    }

    @Override
    public String getTag() {
        // Constant tag "DevC==>------>", which DeviceLogger receives through this Logger.
        return "DevC"+"==>------>";
    }

    @Override
    public Resources getResources() {
        return ResourceHelper.getResources(this);
    }

    @Override
    public Context getContext() {
        return ResourceHelper.getAppContext(this);
    }

    @Override
    public void logInfo(Object... args) {
        DeviceLogger.logArgs(this, args);
    }

    /**
     * logVerbose and logWarn both forward to DeviceLogger.logDebug, logError forwards to
     * DeviceLogger.logInfo, and logFormatted forwards to DeviceLogger.logError.
     */
    @Override
    public void logVerbose(Object... args) {
        DeviceLogger.logDebug(this,args);
    }

    @Override
    public void logMessage(String message) {
        DeviceLogger.logMessage(this, message);
    }

    @Override
    public void logWarn(Object... args) {
        DeviceLogger.logDebug(this, args);
    }

    @Override
    public void logError(String message) {
        DeviceLogger.logInfo(this, message);
    }

    @Override
    public void logTask(CallbackTask task, String tag, String message) {
        DeviceLogger.logResult(this, task, tag, message);
    }

    @Override
    public void logFormatted(String template, String code, String message) {
        DeviceLogger.logError(this, template, code, message);
    }

    /**
     * Reads a string resource through ResourceHelper; publishDps uses it for the localized publish
     * error.
     */
    @Override
    public String getString2(int id) {
        return ResourceHelper.getStringRes(this, id);
    }

    @Override
    public String formatString(int id, Object... args) {
        return ResourceHelper.getFormattedString(this, id, args);
    }
}
