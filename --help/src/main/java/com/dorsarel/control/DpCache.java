package com.dorsarel.control;

import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DpCache {

    //懒汉单例
    public static volatile DpCache instance = null;

    /**
     * The volatile field keeps this double-checked locking from handing out a partly constructed
     * object. The lock is taken only while instance is still null.
     */
    public static DpCache getInstance() {
        if (instance == null) {
            synchronized (DpCache.class) {
                if (instance == null) {
                    instance = new DpCache();
                }
            }
        }
        return instance;
    }

    public Map dpCache;

    public void cacheDpState(String devId, Map dps) {
        DeviceManager mManager = DeviceManager.getInstance();
        // Values are recorded only while DeviceManager is refreshing. Otherwise the call does
        // nothing. dps must be non-null.
        if (!mManager.refreshing) {
            return;
        }
        Object value = dps.get("28");
        if (value != null) {
            if (dpCache == null) {
                dpCache = new HashMap();
            }
            // There is one entry per devId, and a later value for the same device replaces the
            // earlier one.
            dpCache.put(devId,value);
        }
    }

    // True when nothing is cached or a device's dp "28" differs from its cached value; the cache is cleared after each check
    public boolean isSynced() {
        Map cache = dpCache;
        boolean changed = true;
        if (cache == null) {
            return true;
        }
        DeviceManager mManage = DeviceManager.getInstance();
        List<DeviceBean2> deviceBeans = mManage.getDeviceList();
        Iterator iterator = deviceBeans.iterator();
        DeviceBean2 mDevice;
        Object cached;
        // The loop stops at the first listed device whose cached value differs from its current dp
        // "28". Devices with no cached entry are skipped. A cached device whose dps lacks "28"
        // counts as changed.
        do {
            if (!iterator.hasNext()) {
                changed = false;
                break;
            }
            mDevice = (DeviceBean2) iterator.next();
            cached = dpCache.get(mDevice.devId);
        } while (cached == null || cached.equals(mDevice.dps.get("28")));
        // The cache is cleared on both outcomes. A second call therefore returns true until
        // cacheDpState records again.
        dpCache = null;
        return changed;
    }
}
