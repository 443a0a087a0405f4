package com.quatator.robotlife.ui.notify;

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

/** Job 26: the device messages page, and a robot's fault from the faults page to its fault log screen. */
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
        ThingHomeSdk.startDevicePairingMode("pidls1pro", "uuid-fault", "aa:bb:cc:00:11:33");
        MultiModeActivatorBean pairing = new MultiModeActivatorBean();
        pairing.uuid = "uuid-fault";
        pairing.homeId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        DeviceBean[] robot = new DeviceBean[1];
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
        CloudStub.admin("/device", SignedIn.params("account", owner, "model", "pidls1pro", "name", "Study robot",
                "third_dev_id", robot[0].devId, "home_id", SharedPrefs.getInstance().getCurrentHomeId()));
        // the robot's wheel gets stuck (fault bit 2)
        ThingHomeSdk.newDeviceInstance(robot[0].devId).publishDps("{\"28\":4}", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });

        MainActivity main = SignedIn.loginAs(owner);
        NotifyListFragment messages = SignedIn.notifyPage(main, 1);
        assertTrue(SignedIn.texts(messages.binding.recyclerView).contains("Robot pidls1pro was added"));
        NotifyListFragment faults = SignedIn.notifyPage(main, 0);
        SignedIn.until("the fault marker", () -> SignedIn.texts(faults.binding.recyclerView).contains("Study robot")
                && SignedIn.row(faults.binding.recyclerView, "Study robot").findViewById(R.id.T3).getVisibility() == View.VISIBLE);
        SignedIn.row(faults.binding.recyclerView, "Study robot").performClick();
        FaultInfoActivity info = SignedIn.open(FaultInfoActivity.class, SignedIn.next(FaultInfoActivity.class));
        SignedIn.until("the fault log", () -> info.adapter != null);
        assertTrue(info.binding.titleView.getTitle().startsWith("Study robot"));
        SignedIn.layout(info);
        assertTrue(SignedIn.texts(info.binding.recyclerView), SignedIn.texts(info.binding.recyclerView).contains("Wheel stuck"));
        assertTrue(SharedPrefs.getInstance().getFaultTime(robot[0].devId) > 0);
    }
}
