package com.quatator.robotlife.ui.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyFragmentTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void listsMessagesAndAcceptsASharedDevice() {
        String guest = "friend" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(guest, SignedIn.PASSWORD, "Friend");
        String owner = SignedIn.login("sharer");
        String deviceId = CloudStub.admin("/device", SignedIn.params("account", owner, "model", "M1", "name", "Hall robot")).getString("home_device_id");
        CloudStub.admin("/share-device", SignedIn.params("home_device_id", deviceId, "account", guest));
        CloudStub.admin("/message", SignedIn.params("account", guest, "title", "Welcome", "content", "Hello"));

        // the guest opens the notifications tab
        MainActivity main = SignedIn.loginAs(guest);
        main.binding.navigationBar.selectTab(1);
        NotifyFragment tab = (NotifyFragment) main.fragments.get(1);
        NotifyListFragment notices = (NotifyListFragment) tab.fragments.get(2);
        SignedIn.until("the messages", () -> notices.visitAdapter != null && notices.visitAdapter.getItemCount() == 2);
        SignedIn.layout(main);
        String shown = SignedIn.texts(notices.binding.recyclerView);
        assertTrue(shown, shown.contains("Welcome") && shown.contains("Device share") && shown.contains("Hall robot"));

        // accept the share on its row; the plain message has no actions
        View row = notices.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.layout_action).getVisibility());
        row = notices.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_action).getVisibility());
        row.findViewById(R.id.btn_agree).performClick();
        SignedIn.until("the share accepted", () -> "2".equals(shareStatus(guest)));
        SignedIn.until("the list reloaded", () -> SignedIn.texts(notices.binding.recyclerView).contains("Status agreed"));
    }

    private static String shareStatus(String account) {
        JSONArray messages = SignedIn.state().getJSONArray("messages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject extra = messages.getJSONObject(i).getJSONObject("extra");
            if (extra != null && extra.containsKey("share_deal_status")) {
                return extra.getString("share_deal_status");
            }
        }
        return null;
    }
}
