/*
 * Covers inviting accounts from the home member screen against the stub cloud. The first test
 * reaches the screen through the home detail screen and checks that an empty account is refused.
 * It then invites a freshly created account and verifies the result in the cloud's message list
 * and the SDK's member list. The second test opens the screen directly with is_admin set. It
 * checks that an account typed with surrounding spaces reaches both the account lookup and the
 * invite endpoint trimmed. Every asynchronous step is awaited with SignedIn.until.
 */
package com.quatator.robotlife.ui.home.home_member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.home.home_detail.HomeDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeMemberActivityTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void ownerInvitesAnAccount() {
        String guest = "guest" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(guest, SignedIn.PASSWORD, "Guest");
        SignedIn.login("owner");
        JSONObject home = SignedIn.cloudHome(SharedPrefs.getInstance().getCurrentHomeId(), null);
        long thirdId = Long.parseLong(home.getString("third_home_id_tuya"));

        // from the home's detail screen, its members button
        Intent open = new Intent(SignedIn.app(), HomeDetailActivity.class).putExtra("home_id", home.getString("id"))
                .putExtra("third_home_id", thirdId).putExtra("home_name", home.getString("name"));
        HomeDetailActivity detail = SignedIn.open(HomeDetailActivity.class, open);
        SignedIn.until("the home's details", () -> detail.homeInfo != null);
        detail.binding.C.performClick();
        HomeMemberActivity screen = SignedIn.open(HomeMemberActivity.class, SignedIn.next(HomeMemberActivity.class));
        // A count of one means only the logged-in owner is listed before anyone is invited.
        SignedIn.until("the member list", () -> screen.adapter != null && screen.adapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, screen.binding.layoutInvite.getVisibility());

        // an empty account is refused
        screen.binding.btnInvite.performClick();
        // The click with an empty field must raise a toast whose text equals "qa" exactly.
        assertEquals("qa", ShadowToast.getTextOfLatestToast());

        SignedIn.idle(60);
        screen.binding.etAccount.setText(guest);
        screen.binding.btnInvite.performClick();
        SignedIn.until("the invitation", () -> screen.binding.layoutInviteSuccess.getVisibility() == View.VISIBLE);
        // The success layout and the grown list are awaited separately, each with its own failure
        // label.
        SignedIn.until("the invited member listed", () -> screen.adapter.getItemCount() == 2);

        // the cloud holds the invited member and a message for the guest; the SDK's home has the member
        JSONArray messages = SignedIn.state().getJSONArray("messages");
        boolean invited = false;
        for (int i = 0; i < messages.size(); i++) {
            JSONObject extra = messages.getJSONObject(i).getJSONObject("extra");
            invited |= extra != null && home.getString("id").equals(extra.getString("home_id")) && "1".equals(extra.getString("home_status"));
        }
        // The full message array is the failure text, so a miss shows everything the cloud held.
        assertTrue(messages.toJSONString(), invited);
        List<MemberBean> members = new ArrayList<>();
        // queryMemberList answers through a callback, so its result is copied into a list. idle(2)
        // then lets the answer arrive before counting, and an error leaves the list empty, which
        // fails the count of 2.
        ThingHomeSdk.getMemberInstance().queryMemberList(thirdId, new com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> list) {
                members.addAll(list);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        SignedIn.idle(2);
        assertEquals(2, members.size());
    }

    @Test
    public void anAccountTypedWithSpacesAroundIsSentTrimmed() {
        String guest = "spaced" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(guest, SignedIn.PASSWORD, "Spaced");
        SignedIn.login("host");
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        // This test reads the third id straight from SharedPrefs rather than parsing the cloud
        // record.
        long thirdId = SharedPrefs.getInstance().getCurrentThirdHomeId();
        HomeMemberActivity screen = SignedIn.open(HomeMemberActivity.class, new Intent(SignedIn.app(), HomeMemberActivity.class)
                .putExtra("home_id", homeId).putExtra("third_home_id", thirdId).putExtra("is_admin", true));
        SignedIn.until("the member list", () -> screen.adapter != null && screen.adapter.getItemCount() == 1);

        screen.binding.etAccount.setText(" " + guest + " ");
        screen.binding.btnInvite.performClick();
        SignedIn.until("the invitation", () -> screen.binding.layoutInviteSuccess.getVisibility() == View.VISIBLE);
        // last reads the newest request on each path. Earlier requests to the same endpoints, from
        // other tests on this shared cloud, therefore do not affect the check.
        assertEquals(guest, last(CloudStub.received("/v1/user/get-info-by-account")).getString("account"));
        assertEquals(guest, last(CloudStub.received("/v1/home/invite-member")).getString("invited_user"));
    }

    /**
     * Returns the params object of the final request in the list. An empty list makes get(-1)
     * throw IndexOutOfBoundsException.
     */
    private static JSONObject last(List<JSONObject> requests) {
        return requests.get(requests.size() - 1).getJSONObject("params");
    }
}
