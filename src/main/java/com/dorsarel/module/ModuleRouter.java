/*
 * Routes AccountService calls to one of two lazily created implementations, chosen from a numeric
 * device status. Methods that take a DeviceBean2 get the status from
 * DeviceTransferUtil.getDeviceIndex, pass it to withMode and forward the call. When withMode
 * returns no delegate they give null, "" or false, or do nothing. Product metadata is parsed once
 * from the modules/modules.json asset into a pid-keyed map, which is read by parseErrorCode,
 * getHost and resolveValue. Methods that work without a device log a hint to use the device-based
 * call and return null or an empty string.
 */
package com.dorsarel.module;

import android.app.Activity;
import android.content.Context;

import com.dorsarel.callback.ResultCallback2;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.impl.NoopListener;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.lib.livi.base.entity.keep.PidInfoBean;
import com.dorsarel.lib.livi.base.entity.keep.PidsBean;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;
import com.dorsarel.locale.AppContext;
import com.dorsarel.model.RepeatRule;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.model.SelectOption;
import com.dorsarel.model.SweeperHistory2;
import com.dorsarel.model.TimerTask2;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.json.GsonHolder;
import com.dorsarel.service.AccountService;
import com.dorsarel.service.ResultParams;
import com.dorsarel.util4.Logger;
import com.dorsarel.util2.MiscUtil;

import java.io.BufferedInputStream;
import java.util.HashMap;
import java.util.Map;

import app.api.DeviceTransferUtil;

@SuppressWarnings("unchecked")
public class ModuleRouter implements AccountService {

    public static volatile ModuleRouter instance;
    /**
     * Raw map from pid to ModuleInfo, null until the first getHeaders call. If that load fails,
     * the map stays non-null but may be empty or partly filled, and it is never loaded again.
     */
    public Map modules;

    public static ModuleRouter getInstance() {
        if (instance == null) {
            synchronized (ModuleRouter.class) {
                if (instance == null) {
                    instance = new ModuleRouter();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        //清空之前的缓存
        DeviceCache instance = DeviceCache.getInstance();
        // Locks the DeviceCache instance, the same monitor its synchronized methods use, so the
        // clear does not overlap a putSession or removeSession call.
        synchronized (instance) {
            instance.sessions.clear();
            instance.cache.clear();
        }
    }

    @Override
    public String getPlatformName(String name) {
        Logger.logInfo("请使用get(DeviceBean)");
        return "";
    }

    @Override
    public String getToken(DeviceBean2 device) {
        return DeviceTransferUtil.getDeviceName(this, device);
    }

    @Override
    public void loadUser(DeviceBean2 device) {
        DeviceTransferUtil.removeDeviceAndRefresh(this, device);
    }

    @Override
    public ResultParams getResultFor(DeviceBean2 device, String key) {
        // Status 1 selects the A5 delegate and statuses 2 and 3 select the A8 delegate. Any other
        // status gives null, and the method then returns null.
        AccountService module = withMode(getStatus(device));
        return module != null ? module.getResultFor(device, key) : null;
    }

    @Override
    public int parseErrorCode(String key) {
        ModuleInfo info = (ModuleInfo) getHeaders().get(key);
        // A key that is not in the asset map, or any key when the load failed, yields 4.
        return info != null ? info.getType() : 4;
    }

    @Override
    public Map parseParams(String text) {
        Logger.logInfo("请使用get(DeviceBean)");
        return null;
    }

    @Override
    public void startAuth(Activity activity, int requestCode, String token, Map params) {
        DeviceTransferUtil.launchActivity(this, activity, requestCode, token, params);
    }

    @Override
    public String formatTimer(Timer timer) {
        return DeviceTransferUtil.getTimerName(this, timer);
    }

    @Override
    public RobotInfo createOrder(DeviceBean2 device) {
        AccountService module = withMode(getStatus(device));
        return module != null ? module.createOrder(device) : null;
    }

    @Override
    public String encodeOrder(RobotInfo info) {
        // Chooses the delegate from the order's own type field, not from a device status. An
        // unknown type returns an empty string.
        AccountService module = withMode(info.type);
        return module != null ? module.encodeOrder(info) : "";
    }

    @Override
    public synchronized Map getHeaders() {
        // The method is synchronized, so only the first caller parses the asset and every later
        // caller gets the same map.
        if (modules == null) {
            modules = new HashMap();
            BufferedInputStream input = null;
            try {
                input = new BufferedInputStream(AppContext.application.getAssets().open("modules/modules.json"));
                // The buffer is sized from available() and filled by a single read before the
                // bytes are decoded as UTF-8.
                byte[] bytes = new byte[input.available()];
                input.read(bytes);
                String json = new String(bytes, "utf-8");
                PidsBean bean = GsonHolder.gson.fromJson(json, PidsBean.class);
                Map pids = bean.getPids();
                for (Object o : pids.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    String key = (String) entry.getKey();
                    PidInfoBean pidInfoBean = (PidInfoBean) entry.getValue();
                    String model = pidInfoBean.getModel();
                    // A pid with no model gets "A8", the same default resolveValue returns for an
                    // unknown pid.
                    if (model == null) {
                        model = "A8";
                    }
                    ModuleInfo moduleInfo = new ModuleInfo(key, pidInfoBean.getType(), model, pidInfoBean.getModelName(), pidInfoBean.getStyle());
                    modules.put(key, moduleInfo);
                }
            } catch (Exception e) {
                // Any failure here (asset missing, bad JSON, pids null) is printed and not
                // rethrown. Entries added before the failure remain in the map.
                e.printStackTrace();
            } finally {
                MiscUtil.closeWriter(input);
            }
        }
        return modules;
    }

    @Override
    public String getHost(String pid) {
        ModuleInfo info = (ModuleInfo) getHeaders().get(pid);
        return info != null ? info.getName() : "";
    }

    @Override
    public String resolveValue(String pid) {
        ModuleInfo info = (ModuleInfo) getHeaders().get(pid);
        return info != null ? info.getModel() : "A8";
    }

    @Override
    public SelectOption[] getRoutes() {
        Logger.logInfo("请使用get(DeviceBean)");
        return null;
    }

    @Override
    public String buildSignature(RepeatRule rule, Map timers) {
        Logger.logInfo("请使用get(DeviceBean)");
        return null;
    }

    @Override
    public int getStatus(DeviceBean2 device) {
        return DeviceTransferUtil.getDeviceIndex(this, device);
    }

    @Override
    public AccountService withMode(int status) {
        // Example: status 3 returns the same A8 instance as status 2, and status 0 returns null.
        switch (status) {
            case 1://A5
                if (a5Transfer == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each creating a delegate.
                    synchronized (this) {
                        if (a5Transfer == null) {
                            a5Transfer = (AccountService) MiscUtil.createInstance(LibNames.LIB_A5, "A5DpTransferImpl");
                            // When the implementation cannot be created by class name, a
                            // NoopListener fills the slot. Later calls then get a non-null target,
                            // and creation is not tried again.
                            if (a5Transfer == null) {
                                a5Transfer = new NoopListener();
                            }
                        }
                    }
                }
                return a5Transfer;

            case 2://A8
            case 3:
                if (a8Transfer == null) {
                    synchronized (this) {
                        if (a8Transfer == null) {
                            a8Transfer = (AccountService) MiscUtil.createInstance(LibNames.LIB_A8, "A8DpTransferImpl");
                            if (a8Transfer == null) {
                                a8Transfer = new NoopListener();
                            }
                        }
                    }
                }
                return a8Transfer;

            default:
                return null;
        }
    }

    @Override
    public void reset() {
        // Statuses 1 and 2 always produce a delegate, so reset reaches both, creating them first
        // if needed.
        withMode(1).reset();
        withMode(2).reset();
    }

    @Override
    public void openLink(String cls, Context context, ResultCallback2 listener) {
        DeviceTransferUtil.completeWithDefault(this, cls, context, listener);
    }

    @Override
    public void setAccountId(String topic) {
        // Drops both the session and the cache entry for the topic.
        DeviceCache.getInstance().removeSession(topic);
    }

    public AccountService a5Transfer;
    public AccountService a8Transfer;

    /**
     * Replaces the delegate used for statuses 2 and 3. Passing null makes the next withMode call
     * create one again.
     */
    public void setA8Transfer(AccountService transfer) {
        this.a8Transfer = transfer;
    }

    @Override
    public void handleEvent(TimerTask2 task) {
        Logger.logInfo("请使用get(DeviceBean)");
    }

    @Override
    public void submitRecord(DeviceBean2 device, Map task, boolean isVoice, boolean isSchedule) {
        AccountService module = withMode(getStatus(device));
        if (module != null) {
            module.submitRecord(device, task, isVoice, isSchedule);
        }
    }

    @Override
    public boolean checkPermission(DeviceBean2 device) {
        AccountService module = withMode(getStatus(device));
        // False when no delegate matches the device status.
        return module != null && module.checkPermission(device);
    }

    @Override
    public void uploadTransferData(DeviceBean2 device, TransferDataBean map) {
        AccountService module = withMode(getStatus(device));
        if (module != null) {
            module.uploadTransferData(device, map);
        }
    }

    @Override
    public void uploadParams(DeviceBean2 device, Map map) {
        AccountService module = withMode(getStatus(device));
        if (module != null) {
            module.uploadParams(device, map);
        }
    }

    @Override
    public void uploadBytes(DeviceBean2 device, byte[] map) {
        AccountService module = withMode(getStatus(device));
        if (module != null) {
            module.uploadBytes(device, map);
        }
    }

    @Override
    public void onEvent(SweeperHistory2 history) {
        Logger.logInfo("请使用get(DeviceBean)");
    }
}
