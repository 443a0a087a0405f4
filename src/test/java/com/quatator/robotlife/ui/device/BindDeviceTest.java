/*
 * Binds a device in pairing mode through DeviceHost.bind, once with connect type typeOne (AP) and
 * once with typeTwo (EZ). Each test checks that the current home in the device SDK gains exactly
 * that device. startCloud runs once per class, and restoreVm puts back the java.vm.name property
 * that startCloud overrode.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The bind screen, started as the AP and EZ steps start it, ends on the success screen. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    private static void bindsIntoTheCurrentHome(int connectType, String productId) {
        DeviceHost host = new DeviceHost();
        host.login();
        // The count is taken before binding so the check below demands exactly one new device.
        int before = DeviceHost.homeDevices().size();
        DeviceBindSuccessActivity success = host.bind(productId, connectType);

        List<DeviceBean> devices = DeviceHost.homeDevices();
        assertEquals(before + 1, devices.size());
        // The new device is expected to be last in the home's device list.
        DeviceBean bound = devices.get(devices.size() - 1);
        assertEquals(productId, bound.getProductId());
        // The success screen's dev_id extra must name the device the SDK added.
        assertEquals(bound.getDevId(), success.getIntent().getStringExtra("dev_id"));
        assertTrue(success.binding.getRoot().isShown());
    }

    @Test
    public void apBindingAddsTheDevice() {
        bindsIntoTheCurrentHome(IOTConfig.BindType.typeOne, "pidn3");
    }

    @Test
    public void ezBindingAddsTheDevice() {
        bindsIntoTheCurrentHome(IOTConfig.BindType.typeTwo, "pidm1");
    }
}
