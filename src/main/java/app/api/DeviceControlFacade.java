/*
 * Hands out the shared RequestApi for device control and forwards a few request shapes to it. The
 * instance is resolved once and cached in ServiceManager.apiService. Callers fetch it with
 * getDeviceControlApi or getDeviceControlApiFor and pass it as the first argument of each helper.
 * The forwarding helpers each call one RequestApi method with the flag fixed to true, so callers
 * cannot choose that flag through them.
 */
package app.api;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.impl.RemoteDataService;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.RequestApi;
import com.dorsarel.service.ServiceManager;
import com.dorsarel.util2.MiscUtil;

import java.util.Map;

public abstract class DeviceControlFacade {

    /**
     * Resolution order is the cached apiService, then DeviceControlApiImpl from the device
     * library, then RemoteDataService. The chosen object is written back, so later calls return
     * the same non-null instance.
     */
    public static RequestApi getDeviceControlApi() {
        RequestApi instance = ServiceManager.getInstance().apiService;
        if(instance == null) {
            Object impl = MiscUtil.createInstance(LibNames.LIB_DEVICE, "DeviceControlApiImpl");
            if(impl != null) {
                // A reflected object that is not a RequestApi makes this cast throw before
                // anything is cached.
                instance = (RequestApi) impl;
                ServiceManager.getInstance().apiService = instance;
            }
        }
        if(instance == null) {
            instance = new RemoteDataService();
            ServiceManager.getInstance().apiService = instance;
        }
        return instance;
    }

    public static RequestApi getDeviceControlApiFor(LifecycleHost context) {
        // Resolves the shared instance first, then asks it for a variant bound to the given
        // lifecycle host.
        return getDeviceControlApi().withDispatcher(context);
    }

    public static void initSession(RequestApi api) {
    }

    public static void releaseDeviceControl(RequestApi api) {
        MiscUtil.unimplemented();
    }

    public static CallbackTask sendCodeCommand(RequestApi api, int command, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask invokeWithTarget(RequestApi api, ApiRequest request, ResultCallback callback) {
        // Calls requestFiltered with true as its flag and returns whatever task it yields. api is
        // dereferenced directly, so a null api throws NullPointerException.
        return api.requestFiltered(request, true, callback);
    }

    public static CallbackTask invokeWithTargetFlag(RequestApi api, ApiRequest request, boolean param, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask requestWithCallback(RequestApi api, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask queryByRange(RequestApi api, String key, int type, int requestCmd, ResultCallback callback) {
        // Passes key, type and requestCmd unchanged to requestPaged with the flag fixed to true.
        // No range checks are done here.
        return api.requestPaged(key, type, requestCmd, true, callback);
    }

    public static CallbackTask queryByRangeFlag(RequestApi api, String key, int type, int requestCmd, boolean param, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask requestByKey(RequestApi api, String key, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask requestByKeyPair(RequestApi api, String key, String remoteDid, boolean param, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask postParams(RequestApi api, Map<String,Object> params, ResultCallback callback) {
        // Submits the params map as given to requestSubmit with true as the flag. The map is not
        // checked here.
        return api.requestSubmit(params, true, callback);
    }

    public static CallbackTask postParamsFlag(RequestApi api, Map<String,Object> params, boolean flag, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static String buildKeyValue(RequestApi api, String arg0, String arg1) {
        return null;
    }

    public static void bindTarget(RequestApi api, ApiRequest request) {
        MiscUtil.unimplemented();
    }

    public static void setDeviceProperty(RequestApi api, String key, String type, Object value) {
        MiscUtil.unimplemented();
    }

    public static CallbackTask fetchStatus(RequestApi api, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask fetchStatusByKey(RequestApi api, String deviceKey, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static void removeKey(RequestApi api, String deviceKey) {
        MiscUtil.unimplemented();
    }

    public static void clearSession(RequestApi api) {
        MiscUtil.unimplemented();
    }

    public static void closeSession(RequestApi api) {

    }

    public static void resetDevice(RequestApi api) {
        MiscUtil.unimplemented();
    }

    public static void disconnectDevice(RequestApi api, String did) {
        MiscUtil.unimplemented();
    }

    public static CallbackTask fetchInfo(RequestApi api, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static CallbackTask fetchInfoByKey(RequestApi api, String deviceKey, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    public static void startScan(RequestApi api) {
        MiscUtil.unimplemented();
    }

    public static void stopScan(RequestApi api) {
        MiscUtil.unimplemented();
    }

}
