/*
 * Checks the home list screen and its adapter under Robolectric against the stub cloud. The first
 * test logs in, waits for the single home, taps its row and then the add button, and inspects the
 * intent each tap started. The second test builds an adapter before any homes exist and feeds it a
 * list afterward.
 */
package com.quatator.robotlife.ui.home.home_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.home.add_or_update_home.AddOrUpdateHomeActivity;
import com.quatator.robotlife.ui.home.home_detail.HomeDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeListActivityTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void listsTheUsersHomesAndOpensOne() {
        SignedIn.login("list");
        HomeListActivity screen = SignedIn.open(HomeListActivity.class, new Intent(SignedIn.app(), HomeListActivity.class));
        // The adapter stays null until loading finishes, so both conditions are checked. A fresh
        // login is expected to yield exactly one home.
        SignedIn.until("the home list", () -> screen.adapter != null && screen.adapter.getItemCount() == 1);
        // Without a layout pass the RecyclerView has no row views, so texts would read nothing and
        // findViewHolderForAdapterPosition would return null.
        SignedIn.layout(screen);
        // the default home the home tab created, with the owner's role
        String shown = SignedIn.texts(screen.binding.recyclerView);
        // The joined row texts serve as the failure message, so a mismatch shows what the row
        // actually held.
        assertTrue(shown, shown.contains("U\n") && shown.contains("W6"));

        // a tap on the row
        screen.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.p4).performClick();
        Intent detail = SignedIn.next(HomeDetailActivity.class);
        JSONObject home = SignedIn.cloudHome(detail.getStringExtra("home_id"), null);
        // The started detail intent must carry the same third id the cloud holds. -1 is returned
        // when the extra is absent, and it can never equal the cloud's string.
        assertEquals(home.getString("third_home_id_tuya"), String.valueOf(detail.getLongExtra("third_home_id", -1)));

        screen.binding.ivAddHome.performClick();
        // The add button must start AddOrUpdateHomeActivity with type 1. The -1 default exposes an
        // absent extra.
        assertEquals(1, SignedIn.next(AddOrUpdateHomeActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void aListMadeBeforeItsHomesShowsTheHomesGivenLater() {
        // The adapter is created with null as its third argument, and a later setData alone must
        // make getItemCount report the one home added.
        HomeListAdapter adapter = new HomeListAdapter(SignedIn.app(), R.layout.r1, null, HomeListAdapter.MODE_SELECT);
        List<HomeInfoBean> homes = new ArrayList<>();
        homes.add(new HomeInfoBean());
        adapter.setData(homes);
        assertEquals(1, adapter.getItemCount());
    }
}
