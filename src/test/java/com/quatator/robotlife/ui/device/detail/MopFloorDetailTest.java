package com.quatator.robotlife.ui.device.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.DialogCustomizedDataViewBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.mop_floor.DeviceMopFloorDetailActivity;
import com.quatator.robotlife.ui.device.detail.mop_floor.MopFloorPartitionEditActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 39: the mop-floor detail opened from the home tab starts the washer, opens the room editor on the map it streamed and pauses the washer to cancel its zone. */
@RunWith(RobolectricTestRunner.class)
public class MopFloorDetailTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void startAndEditRooms() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceMopFloorDetailActivity detail = tab.open(host, "pidt1", "Floor T1", DeviceMopFloorDetailActivity.class);
        // the washer reported its battery when it joined
        SignedIn.until("its battery", () -> shown(detail).contains("100%"));

        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.TRUE, tab.dps().get("1"));
        SignedIn.until("working", () -> shown(detail).contains(detail.getString(R.string.E9)));

        // a zone the washer cleans shows its cancel button, which asks; confirming pauses the washer
        DeviceHost.robotReports(tab.devId, "{\"15\":\"aa00121101" + "0064003200c8003200c8009600640096" + "00\"}");
        assertEquals(View.VISIBLE, detail.binding.O.getVisibility());
        detail.binding.O.performClick();
        NewConfimDialog ask = (NewConfimDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.Na), ask.messageContent);
        ask.confirmButton.performClick();
        DeviceHost.idle(5);
        assertEquals(Boolean.FALSE, tab.dps().get("1"));
        // the zone ends
        DeviceHost.robotReports(tab.devId, "{\"15\":\"aa0002110013\"}");

        // rooms are edited on the streamed map while the washer is paused
        assertEquals(1, detail.binding.u0.getMapCanEdit());
        detail.binding.D.performClick();
        MopFloorPartitionEditActivity edit = host.follow(MopFloorPartitionEditActivity.class);
        assertTrue(DeviceHost.texts(edit.getWindow().getDecorView()).contains(edit.getString(R.string.c)));

        // a tap on the room of the streamed map sets how it is cleaned: room 1, water level 1, cleaned once
        DeviceHost.idle(20);
        View map = edit.binding.mapEditView;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        }
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((DialogCustomizedDataViewBinding) DataBindingUtil.getBinding(sheet.getChildAt(0))).button2.performClick();
        edit.binding.rightText.performClick();
        DeviceHost.idle(10);
        String sent = String.valueOf(tab.dps().get("15"));
        assertTrue(sent, sent.toLowerCase().startsWith("aa00072201" + "01ff01ff01"));
    }

    private static String shown(DeviceMopFloorDetailActivity detail) {
        return DeviceHost.texts(detail.getWindow().getDecorView());
    }
}
