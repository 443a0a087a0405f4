package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.timing_task.TimingTaskActivity;
import com.quatator.robotlife.ui.device.timing_task_list.TimingTaskListActivity;
import com.quatator.robotlife.widget.TitleView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 49: a timer added on the timing task screens is stored for the robot and listed. */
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
    public void addedTimerIsStoredAndListed() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceDetailActivity detail = host.openBoundSweeper("pidn3");
        DeviceHost.robotReports(host.devId, "{\"5\":\"charging\",\"6\":80}");

        DeviceHost.clickCell(detail, 4);
        TimingTaskListActivity list = host.follow(TimingTaskListActivity.class);
        DeviceHost.idle(10);
        list.binding.button.performClick();
        TimingTaskActivity task = host.follow(TimingTaskActivity.class);
        TitleView title = titleOf(task.getWindow().getDecorView());
        View save = title.getChildAt(2).getVisibility() == View.VISIBLE ? title.getChildAt(2) : title.getChildAt(3);
        save.performClick();
        DeviceHost.idle(20);

        List<Timer> timers = timers(host.devId);
        assertEquals(1, timers.size());
        assertTrue(task.isFinishing());
        String shown = DeviceHost.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains(timers.get(0).getTime()));
    }

    private static List<Timer> timers(String devId) {
        List<Timer> out = new ArrayList<>();
        ThingHomeSdk.getTimerInstance().getTimerList(null, devId, TimerDeviceTypeEnum.DEVICE, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask task) {
                out.addAll(task.getTimerList());
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        DeviceHost.idle(2);
        return out;
    }

    private static TitleView titleOf(View v) {
        if (v instanceof TitleView) {
            return (TitleView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TitleView found = titleOf(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
