/*
 * Walks a Bluetooth pairing from the main screen to a bound device. It picks model P1 in
 * ProductListActivity3, enters Wi-Fi details on DeviceConnectActivity and passes OpenPowerActivity
 * to reach DistributionNetworkActivity. There it checks the guide video's URI and the two-item
 * choice popup. It then puts a "pidp1" device into pairing mode through ThingHomeSdk, opens the
 * search in ProductListActivity2 and confirms the found-device dialog. Last, it checks that
 * BindDeviceActivity carries the entered Wi-Fi and that the home's device list grew by one with
 * this uuid. Home Wi-Fi, Bluetooth and its permissions are set before the first click.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.bind.BindDeviceActivity;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;
import com.quatator.robotlife.ui.device.bind_process.DistributionNetworkActivity;
import com.quatator.robotlife.ui.device.bind_process.OpenPowerActivity;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity2;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity3;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.index.IndexFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A product paired over Bluetooth or its hotspot (pair types "3,4") goes from the picker
 * through the power-on guide to the pairing-mode step, which plays its video and offers the choice
 * of the two; Bluetooth leads to the search, which binds the device it finds.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingGuideTest {

    /**
     * Starts the cloud once for the class; every step of the single test, including
     * CloudStub.baseUrl, uses it.
     */
    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    /**
     * Searches depth-first in pre-order and returns the first ListView met, or null if none. For
     * example, a FrameLayout holding a LinearLayout holding a ListView returns that ListView.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The instanceof test sits in the loop condition, so a plain View ends the loop at once
        // without a bad cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void guideLeadsToBluetoothSearchAndBinds() {
        DeviceHost host = new DeviceHost();
        MainActivity main = host.login();
        DeviceHost.onHomeWifi("home-wifi");
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(DeviceHost.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        // Counted after login and before binding, so the final before + 1 check measures only this
        // bind.
        int before = DeviceHost.homeDevices().size();

        ((IndexFragment) main.fragments.get(0)).binding.linearLayoutFour.performClick();
        ProductListActivity3 picker = host.follow(ProductListActivity3.class);
        // The picker's models load asynchronously, so the index search below runs only once a P1
        // is known to exist.
        SignedIn.until("the catalogue's P1", () -> picker.models.stream().anyMatch(m -> "P1".equals(m.getName_for_show())));
        RecyclerView models = picker.binding.recyclerView2;
        models.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        models.layout(0, 0, 1080, models.getMeasuredHeight());
        // The loop stops at the first P1; with models [A, B, P1], p1 becomes 2. Without the until
        // above, it could run past the list's end and throw.
        int p1 = 0;
        while (!"P1".equals(picker.models.get(p1).getName_for_show())) {
            p1++;
        }
        // The P1 row must fall inside the laid-out 1920 px, or no view holder exists for it.
        models.findViewHolderForAdapterPosition(p1).itemView.performClick();

        DeviceConnectActivity connect = host.follow(DeviceConnectActivity.class);
        connect.binding.etWifiPassword.setText("wifi-pass");
        connect.binding.rbAgree.performClick();
        connect.binding.btnConnect.performClick();

        OpenPowerActivity power = host.follow(OpenPowerActivity.class);
        assertTrue(DeviceHost.texts(power.binding.getRoot()).contains("Power the device on"));
        power.binding.firstButton.performClick();
        DistributionNetworkActivity guide = host.follow(DistributionNetworkActivity.class);
        assertTrue(DeviceHost.texts(guide.getWindow().getDecorView()).contains("Hold the button until the light flashes"));
        // The cast assumes a VideoView is the first child of the group found by this id.
        VideoView video = (VideoView) ((ViewGroup) guide.findViewById(R.id.E9)).getChildAt(0);
        // The expected URI is built from CloudStub.baseUrl, so it follows wherever the stub serves
        // files.
        assertEquals(CloudStub.baseUrl() + "/static/video/ap2-p1.mp4", shadowOf(video).getVideoURIString());

        assertEquals(View.VISIBLE, guide.findViewById(R.id.Ja).getVisibility());
        guide.findViewById(R.id.D6).performClick();
        // The popup is read only after idling, then fetched as the latest one Robolectric recorded
        // for the app.
        DeviceHost.idle(2);
        PopupWindow choice = shadowOf(DeviceHost.app()).getLatestPopupWindow();
        ListView items = findList(choice.getContentView());
        assertEquals(2, items.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for position 0, which is clicked with
        // id 0.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        assertEquals(guide.getString(R.string.A1), ((TextView) guide.findViewById(R.id.Ob)).getText().toString());

        // nanoTime makes the uuid unique to this run, so the last check matches this device and no
        // earlier one.
        String uuid = "uuid-" + System.nanoTime();
        // The device enters pairing mode before the search screen opens.
        ThingHomeSdk.startDevicePairingMode("pidp1", uuid, "aa:bb:cc:00:11:44");
        guide.findViewById(R.id.o0).performClick();
        host.follow(ProductListActivity2.class);
        // the until asserts the robot found
        SignedIn.until("the robot found", () -> ShadowDialog.getLatestDialog() instanceof NewConfimDialog && ShadowDialog.getLatestDialog().isShowing()
                && DeviceHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Robot pidp1"));
        // The until above proved the latest dialog is a showing NewConfimDialog naming "Robot
        // pidp1", so this cast holds.
        NewConfimDialog found = (NewConfimDialog) ShadowDialog.getLatestDialog();
        found.confirmButton.performClick();

        BindDeviceActivity bind = host.follow(BindDeviceActivity.class);
        // ssid and psd come from the home Wi-Fi and the connect step, carried through the whole
        // guide.
        assertEquals("home-wifi", bind.ssid);
        assertEquals("wifi-pass", bind.psd);
        host.follow(DeviceBindSuccessActivity.class);
        List<DeviceBean> devices = DeviceHost.homeDevices();
        assertEquals(before + 1, devices.size());
        // The new device is expected to be the last one in the home's list.
        assertEquals(uuid, devices.get(devices.size() - 1).getUuid());
    }
}
