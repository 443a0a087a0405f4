/*
 * Base class for account-screen tests. Once per class it starts the CloudStub server, points the
 * app's Config at it and makes the VM name read as Dalvik. Before each test it resets the host,
 * fixes ANDROID_ID, marks the device online and clears queued activity starts. Subclasses open
 * screens with open or follow, wait with until and idle, and read started intents through
 * nextStarted; each wait step advances the main looper's clock and also sleeps briefly so network
 * threads can answer.
 */
package com.quatator.robotlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.ui.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host of the account jobs' tests, as StartAppTest starts the app: the cloud stand-in on
 * localhost, MyApplication from the manifest, then the screens the app's own intents open.
 */
public abstract class AccountScreens {

    protected static final String PASSWORD = "abc12345";
    /**
     * Kept so that device() can point Config back at the server before each test.
     */
    private static String host;
    /**
     * The JVM's own value, saved so that restoreVm can put it back after the class.
     */
    private static String vmName;

    @BeforeClass
    public static void startCloud() {
        // the VM a phone runs: Retrofit then answers on the main thread, as the app's callbacks expect
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // Config gets the host both as a system property and through setCloudHost, so either way
        // of reading it sees the same server.
        host = CloudStub.start();
        System.setProperty(com.quatator.library.base.Config.CLOUD_HOST_PROPERTY, host);
        com.quatator.library.base.Config.setCloudHost(host);
    }

    @AfterClass
    public static void restoreVm() {
        System.setProperty("java.vm.name", vmName);
    }

    @Before
    public void device() {
        // Set again for each test, so a host changed by an earlier test does not carry over.
        com.quatator.library.base.Config.setCloudHost(host);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "test-android-id");
        // and is online
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        // Drops intents queued by earlier tests so that nextStarted only sees starts from this
        // one.
        shadowOf(app()).clearNextStartedActivities();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String newAccount(String prefix, boolean phone) {
        long n = System.nanoTime() % 100000000L;
        return phone ? "139" + String.format("%08d", n) : prefix + n + "@example.com";
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume. The five idle steps then
        // give its first requests 250 ms of looper time.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(5);
        return activity;
    }

    /** Waits for the next screen the app opens and starts it with the app's own intent. */
    protected static <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted(cls);
        return open(cls, next);
    }

    protected static Intent nextStarted(Class<? extends Activity> cls) {
        // Up to 400 rounds: each round drains the queue, discarding starts of other classes, then
        // idles one step before trying again.
        for (int i = 0; i < 400; i++) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            while (next != null && !cls.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(app()).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            idle(1);
        }
        throw new AssertionError("the app opened no " + cls.getSimpleName() + "; last toast: "
                + ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper in steps of 50 ms of its clock while the network threads answer. */
    protected static void idle(int steps) {
        for (int i = 0; i < steps; i++) {
            // Advances the main looper's clock without real waiting, then sleeps 10 ms of real
            // time so background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops idling early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    protected static void until(String what, BooleanSupplier condition) {
        // Polls for at most 400 idle steps, then checks once more so that a condition met on the
        // last step still passes.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle(1);
        }
        if (!condition.getAsBoolean()) {
            List<JSONObject> got = CloudStub.received();
            // The message adds the latest toast and at most the last three requests the server
            // received; with two received, subList(0, 2) shows both.
            throw new AssertionError(what + "; last toast: " + ShadowToast.getTextOfLatestToast()
                    + "; the cloud's last requests: " + got.subList(Math.max(0, got.size() - 3), got.size()));
        }
    }

    protected static String waitForCode(String account) {
        until("no code sent to " + account, () -> CloudStub.lastSmsCode(account) != null);
        return CloudStub.lastSmsCode(account);
    }

    protected static void waitForToast(String text) {
        until("no toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in with the password form of the login screen the app opens; returns the main screen's intent. */
    protected static Intent logIn(String account, String password) {
        Intent intent = new Intent(app(), LoginActivity.class).putExtra("type", LoginActivity.TYPE_PASSWORD);
        LoginActivity login = open(LoginActivity.class, intent);
        login.binding.etAccount.setText(account);
        login.binding.etPassword.setText(password);
        login.binding.btnLogin.performClick();
        Intent main = nextStarted(com.quatator.robotlife.MainActivity.class);
        assertNotNull(main);
        // Exactly one password-login request must name this account.
        assertEquals(1, CloudStub.received("/v1/client/login-with-password").stream()
                .filter(r -> account.equals(r.getJSONObject("params").getString("account"))).count());
        return main;
    }
}
