package com.quatator.robotlife.ui.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.UpdateTextActivity;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.index.IndexFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 14 (device): the owner renames a bound robot from its settings. */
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
        DeviceDetailActivity detail = (DeviceDetailActivity) host.stack.get(host.stack.size() - 2).get();
        assertTrue(DeviceHost.texts(settings.getWindow().getDecorView()).contains("Kitchen robot"));

        settings.findViewById(R.id.t6).performClick();
        UpdateTextActivity rename = host.follow(UpdateTextActivity.class);
        assertEquals("Kitchen robot", String.valueOf(rename.binding.editText.getText()));
        rename.binding.editText.setText("Hall robot");
        SignedIn.rightButton(rename.binding.titleView).performClick();
        SignedIn.until("the rename screen closes", rename::isFinishing);
        shadowOf(settings).receiveResult(rename.getIntent(), shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        DeviceHost.idle(5);

        assertEquals("Hall robot", ThingHomeSdk.getDataInstance().getDeviceBean(host.devId).name);
        assertTrue(SignedIn.state().getJSONArray("devices").toJSONString().contains("\"Hall robot\""));
        assertTrue(DeviceHost.texts(settings.getWindow().getDecorView()).contains("Hall robot"));
        assertTrue(DeviceHost.texts(detail.binding.s0).contains("Hall robot"));

        // back on the home tab, which reloads its devices when it shows again
        ActivityController<? extends Activity> home = host.stack.stream().filter(c -> c.get() instanceof MainActivity).reduce((a, b) -> b).orElse(null);
        assertNotNull(home);
        home.restart().resume();
        IndexFragment index = (IndexFragment) ((MainActivity) home.get()).fragments.get(0);
        SignedIn.until("the home tab lists the new name",
                () -> JSON.toJSONString(index.viewModel.deviceListLive.getValue()).contains("\"Hall robot\""));
    }
}
