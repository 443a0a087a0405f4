/*
 * Tests the Mine tab: the profile card, the homes banner, the cleaning totals, the unread feedback
 * dot, the events banner and changing the avatar. Each test creates its own account in the cloud
 * stub, signs in and opens the tab with mineTab, which FeedbackTest also uses. The avatar test
 * plays the gallery and crop steps through Robolectric's started-for-result intents and reads the
 * uploaded avatar back from the cloud state.
 */
package com.quatator.robotlife.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.h5.AndroidH5Activity;
import com.quatator.robotlife.databinding.FragmentMineBinding;
import com.quatator.robotlife.ui.home.SignedIn;
import com.yalantis.ucrop.UCropActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    /** The Mine tab shows the profile card, the user's homes and the unread feedback dot. */
    @Test
    public void showsProfileHomesAndUnreadFeedback() {
        String account = "mine" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(account, SignedIn.PASSWORD, "Molly");
        // Two unread items make the unread dot visible, one of the conditions awaited below.
        CloudStub.admin("/feedback", SignedIn.params("account", account, "unread", "2"));
        MainActivity main = SignedIn.loginAs(account);
        FragmentMineBinding mine = mineTab(main);
        // The banner must show the name the cloud holds for the current home, looked up by the
        // home id saved in prefs.
        SignedIn.until("the homes banner", () -> SignedIn.texts(mine.topBanner).contains(SignedIn.cloudHome(SharedPrefs.getInstance().getCurrentHomeId(), null).getString("name")));
        // the profile, the cleaning totals the cloud keeps for the account (none yet) and the unread feedback each come in their own answer
        SignedIn.until("the profile, the cleaning totals and the unread feedback", () -> SignedIn.texts(mine.getRoot()).contains("Molly")
                && "0 Total num format".equals(mine.mediumTextOne.getText().toString()) && mine.unreadDot.getVisibility() == View.VISIBLE);
        // Once the unread dot shows, MainActivity's problemFeedbackShown flag must also be true.
        assertTrue(main.problemFeedbackShown);
        // the events banner: a tap opens the event's page
        SignedIn.until("the events banner", () -> mine.bottomBanner.findViewById(R.id.F2) != null);
        View item = mine.bottomBanner.findViewById(R.id.F2);
        // Climbs from the F2 view up to the direct child of the RecyclerView, because the click is
        // taken on that item view and not on the inner view.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent event = SignedIn.next(AndroidH5Activity.class);
        // The event's page address and title reach AndroidH5Activity as the url and title extras.
        assertEquals(CloudStub.baseUrl() + "/static/h5/event-1.html", event.getStringExtra("url"));
        assertEquals("Cleaning tips", event.getStringExtra("title"));
    }

    /** A picture picked and cropped from the profile card becomes the cloud avatar. */
    @Test
    public void pictureFromTheCardBecomesTheAvatar() throws Exception {
        String account = "face" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(account, SignedIn.PASSWORD, "Faye");
        MainActivity main = SignedIn.loginAs(account);
        FragmentMineBinding mine = mineTab(main);
        // A blank 300 by 300 PNG in the app cache is the picked picture, returned below as a file
        // URI.
        File photo = new File(SignedIn.app().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Grants both the newer media permission and the older storage one, so the picker can open
        // whichever of them the app asks for.
        shadowOf(SignedIn.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        mine.avatarImage.performClick();
        SignedIn.idle(2);
        // Robolectric records activities started for a result instead of running them; the first
        // must be the gallery's GET_CONTENT request.
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Returning the file URI as the gallery result leads the activity to ask for the crop
        // screen next.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop activity is built and set up for real, and its own result code and intent are
        // passed back to main as the crop result.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        shadowOf(main).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        SignedIn.until("the avatar uploaded", () -> !avatar(account).isEmpty());
        // The stored avatar must be an upload path on the cloud stub, not the local file.
        assertTrue(avatar(account), avatar(account).contains("/uploads/"));
    }

    /**
     * Scans the cloud's users in order and returns the first matching account's avatar, or the
     * empty string when no user has this account.
     */
    private static String avatar(String account) {
        for (Object o : SignedIn.state().getJSONArray("users")) {
            if (account.equals(((JSONObject) o).getString("account"))) {
                return ((JSONObject) o).getString("avatar");
            }
        }
        return "";
    }

    /**
     * Selects tab 2 and idles so the fragment's view exists before its data binding is read; index
     * 2 of main.fragments must be the MineFragment. SignedIn.layout runs before the binding is
     * returned.
     */
    static FragmentMineBinding mineTab(MainActivity main) {
        main.binding.navigationBar.selectTab(2);
        SignedIn.idle(10);
        View root = ((MineFragment) main.fragments.get(2)).getView();
        FragmentMineBinding binding = DataBindingUtil.findBinding(root);
        SignedIn.layout(main);
        return binding;
    }
}
