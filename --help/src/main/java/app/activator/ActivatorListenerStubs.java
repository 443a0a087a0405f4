package app.activator;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.PauseStateData;

public abstract class ActivatorListenerStubs {
    /**
     * Does nothing; the data is not read.
     */
    public static void onActivatorPaused(IThingSmartActivatorListener listener, PauseStateData data) {
    }
}
