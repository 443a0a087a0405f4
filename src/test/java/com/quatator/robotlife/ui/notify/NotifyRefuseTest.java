/*
 * A guest refuses a shared robot and an invitation to the owner's home from the notices page, and
 * the test checks that the cloud, the home SDK and the stored messages all record the refusal. The
 * static setup starts the cloud stub once for the class, and the teardown hands the VM back. The
 * test creates the guest, logs in as the owner and seeds the device and share through the stub's
 * admin calls. It then sends the invitation through the member screen, logs in as the guest and
 * refuses both notices in turn. Each refusal waits on the list text before the next step.
 */
package com.quatator.robotlife.ui.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.home.home_member.HomeMemberActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guest refuses a device share and a home invitation on the notices page. */
@RunWith(RobolectricTestRunner.class)
public class NotifyRefuseTest {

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
        // SignedIn.login returns the account it signed in, so the owner's home and third-party
        // home ids read from SharedPrefs next belong to that owner.
        String owner = SignedIn.login("offerer");
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        long thirdId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        // The admin call returns the new device's home_device_id, which the share request that
        // follows needs.
        String deviceId = CloudStub.admin("/device", SignedIn.params("account", owner, "model", "M1", "name", "Hall robot")).getString("home_device_id");
        CloudStub.admin("/share-device", SignedIn.params("home_device_id", deviceId, "account", guest));
        // a shared robot and an invitation to the owner's home wait for the guest
        HomeMemberActivity members = SignedIn.open(HomeMemberActivity.class, new Intent(SignedIn.app(), HomeMemberActivity.class)
                .putExtra("home_id", homeId).putExtra("third_home_id", thirdId).putExtra("is_admin", true));
        // Inviting through the screen with is_admin set makes the app itself send the invitation,
        // so the guest's notice comes from the real flow.
        members.binding.etAccount.setText(guest);
        members.binding.btnInvite.performClick();
        SignedIn.until("the invitation", () -> members.binding.layoutInviteSuccess.getVisibility() == View.VISIBLE);

        // Logging in as the guest replaces the owner's session before the notices page opens.
        NotifyListFragment notices = SignedIn.notifyPage(SignedIn.loginAs(guest), 2);
        SignedIn.row(notices.binding.recyclerView, "Device share").findViewById(R.id.btn_reject).performClick();
        SignedIn.until("the share refused", () -> SignedIn.texts(notices.binding.recyclerView).contains("Status rejected"));
        // The first refusal changes the list, so it idles and lays the page out again before
        // looking up the invitation row.
        SignedIn.idle(60);
        SignedIn.layout(notices.getActivity());
        SignedIn.row(notices.binding.recyclerView, "Home invitation").findViewById(R.id.btn_reject).performClick();
        // Different first and last positions of "Status rejected" mean at least two rows now show
        // it, one of them the invitation.
        SignedIn.until("the invitation refused", () -> SignedIn.texts(notices.binding.recyclerView).indexOf("Status rejected")
                != SignedIn.texts(notices.binding.recyclerView).lastIndexOf("Status rejected"));

        // The refused invitation leaves the owner as the home's only member.
        assertEquals("1", SignedIn.cloudHome(homeId, null).getString("member_number"));
        assertEquals(3, ThingHomeSdk.getDataInstance().getHomeBean(thirdId).getHomeStatus());
        String messages = SignedIn.state().getJSONArray("messages").toJSONString();
        // The whole messages array is the failure text, so a miss shows what the cloud stored for
        // both notices.
        assertTrue(messages, messages.contains("\"share_deal_status\":\"3\"") && messages.contains("\"home_status\":\"3\""));
    }
}
