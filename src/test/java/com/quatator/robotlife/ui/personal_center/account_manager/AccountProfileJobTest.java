/*
 * Covers three jobs of the account screen for a phone account named "Fay": picking and cropping an
 * avatar that the cloud then stores, choosing a language that survives the app restart, and
 * logging out. accountScreen creates and logs in the account. accountScreenAgain opens the screen
 * and waits for the nickname, and it is reused after the restart, which finishes the old screen.
 * Activity results are passed between screens by hand with Robolectric shadows. The cloud's side
 * is read back through the stub's admin calls, and the user helper looks a user up in the stub's
 * state.
 */
package com.quatator.robotlife.ui.personal_center.account_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.google.firebase.provider.FirebaseInitProvider;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.AccountScreens;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.select_country_or_language.SelectCountryOrLanguageActivity;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** The account screen changes the avatar (gallery, crop, upload), the language, and logs out. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileJobTest extends AccountScreens {

    private AccountManagerActivity accountScreen(String phone) {
        CloudStub.createAccount(phone, PASSWORD, "Fay");
        logIn(phone, PASSWORD);
        return accountScreenAgain();
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheCloudAvatar() throws Exception {
        String phone = newAccount("", true);
        AccountManagerActivity screen = accountScreen(phone);
        // A real 400x300 PNG in the cache gives the crop screen an image it can decode.
        File photo = new File(app().getCacheDir(), "holiday.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With both read permissions already granted, tapping the avatar goes straight to the
        // gallery, with no permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);

        screen.binding.container.performClick();
        idle(2);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery answers with the photo's file Uri, and the screen then asks for a crop as
        // its next started-for-result activity.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop activity is run through setup only, and it must finish with RESULT_OK for the
        // upload to follow.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(screen).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        waitForToast("Avatar updated");
        // Reducing with (a, b) -> b takes the newest avatar upload the stub recorded.
        JSONObject upload = CloudStub.admin("/uploads", new HashMap<>()).getJSONArray("uploads").stream()
                .map(o -> (JSONObject) o).filter(o -> "avatar".equals(o.getString("kind"))).reduce((a, b) -> b).get();
        assertTrue(upload.getIntValue("size") > 0);
        // The user's avatar in the cloud must be the URL of that exact upload.
        assertEquals(upload.getString("url"), user(phone).getString("avatar"));
    }

    @Test
    public void theChosenLanguageShowsAndLogOutEndsTheSession() {
        // as on a phone, the manifest's Firebase provider has started (log out drops the push token)
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.quatator.robotlife.firebaseinitprovider");
        String phone = newAccount("", true);
        AccountManagerActivity screen = accountScreen(phone);

        screen.binding.labelItem3.performClick();
        SelectCountryOrLanguageActivity languages = follow(SelectCountryOrLanguageActivity.class);
        RecyclerView list = languages.binding.secondOptionList;
        // The list fills in asynchronously; six entries are expected once it is ready.
        until("no languages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        // Laying out the window creates view holders, without which
        // findViewHolderForAdapterPosition returns null.
        languages.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        // Position 2 is the language the asserts expect: "de-DE" in SharedPrefs and "Deutsch" on
        // the screen.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(3);
        assertEquals("de-DE", SharedPrefs.getInstance().getLanguage());
        // Changing the language restarts MainActivity, so the account screen is opened anew to
        // read its label.
        nextStarted(com.quatator.robotlife.MainActivity.class);
        screen = accountScreenAgain();
        assertEquals("Deutsch", screen.binding.labelItem3.getDesc());

        screen.binding.button.performClick();
        ((NewConfimDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Intent login = nextStarted(LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
        assertEquals("", SharedPrefs.getInstance().getAccessToken());
        // The SDK logout finishes asynchronously, so the looper is idled before its state is
        // checked.
        idle(5);
        assertFalse(ThingHomeSdk.getUserInstance().isLogin());
    }

    private AccountManagerActivity accountScreenAgain() {
        AccountManagerActivity screen = open(AccountManagerActivity.class, new Intent(app(), AccountManagerActivity.class)
                .putExtra("data", SharePrefsUtils.getInstance().getUserInfo().getData()));
        until("the account screen shows no nickname", () -> "Fay".equals(screen.binding.labelItem6.getDesc()));
        return screen;
    }

    private static JSONObject user(String account) {
        // findFirst().get() throws if the stub has no user with that account, failing the test at
        // once.
        return CloudStub.admin("/state", new HashMap<>()).getJSONArray("users").stream().map(o -> (JSONObject) o)
                .filter(o -> account.equals(o.getString("account"))).findFirst().get();
    }
}
