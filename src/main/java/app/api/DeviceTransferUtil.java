/*
 * Resolves the shared AccountService, cached in ServiceManager.accountService, and uses it to look
 * up per-device values from a DeviceBean2's productId. removeDeviceAndRefresh also clears
 * DeviceManager's device map and republishes the device list LiveData, so observers react to a
 * removed device.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.dorsarel.callback.ResultCallback2;
import com.dorsarel.context.LiveDataStore;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.impl.NoopListener;
import com.dorsarel.lib.livi.base.entity.Timer;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.service.AccountService;
import com.dorsarel.service.ServiceManager;
import com.dorsarel.util2.MiscUtil;

import java.util.List;
import java.util.Map;

public abstract class DeviceTransferUtil {

    /**
     * Lookup order is the cached accountService, then DpTransferImpl from the device library, then
     * NoopListener. The pick is stored back, so the result is never null.
     */
    public static AccountService getDpTransfer() {
        AccountService service =  ServiceManager.getInstance().accountService;
        if(service == null) {
            Object impl = MiscUtil.createInstance(LibNames.LIB_DEVICE, "DpTransferImpl");
            if(impl != null) {
                service = (AccountService) impl;
                ServiceManager.getInstance().accountService = service;
            }
        }

        if(service == null) {
            service = new NoopListener();
            ServiceManager.getInstance().accountService = service;
        }
        return service;
    }

    public static AccountService getTransferTarget(DeviceBean2 device) {
        // Both calls get the same cached instance once the first has resolved it. The device's
        // status selects the mode.
        return getDpTransfer().withMode(getDpTransfer().getStatus(device));
    }

    public static int getDeviceIndex(AccountService dpTransfer, DeviceBean2 device) {
        return dpTransfer.parseErrorCode(device.productId);
    }

    public static String getDeviceName(AccountService dpTransfer,DeviceBean2 device) {
        return dpTransfer.getHost(device.productId);
    }

    /**
     * clear device cache and refresh device list
     */
    public static void removeDeviceAndRefresh(AccountService dpTransfer, DeviceBean2 removeEntity) {
        getDpTransfer().setAccountId(removeEntity.devId);
        DeviceManager.getInstance().deviceMap = null;
        // The unchecked cast assumes the deviceList entry holds a list of DeviceBean2. setValue
        // must run on the main thread, because MutableLiveData throws otherwise.
        MutableLiveData<List<DeviceBean2>> ld = (MutableLiveData) LiveDataStore.getInstance().getOrCreateLiveData("deviceList");
        List<DeviceBean2> deviceList = ld.getValue();
        if(deviceList != null) {
            // Sets the list it already holds so that active observers are notified again. A null
            // list is left untouched.
            ld.setValue(deviceList);
        }
        DeviceBean2 current = DeviceManager.getInstance().getCurrentDevice();
        // TextUtils.equals treats two null ids as equal, so a current device and a removed entity
        // that both lack a devId also match.
        if(current != null && TextUtils.equals(current.devId, removeEntity.devId)) {
            DeviceManager.getInstance().currentDeviceObservable.update(removeEntity);
        }
    }

    public static String getTimerName(AccountService dpTransfer, Timer timer) {
        return null;
    }

    public static void launchActivity(AccountService dpTransfer, Activity context, int cmdId, String type, Map<String, Object> reserved){
    };

    public static void completeWithDefault(AccountService dpTransfer, String productKey, Context context, ResultCallback2 callback) {
        callback.onResult(0);
    }
}
