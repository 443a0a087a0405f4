package com.quatator.robotlife.ui.device.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.DialogCustomizedDataViewBinding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.RoomEditTest;
import com.quatator.robotlife.ui.device.detail.mop_floor.DeviceMopFloorDetailActivity;
import com.quatator.robotlife.ui.device.detail.mop_floor.MopFloorPartitionEditActivity;
import com.quatator.robotlife.ui.home.SignedIn;

import net.jpountz.lz4.LZ4Factory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The mop-floor detail opened from the home tab starts the washer, opens the room editor on the map it streamed and pauses the washer to cancel its zone. */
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

        // paused, the washer takes a zone drawn on its map: it cleans the zone and reports it, which shows the zone's cancel
        // button; it asks, and confirming pauses the washer, which ends the zone
        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.FALSE, tab.dps().get("1"));
        detail.binding.B.performClick();
        MapSettingEditCleanLaserActivity zone = host.follow(MapSettingEditCleanLaserActivity.class);
        zone.binding.F.surfaceHolder = RoomEditTest.onScreen(zone.binding.F.surfaceHolder);
        zone.binding.F.drawMap();
        zone.binding.B.performClick();
        host.back(DeviceMopFloorDetailActivity.class);
        assertEquals("cleaning", tab.dps().get("5"));
        assertEquals(View.VISIBLE, detail.binding.O.getVisibility());
        detail.binding.O.performClick();
        NewConfimDialog ask = (NewConfimDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.Na), ask.messageContent);
        ask.confirmButton.performClick();
        // the washer paused, the zone's cancel button hidden (the until asserts these)
        SignedIn.until("the zone ended", () -> Boolean.FALSE.equals(tab.dps().get("1")) && detail.binding.O.getVisibility() == View.INVISIBLE);

        // rooms are edited on the streamed map while the washer is paused
        assertEquals(1, detail.binding.u0.getMapCanEdit());
        detail.binding.D.performClick();
        MopFloorPartitionEditActivity edit = host.follow(MopFloorPartitionEditActivity.class);
        assertTrue(DeviceHost.texts(edit.getWindow().getDecorView()).contains(edit.getString(R.string.c)));

        // a tap on the room of the streamed map sets how it is cleaned: room 1 twice, at water level 2, which the washer keeps
        // in its map's room table
        SignedIn.until("the map's rooms loaded", () -> !edit.binding.mapEditView.getHouseInfoBeanList().isEmpty()
                && (edit.loadingDialog == null || !edit.loadingDialog.isShowing()));
        View map = edit.binding.mapEditView;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        }
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        DialogCustomizedDataViewBinding choice = DataBindingUtil.getBinding(sheet.getChildAt(0));
        choice.radioButton8.performClick();
        choice.radioButton5.performClick();
        choice.button2.performClick();
        edit.binding.rightText.performClick();
        // the until asserts the room's settings
        SignedIn.until("room 1's settings on the washer", () -> List.of(2, 2).equals(roomSettings(tab.devId, 1)));
    }

    /** The passes and water level the washer keeps for a room, in the room table after its current map's grid. */
    private static List<Integer> roomSettings(String devId, int room) {
        SweeperPathBean[] path = new SweeperPathBean[1];
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getSweeperCurrentPath(devId, new IThingResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean current) {
                path[0] = current;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        SignedIn.until("the robot's current map", () -> path[0] != null);
        byte[] data = SweeperKitImpl.file(path[0].getMapPath());
        byte[] cells = LZ4Factory.fastestJavaInstance().safeDecompressor().decompress(Arrays.copyOfRange(data, 24, data.length), 500000);
        for (int at = ((data[4] & 0xff) << 8 | data[5] & 0xff) * ((data[6] & 0xff) << 8 | data[7] & 0xff) + 2; at + 47 <= cells.length; at += 47) {
            if (((cells[at] & 0xff) << 8 | cells[at + 1] & 0xff) == room) {
                return List.of((int) cells[at + 11], (int) cells[at + 12]);
            }
        }
        return List.of();
    }

    private static String shown(DeviceMopFloorDetailActivity detail) {
        return DeviceHost.texts(detail.getWindow().getDecorView());
    }
}
