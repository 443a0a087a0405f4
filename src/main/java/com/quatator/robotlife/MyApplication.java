/*
 * Application entry point that starts the networking layer, the locale and font changes and
 * activity tracking on every launch, but starts crash handling, the device SDK, push, BLE and file
 * logging only once the agreement is accepted or the build is on the "google_channel" channel. A
 * lifecycle callback counts started activities to find when the app goes to the background and
 * comes back. After more than ten minutes away, it sends the user back through the splash screen.
 * Login state lives in SharedPrefs tokens. The EventBus "LOG_OUT" event, the SDK's need-login
 * listener and redirectToLoginIfNeeded each clear state and open LoginActivity, each in a slightly
 * different way.
 */
package com.quatator.robotlife;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.apkfuns.log2file.LogFileEngineFactory;
import com.apkfuns.logutils.LogUtils;
import com.clj.fastble.BleManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.messaging.FirebaseMessaging;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.rich.oauth.core.RichAuth;
import com.tencent.bugly.crashreport.CrashReport;
import com.calverex.loguploader.TLogSDK;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.ServiceEventListener;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.sdk.api.INeedLoginListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.push.PushStatusBean;
import com.calverex.smart.sdk.bean.push.PushType;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.Config;
import com.quatator.library.crash.CaocConfig;
import com.quatator.library.framwork.net.app.Configurator;
import com.quatator.library.framwork.net.app.Latte;
import com.quatator.library.framwork.net.interceptors.TokenInterceptor;
import com.quatator.library.framwork.net.storage.ACache;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.MyContextWrapper;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.ui.ErrorActivity;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.splash.SplashActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.FileUtil;
import com.quatator.robotlife.uitils.PackageUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import app.a8device.DorsarelSdkProvider;

import java.io.File;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so it stays null until the Application object has been created.
     */
    public static MyApplication instance;
    /**
     * Number of activities started but not yet stopped; 0 means no activity is visible.
     */
    public int activityCount = 0;
    /**
     * Wall-clock time in milliseconds when the last visible activity stopped; 0 means the app has
     * not been in the background since launch.
     */
    public long lastBackgroundTime;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The same two values are passed to TokenInterceptor in initNetwork.
        Config.setConfig(31021, "v3.2.1");
        UIUtils.init(this, true);
        initNetwork();
        wrapContextIfNeeded();
        registerLifecycleCallbacks();
        replaceMonospaceFont();
        // When neither condition holds, onCreate never calls initSdks; it is public and can be
        // called later.
        boolean isGoogleChannel = "google_channel".equals(PackageUtils.getChannel());
        if (SharedPrefs.getInstance().isAgreementAccredit() || isGoogleChannel) {
            initSdks();
        }
        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerNeedLoginListener();
    }

    public final void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    // A throwaway WebView is built and destroyed at once for each new activity;
                    // any exception is swallowed so the activity still gets created.
                    WebView webView = new WebView(activity);
                    webView.destroy();
                } catch (Exception e) {
                    // ignore
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Re-applies the global setup on each resume, then records this activity as
                // current for UIUtils.
                UIUtils.init(MyApplication.this, true);
                applyContextWrapper(MyApplication.this);
                applyMonospaceFont(MyApplication.this);
                UIUtils.setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                UIUtils.setCurrentActivity(activity);
                // back in the foreground after more than ten minutes: show the splash screen again
                if (activityCount == 0 && lastBackgroundTime != 0 && System.currentTimeMillis() - getLastBackgroundTime(MyApplication.this) > 10 * 60 * 1000) {
                    SplashActivity.launch(activity);
                }
                // Counted after the check, so the check sees 0 for the first activity to come
                // back.
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the next activity before it stops the previous one, so the count
                // only reaches 0 when the whole app leaves the foreground.
                if (--activityCount == 0) {
                    setLastBackgroundTime(MyApplication.this, System.currentTimeMillis());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

        });
    }

    /**
     * Static accessors take the instance explicitly and read or write the same field the lifecycle
     * callback uses.
     */
    public static long getLastBackgroundTime(MyApplication myApplication) {
        return myApplication.lastBackgroundTime;
    }

    public static void setLastBackgroundTime(MyApplication application, long time) {
        application.lastBackgroundTime = time;
    }

    public static void applyContextWrapper(MyApplication application) {
        application.wrapContextIfNeeded();
    }

    public static void applyMonospaceFont(MyApplication application) {
        application.replaceMonospaceFont();
    }


    /**
     * initPushStatus queries the SDK set up by initThingSdk, so it must run after it.
     */
    public void initSdks() {
        initCrashHandler();
        initThingSdk();
        initPushStatus();
        DorsarelSdkProvider.getSdk().init(this);
        initRichAuth();
        initBleManager();
        if (!"YOUR_BUGLY_APP_ID".isBlank()) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }
        initLogging();
        TLogSDK.init(this);
    }

    /**
     * The manager must be initialised before it is configured: one reconnect attempt 5000 ms after
     * a drop, and a 5000 ms limit for each BLE operation.
     */
    public final void initBleManager() {
        BleManager.getInstance().init(this);
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000) // reconnect once, 5 seconds apart
                .setOperateTimeout(5000);
    }

    public final void initNetwork() {
        // Settings go onto the Latte configurator first, and markReady is called only after all of
        // them are set.
        Latte.withContext(getApplicationContext())
                .withIconFont(new FontAwesomeModule())
                .withLoaderDelayed(1000L)
                .withInterceptor(new TokenInterceptor(31021, "v3.2.1"))
                .withCache(ACache.getDefault(getApplicationContext()))
                .withApiHost(Config.URL.primaryHost);
        Configurator.markReady();
    }

    public final void initCrashHandler() {
        // Crashes in the background are handled silently, and crashes closer together than 2000 ms
        // fall under the minimum-gap setting. In the foreground, ErrorActivity shows the details
        // and a restart button.
        CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
                .enabled(true)
                .showErrorDetails(true)
                .showRestartButton(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .errorActivity(ErrorActivity.class)
                .apply();
    }

    public final void replaceMonospaceFont() {
        // The font is loaded outside the try block, so only the reflection failures below are
        // caught and printed; after such a failure the default MONOSPACE stays.
        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/Poppins-Regular.ttf");
        try {
            final Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            // Writing the static MONOSPACE field makes every later request for the monospace
            // family get this asset font.
            field.set(null, face);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public final void wrapContextIfNeeded() {
        // Strictly greater than O (API 26), so the locale is applied on API 27 and up only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            MyContextWrapper.applyLocale(getApplicationContext());
        }
    }

    public final void initLogging() {

        // The tag prefix is one of three texts, picked by the app type.
        LogUtils.getLogConfig()
                .configShowBorders(false)
                .configTagPrefix(ColorUtils.pickTextByAppType("alpha", "beta", "gamma"))
                .configAllowLog(true)
                .configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}");

        // The suffix is appended to the files directory name, not inside it. Example: ".../files"
        // with "beta" gives ".../files_beta/", a sibling directory.
        String path = this.getFilesDir().getAbsolutePath() + "_" +
                ColorUtils.pickTextByAppType("alpha", "beta", "gamma") + File.separator;

        // One log file per day, named like 20240131.txt under that directory.
        LogUtils.getLog2FileConfig()
                .configLog2FileEnable(true)
                .configLog2FilePath(path)
                .configLog2FileNameFormat("%d{yyyyMMdd}.txt")
                .configLogFileEngine(new LogFileEngineFactory(this));

        // Cleans old log files out of the same directory the logger writes to.
        FileUtil.deleteExpiredFiles(path);


    }

    public final void initPushStatus() {
        // Five independent asynchronous queries; each result or error is only logged with the
        // "initNotify" tag, and nothing is stored.
        ThingHomeSdk.getPushInstance().getPushStatus(new IThingResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean bean) {
                LogUtil.logDebugTagged("initNotify", bean.getIsPushEnable() + "--" + bean.getDeviceId());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("initNotify", "notify:" + errorMessage);
            }
        });
        ThingHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_FAMILY, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtil.logDebugTagged("initNotify", "PUSH_FAMILY--" + result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("initNotify", "onError--" + errorMessage);
            }
        });
        ThingHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_NOTIFY, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtil.logDebugTagged("initNotify", "PUSH_NOTIFY--" + result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("initNotify", "PUSH_NOTIFY：onError--" + errorMessage);
            }
        });
        ThingHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_ALARM, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtil.logDebugTagged("initNotify", "PUSH_ALARM--" + result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("initNotify", "PUSH_ALARM：onError--" + errorMessage);
            }
        });
        ThingHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_MARKETING, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtil.logDebugTagged("initNotify", "PUSH_MARKETING--" + result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("initNotify", "PUSH_MARKETING：onError--" + errorMessage);
            }
        });
    }

    /**
     * Runs on the main thread because it may start an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        // The token check makes repeated LOG_OUT events harmless after the first one clears the
        // token.
        if ("LOG_OUT".equals(eventBusBean.getName())
                && !TextUtils.isEmpty(SharedPrefs.getInstance().getAccessToken())) {
            logout();
        }
    }


    @Override
    public void onTerminate() {
        // Releases the SDK and unregisters from EventBus, with the same guard as in onCreate.
        super.onTerminate();
        ThingHomeSdk.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public final void initRichAuth() {
        // Only the first of the three type flags equal to 2 selects an app ID; when none is 2,
        // RichAuth is not initialised.
        if (2 == Config.AppType.typeFirst) {
            RichAuth.getInstance().init(this, "YOUR_RICH_AUTH_APP_ID_1");
        } else if (2 == Config.AppType.typeSecond) {
            RichAuth.getInstance().init(this, "YOUR_RICH_AUTH_APP_ID_2");
        }else if (2 == Config.AppType.typeThird) {
            RichAuth.getInstance().init(this, "YOUR_RICH_AUTH_APP_ID_3");
        }
    }

    /**
     * thingSmart初始化
     */
    public final void initThingSdk() {
        // Fresco is initialised before the SDK and biz bundles. The two listeners only log routes
        // and services that no bundle handles.
        Fresco.initialize(this);
        ThingHomeSdk.init(this);
        BizBundleInitializer.init(this, new RouteEventListener() {

            @Override
            public void onFaild(int errorCode, UrlBuilder urlBuilder) {
                Log.e("router not implement", urlBuilder.target + urlBuilder.params.toString());
            }
        }, new ServiceEventListener() {
            @Override
            public void onFaild(String urlPath) {
                Log.e("service not implement", urlPath);
            }
        });
        ThingOptimusSdk.init(this);
        ThingHomeSdk.setDebugMode(false);
    }

    public final void logout() {
        // Both tokens are cleared before the activity checks, so they are gone even when no
        // navigation follows.
        FirebaseMessaging.getInstance().deleteToken();
        //清空token
        SharedPrefs.getInstance().setAccessToken("");
        SharedPrefs.getInstance().setAccessTokenCoolkit("");
        Activity activity = UIUtils.getActivity();
        if (activity != null) {
            // Leaves navigation alone when the user is already on the login screen or the current
            // activity is finishing; with no current activity at all, nothing is opened either.
            if ("LoginActivity".equals(activity.getClass().getSimpleName()) || activity.isFinishing()) {
                return;
            }
            SharePrefsUtils.getInstance().clearHomeInfo();
            // Clears the task above the login screen so Back cannot return to logged-in screens.
            LoginActivity.startLoginActivityClearTop(activity, LoginActivity.TYPE_PASSWORD);

        }
    }


    public final void registerNeedLoginListener() {
        // Called by the SDK with its own context. Unlike logout, it clears only the access token
        // and does not delete the messaging token.
        ThingHomeSdk.setOnNeedLoginListener(new INeedLoginListener() {

            @Override
            public void onNeedLogin(Context context) {
                //清除token
                SharedPrefs.getInstance().setAccessToken("");
                SharedPrefs.getInstance().getSmsPlatform();
                SharePrefsUtils.getInstance().clearHomeInfo();
                LoginActivity.startLoginActivityClearTop(context, LoginActivity.TYPE_PASSWORD);
            }
        });
    }

    /**
     * 没有保存 token 时跳转到登录页
     *
     * @param context ctx
     * @return true 表示已跳转到登录页
     */
    public static boolean redirectToLoginIfNeeded(Context context) {
        // Unlike logout, it changes no token and opens the login screen without clearing the task.
        if (TextUtils.isEmpty(SharedPrefs.getInstance().getAccessToken())) {
            SharedPrefs.getInstance().getSmsPlatform();
            SharePrefsUtils.getInstance().clearHomeInfo();
            LoginActivity.startLoginActivity(context, LoginActivity.TYPE_PASSWORD);
            return true;
        }
        return false;
    }


    /**
     * Twelve color resource IDs in a fixed order: L, then P through W, then M, N, O.
     */
    public int[] getThemeColors() {
        return new int[]{R.color.L, R.color.P, R.color.Q, R.color.R, R.color.S, R.color.T, R.color.U, R.color.V, R.color.W,
                R.color.M, R.color.N, R.color.O};
    }

}
