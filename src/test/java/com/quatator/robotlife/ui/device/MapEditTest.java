package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;

import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.bean.MapInfoBean;
import com.quatator.robotlife.ui.device.detail.MapSettingEditCleanLaserActivity;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.HandleMapDataUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** On the robot's own map the user adds a no-go zone and saves it; the zone reaches the robot. */
@RunWith(RobolectricTestRunner.class)
public class MapEditTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void addedNoGoZoneIsSent() {
        DeviceHost host = new DeviceHost();
        MapEditInfoBean map = savedMap(host);
        String devId = host.devId;

        // as the detail screens open it for no-go zones
        MapSettingEditCleanLaserActivity.start(host.top(), "Kitchen robot", map.getMapData(), map.getForbidData(), map.getMapDataBean(), 2, map.getCenterOffsetXY());
        MapSettingEditCleanLaserActivity edit = host.follow(MapSettingEditCleanLaserActivity.class);
        assertEquals(UIUtils.getString(R.string.b1), edit.binding.C.getText().toString());

        edit.binding.E.performClick();
        assertEquals(1, edit.binding.F.getForbidZoneData().size());
        edit.binding.B.performClick();
        // the zone sent and the editor closed (the until asserts these)
        SignedIn.until("the no-go zone sent", () -> edit.isFinishing() && String.valueOf(DeviceHost.sent(devId, "15")).startsWith("AA00141A010004"));
    }

    @Test
    public void zonesReportedPastTheMapEdgeDoNotBlockTheZoneOnIt() {
        DeviceHost host = new DeviceHost();
        MapEditInfoBean map = savedMap(host);
        String devId = host.devId;

        // as the detail screens open it for zone cleaning, with the robot's zones: the first from an earlier, larger map lies
        // past this map's edge, the second round the map's origin
        map.getMapDataBean().setPlanCleanList(new ArrayList<>(List.of(new DrawSquareBean(2000, 2010, 2010, 2000),
                new DrawSquareBean(-5, 5, 5, -5))));
        MapSettingEditCleanLaserActivity.start(host.top(), "Kitchen robot", map.getMapData(), map.getForbidData(), map.getMapDataBean(), 1, map.getCenterOffsetXY());
        MapSettingEditCleanLaserActivity edit = host.follow(MapSettingEditCleanLaserActivity.class);
        assertEquals(UIUtils.getString(R.string.P1), edit.binding.C.getText().toString());
        edit.binding.F.surfaceHolder = RoomEditTest.onScreen(edit.binding.F.surfaceHolder);
        edit.binding.F.drawMap();

        edit.binding.B.performClick();
        // both zones go to the robot, and the editor closes (the until asserts these)
        SignedIn.until("both zones sent", () -> edit.isFinishing() && String.valueOf(DeviceHost.sent(devId, "15")).startsWith("AA002528010204"));
    }

    /** Signs in, opens a bound N3's detail and lists the map the robot saved. */
    private static MapEditInfoBean savedMap(DeviceHost host) {
        host.login();
        host.openBoundSweeper("pidn3");
        long mapId = savedMapId(host.devId);
        HandleMapDataUtils.getInstance().fetchMapHistory(host.devId, List.of(new MapInfoBean(mapId, 1, "map1", "", "")), false);
        SignedIn.until("the robot's saved map", () -> !TuyaDeviceHandleUtils.getInstance().getMapEditInfoList().isEmpty()
                && String.valueOf(mapId).equals(TuyaDeviceHandleUtils.getInstance().getMapEditInfoList().get(0).getMapID()));
        return TuyaDeviceHandleUtils.getInstance().getMapEditInfoList().get(0);
    }

    private static long savedMapId(String devId) {
        long[] id = {-1};
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getSweeperMultiMapHistoryData(devId, 50, 0,
                new IThingResultCallback<SweeperHistory>() {
                    @Override
                    public void onSuccess(SweeperHistory history) {
                        id[0] = history.getDatas().get(0).getId();
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        SignedIn.until("the robot's saved maps", () -> id[0] != -1);
        return id[0];
    }
}
