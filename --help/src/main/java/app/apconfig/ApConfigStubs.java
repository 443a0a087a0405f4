package app.apconfig;

import com.calverex.smart.home.sdk.api.config.IConfig;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public abstract class ApConfigStubs {
    /**
     * Always throws, so callers must not reach this on a supported path.
     */
    public static void startApConfig(IConfig instance, ApHandlerBean config, IThingResultCallback callback) {
        throw new IllegalStateException("Function not supported");
    }

    /**
     * Always returns 3 for any arguments.
     */
    public static int getApConfigMode(IConfig instance, ApHandlerBean config) {
        return 3;
    }
}
