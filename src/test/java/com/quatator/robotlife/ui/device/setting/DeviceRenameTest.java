/*
 * Renames a robot from its settings, then checks that the new name reaches the SDK's device, the
 * cloud state, the settings and the detail title. After a background refresh it must also reach
 * the home tab. The rename screen's result is handed to the settings by hand. Screens are brought
 * back to the front with showAgain, which replays the restart and resume steps of a returning
 * activity.
 */
package com.quatator.robotlife.ui.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.UpdateTextActivity;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The owner renames a bound robot from its settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRenameTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void renamedRobotShowsItsNewName() {
        DeviceHost host = new DeviceHost();
        DeviceSettingNewActivity settings = DeviceSettingTest.openSettings(host);
        // The detail is the first DeviceDetailActivity among the host's activity controllers;
        // get() throws if none was started.
        DeviceDetailActivity detail = (DeviceDetailActivity) host.stack.stream().map(ActivityController::get)
                .filter(a -> a instanceof DeviceDetailActivity).findFirst().get();
        SignedIn.until("the robot's name", () -> DeviceHost.texts(settings.getWindow().getDecorView()).contains("Kitchen robot"));

        // the owner who bound the robot sees the rename row
        assertTrue(settings.findViewById(R.id.t6).isShown());
        settings.findViewById(R.id.t6).performClick();
        UpdateTextActivity rename = host.follow(UpdateTextActivity.class);
        assertEquals("Kitchen robot", String.valueOf(rename.binding.editText.getText()));
        rename.binding.editText.setText("Hall robot");
        SignedIn.rightButton(rename.binding.titleView).performClick();
        SignedIn.until("the rename screen closes", rename::isFinishing);
        // Robolectric does not deliver activity results by itself, so the rename screen's result
        // code and intent are passed to the settings here, as onActivityResult would receive them.
        shadowOf(settings).receiveResult(rename.getIntent(), shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        showAgain(host, settings);

        assertEquals("Hall robot", ThingHomeSdk.getDataInstance().getDeviceBean(host.devId).name);
        assertTrue(SignedIn.state().getJSONArray("devices").toJSONString().contains("\"Hall robot\""));
        assertTrue(DeviceHost.texts(settings.getWindow().getDecorView()).contains("Hall robot"));
        assertTrue(DeviceHost.texts(detail.binding.s0).contains("Hall robot"));

        // the home tab shows its cached list first and refreshes it in the background: the next time it shows, the new name
        MainActivity main = (MainActivity) host.stack.stream().map(ActivityController::get).filter(a -> a instanceof MainActivity).reduce((a, b) -> b).get();
        showAgain(host, main);
        // The cached device list for the current home in shared preferences must hold the new name
        // before the tab is shown again.
        SignedIn.until("the list refreshed in the background", () -> JSON.toJSONString(
                SharePrefsUtils.getInstance().getDeviceInfo(SharedPrefs.getInstance().getNewCurrentHomeId())).contains("\"Hall robot\""));
        // Main was resumed by the showAgain above, so it is paused and stopped here to let the
        // next showAgain restart it again.
        host.stack.stream().filter(c -> c.get() == main).findFirst().get().pause().stop();
        showAgain(host, main);
        IndexFragment index = (IndexFragment) main.fragments.get(0);
        SignedIn.until("the home tab lists the new name",
                () -> JSON.toJSONString(index.viewModel.deviceListLive.getValue()).contains("\"Hall robot\""));
    }

    /** The screen comes back to the front, as when the one above it closes. */
    private static void showAgain(DeviceHost host, Activity screen) {
        // restart() and resume() are applied to the controller whose activity is the given screen;
        // get() throws if the host does not hold it.
        host.stack.stream().filter(c -> c.get() == screen).findFirst().get().restart().resume();
        DeviceHost.idle(5);
    }
}
