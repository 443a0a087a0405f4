/*
 * Checks the map list reached from the settings hub, in two tests. The first starts with saving
 * off and the empty view shown, and opens and closes the help dialog. It then turns the switch on
 * and expects a saveMap command with save true, the robot's mapList answer and one map named home.
 * The second first runs the robot to its dock so one cleaning record exists, then turns saving on.
 * From the list's last row it opens the history maps, whose row must draw the run's two regions
 * from the fetched cloud file and open that run's record. All screens close after each test.
 */
package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.dorsarel.lib.livi.a8.ui.DeviceCleanRecordDetailsActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceMoreMapActivity;
import com.dorsarel.lib.livi.map.MapView;
import com.quatator.cloudstub.CloudStub;
import com.dorsarel.lib.livi.a8.ui.DeviceMapListActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.livi.a8.ui.robot.DeviceRobotActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The map list turns map saving on at the robot and then asks it for its saved maps; its last
 * row opens the history maps of the runs the robot ended, whose pictures come from its cloud files and open their records.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMapListJobTest {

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

    @Test
    public void savingOnAsksForTheMaps() {
        A8Home home = A8Home.openRobot();
        home.robotScreen().findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.O0));
        DeviceMapListActivity maps = A8Home.next(DeviceMapListActivity.class);
        // Saving starts off, so the empty-map view shows until the switch is turned on.
        assertFalse(maps.mapSwitch.open);
        assertEquals(View.VISIBLE, maps.noMapView.getVisibility());

        maps.findViewById(R.id.Y).performClick();
        // The help dialog must be showing, and the click on its button must dismiss it before the
        // switch is used.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.h).performClick();
        assertFalse(help.isShowing());

        maps.mapSwitch.performClick();
        // the robot saves maps from now on and reports the command's result
        SignedIn.until("the saved-map answer", () -> maps.mapSwitch.open
                && maps.recyclerView.getVisibility() == View.VISIBLE && "mapList".equals(home.robotDps().get("116")));
        // Both checks read the same last command from dp 118: its func must be saveMap and its
        // save flag true.
        assertEquals("saveMap", DeviceRemoteControlJobTest.mapCommand(home).getString("func"));
        assertTrue(DeviceRemoteControlJobTest.mapCommand(home).getBooleanValue("save"));
        // the robot answers with the map it holds, which the list shows
        SignedIn.until("the robot's map list", () -> maps.adapter.items.size() == 1);
        // The single listed map must carry the name home.
        assertEquals("home", maps.adapter.items.get(0).name);
    }

    @Test
    public void historyMapsFromTheLastRow() {
        A8Home home = A8Home.openRobot();
        DeviceRobotActivity robot = home.robotScreen();
        DeviceRobotJobTest.runToTheDock(robot);
        // the robot uploaded the run it ended
        String file = SweeperKitImpl.records(home.devId).get(0).file;
        robot.findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.O0));
        DeviceMapListActivity maps = A8Home.next(DeviceMapListActivity.class);
        maps.mapSwitch.performClick();
        SignedIn.until("the robot's map list", () -> maps.adapter.items.size() == 1);
        RecyclerView list = maps.recyclerView;
        // Allowing up to 5000 px of height lets every row be laid out, so getChildCount reflects
        // all three items rather than only the ones that would fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // the map, the tip and the history maps; the map the robot uses is marked
        assertEquals(3, list.getChildCount());
        // The first row's marker must be visible for the map in use, and the third child, the
        // history-maps row, is the one whose button opens the next screen.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.D2).getVisibility());
        list.getChildAt(2).findViewById(R.id.a0).performClick();

        DeviceMoreMapActivity history = A8Home.next(DeviceMoreMapActivity.class);
        // runToTheDock left exactly one uploaded run, so the wait ends once the history adapter
        // holds one item.
        SignedIn.until("the run", () -> history.historyAdapter.items.size() == 1);
        ListView rows = history.findViewById(R.id.s1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        MapView picture = rows.getChildAt(0).findViewById(R.id.w1);
        // The row's MapView has mapInfo only after its map data arrives. It must then hold two
        // regions, and the stub cloud must have received a request for the run's file path.
        SignedIn.until("the run's map", () -> picture.getMapParms().mapInfo != null);
        assertEquals(2, picture.getMapParms().mapInfo.getRegions().size());
        assertFalse(CloudStub.received("/sweeper/sim-sweeper/" + file).isEmpty());

        // the run's map opens its record
        DeviceRobotJobTest.tapLater(rows.getChildAt(0).findViewById(R.id.Y0));
        // tapLater clears the double-tap guard. The record screen that opens must carry the same
        // file as the run uploaded earlier.
        assertEquals(file, A8Home.next(DeviceCleanRecordDetailsActivity.class).historyBean.getFile());
    }
}
