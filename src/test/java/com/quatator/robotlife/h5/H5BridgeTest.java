package com.quatator.robotlife.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.provider.Settings;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.dialog.APPUpdateDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.ui.device.DeviceHost;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.mine.CustomerCenterActivity;
import com.quatator.robotlife.ui.mine.MineFragment;
import com.quatator.robotlife.ui.upgrade.AppUpgradeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    /** The about page the Mine tab opens calls the app through its "android" bridge. */
    @Test
    public void aboutPageCallsTheApp() {
        CloudStub.admin("/version", SignedIn.params("latest_version_code", "31100", "latest_version_desc", "v3.3.0",
                "is_force_update", "1", "description", "Notes: faster maps"));
        String account = "web" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(account, SignedIn.PASSWORD, "Wendy");
        MainActivity main = SignedIn.loginAs(account);
        // the start-up offer of the new version is put off
        SignedIn.until("the upgrade offer", () -> ShadowDialog.getLatestDialog() instanceof APPUpdateDialog);
        ShadowDialog.getLatestDialog().dismiss();

        main.binding.navigationBar.selectTab(2);
        SignedIn.until("the Mine tab", () -> ((MineFragment) main.fragments.get(2)).getView() != null);
        com.quatator.robotlife.databinding.FragmentMineBinding mine = androidx.databinding.DataBindingUtil.findBinding(((MineFragment) main.fragments.get(2)).getView());
        mine.labelOne.performClick();
        Intent open = SignedIn.next(AndroidH5Activity.class);
        assertTrue(open.getStringExtra("url"), open.getStringExtra("url").startsWith(CloudStub.baseUrl() + "/static/h5/about.html"));
        AndroidH5Activity page = SignedIn.open(AndroidH5Activity.class, open);
        WebView web = (WebView) page.binding.webContainer.getChildAt(0);
        MyJavaScriptInterface bridge = (MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");

        // the page keeps a value in the app
        bridge.setString("lastTab", "faq");
        assertEquals("faq", SharedPrefs.getInstance().getMd5Value("lastTab", ""));
        // the page asks for the phone's Wi-Fi name: its callback gets it as a string
        DeviceHost.onHomeWifi("home-wifi");
        bridge.getWifiName("onWifiName");
        SignedIn.until("the Wi-Fi name callback", () -> "onWifiName(\"home-wifi\")".equals(shadowOf(web).getLastEvaluatedJavascript()));
        // "check for updates" on the page: the version the app last fetched is offered
        bridge.checkAppUpgrade("android");
        SignedIn.until("the update offer", () -> ShadowDialog.getLatestDialog() instanceof NewConfimDialog);
        SignedIn.click(ShadowDialog.getLatestDialog(), "Update confirm");
        assertEquals("v3.3.0", ((com.quatator.robotlife.bean.VersionInfoBean.DataEntity)
                SignedIn.next(AppUpgradeActivity.class).getSerializableExtra("data")).getLatest_version_desc());
        // the page's close button
        bridge.finishActivity("");
        SignedIn.until("the page closed", page::isFinishing);
    }

    /** The agreement page (opened by the app's starter, as the start screen does) copies an address through the bridge. */
    @Test
    public void agreementPageCopiesThroughTheBridge() {
        String url = CloudStub.baseUrl() + "/static/h5/agreement.html";
        WebViewH5Activity.launch(SignedIn.app(), url, "");
        WebViewH5Activity page = SignedIn.open(WebViewH5Activity.class, SignedIn.next(WebViewH5Activity.class));
        assertTrue(shadowOf(page.binding.webView).getLastLoadedUrl().startsWith(url + "?time="));
        ((MyJavaScriptInterface) shadowOf(page.binding.webView).getJavascriptInterface("android")).copyText("service@cloud.invalid");
        ClipboardManager clipboard = (ClipboardManager) SignedIn.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@cloud.invalid", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A link on the agreement page to its own site opens in the page; a link to another site opens outside the app. */
    @Test
    public void agreementPageOpensOtherSitesOutside() {
        String url = CloudStub.baseUrl() + "/static/h5/agreement.html";
        WebViewH5Activity.launch(SignedIn.app(), url, "");
        WebViewH5Activity page = SignedIn.open(WebViewH5Activity.class, SignedIn.next(WebViewH5Activity.class));
        WebView web = page.binding.webView;
        // false: the page itself goes on to the link
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CloudStub.baseUrl() + "/static/h5/privacy.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://partner.example/terms"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url + "?time="));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://partner.example/terms", browser.getDataString());
    }

    /** The page gets a Wi-Fi name with quotes in it as one string, asked for and after the Wi-Fi settings. */
    @Test
    public void wifiNameWithQuotesReachesThePage() {
        AndroidH5Activity page = aboutPage();
        WebView web = (WebView) page.binding.webContainer.getChildAt(0);
        MyJavaScriptInterface bridge = (MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        DeviceHost.onHomeWifi("Bob's Wi-Fi");
        bridge.getWifiName("onWifiName");
        SignedIn.until("the Wi-Fi name callback", () -> "onWifiName(\"Bob's Wi-Fi\")".equals(shadowOf(web).getLastEvaluatedJavascript()));
        bridge.gotoWifiSetting("onWifiName");
        Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        DeviceHost.onHomeWifi("Lab \"5G\"");
        shadowOf(page).receiveResult(settings, Activity.RESULT_CANCELED, null);
        SignedIn.until("the Wi-Fi name after the settings", () -> "onWifiName(\"Lab \\\"5G\\\"\")".equals(shadowOf(web).getLastEvaluatedJavascript()));
    }

    /** A page opens the app screen it names through the bridge. */
    @Test
    public void pageOpensTheScreenItNames() {
        AndroidH5Activity page = aboutPage();
        WebView web = (WebView) page.binding.webContainer.getChildAt(0);
        ((MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).toNewActivity(CustomerCenterActivity.class.getName());
        SignedIn.next(CustomerCenterActivity.class);
    }

    /** On a page the user has moved on in, confirming the exit the page asks about closes the page. */
    @Test
    public void confirmedExitClosesThePage() {
        AndroidH5Activity page = aboutPage();
        WebView web = (WebView) page.binding.webContainer.getChildAt(0);
        // the user followed a link on the page
        shadowOf(web).pushEntryToHistory(CloudStub.baseUrl() + "/static/h5/about.html");
        shadowOf(web).pushEntryToHistory(CloudStub.baseUrl() + "/static/h5/privacy.html");
        ((MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).backButtonTaped("{\"title\":\"feedBack\",\"needAlear\":\"yes\"}");
        SignedIn.until("the exit question", () -> ShadowDialog.getLatestDialog() instanceof NewConfimDialog);
        SignedIn.click(ShadowDialog.getLatestDialog(), "Confirm");
        assertTrue(page.isFinishing());
    }

    /** A page whose certificate fails to check is asked about; backing out of the question stops the load. */
    @Test
    public void certificateErrorStopsTheLoadOnBack() {
        AndroidH5Activity page = aboutPage();
        WebView web = (WebView) page.binding.webContainer.getChildAt(0);
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, CloudStub.baseUrl() + "/static/h5/about.html"));
        SignedIn.until("the certificate question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().onBackPressed();
        SignedIn.idle(2);
        assertEquals("[cancel]", answers.toString());
    }

    /** The about page, opened by the app's starter. */
    private static AndroidH5Activity aboutPage() {
        AndroidH5Activity.start(SignedIn.app(), CloudStub.baseUrl() + "/static/h5/about.html", "");
        return SignedIn.open(AndroidH5Activity.class, SignedIn.next(AndroidH5Activity.class));
    }
}
