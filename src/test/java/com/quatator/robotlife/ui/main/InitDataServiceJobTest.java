/*
 * Exercises the main screen's start-up sync end to end against the cloud stub and the stubbed
 * device SDK. The test signs in and waits until the first sync has stored the home backgrounds and
 * given the cloud user a device-cloud id. It then pairs a robot through the SDK activator,
 * registers that device with the cloud in the current home, and drives it through one run by
 * publishing data points. A second sign-in starts the main screen again, and the test expects one
 * work record on the cloud device, matching the SDK's record id and extend data. The cloud is
 * started once for the class and the VM restored after it.
 */
package com.quatator.robotlife.ui.main;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start-up sync the main screen runs (user's device-SDK id, home pictures, cleaning records). */
@RunWith(RobolectricTestRunner.class)
public class InitDataServiceJobTest {

    /**
     * Runs once before the class's tests, so every test here talks to the same cloud stub;
     * restoreVm below undoes the class-wide setup after the last test.
     */
    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void theStartUpSyncUploadsTheRobotsCleaningRecord() {
        String account = SignedIn.login("sync");
        // Both first-sync effects are awaited before pairing, so the record is synced by the later
        // sign-in and not by this one. String.valueOf turns a null prefs value into text, so
        // contains cannot throw.
        SignedIn.until("the home backgrounds", () -> String.valueOf(SharePrefsUtils.getInstance().getDefaultHomeBgData()).contains("home-bg-1.png"));
        SignedIn.until("the account's device-cloud id", () -> !cloud("users", "account", account).getString("third_uuid_tuya").isEmpty());

        // a gyroscope robot of the home, which then cleans once
        ThingHomeSdk.startDevicePairingMode("pidn3", "uuid-" + System.nanoTime(), "aa:bb:cc:00:11:33");
        // One-element array so the anonymous listener can hand the bound device back to this
        // method; it stays null until onActiveSuccess runs, and the other callbacks leave it
        // untouched.
        DeviceBean[] bound = new DeviceBean[1];
        ThingHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder().setListener(new IThingSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                bound[0] = devResp;
            }

            @Override
            public void onStep(String step, Object data) {
            }

            @Override
            public void onActivatorStatePauseCallback(com.calverex.smart.sdk.bean.PauseStateData pauseStateData) {
            }
        })).start();
        // An activator error only reaches the empty onError, so a failed pairing shows up here as
        // a wait that never ends.
        SignedIn.until("the robot bound", () -> bound[0] != null);
        String devId = bound[0].devId;
        // Registers the SDK device with the cloud for this account and current home; third_dev_id
        // is the link the final cloud lookups search on.
        CloudStub.admin("/device", SignedIn.params("account", account, "model", "N3", "name", "Hall robot",
                "third_dev_id", devId, "home_id", SharedPrefs.getInstance().getCurrentHomeId()));
        // Two publishes in order, dp 2 set to true and then dp 3 set to chargego; the test then
        // waits for SweeperKitImpl to list a run for the device.
        robot(devId, "{\"2\":true}");
        robot(devId, "{\"3\":\"chargego\"}");
        SignedIn.until("the run recorded", () -> !SweeperKitImpl.records(devId).isEmpty());
        // The SDK's own record id, turned into a string to compare with the cloud's third_work_id.
        String recordId = String.valueOf(SweeperKitImpl.records(devId).get(0).id);

        // the next start of the main screen syncs it to the cloud
        SignedIn.loginAs(account);
        // The cloud device is found by third_dev_id; cloud throws while no device has that id.
        SignedIn.until("the record uploaded", () -> !cloud("devices", "third_dev_id", devId).getJSONArray("work_records").isEmpty());
        JSONArray records = cloud("devices", "third_dev_id", devId).getJSONArray("work_records");
        // Expects exactly one record, so a second upload of the same run would fail here.
        assertEquals(1, records.size());
        assertEquals(recordId, records.getJSONObject(0).getString("third_work_id"));
        assertEquals(SweeperKitImpl.records(devId).get(0).extend, records.getJSONObject(0).getString("extra"));
    }

    /**
     * Publishes data points and then idles; an SDK error fails the test at once through the
     * AssertionError thrown in the callback.
     */
    private static void robot(String devId, String dps) {
        ThingHomeSdk.newDeviceInstance(devId).publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
        SignedIn.idle(2);
    }

    /** The entry of the cloud's state list whose key has this value. */
    private static JSONObject cloud(String list, String key, String value) {
        // Takes the first match in list order; orElseThrow throws NoSuchElementException when
        // nothing matches, and entries without the key never match because value.equals(null) is
        // false.
        return SignedIn.state().getJSONArray(list).stream().map(o -> (JSONObject) o)
                .filter(o -> value.equals(o.getString(key))).findFirst().orElseThrow();
    }
}
