/*
 * Process-wide singleton holding device and map (module) state. The current device, current
 * module, module list and status changes live in ObservableValue fields that screens observe. The
 * device list is read from the "deviceList" live data and indexed lazily by devId. Upgrade events
 * are stored by postEvent and replayed to UpgradeListener instances, and the timer-dp helpers at
 * the end delegate to the device profile from ResourceStrings.
 */
package com.dorsarel.device;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.dorsarel.context.LiveDataStore;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.model2.PageResult;
import com.dorsarel.model2.QueryResult;
import com.dorsarel.observable.ObservableValue;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.upgrade.KeyValuePair;
import com.dorsarel.upgrade.UpgradeListener;

import app.data.ResourceStrings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设备管理器，管理当前环境中的设备。
 */
public class DeviceManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public volatile static DeviceManager instance;

    /**
     * UpgradeListener entries; created on the first addListener, which never adds the same
     * listener twice.
     */
    public List listeners;

    /**
     * 是否已加载设备。<br/>
     * <p>为false时清扫页面会关闭并返回首页，重新获取设备信息。</p>
     */
    public boolean dataLoaded;

    public boolean refreshing;

    public long refreshTime;

    public volatile Map deviceMap;

    public volatile long deviceTime;

    /**
     * Last posted event type: 1 success, 2 failure, 3 response, 4 progress, 5 timeout. It is 0
     * until postEvent runs, which matches no case and sends nothing.
     */
    public int eventType = 0;

    public int eventCode;

    /**
     * Arguments of the last event, cast by notifyListeners per type; for example, type 2 expects
     * Integer, String, String, and other shapes throw ClassCastException.
     */
    public Object[] eventArgs;

    public boolean eventPending;

    public Map moduleMap = new HashMap<>();

    public int selectedIndex = -1;

    public Map moduleCache;

    public long timestamp;

    public Set deviceSet;

    public ObservableValue currentModuleObservable;
    public ObservableValue moduleListObservable;
    public ObservableValue moduleStateObservable;
    public ObservableValue moduleInfoObservable;
    public ObservableValue moduleErrorObservable;
    /**
     * setValue(null) here closes BaseDeviceActivity screens through their null observer, while
     * storeValue changes the value without notifying anyone.
     */
    public ObservableValue currentDeviceObservable;
    /**
     * Any notification here closes BaseDeviceActivity screens, whatever the value.
     */
    public ObservableValue deviceStatusObservable;
    public ObservableValue deviceEventObservable;
    public ObservableValue deviceListObservable;

    public volatile String deviceId;
    public volatile String deviceKey;
    public volatile String firmwareVersion;
    public volatile String deviceName;
    public List deviceListCache;

    public String deviceType;
    public SparseArray deviceSparseArray;
    public Type deviceListType;
    public Type moduleMapType;
    /**
     * Home id of each signed-in user name, so a user's home is looked up once.
     */
    public Map homeIdCache = new HashMap();
    /**
     * Map rotation chosen per map, keyed by the map's rotation key.
     */
    public Map rotationMap = new HashMap();

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List getDeviceList() {
        return (List) LiveDataStore.getInstance().getOrCreateLiveData("deviceList").getValue();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }


    public DeviceManager() {
        currentModuleObservable = new ObservableValue();
        moduleListObservable = new ObservableValue();
        moduleStateObservable = new ObservableValue();
        moduleInfoObservable = new ObservableValue();
        moduleErrorObservable = new ObservableValue();
        currentDeviceObservable = new ObservableValue();
        deviceStatusObservable = new ObservableValue();
        deviceEventObservable = new ObservableValue();
        deviceListObservable = new ObservableValue();
        new ObservableValue<>();
        moduleCache = new HashMap();
        deviceSet = new HashSet();
        deviceSparseArray = new SparseArray();
        // TypeTokens keep the generic element types that erasure would lose, so Gson can parse a
        // device list and a module map.
        deviceListType = new TypeToken<List<DeviceBean2>>() {
        }.getType();
        moduleMapType = new TypeToken<Map<String, ModuleInfo>>() {
        }.getType();
    }

    /**
     * 把当前事件发送至所有监听器；非主动发布时只补发进度事件
     */
    public final void notifyListeners(boolean appEventOnly) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        Iterator iterator = listeners.iterator();
        // postEvent passes true and delivers any type, while addListener passes false, which only
        // replays a stored progress event. For example, after postEvent(4, 30, 100) each
        // addListener call causes onProgress(30, 100) on every listener, but after a type 1 event
        // nothing is replayed.
        if (appEventOnly || eventType == 4) {
            while (iterator.hasNext()) {
                UpgradeListener listener = (UpgradeListener) iterator.next();
                switch (eventType) {
                    case 1:
                        listener.onSuccess(((Integer) eventArgs[0]));
                        break;
                    case 2:
                        listener.onFailure((Integer) eventArgs[0], (String) eventArgs[1], (String) eventArgs[2]);
                        break;
                    case 3:
                        listener.onResponse((Integer) eventArgs[0], (String) eventArgs[1], (KeyValuePair) eventArgs[2]);
                        break;
                    case 4:
                        listener.onProgress((Integer) eventArgs[0], (Integer) eventArgs[1]);
                        break;
                    case 5:
                        listener.onTimeout((Integer) eventArgs[0]);
                        break;
                }
            }
        }
    }

    /**
     * Builds a devId index from the device list on first use. Once deviceMap is set, later lookups
     * use it without rereading the list, and an unknown id returns null.
     */
    public DeviceBean2 findDeviceInMap(String devId) {
        Map cached = deviceMap;
        if (cached != null) {
            return (DeviceBean2) cached.get(devId);
        }
        // Without a loaded list nothing is cached, so a later call tries again.
        List<DeviceBean2> devices = getDeviceList();
        if (devices == null) {
            return null;
        }
        HashMap map = new HashMap();
        for (DeviceBean2 device : devices) {
            map.put(device.devId, device);
        }
        // If two devices share a devId, the later one in list order wins.
        deviceMap = map;
        return (DeviceBean2) map.get(devId);
    }

    /**
     * 添加监听器
     *
     * @param listener 监听器
     */
    public void addListener(UpgradeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Replays the last progress event to all listeners, the new one included.
        notifyListeners(false);
    }

    /**
     * 移除监听器
     *
     * @param listener 监听器
     */
    public void removeListener(UpgradeListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 发布事件给监听器
     */
    public void postEvent(int eventType, Object... eventArgs) {
        // The event is kept after dispatch so that listeners added later can get a progress
        // replay.
        this.eventType = eventType;
        this.eventArgs = eventArgs;
        notifyListeners(true);
    }

    /**
     * 观察当前地图，已有值时立即回调一次。
     *
     * @param observer 观察者
     */
    public void observeModuleChange(TypedObserver observer) {
        currentModuleObservable.addObserver(observer);
        // An existing value is delivered at once, so a new observer does not wait for the next
        // change; a null value is not delivered.
        if (currentModuleObservable.value != null) {
            observer.onObservableChanged(currentModuleObservable, currentModuleObservable.value);
        }
    }

    public void notifyRefresh() {
        // Pushes true to moduleStateObservable observers as a refresh signal.
        moduleStateObservable.setValue(true);
    }

    /**
     * Same immediate delivery as observeModuleChange: an existing current device goes to the new
     * observer at once, null does not.
     */
    public void observeCurrentDevice(TypedObserver observer) {
        currentDeviceObservable.addObserver(observer);
        if (currentDeviceObservable.value != null) {
            observer.onObservableChanged(currentDeviceObservable, currentDeviceObservable.value);
        }
    }

    /**
     * @return 模块列表
     */
    public List getModuleList() {
        return (List) moduleListObservable.getValue();
    }

    /**
     * @return 当前选中的{@linkplain MapBean}
     */
    public MapBean getCurrentModule() {
        return (MapBean) currentModuleObservable.getValue();
    }

    public DeviceBean2 getCurrentDevice() {
        return (DeviceBean2) currentDeviceObservable.getValue();
    }

    /**
     * Checks the current module first, then scans the module list in order, skipping null entries.
     * Returns null when no id matches or there is no list.
     */
    public MapBean findModuleById(int moduleId) {
        MapBean currentModule = getCurrentModule();
        if (currentModule != null && currentModule.id == moduleId) {
            return currentModule;
        }
        List<MapBean> moduleList = getModuleList();
        if (moduleList != null) {
            for (MapBean mapBean : moduleList) {
                if (mapBean != null && mapBean.id == moduleId) {
                    return mapBean;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the current device with the first list entry having the same devId. storeValue is
     * used, so observers are not notified. Nothing changes without a current device, a list or a
     * match.
     */
    public final void updateCurrentDevice(List list) {
        DeviceBean2 currentDevice = getCurrentDevice();
        if (currentDevice != null && list != null) {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DeviceBean2 device = (DeviceBean2) it.next();
                if (TextUtils.equals(device.devId, currentDevice.devId)) {
                    currentDeviceObservable.storeValue(device);
                    break;
                }
            }
        }
    }

    /**
     * The cached devId index comes first; the current device is only a fallback for ids missing
     * from it.
     */
    public DeviceBean2 getDevice(String devId) {
        DeviceBean2 deviceInMap = findDeviceInMap(devId);
        if (deviceInMap != null) {
            return deviceInMap;
        }
        DeviceBean2 currentDevice = getCurrentDevice();
        if (currentDevice != null && TextUtils.equals(devId, currentDevice.devId)) {
            return currentDevice;
        }
        return null;
    }

    // Timer dps of the current device's map screens. The device profile (MapService of the current
    // device) knows the dp layout, so these hand over to it.

    /**
     * Reads key from the JSON object stored under dpId in dps, e.g. ("101", "cleanMode").
     */
    public Object getStringValue(HashMap dps, String dpId, String key, String defaultValue) {
        // ResourceStrings.getCurrentDevice() is called on every use, so a change of profile
        // applies to the next call.
        return ResourceStrings.getCurrentDevice().getDpValue(dps, dpId, key, defaultValue);
    }

    /** Saved spot/paint timer: map id, points, clean count and the unit codes. */
    public QueryResult parseQueryResult(HashMap dps) {
        return ResourceStrings.getCurrentDevice().parseMapResult(dps);
    }

    /** Saved room timer: map id (offset), room ids (records) and clean count (limit). */
    public PageResult parsePageResult(HashMap dps) {
        return ResourceStrings.getCurrentDevice().parseMapBundle(dps);
    }

    /** Timer dps cleaning the given points of map mapId, times times. */
    public Map buildTimerMap(String mode, int mapId, int times, List<LocationZone> points) {
        return ResourceStrings.getCurrentDevice().queryMapList(mode, mapId, times, asRaw(points));
    }

    /** Timer dps cleaning the selected labels out of the given points of map mapId. */
    public Map buildTimerMapWithZones(String mode, int mapId, int times, List<LocationZone> points,
            List<LocationZone> labels) {
        return ResourceStrings.getCurrentDevice().queryMapPage(mode, mapId, times, asRaw(points), asRaw(labels));
    }

    /** Timer dps cleaning the given rooms of map mapId. */
    public Map buildZoneTimerMap(String mode, int mapId, int times, List<Integer> rooms) {
        return ResourceStrings.getCurrentDevice().queryMapBatch(mode, mapId, times, asRaw(rooms));
    }

    /** The dp (key/value) that selects map mapId for the command named action, e.g. "setMap". */
    public ApiRequest getApiRequest(String action, int mapId) {
        return ResourceStrings.getCurrentDevice().setMapVersion(action, mapId);
    }

    /** The profile methods declare List<String>; the lists are handed over as they are. */
    private static List asRaw(List list) {
        return list;
    }
}
