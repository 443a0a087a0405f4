package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.TimerTask;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesListActivity;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesSettingActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 63: a schedule set on the robot's schedule screens is stored as a timer of the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSchedulesJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    static TimerTask timers(String devId) {
        TimerTask[] task = new TimerTask[1];
        ThingHomeSdk.getTimerInstance().getTimerList(null, devId, TimerDeviceTypeEnum.DEVICE, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                task[0] = result;
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        SignedIn.until("the timers", () -> task[0] != null);
        return task[0];
    }

    @Test
    public void addANoonSchedule() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        home.robotReports(DeviceRobotJobTest.status("charge", "charging"));
        robot.findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.l2));
        DeviceSchedulesListActivity list = A8Home.next(DeviceSchedulesListActivity.class);
        assertEquals(0, list.adapter.items.size());

        list.findViewById(R.id.ivAdd).performClick();
        DeviceSchedulesSettingActivity setting = A8Home.next(DeviceSchedulesSettingActivity.class);
        assertEquals("12:00", setting.timeView.getText().toString());
        assertEquals("auto", setting.labelView.getText().toString());
        setting.findViewById(R.id.S).performClick();
        SignedIn.idle(10);

        TimerTask stored = timers(home.devId);
        assertEquals(1, stored.timerList.size());
        assertEquals("12:00", stored.timerList.get(0).time);
        assertEquals("{\"102\":\"auto\"}", stored.timerList.get(0).value);
    }
}
