package com.quatator.robotlife.ui.device.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceM1DetailActivity;
import com.quatator.robotlife.ui.device.history_clear_record_detail.HistoryClearRecordDetailActivity;
import com.quatator.robotlife.ui.device.history_clear_record_detail.HistoryMopFloorRecordDetailActivity;
import com.quatator.robotlife.ui.device.history_clear_record_list.HistoryClearRecordListActivity;
import com.quatator.robotlife.ui.device.setting.DeviceSettingNewActivity;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.uitils.iot.IOTConfig;
import com.quatator.robotlife.uitils.TimeUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 50: a cleaning run the robot uploads is listed in the cleaning history, opens in its detail and is deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class CleaningHistoryTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void finishedRunIsListedAndOpens() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceDetailActivity detail = host.openBoundSweeper("pidn3");
        DeviceHost.robotReports(host.devId, "{\"5\":\"cleaning\",\"2\":true}");
        DeviceHost.robotReports(host.devId, "{\"5\":\"charging\",\"2\":false}");
        List<SweeperHistoryBean> records = SweeperKitImpl.records(host.devId);
        assertEquals(1, records.size());
        String when = TimeUtils.formatDate(records.get(0).time * 1000, "yyyy-MM-dd HH:mm");

        DeviceHost.clickCell(detail, 7);
        host.follow(DeviceSettingNewActivity.class).findViewById(R.id.U7).performClick();
        HistoryClearRecordListActivity list = host.follow(HistoryClearRecordListActivity.class);
        RecyclerView rows = list.findViewById(R.id.p9);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(DeviceHost.texts(rows).contains(when));

        rows.getChildAt(0).performClick();
        HistoryClearRecordDetailActivity record = host.follow(HistoryClearRecordDetailActivity.class);
        String shown = DeviceHost.texts(record.getWindow().getDecorView());
        assertTrue(shown, shown.contains(TimeUtils.formatDate(records.get(0).time * 1000, "yyyy-MM-dd H:m")));
        // the record's map and figures are shown, not the loading page
        assertTrue(record.findViewById(R.id.q9).isShown());
        assertTrue(record.findViewById(R.id.wb).isShown());

        // back on the list, the title's right button turns on delete mode; the row's delete control removes the record
        record.finish();
        SignedIn.rightButton(list.binding.titleView).performClick();
        SignedIn.layout(list);
        View delete = rows.getChildAt(0).findViewById(R.id.Y2);
        assertTrue(delete.isShown());
        delete.performClick();
        DeviceHost.idle(10);
        assertEquals(0, SweeperKitImpl.records(host.devId).size());
        SignedIn.layout(list);
        assertFalse(DeviceHost.texts(rows).contains(when));
    }

    @Test
    public void laserRunListsItsTimeAndOpensItsMap() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeDeviceInfoBean device = host.nameAndGoHome(host.bind("pidm1", IOTConfig.BindType.typeTwo), "Study M1");
        IndexFragment.openDevicePage(host.top(), device);
        DeviceM1DetailActivity detail = host.follow(DeviceM1DetailActivity.class);
        DeviceHost.idle(20);
        // the robot uploads a finished run of 25 minutes over 12 m2
        SweeperHistoryBean run = SweeperKitImpl.storeRecord(device.getThird_dev_id(), 12, 1500);
        String[] fields = run.extend.split("_");
        String started = TimeUtils.formatDate((run.time - 1500) * 1000, "yyyy-MM-dd HH:mm");

        DeviceHost.clickCell(detail, 7);
        host.follow(DeviceSettingNewActivity.class).findViewById(R.id.U7).performClick();
        RecyclerView rows = host.follow(HistoryClearRecordListActivity.class).findViewById(R.id.p9);
        assertEquals(1, rows.getAdapter().getItemCount());
        String row = DeviceHost.texts(rows);
        assertTrue(row, row.contains(started) && row.contains("25 u5") && row.contains("12 m5"));

        rows.getChildAt(0).performClick();
        HistoryMopFloorRecordDetailActivity record = host.follow(HistoryMopFloorRecordDetailActivity.class);
        DeviceHost.idle(10);
        String shown = DeviceHost.texts(record.getWindow().getDecorView());
        assertTrue(shown, shown.contains(started) && shown.contains("25 Clean duration") && shown.contains("12 Clean area"));
        assertTrue(record.findViewById(R.id.q9).isShown());
        assertEquals(Integer.parseInt(fields[5]), record.viewModel.mapBytes.getValue().length);
        assertEquals(Integer.parseInt(fields[6]), record.viewModel.pathBytes.getValue().length);
    }
}
