/*
 * Drives two user journeys through Robolectric against the cloud stub, which is started once per
 * class. The first pairs a nearby device from the product picker until it is bound to the home.
 * The second opens a model's manual from the Mine tab. Each test builds its own DeviceHost, signs
 * in and moves from screen to screen with follow, waiting with SignedIn.until wherever the app
 * answers asynchronously. The first test judges the result by the home's device list, the second
 * by the intent that the manual row starts.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.FragmentMineBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.h5.AndroidH5Activity;
import com.quatator.robotlife.ui.device.bind.BindDeviceActivity;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.device.product_list.ProductGuideActivity;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity3;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.mine.MineFragment;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The product picker lists the cloud's categories and models, finds a device in pairing
 * mode nearby, and binding it (multi-mode activator) adds it to the current home; from the
 * Mine tab it lists a model's manuals.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPickerTest {

    /**
     * Runs once before any test of the class, so both tests share one running stub.
     */
    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    /**
     * Paired with the class setup and run once, after the last test.
     */
    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void nearbyDeviceIsFoundAndBound() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceHost.onHomeWifi("home-wifi");
        // Counted before pairing so the test can require exactly one more device afterwards,
        // whatever earlier tests left in the home.
        int before = DeviceHost.homeDevices().size();
        // A uuid unique to this run, so the bound device is told apart from every other device in
        // the home by its uuid.
        String uuid = "uuid-" + System.nanoTime();
        // Puts a pidl3 device into pairing mode before the picker opens, so the picker's search
        // has a device to find.
        ThingHomeSdk.startDevicePairingMode("pidl3", uuid, "aa:bb:cc:00:11:33");

        ProductListActivity3.launch(host.top(), false, false);
        ProductListActivity3 picker = host.follow(ProductListActivity3.class);
        // Waits for both the catalogue, seen as a model name in the list, and a showing dialog,
        // since they may arrive in either order.
        SignedIn.until("the catalogue and the device found", () -> DeviceHost.texts(picker.binding.getRoot()).contains("LS1 Pro")
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String shown = DeviceHost.texts(picker.binding.getRoot());
        assertTrue(shown, shown.contains("Robot vacuums") && shown.contains("Pet water fountains") && shown.contains("LS1 Pro"));

        // The latest dialog is the found-device prompt the wait above saw showing; confirming it
        // leads to the connect screen.
        Dialog found = ShadowDialog.getLatestDialog();
        String dialogTexts = DeviceHost.texts(found.getWindow().getDecorView());
        assertTrue(dialogTexts, found.isShowing() && dialogTexts.contains("Found new device") && dialogTexts.contains("Robot pidl3"));
        ((NewConfimDialog) found).confirmButton.performClick();

        DeviceConnectActivity connect = host.follow(DeviceConnectActivity.class);
        // The default of -1 makes a missing connect_type extra fail the check instead of passing
        // by chance.
        assertEquals(IOTConfig.BindType.typeThree, connect.getIntent().getIntExtra("connect_type", -1));
        // A Wi-Fi password and the ticked agreement are given before Connect is pressed, as a user
        // would.
        connect.binding.etWifiPassword.setText("wifi-pass");
        connect.binding.rbAgree.performClick();
        connect.binding.btnConnect.performClick();
        BindDeviceActivity bind = host.follow(BindDeviceActivity.class);
        // The bind screen must carry the product id of the device that was put into pairing mode.
        assertEquals("pidl3", bind.productId);
        DeviceBindSuccessActivity success = host.follow(DeviceBindSuccessActivity.class);

        List<DeviceBean> devices = DeviceHost.homeDevices();
        assertEquals(before + 1, devices.size());
        // The newest device is taken from the end of the list, so the test relies on the bind
        // appending it there.
        DeviceBean bound = devices.get(devices.size() - 1);
        assertEquals(uuid, bound.getUuid());
        assertEquals("pidl3", bound.getProductId());
        // The success screen must name the same device id that the home now holds.
        assertEquals(bound.getDevId(), success.getIntent().getStringExtra("dev_id"));
    }

    @Test
    public void manualsOfAModelOpenFromTheMineTab() {
        DeviceHost host = new DeviceHost();
        MainActivity main = host.login();
        // Tab index 2 matches fragments.get(2), the Mine fragment; the idle lets its view exist
        // before its binding is looked up.
        main.binding.navigationBar.selectTab(2);
        DeviceHost.idle(10);
        FragmentMineBinding mine = DataBindingUtil.findBinding(((MineFragment) main.fragments.get(2)).getView());
        mine.linearLayoutTwelve.performClick();
        ProductListActivity3 picker = host.follow(ProductListActivity3.class);
        // Waits until the loaded models include P1, because the list fills from the cloud
        // asynchronously.
        SignedIn.until("the catalogue's P1", () -> picker.models.stream().anyMatch(m -> "P1".equals(m.getName_for_show())));
        RecyclerView models = picker.binding.recyclerView2;
        // Measured and laid out by hand at 1080 wide and up to 1920 high; this makes the
        // RecyclerView bind rows, so findViewHolderForAdapterPosition can return them.
        models.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        models.layout(0, 0, 1080, models.getMeasuredHeight());
        // Finds P1's adapter position; the wait above ensures that the loop stops before it runs
        // off the list.
        int p1 = 0;
        while (!"P1".equals(picker.models.get(p1).getName_for_show())) {
            p1++;
        }
        models.findViewHolderForAdapterPosition(p1).itemView.performClick();

        ProductGuideActivity guide = host.follow(ProductGuideActivity.class);
        // r9 is read as the guide's list of manuals and gets the same manual layout as the model
        // list.
        RecyclerView manuals = guide.findViewById(R.id.r9);
        manuals.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        manuals.layout(0, 0, 1080, manuals.getMeasuredHeight());
        assertTrue(DeviceHost.texts(manuals), DeviceHost.texts(manuals).contains("P1 manual"));
        manuals.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The last intent that drainStarted returns is taken as the one the manual tap just
        // opened.
        List<Intent> opened = host.drainStarted();
        Intent document = opened.get(opened.size() - 1);
        assertEquals(AndroidH5Activity.class.getName(), document.getComponent().getClassName());
        // Only the prefix is compared, because a time parameter with a changing value ends the
        // url.
        assertTrue(document.getStringExtra("url"), document.getStringExtra("url")
                .startsWith(CloudStub.baseUrl() + "/static/h5/manual.html?model=P1&time="));
    }
}
