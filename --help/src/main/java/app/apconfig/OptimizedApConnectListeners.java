package app.apconfig;

import com.calverex.smart.home.sdk.api.config.IOptimizedApConnectListener;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Every method is a no-op and reads none of its arguments.
 */
public abstract class OptimizedApConnectListeners {
    public static void onSuccess(IOptimizedApConnectListener instance) {
    }

    public static void onError(IOptimizedApConnectListener instance, int code) {
    }

    public static void onTimeout(IOptimizedApConnectListener instance) {
    }

    public static void onProgress(IOptimizedApConnectListener instance, int progress) {
    }

    public static void onDeviceFound(IOptimizedApConnectListener instance, DeviceBean bean) {
    }

    public static void onFailure(IOptimizedApConnectListener instance, int code, String message) {
    }

    public static void onSsidReceived(IOptimizedApConnectListener instance, String ssid) {
    }

    public static void onTokenReceived(IOptimizedApConnectListener instance, String token) {
    }
}
