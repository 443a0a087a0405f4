package com.quatator.robotlife.ui.device.timing_task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.timing_task_list.TimingTaskListActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A schedule added, switched off and deleted from the robot's timing task list, as the device SDK stores it. */
@RunWith(RobolectricTestRunner.class)
public class TimingTaskTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void addSwitchOffAndDeleteASchedule() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceDetailActivity detail = host.openBoundSweeper("pidn3");
        DeviceHost.clickCell(detail, 4);
        TimingTaskListActivity list = host.follow(TimingTaskListActivity.class);

        TimingTaskActivity task = addSchedule(host, list);
        // the schedule stored and its screen closed (the until asserts these)
        SignedIn.until("the schedule stored", () -> timers(host.devId).size() == 1 && task.isFinishing());

        List<Timer> stored = timers(host.devId);
        assertEquals(JSON.parseObject("{\"2\":true,\"3\":\"smart\",\"9\":\"standard\"}"), JSON.parseObject(stored.get(0).value));
        backTo(host, list);
        // the until asserts the list shows it
        SignedIn.until("the schedule listed", () -> DeviceHost.texts(list.findViewById(R.id.p9)).contains(stored.get(0).time));

        long now = SystemClock.uptimeMillis();
        list.findViewById(R.id.slide_switch).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // the until asserts it
        SignedIn.until("the schedule switched off", () -> timers(host.devId).get(0).status == 0);

        SignedIn.rightButton((ViewGroup) list.findViewById(R.id.Ma)).performClick();
        DeviceHost.idle(5);
        list.findViewById(R.id.iv_delete).performClick();
        SignedIn.click(ShadowDialog.getLatestDialog(), SignedIn.app().getString(R.string.delete_timing_task_message));
        // the until asserts it
        SignedIn.until("the schedule deleted", () -> timers(host.devId).isEmpty());
    }

    /** The user is back on the screen below the one that finished. */
    static void backTo(DeviceHost host, Activity screen) {
        for (ActivityController<? extends Activity> c : host.stack) {
            if (c.get() == screen) {
                c.restart().start().resume();
            }
        }
        DeviceHost.idle(10);
    }

    /** Adds a schedule from the list with the edit screen's defaults, saved by the title's right button. */
    static TimingTaskActivity addSchedule(DeviceHost host, TimingTaskListActivity list) {
        list.findViewById(R.id.C2).performClick();
        TimingTaskActivity task = host.follow(TimingTaskActivity.class);
        SignedIn.rightButton((ViewGroup) task.findViewById(R.id.Ma)).performClick();
        return task;
    }

    /** The timers the device SDK holds for the robot, by the task name the app adds them under. */
    static List<Timer> timers(String devId) {
        List<Timer> out = new ArrayList<>();
        boolean[] answered = new boolean[1];
        ThingHomeSdk.getTimerInstance().getTimerList("tuya", devId, TimerDeviceTypeEnum.DEVICE, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask task) {
                out.addAll(task.timerList);
                answered[0] = true;
            }

            @Override
            public void onError(String code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        SignedIn.until("the robot's timers", () -> answered[0]);
        return out;
    }
}
