/*
 * Exercises two paths that start on the home tab, with DeviceHost driving a bound robot against
 * the stub cloud. The first test binds a robot, opens its detail screen from the tab's banner, and
 * walks the activity lifecycle back to the main screen. It then waits until the map list held by
 * TuyaDeviceHandleUtils contains the map id the sweeper SDK reports as saved. The second test taps
 * a view on the tab and checks that the product picker shows its catalogue with useDirections
 * false.
 */
package com.quatator.robotlife.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.device.detail.DeviceN3DetailActivity;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity3;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The home tab's joins: the map list a robot reports on the home tab becomes the schedule maps; the home tab adds a device. */
@RunWith(RobolectricTestRunner.class)
public class IndexJoinsTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void mapListReportedOnTheHomeTabBecomesTheScheduleMaps() {
        DeviceHost host = new DeviceHost();
        host.login();
        DeviceBindSuccessActivity success = host.bind("pidn3laser", IOTConfig.BindType.typeTwo);
        // Naming the bound device and returning home yields its bean. The bean's third device id
        // keys the later sweeper SDK query.
        String devId = host.nameAndGoHome(success, "Hall robot").getThird_dev_id();
        MainActivity main = (MainActivity) host.top();
        // The first fragment of the main screen is cast to IndexFragment, so a different first tab
        // would fail here with ClassCastException.
        IndexFragment tab = (IndexFragment) main.fragments.get(0);

        // the user opens the robot from the home tab, whose detail asks for its saved maps, then goes back to it
        SignedIn.layout(main);
        ((View) SignedIn.find(tab.binding.bottomBanner, "Hall robot").getParent()).performClick();
        Activity detail = host.follow(DeviceN3DetailActivity.class);
        detail.finish();
        // Robolectric moves activities through their lifecycle only when told to, so every
        // controller in the host stack is driven by hand. The finished detail screen is paused,
        // stopped and destroyed, and main is restarted, started and resumed, so the code that runs
        // when main returns actually runs.
        for (ActivityController<? extends Activity> c : host.stack) {
            if (c.get() == detail) {
                c.pause().stop().destroy();
            } else if (c.get() == main) {
                c.restart().start().resume();
            }
        }
        // the robot listed its saved map: map1, which it uses
        long mapId = savedMapId(devId);
        SignedIn.until("the robot's map list", () -> TuyaDeviceHandleUtils.getInstance().getMapEditInfoList().stream()
                .anyMatch(m -> String.valueOf(mapId).equals(m.getMapID())));

        List<MapEditInfoBean> maps = TuyaDeviceHandleUtils.getInstance().getMapEditInfoList();
        // Exactly one map must be listed, with that id, the name "map1" once trimmed, and the
        // in-use flag set.
        assertEquals(1, maps.size());
        assertEquals(String.valueOf(mapId), maps.get(0).getMapID());
        assertEquals("map1", maps.get(0).getMapName().trim());
        assertTrue(maps.get(0).isUseMap());
    }

    @Test
    public void addDeviceOpensTheProductPicker() {
        DeviceHost host = new DeviceHost();
        // login returns the main activity, whose first fragment is the home tab.
        IndexFragment tab = (IndexFragment) host.login().fragments.get(0);
        tab.binding.linearLayoutFour.performClick();
        ProductListActivity3 picker = host.follow(ProductListActivity3.class);
        // The catalogue loads asynchronously, so the picker's text is polled until "Robot vacuums"
        // appears.
        SignedIn.until("the catalogue", () -> DeviceHost.texts(picker.getWindow().getDecorView()).contains("Robot vacuums"));
        assertFalse(picker.useDirections);
        String shown = DeviceHost.texts(picker.getWindow().getDecorView());
        assertTrue(shown, shown.contains(picker.getString(R.string.add_device)) && shown.contains("Robot vacuums"));
    }

    /**
     * The callback writes into a one-element array, because an anonymous class can only write
     * through an effectively final reference. It takes the first history entry, and an empty list
     * would throw inside onSuccess. onError throws AssertionError, idle(2) lets the answer arrive,
     * and a value of 0 or less means no map id was set.
     */
    private static long savedMapId(String devId) {
        long[] id = new long[1];
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().getSweeperMultiMapHistoryData(devId, 50, 0,
                new IThingResultCallback<SweeperHistory>() {
                    @Override
                    public void onSuccess(SweeperHistory history) {
                        id[0] = history.getDatas().get(0).getId();
                    }

                    @Override
                    public void onError(String code, String error) {
                        throw new AssertionError(code + " " + error);
                    }
                });
        DeviceHost.idle(2);
        assertTrue("the robot saved no map", id[0] > 0);
        return id[0];
    }
}
