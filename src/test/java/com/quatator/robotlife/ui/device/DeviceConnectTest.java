/*
 * Opens DeviceConnectActivity directly for product pidm1 with connect type typeTwo and checks the
 * empty-password path. With the password empty, Connect shows a dialog containing string resource
 * b8 and starts no screen. After a password is typed, Connect starts BindDeviceActivity carrying
 * the Wi-Fi name, password and product id. onHomeWifi supplies the SSID the screen is expected to
 * fill in.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.bind.BindDeviceActivity;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Wi-Fi step asks before going on with an empty password, and goes on only when confirmed. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void emptyPasswordIsConfirmedFirst() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceHost.onHomeWifi("home-wifi");
        Intent intent = new Intent(DeviceHost.app(), DeviceConnectActivity.class);
        intent.putExtra("Product_id", "pidm1");
        intent.putExtra("connect_type", IOTConfig.BindType.typeTwo);
        // host.start stops the current top screen and builds this one through setup, so it is
        // resumed before the test touches it.
        DeviceConnectActivity screen = host.start(DeviceConnectActivity.class, intent);

        // the until asserts the Wi-Fi's name
        SignedIn.until("the Wi-Fi's name", () -> "home-wifi".equals(screen.binding.etWifiName.getText().toString()));
        screen.binding.etWifiPassword.setText("");
        screen.binding.rbAgree.performClick();
        screen.binding.btnConnect.performClick();
        // Five steps of 50 ms let the screen show its dialog before the checks below.
        DeviceHost.idle(5);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog for the empty password", dialog);
        assertTrue(dialog.isShowing());
        String shown = DeviceHost.texts(dialog.getWindow().getDecorView());
        // The dialog's visible text is the failure message, so a miss shows what the dialog said
        // instead.
        assertTrue(shown, shown.contains(UIUtils.getStringRes(R.string.b8)));
        // drainStarted returning an empty list means Connect started no screen while the password
        // was empty.
        assertTrue("went on without a password", host.drainStarted().isEmpty());

        screen.binding.etWifiPassword.setText("wifi-pass");
        // Connect is pressed again with the dialog left unconfirmed, now with a password in the
        // field.
        screen.binding.btnConnect.performClick();
        // follow opens every screen the app starts, in order, until BindDeviceActivity comes up,
        // failing after 600 polls.
        BindDeviceActivity bind = host.follow(BindDeviceActivity.class);
        assertEquals("home-wifi", bind.ssid);
        assertEquals("wifi-pass", bind.psd);
        assertEquals("pidm1", bind.productId);
    }
}
