package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.MyApplication;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.index.IndexFragment;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The host of the A8 job tests: a signed-in user whose home holds an A8 robot of the device SDK,
 * opened from the home tab the way IndexFragment opens an A8 device.
 */
public final class A8Home {

    public String devId;
    MainActivity main;

    private A8Home() {
    }

    /** Signs in, binds a robot in pairing mode to the user's home and opens its main screen. */
    public static A8Home openRobot() {
        A8Home home = new A8Home();
        // a user who accepted the agreement on an earlier start (the splash's consent runs initSdks)
        SharedPrefs.getInstance().setAgreementAccredit(true);
        MyApplication.getInstance().initSdks();
        String account = "a8" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(account, SignedIn.PASSWORD, "a8");
        home.main = SignedIn.loginAs(account);
        String uuid = "a8-" + System.nanoTime();
        ThingHomeSdk.startDevicePairingMode("pida8", uuid, "aa:bb:cc:00:08:08");
        MultiModeActivatorBean bean = new MultiModeActivatorBean();
        bean.uuid = uuid;
        bean.homeId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        ThingHomeSdk.getActivatorInstance().newMultiModeActivator().startActivator(bean, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                home.devId = deviceBean.devId;
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                throw new AssertionError(msg);
            }
        });
        SignedIn.until("the robot bound", () -> home.devId != null);
        HomeDeviceInfoBean device = new HomeDeviceInfoBean();
        device.setDevice_model_name("A8");
        device.setThird_dev_id(home.devId);
        device.setPic("");
        IndexFragment.openDevicePage(home.main, device);
        return home;
    }

    public DeviceRobotActivity robotScreen() {
        return SignedIn.open(DeviceRobotActivity.class, SignedIn.next(DeviceRobotActivity.class));
    }

    /** The value of an object dp as the robot sends it (Base64 JSON). */
    public static String object(Object value) {
        return Base64.encodeToString(JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The simulated robot changes its own dps and reports them. */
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
