package com.quatator.robotlife.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.quatator.cloudstub.CloudStub;
import com.quatator.library.base.Config;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.bean.HomeDeviceListBean;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceM1DetailActivity;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab shows the current home and its devices, and opens a device by its family. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void showsTheCurrentHomesDevicesAndOpensOne() {
        String account = SignedIn.login("tab");
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        CloudStub.admin("/device", SignedIn.params("account", account, "model", "M1", "name", "Hall robot", "home_id", homeId));

        // the next start of the main screen shows the current home
        MainActivity main = SignedIn.loginAs(account);
        IndexFragment tab = (IndexFragment) main.fragments.get(0);
        assertEquals(SignedIn.cloudHome(homeId, null).getString("name"), tab.binding.titleText.getText().toString());
        // the list was read from the cache while the cloud's was fetched: it shows on the user's return
        SignedIn.until("the cloud's list in the cache", () -> cachedDevices(homeId) == 1);
        SignedIn.leaveAndReturn(main);
        SignedIn.until("the device", () -> tab.viewModel.getDevices() != null && tab.viewModel.getDevices().size() == 1);
        SignedIn.layout(main);
        View cell = SignedIn.find(tab.binding.bottomBanner, "Hall robot");
        assertNotNull(SignedIn.texts(tab.binding.bottomBanner), cell);

        ((View) cell.getParent()).performClick();
        Intent detail = SignedIn.next(DeviceM1DetailActivity.class);
        assertEquals("Hall robot", ((HomeDeviceInfoBean) detail.getExtras().get("bean")).getName());
    }

    /** As the Coolkit brand the home tab lists the user's devices with their Coolkit ones (the v8 list) and opens a Coolkit robot's detail. */
    @Test
    public void listsTheUsersCoolkitRobotAsTheCoolkitBrand() {
        Config.Coolkit.isCoolkitBrand = true;
        try {
            String account = SignedIn.login("coolkittab");
            String homeId = SharedPrefs.getInstance().getCurrentHomeId();
            // bound through Coolkit BLE (whose service ids are hidden strings): the cloud holds it
            CloudStub.admin("/device", SignedIn.params("account", account, "model", "L3", "name", "Hall L3", "home_id", homeId));

            MainActivity main = SignedIn.loginAs(account);
            IndexFragment tab = (IndexFragment) main.fragments.get(0);
            SignedIn.until("the cloud's list in the cache", () -> cachedDevices(homeId) == 1);
            SignedIn.leaveAndReturn(main);
            SignedIn.until("the Coolkit robot", () -> SignedIn.find(tab.binding.bottomBanner, "Hall L3") != null);
            java.util.List<com.alibaba.fastjson.JSONObject> lists = CloudStub.received("/v8/home/device-list");
            assertEquals(homeId, lists.get(lists.size() - 1).getJSONObject("params").getString("home_id"));

            ((View) SignedIn.find(tab.binding.bottomBanner, "Hall L3").getParent()).performClick();
            Intent detail = SignedIn.next(DeviceDetailActivity.class);
            assertEquals(4, ((HomeDeviceInfoBean) detail.getExtras().get("bean")).getHardware_sdk_source());
        } finally {
            Config.Coolkit.isCoolkitBrand = false;
        }
    }

    @Test
    public void switchesToTheUsersOtherHome() {
        String account = SignedIn.login("switcher");
        String first = SharedPrefs.getInstance().getCurrentHomeId();
        assertEquals(1, SignedIn.cloudHome(first, null).getIntValue("is_default"));
        String second = CloudStub.admin("/home", SignedIn.params("account", account, "name", "Beach house", "add", "true")).getString("id");
        CloudStub.admin("/device", SignedIn.params("account", account, "model", "M1", "name", "Beach robot", "home_id", second));

        MainActivity main = SignedIn.loginAs(account);
        IndexFragment tab = (IndexFragment) main.fragments.get(0);
        // the default home has no devices; its title opens the switcher over the empty list
        tab.binding.titleText.performClick();
        SignedIn.layout(main);
        tab.binding.homeList.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Beach house", tab.binding.titleText.getText().toString());
        assertEquals(second, SharedPrefs.getInstance().getCurrentHomeId());
        SignedIn.until("the other home's device", () -> tab.viewModel.getDevices() != null && tab.viewModel.getDevices().size() == 1
                && "Beach robot".equals(((HomeDeviceInfoBean) tab.viewModel.getDevices().get(0)).getName()));
        assertEquals(second, CloudStub.received("/v7/home/device-list").get(CloudStub.received("/v7/home/device-list").size() - 1)
                .getJSONObject("params").getString("home_id"));

        // straight back to the default home, within a second of the last list: the default home's (empty) list
        tab.binding.titleText.performClick();
        SignedIn.layout(main);
        tab.binding.homeList.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(first, SharedPrefs.getInstance().getCurrentHomeId());
        SignedIn.until("the default home's list", () -> tab.viewModel.getDevices() != null && tab.viewModel.getDevices().isEmpty());
        assertEquals(first, CloudStub.received("/v7/home/device-list").get(CloudStub.received("/v7/home/device-list").size() - 1)
                .getJSONObject("params").getString("home_id"));
    }

    /** The home's devices in the list the app keeps from the cloud's last answer (0 when none is kept). */
    private static int cachedDevices(String homeId) {
        HomeDeviceListBean cached = SharePrefsUtils.getInstance().getDeviceInfo(homeId);
        return cached == null || cached.getData() == null ? 0 : cached.getData().size();
    }
}
