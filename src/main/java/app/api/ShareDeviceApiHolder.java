/*
 * Gets the shared TaskStarter for device sharing, and chains the app cloud and the device SDK when
 * a received share is dropped. The TaskStarter is created once, cached in
 * ServiceManager.taskStarter and reused.
 */
package app.api;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.dorsarel.context.LifecycleHost;
import com.dorsarel.impl.RequestFactory;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.ServiceManager;
import com.dorsarel.service.TaskStarter;
import com.dorsarel.util2.MiscUtil;

import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.IFailure;

public abstract class ShareDeviceApiHolder {

    /**
     * Tries the cached taskStarter, then ShareDeviceApiImpl from the home library, then
     * RequestFactory. The pick is stored so the result is never null.
     */
    public static TaskStarter getShareDeviceApi() {
        TaskStarter instance = ServiceManager.getInstance().taskStarter;
        if(instance == null) {
            Object impl = MiscUtil.createInstance(LibNames.LIB_HOME, "ShareDeviceApiImpl");
            if(impl != null) {
                instance = (TaskStarter) impl;
                ServiceManager.getInstance().taskStarter = instance;
            }
        }
        if(instance == null) {
            instance = new RequestFactory();
            ServiceManager.getInstance().taskStarter = instance;
        }
        return instance;
    }

    public static CallbackTask acceptShare(TaskStarter api, String pk, ResultCallback callback) {
        MiscUtil.unimplementedWithCallback(callback);
        return null;
    }

    /**
     * Gives back a device shared with this account: the app's cloud drops the share, then the
     * device SDK; the result is true once both have.
     */
    public static CallbackTask removeShare(TaskStarter api, String devId, ResultCallback callback) {
        // The SDK removal starts only from the POST's success handler, so a server error or
        // network failure leaves the SDK share in place. Those cases report the server code and
        // message, or -2, each with false. The returned task is null.
        RestClient.builder()
                .url(Config.URL.homeDeviceShareMemberQuitUrl)
                .params("third_dev_id", devId)
                .success(body -> ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // The SDK's own string code is dropped, so callers see -2 with the SDK's
                        // error text.
                        callback.onResult(-2, error, false);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onResult(0, null, true);
                    }
                }))
                .error((code, msg) -> callback.onResult(code, msg, false))
                .failure((IFailure) () -> callback.onResult(-2, null, false))
                .build()
                .post();
        return null;
    }

    public static TaskStarter getShareDeviceApiFor(LifecycleHost context) {
        return getShareDeviceApi().withDispatcher(context);
    }
}
