package app.api;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.impl.RequestFactory;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.service.ServiceManager;
import com.dorsarel.service.TaskStarter;
import com.dorsarel.util2.MiscUtil;

public abstract class ShareDeviceApiHolder {

    /**
     * Cached in ServiceManager.loginService. Lookup order: cached value, then ShareDeviceApiImpl
     * from the home library, then RequestFactory.
     */
    public static TaskStarter getShareDeviceApi() {
        TaskStarter instance = ServiceManager.getInstance().taskStarter;
        if(instance == null) {
            Object obj = MiscUtil.createInstance(LibNames.LIB_HOME, "ShareDeviceApiImpl");
            if(obj != null) {
                instance = (TaskStarter) obj;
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

    public static TaskStarter getShareDeviceApiFor(LifecycleHost context) {
        // Starts from the shared instance, so it follows the same fallback and caching as
        // getShareDeviceApi.
        return getShareDeviceApi().withDispatcher(context);
    }
}
