package com.quatator.robotlife.ui.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.home_member.HomeMemberActivity;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.notify.NotifyFragment;
import com.quatator.robotlife.ui.notify.NotifyListFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host for the home and notification job tests: the cloud stand-in, and a user signed in
 * through the app's own login screen, who then lands on the main screen (its home tab creates the
 * user's default home in the device SDK and the cloud) and runs the start-up sync it starts.
 */
public final class SignedIn {

    public static final String PASSWORD = "abc12345";
    private static String vmName;
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.WeakHashMap<>();

    private SignedIn() {
    }

    /** For @BeforeClass: the cloud on localhost, and the VM a phone runs (Retrofit answers on the main thread). */
    public static void startCloud() {
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        String host = CloudStub.start();
        System.setProperty(com.quatator.library.base.Config.CLOUD_HOST_PROPERTY, host);
        com.quatator.library.base.Config.setCloudHost(host);
    }

    /** For @AfterClass. */
    public static void restoreVm() {
        System.setProperty("java.vm.name", vmName);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers an account in the cloud, logs it in through LoginActivity and opens the main screen. */
    public static String login(String prefix) {
        String account = prefix + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(account, PASSWORD, prefix);
        loginAs(account);
        return account;
    }

    public static MainActivity loginAs(String account) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "test-android-id");
        shadowOf(app()).clearNextStartedActivities();
        SharedPrefs.getInstance().setCurrentHomeId("");
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
        login.binding.etAccount.setText(account);
        login.binding.etPassword.setText(PASSWORD);
        login.binding.btnLogin.performClick();
        Intent main = next(MainActivity.class);
        MainActivity screen = open(MainActivity.class, main);
        until("the current home", () -> !TextUtils.isEmpty(SharedPrefs.getInstance().getCurrentHomeId()));
        // the start-up sync MainActivity starts after 3 s (home backgrounds, push token)
        idle(80);
        for (Intent service = shadowOf(app()).getNextStartedService(); service != null; service = shadowOf(app()).getNextStartedService()) {
            runService(service);
        }
        idle(20);
        return screen;
    }

    /** The signed-in owner invites the account on its current home's members screen; the account logs in and agrees on its notices page. */
    public static MainActivity joins(String guest) {
        Intent open = new Intent(app(), HomeMemberActivity.class).putExtra("home_id", SharedPrefs.getInstance().getCurrentHomeId())
                .putExtra("third_home_id", SharedPrefs.getInstance().getCurrentThirdHomeId()).putExtra("is_admin", true);
        HomeMemberActivity members = open(HomeMemberActivity.class, open);
        members.binding.etAccount.setText(guest);
        members.binding.btnInvite.performClick();
        until("the invitation", () -> members.binding.layoutInviteSuccess.getVisibility() == View.VISIBLE);
        MainActivity main = loginAs(guest);
        NotifyListFragment notices = notifyPage(main, 2);
        notices.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_agree).performClick();
        until("the invitation accepted", () -> texts(notices.binding.recyclerView).contains("Status agreed"));
        return main;
    }

    /** The notifications tab's page (0 device faults, 1 device messages, 2 notices), once it lists its rows. */
    public static NotifyListFragment notifyPage(MainActivity main, int index) {
        main.binding.navigationBar.selectTab(1);
        NotifyListFragment page = (NotifyListFragment) ((NotifyFragment) main.fragments.get(1)).fragments.get(index);
        until("notifications page " + index, () -> page.binding.recyclerView.getAdapter() != null && page.binding.recyclerView.getAdapter().getItemCount() > 0);
        layout(main);
        return page;
    }

    /** The innermost list row showing this text. */
    public static View row(View list, String text) {
        View found = find(list, text);
        assertNotNull(text + " not in " + texts(list), found);
        while (!(found.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The home's members as the device SDK holds them. */
    public static java.util.List<MemberBean> sdkMembers(long thirdHomeId) {
        java.util.List<MemberBean> members = new java.util.ArrayList<>();
        ThingHomeSdk.getMemberInstance().queryMemberList(thirdHomeId, new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(java.util.List<MemberBean> list) {
                members.addAll(list);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle(2);
        return members;
    }

    /** Starts the screen an intent opens and lets its first frame run (data bindings, first requests). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle(5);
        return controller.get();
    }

    /** The user leaves the screen (home button) and comes back to it. */
    public static void leaveAndReturn(Activity screen) {
        CONTROLLERS.get(screen).pause().stop().restart().start().resume();
        idle(5);
    }

    /** The user closes the screen: it stops and is destroyed. */
    public static void close(Activity screen) {
        screen.finish();
        CONTROLLERS.remove(screen).pause().stop().destroy();
        idle(2);
    }

    /** The user closes every screen still open, as leaving the app does. */
    public static void closeAll() {
        for (Activity screen : new java.util.ArrayList<>(CONTROLLERS.keySet())) {
            if (!screen.isDestroyed()) {
                close(screen);
            }
        }
    }

    /** Runs an IntentService the app started, on this thread as its worker would. */
    private static void runService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (!IntentService.class.isAssignableFrom(cls)) {
                return;
            }
            IntentService service = Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().get();
            Method handle = cls.getMethod("onHandleIntent", Intent.class);
            handle.invoke(service, intent);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // no FirebaseApp in this host (push registration); the sync's other steps ran before
            if (!String.valueOf(e.getCause().getMessage()).contains("FirebaseApp is not initialized")) {
                throw new AssertionError(e.getCause());
            }
            System.out.println("(InitDataService: " + e.getCause().getMessage() + ")");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app starts of this class (others started on the way are passed over). */
    public static Intent next(Class<? extends Activity> cls) {
        for (int i = 0; i < 400; i++) {
            for (Intent it = shadowOf(app()).getNextStartedActivity(); it != null; it = shadowOf(app()).getNextStartedActivity()) {
                if (it.getComponent() != null && cls.getName().equals(it.getComponent().getClassName())) {
                    return it;
                }
            }
            idle(1);
        }
        throw new AssertionError(cls.getSimpleName() + " not opened; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper in 50 ms steps of its clock while the network threads answer. */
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

    public static void until(String what, BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(1);
        }
        assertTrue("waited for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** Every visible text under the view, one a line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button with this text in the dialog. */
    public static void click(Dialog dialog, String text) {
        assertNotNull("no dialog", dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + texts(dialog.getWindow().getDecorView()), button);
        button.performClick();
        idle(2);
    }

    /** The title bar's right-hand button (save, edit). */
    public static View rightButton(ViewGroup titleView) {
        for (int i = titleView.getChildCount() - 1; i > 0; i--) {
            if (titleView.getChildAt(i) instanceof android.widget.ImageView) {
                return titleView.getChildAt(i);
            }
        }
        throw new AssertionError("no right button");
    }

    public static void layout(Activity activity) {
        activity.getWindow().getDecorView().requestLayout();
        idle(2);
    }

    /** A home as the cloud holds it, by its id (or, with a null id, by its name); null when gone. */
    public static JSONObject cloudHome(String id, String name) {
        JSONArray homes = state().getJSONArray("homes");
        for (int i = 0; i < homes.size(); i++) {
            JSONObject h = homes.getJSONObject(i);
            if (id != null ? id.equals(h.getString("id")) : name.equals(h.getString("name"))) {
                return h;
            }
        }
        return null;
    }

    public static JSONObject state() {
        return CloudStub.admin("/state", new HashMap<>());
    }

    public static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
