package com.quatator.robotlife.ui.device.detail;

import android.app.Activity;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.util.Map;

/** A device bound through the app and opened from the home tab the way IndexFragment opens its family. */
public final class HomeTab {

    public String devId;
    public HomeDeviceInfoBean device;

    public <T extends Activity> T open(DeviceHost host, String productId, String name, Class<T> detail) {
        DeviceBindSuccessActivity success = host.bind(productId, IOTConfig.BindType.typeTwo);
        devId = success.getIntent().getStringExtra("dev_id");
        device = host.nameAndGoHome(success, name);
        IndexFragment.openDevicePage(host.top(), device);
        T screen = host.follow(detail);
        DeviceHost.idle(20);
        return screen;
    }

    /** The data points the simulated device now holds. */
    Map<String, Object> dps() {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps;
    }
}
