package com.quatator.robotlife.ui.home.add_or_update_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddOrUpdateHomeActivityTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void addsANamedHomeWithABuiltInBackground() {
        SignedIn.login("add");
        // the picker lists the backgrounds the start-up sync fetched from the cloud
        SignedIn.until("the home backgrounds", () -> SharePrefsUtils.getInstance().getDefaultHomeBgData() != null);
        // as HomeListActivity's add button opens it
        Intent open = new Intent(SignedIn.app(), AddOrUpdateHomeActivity.class).putExtra("type", 1);
        AddOrUpdateHomeActivity screen = SignedIn.open(AddOrUpdateHomeActivity.class, open);

        // a built-in background, picked on the screen the picker opens
        screen.binding.image.performClick();
        SignedIn.click(ShadowDialog.getLatestDialog(), "f8");
        Intent pick = SignedIn.next(HomeBgActiivty.class);
        HomeBgActiivty backgrounds = SignedIn.open(HomeBgActiivty.class, pick);
        SignedIn.layout(backgrounds);
        backgrounds.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(backgrounds.isFinishing());
        // Robolectric does not pass results between screens, so the picker's result intent is
        // handed back to the add screen by hand.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(backgrounds).getResultIntent());
        SignedIn.idle(5);
        assertEquals(View.VISIBLE, screen.binding.radiusImage.getVisibility());

        // no name: refused, nothing sent
        screen.binding.button.performClick();
        SignedIn.idle(60);
        assertTrue(CloudStub.received("/v1/home/add").stream().noneMatch(r -> r.getJSONObject("params").getString("name").startsWith("Lake")));
        assertFalse(screen.isFinishing());

        // punctuation is filtered out of the name as it is typed
        screen.binding.editText.setText("Lake, house!");
        // The input filter drops the comma and exclamation mark as the text is set.
        assertEquals("Lake house", screen.binding.editText.getText().toString());
        screen.binding.button.performClick();
        SignedIn.until("the screen to close", screen::isFinishing);

        JSONObject home = SignedIn.cloudHome(null, "Lake house");
        assertNotNull(home);
        assertTrue(home.getString("head_pic").contains("home-bg-1"));
        // The cloud keeps the SDK's home id as a string; parsing it lets the SDK's own copy be
        // checked.
        long thirdId = Long.parseLong(home.getString("third_home_id_tuya"));
        assertEquals("Lake house", ThingHomeSdk.getDataInstance().getHomeBean(thirdId).getName());
    }
}
