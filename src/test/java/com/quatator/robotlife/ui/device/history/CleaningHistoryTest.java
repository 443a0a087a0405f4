package com.quatator.robotlife.ui.device.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.history_clear_record_detail.HistoryClearRecordDetailActivity;
import com.quatator.robotlife.ui.device.history_clear_record_list.HistoryClearRecordListActivity;
import com.quatator.robotlife.ui.device.setting.DeviceSettingNewActivity;
import com.quatator.robotlife.uitils.TimeUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 50: a cleaning run the robot uploads is listed in the cleaning history and opens in its detail. */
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
    }
}
