/*
 * Tests the notify tab's list pages against the cloud stub: plain messages, a shared device and a
 * home invitation with their accept buttons, messages under the Coolkit brand, and pull-to-refresh
 * paging. The notices helper selects the tab, picks the list page by index and waits until its
 * adapter holds an exact number of rows. Accepted shares and invitations are checked through the
 * extra of the guest's latest cloud message via extraOf. Requests the app sent are read back from
 * the stub with CloudStub.received.
 */
package com.quatator.robotlife.ui.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.base.Config;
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
        // The stub answers with the new device's home_device_id, which the share below refers to.
        String deviceId = CloudStub.admin("/device", SignedIn.params("account", owner, "model", "M1", "name", "Hall robot")).getString("home_device_id");
        CloudStub.admin("/share-device", SignedIn.params("home_device_id", deviceId, "account", guest));
        CloudStub.admin("/message", SignedIn.params("account", guest, "title", "Welcome", "content", "Hello"));

        // the guest opens the notifications tab
        NotifyListFragment notices = notices(SignedIn.loginAs(guest), 2);
        String shown = SignedIn.texts(notices.binding.recyclerView);
        assertTrue(shown, shown.contains("Welcome") && shown.contains("Device share") && shown.contains("Hall robot"));

        // accept the share on its row; the plain message has no actions
        View row = notices.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.layout_action).getVisibility());
        row = notices.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_action).getVisibility());
        row.findViewById(R.id.btn_agree).performClick();
        // The test takes share_deal_status 2 on the guest's latest message carrying that key as
        // the share being accepted in the cloud.
        SignedIn.until("the share accepted", () -> "2".equals(extraOf(guest, "share_deal_status")));
        SignedIn.until("the list reloaded", () -> SignedIn.texts(notices.binding.recyclerView).contains("Status agreed"));
    }

    @Test
    public void acceptsAHomeInvitation() {
        String guest = "family" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(guest, SignedIn.PASSWORD, "Family");
        SignedIn.login("host");
        // The current home after the host signs in is the one the guest is invited to.
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        // the owner invites the guest on the members screen (as the home's detail screen opens it)
        Intent open = new Intent(SignedIn.app(), HomeMemberActivity.class).putExtra("home_id", homeId)
                .putExtra("third_home_id", SharedPrefs.getInstance().getCurrentThirdHomeId()).putExtra("is_admin", true);
        HomeMemberActivity members = SignedIn.open(HomeMemberActivity.class, open);
        members.binding.etAccount.setText(guest);
        members.binding.btnInvite.performClick();
        // The success layout showing means the cloud accepted the invitation for this account.
        SignedIn.until("the invitation", () -> members.binding.layoutInviteSuccess.getVisibility() == View.VISIBLE);

        // One row is awaited on notices page 1: the home invitation.
        NotifyListFragment notices = notices(SignedIn.loginAs(guest), 1);
        notices.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_agree).performClick();
        // As with the share, home_status 2 on the guest's latest message with that key is read as
        // accepted.
        SignedIn.until("the invitation accepted", () -> "2".equals(extraOf(guest, "home_status")));
        SignedIn.until("the list reloaded", () -> SignedIn.texts(notices.binding.recyclerView).contains("Status agreed"));
    }

    /** As the Coolkit brand the device messages page adds the messages of the user's Coolkit account. */
    @Test
    public void listsCoolkitMessagesAsTheCoolkitBrand() {
        // The brand flag is static and shared by every test in this VM, so it is reset in finally
        // even when an assertion fails.
        Config.Coolkit.isCoolkitBrand = true;
        try {
            String account = SignedIn.login("coolkitmsg");
            CloudStub.admin("/message", SignedIn.params("account", account, "title", "Dock reached", "content", "Hall L3 is charging"));

            NotifyListFragment messages = SignedIn.notifyPage(SignedIn.loginAs(account), 1);
            String shown = SignedIn.texts(messages.binding.recyclerView);
            assertTrue(shown, shown.contains("Dock reached") && shown.contains("Hall L3 is charging"));
            // The latest request to the Coolkit message list must carry last_id 0.
            assertEquals("0", last(CloudStub.received("/v2/coolkit/get-message-list")).getJSONObject("params").getString("last_id"));
        } finally {
            Config.Coolkit.isCoolkitBrand = false;
        }
    }

    /** Pulling to refresh after the first page has loaded shows the first page again. */
    @Test
    public void pullToRefreshShowsTheFirstPage() {
        String account = SignedIn.login("pager");
        // 51 messages, one more than the 50 rows awaited below, so the first page does not hold
        // them all.
        for (int i = 1; i <= 51; i++) {
            CloudStub.admin("/message", SignedIn.params("account", account, "title", "Notice " + i, "content", "Body " + i));
        }
        NotifyListFragment notices = notices(SignedIn.loginAs(account), 50);
        // Keeps the current adapter; the reload is detected by visitAdapter being replaced with a
        // new one.
        HomeVisiteAdapterNotifyListAdapter before = notices.visitAdapter;

        // pull the list down and let go
        View pulled = notices.binding.refreshLayout;
        // A synthetic pull: down 10 pixels from the top at the centre, moves to 60 and then 1200
        // over 100 ms, and release at 1200 at 150 ms, a drag of 1190 pixels.
        long now = SystemClock.uptimeMillis();
        float x = pulled.getWidth() / 2f;
        pulled.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        pulled.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 60, 0));
        pulled.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, 1200, 0));
        pulled.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, 1200, 0));
        SignedIn.until("the list reloaded", () -> notices.visitAdapter != before);
        // The refresh must ask for cur_page 1 again, not the next page.
        assertEquals("1", last(CloudStub.received("/v2/user/get-message-list")).getJSONObject("params").getString("cur_page"));
        // 50 rows again, not 51: the refreshed list shows only the first page.
        assertEquals(50, notices.visitAdapter.getItemCount());
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so callers rely on the stub having
     * recorded at least one request.
     */
    private static JSONObject last(java.util.List<JSONObject> list) {
        return list.get(list.size() - 1);
    }

    /** The notifications tab's notices page, once it lists this many messages. */
    private static NotifyListFragment notices(MainActivity main, int count) {
        // Tab 1 is the notify tab, and its fragment at index 2 is the notices page.
        main.binding.navigationBar.selectTab(1);
        NotifyFragment tab = (NotifyFragment) main.fragments.get(1);
        NotifyListFragment notices = (NotifyListFragment) tab.fragments.get(2);
        // The count must match exactly, so extra or missing rows keep the wait going.
        SignedIn.until("the messages", () -> notices.visitAdapter != null && notices.visitAdapter.getItemCount() == count);
        SignedIn.layout(main);
        return notices;
    }

    /** A value of the extra of the account's latest message that has it. */
    private static String extraOf(String account, String key) {
        // The loop keeps the last user with this account; userId stays -1 when none has it.
        long userId = -1;
        JSONArray users = SignedIn.state().getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (account.equals(users.getJSONObject(i).getString("account"))) {
                userId = users.getJSONObject(i).getLongValue("user_id");
            }
        }
        JSONArray messages = SignedIn.state().getJSONArray("messages");
        // Walks from the end so the newest message carrying the key wins; messages without an
        // extra are skipped, and null is returned when none matches.
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject extra = messages.getJSONObject(i).getJSONObject("extra");
            if (messages.getJSONObject(i).getLongValue("user_id") == userId && extra != null && extra.containsKey(key)) {
                return extra.getString(key);
            }
        }
        return null;
    }
}
