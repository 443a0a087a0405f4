package app.a8device;

import android.content.Context;

import com.dorsarel.lib.livi.sdk.DorsarelA8;
import com.dorsarel.sdk.impl.RobotDeviceProvider;
import com.dorsarel.sdk.impl.DorsarelSdkImpl;
import com.calverex.smart.sdk.bean.DeviceBean;

public abstract class A8DeviceHelper {
    /**
     * Creates the instance once and caches it in DorsarelSdkImpl.robotApi.
     */
    public static DorsarelA8 getA8Instance() {// 获取A8实例
        DorsarelA8 instance = DorsarelSdkImpl.robotApi;
        if (instance == null) {
            try {
                // Any failure, including a failed cast, is only printed. Null is then returned and
                // nothing is cached, so the next call tries again.
                instance = (DorsarelA8) RobotDeviceProvider.class.newInstance();
                DorsarelSdkImpl.robotApi = instance;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    public static boolean connectA8Device(DorsarelA8 instance, Context context, DeviceBean deviceBean, String qrcode) {
        // The device type is fixed to "A8". The instance must not be null.
        return instance.openRobotPage(context, deviceBean, "A8", qrcode);
    }
}
