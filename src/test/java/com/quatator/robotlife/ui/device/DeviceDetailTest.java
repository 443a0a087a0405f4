package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.base.Config;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.HomeTab;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A robot the app has no screen of its own for (the P1) opens on the sweeper detail from its
 * home-tab card, which starts, pauses and docks it and shows what it reports.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    @Test
    public void startPauseAndDockReachTheRobot() {
        DeviceHost host = new DeviceHost();
        host.login();
        HomeTab tab = new HomeTab();
        DeviceDetailActivity detail = tab.open(host, "pidp1", "Hall P1", DeviceDetailActivity.class);
        // the robot reported its state when it joined: charging on its dock
        SignedIn.until("docked", () -> UIUtils.getString(R.string.R3).contentEquals(detail.binding.u0.getText()));

        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.TRUE, tab.dps().get("104"));
        SignedIn.until("working", () -> UIUtils.getString(R.string.a4).contentEquals(detail.binding.u0.getText()));
        SignedIn.until("a square metre cleaned", () -> DeviceHost.texts(detail.binding.W).contains("1 m5"));

        DeviceHost.clickCell(detail, 0);
        assertEquals(Boolean.FALSE, tab.dps().get("104"));
        SignedIn.until("paused", () -> UIUtils.getString(R.string.U3).contentEquals(detail.binding.u0.getText()));

        DeviceHost.clickCell(detail, 1);
        assertEquals("chargego", tab.dps().get("3"));
        SignedIn.until("going to the dock", () -> UIUtils.getString(R.string.V3).contentEquals(detail.binding.u0.getText()));
    }

    /** As the Coolkit brand: the user's Coolkit robot (L3), opened from the home tab, is driven over the Coolkit websocket. */
    @Test
    public void coolkitRobotStartsPausesAndDocksOverItsSocket() {
        Config.Coolkit.isCoolkitBrand = true;
        try {
            DeviceHost host = new DeviceHost();
            MainActivity main = host.login();
            // bound through Coolkit BLE (whose service ids are hidden strings): the cloud holds it
            String devId = CloudStub.admin("/device", SignedIn.params("account", host.account, "model", "L3", "name", "Hall L3",
                    "home_id", SharedPrefs.getInstance().getCurrentHomeId())).getString("third_dev_id");
            // the home tab shows its cached list and fetches the cloud's: the robot shows on a later return
            IndexFragment tab = (IndexFragment) main.fragments.get(0);
            SignedIn.until("the Coolkit robot on the home tab", () -> {
                DeviceHost.idle(100);
                host.stack.get(host.stack.size() - 1).pause().stop().restart().start().resume();
                return SignedIn.find(tab.binding.bottomBanner, "Hall L3") != null;
            });
            ((View) SignedIn.find(tab.binding.bottomBanner, "Hall L3").getParent()).performClick();
            DeviceDetailActivity detail = host.follow(DeviceDetailActivity.class);
            // the state the Coolkit REST reports
            SignedIn.until("the robot's state", () -> UIUtils.getString(R.string.Z3).contentEquals(detail.binding.u0.getText()));

            DeviceHost.clickCell(detail, 0);
            SignedIn.until("the start sent over the socket", () -> sent(devId, "sweep", 1));
            // what the robot reports back over the socket
            SignedIn.until("working", () -> UIUtils.getString(R.string.a4).contentEquals(detail.binding.u0.getText()));

            DeviceHost.clickCell(detail, 0);
            SignedIn.until("the pause sent over the socket", () -> sent(devId, "sweep", 0));
            SignedIn.until("paused", () -> UIUtils.getString(R.string.U3).contentEquals(detail.binding.u0.getText()));

            DeviceHost.clickCell(detail, 1);
            SignedIn.until("the dock sent over the socket", () -> sent(devId, "mode", 2));
            SignedIn.until("going to the dock", () -> UIUtils.getString(R.string.V3).contentEquals(detail.binding.u0.getText()));

            // the Coolkit at expires: the socket refuses the next start (406), the app fetches a new at and logs the
            // open socket in again with it, so the start after that is taken
            String oldAt = SharedPrefs.getInstance().getAccessTokenCoolkit();
            CloudStub.admin("/coolkit/expire", SignedIn.params("account", host.account));
            DeviceHost.clickCell(detail, 0);
            SignedIn.until("the socket logged in again with a new at", () -> loggedInWithNewAt(oldAt));
            DeviceHost.clickCell(detail, 0);
            SignedIn.until("working again", () -> UIUtils.getString(R.string.a4).contentEquals(detail.binding.u0.getText()));
        } finally {
            Config.Coolkit.isCoolkitBrand = false;
        }
    }

    /**
     * The parameters of the last update for the key that the Coolkit websocket received for the device (the app also
     * sends "startUpload" updates on each refresh).
     */
    private static JSONObject lastUpdate(String devId, String key) {
        JSONObject last = null;
        for (JSONObject frame : CloudStub.received("/api/ws")) {
            JSONObject msg = frame.getJSONObject("json");
            if ("update".equals(msg.getString("action")) && devId.equals(msg.getString("deviceid"))
                    && msg.getJSONObject("params").containsKey(key)) {
                last = msg.getJSONObject("params");
            }
        }
        return last;
    }

    /** The websocket received a userOnline with an at other than this one. */
    private static boolean loggedInWithNewAt(String oldAt) {
        for (JSONObject frame : CloudStub.received("/api/ws")) {
            JSONObject msg = frame.getJSONObject("json");
            if ("userOnline".equals(msg.getString("action")) && !oldAt.equals(msg.getString("at"))) {
                return true;
            }
        }
        return false;
    }

    /** The last update for the key that the websocket received for the device set it to this value. */
    private static boolean sent(String devId, String key, int value) {
        JSONObject last = lastUpdate(devId, key);
        return last != null && last.getIntValue(key) == value;
    }
}
