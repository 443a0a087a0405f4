package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The host of the A8 job tests: a signed-in user who bound an A8 robot through the product picker
 * and opened it from its card on the home tab.
 */
public final class A8Home {

    public String devId;
    public DeviceHost host;

    private A8Home() {
    }

    /** Signs in, binds the A8 robot found by the product picker, and taps its card on the home tab. */
    public static A8Home openRobot() {
        A8Home home = new A8Home();
        DeviceHost host = home.host = new DeviceHost();
        host.login();
        DeviceBindSuccessActivity success = host.bindNearby("pida8");
        home.devId = success.getIntent().getStringExtra("dev_id");
        host.nameAndGoHome(success, "Living room A8");
        host.tapCard("Living room A8");
        return home;
    }

    public DeviceRobotActivity robotScreen() {
        return SignedIn.open(DeviceRobotActivity.class, SignedIn.next(DeviceRobotActivity.class));
    }

    /** The value of an object dp as the robot sends it (Base64 JSON). */
    public static String object(Object value) {
        return Base64.encodeToString(JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The simulated robot reports these dps (a fault or a tip, which it sends on its own). */
    public void robotReports(Map<String, Object> dps) {
        ThingHomeSdk.newDeviceInstance(devId).publishDps(JSON.toJSONString(dps), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
        SignedIn.idle(10);
    }

    /** The dps the simulated robot now holds. */
    Map<String, Object> robotDps() {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
    }

    static <T extends Activity> T next(Class<T> cls) {
        T screen = SignedIn.open(cls, SignedIn.next(cls));
        assertNotNull(screen);
        return screen;
    }
}
