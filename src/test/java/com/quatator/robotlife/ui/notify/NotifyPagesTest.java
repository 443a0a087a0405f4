package com.quatator.robotlife.ui.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import com.quatator.robotlife.ui.home.home_member.HomeMemberActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 26: refusing an invitation and a share, the device messages page, and a device's faults. */
@RunWith(RobolectricTestRunner.class)
public class NotifyPagesTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void refusesAHomeInvitationAndADeviceShare() {
        String guest = "refuser" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(guest, SignedIn.PASSWORD, "Refuser");
        String owner = SignedIn.login("offerer");
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        long thirdId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        String deviceId = CloudStub.admin("/device", SignedIn.params("account", owner, "model", "M1", "name", "Hall robot")).getString("home_device_id");
        CloudStub.admin("/share-device", SignedIn.params("home_device_id", deviceId, "account", guest));
        HomeMemberActivity members = SignedIn.open(HomeMemberActivity.class, new Intent(SignedIn.app(), HomeMemberActivity.class)
                .putExtra("home_id", homeId).putExtra("third_home_id", thirdId).putExtra("is_admin", true));
        members.binding.etAccount.setText(guest);
        members.binding.btnInvite.performClick();
        SignedIn.until("the invitation", () -> members.binding.layoutInviteSuccess.getVisibility() == View.VISIBLE);

        NotifyListFragment notices = page(SignedIn.loginAs(guest), 2);
        row(notices.binding.recyclerView, "Device share").findViewById(R.id.btn_reject).performClick();
        SignedIn.until("the share refused", () -> SignedIn.texts(notices.binding.recyclerView).contains("Status rejected"));
        SignedIn.idle(60);
        SignedIn.layout(notices.getActivity());
        row(notices.binding.recyclerView, "Home invitation").findViewById(R.id.btn_reject).performClick();
        SignedIn.until("the invitation refused", () -> SignedIn.texts(notices.binding.recyclerView).indexOf("Status rejected")
                != SignedIn.texts(notices.binding.recyclerView).lastIndexOf("Status rejected"));

        assertEquals("1", SignedIn.cloudHome(homeId, null).getString("member_number"));
        assertEquals(3, ThingHomeSdk.getDataInstance().getHomeBean(thirdId).getHomeStatus());
        String messages = SignedIn.state().getJSONArray("messages").toJSONString();
        assertTrue(messages, messages.contains("\"share_deal_status\":\"3\"") && messages.contains("\"home_status\":\"3\""));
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
        NotifyListFragment messages = page(main, 1);
        assertTrue(SignedIn.texts(messages.binding.recyclerView).contains("Robot pidls1pro was added"));
        NotifyListFragment faults = page(main, 0);
        SignedIn.until("the fault marker", () -> SignedIn.texts(faults.binding.recyclerView).contains("Study robot")
                && row(faults.binding.recyclerView, "Study robot").findViewById(R.id.T3).getVisibility() == View.VISIBLE);
        row(faults.binding.recyclerView, "Study robot").performClick();
        FaultInfoActivity info = SignedIn.open(FaultInfoActivity.class, SignedIn.next(FaultInfoActivity.class));
        SignedIn.until("the fault log", () -> info.adapter != null);
        SignedIn.layout(info);
        assertTrue(SignedIn.texts(info.binding.recyclerView), SignedIn.texts(info.binding.recyclerView).contains("Wheel stuck"));
        assertTrue(SharedPrefs.getInstance().getFaultTime(robot[0].devId) > 0);
    }

    /** The notifications tab's page (0 faults, 1 device messages, 2 notices), once it lists its rows. */
    private static NotifyListFragment page(MainActivity main, int index) {
        main.binding.navigationBar.selectTab(1);
        NotifyListFragment page = (NotifyListFragment) ((NotifyFragment) main.fragments.get(1)).fragments.get(index);
        SignedIn.until("page " + index, () -> page.binding.recyclerView.getAdapter() != null && page.binding.recyclerView.getAdapter().getItemCount() > 0);
        SignedIn.layout(main);
        return page;
    }

    /** The innermost list row showing this text. */
    private static View row(View v, String text) {
        View found = SignedIn.find(v, text);
        assertNotNull(text + " not in " + SignedIn.texts(v), found);
        while (!(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }
}
