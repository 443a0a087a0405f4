package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.base.Config;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.MyApplication;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.bind.BindDeviceActivity;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;
import com.quatator.robotlife.ui.device.bind_success.DeviceBindSuccessActivity;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity3;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host of the device job tests, in the way of StartAppTest: the cloud stand-in on localhost,
 * a user who accepted the agreement and logs in through the login screen, and the screens the
 * app's own intents open, started in order.
 */
public final class DeviceHost {

    static final String PASSWORD = "abc12345";
    private static String vmName;

    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final List<Intent> started = new ArrayList<>();

    public static void startCloud() {
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        String host = CloudStub.start();
        System.setProperty(Config.CLOUD_HOST_PROPERTY, host);
        Config.setCloudHost(host);
    }

    public static void restoreVm() {
        System.setProperty("java.vm.name", vmName);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user who accepted the agreement on an earlier start (the splash's consent runs initSdks). */
    public DeviceHost() {
        Config.setCloudHost(CloudStub.baseUrl());
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "test-android-id");
        SharedPrefs.getInstance().setAgreementAccredit(true);
        MyApplication.getInstance().initSdks();
        shadowOf(app()).clearNextStartedActivities();
    }

    public String account;

    /** Logs a new account in through the login screen and waits for the home tab to choose its home. */
    public MainActivity login() {
        account = "dev" + System.nanoTime() % 10000000 + "@example.com";
        CloudStub.createAccount(account, PASSWORD, "Dev");
        return loginAs(account);
    }

    /** Logs this account in through the login screen and waits for the home tab to choose its home. */
    public MainActivity loginAs(String account) {
        SharedPrefs.getInstance().setCurrentThirdHomeId(-1L);
        Intent intent = new Intent(app(), LoginActivity.class);
        intent.putExtra("type", LoginActivity.TYPE_PASSWORD);
        LoginActivity login = start(LoginActivity.class, intent);
        login.binding.etAccount.setText(account);
        login.binding.etPassword.setText(PASSWORD);
        login.binding.cbAgreement.setChecked(true);
        login.binding.btnLogin.performClick();
        MainActivity main = follow(MainActivity.class);
        // the home tab first shows the home list it cached for the last account, then this account's
        for (int i = 0; i < 400 && !inOwnHome(account); i++) {
            idle(1);
        }
        assertTrue("no current home of " + account + " after login", inOwnHome(account));
        return main;
    }

    /** The current home is one the account created, in the cloud and in the device SDK. */
    static boolean inOwnHome(String account) {
        JSONObject home = SignedIn.cloudHome(SharedPrefs.getInstance().getCurrentHomeId(), null);
        return home != null && account.equals(home.getJSONObject("creator").getString("account"))
                && home.getString("third_home_id_tuya").equals(String.valueOf(SharedPrefs.getInstance().getCurrentThirdHomeId()));
    }

    /** Binds a device in pairing mode through the bind screen, as the AP or EZ step starts it; returns the success screen. */
    public DeviceBindSuccessActivity bind(String productId, int connectType) {
        ThingHomeSdk.startDevicePairingMode(productId, "uuid-" + System.nanoTime(), "aa:bb:cc:00:11:22");
        String[] token = new String[1];
        DeviceManagerUtils.getActivatorToken(SharedPrefs.getInstance().getCurrentThirdHomeId(), new DeviceManagerUtils.TokenCallBack() {
            @Override
            public void onSuccess(String t) {
                token[0] = t;
            }

            @Override
            public void onError(String msg) {
            }
        });
        for (int i = 0; i < 100 && token[0] == null; i++) {
            idle(1);
        }
        assertNotNull("no activator token", token[0]);
        BindDeviceActivity.start(top(), "home-wifi", "wifi-pass", productId, connectType, token[0]);
        follow(BindDeviceActivity.class);
        return follow(DeviceBindSuccessActivity.class);
    }

    /**
     * Opens the product picker from the home tab's add button with a device in pairing mode nearby,
     * connects the device it finds over the Wi-Fi and returns the success screen.
     */
    public DeviceBindSuccessActivity bindNearby(String productId) {
        onHomeWifi("home-wifi");
        ThingHomeSdk.startDevicePairingMode(productId, "uuid-" + System.nanoTime(), "aa:bb:cc:00:11:66");
        ((IndexFragment) ((MainActivity) top()).fragments.get(0)).binding.linearLayoutFour.performClick();
        follow(ProductListActivity3.class);
        NewConfimDialog found = null;
        for (int i = 0; i < 100 && !(found != null && found.isShowing()); i++) {
            idle(1);
            found = (NewConfimDialog) ShadowDialog.getLatestDialog();
        }
        assertTrue("no device found", found != null && found.isShowing());
        found.confirmButton.performClick();
        DeviceConnectActivity connect = follow(DeviceConnectActivity.class);
        connect.binding.etWifiPassword.setText("wifi-pass");
        connect.binding.rbAgree.performClick();
        connect.binding.btnConnect.performClick();
        follow(BindDeviceActivity.class);
        return follow(DeviceBindSuccessActivity.class);
    }

    /** Taps the device's card on the home tab. */
    public void tapCard(String name) {
        MainActivity main = (MainActivity) top();
        IndexFragment index = (IndexFragment) main.fragments.get(0);
        main.getWindow().getDecorView().requestLayout();
        idle(2);
        View cell = SignedIn.find(index.binding.bottomBanner, name);
        assertNotNull(texts(index.binding.bottomBanner), cell);
        ((View) cell.getParent()).performClick();
    }

    /** The phone is on a 2.4 GHz Wi-Fi, with location on and granted. */
    public static void onHomeWifi(String ssid) {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(2437);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Names the device on the success screen and goes home; returns the home tab's device that was bound. */
    public HomeDeviceInfoBean nameAndGoHome(DeviceBindSuccessActivity success, String name) {
        String thirdDevId = success.getIntent().getStringExtra("dev_id");
        success.binding.nameEditText.setText(name);
        success.binding.actionButton.performClick();
        MainActivity main = follow(MainActivity.class);
        IndexFragment index = (IndexFragment) main.fragments.get(0);
        List<HomeDeviceInfoBean> devices = null;
        for (int i = 0; i < 300; i++) {
            devices = index.viewModel.deviceListLive.getValue();
            for (int j = 0; devices != null && j < devices.size(); j++) {
                if (thirdDevId.equals(devices.get(j).getThird_dev_id())) {
                    return devices.get(j);
                }
            }
            idle(1);
        }
        throw new AssertionError("the home tab does not list " + thirdDevId + ": " + JSON.toJSONString(devices));
    }

    public String devId;

    /** Binds a sweeper through the app, names it, and opens it from the home tab's device the way IndexFragment opens a sweeper. */
    public DeviceDetailActivity openBoundSweeper(String productId) {
        DeviceBindSuccessActivity success = bind(productId, IOTConfig.BindType.typeTwo);
        devId = success.getIntent().getStringExtra("dev_id");
        HomeDeviceInfoBean device = nameAndGoHome(success, "Kitchen robot");
        DeviceDetailActivity.start(top(), device, false, device.isShareDevice());
        DeviceDetailActivity detail = follow(DeviceDetailActivity.class);
        idle(20);
        return detail;
    }

    /** The simulated robot changes its own data points and reports them. */
    public static void robotReports(String devId, String dps) {
        ThingHomeSdk.newDeviceInstance(devId).publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
        idle(10);
    }

    /** The last value the app sent the device on this data point, or null. */
    public static String sent(String devId, String dp) {
        String value = null;
        for (String dps : ThingHomeSdk.published(devId)) {
            value = JSON.parseObject(dps).containsKey(dp) ? JSON.parseObject(dps).getString(dp) : value;
        }
        return value;
    }

    /** Taps a cell of the robot's command grid (0 = start / pause). */
    public static void clickCell(Activity detail, int position) {
        RecyclerView grid = commandGrid(detail.getWindow().getDecorView());
        assertNotNull("no command grid", grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("no cell " + position, cell);
        cell.itemView.performClick();
        idle(10);
    }

    static RecyclerView commandGrid(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && "RobotHandleAdapter".equals(((RecyclerView) v).getAdapter().getClass().getSimpleName())) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = commandGrid(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The devices of the current home as the device SDK holds them. */
    public static List<DeviceBean> homeDevices() {
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(SharedPrefs.getInstance().getCurrentThirdHomeId());
        assertNotNull("the current home is not in the device SDK", home);
        return home.getDeviceList();
    }

    public <T extends Activity> T follow(Class<T> expected) {
        for (int i = 0; i < 600; i++) {
            drainStarted();
            if (started.isEmpty()) {
                idle(1);
                continue;
            }
            Intent next = started.remove(0);
            if (expected.getName().equals(next.getComponent().getClassName())) {
                return start(expected, next);
            }
            try {
                start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        List<JSONObject> calls = CloudStub.received();
        throw new AssertionError("nothing opened " + expected.getSimpleName() + " over " + top().getClass().getSimpleName()
                + "; last toast: " + ShadowToast.getTextOfLatestToast()
                + "; last cloud call: " + (calls.isEmpty() ? "-" : calls.get(calls.size() - 1)));
    }

    /** The intents the app started and that no one opened yet, oldest first. */
    public List<Intent> drainStarted() {
        List<Intent> newest = new ArrayList<>();
        for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
            newest.add(0, i);
        }
        started.addAll(newest);
        return started;
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> c = stack.remove(i);
                if (!stopped.remove(c.get())) {
                    c.pause().stop();
                }
                c.destroy();
            }
        }
        if (!stack.isEmpty() && stopped.add(top())) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        idle(5);
        return controller.get();
    }

    /** The user is back on the screen under the ones that finished: they close and it resumes. */
    public <T extends Activity> T back(Class<T> expected) {
        while (stack.get(stack.size() - 1).get().isFinishing()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            if (!stopped.remove(c.get())) {
                c.pause().stop();
            }
            c.destroy();
        }
        if (stopped.remove(top())) {
            stack.get(stack.size() - 1).restart().start().resume();
        }
        idle(5);
        return expected.cast(top());
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.append(texts(g.getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Runs the main looper for steps of 50 ms of its clock while the network threads answer. */
    public static void idle(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
