/*
 * Checks two firmware flows against the cloud stub, each after version 2.0.0 is released for pida8
 * before the robot opens. The first test ticks the offer's ignore box, then closes and reopens the
 * robot screen, and expects one offer across both openings. It then upgrades from the firmware
 * screen until the device bean reports 2.0.0. The second test queues a newer voice pack in the
 * static offered list and closes the firmware offer. It expects a download dialog, whose button
 * sends a voice command with the pack's id and URL. Screens close after each test, and the queued
 * packs are cleared after the class.
 */
package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.dorsarel.dialog.FirmwareUpdateDialog;
import com.dorsarel.dialog2.DownloadDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.lib.ty.device.ui.DeviceFirmwareUpdateActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The robot screen offers the version the vendor released until the user ignores it; the firmware
 * screen offers it too and installs it on the robot.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFirmwareJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
        // offered is reached statically, so a pack added by a test here stays for later classes
        // unless the list is cleared.
        SweeperKitImpl.FileDownload.offered.clear();
    }

    @After
    public void close() {
        SignedIn.closeAll();
    }

    @Test
    public void upgradeToTheReleasedFirmware() {
        ThingHomeSdk.releaseFirmware("pida8", "2.0.0");
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        // The offer must be the latest dialog right after the robot screen opens; if no offer
        // showed, the cast fails here.
        FirmwareUpdateDialog offer = (FirmwareUpdateDialog) ShadowDialog.getLatestDialog();
        offer.ignoreCheckBox.setChecked(true);
        offer.button1.performClick();
        SignedIn.close(robot);
        robot = SignedIn.open(DeviceRobotActivity.class, robot.getIntent());
        // getShownDialogs counts every dialog shown during the test, so a count of one proves the
        // reopened screen did not offer the ignored version again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FirmwareUpdateDialog).count());
        robot.findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.u0));
        DeviceFirmwareUpdateActivity firmware = A8Home.next(DeviceFirmwareUpdateActivity.class);
        String offered = firmware.newVersionText.getText().toString();
        // Only the suffix is matched, so any label before the version number is accepted.
        assertTrue(offered, offered.endsWith(" 2.0.0"));

        firmware.updateButton.performClick();
        String done = firmware.getString(R.string.a8_upgrade_success);
        // The upgrade counts as finished when the progress view's text equals the success string.
        // After that, the device bean's bv must hold the new version.
        SignedIn.until("the upgrade", () -> done.contentEquals(firmware.progressView.baseText.getText()));
        assertEquals("2.0.0", ThingHomeSdk.getDataInstance().getDeviceBean(home.devId).bv);
    }

    @Test
    public void closingTheOfferLeadsOnToTheNewerVoicePack() {
        ThingHomeSdk.releaseFirmware("pida8", "2.0.0");
        // a newer version of the standard pack the robot speaks
        SweeperFileListInfoBean pack = DeviceVoiceSettingJobTest.pack(1, "standard", 1);
        pack.extendData = "{\"extendId\":1,\"version\":\"1.1.0\"}";
        SweeperKitImpl.FileDownload.offered.add(pack);
        A8Home home = A8Home.openRobot();
        home.robotScreen();
        ((FirmwareUpdateDialog) ShadowDialog.getLatestDialog()).button1.performClick();
        // The download dialog follows the closed firmware offer rather than appearing at once, so
        // the wait polls the latest dialog until it is a DownloadDialog.
        SignedIn.until("the newer voice pack offered", () -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);

        DownloadDialog offer = (DownloadDialog) ShadowDialog.getLatestDialog();
        // Before the download starts, the progress view is gone. After the click, the wait below
        // needs the progress view visible and the button gone.
        assertEquals(View.GONE, offer.progressView.getVisibility());
        offer.retryButton.performClick();
        // the robot receives the pack; while it fetches it the dialog shows its progress, no longer the download button
        SignedIn.until("the voice command", () -> home.robotDps().get("118") != null
                && "voice".equals(DeviceRemoteControlJobTest.mapCommand(home).getString("func"))
                && offer.progressView.getVisibility() == View.VISIBLE && offer.retryButton.getVisibility() == View.GONE);
        JSONObject sent = DeviceRemoteControlJobTest.mapCommand(home);
        // The command read back must carry the pack's id 1 and its officialUrl as file. The test
        // ends when the dialog is no longer showing.
        assertEquals(1, sent.getIntValue("id"));
        assertEquals(pack.officialUrl, sent.getString("file"));
        SignedIn.until("the pack installed", () -> !offer.isShowing());
    }
}
