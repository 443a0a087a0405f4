/*
 * Walks the app as a new user would, driving screens by dispatching DOWN and UP events to a
 * window's root view. Activities are built by hand: startStarted turns the intents the app started
 * into ActivityControllers on stack, and start and close step them through their lifecycles so
 * that top is the newest screen. walk lets a screen settle, touches each control that controls
 * finds, checks and recurses into each new activity, dialog or popup window, then closes them to
 * return to the same state. check and touch add layout problems to faults, and the single
 * assertion at the end reports all of them.
 */
package com.quatator.robotlife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.ui.device.ScreensLayoutTest;
import com.quatator.robotlife.ui.foreign_guide.ForeignGuideActivity;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.register.RegisterActivity;
import com.quatator.robotlife.ui.retrieve_password.RetrievePasswordActivity;
import com.quatator.robotlife.ui.select_country_or_language.SelectCountryOrLanguageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A new user's walk from the launcher on a 360 x 740 dp phone, every tap a touch (DOWN/UP on the window at the
 * control's centre): consent, guide, country, login, then each tab and what its controls open within three touches
 * (tab, entry, entry). Fails once with every control that is 0 px, off the screen or not reached by its touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h740dp")
public class LayoutWalkTest {

    /**
     * Insertion-ordered and without duplicates, so a control seen on several passes is reported
     * once, in the order found.
     */
    private final Set<String> faults = new LinkedHashSet<>();
    /**
     * Activities in the order they were started; the last one is the top screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @BeforeClass
    public static void startCloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        SignedIn.restoreVm();
    }

    @Test
    public void aNewUserReachesEachEntryByTouch() throws Exception {
        Locale.setDefault(Locale.CHINA); // the consent dialog is shown to Chinese-locale users
        // A fixed ANDROID_ID gives the app a device id.
        Settings.Secure.putString(SignedIn.app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d1e2b4a68");
        // The active network is given Wi-Fi transport with internet capability, so the app sees a
        // connection.
        ConnectivityManager cm = SignedIn.app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // The manifest's providers and requested permissions are read from the app's own package
        // info.
        PackageInfo info = SignedIn.app().getPackageManager().getPackageInfo(SignedIn.app().getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        for (ProviderInfo p : info.providers) {
            // Each declared ContentProvider is built and created with its own ProviderInfo.
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
        shadowOf(SignedIn.app()).grantPermissions(info.requestedPermissions); // the user allows what the app asks
        // Cleared preferences make this a first run; commit writes synchronously, before the
        // launcher starts.
        SharedPrefs.getInstance().preferences.edit().clear().commit();
        // The nanoTime suffix, up to six digits, keeps the account new on each run.
        String account = "walk" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(account, SignedIn.PASSWORD, "walk");

        start(SignedIn.app().getPackageManager().getLaunchIntentForPackage(SignedIn.app().getPackageName()));
        // The consent dialog's agree button is found by its text in the newest dialog's decor
        // view.
        View agree = SignedIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        check(agree.getRootView(), "consent dialog");
        ForeignGuideActivity guide = opens(agree, ForeignGuideActivity.class);
        SelectCountryOrLanguageActivity countries = opens(guide.binding.firstEditText, SelectCountryOrLanguageActivity.class);
        // The list fills asynchronously, so the wait comes before its first row is touched.
        SignedIn.until("the countries", () -> countries.binding.secondOptionList.getChildCount() > 0);
        touch("SelectCountryOrLanguageActivity", countries.binding.secondOptionList.getChildAt(0));
        assertTrue("picking a country left its list open:\n" + String.join("\n", faults), countries.isFinishing());
        close(countries);
        // MainActivity opens first; follow then waits for the LoginActivity it starts.
        opens(guide.binding.button, MainActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        // Register and password retrieval are each opened from login and closed again, so login
        // stays on top.
        close(opens(login.binding.openRegisterButton, RegisterActivity.class));
        close(opens(login.binding.forgotPasswordLink, RetrievePasswordActivity.class));
        login.binding.etAccount.setText(account);
        login.binding.etPassword.setText(SignedIn.PASSWORD);
        MainActivity main = opens(login.binding.btnLogin, MainActivity.class);
        // Login counts as done once a current home id is stored.
        SignedIn.until("the current home", () -> !SharedPrefs.getInstance().getCurrentHomeId().isEmpty());
        SignedIn.until("the tabs ready", () -> main.tabReady); // the app undoes a tab touched before

        // Tab i is expected to show fragments.get(i) as pager item i; a mismatch is recorded as a
        // fault.
        List<View> tabs = controls(main.binding.navigationBar);
        for (int tab = 0; tab < tabs.size(); tab++) {
            Fragment page = (Fragment) main.fragments.get(tab);
            touch("tab bar", tabs.get(tab)); // touch 1
            if (main.binding.viewPager.getCurrentItem() != tab) {
                faults.add("tab bar: touching tab " + tab + " did not show " + page.getClass().getSimpleName());
            }
            check(main.getWindow().getDecorView(), "MainActivity/" + page.getClass().getSimpleName());
            // The tab was touch 1, so the page's walk starts at touch 2.
            walk(page.getClass().getSimpleName(), page.getView(), 2);
        }
        assertTrue(faults.size() + " faults:\n" + String.join("\n", faults), faults.isEmpty());
    }

    /** Touches each control under root (touch n): checks the screen, dialog or popup it opens, walks it below touch 3, closes it. */
    private void walk(String where, View root, int touch) throws ReflectiveOperationException {
        List<View> controls = controls(root);
        int asked = CloudStub.received().size();
        // Settling: each round idles once and compares the control list and the number of stub
        // requests with the previous round; 20 unchanged rounds in a row end it, any change resets
        // the count, and 400 rounds cap it. For example, a list that appears after 30 rounds and
        // then stays ends the loop near round 50.
        for (int same = 0, i = 0; same < 20 && i < 400; i++) { // the screen has its data when it asks and shows no more
            SignedIn.idle(1);
            List<View> now = controls(root);
            same = now.equals(controls) && asked == CloudStub.received().size() ? same + 1 : 0;
            controls = now;
            asked = CloudStub.received().size();
        }
        for (View c : controls) {
            // A control hidden after an earlier touch is skipped.
            if (!c.isShown()) {
                continue;
            }
            // The window list and stack depth taken before the touch tell what the touch opened.
            List<View> windows = windows();
            int depth = stack.size();
            String label = where + " > " + label(c);
            try {
                touch(where, c);
                SignedIn.idle(10);
                // Intents that the touch started are turned into screens.
                startStarted(label);
            } catch (Throwable e) { // a fault of the code, not of the layout: shown, and the walk goes on
                System.out.println("(" + label + " threw " + e + " at " + e.getStackTrace()[0] + ")");
            }
            if (windows.containsAll(windows())) { // in place (a switch, a field, a refresh): no fault
                System.out.println("(" + label + " opened nothing)");
            }
            for (View w : windows()) {
                // Only new windows that are still attached are checked; a new activity's decor
                // view is named after its class.
                if (!windows.contains(w) && w.isAttachedToWindow()) {
                    String name = label + " (" + (stack.size() > depth && w == top().getWindow().getDecorView()
                            ? top().getClass().getSimpleName() : "window") + ")";
                    check(w, name);
                    // Recursion stops at touch 3, so each path from a tab has at most three
                    // touches.
                    if (touch < 3) {
                        walk(name, w, touch + 1);
                    }
                }
            }
            // Screens opened on this path are closed, then new dialogs and popups are dismissed,
            // so the next control is touched on the same screen.
            while (stack.size() > depth) {
                close(top());
            }
            for (View w : windows()) {
                if (!windows.contains(w)) {
                    dismiss(w);
                }
            }
        }
    }

    /**
     * A touch at the centre of the control, scrolled into view, or where the centre is covered by a part of the same
     * screen (a card over its dim mask), near a corner; false, and a fault, when no touch reaches it.
     */
    private boolean touch(String where, View c) throws ReflectiveOperationException {
        // With immediate set to true, scrolling parents move at once so the control's rectangle is
        // in view.
        c.requestRectangleOnScreen(new Rect(0, 0, c.getWidth(), c.getHeight()), true);
        SignedIn.idle(2);
        int[] at = new int[2];
        c.getLocationOnScreen(at);
        Rect onScreen = new Rect(at[0], at[1], at[0] + c.getWidth(), at[1] + c.getHeight());
        // A control that is empty or partly outside the display is recorded, and no touch is sent
        // to it.
        if (onScreen.isEmpty() || !display().contains(onScreen)) {
            faults.add(where + ": " + label(c) + " at " + onScreen + " is 0 px or off the screen " + display());
            return false;
        }
        // Events go to the window's root view, so window coordinates are used from here on and not
        // screen ones; the two differ for dialogs.
        c.getLocationInWindow(at);
        for (int taps = c.isFocusableInTouchMode() && !c.isFocused() ? 2 : 1; taps > 0; taps--) { // a field takes focus first
            View hit = null;
            // The centre first, then points 10% in from each corner, for controls whose centre is
            // covered.
            for (float[] p : new float[][]{{.5f, .5f}, {.1f, .1f}, {.9f, .1f}, {.1f, .9f}, {.9f, .9f}}) {
                float x = at[0] + c.getWidth() * p[0];
                float y = at[1] + c.getHeight() * p[1];
                long now = SystemClock.uptimeMillis();
                c.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // hit reads which view took the DOWN before the UP is sent.
                hit = hit(c.getRootView());
                boolean reached = ScreensLayoutTest.within(hit, c);
                // UP completes a click only when the control was reached; otherwise CANCEL is
                // sent, so nothing else gets clicked.
                c.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, reached ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y, 0));
                if (reached) {
                    break;
                }
            }
            SignedIn.idle(2);
            // hit holds the target of the last point tried, and that is the view a failed touch
            // reports.
            if (!ScreensLayoutTest.within(hit, c)) {
                faults.add(where + ": the touches on " + label(c) + " reached " + label(hit) + " instead");
                return false;
            }
        }
        return true;
    }

    /** Touches the control on the top screen and follows the screen it opens (the walk stops when none opens). */
    private <T extends Activity> T opens(View c, Class<T> cls) throws ReflectiveOperationException {
        String where = top().getClass().getSimpleName();
        // The current screen's layout is checked before leaving it.
        check(top().getWindow().getDecorView(), where);
        boolean reached = touch(where, c);
        // A missed touch ends the test here, since the next screen cannot be reached.
        assertTrue("the walk stops at " + where + ":\n" + String.join("\n", faults), reached);
        return follow(cls);
    }

    private <T extends Activity> T follow(Class<T> cls) throws ReflectiveOperationException {
        // Up to 400 idles, starting whatever the app started each time, until the top screen is of
        // class cls.
        for (int i = 0; i < 400 && !cls.isInstance(top()); i++) {
            SignedIn.idle(1);
            startStarted(cls.getSimpleName());
        }
        assertTrue(cls.getSimpleName() + " did not open:\n" + String.join("\n", faults), cls.isInstance(top()));
        check(top().getWindow().getDecorView(), cls.getSimpleName());
        return cls.cast(top());
    }

    /** Starts the app's screens that the app started, oldest first; screens of other apps are only named. */
    private void startStarted(String where) throws ReflectiveOperationException {
        List<Intent> started = new ArrayList<>();
        for (Intent i = shadowOf(SignedIn.app()).getNextStartedActivity(); i != null; i = shadowOf(SignedIn.app()).getNextStartedActivity()) {
            // Putting each intent at the front reverses the order in which getNextStartedActivity
            // hands them back.
            started.add(0, i);
        }
        for (Intent i : started) {
            // An implicit intent, or one for another package, is only printed and not started.
            if (i.getComponent() == null || !i.getComponent().getPackageName().equals(SignedIn.app().getPackageName())) {
                System.out.println("(" + where + " opened " + i + " outside the app)");
            } else {
                start(i);
            }
        }
    }

    private void start(Intent intent) throws ReflectiveOperationException {
        // FLAG_ACTIVITY_CLEAR_TASK closes every screen first.
        while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !stack.isEmpty()) {
            close(top());
        }
        if (!stack.isEmpty()) {
            // The old top is paused and stopped before the new one is created, as when one screen
            // covers another.
            stack.get(stack.size() - 1).pause().stop();
        }
        // setup takes the new screen through create, start and resume.
        stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        SignedIn.idle(5);
        // Going from the second last down keeps a removal from shifting the indexes still to
        // visit.
        for (int i = stack.size() - 2; i >= 0; i--) { // screens that finished themselves on the way go
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
            }
        }
    }

    private void close(Activity screen) {
        // Matches by identity; the screen is finished, then taken through pause, stop and destroy.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get() == screen) {
                screen.finish();
                stack.remove(i).pause().stop().destroy();
            }
        }
        if (!stack.isEmpty()) {
            // Whatever is now on top is restarted and resumed, even if the given screen was not on
            // the stack.
            stack.get(stack.size() - 1).restart().resume();
        }
        SignedIn.idle(2);
    }

    /**
     * Null when no screen is open.
     */
    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** A dialog is dismissed; a popup closes on back. */
    private static void dismiss(View window) {
        // A dialog whose decor view is this window is dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getDecorView() == window) {
                d.dismiss();
            }
        }
        // A window that is still attached, such as a popup, gets a back key down and up.
        if (window.isAttachedToWindow()) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        SignedIn.idle(2);
    }

    /** Each control shown is some px wide and high, inside the screen or the content of its scrolling parent. */
    private void check(View root, String name) {
        SignedIn.idle(2);
        System.out.println("=== " + name);
        for (View c : controls(root)) {
            Rect r = ScreensLayoutTest.rect(c, root);
            Rect room = display();
            // Climbs from the control towards root to the first scrolling parent; room becomes the
            // bounds of that parent's child holding the control, so content scrolled out of view
            // is not a fault.
            for (View p = c; p != root && p.getParent() instanceof View; p = (View) p.getParent()) {
                View parent = (View) p.getParent();
                if (parent instanceof android.widget.ScrollView || parent instanceof android.widget.HorizontalScrollView
                        || parent instanceof androidx.core.widget.NestedScrollView || parent instanceof android.widget.AbsListView
                        || parent instanceof androidx.recyclerview.widget.RecyclerView || parent instanceof ViewPager) {
                    room = ScreensLayoutTest.rect(p, root);
                    break;
                }
            }
            // An empty rectangle, or one not inside room, is recorded, worded by which of the two
            // it is.
            if (r.isEmpty() || !room.contains(r)) {
                faults.add(name + ": " + label(c) + " at " + r + (r.isEmpty() ? " is 0 px" : " is off " + room));
            }
        }
    }

    /** The views shown that answer a tap, on a pager's current page (a text view with no text and no room is none). */
    private static List<View> controls(View v) {
        List<View> out = new ArrayList<>();
        // Not collected: views that are not VISIBLE (with their children), ViewPager pages other
        // than the one at the pager's scroll position, and empty TextViews with no width.
        if (v.getVisibility() != View.VISIBLE || v.getParent() instanceof ViewPager && v.getLeft() != ((View) v.getParent()).getScrollX()
                || v instanceof TextView && ((TextView) v).length() == 0 && v.getWidth() == 0) {
            return out;
        }
        // Clickable with an OnClickListener; children are searched even when the view itself is
        // added, depth first, so two lists compare item by item.
        if (v.isClickable() && v.hasOnClickListeners()) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(controls(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * The display size in pixels, from the app's display metrics.
     */
    private static Rect display() {
        return new Rect(0, 0, SignedIn.app().getResources().getDisplayMetrics().widthPixels,
                SignedIn.app().getResources().getDisplayMetrics().heightPixels);
    }

    /** The view the last DOWN went to: the end of the touch-target chain from the window's root. */
    private static View hit(View v) throws ReflectiveOperationException {
        // Follows each ViewGroup's private mFirstTouchTarget to its child, level by level, until a
        // view that is not a ViewGroup or has no target; if root has no target, root itself is
        // returned.
        Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        Field child = Class.forName("android.view.ViewGroup$TouchTarget").getDeclaredField("child");
        first.setAccessible(true);
        child.setAccessible(true);
        for (Object t = first.get(v); t != null; t = v instanceof ViewGroup ? first.get(v) : null) {
            v = (View) child.get(t);
        }
        return v;
    }

    /** The windows on the screen: activities, dialogs and popups. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws ReflectiveOperationException {
        // WindowManagerGlobal's private mViews holds the root view of each added window; it is
        // copied so later changes do not alter the snapshot.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(global));
    }

    private static String label(View v) {
        // Ids whose top byte is 0, as View.generateViewId gives, have no resource entry name, so
        // only resource ids are named.
        String id = v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
    }
}
