package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ViewRobotHandleBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.HomeTab;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 36 for a laser robot (the S7), opened on the sweeper detail from its home-tab card: its spot
 * mode and its spot button act on the robot.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserDetailTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void spotModeAndSpotButtonReachTheRobot() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceDetailActivity detail = tab.open(host, "pids7", "Hall S7", DeviceDetailActivity.class);
        DeviceHost.robotReports(tab.devId, "{\"5\":\"cleaning\"}");

        // the spot mode of the mode list sends the robot to the end of the route it streamed (15, 10)
        ViewRobotHandleBinding handle = DataBindingUtil.findBinding(detail.binding.W.getChildAt(0));
        handle.labelView.performClick();
        handle.recyclerOne.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        handle.recyclerOne.layout(0, 0, 1080, handle.recyclerOne.getMeasuredHeight());
        handle.recyclerOne.findViewHolderForAdapterPosition(1).itemView.performClick();
        DeviceHost.idle(10);
        assertEquals("000f000a2f", tab.dps().get("15"));

        // the spot button, while no zone or spot runs, asks to stop the cleaning; confirming pauses
        // the robot and opens the spot editor
        detail.binding.F.performClick();
        NewConfimDialog ask = (NewConfimDialog) ShadowDialog.getLatestDialog();
        assertEquals(UIUtils.getString(R.string.M1), ask.messageContent);
        ask.confirmButton.performClick();
        DeviceHost.idle(10);
        assertEquals(Boolean.FALSE, tab.dps().get("1"));
        assertEquals(UIUtils.getString(R.string.Q1), detail.binding.t0.getText().toString());
    }
}
