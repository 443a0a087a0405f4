/*
 * Each of the two tests adds one schedule through TimingTaskTest.addSchedule and waits until the
 * device holds exactly one timer. It then goes back to the list and opens the first row in edit
 * mode through editFirst, and saveWithMaxSuction picks Max and saves. The first test checks that
 * entry 9 of the timer's JSON value becomes max, that no second timer is added and that the list
 * shows Max. The second checks that a schedule switched off before the edit keeps status 0.
 */
package com.quatator.robotlife.ui.device.timing_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.select_option.SelectOptionActivity;
import com.quatator.robotlife.ui.device.setting.DeviceSettingNewActivity;
import com.quatator.robotlife.ui.device.setting.DeviceSettingTest;
import com.quatator.robotlife.ui.device.timing_task_list.TimingTaskListActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stored schedule opened from the list in edit mode gets another suction, which the device SDK then holds. */
@RunWith(RobolectricTestRunner.class)
public class TimingTaskEditTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void editedSuctionIsStored() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceDetailActivity detail = host.openBoundSweeper("pidn3");
        // Here the list is reached from the settings; in the second test it is reached from cell 4
        // of the command grid.
        DeviceHost.clickCell(detail, 7);
        host.follow(DeviceSettingNewActivity.class).findViewById(R.id.f8).performClick();
        TimingTaskListActivity list = host.follow(TimingTaskListActivity.class);
        TimingTaskTest.addSchedule(host, list);
        // Waiting for the stored timer before going back makes the later edit act on a schedule
        // the device already holds.
        SignedIn.until("the schedule stored", () -> TimingTaskTest.timers(host.devId).size() == 1);
        TimingTaskTest.backTo(host, list);

        TimingTaskActivity edit = editFirst(host, list);
        assertTrue(DeviceHost.texts(edit.findViewById(R.id.B7)).contains("Standard"));
        saveWithMaxSuction(host, edit);
        // the until asserts the stored suction
        SignedIn.until("the edit stored", () -> "max".equals(JSON.parseObject(TimingTaskTest.timers(host.devId).get(0).value).getString("9")));

        // Still one timer: the edit replaced the stored schedule rather than adding another.
        assertEquals(1, TimingTaskTest.timers(host.devId).size());
        TimingTaskTest.backTo(host, list);
        // the until asserts the list shows it
        SignedIn.until("Max listed", () -> DeviceHost.texts(list.findViewById(R.id.p9)).contains("Max"));
    }

    /** A schedule switched off in the list and then edited stays off. */
    @Test
    public void editedScheduleThatIsOffStaysOff() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceDetailActivity detail = host.openBoundSweeper("pidn3");
        DeviceHost.clickCell(detail, 4);
        TimingTaskListActivity list = host.follow(TimingTaskListActivity.class);
        TimingTaskTest.addSchedule(host, list);
        SignedIn.until("the schedule stored", () -> TimingTaskTest.timers(host.devId).size() == 1);
        TimingTaskTest.backTo(host, list);

        long now = SystemClock.uptimeMillis();
        // The switch gets a single ACTION_UP at its origin, with down time and event time both set
        // to now, rather than a click.
        list.findViewById(R.id.slide_switch).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        SignedIn.until("the schedule switched off", () -> TimingTaskTest.timers(host.devId).get(0).status == 0);

        saveWithMaxSuction(host, editFirst(host, list));
        SignedIn.until("the edit stored", () -> "max".equals(JSON.parseObject(TimingTaskTest.timers(host.devId).get(0).value).getString("9")));

        // The edit must not turn the schedule back on.
        assertEquals(0, TimingTaskTest.timers(host.devId).get(0).status);
    }

    /** The list's edit mode opens its first schedule. */
    private static TimingTaskActivity editFirst(DeviceHost host, TimingTaskListActivity list) {
        // Edit mode must be on before the row is clicked, so that the row opens the schedule
        // screen.
        SignedIn.rightButton((ViewGroup) list.findViewById(R.id.Ma)).performClick();
        DeviceHost.idle(5);
        RecyclerView rows = list.findViewById(R.id.p9);
        // Giving the RecyclerView a size lets it lay out its rows, so getChildAt(0) returns the
        // first row.
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        return host.follow(TimingTaskActivity.class);
    }

    /** Picks the Max suction on the schedule's screen and saves it. */
    private static void saveWithMaxSuction(DeviceHost host, TimingTaskActivity edit) {
        edit.findViewById(R.id.B7).performClick();
        SelectOptionActivity options = host.follow(SelectOptionActivity.class);
        DeviceSettingTest.tap(options, "Max");
        // The chosen option reaches the schedule screen only through this hand-delivered result.
        shadowOf(edit).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        DeviceHost.idle(5);
        // The right button is pressed after the result is delivered, so the save carries Max.
        SignedIn.rightButton((ViewGroup) edit.findViewById(R.id.Ma)).performClick();
    }
}
