/*
 * Checks the M1 robot's detail screen against a simulated cloud, which is started once for the
 * class and restored after it. Each test logs in, binds the robot and opens its detail through
 * HomeTab. The first test taps the first cell twice and reads data point 1 and the status text
 * after each tap. The second test starts cleaning and presses the forbidden-zone button. It checks
 * that the question shown is the forbid-edit confirmation, not the offline hint, and cancels it.
 * Status checks search all texts of the window as one string, where a status is followed by a
 * newline and the battery.
 */
package com.quatator.robotlife.ui.device.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The M1 detail opened from the home tab shows the map the robot streamed, starts and pauses the robot and shows what it reports. */
@RunWith(RobolectricTestRunner.class)
public class M1DetailTest {

    /**
     * Runs once before any test in this class; both tests share the one cloud.
     */
    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    /**
     * Runs once after both tests.
     */
    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void startAndPause() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceM1DetailActivity detail = tab.open(host, "pidm1", "Study M1", DeviceM1DetailActivity.class);
        // HomeTab.open already idles the looper after opening, so the loaded map is checked
        // directly and not awaited.
        assertEquals(View.GONE, detail.binding.loadingLayout.getVisibility());
        assertTrue(detail.binding.mapView.hasMapCells());
        // the robot reported its state when it joined: charging on its dock
        SignedIn.until("docked", () -> shown(detail).contains(UIUtils.getString(R.string.R3) + "\n100%"));

        DeviceHost.clickCell(detail, 0);
        // The data point is asserted at once after the tap, while the status text it causes is
        // awaited.
        assertEquals(Boolean.TRUE, tab.dps().get("1"));
        SignedIn.until("working", () -> shown(detail).contains(UIUtils.getString(R.string.a4) + "\n100%"));

        DeviceHost.clickCell(detail, 0);
        // The same cell toggles: a second tap sets data point 1 back to FALSE and the status turns
        // to paused.
        assertEquals(Boolean.FALSE, tab.dps().get("1"));
        SignedIn.until("paused", () -> shown(detail).contains(UIUtils.getString(R.string.U3) + "\n100%"));
    }

    @Test
    public void forbidZoneWhileCleaningAsksFirst() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceM1DetailActivity detail = tab.open(host, "pidm1", "Study M1", DeviceM1DetailActivity.class);
        DeviceHost.clickCell(detail, 0);
        SignedIn.until("working", () -> shown(detail).contains(UIUtils.getString(R.string.a4) + "\n"));

        // a cleaning robot asks before the forbidden zones are edited: confirm or cancel, not the offline dialog's hint
        detail.binding.forbidButton.performClick();
        // Waits for the type and the showing state together, since the latest dialog may be
        // another kind until the question opens.
        SignedIn.until("the question", () -> ShadowDialog.getLatestDialog() instanceof NewConfimDialog && ShadowDialog.getLatestDialog().isShowing());
        NewConfimDialog ask = (NewConfimDialog) ShadowDialog.getLatestDialog();
        // All texts of the question's window, searched for the expected message and for the
        // absence of the offline hint.
        String asked = DeviceHost.texts(ask.getWindow().getDecorView());
        assertTrue(asked, asked.contains(UIUtils.getString(R.string.confirm_forbid_edit)));
        assertFalse(asked, asked.contains(UIUtils.getString(R.string.O3)));
        assertEquals(View.VISIBLE, ask.cancelButton.getVisibility());
        // Cancelling must close the question at once; no wait follows.
        ask.cancelButton.performClick();
        assertFalse(ask.isShowing());
    }

    /**
     * Joins the window's texts, so one contains() can find a status and its battery across lines.
     */
    private static String shown(DeviceM1DetailActivity detail) {
        return DeviceHost.texts(detail.getWindow().getDecorView());
    }
}
