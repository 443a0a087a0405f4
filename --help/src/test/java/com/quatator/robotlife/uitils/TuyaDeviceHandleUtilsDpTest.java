package com.quatator.robotlife.uitils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quatator.library.utils.UIUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.quatator.robotlife.bean.DeviceFunConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TuyaDeviceHandleUtilsDpTest {

    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        UIUtils.init(RuntimeEnvironment.getApplication());
        TuyaDeviceHandleUtils.getInstance().setCallback(new TuyaDeviceHandleUtils.Callback() {
            @Override
            public void onCleanTime(int cleanTime) {
                reported.add("time " + cleanTime);
            }

            @Override
            public void onCleanArea(int cleanArea) {
                reported.add("area " + cleanArea);
            }

            @Override
            public void onBattery(int battery) {
                reported.add("battery " + battery);
            }

            @Override
            public void onWorkMode(String desc, boolean hasRoute) {
            }

            @Override
            public void onWorkModeChanged() {
            }

            @Override
            public void onFaults(List faults) {
            }

            @Override
            public void onOnlineChanged(boolean online, String devId) {
            }

            @Override
            public void onNoConfig(boolean noConfig) {
            }

            @Override
            public void onSeek(boolean seeking) {
                reported.add("seek " + seeking);
            }

            @Override
            public void onGearChanged(int index, String desc, int icon) {
            }

            @Override
            public void onWorkStatus(boolean working, boolean charging, boolean goingCharge, boolean paused, String text) {
                reported.add("status " + working + " " + charging);
            }
        });
    }

    @Test
    public void sweeperDpsUpdateStateAndReachTheListener() {
        TuyaDeviceHandleUtils utils = TuyaDeviceHandleUtils.getInstance();
        utils.handleLaserDp("5", "charging");
        assertEquals("charging", utils.workStatusValueLive.getValue());
        assertTrue(utils.isCharging());
        assertFalse(utils.isWorking());

        utils.handleLaserDp("5", "mop_cleaning");
        assertEquals("mop_cleaning", utils.workStatusValueLive.getValue());
        assertTrue(utils.isWorking());
        assertFalse(utils.isCharging());

        utils.handleLaserDp("8", 64);
        utils.handleLaserDp("6", 35);
        utils.handleLaserDp("7", 23);
        assertEquals(64, utils.getBattery());
        assertTrue(reported.contains("battery 64"));
        assertTrue(reported.contains("time 35"));
        assertTrue(reported.contains("area 23"));
        assertTrue(reported.contains("status true false"));
    }

    @Test
    public void funcConfigsSwitchFeaturesAndTasksFollowTheMode() {
        TuyaDeviceHandleUtils utils = TuyaDeviceHandleUtils.getInstance();
        utils.resetStates();
        assertFalse(utils.isSuctionBoostSupported());

        DeviceFunConfigBean boost = new DeviceFunConfigBean();
        boost.setFunc("suction_boost");
        boost.setFunc_dp_id(130);
        utils.applyFuncConfigs(Collections.singletonList(boost));
        assertTrue(utils.isSuctionBoostSupported());
        assertEquals("130", utils.getSuctionBoostDpId());
        utils.dpValues.put("130", true);
        assertTrue(utils.getDpBoolean("130"));

        utils.laserWorkMode = "pose";
        utils.handleLaserDp("5", "paused");
        assertTrue(utils.hasPointTask());
        assertFalse(utils.hasPlanTask());
        utils.laserWorkMode = "zone";
        assertTrue(utils.hasPlanTask());
        utils.handleLaserDp("5", "charging");
        assertFalse(utils.hasPlanTask());
        assertEquals("1", utils.getChargeState());
    }
}
