/*
 * Two end-to-end checks of the cleaning history. Each starts a run on a bound robot through the
 * shared run helper, then reaches the history list through the detail's settings. The first test
 * matches the list row and the detail screen to the record's formatted time. It waits until the
 * record's map draws as many path points as the stored file yields, then deletes the record from
 * the list. The second rebuilds the expected start time, minutes and area from the record's
 * underscore-separated extend string and checks them on the row and on the floor-mopping detail.
 */
package com.quatator.robotlife.ui.device.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.DeviceM1DetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceN3DetailActivity;
import com.quatator.robotlife.ui.device.detail.HomeTab;
import com.quatator.robotlife.ui.device.history_clear_record_detail.HistoryClearRecordDetailActivity;
import com.quatator.robotlife.ui.device.history_clear_record_detail.HistoryMopFloorRecordDetailActivity;
import com.quatator.robotlife.ui.device.history_clear_record_list.HistoryClearRecordListActivity;
import com.quatator.robotlife.ui.device.setting.DeviceSettingNewActivity;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.TimeUtils;
import com.quatator.robotlife.widget.RobotMapSurfaceView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A cleaning run the robot uploads is listed in the cleaning history, opens in its detail and is deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class CleaningHistoryTest {

    /**
     * Runs once before any test of the class, so both tests share the one cloud started here.
     */
    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void finishedRunIsListedAndOpensWithItsPath() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceN3DetailActivity detail = tab.open(host, "pidn3", "Hall N3", DeviceN3DetailActivity.class);
        List<SweeperHistoryBean> records = run(detail, tab.devId);
        // The record's time is multiplied by 1000 before formatting, so it is read as seconds; the
        // list and the detail are expected to show it in this same minute-precision pattern.
        String when = TimeUtils.formatDate(records.get(0).time * 1000, "yyyy-MM-dd HH:mm");

        // Cell 7 of the command grid opens the settings, as DeviceSettingTest.openSettings also
        // does.
        DeviceHost.clickCell(detail, 7);
        host.follow(DeviceSettingNewActivity.class).findViewById(R.id.U7).performClick();
        HistoryClearRecordListActivity list = host.follow(HistoryClearRecordListActivity.class);
        RecyclerView rows = list.findViewById(R.id.p9);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(DeviceHost.texts(rows).contains(when));

        rows.getChildAt(0).performClick();
        HistoryClearRecordDetailActivity record = host.follow(HistoryClearRecordDetailActivity.class);
        String shown = DeviceHost.texts(record.getWindow().getDecorView());
        assertTrue(shown, shown.contains(TimeUtils.formatDate(records.get(0).time * 1000, "yyyy-MM-dd HH:mm")));
        // the record's map and figures are shown, not the loading page
        assertTrue(record.findViewById(R.id.q9).isShown());
        assertTrue(record.findViewById(R.id.wb).isShown());
        // the path the robot moved along in the run is drawn on the record's map
        RobotMapSurfaceView map = record.findViewById(R.id.q9);
        // Integer division: a file array of 15 elements gives 5 points, and 16 or 17 elements
        // still give 5.
        int points = SweeperKitImpl.file(records.get(0).file).length / 3;
        SignedIn.until("the run's path drawn", () -> map.pathPoints.size() == points);
        // This is checked after the wait so a path that is empty or nearly so cannot pass the
        // equality above, as 0 points would match 0 drawn.
        assertTrue(points > 4);

        // back on the list, the title's right button turns on delete mode; the row's delete control removes the record
        record.finish();
        SignedIn.rightButton(list.binding.titleView).performClick();
        SignedIn.layout(list);
        View delete = rows.getChildAt(0).findViewById(R.id.Y2);
        assertTrue(delete.isShown());
        delete.performClick();
        // the record gone from the robot's cloud (the until asserts it) and from the list
        SignedIn.until("the record deleted", () -> SweeperKitImpl.records(tab.devId).isEmpty() && !DeviceHost.texts(rows).contains(when));
        // The list is laid out again before the last check, so the text is read from the rows as
        // they now stand.
        SignedIn.layout(list);
        assertFalse(DeviceHost.texts(rows).contains(when));
    }

    @Test
    public void laserRunListsItsTimeAndOpensItsMap() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceM1DetailActivity detail = tab.open(host, "pidm1", "Study M1", DeviceM1DetailActivity.class);
        // the robot uploads the run it finished: id, start date and time, minutes, m2, map and path length
        String[] fields = run(detail, tab.devId).get(0).extend.split("_");
        // fields[1] holds the start date, and the first four characters of fields[2] hold its hour
        // and minute, so a time field of 143025 gives 1430. The joined string is parsed and
        // reformatted to the list's pattern, which drops the seconds.
        String started = TimeUtils.formatDate(TimeUtils.parseDate(fields[1] + fields[2].substring(0, 4), "yyyyMMddHHmm"), "yyyy-MM-dd HH:mm");
        // parseInt drops leading zeros, so a field of 05 is expected as "5 "; the trailing space
        // keeps the number joined to the unit text checked below.
        String minutes = Integer.parseInt(fields[3]) + " ";
        String area = Integer.parseInt(fields[4]) + " ";

        DeviceHost.clickCell(detail, 7);
        host.follow(DeviceSettingNewActivity.class).findViewById(R.id.U7).performClick();
        RecyclerView rows = host.follow(HistoryClearRecordListActivity.class).findViewById(R.id.p9);
        assertEquals(1, rows.getAdapter().getItemCount());
        String row = DeviceHost.texts(rows);
        assertTrue(row, row.contains(started) && row.contains(minutes + "u5") && row.contains(area + "m5"));

        rows.getChildAt(0).performClick();
        HistoryMopFloorRecordDetailActivity record = host.follow(HistoryMopFloorRecordDetailActivity.class);
        // The map and path bytes and the start time are not there at once, so the test waits for
        // all three before reading the screen.
        SignedIn.until("the run's map, path and figures", () -> record.viewModel.mapBytes.getValue() != null
                && record.viewModel.pathBytes.getValue() != null && DeviceHost.texts(record.getWindow().getDecorView()).contains(started));
        String shown = DeviceHost.texts(record.getWindow().getDecorView());
        assertTrue(shown, shown.contains(started) && shown.contains(minutes + "Clean duration") && shown.contains(area + "Clean area"));
        assertTrue(record.findViewById(R.id.q9).isShown());
        // The lengths of the loaded map and path must equal the sizes the robot listed in fields 5
        // and 6 of its upload.
        assertEquals(Integer.parseInt(fields[5]), record.viewModel.mapBytes.getValue().length);
        assertEquals(Integer.parseInt(fields[6]), record.viewModel.pathBytes.getValue().length);
    }

    /** Starts the robot from its detail, lets it clean a square metre, pauses and docks it; returns its records. */
    private static List<SweeperHistoryBean> run(android.app.Activity detail, String devId) {
        // The first tap on cell 0 starts the run, and the second tap, once the area text appears,
        // pauses it; cell 1 then sends the robot to dock.
        DeviceHost.clickCell(detail, 0);
        SignedIn.until("a square metre cleaned", () -> DeviceHost.texts(detail.getWindow().getDecorView()).contains("1 m5"));
        DeviceHost.clickCell(detail, 0);
        DeviceHost.clickCell(detail, 1);
        // Callers read get(0), so the wait holds for exactly one record; the list is fetched again
        // after the wait rather than from inside it.
        SignedIn.until("the run recorded", () -> SweeperKitImpl.records(devId).size() == 1);
        return SweeperKitImpl.records(devId);
    }
}
