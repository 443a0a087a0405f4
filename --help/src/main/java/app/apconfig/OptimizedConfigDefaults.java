package app.apconfig;

import com.calverex.smart.home.sdk.api.config.IOptimizedConfig;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;

public abstract class OptimizedConfigDefaults {

    /**
     * Always returns 0 for any config, unlike the stub in ApConfigStubs, which returns 3.
     */
    public static int getOptimizedApConfigMode(IOptimizedConfig instance, ApHandlerBean config) {
        return 0;
    }
}
