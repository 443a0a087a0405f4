package app.apconfig;

import com.calverex.smart.home.sdk.api.config.IApConnectListener;

/**
 * Does nothing; neither argument is read.
 */
public abstract class ApConnectListeners {
    public static void onApConnectEvent(IApConnectListener instance, String event) {
    }
}
