/*
 * Drives the app under Robolectric the way a user would. A local cloud from CloudStub answers the
 * requests, each test starts SplashActivity from the manifest's launcher intent, and the helpers
 * then follow each intent the app starts. Each intent is built with an ActivityController, and the
 * screens below it are paused and stopped. The Screen stack, the queue of started intents and the
 * opened list belong to one test, while the host, the saved VM name and the installed flag are
 * static, so later tests inherit the preferences and account the earlier ones left. Time moves
 * only through idle, which advances the main looper's clock and sleeps briefly so the network
 * threads can answer.
 */
package com.quatator.robotlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.cloudstub.CloudStub;
import com.quatator.library.EventBusBean;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.bean.CountryOrLanguageListBean;
import com.quatator.robotlife.h5.AndroidH5Activity;
import com.quatator.robotlife.ui.foreign_guide.ForeignGuideActivity;
import com.quatator.robotlife.ui.LogUploadJobTest;
import com.quatator.robotlife.ui.index.IndexFragment;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.register.RegisterActivity;
import com.quatator.robotlife.ui.select_country_or_language.SelectCountryOrLanguageActivity;
import com.quatator.robotlife.ui.splash.SplashActivity;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.WebSocketUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Starts the app in its host: the cloud stand-in on localhost, MyApplication from the manifest,
 * the launcher SplashActivity, then each screen the app's own intents open. Every screen is
 * printed (activity name and the texts it shows) and, where native graphics run, saved under
 * target/screens/. The tests share one process, as the app's singletons do: the refusal runs
 * first, then the first run and a second start.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class StartAppTest {

    /**
     * Used both to register the account and to log in again after LOG_OUT, so the two steps must
     * use the same value; it is typed into both password fields of the register form.
     */
    private static final String PASSWORD = "abc12345";
    /**
     * Base URL returned by CloudStub.start; setUp applies it to Config before every test, and the
     * ad tests build the picture and page URLs from it.
     */
    private static String host;
    /**
     * The JVM's own java.vm.name, saved before startCloud overwrites it so restoreVm can put it
     * back after the last test.
     */
    private static String vmName;
    /**
     * Static so it outlives each test instance: only the first setUp clears the preferences, and
     * later tests start with whatever consent, login and cached data the earlier ones stored.
     */
    private static boolean installed;

    /**
     * Activities built by this test, bottom first; the last entry is the top screen that top()
     * returns, and settle removes any that are finishing.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Intents the app asked to start that follow has not yet built, oldest first.
     */
    private final List<Intent> started = new ArrayList<>();
    /**
     * Every class that start built, in order; the second start in the chain test reads it to check
     * that the guide and selection screens were skipped.
     */
    private final List<Class<?>> opened = new ArrayList<>();
    /**
     * Shared by show and showTabs, so each printed screen and saved PNG gets its own increasing
     * number.
     */
    private int shots;

    /**
     * Pairs a controller with whether it has already been paused and stopped, so start, back and
     * settle don't run those lifecycle steps twice.
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }
    }

    @BeforeClass
    public static void startCloud() {
        // the VM a phone runs: Retrofit then answers on the main thread, as the app's callbacks expect
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // The host is handed over twice, as a system property and directly on Config, before any
        // test builds a screen.
        host = CloudStub.start();
        System.setProperty(com.quatator.library.base.Config.CLOUD_HOST_PROPERTY, host);
        com.quatator.library.base.Config.setCloudHost(host);
        // the brand: -Dquatator.coolkit.brand=true runs the app as the Coolkit brand
        com.quatator.library.base.Config.Coolkit.isCoolkitBrand =
                Boolean.getBoolean(com.quatator.library.base.Config.COOLKIT_BRAND_PROPERTY);
    }

    @AfterClass
    public static void restoreVm() {
        // The property is process-wide, so it is restored here once all tests of the class are
        // done.
        System.setProperty("java.vm.name", vmName);
    }

    @Before
    public void setUp() {
        // Applied again before every test, so each one talks to the same local cloud.
        com.quatator.library.base.Config.setCloudHost(host);
        // the consent dialog is shown to Chinese-locale users
        Locale.setDefault(Locale.CHINA);
        // a device has an ANDROID_ID; TokenInterceptor sends it
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d1e2b4a68");
        // the phone is on Wi-Fi with internet
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // The active network is given Wi-Fi transport and the internet capability, so code asking
        // ConnectivityManager for its capabilities sees a connected phone.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Drops intents left over from the previous test, so drainStarted sees only what this
        // test's screens start.
        shadowOf(app()).clearNextStartedActivities();
        // Creates the providers again for each test, as a new process start would.
        startProviders();
        if (!installed) {
            // a fresh install: no data left by an earlier run in this process
            SharedPrefs.getInstance().preferences.edit().clear().commit();
            installed = true;
        }
    }

    @Test
    public void consentRefusedKeepsTheAppOnTheSplash() {
        // With empty preferences the splash shows the consent dialog; tag a marks this test's
        // printed screens and PNGs.
        SplashActivity splash = launchSplash("a");
        // The first refusal in the consent dialog doesn't leave: nothing is started, the splash
        // stays and a further dialog becomes the latest one.
        click(ShadowDialog.getLatestDialog(), "不同意并退出APP");
        idle(50);
        show(splash, "a");
        drainStarted();
        assertTrue(started.isEmpty());
        assertFalse(splash.isFinishing());
        assertFalse(SharedPrefs.getInstance().isAgreementAccredit());

        // The latest dialog now offers the final refusal; after it the splash is finishing,
        // nothing was started and the agreement flag is still false.
        click(ShadowDialog.getLatestDialog(), "不同意并退出");
        idle(50);
        drainStarted();
        assertTrue(started.isEmpty());
        assertTrue(splash.isFinishing());
        assertFalse(SharedPrefs.getInstance().isAgreementAccredit());
    }

    /** Runs after the refusal, in the same process: the first run, then a second start. */
    @Test
    public void startChainReachesMainWithTheCurrentHome() {
        String account = "start" + System.nanoTime() % 1000000 + "@example.com";
        // Leaves the login screen on top of the stack, which is why top() can be cast here.
        firstRunToLogin("b");

        // no one is logged in: register through the app, with the code the cloud sent
        LoginActivity login = (LoginActivity) top();
        tap(login.binding.openRegisterButton);
        RegisterActivity register = follow(RegisterActivity.class, "b");
        register.binding.editTextOne.setText(account);
        // The countdown button asks the cloud for a code; the loop polls CloudStub for this
        // account for up to 300 idle steps, 15 s of looper time.
        tap(register.binding.countdownButton);
        String code = null;
        for (int i = 0; i < 300 && code == null; i++) {
            idle(1);
            code = CloudStub.lastSmsCode(account);
        }
        // On failure the message carries the latest toast and every request the cloud received,
        // showing where registration stopped.
        assertNotNull("no code sent to " + account + "; last toast: " + ShadowToast.getTextOfLatestToast()
                + "; requests: " + CloudStub.received(), code);
        register.binding.editTextTwo.setText(code);
        register.binding.editTextThree.setText(PASSWORD);
        register.binding.editTextFour.setText(PASSWORD);
        register.binding.checkBox.setChecked(true);
        tap(register.binding.mediumButtonThree);
        // Registering lands on the main screen; showTabs prints all three tabs and returns to the
        // first.
        showTabs(follow(MainActivity.class, "b"), "b");
        // Does nothing unless the brand flag was set in startCloud.
        coolkitSocket();

        // the session ends (the app's LOG_OUT event): log in again through the password form
        EventBus.getDefault().post(new EventBusBean("LOG_OUT"));
        login = follow(LoginActivity.class, "b");
        login.binding.etAccount.setText(account);
        login.binding.etPassword.setText(PASSWORD);
        tap(login.binding.btnLogin);
        MainActivity main = follow(MainActivity.class, "b");
        showTabs(main, "b");
        coolkitSocket();
        // the cloud answers that the product list has not changed: the list cached before stays
        assertNotNull("the cached product list was dropped", SharePrefsUtils.getInstance().getProductListData());

        // the home tab shows the current home, which the cloud's home list sets
        IndexFragment index = (IndexFragment) main.fragments.get(0);
        // Waits until a current home id is stored and the title shows that home's name from the
        // cloud. While the id is empty, the left side of the OR is true and currentHomeName is not
        // called, so it can't fail on a missing home.
        for (int i = 0; i < 300 && (SharedPrefs.getInstance().getCurrentHomeId().isEmpty()
                || !currentHomeName(account).equals(String.valueOf(index.binding.titleText.getText()))); i++) {
            idle(1);
        }
        assertEquals(currentHomeName(account), String.valueOf(index.binding.titleText.getText()));
        // Page 0, because showTabs ends by selecting tab 0.
        assertEquals(0, main.binding.viewPager.getCurrentItem());

        // a second start goes from the splash straight to the main screen
        finishAll();
        drainStarted();
        started.clear();
        opened.clear();
        launchSplash("c");
        main = follow(MainActivity.class, "c");
        // With consent and the guide choices stored by the first run, neither the guide nor the
        // selection screen may open.
        assertFalse(opened.contains(ForeignGuideActivity.class));
        assertFalse(opened.contains(SelectCountryOrLanguageActivity.class));
        assertFalse(main.isFinishing());
        showTabs(main, "c");
    }

    /** Runs after the start chain, signed in: an ad limited to two showings shows on two starts; a tap opens its page. */
    @Test
    public void theSplashAdShowsWithinItsLimitAndOpensItsPage() {
        // Created on the cloud through its admin path. display_upper_limit 2 allows two showings,
        // and redirect_type 2 with redirect_url makes a tap open that page in AndroidH5Activity,
        // as asserted below.
        java.util.Map<String, String> ad = new java.util.HashMap<>();
        ad.put("pic", host + "/static/pic/ad.png");
        ad.put("display_upper_limit", "2");
        ad.put("redirect_type", "2");
        ad.put("redirect_url", host + "/static/h5/ad.html");
        // The returned id is what the analytics events carry in lb; it picks out this ad's events
        // at the end.
        String id = CloudStub.admin("/advert", ad).getString("id");

        SplashActivity splash = launchSplash("d");
        // The test takes a visible firstText as the ad being on screen; it waits up to 300 steps
        // for it.
        for (int i = 0; i < 300 && splash.binding.firstText.getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }
        show(splash, "d");
        assertEquals(View.VISIBLE, splash.binding.firstText.getVisibility());
        // Tapping the ad picture starts the page screen with the ad's URL in EXTRA_URL.
        tap(splash.binding.secondImage);
        AndroidH5Activity page = follow(AndroidH5Activity.class, "d");
        assertEquals(host + "/static/h5/ad.html", page.getIntent().getStringExtra(AndroidH5Activity.EXTRA_URL));

        // the second start shows it and its countdown opens the main screen; the third shows none
        for (String tag : new String[]{"e", "f"}) {
            finishAll();
            drainStarted();
            started.clear();
            splash = launchSplash(tag);
            // Gives every start 10 steps, 500 ms of looper time, before the check; for f this is
            // the only wait.
            idle(10);
            // Only tag e waits for the ad; for f the condition is false at once.
            for (int i = 0; i < 300 && "e".equals(tag) && splash.binding.firstText.getVisibility() != View.VISIBLE; i++) {
                idle(1);
            }
            show(splash, tag);
            assertEquals("e".equals(tag), splash.binding.firstText.getVisibility() == View.VISIBLE);
            follow(MainActivity.class, tag);
        }
        // Each step rebuilds the list from the full event log, keeping the ct of op_screen events
        // whose lb is this ad's id, until four are found or 300 steps pass.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300 && shown.size() < 4; i++) {
            idle(1);
            shown.clear();
            for (com.alibaba.fastjson.JSONObject e : LogUploadJobTest.events()) {
                if ("op_screen".equals(e.getString("ei")) && id.equals(e.getString("lb"))) {
                    shown.add(e.getString("ct"));
                }
            }
        }
        // Traced by start: d shows and the tap adds click, e shows, and f, past the limit, reports
        // no_ad for this ad.
        assertEquals(java.util.Arrays.asList("show", "click", "show", "no_ad"), shown);
    }

    /** Runs after the ad test: back pressed while the ad counts down leaves the app, and nothing opens later. */
    @Test
    public void theSplashLeftByBackDuringItsAdOpensNothing() {
        // A new ad with a picture and a limit of one showing, so this splash has an ad to count
        // down.
        java.util.Map<String, String> ad = new java.util.HashMap<>();
        ad.put("pic", host + "/static/pic/ad.png");
        ad.put("display_upper_limit", "1");
        CloudStub.admin("/advert", ad);
        finishAll();
        drainStarted();
        started.clear();

        SplashActivity splash = launchSplash("g");
        for (int i = 0; i < 300 && splash.binding.firstText.getVisibility() != View.VISIBLE; i++) {
            idle(1);
        }
        assertEquals(View.VISIBLE, splash.binding.firstText.getVisibility());
        // Back is pressed while firstText is visible, that is, during the ad.
        splash.onBackPressed();
        settle();
        // settle destroys the finishing splash, then 100 steps move the looper clock 5 s ahead so
        // any start the splash had delayed would run before the check.
        idle(100);
        drainStarted();
        assertTrue("opened after the splash was left: " + started, started.isEmpty());
    }

    /** Runs after the ad tests: with no ad at present the start reports none shown and opens the main screen. */
    @Test
    public void theSplashWithNoAdReportsNoneAndOpensMain() {
        CloudStub.admin("/advert", java.util.Collections.singletonMap("pic", ""));
        finishAll();
        drainStarted();
        started.clear();
        // Earlier tests' events stay in the log, so the count is taken first and the start must
        // add exactly one.
        long before = noAdEvents();
        launchSplash("h");
        follow(MainActivity.class, "h");
        for (int i = 0; i < 300 && noAdEvents() == before; i++) {
            idle(1);
        }
        assertEquals(before + 1, noAdEvents());
    }

    /**
     * Counts op_screen events with ct no_ad and lb equal to the empty string; the ad test's no_ad
     * carries the ad's id in lb and is not counted here.
     */
    private static long noAdEvents() {
        return LogUploadJobTest.events().stream().filter(e -> "op_screen".equals(e.getString("ei"))
                && "no_ad".equals(e.getString("ct")) && "".equals(e.getString("lb"))).count();
    }

    // ---------------------------------------------------------------- the first run

    /** Splash, consent, guide, a country and a language from the cloud's lists, main, login. */
    private void firstRunToLogin(String tag) {
        // The refusal test stored no agreement, so the consent dialog shows again and this time is
        // accepted.
        launchSplash(tag);
        click(ShadowDialog.getLatestDialog(), "同意");

        ForeignGuideActivity guide = follow(ForeignGuideActivity.class, tag);
        tap(guide.binding.firstEditText);
        SelectCountryOrLanguageActivity countries = follow(SelectCountryOrLanguageActivity.class, tag);
        // A null abbr picks the first country. back expects the selection screen to have finished
        // after the pick: settle removes it and the guide below is restarted and resumed.
        pick(countries, null);
        back();

        tap(guide.binding.secondEditText);
        SelectCountryOrLanguageActivity languages = follow(SelectCountryOrLanguageActivity.class, tag);
        // The language pick starts a new guide screen instead of returning, so it is followed
        // rather than calling back.
        pick(languages, "en");
        guide = follow(ForeignGuideActivity.class, tag);
        // Checked before the tap, since tap also asserts that performClick returns true.
        assertTrue(guide.binding.button.isClickable());
        tap(guide.binding.button);

        MainActivity main = follow(MainActivity.class, tag);
        // The main screen is already finishing when followed, and the login screen it opened comes
        // next in the queue.
        assertTrue(main.isFinishing());
        follow(LoginActivity.class, tag);
    }

    /** Picks the first entry whose abbreviation starts with abbr (or the first entry). */
    private void pick(SelectCountryOrLanguageActivity screen, String abbr) {
        RecyclerView list = screen.binding.secondOptionList;
        // Waits for the adapter to be set and to hold rows from the cloud's list.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            idle(1);
        }
        assertNotNull("the cloud's list did not arrive", list.getAdapter());
        // Entries are read from the view model to match abbreviations. position stays 0 when abbr
        // is null or nothing matches; for en it is the first entry whose abbr starts with en.
        List<CountryOrLanguageListBean.DataEntity> items = screen.viewModel.countries.getValue();
        assertTrue(items != null && !items.isEmpty());
        int position = 0;
        for (int i = 0; abbr != null && i < items.size(); i++) {
            if (items.get(i).getAbbr() != null && items.get(i).getAbbr().startsWith(abbr)) {
                position = i;
                break;
            }
        }
        // The scroll takes effect only at the next layout pass, which layout triggers, so the
        // row's holder exists afterwards.
        list.scrollToPosition(position);
        layout(screen);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        System.out.println("  picked: " + texts(holder.itemView));
        tap(holder.itemView);
        idle(3);
    }

    private void showTabs(MainActivity main, String tag) {
        // 2500 / 50 gives 50 steps, 2.5 s of looper time for the main screen's first loads.
        idle(2500 / 50);
        // Three tabs are walked, so fragments must hold at least three entries.
        for (int tab = 0; tab < 3; tab++) {
            main.binding.navigationBar.selectTab(tab);
            idle(20);
            Fragment page = (Fragment) main.fragments.get(tab);
            String name = page.getClass().getSimpleName();
            System.out.println("=== " + tag + " tab " + tab + ": " + name);
            // A fragment whose view isn't created has nothing to print, but the decor view is
            // still saved.
            if (page.getView() != null) {
                System.out.println(texts(page.getView()));
            }
            save(main.getWindow().getDecorView(), tag + "-" + (++shots) + "-MainActivity-" + name);
        }
        // Ends on tab 0 so callers find the home tab selected.
        main.binding.navigationBar.selectTab(0);
        idle(10);
    }

    /** As the Coolkit brand: the websocket is open on the stand-in and the cloud took the user online. */
    private static void coolkitSocket() {
        if (!com.quatator.library.base.Config.Coolkit.isCoolkitBrand) {
            return;
        }
        WebSocketUtils socket = WebSocketUtils.getInstance();
        // configState is LiveData; Boolean.TRUE.equals treats a null value as not connected while
        // waiting up to 300 steps.
        for (int i = 0; i < 300 && !Boolean.TRUE.equals(socket.configState.getValue()); i++) {
            idle(1);
        }
        System.out.println("=== Coolkit websocket: " + SharedPrefs.getInstance().getWebSocketWss()
                + (Boolean.TRUE.equals(socket.configState.getValue()) ? " connected, user online" : " not connected"));
        // On failure lists every request the cloud received whose path contains coolkit.
        assertTrue("no websocket; the cloud's Coolkit requests: " + CloudStub.received().stream()
                .filter(r -> r.getString("path").contains("coolkit")).toList(), socket.configState.getValue());
    }

    private String currentHomeName(String account) {
        // Reads the cloud's state through the admin path with an empty body and returns the name
        // of the home whose id or home_id, compared as strings, equals the stored current id; no
        // match fails the test with the whole state.
        String homeId = SharedPrefs.getInstance().getCurrentHomeId();
        com.alibaba.fastjson.JSONObject state = CloudStub.admin("/state", new java.util.HashMap<>());
        com.alibaba.fastjson.JSONArray homes = state.getJSONArray("homes");
        for (int i = 0; homes != null && i < homes.size(); i++) {
            com.alibaba.fastjson.JSONObject h = homes.getJSONObject(i);
            if (String.valueOf(h.get("id")).equals(homeId) || String.valueOf(h.get("home_id")).equals(homeId)) {
                return h.getString("name");
            }
        }
        throw new AssertionError("current home " + homeId + " of " + account + " not in the cloud: " + state);
    }

    // ---------------------------------------------------------------- the host

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device creates the manifest's content providers when the app's process starts. */
    private static void startProviders() {
        try {
            // GET_PROVIDERS fills info.providers from the manifest, and a null array means none.
            // Each class is loaded by name and created with its ProviderInfo; a missing class
            // fails the test.
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private SplashActivity launchSplash(String tag) {
        // Uses the manifest's launcher intent as a device would, and fails unless it names
        // SplashActivity.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity", launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return start(SplashActivity.class, launcher, tag);
    }

    /**
     * Waits for the activity the app starts next, in the order the app started them, and starts
     * it; screens the app opens on the way (e.g. the SDK's need-login) are started as well.
     */
    private <T extends Activity> T follow(Class<T> expected, String tag) {
        // At most 600 steps, 30 s of looper time. Intents for other classes met on the way are
        // built too, so the stack matches what the app opened.
        for (int i = 0; i < 600; i++) {
            drainStarted();
            if (started.isEmpty()) {
                idle(1);
                continue;
            }
            Intent next = started.remove(0);
            if (expected.getName().equals(next.getComponent().getClassName())) {
                return start(expected, next, tag);
            }
            try {
                System.out.println("  (the app also opened " + next.getComponent().getShortClassName() + ")");
                start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next, tag);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("nothing opened after " + (stack.isEmpty() ? "-" : top().getClass().getSimpleName())
                + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric hands the started intents back newest first; keeps them in the order started. */
    private void drainStarted() {
        // getNextStartedActivity returns the newest first, so each is inserted at index 0: started
        // A then B comes back as B, A and is queued as A, B.
        List<Intent> newest = new ArrayList<>();
        for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
            newest.add(0, i);
        }
        started.addAll(newest);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent, String tag) {
        // Screens that finished are destroyed first, so the pause and stop below reach only live
        // ones.
        settle();
        // CLEAR_TASK replaces the whole task, so every current screen is finished and destroyed
        // before the new one is built.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            finishAll();
        }
        // Screens underneath are paused and stopped once, as when a new activity covers them.
        for (Screen s : stack) {
            if (!s.stopped) {
                s.controller.pause().stop();
                s.stopped = true;
            }
        }
        opened.add(cls);
        // setup runs create, start, postCreate, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(new Screen(controller));
        // Lets the new screen's first posted work run before it is printed and saved.
        idle(5);
        show(controller.get(), tag);
        return controller.get();
    }

    /** The top screen finished: it goes away and the one below comes back. */
    private void back() {
        settle();
        // After settle the last entry is the screen that comes back; it is restarted and resumed
        // only if it had been stopped.
        Screen top = stack.get(stack.size() - 1);
        if (top.stopped) {
            top.controller.restart().resume();
            top.stopped = false;
        }
        idle(5);
    }

    private void settle() {
        // Walks from the top down, so remove(i) doesn't shift entries not yet visited. A finishing
        // screen still running is paused and stopped before destroy to keep the lifecycle order.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (s.controller.get().isFinishing()) {
                if (!s.stopped) {
                    s.controller.pause().stop();
                }
                s.controller.destroy();
                stack.remove(i);
            }
        }
    }

    private void finishAll() {
        // Only marks each screen as finishing; settle then destroys them and empties the stack.
        for (Screen s : stack) {
            s.controller.get().finish();
        }
        settle();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Runs the main looper for steps of 50 ms of its clock while the network threads answer. */
    private static void idle(int steps) {
        for (int i = 0; i < steps; i++) {
            // idleFor runs every task due within 50 ms of looper time, and the 10 ms sleep gives
            // other threads real time to answer. idle(300) is 15 s of looper time and at least 3 s
            // of real time; an interrupt restores the flag and stops early.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void layout(Activity activity) {
        // Requests a layout pass on the whole window; the two idle steps let it run.
        View decor = activity.getWindow().getDecorView();
        decor.requestLayout();
        idle(2);
    }

    private static void click(Dialog dialog, String text) {
        // Prints the dialog's texts, then taps the first view whose text equals the given label
        // exactly; failing to find one fails the test.
        assertNotNull("no dialog shown", dialog);
        assertTrue(dialog.isShowing());
        System.out.println("=== dialog\n" + texts(dialog.getWindow().getDecorView()));
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", button);
        tap(button);
    }

    /** A user's tap: a moment after the screen appeared, then the app answers. */
    private static void tap(View view) {
        // 12 steps, 600 ms of looper time, pass before the click and 100 ms after. performClick
        // returns true only when the view has a click listener.
        idle(12);
        assertTrue(view.performClick());
        idle(2);
    }

    private static View find(View v, String text) {
        // Depth first, children in order, returning the first exact text match or null. Buttons
        // extend TextView, so they match too.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(Activity activity, String tag) {
        View decor = activity.getWindow().getDecorView();
        // The same shots number goes into the printed header and into the file names of the screen
        // and its dialogs.
        StringBuilder out = new StringBuilder("=== " + tag + " screen " + (++shots) + ": " + activity.getClass().getName() + "\n");
        out.append(texts(decor));
        System.out.println(out);
        save(decor, tag + "-" + shots + "-" + activity.getClass().getSimpleName());
        // Every dialog still showing is printed and saved, whichever activity opened it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                System.out.println("  [dialog]\n" + texts(d.getWindow().getDecorView()));
                save(d.getWindow().getDecorView(), tag + "-" + shots + "-" + activity.getClass().getSimpleName() + "-dialog");
            }
        }
    }

    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden view is skipped with all its children. EditTexts print in brackets even when
        // empty, with their hint in parentheses; other TextViews print only when not empty, with
        // newlines turned into spaces.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = String.valueOf(t.getText()).trim();
            if (v instanceof EditText) {
                out.append("  [").append(text).append("]").append(t.getHint() != null ? " (" + t.getHint() + ")" : "").append('\n');
            } else if (!text.isEmpty()) {
                out.append("  ").append(text.replace('\n', ' ')).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** A PNG of the screen where Robolectric's native graphics run here; skipped otherwise. */
    private static void save(View root, String name) {
        try {
            // A view not yet laid out has zero size, and createBitmap can't take that.
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            // The mkdirs result is ignored; if the folder can't be made, the stream throws and the
            // catch below skips the PNG.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            // no native graphics on this machine
        }
    }
}
