/*
 * Builds a home with an owner and two joined members. It then uses the member screen's edit mode
 * to remove one member and hand ownership to the other. Finally it checks the member count, the
 * creator, and the admin flags in both the cloud and the SDK.
 */
package com.quatator.robotlife.ui.home.home_member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** In edit mode the owner removes a member and hands the home over to another. */
@RunWith(RobolectricTestRunner.class)
public class HomeMemberEditTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void ownerRemovesOneMemberAndHandsTheHomeToAnother() {
        String leaving = "gone" + System.nanoTime() % 1000000 + "@example.com";
        String heir = "heir" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(leaving, SignedIn.PASSWORD, "Gone");
        CloudStub.createAccount(heir, SignedIn.PASSWORD, "Heir");
        // login returns the owner's account so it can be restored. After each joins call the
        // joining account is the one signed in, so loginAs(owner) must follow before the next join
        // and before opening the screen.
        String owner = SignedIn.login("elder");
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        long thirdId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        SignedIn.joins(leaving);
        SignedIn.loginAs(owner);
        SignedIn.joins(heir);
        SignedIn.loginAs(owner);

        HomeMemberActivity screen = SignedIn.open(HomeMemberActivity.class, new Intent(SignedIn.app(), HomeMemberActivity.class)
                .putExtra("home_id", homeId).putExtra("third_home_id", thirdId).putExtra("is_admin", true));
        // Three rows: the owner plus the two accounts that joined.
        SignedIn.until("the member list", () -> screen.adapter != null && screen.adapter.getItemCount() == 3);
        // edit mode: a joined member's row offers removal and the hand-over
        SignedIn.rightButton(screen.binding.titleView).performClick();
        SignedIn.layout(screen);
        // Row 1 is expected to be the leaving account; the check after removal that "Gone" no
        // longer appears confirms the right row was hit.
        screen.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.Y2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Q).performClick();
        SignedIn.until("the member removed", () -> screen.adapter.getItemCount() == 2);
        assertFalse(SignedIn.texts(screen.binding.recyclerView).contains("Gone"));
        // The rows change after the removal, so the list is laid out again to make the row-1
        // holder the current one, the heir's row.
        SignedIn.layout(screen);
        SignedIn.idle(60);
        screen.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.F0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Q).performClick();
        // After the hand-over the screen drops its admin state and hides the invite area. The test
        // waits on the visibility and then asserts that isAdmin is false.
        SignedIn.until("the invite area gone with the ownership", () -> screen.binding.layoutInvite.getVisibility() == View.GONE);
        assertFalse(screen.isAdmin);

        JSONObject home = SignedIn.cloudHome(homeId, null);
        // One removal leaves member_number at "2", and the creator's account is now the heir's.
        assertEquals("2", home.getString("member_number"));
        assertEquals(heir, home.getJSONObject("creator").getString("account"));
        List<MemberBean> sdk = SignedIn.sdkMembers(thirdId);
        assertEquals(2, sdk.size());
        // The SDK list must have its owner at index 1 and a non-admin at index 0. The failure
        // message names the account found at index 1.
        assertTrue(sdk.get(1).account + " is not the owner", sdk.get(1).admin && !sdk.get(0).admin);
    }
}
