/*
 * Checks the pet fountain's detail screen and the screens it opens against a simulated cloud,
 * which is started once for the class and restored after it. Each test logs in, binds the fountain
 * and opens its detail through HomeTab. The first test switches the pump and feeds reports through
 * DeviceHost.robotReports, then checks the texts shown. It resets the filter and checks the one
 * request the cloud stub received, then opens the settings. The second test taps each visible
 * range tab of the drinking analysis until its spinner ends. The third unplugs the fountain and
 * follows the offline dialog's confirm button to the main screen.
 */
package com.quatator.robotlife.ui.device.detail;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.pet_water.DevicePetWaterAnalysisActivity;
import com.quatator.robotlife.ui.device.detail.pet_water.DevicePetWaterDetailActivity;
import com.quatator.robotlife.ui.device.detail.pet_water.DevicePetWaterFilterActivity;
import com.quatator.robotlife.ui.device.setting.pet_water.DevicePetWaterSettingActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pet water fountain's detail switches the pump, shows the reported level and drinking, resets the filter in the cloud, opens its settings. */
@RunWith(RobolectricTestRunner.class)
public class PetWaterDetailTest {

    /**
     * Runs once before any test here; the three tests share the one cloud.
     */
    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    /**
     * Runs once after all tests.
     */
    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void pumpLevelDrinkingFilterAndSettings() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DevicePetWaterDetailActivity detail = tab.open(host, "pidpf1", "Cat fountain", DevicePetWaterDetailActivity.class);
        String devId = tab.devId;
        // a new filter has its whole design life of 30 days left
        SignedIn.until("the filter's days", () -> shown(detail).contains("30" + UIUtils.getStringRes(R.string.rest_unit)));

        // The slide switch is driven by one ACTION_UP event at (0, 0) sent to its onTouchEvent,
        // not by a click.
        detail.binding.firstSlideTextSwitch.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // the pump on (the until asserts it)
        SignedIn.until("the pump on", () -> Boolean.TRUE.equals(tab.dps().get("1")));

        // Checked without waiting, so the text must already show the low-level string when
        // robotReports returns.
        DeviceHost.robotReports(devId, "{\"9\":\"low\"}");
        assertEquals(UIUtils.getStringRes(R.string.z0), detail.binding.textView.getText().toString());

        // A report of 3 in data point 22 shows as "3" on the detail and as "3ml" between newlines
        // on the analysis page.
        DeviceHost.robotReports(devId, "{\"22\":3}");
        assertEquals("3", detail.binding.mediumTextView.getText().toString());
        detail.binding.mediumTextView.performClick();
        DevicePetWaterAnalysisActivity analysis = host.follow(DevicePetWaterAnalysisActivity.class);
        SignedIn.until("the drinking", () -> DeviceHost.texts(analysis.getWindow().getDecorView()).contains("\n3ml\n"));
        // Closing the analysis leaves the detail on top for the filter row tapped next.
        analysis.finish();

        detail.binding.thirdSuperTextView.performClick();
        DevicePetWaterFilterActivity filter = host.follow(DevicePetWaterFilterActivity.class);
        SignedIn.until("the filter's state", () -> {
            String page = DeviceHost.texts(filter.getWindow().getDecorView());
            // A fresh filter shows the l0 state, 100% and 0h, each matched between newlines so
            // that, for example, "10h" does not count as "0h".
            return page.contains(UIUtils.getStringRes(R.string.l0)) && page.contains("\n100%\n") && page.contains("\n0h\n");
        });
        filter.binding.secondSuperTextView.performClick();
        // The dialog's button with id Ab starts the reset; the filter screen finishing marks it
        // done.
        ShadowDialog.getLatestDialog().findViewById(R.id.Ab).performClick();
        SignedIn.until("the filter reset", filter::isFinishing);
        // Every request the cloud stub received on the reset path; exactly one is expected.
        var resets = CloudStub.received("/v1/home/device-filter-element-reset");
        assertEquals(1, resets.size());
        // The request names the home device by the id of the bean that HomeTab kept when it bound
        // the fountain.
        assertEquals(tab.device.getId(), resets.get(0).getJSONObject("params").getString("home_device_id"));

        // The title bar's third child, at index 2, opens the settings screen.
        detail.binding.titleView.getChildAt(2).performClick();
        DevicePetWaterSettingActivity setting = host.follow(DevicePetWaterSettingActivity.class);
        SignedIn.until("the fountain's name", () -> DeviceHost.texts(setting.getWindow().getDecorView()).contains("Cat fountain"));
    }

    /**
     * A range tab that is not shown is skipped, so if none is shown the test passes without a
     * click.
     */
    @Test
    public void eachShownRangeTabEndsItsSpinner() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DevicePetWaterDetailActivity detail = tab.open(host, "pidpf1", "Cat fountain", DevicePetWaterDetailActivity.class);
        detail.binding.mediumTextView.performClick();
        DevicePetWaterAnalysisActivity analysis = host.follow(DevicePetWaterAnalysisActivity.class);
        // the user taps each range tab the screen shows: the spinner gives way to that range's chart
        for (View rangeTab : new View[]{analysis.binding.tabDay, analysis.binding.tabWeek, analysis.binding.tabMonth, analysis.binding.tabYear}) {
            if (rangeTab.isShown()) {
                rangeTab.performClick();
                // Ends once the loading layout's state is no longer LOADING, whichever chart or
                // empty state replaces it.
                SignedIn.until("the chart of tab " + rangeTab.getTag(), () -> analysis.binding.loadingLayout.getCurrentLayout() != LOADING);
            }
        }
    }

    /**
     * Unplugging drives the device offline in the simulated SDK, which the detail answers with its
     * dialog.
     */
    @Test
    public void unpluggedFountainOffersHomeOrRemoval() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        tab.open(host, "pidpf1", "Cat fountain", DevicePetWaterDetailActivity.class);

        // the user unplugs the fountain: the detail says it is offline and offers the home screen or its removal
        ThingHomeSdk.unplugDevice(tab.devId);
        // the until asserts the offline dialog
        SignedIn.until("the offline dialog", () -> ShadowDialog.getLatestDialog() instanceof NewConfimDialog && ShadowDialog.getLatestDialog().isShowing());
        NewConfimDialog offline = (NewConfimDialog) ShadowDialog.getLatestDialog();
        // The confirm button carries the r4 text and the cancel button the s4 text.
        assertEquals(UIUtils.getStringRes(R.string.r4), offline.confirmButton.getText().toString());
        assertEquals(UIUtils.getStringRes(R.string.s4), offline.cancelButton.getText().toString());
        // Confirming leaves the detail; follow then takes the main screen it started.
        offline.confirmButton.performClick();
        host.follow(MainActivity.class);
    }

    // LoadingLayout's state while its spinner shows
    private static final int LOADING = 1;

    /**
     * Joins all texts of the detail window into one string for contains() checks such as the
     * filter's days.
     */
    private static String shown(DevicePetWaterDetailActivity detail) {
        return DeviceHost.texts(detail.getWindow().getDecorView());
    }
}
