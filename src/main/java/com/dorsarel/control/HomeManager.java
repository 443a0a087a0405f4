/*
 * Keeps the app's home and device list in step with the smart-home SDK. HomeManager is the shared
 * request service. It gives each page its own HomeRequester bridge, keyed by the page, and drops
 * that bridge and its tasks when the page is destroyed. It passes itself as manager, so every
 * bridge builds its tasks through newTask and runs them through execute. Home change, home status,
 * device status and warning listeners from the SDK lead into a few paths: refetch the home detail
 * after a short delay, replace or remove one device in DeviceManager's list and republish it, or
 * cache data-point updates while a fetch is in flight. The registered and detailPending flags keep
 * the global listener registration and offline-device refetches from repeating.
 */
package com.dorsarel.control;

import android.text.TextUtils;

import app.api.AccountApiHolder;
import app.api.DeviceApiHolder;
import app.api.DeviceTransferUtil;
import accessor.ToasterAccessor;
import com.dorsarel.context.LifecycleBinder;
import com.dorsarel.context.LifecycleHost;
import com.dorsarel.context.LiveDataStore;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.toolbar.ToolbarController;
import com.dorsarel.util3.MainThread;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.model.HomeBean2;
import com.dorsarel.json.GsonHolder;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.ExecutorHolder;
import com.dorsarel.service.RequestService;
import com.dorsarel.service.TaskRunner;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.api.IWarningMsgListener;
import com.calverex.smart.home.sdk.bean.WarnMessageBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.toast.ToastDefaults;

public class HomeManager extends HomeRequester implements TaskRunner {

    /**
     * Maps each LifecycleHost page to the HomeRequester bridge made for it in withDispatcher; the
     * map is created lazily there, and an entry is removed in onActivityDestroyed.
     */
    public Map activityHolders;
    /**
     * Maps a home id to its SDK home object; HomeRequester.requestById creates this map together
     * with homeListenerHolders, so in the shown code both are null or both are present.
     */
    public Map homes;
    /**
     * Maps a home id to the ListenerHolder whose three listeners were registered on that home,
     * which keeps those listeners referenced while the entry stays.
     */
    public Map homeListenerHolders;
    /**
     * The task list that TaskRunner's helpers receive through getRunning.
     */
    public List pendingTasks = new LinkedList<>();
    /**
     * Set before the home change listener is registered, so cancelAll() makes at most one
     * registration attempt, even if that attempt throws or finds no home manager.
     */
    public boolean registered;
    public LifecycleBinder lifecycleHelper;
    /**
     * True while an offline-device refetch started by refreshDeviceDetail is outstanding;
     * onDetailFetched clears it.
     */
    public boolean detailPending = false;

    public HomeManager() {
        // requestById reads manager.homes, so the manager must point at itself before any request
        // goes through this object.
        setManager(this);
        // Pages are bound to this binder in withDispatcher, and onActivityDestroyed is the
        // callback it is given.
        lifecycleHelper = new LifecycleBinder(this::onActivityDestroyed);
    }

    public final void onActivityDestroyed(Object host) {
        LifecycleHost page = (LifecycleHost) host;
        // Cancels the page's tasks first, then forgets its bridge, so a later withDispatcher for
        // that host builds and binds a fresh one.
        cancelAll(page);
        if (activityHolders != null) {
            activityHolders.remove(host);
        }
    }

    @Override
    public CallbackTask newTask(
            LifecycleHost host,
            ResultCallback callback
    ) {
        return TaskRunner.createTask(
                this,
                host,
                callback
        );
    }

    @Override
    public void cancelRunnable(
            Runnable runnable,
            LifecycleHost host
    ) {
        TaskRunner.cancelTask(
                this,
                runnable,
                host
        );
    }

    @Override
    public void showError(int messageId) {
        ToastDefaults.showError(this, messageId);
    }

    @Override
    public ToolbarController getToolbarController() {
        return ToasterAccessor.getToolbarController(this);
    }

    @Override
    public void setTitle(CharSequence text) {
        ToastDefaults.setTitle(this, text);
    }

    @Override
    public List getRunning() {
        return pendingTasks;
    }

    @Override
    public void setProgress(int progress) {
        ToastDefaults.setProgress(this, progress);
    }

    @Override
    public void cancelAll() {
        // Registers homeChangeListener with the SDK home manager, but only on the first call;
        // later calls return at once.
        if (registered) return;
        registered = true;
        try {
            IThingHomeManager homeManager = ThingHomeSdk.getHomeManagerInstance();
            if (homeManager != null) {
                homeManager.registerThingHomeChangeListener(homeChangeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelAll(
            LifecycleHost host
    ) {
        TaskRunner.destroyTasks(
                this,
                host
        );
    }

    @Override
    public RequestService withDispatcher(LifecycleHost host) {
        // A finishing page gets the manager itself instead of a bridge, so no binding or map entry
        // is made for a page about to go away; the call stack is logged to show who asked.
        if (host.isFinishing()) {
            logDebug(
                    "页面已关闭 ",
                    Arrays.toString(
                            Thread.currentThread().getStackTrace()
                    )
            );
            return this;
        }
        if (activityHolders == null) {
            activityHolders = new HashMap<>();
        }
        // There is one bridge per page: a second call for the same host reuses it and does not
        // bind the lifecycle again.
        HomeRequester bridge = (HomeRequester) activityHolders.get(host);
        if (bridge == null) {
            bridge = new HomeRequester();
            bridge.setManager(this);
            lifecycleHelper.bind(host);
            activityHolders.put(host, bridge);
        }
        // Stores the host on the bridge and returns the bridge, so requests made on it create
        // tasks for that page.
        return bridge.withDispatcher(host);
    }

    @Override
    public ThreadPoolExecutor getExecutor() {
        return ExecutorHolder.getInstance().getExecutor();
    }

    @Override
    public void execute(Runnable runnable) {
        TaskRunner.executeTask(
                this,
                runnable
        );
    }

    @Override
    public void showSubtitle(CharSequence text) {
        ToastDefaults.showSubtitle(this, text);
    }

    @Override
    public void showMessage(CharSequence text, int length) {
        ToastDefaults.showMessage(this, text, length);
    }

    @Override
    public String getTag() {
        return "Dev==>------>";
    }

    @Override
    public void setEnabled(String devId, boolean enabled) {
        DeviceBean2 listedDevice;
        // Reads the SDK's current copy of the device and converts it to the app's DeviceBean2
        // model before merging it in.
        DeviceBean tuyaDevice = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        DeviceBean2 convertedDevice = DeviceConverter.getInstance().convertDevice(tuyaDevice);
        logVerbose("updateDeviceById device:", convertedDevice);
        List list = DeviceManager.getInstance().getDeviceList();
        if (list != null) {
            int size = list.size();
            // Replaces only the first entry whose devId matches; if none matches, the list is
            // still republished unchanged.
            for (int i = 0; i < size; i++) {
                listedDevice = (DeviceBean2) list.get(i);
                if (TextUtils.equals(convertedDevice.devId, listedDevice.devId)) {
                    list.set(i, convertedDevice);
                    break;
                }
            }
            // After the list changes, the data-point transfer for this device is invalidated and
            // DeviceManager's deviceMap is reset to null. The list is then published to the
            // "deviceList" live data and passed to updateCurrentDevice.
            DeviceTransferUtil.getDpTransfer().invalidateDevice(convertedDevice.devId);
            DeviceManager deviceManager = DeviceManager.getInstance();
            deviceManager.deviceMap = null;
            LiveDataStore.getInstance().getOrCreateLiveData("deviceList").setValue(list);
            deviceManager.updateCurrentDevice(list);
        }
        DeviceBean2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // The current-device observable is updated only when the changed device is the current
        // one.
        if (currentDevice != null && TextUtils.equals(currentDevice.devId, devId)) {
            // With enabled false, the fresh SDK copy takes over the current device's data-point
            // values, so an info or online-state change does not replace them; both callers in
            // this class pass false.
            if (!enabled) {
                convertedDevice.dps = currentDevice.dps;
            }
            DeviceManager.getInstance().currentDeviceObservable.update(convertedDevice);
        }
    }

    /**
     * Drops one device from DeviceManager's list after the SDK reports its removal, then
     * republishes in the same order of steps as setEnabled; when there is no list, nothing at all
     * happens.
     */
    private void removeDevice(String devId) {
        logVerbose("removeDevice, devId:", devId);
        List list = DeviceManager.getInstance().getDeviceList();
        if (list != null) {
            int size = list.size();
            // Breaking right after remove(i) keeps the loop from indexing with the old size past
            // the shortened list.
            for (int i = 0; i < size; i++) {
                DeviceBean2 device = (DeviceBean2) list.get(i);
                if (TextUtils.equals(devId, device.devId)) {
                    list.remove(i);
                    break;
                }
            }
            DeviceTransferUtil.getDpTransfer().invalidateDevice(devId);
            DeviceManager deviceManager = DeviceManager.getInstance();
            deviceManager.deviceMap = null;
            LiveDataStore.getInstance().getOrCreateLiveData("deviceList").setValue(list);
            deviceManager.updateCurrentDevice(list);
        }
    }

    /**
     * Refetches the last stored home's detail when a data-point update arrives for a device the
     * list shows as offline; this path has at most one such request pending at a time.
     */
    public final void refreshDeviceDetail(String devId) {
        if (detailPending) {
            return;
        }
        DeviceManager deviceManager = DeviceManager.getInstance();
        DeviceBean2 device = deviceManager.getDevice(devId);
        // A device that is unknown (null) or online causes no request. Only a known offline device
        // does, and only when a home id is stored (-1 means none).
        if (device != null && !device.isOnline()) {
            long lastId = getLastId();
            if (lastId != -1) {
                // Set before the request and cleared in onDetailFetched whatever the result code,
                // so further updates are ignored here until the reply arrives.
                detailPending = true;
                requestById(lastId, false, (code, message, data) -> onDetailFetched(code, message, (HomeBean2) data));
            }
        }
    }

    public final void onDetailFetched(int code, String message, HomeBean2 home) {
        detailPending = false;
    }

    /**
     * Requests a home's detail and discards the reply; the delayed refetches after device, share
     * or group changes all use it.
     */
    public final void fetchHomeDetail(long homeId, boolean isFetchDetail) {
        requestById(homeId, isFetchDetail, (code, message, home) -> {
        });
    }

    /**
     * SDK-wide home change listener, registered once by cancelAll().
     */
    public IThingHomeChangeListener homeChangeListener = new IThingHomeChangeListener() {

        @Override
        public void onServerConnectSuccess() {
            logError("IThingHomeChangeListener onServerConnectSuccess");
            DeviceManager deviceManager = DeviceManager.getInstance();
            // eventPending lets the reconnected message show once per pending event; clearing it
            // stops the message on later reconnects.
            if (deviceManager.eventPending) {
                showError(R.string.livi_the_server_has_reconnected);
                deviceManager.eventPending = false;
            }
            if (AccountApiHolder.getAccountApi().isEnabled()) {
                long lastId = DeviceApiHolder.getDeviceApi().getLastId();
                if (lastId != -1) {
                    // no home detail request yet, or the last one is less than 5 s old
                    if (deviceManager.timestamp == 0) return;
                    // Example: with the last request at timestamp 10000 and now at 13000, the gap
                    // is 3000 < 5000, so this returns; at 16000 the gap is 6000 and the detail is
                    // fetched again.
                    if (System.currentTimeMillis() - deviceManager.timestamp < 5000) return;
                    DeviceApiHolder.getDeviceApi().requestById(
                            lastId,
                            false,
                            new ResultCallback<HomeBean2>() {
                                @Override
                                public void onResult(
                                        int errno,
                                        String message,
                                        HomeBean2 home
                                ) {
                                    // If DpCache reports it is not synced after this reply, the
                                    // home detail is requested once more, with a
                                    // HomeDetailCallback built from this callback.
                                    if (!DpCache.getInstance().isSynced()) {
                                        com.dorsarel.util4.Logger.logInfo("此时的HomeBean信息可能过时了，再执行一次getHomeDetail");
                                        DeviceApiHolder.getDeviceApi().requestById(
                                                lastId,
                                                false,
                                                new HomeDetailCallback(this)
                                        );
                                    }
                                }
                            });
                }
            }
        }

        @Override
        public void onSharedDeviceList(List sharedDeviceList) {
            logVerbose("IThingHomeChangeListener onSharedDeviceList, sharedDeviceList:", sharedDeviceList);
            // The refetch runs after 500 ms on the main handler rather than inside the SDK
            // callback; the last stored home id is read only when the delayed call runs.
            MainThread.mainHandler.postDelayed(this::refreshSharedDevices, 500);
        }

        private void refreshSharedDevices() {
            fetchHomeDetail(getLastId(), false);
        }

        @Override
        public void onSharedGroupList(List sharedGroupList) {
            logVerbose("IThingHomeChangeListener onSharedGroupList, sharedGroupList:", sharedGroupList);
            // Same delayed refetch as for shared devices.
            MainThread.mainHandler.postDelayed(this::refreshSharedGroups, 500);
        }

        private void refreshSharedGroups() {
            fetchHomeDetail(getLastId(), false);
        }

        /**
         * 监听家庭增加
         */
        @Override
        public void onHomeAdded(long homeId) {
            logVerbose("IThingHomeChangeListener onHomeAdded, homeId:", homeId);
        }

        /**
         * 家庭信息改变
         */
        @Override
        public void onHomeInfoChanged(long homeId) {
            logVerbose("IThingHomeChangeListener onHomeInfoChanged, homeId:", homeId);
        }

        @Override
        public void onHomeInvite(long homeId, String homeName) {
            logVerbose("IThingHomeChangeListener onHomeInvite, ", homeId, ", homeName:", homeName);
        }

        @Override
        public void onHomeRemoved(long homeId) {
            logVerbose("IThingHomeChangeListener onHomeRemoved, homeId:", homeId);
        }
    };

    /**
     * 监听涂鸦家庭
     */
    public class HomeStatusListener implements IThingHomeStatusListener {
        /**
         * Home this listener belongs to; onDeviceAdded refetches this id rather than the last
         * stored one.
         */
        public long homeId;
        public String logTag;

        public HomeStatusListener(long homeId) {
            this.homeId = homeId;
            logTag = "TuyaHomeStatusListener-" + homeId + " ";
        }

        @Override
        public void onDeviceAdded(String devId) {
            logVerbose(logTag, "onDeviceAdded, devId:", devId);
            // A new device is picked up by refetching this home after 500 ms on the main handler.
            MainThread.mainHandler.postDelayed(this::reloadHome, 500);
        }

        private void reloadHome() {
            fetchHomeDetail(homeId, false);
        }

        @Override
        public void onDeviceRemoved(String devId) {
            logVerbose(logTag, "onDeviceRemoved, devId:", devId);
            // A removal is applied to the local list directly, with no refetch.
            HomeManager.this.removeDevice(devId);
        }

        @Override
        public void onGroupAdded(long groupId) {
            logVerbose(logTag, "onGroupAdded, groupId:", groupId);
        }

        @Override
        public void onGroupRemoved(long groupId) {
            logVerbose(logTag, "onGroupRemoved, groupId:", groupId);
        }

        @Override
        public void onMeshAdded(String meshId) {
            logVerbose(logTag, "onMeshAdded, meshId:", meshId);
        }
    }

    /**
     * 监听涂鸦设备状态变化
     */
    public class DeviceStatusListener implements IThingHomeDeviceStatusListener {
        /**
         * Log prefix that names the home; the home id itself is not kept.
         */
        public String logTag;

        public DeviceStatusListener(long homeId) {
            logTag = "HomeDeviceStatusListener-" + homeId + " ";
        }

        @Override
        public void onDeviceDpUpdate(String devId, String dpStr) {
            logVerbose(logTag, "onDeviceDpUpdate, devId:", devId, ", dpStr", dpStr);
            // Runs first, so an update from a device listed as offline can trigger a home refetch.
            HomeManager.this.refreshDeviceDetail(devId);
            DpCache dpCache = DpCache.getInstance();
            // refreshing is true from requestById until its reply, so data-point updates that
            // arrive during a home fetch are saved in DpCache; a dpStr that fails to parse as a
            // JSON map is printed and skipped.
            if (DeviceManager.getInstance().refreshing) {
                try {
                    dpCache.cacheDpState(devId, GsonHolder.gson.fromJson(dpStr, Map.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onDeviceInfoUpdate(String devId) {
            logVerbose(logTag, "onDeviceInfoUpdate, devId:", devId, " ");
            // Rebuilds the device from the SDK copy while keeping the current device's data
            // points, since false is passed.
            HomeManager.this.setEnabled(devId, false);
        }

        @Override
        public void onDeviceStatusChanged(String devId, boolean online) {
            logVerbose(logTag, "onDeviceStatusChanged, devId:", devId, ", online", online);
            // Online-state changes take the same path as info updates.
            HomeManager.this.setEnabled(devId, false);
        }
    }

    /**
     * 监听涂鸦报警消息
     */
    public class WarningListener implements IWarningMsgListener {
        public String logTag;

        public WarningListener(long homeId) {
            logTag = "WarningMsgListener-" + homeId + " ";
        }

        @Override
        public void onWarnMessageArrived(WarnMessageBean warnMessageBean) {
            logVerbose(logTag, "onWarnMessageArrived, warnMessageBean:", warnMessageBean);
        }
    }

    /**
     * Bundles the three listeners that requestById registers on a newly created home; it is stored
     * in homeListenerHolders under the same id.
     */
    public class ListenerHolder {
        public IThingHomeStatusListener homeStatusListener;
        public IThingHomeDeviceStatusListener deviceStatusListener;
        public IWarningMsgListener warningListener;

        public ListenerHolder(long homeId) {
            homeStatusListener = new HomeStatusListener(homeId);
            deviceStatusListener = new DeviceStatusListener(homeId);
            warningListener = new WarningListener(homeId);
        }
    }
}
