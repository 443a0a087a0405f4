/*
 * Drives the robot's schedule screens under Robolectric against a started cloud stub, checking
 * each step through the device SDK's stored timers. One test adds the default schedule, switches
 * it off and deletes it, laying the list out again after each change so that its rows exist. The
 * other unplugs the device, reopens its screens, picks a clean mode and checks that the label
 * keeps "auto" and a toast appears. The cloud starts once before the class and the VM is restored
 * after it.
 */
package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.TimerTask;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesListActivity;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesSettingActivity;
import com.dorsarel.lib.view.SwitchView;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A schedule set on the robot's schedule screens is stored as a timer of the device, then switched off and deleted; an unplugged robot's schedule keeps its clean mode. */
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

    /**
     * Fetches the device's timers through the SDK callback into a one-slot array, since the
     * anonymous callback cannot assign a local, then waits until a result arrives; an error reply
     * throws an AssertionError carrying the SDK's message.
     */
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
    public void addSwitchOffAndDeleteANoonSchedule() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        robot.findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.l2));
        DeviceSchedulesListActivity list = A8Home.next(DeviceSchedulesListActivity.class);
        // The list starts empty, so a later count of 1 can only be the schedule added here.
        assertEquals(0, list.adapter.items.size());

        list.findViewById(R.id.ivAdd).performClick();
        // The launch intent is kept so that the same intent can later be handed back to the list
        // along with the setting screen's result.
        Intent add = SignedIn.next(DeviceSchedulesSettingActivity.class);
        DeviceSchedulesSettingActivity setting = SignedIn.open(DeviceSchedulesSettingActivity.class, add);
        // A new schedule defaults to noon and the "auto" mode.
        assertEquals("12:00", setting.timeView.getText().toString());
        assertEquals("auto", setting.labelView.getText().toString());
        setting.findViewById(R.id.S).performClick();
        // the schedule is stored as the device's one timer
        SignedIn.until("the stored schedule", () -> timers(home.devId).timerList.size() == 1);

        TimerTask stored = timers(home.devId);
        assertEquals("12:00", stored.timerList.get(0).time);
        // The stored timer's value maps dp "102" to the chosen mode.
        assertEquals("{\"102\":\"auto\"}", stored.timerList.get(0).value);

        // the list reloads and shows the schedule; its switch turns it off
        shadowOf(list).receiveResult(add, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        // The adapter holds the reloaded schedule, but rows exist only once the list is measured
        // and laid out.
        SignedIn.until("the reloaded list", () -> list.adapter.items.size() == 1);
        layout(list.listView);
        // The row is the parent of the view showing the schedule's time, and the switch sits in
        // that row.
        View row = (View) SignedIn.find(list.listView, "12:00").getParent();
        row.findViewById(R.id.mSwitch).performClick();
        // the stored timer is off
        SignedIn.until("the schedule off", () -> timers(home.devId).timerList.get(0).status == 0);
        // the user leaves and comes back: the list is laid out again
        SignedIn.leaveAndReturn(list);
        // Returning rebuilds the screen, so the list is laid out again and its first row's switch
        // must reflect the stored off state.
        layout(list.listView);
        assertEquals(false, ((SwitchView) list.listView.getChildAt(0).findViewById(R.id.mSwitch)).open);

        // the row's delete button, then the confirmation
        DeviceRobotJobTest.tapLater(SignedIn.find(list.listView.getChildAt(0), list.getString(R.string.livi_delete)));
        // The latest dialog is the confirmation opened by the delete tap.
        DeviceRobotJobTest.tapLater(((TipsDialog) ShadowDialog.getLatestDialog()).rightButton);
        // the timer is deleted, and the list drops its row
        SignedIn.until("the schedule deleted", () -> timers(home.devId).timerList.isEmpty() && list.adapter.items.isEmpty());
        layout(list.listView);
        // After a fresh layout, an empty adapter leaves the list with no child rows.
        assertEquals(0, list.listView.getChildCount());
    }

    @Test
    public void anUnpluggedRobotsScheduleKeepsItsCleanMode() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        SignedIn.until("the robot's map", () -> robot.robotState.mapLoaded);
        SignedIn.close(robot);
        // The device is unplugged only after the robot screen is closed, then reopened from its
        // home card so its screens load in that state.
        ThingHomeSdk.unplugDevice(home.devId);
        home.host.tapCard("Living room A8");
        home.robotScreen().findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.l2));
        A8Home.next(DeviceSchedulesListActivity.class).findViewById(R.id.ivAdd).performClick();
        DeviceSchedulesSettingActivity setting = A8Home.next(DeviceSchedulesSettingActivity.class);

        setting.findViewById(R.id.N0).performClick();
        // Idling lets the mode dialog show before its second item is picked.
        SignedIn.idle(10);
        ((BottomListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1);
        assertEquals("auto", setting.labelView.getText().toString());
        // The label stays "auto", and the toast explains the refused choice.
        assertEquals(setting.getString(R.string.m4), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /**
     * Measures at exactly 1080 wide and at most 1920 tall, then lays out at 1080 by 1920 so that
     * the list builds its child rows.
     */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
    }
}
