package com.quatator.robotlife.ui.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceM1DetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceN3DetailActivity;
import com.quatator.robotlife.ui.device.detail.mop_floor.DeviceMopFloorDetailActivity;
import com.quatator.robotlife.ui.device.detail.pet_water.DevicePetWaterDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexFragmentFamilyTest {

    private static HomeDeviceInfoBean device(String model, String modelForShow) {
        HomeDeviceInfoBean device = new HomeDeviceInfoBean();
        device.setDevice_model_name(model);
        device.setDevice_model_name_for_show(modelForShow);
        return device;
    }

    private static Class<?> openedBy(HomeDeviceInfoBean device) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IndexFragment.openDevicePage(host, device);
        Intent started = shadowOf(host).getNextStartedActivity();
        return started == null ? null : started.getComponent() == null ? null
                : classOf(started.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Test
    public void eachFamilyOpensItsDetailScreen() {
        assertEquals(IndexFragment.FAMILY_M1, IndexFragment.deviceFamily(device("LS1", "LS1")));
        assertEquals(IndexFragment.FAMILY_N3, IndexFragment.deviceFamily(device("N3", "N3")));
        assertEquals(IndexFragment.FAMILY_MOP_FLOOR, IndexFragment.deviceFamily(device("T1", "T1")));
        assertEquals(IndexFragment.FAMILY_PET_WATER, IndexFragment.deviceFamily(device("PF1", "PF1")));
        assertEquals(IndexFragment.FAMILY_A8, IndexFragment.deviceFamily(device("A8", "A8")));
        assertEquals(IndexFragment.FAMILY_LASER, IndexFragment.deviceFamily(device("L5", "L5")));

        assertEquals(DeviceM1DetailActivity.class, openedBy(device("M1", "M1")));
        assertEquals(DeviceN3DetailActivity.class, openedBy(device("N3", "N3")));
        assertEquals(DeviceMopFloorDetailActivity.class, openedBy(device("T1", "T1")));
        assertEquals(DevicePetWaterDetailActivity.class, openedBy(device("M1", "PF1")));
        assertEquals(DeviceDetailActivity.class, openedBy(device("L5", "L5")));
    }
}
