package com.quatator.robotlife.ui.device.detail;

import android.app.Activity;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.util.Map;

/** A device bound through the app and opened from its card on the home tab. */
public final class HomeTab {

    public String devId;
    public HomeDeviceInfoBean device;

    public <T extends Activity> T open(DeviceHost host, String productId, String name, Class<T> detail) {
        bind(host, productId, name);
        return openCard(host, name, detail);
    }

    /** Binds the device through the app and names it; the home tab shows its card. */
    public void bind(DeviceHost host, String productId, String name) {
        DeviceBindSuccessActivity success = host.bind(productId, IOTConfig.BindType.typeTwo);
        devId = success.getIntent().getStringExtra("dev_id");
        device = host.nameAndGoHome(success, name);
    }

    public <T extends Activity> T openCard(DeviceHost host, String name, Class<T> detail) {
        host.tapCard(name);
        T screen = host.follow(detail);
        DeviceHost.idle(20);
        return screen;
    }

    /** The data points the simulated device now holds. */
    public Map<String, Object> dps() {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps;
    }
}
