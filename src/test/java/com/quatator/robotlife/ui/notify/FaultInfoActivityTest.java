/*
 * Tests the notify tab's device messages and fault pages for a robot that reports faults.
 * robotWithFaults pairs a robot through the stubbed SDK's multi-mode activator, registers it with
 * the cloud under a name, and publishes a fault bitmap on dp 28. faultLog waits until the faults
 * page marks that robot, then opens its fault log screen. One test checks a single stuck-wheel
 * fault and the stored fault time; the other checks that a bitmap with only bit 31 set gives one
 * row.
 */
package com.quatator.robotlife.ui.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device messages page, and a robot's fault from the faults page to its fault log screen. */
@RunWith(RobolectricTestRunner.class)
public class FaultInfoActivityTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void listsDeviceMessagesAndOpensAFault() {
        String owner = SignedIn.login("faulty");
        // the robot's wheel gets stuck (fault bit 2)
        String devId = robotWithFaults(owner, "uuid-fault", "aa:bb:cc:00:11:33", "Study robot", "4");

        // Signing in again after binding makes the main screen load with the new robot and its
        // fault.
        MainActivity main = SignedIn.loginAs(owner);
        // Page 1 is the device messages page; faultLog uses page 0 for the faults.
        NotifyListFragment messages = SignedIn.notifyPage(main, 1);
        assertTrue(SignedIn.texts(messages.binding.recyclerView).contains("Robot pidls1pro was added"));
        FaultInfoActivity info = faultLog(main, "Study robot");
        assertTrue(info.binding.titleView.getTitle().startsWith("Study robot"));
        // Lays out the activity so the recycler view binds its rows before their text is read.
        SignedIn.layout(info);
        assertTrue(SignedIn.texts(info.binding.recyclerView), SignedIn.texts(info.binding.recyclerView).contains("Wheel stuck"));
        // Opening the fault log must leave a positive fault time for this device in prefs.
        assertTrue(SharedPrefs.getInstance().getFaultTime(devId) > 0);
    }

    /** A fault bitmap with its top bit set (beyond the int range) is listed on the faults page and in the fault log. */
    @Test
    public void listsAFaultWithTheTopBitSet() {
        String owner = SignedIn.login("topbit");
        // fault bit 31
        robotWithFaults(owner, "uuid-topbit", "aa:bb:cc:00:11:34", "Attic robot", "2147483648");

        FaultInfoActivity info = faultLog(SignedIn.loginAs(owner), "Attic robot");
        // 2147483648 is 2^31, one more than Integer.MAX_VALUE, and has a single set bit, so one
        // row is expected.
        assertEquals(1, info.adapter.getItemCount());
    }

    /** Binds a robot to the owner's home under this name; it then reports the fault bitmap on dp 28. */
    private static String robotWithFaults(String owner, String uuid, String mac, String name, String faults) {
        // Puts the stub SDK into pairing mode for this product, uuid and MAC; the activator below
        // pairs the device with the same uuid into the current device-cloud home.
        ThingHomeSdk.startDevicePairingMode("pidls1pro", uuid, mac);
        MultiModeActivatorBean pairing = new MultiModeActivatorBean();
        pairing.uuid = uuid;
        pairing.homeId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        DeviceBean[] robot = new DeviceBean[1];
        // onFailure is empty, so a failed pairing shows up as the wait below never ending.
        ThingHomeSdk.getActivatorInstance().newMultiModeActivator().startActivator(pairing, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                robot[0] = deviceBean;
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
            }
        });
        SignedIn.until("the robot bound", () -> robot[0] != null);
        // Registers the SDK device with the cloud under the given name, which is the text faultLog
        // later looks for.
        CloudStub.admin("/device", SignedIn.params("account", owner, "model", "pidls1pro", "name", name,
                "third_dev_id", robot[0].devId, "home_id", SharedPrefs.getInstance().getCurrentHomeId()));
        // The dp 28 value is spliced into the JSON as a bare number taken from the string, so
        // 2147483648 is sent unchanged; publish errors are ignored here.
        ThingHomeSdk.newDeviceInstance(robot[0].devId).publishDps("{\"28\":" + faults + "}", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        return robot[0].devId;
    }

    /** The faults page, once it marks the robot, opens its fault log. */
    private static FaultInfoActivity faultLog(MainActivity main, String name) {
        // Waits for both the name and the row's T3 view being visible, since the row can be listed
        // before its marker shows.
        NotifyListFragment faults = SignedIn.notifyPage(main, 0);
        SignedIn.until("the fault marker", () -> SignedIn.texts(faults.binding.recyclerView).contains(name)
                && SignedIn.row(faults.binding.recyclerView, name).findViewById(R.id.T3).getVisibility() == View.VISIBLE);
        // The row holding the robot's name is clicked, which must start FaultInfoActivity.
        SignedIn.row(faults.binding.recyclerView, name).performClick();
        FaultInfoActivity info = SignedIn.open(FaultInfoActivity.class, SignedIn.next(FaultInfoActivity.class));
        // adapter is null until the fault log has loaded; callers read it right after.
        SignedIn.until("the fault log", () -> info.adapter != null);
        return info;
    }
}
