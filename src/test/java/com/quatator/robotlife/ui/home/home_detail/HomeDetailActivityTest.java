/*
 * Drives the home detail screen under Robolectric against the stub cloud. One test has the owner
 * rename the current home and then delete it. The other has an invited member leave it. The class
 * hooks call SignedIn.startCloud once before the first test and SignedIn.restoreVm after the last,
 * so both tests run on one cloud, and each logs in under its own label. Each step clicks a view,
 * waits with SignedIn.until for the asynchronous outcome, and then checks both the cloud's record
 * of the home and the SDK's home or member data.
 */
package com.quatator.robotlife.ui.home.home_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.UpdateTextActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeDetailActivityTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void ownerRenamesThenDeletesTheHome() {
        SignedIn.login("detail");
        // The cloud record is fetched by the id the login stored as current. Its
        // third_home_id_tuya string is parsed into the long the SDK keys homes by, and a
        // non-numeric value fails here with NumberFormatException.
        JSONObject home = SignedIn.cloudHome(SharedPrefs.getInstance().getCurrentHomeId(), null);
        long thirdId = Long.parseLong(home.getString("third_home_id_tuya"));
        // as HomeListAdapter opens it
        Intent open = new Intent(SignedIn.app(), HomeDetailActivity.class).putExtra("home_id", home.getString("id"))
                .putExtra("third_home_id", thirdId).putExtra("home_name", home.getString("name"));
        // The screen loads the home asynchronously, so nothing on it is checked until homeInfo
        // becomes non-null.
        HomeDetailActivity screen = SignedIn.open(HomeDetailActivity.class, open);
        SignedIn.until("the home's details", () -> screen.homeInfo != null);
        // For the account that created the home, owner is true and binding.A is visible. The
        // member test below expects the same view to be GONE.
        assertTrue(screen.owner);
        assertEquals(View.VISIBLE, screen.binding.A.getVisibility());

        // rename on the screen the name row opens
        screen.binding.I.performClick();
        UpdateTextActivity rename = SignedIn.open(UpdateTextActivity.class, SignedIn.next(UpdateTextActivity.class));
        rename.binding.editText.setText("Harbour");
        SignedIn.rightButton(rename.binding.titleView).performClick();
        // The rename screen finishing is the signal that the save returned. After that, both the
        // cloud record and the SDK's home bean must carry the new name.
        SignedIn.until("the rename to be saved", rename::isFinishing);
        assertEquals("Harbour", SignedIn.cloudHome(home.getString("id"), null).getString("name"));
        assertEquals("Harbour", ThingHomeSdk.getDataInstance().getHomeBean(thirdId).getName());
        // The title on the still-open detail screen updates later than the cloud, so it is polled
        // rather than read at once.
        SignedIn.until("the new name on the screen", () -> "Harbour".equals(screen.binding.J.getTitle()));

        // delete, confirmed in the dialog
        SignedIn.idle(60);
        screen.binding.A.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Q).performClick();
        // The screen finishing marks the end of the delete. The home must then be absent from both
        // the cloud (a null record) and the SDK (a null bean).
        SignedIn.until("the screen to close", screen::isFinishing);
        assertNull(SignedIn.cloudHome(home.getString("id"), null));
        assertNull(ThingHomeSdk.getDataInstance().getHomeBean(thirdId));
    }

    @Test
    public void aMemberLeavesTheHome() {
        String guest = "leaver" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(guest, SignedIn.PASSWORD, "Leaver");
        SignedIn.login("keeper");
        JSONObject home = SignedIn.cloudHome(SharedPrefs.getInstance().getCurrentHomeId(), null);
        long thirdId = Long.parseLong(home.getString("third_home_id_tuya"));
        SignedIn.joins(guest);
        // member_number is held as a string, so the counts are compared as "2" here and "1" after
        // the leave.
        assertEquals("2", SignedIn.cloudHome(home.getString("id"), null).getString("member_number"));

        // the guest, signed in now, opens the home's details: no delete, only leave
        Intent open = new Intent(SignedIn.app(), HomeDetailActivity.class).putExtra("home_id", home.getString("id"))
                .putExtra("third_home_id", thirdId).putExtra("home_name", home.getString("name"));
        HomeDetailActivity screen = SignedIn.open(HomeDetailActivity.class, open);
        SignedIn.until("the home's details", () -> screen.homeInfo != null);
        // binding.A, which is visible to the owner in the other test, must be GONE for a member.
        assertEquals(View.GONE, screen.binding.A.getVisibility());
        SignedIn.idle(60);
        screen.binding.B.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Q).performClick();
        SignedIn.until("the screen to close", screen::isFinishing);

        // After leaving, the cloud count drops from "2" to "1", and the SDK's member list for the
        // same third id holds a single entry.
        assertEquals("1", SignedIn.cloudHome(home.getString("id"), null).getString("member_number"));
        assertEquals(1, SignedIn.sdkMembers(thirdId).size());
    }
}
