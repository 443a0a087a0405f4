package app.network;

import android.net.ConnectivityManager;

import com.calverex.smart.android.common.utils.callback.INetWorkCallback;

// 网络回调适配工具类
public abstract class NetworkCallbackAdapter {

    // 默认不创建网络回调，始终返回 null
    public static ConnectivityManager.NetworkCallback createNetworkCallback(INetWorkCallback callback) {
        // The callback argument is ignored, so callers must check for null before registering.
        return null;
    }
}
