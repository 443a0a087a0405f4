/*
 * Checks the app-upgrade path from start-up to the installer: the cloud stub is seeded with a
 * newer forced version, a fresh account logs in, and the offer dialog leads to the upgrade screen.
 * That screen downloads the package the stub serves and hands it to the installer through the
 * app's FileProvider. The class starts the stub once and restores the VM afterwards. The installer
 * intent is found by polling started activities, because other activities may start first.
 */
package com.quatator.robotlife.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.dialog.APPUpdateDialog;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    /** The start-up check offers the new version, whose package is downloaded and handed to the installer. */
    @Test
    public void newVersionIsDownloadedAndInstalled() throws Exception {
        // The version is seeded before login so that the start-up check already sees it.
        CloudStub.admin("/version", SignedIn.params("latest_version_code", "31100", "latest_version_desc", "v3.3.0",
                "is_force_update", "1", "description", "Notes: faster maps", "apk", "package v3.3.0"));
        // A nanoTime remainder keeps each run's account unique.
        String account = "up" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(account, SignedIn.PASSWORD, "Uma");
        MainActivity main = SignedIn.loginAs(account);
        SignedIn.until("the upgrade offer", () -> ShadowDialog.getLatestDialog() instanceof APPUpdateDialog);
        APPUpdateDialog offer = (APPUpdateDialog) ShadowDialog.getLatestDialog();
        // All texts in the dialog window are joined, so one contains check finds both the version
        // and the notes.
        String text = SignedIn.texts(offer.getWindow().getDecorView());
        assertTrue(text, text.contains("v3.3.0") && text.contains("faster maps"));
        // the Mine tab's mark for the new version
        assertTrue(main.appUpgradeTipShown);
        // Clicking view f0 of the dialog opens the upgrade screen, which the next line expects.
        offer.findViewById(R.id.f0).performClick();

        AppUpgradeActivity upgrade = SignedIn.open(AppUpgradeActivity.class, SignedIn.next(AppUpgradeActivity.class));
        assertTrue(SignedIn.texts(upgrade.getWindow().getDecorView()).contains("Latest version v3.3.0"));
        // A one-element array lets the lambda keep the installer intent across polls.
        Intent[] install = new Intent[1];
        SignedIn.until("the installer", () -> {
            Intent it = shadowOf(SignedIn.app()).getNextStartedActivity();
            // Only an ACTION_VIEW intent is kept; other started activities are skipped without
            // losing an earlier match.
            install[0] = it != null && Intent.ACTION_VIEW.equals(it.getAction()) ? it : install[0];
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.quatator.robotlife.fileprovider", install[0].getData().getAuthority());
        // the package the cloud serves, in the file the provider hands to the installer
        File apk = new File(upgrade.getExternalFilesDir("myApk"), "lefant.apk");
        // The Uri must be the provider's Uri for lefant.apk in the app's myApk folder, so the
        // installer reads the downloaded file.
        assertEquals(FileProvider.getUriForFile(SignedIn.app(), "com.quatator.robotlife.fileprovider", apk), install[0].getData());
        assertEquals("package v3.3.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertTrue(upgrade.isFinishing());
    }
}
