/*
 * Supplies the shared RequestService used for device requests, and a lifecycle-bound view of it.
 * The static helpers take that service as their first argument. The service is created once,
 * cached in ServiceManager.requestService and reused by later lookups.
 */
package app.api;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.impl.CacheRequester;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.RequestService;
import com.dorsarel.service.ServiceManager;
import com.dorsarel.util2.MiscUtil;

import java.util.List;

public abstract class DeviceApiHolder {

    public static CallbackTask queryDeviceTimestamp(RequestService api, long timestamp, boolean startFromHead, ResultCallback callback) {
        return MiscUtil.unimplementedWithCallback(callback);
    }

    /**
     * Lookup order is the cached requestService, then DeviceApiImpl from the device library, then
     * CacheRequester. Whichever is picked is stored back, so the result is never null.
     */
    public static RequestService getDeviceApi() {
        RequestService instance = ServiceManager.getInstance().requestService;
        if(instance == null) {
            Object impl = MiscUtil.createInstance(LibNames.LIB_DEVICE, "DeviceApiImpl");
            if(impl != null) {
                // The cast throws ClassCastException if the reflected object is not a
                // RequestService, and nothing is cached in that case.
                instance = (RequestService) impl;
                ServiceManager.getInstance().requestService = instance;
            }
        }
        if(instance == null) {
            instance = new CacheRequester();
            ServiceManager.getInstance().requestService = instance;
        }
        return instance;
    }

    public static RequestService getDeviceApiFor(LifecycleHost context) {
        // Goes through getDeviceApi first, so calling this before any other lookup also triggers
        // the reflective creation. What withDispatcher returns depends on the resolved
        // implementation.
        return getDeviceApi().withDispatcher(context);
    }

    public static CallbackTask queryDeviceByName(RequestService api, String name, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask queryDeviceWithType(RequestService api, String name, String name2
            , int type, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask registerDevice(RequestService api, String did, String cmd
            , String arg2, String arg3, boolean checkFlag, boolean checkName, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask bindDeviceWithToken(RequestService api, String did, String pk, String arg2
            , boolean flag, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask batchQueryDevices(RequestService api, List list, String successKey
            , ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static void setDeviceFlag(RequestService api, String param, boolean flag) {
        MiscUtil.unimplemented();
    }

    public static CallbackTask deleteDevice(RequestService api, String deviceKey, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static void unbindAll(RequestService api) {

    }

    public static long getDeviceTimeout(RequestService api) {
        MiscUtil.unimplemented();
        return 0L;
    }



}
