package com.quatator.robotlife.ui.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceN3DetailActivity;
import com.quatator.robotlife.ui.device.select_option.SelectOptionActivity;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.ui.notify.NotifyListFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The settings of a bound robot change its sensitivity and remove it from the home; a member it is shared with leaves the share. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    /** Opens the settings from the robot's command grid, as the user taps "more settings"; the robot reported its settings when it joined. */
    static DeviceSettingNewActivity openSettings(DeviceHost host) {
        host.login();
        DeviceDetailActivity detail = host.openBoundSweeper("pidn3");
        DeviceHost.clickCell(detail, 7);
        return host.follow(DeviceSettingNewActivity.class);
    }

    public static void tap(Activity screen, String text) {
        View v = SignedIn.find(screen.getWindow().getDecorView(), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        DeviceHost.idle(5);
    }

    @Test
    public void sensitivityPickedReachesTheRobot() {
        DeviceHost host = new DeviceHost();
        DeviceSettingNewActivity settings = openSettings(host);
        assertTrue(DeviceHost.texts(settings.findViewById(R.id.X7)).contains("Middle"));

        settings.findViewById(R.id.X7).performClick();
        SelectOptionActivity options = host.follow(SelectOptionActivity.class);
        tap(options, "High");
        options.finish();
        SignedIn.click(ShadowDialog.getLatestDialog(), "S8");
        shadowOf(settings).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        // the robot's sensitivity and the settings' (the until asserts these)
        SignedIn.until("the high sensitivity", () -> "high".equals(ThingHomeSdk.getDataInstance().getDeviceBean(host.devId).dps.get("108"))
                && DeviceHost.texts(settings.findViewById(R.id.X7)).contains("High"));
    }

    @Test
    public void sharedMemberLeavesTheShare() {
        DeviceHost host = new DeviceHost();
        String guest = "guest" + System.nanoTime() % 1000000 + "@example.com";
        DeviceN3DetailActivity detail = openShared(host, guest);
        DeviceHost.clickCell(detail, 7);
        DeviceSettingNewActivity settings = host.follow(DeviceSettingNewActivity.class);

        View leave = settings.findViewById(R.id.b0);
        SignedIn.until("the leave button", leave::isShown);
        leave.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Q).performClick();
        host.follow(MainActivity.class);

        JSONObject quit = lastQuit();
        assertEquals(host.devId, quit.getString("third_dev_id"));
        assertEquals(SignedIn.state().getJSONArray("users").stream().map(u -> (JSONObject) u)
                .filter(u -> guest.equals(u.getString("account"))).findFirst().get().getString("user_id"), quit.getString("member_id"));
    }

    /** The settings a PF1 robot opens offer a member only the remove-share button, which leaves the share. */
    @Test
    public void sharedMemberRemovesTheShareOnThePf1Settings() {
        DeviceHost host = new DeviceHost();
        DeviceN3DetailActivity detail = openShared(host, "guest" + System.nanoTime() % 1000000 + "@example.com");
        HomeDeviceInfoBean bean = (HomeDeviceInfoBean) detail.getIntent().getSerializableExtra("bean");
        // as the robot's command grid opens the settings of a PF1 robot for a shared device
        DeviceSettingActivity.start(detail, bean.getHome_device_id(), bean.getId(), bean.getThird_dev_id(),
                bean.getNavigation_type(), bean.getDevice_model_name_for_show(), true);
        DeviceSettingActivity settings = host.follow(DeviceSettingActivity.class);

        assertTrue(settings.binding.btnRemoveShare.isShown());
        settings.binding.btnRemoveShare.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Q).performClick();
        host.follow(MainActivity.class);

        assertEquals(host.devId, lastQuit().getString("third_dev_id"));
    }

    /** What the member last sent the cloud to leave a share. */
    private static JSONObject lastQuit() {
        List<JSONObject> quits = CloudStub.received("/v1/home/device-share-member-quit");
        return quits.get(quits.size() - 1).getJSONObject("params");
    }

    /** The owner shares a bound robot with a new account, which accepts it and opens the robot from its home tab. */
    private static DeviceN3DetailActivity openShared(DeviceHost host, String guest) {
        host.login();
        host.openBoundSweeper("pidn3");
        String owned = host.devId;
        CloudStub.createAccount(guest, SignedIn.PASSWORD, "Guest");
        CloudStub.admin("/share-device", SignedIn.params("home_device_id", homeDeviceId(owned), "account", guest));

        // the guest accepts the share on its notices page; the home tab lists the device when the guest comes back to it
        MainActivity main = host.loginAs(guest);
        NotifyListFragment notices = SignedIn.notifyPage(main, 2);
        notices.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_agree).performClick();
        SignedIn.until("the share accepted", () -> SignedIn.texts(notices.binding.recyclerView).contains("Status agreed"));
        main.binding.navigationBar.selectTab(0);
        IndexFragment tab = (IndexFragment) main.fragments.get(0);
        SignedIn.until("the shared robot's card", () -> {
            ActivityController<?> c = host.stack.stream().filter(a -> a.get() == main).findFirst().get();
            c.pause().stop().restart().start().resume();
            DeviceHost.idle(100);
            SignedIn.layout(main);
            return SignedIn.find(tab.binding.bottomBanner, "Kitchen robot") != null;
        });
        ((View) SignedIn.find(tab.binding.bottomBanner, "Kitchen robot").getParent()).performClick();
        DeviceN3DetailActivity detail = host.follow(DeviceN3DetailActivity.class);
        DeviceHost.idle(20);
        return detail;
    }

    /** The cloud's id of the device the SDK knows by this id. */
    private static String homeDeviceId(String devId) {
        return SignedIn.state().getJSONArray("devices").stream().map(d -> (JSONObject) d)
                .filter(d -> devId.equals(d.getString("third_dev_id"))).findFirst().get().getString("id");
    }

    @Test
    public void removedDeviceLeavesTheHome() {
        DeviceHost host = new DeviceHost();
        DeviceSettingNewActivity settings = openSettings(host);

        settings.findViewById(R.id.p6).performClick();
        SignedIn.click(ShadowDialog.getLatestDialog(), "H4");
        host.follow(MainActivity.class);

        for (DeviceBean d : DeviceHost.homeDevices()) {
            assertFalse(host.devId + " still in the home", host.devId.equals(d.devId));
        }
        assertFalse(SignedIn.state().getJSONArray("devices").toJSONString().contains(host.devId));
    }
}
