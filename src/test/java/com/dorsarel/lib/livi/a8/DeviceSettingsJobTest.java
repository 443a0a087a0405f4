package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceVacuumSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.notify.NotifyListFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The settings hub opens the vacuum settings, whose switches and suction set the robot's dps; a robot shared with the user is given back from it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @After
    public void close() {
        SignedIn.closeAll();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    /** Taps the hub's grid entry with this title. */
    static void tapEntry(DeviceRobotSettingActivity hub, String title) {
        RecyclerView grid = hub.findViewById(R.id.K1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        View entry = SignedIn.find(grid, title);
        assertTrue("no " + title + " in " + SignedIn.texts(grid), entry != null);
        ((View) entry.getParent()).performClick();
        SignedIn.idle(5);
    }

    @Test
    public void ledSwitchFromTheVacuumSettings() {
        A8Home home = A8Home.openRobot();
        // the robot supports speed modes (feature 2) and cleans at suction level 2
        DeviceRobotActivity robot = home.robotScreen();

        robot.findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        String grid = SignedIn.texts(hub.findViewById(R.id.K1));
        assertTrue(grid, grid.contains(hub.getString(R.string.l2)) && grid.contains(hub.getString(R.string.N0)));

        tapEntry(hub, hub.getString(R.string.i3));
        DeviceVacuumSettingActivity vacuum = A8Home.next(DeviceVacuumSettingActivity.class);
        assertEquals(false, vacuum.ledSwitch.open);
        vacuum.ledSwitch.performClick();
        // the robot turns its light on, and the switch shows it
        SignedIn.until("the light on", () -> "true".equals(home.robotDps().get("105")) && vacuum.ledSwitch.open);

        DeviceRobotJobTest.tapLater(vacuum.childLockSwitch);
        // the robot locks its buttons, and the switch shows it
        SignedIn.until("the child lock on", () -> "true".equals(home.robotDps().get("109")) && vacuum.childLockSwitch.open);

        assertEquals(vacuum.getString(R.string.r), vacuum.modeTitleView.getText().toString());
        DeviceRobotJobTest.tapLater(vacuum.findViewById(R.id.v0));
        assertEquals(vacuum.getString(R.string.n), vacuum.modeDialog.titleView.getText().toString());
        vacuum.modeDialog.listView.performItemClick(null, 2, 2);
        // the robot takes suction level 3, and the row shows its name
        SignedIn.until("the suction level", () -> "3".equals(home.robotDps().get("104"))
                && vacuum.getString(R.string.u).contentEquals(vacuum.modeTitleView.getText()));
    }

    @Test
    public void aSharedRobotIsGivenBack() {
        String guest = "friend" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(guest, SignedIn.PASSWORD, "Friend");
        A8Home home = A8Home.openRobot();
        SignedIn.closeAll();
        // the owner shares the robot; the guest accepts on its notices page and opens it from its home tab
        String deviceId = null;
        for (Object d : SignedIn.state().getJSONArray("devices")) {
            if (home.devId.equals(((JSONObject) d).getString("third_dev_id"))) {
                deviceId = ((JSONObject) d).getString("home_device_id");
            }
        }
        CloudStub.admin("/share-device", SignedIn.params("home_device_id", deviceId, "account", guest));
        MainActivity main = home.host.loginAs(guest);
        NotifyListFragment notices = SignedIn.notifyPage(main, 2);
        notices.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_agree).performClick();
        SignedIn.until("the share accepted", () -> SignedIn.texts(notices.binding.recyclerView).contains("Status agreed"));
        // the home tab shows the list it keeps and refreshes it (at most once a second): the robot is on it once
        // the guest comes back to the app
        main.binding.navigationBar.selectTab(0);
        SignedIn.until("the shared robot on the home tab", () -> {
            home.host.stack.get(home.host.stack.size() - 1).pause().stop().restart().start().resume();
            SignedIn.idle(20);
            List<?> shown = ((IndexFragment) main.fragments.get(0)).viewModel.deviceListLive.getValue();
            return shown != null && !shown.isEmpty();
        });
        home.host.tapCard("Living room A8");

        home.robotScreen().findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        assertTrue(hub.deviceBean.isShare());
        hub.findViewById(R.id.F2).performClick();
        ((TipsDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        SignedIn.until("the robot given back", hub::isFinishing);
        assertEquals(hub.getString(R.string.F4), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // the app's cloud and the device SDK no longer share the robot with the guest
        assertTrue(CloudStub.received("/v1/home/device-share-member-quit").stream()
                .anyMatch(q -> home.devId.equals(q.getJSONObject("params").getString("third_dev_id"))));
        assertFalse(ThingHomeSdk.getDataInstance().getDeviceBean(home.devId).isShare);
    }
}
