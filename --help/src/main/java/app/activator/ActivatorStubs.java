package app.activator;

import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;

/**
 * The start and stop methods always throw; only getActivatorMode returns a value.
 */
public abstract class ActivatorStubs {
    public static void startActivator(IThingActivator instance, ApHandlerBean bean, IThingResultCallback callback) {
        throw new IllegalStateException("Function not supported");
    }

    public static void startActivatorBle(IThingActivator instance, ApHandlerBean bean, IThingResultCallback callback) {
        throw new IllegalStateException("Function not supported");
    }

    public static void stopActivator(IThingActivator instance, IResultCallback callback) {
        throw new IllegalStateException("Function not supported");
    }

    public static int getActivatorMode(IThingActivator instance, ApHandlerBean bean) {
        // Always returns 3 for any bean.
        return 3;
    }
}
