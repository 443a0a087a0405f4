/*
 * Shows a web page in a WebView built at runtime, or a PDF in a PDF view, inside a layout with a
 * title bar, progress bar and loading layout. The static start helpers put extras into an intent,
 * and onCreate then runs initData, initView and initWebView in that order, each relying on fields
 * set by the step before. WebView and chrome client callbacks drive the loading layout, progress
 * bar and title. Public methods such as requestWifiInfo, openWifiSettingsFor, loadPdf, confirmExit
 * and checkCachedVersion act on the same WebView, and the Wi-Fi ones answer the page by calling a
 * named JavaScript function through evaluateJavascript. The isFinishAllowed flag makes finish()
 * step back through web history until an exit is confirmed.
 */
package com.quatator.robotlife.h5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.base.LoadingLayout;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.WifiUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.VersionInfoBean;
import com.quatator.robotlife.databinding.ActivityLoadH5Binding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.AppUpgradeUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.DownloadUtil;
import com.quatator.robotlife.uitils.PackageUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/**
 * Implements the three PDF view listener interfaces so showPdf can register this activity as the
 * load, page change and render listener.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AndroidH5Activity extends BaseActivity implements OnPageChangeListener,OnLoadCompleteListener,OnRenderListener   {
    /**
     * Intent extra keys shared by the start helpers and initData; the document flag and function
     * type are written under the literal keys is_doc and funcType instead.
     */
    public static String EXTRA_URL = "url";
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_HIDE_TITLE = "hide_title";
    public static String EXTRA_NO_CHANGE_URL = "isNoChangeUrl";

    /**
     * Assigned in onCreate before initData runs, which matters because initData may already touch
     * binding.titleView.
     */
    public ActivityLoadH5Binding binding;
    /**
     * Created once in initView from the application context and set to null in onDestroy, which is
     * why several methods check it for null first.
     */
    private WebView webView;
    private WebSettings webSettings;

    /**
     * Stays null when the url extra is missing or empty; otherwise it may carry an extra time
     * query parameter added in initData.
     */
    private String url = null;
    private NewConfimDialog confirmDialog;
    /**
     * When true the url is loaded exactly as given and initWebView leaves the cache mode at its
     * default.
     */
    private boolean noChangeUrl;
    private boolean hideTitle;
    /**
     * Remembers the page's JavaScript function name across a trip to Wi-Fi settings or the
     * permission screen, so onActivityResult can call it with the SSID afterwards.
     */
    private String wifiCallbackName;
    private boolean waitingForWifiSettings;
    /**
     * Receives a single Uri, or null, when a REQUEST_SELECT_FILE result arrives, and is cleared
     * right after so it is answered only once.
     */
    private ValueCallback legacyUploadCallback;
    /**
     * Set by openImageChooser and answered exactly once in onActivityResult under
     * FILE_CHOOSER_RESULT_CODE, then cleared.
     */
    private ValueCallback filePathCallback;
    private boolean isDocument;

    private File pdfFile;
    /**
     * Set by loadPdf; onPageFinished checks it so a finishing page load does not bring the loading
     * layout back to content while the PDF view is in front.
     */
    private boolean isPdf;

    private final int STATE_IDLE = 0;
    private final int STATE_ACTIVE = 1;

    private int funcType = -1;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets every start helper be called with a non-activity context such as
     * the application context.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, AndroidH5Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * A type of 2 makes onReceivedTitle keep the given title instead of replacing it with the
     * page's own title.
     */
    public static void startWithType(Context context, String url, String title, int type) {
        Intent intent = new Intent(context, AndroidH5Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Writes the document flag under the literal key is_doc, which initData reads into isDocument.
     */
    public static void startDocument(Context context, String url, String title, boolean isDocument) {
        Intent intent = new Intent(context, AndroidH5Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra("is_doc", isDocument);
        context.startActivity(intent);
    }

    /**
     * Passes no title, so the title field keeps its empty default until the page reports one.
     */
    public static void startNoChangeUrl(Context context, String url, boolean noChangeUrl) {
        Intent intent = new Intent(context, AndroidH5Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NO_CHANGE_URL, noChangeUrl);
        context.startActivity(intent);
    }

    /**
     * The funcType extra is read only in initData, where the values 10019 and 10020 recolor the
     * system bars and title bar.
     */
    public static void startWithFuncType(Context context, String url, boolean noChangeUrl, int funcType) {
        Intent intent = new Intent(context, AndroidH5Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NO_CHANGE_URL, noChangeUrl);
        intent.putExtra("funcType", funcType);
        context.startActivity(intent);
    }

    /**
     * Combines the no-change flag, a title and a type in one intent.
     */
    public static void startWithAll(Context context, String url, boolean noChangeUrl,String title,int type) {
        Intent intent = new Intent(context, AndroidH5Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NO_CHANGE_URL, noChangeUrl);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Reads all extras into fields. Unless noChangeUrl is set, a time parameter with the current
     * milliseconds is appended using ? or & depending on whether the url already has a query, e.g.
     * a/b becomes a/b?time=<millis> and a/b?x=1 becomes a/b?x=1&time=<millis>, so each opening
     * requests a distinct address.
     */
    private void initData() {
        Intent intent = getIntent();
        noChangeUrl = intent.getBooleanExtra(EXTRA_NO_CHANGE_URL, false);
        if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_URL))) {
            url = getIntent().getStringExtra(EXTRA_URL);
            if (!noChangeUrl) {
                if (url.contains("?")) {
                    url = url + "&time=" + System.currentTimeMillis();
                } else {
                    url = url + "?time=" + System.currentTimeMillis();
                }
            }
        }
        // An empty or missing title extra leaves the title field at its empty default.
        if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_TITLE))) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }
        // Defaults to -1 when absent; only the value 2 changes behavior, in onReceivedTitle.
        type = intent.getIntExtra(EXTRA_TYPE, -1);
        isDocument = intent.getBooleanExtra("is_doc", false);
        hideTitle = intent.getBooleanExtra(EXTRA_HIDE_TITLE, false);//是否擦混隐藏title，false不隐藏，true隐藏
        int funcType = intent.getIntExtra("funcType", -1);
        // Only for function types 10019 and 10020 are the status and navigation bars colored with
        // system_bar_color; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the window to draw
        // those bar colors.
        if (10019 == funcType || 10020 == funcType) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(UIUtils.getColor(R.color.system_bar_color));
            window.setNavigationBarColor(UIUtils.getColor(R.color.system_bar_color));
            binding.titleView.setTitleBarColor("#f5f5f5");
        }
    }

    /**
     * Styles the loading view and progress bar with one of three colors or drawables picked by app
     * type, sets the title, and creates the WebView only if none exists yet, adding it to
     * webContainer and handing it to the title view.
     */
    private void initView() {
        binding.loadingView.setProgColor(ColorUtils.pickColorByAppType(com.quatator.library.R.color.colorRes3, com.quatator.library.R.color.colorRes4, com.quatator.library.R.color.colorRes5));
        binding.progressBar.setProgressDrawable(ColorUtils.
                pickDrawableWithBounds(getResources().getDrawable(R.drawable.web_progress_bg),
                        getResources().getDrawable(R.drawable.web_progress_bg_second), getResources().getDrawable(R.drawable.web_progress_bg_third)));
        binding.titleView.setTitle(title, null, false);
        if (webView == null) {
            webView = new WebView(getApplicationContext());
            binding.webContainer.addView(webView);
            binding.titleView.bindContext(this, webView);
        }
        // Both branches set visibility explicitly, so the title bar's state always matches the
        // hideTitle extra.
        if (hideTitle) {
            binding.titleView.setVisibility(View.GONE);
        } else {
            binding.titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets only the url and hide flag; the title stays empty and the url still gets a time
     * parameter because noChangeUrl defaults to false.
     */
    public static void startHideTitle(Context context, String url, boolean hideTitle) {
        Intent intent = new Intent(context, AndroidH5Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_HIDE_TITLE, hideTitle);
        context.startActivity(intent);
    }

    /**
     * Must run after initView because it reads settings from webView and registers clients on it;
     * it ends by starting the first load.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webSettings = webView.getSettings();
        // 支持JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // 设置缩放比例
        webSettings.setTextZoom(100);
        // 禁止保存密码弹框
        webSettings.setSavePassword(false);
        // 请求焦点
        webView.requestFocus();
        // 设置编码类型
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置开启DOM存储机制
        webSettings.setDomStorageEnabled(true);
        // Wide viewport with overview mode makes pages lay out at their own viewport width and
        // then fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pages loaded from file URLs may not read other file URLs or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Only a timestamped url bypasses the cache; shouldOverrideUrlLoading switches back to
        // LOAD_DEFAULT on the first link the page follows.
        if (!noChangeUrl) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webSettings.setSupportZoom(false);
        // Exposes a MyJavaScriptInterface bound to this activity to page scripts under the global
        // name android.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.logInfo("onPageFinished");
                // A load that already failed keeps its error screen, and PDF mode keeps the PDF
                // view in front, so neither is replaced by content.
                if (binding.loadingLayout.isErrorState() || isPdf) {
                    return;
                }
                binding.loadingLayout.showContent();
                webSettings.setBlockNetworkImage(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.logInfo("onPageStarted");
                // Each page start puts the loading layout into its empty state until
                // onPageFinished shows content again.
                binding.loadingLayout.showEmpty();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Changes the cache mode on the view's shared settings, so every load after the
                // first link uses the normal cache.
                WebSettings webSettings = view.getSettings();
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                WebView.HitTestResult hitTest = view.getHitTestResult();
                LogUtil.logInfoTagged("ysh-h5","url:" + url);
                // With a non-empty url and no hit test result the link is loaded inside this same
                // WebView and reported as handled; otherwise the default decision applies.
                if (!TextUtils.isEmpty(url) && hitTest == null)
                {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @SuppressLint({"NewApi", "JavascriptInterface"})
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only logs sub-frame favicon requests and returns null, so the WebView fetches
                // every request normally; the string overload below is the one that substitutes an
                // icon.
                if (request != null) {
                    Uri uri = request.getUrl();
                    if (!request.isForMainFrame() && !TextUtils.isEmpty(uri.getPath()) && uri.getPath().endsWith("/favicon.ico")) {
                        try {
                            LogUtil.logInfo("加载h5默认图标");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.logInfo("onReceivedError");
                try {
                    // Only a failure of the main frame triggers showRetryLayout; failed images or
                    // scripts are ignored.
                    if (request.isForMainFrame())
                    {
                        showRetryLayout();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The dialog is shown only while the activity exists; the continue button calls
                // proceed, while the cancel button and dismissing the dialog both call cancel.
                if ((mContext != null) && !mContext.isDestroyed()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.ssl_error_message);
                    builder.setPositiveButton(R.string.ssl_error_continue, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    });
                    builder.setNegativeButton(R.string.ssl_error_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            handler.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    // If showing the dialog throws, the error is reported with code 50500 and the
                    // request is cancelled so the load does not hang on an unanswered handler.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        UIUtils.uploadLog("50500", "activity is destroyed = " + mContext.isDestroyed() + "; msg = " + e.getMessage());
                        e.printStackTrace();
                        handler.cancel();
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Any url containing /favicon.ico, compared in lower case, is answered with the
                // bundled empty_favicon.png asset; if the asset cannot be opened it falls through
                // to null and the normal load.
                if (url.toLowerCase().contains("/favicon.ico")) {
                    try {
                        LogUtil.logInfo("加载h5默认图标");
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.png")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });

        webView.setWebChromeClient(new MyWebChromeClient());
        // Urls containing .png or .jpg anywhere are wrapped in a small HTML page whose img tag
        // scales to full width, e.g. a/pic.jpg?time=<millis> still matches because contains is
        // used, not endsWith.
        if (!TextUtils.isEmpty(url) && (url.contains(".png") || url.contains(".jpg"))) {
            String data = "<html><body><img src='" + url + "' width='100%' height='auto'/></body></html>";
            webView.loadData(data, "text/html; charset=UTF-8", null);

        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Keeps the progress bar and title bar in step with the page and routes file selection to
     * openImageChooser.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; below it the bar is updated and made visible again, so a
            // new navigation shows it once more.
            if (newProgress >= 100) {
                binding.progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                binding.progressBar.setProgress(newProgress);
                if (binding.progressBar.getVisibility() == View.GONE) {
                    //开始加载网页时显示进度条
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String taskIdParam) {
            super.onReceivedTitle(view, taskIdParam);
            // A title containing Error or either of the two Chinese page-failure phrases is
            // treated as a failed load: the retry layout is armed and the title becomes
            // stringRes13.
            if (!TextUtils.isEmpty(taskIdParam) && (taskIdParam.contains("Error") || taskIdParam.contains("找不到网页") || taskIdParam.contains("网页无法打开"))) {
                showRetryLayout();
                title = UIUtils.getStringRes(com.quatator.library.R.string.stringRes13);
                binding.titleView.setTitle(title, null, false);
                return;
            }
            if (!TextUtils.isEmpty(taskIdParam)) {
                // Type 2 keeps the title passed by the caller; any other type adopts the page's
                // title.
                if (type != 2) {
                    title = taskIdParam;
                    binding.titleView.setTitle(title, null, false);
                }
            }
            LogUtil.logInfoTagged("load-h5", "onReceivedTitle---" + taskIdParam);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openImageChooser(filePathCallback);
            return true;
        }

    }

    /**
     * Request codes that route chooser results back to the matching branch in onActivityResult.
     */
    public static final int REQUEST_SELECT_FILE = 1;
    private final static int FILE_CHOOSER_RESULT_CODE = 2;

    /**
     * Stores the callback before launching an image-only chooser; its result returns through
     * onActivityResult under FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooser(ValueCallback<Uri[]> uploadMsg) {
        filePathCallback = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * While isFinishAllowed is true and history exists, a finish request only goes back one page;
     * confirmExit and exitIfConfirmed clear the flag so the next finish really closes.
     */
    @Override
    public void finish() {
        if (isFinishAllowed && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or empty result delivers null to the single-Uri callback.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (legacyUploadCallback == null) {
                return;
            }

            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            legacyUploadCallback.onReceiveValue(result);
            legacyUploadCallback = null;
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == filePathCallback) {
                return;
            }

            // The multi-Uri callback never receives null: a picked file gives a one-element array,
            // while no data or a cancel gives an empty array, e.g. pressing back yields new
            // Uri[0].
            Uri[] results = null;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
                if (result != null) {
                    results = new Uri[]{result};
                } else {
                    results = new Uri[0];
                }
            }
            if (results == null) {
                filePathCallback.onReceiveValue(new Uri[0]);
            } else {
                filePathCallback.onReceiveValue(results);
            }
            filePathCallback = null;
        } else if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION) && XXPermissions.isGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //有权限
                String wifiSsid = WifiUtils.getWifiSsid();
                webView.evaluateJavascript(wifiCallbackName + "(" + JSONObject.quote(wifiSsid) + ")", null);
            }
        } else if (requestCode == 50001) {
            String wifiSsid = WifiUtils.getWifiSsid();
            webView.evaluateJavascript(wifiCallbackName + "(" + JSONObject.quote(wifiSsid) + ")", null);
        }
    }

    /**
     * With Wi-Fi on and connected, location permissions are requested and the SSID is sent once
     * granted; otherwise a dialog offers Wi-Fi settings and the answer comes back through
     * onActivityResult under 50001.
     */
    public void requestWifiInfo(String callbackName) {
        wifiCallbackName = callbackName;
        boolean wifiEnabled = WifiUtils.isWifiEnabled();
        boolean wifiConnected = WifiUtils.isWifiConnected(this);
        if (wifiEnabled && wifiConnected) {
            //打开了wifi连接，再判断有没有定位权限
            XXPermissions.with(this)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // The shared dialog is created lazily; its icon is set only when this
                            // branch creates it, so a dialog first built by the else branch keeps
                            // no icon.
                            if (confirmDialog == null) {
                                confirmDialog = new NewConfimDialog(mContext);
                                confirmDialog.setIcon(R.drawable.dialog_top_icon,Color.BLACK);
                            }
                            String dialogTitle = UIUtils.getStringRes(R.string.location_permission_title);
                            String dialogDesc = UIUtils.getStringRes(R.string.location_permission_desc);
                            String btn = UIUtils.getStringRes(com.quatator.library.R.string.stringRes8);
                            // Confirming opens the system permission screen for the denied
                            // permissions.
                            confirmDialog.showConfirmDialog(dialogTitle, dialogDesc, btn, isNotice -> {
                                if (isNotice) {
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                }
                            });
                        }

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            String wifiSsid = WifiUtils.getWifiSsid();
                            // Uses the callbackName argument directly, the same name stored in
                            // wifiCallbackName.
                            webView.evaluateJavascript(callbackName + "(" + JSONObject.quote(wifiSsid) + ")", null);
                        }
                    });
        } else {
            //否则跳转到wifi设置页
            if (confirmDialog == null) {
                confirmDialog = new NewConfimDialog(mContext);
            }
            String msg = UIUtils.getStringRes(R.string.wifi_not_connected_tip);
            confirmDialog.showSimpleDialog(msg, isConfirm -> {
                if (isConfirm) {
                    //点击确定，进入wifi设置
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivityForResult(intent, 50001);
                }
            });
        }
    }

    /**
     * 检查安卓某个更新内容
     */
    public void checkCachedVersion() {
        VersionInfoBean updateVersionInfo = SharePrefsUtils.getInstance().getUpdateVersionInfo();
        if (updateVersionInfo == null || updateVersionInfo.getData() == null) {
            requestVersionInfo();
        } else {
            showUpdateDialog(updateVersionInfo.getData());
        }
    }

    /**
     * 跳转wifi设置页
     */
    public void openWifiSettingsFor(String callbackName) {
        // The SSID is delivered to callbackName when the settings screen returns under request
        // code 50001.
        waitingForWifiSettings = true;
        wifiCallbackName = callbackName;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(intent, 50001);
    }

    @Override
    public void loadComplete(int nbPages) {
        LogUtil.logDebugTagged(TAG, "loadComplete:" + nbPages);
        mUiHandler.postDelayed(() -> hideLoadingAndTip(), 1000);
    }

    /**
     * Progress, failure and success may arrive off the UI thread, so all view work is posted back
     * to it.
     */
    private void downloadFile(String strUrl, File mFile) {
        DownloadUtil.getInstance().download(strUrl, mFile, new DownloadUtil.OnDownloadListener() {

            @Override
            public void onProgress(int progress) {
                LogUtil.logDebugTagged(TAG, "progress:" + progress);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.logDebugTagged(TAG, "onDownloadFailed:" + e.getMessage());
                // The partial file is deleted so loadPdf's exists check does not show a broken
                // file later, and the retry button downloads again into the same file.
                mFile.delete();
                mUiHandler.post(() -> {
                    binding.loadingLayout.setOnRetryClickListener(v -> {
                        downloadFile(strUrl, mFile);
                    });
                });
            }

            @Override
            public void onSuccess(File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPdf(file);
                    }
                });
            }
        });
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        LogUtil.logDebugTagged(TAG, "onInitiallyRendered:" + nbPages);
        int targetWidth = ScreenUtils.getScreenWidth(mContext);
        binding.pdfView.fitToWidth(targetWidth);
        binding.pdfView.jumpTo(0);

    }

    /**
     * Loads the local file into the PDF view starting at page 0, with this activity receiving
     * render, page change and load events.
     */
    public void showPdf(File file) {
        Uri uri = Uri.fromFile(file);
        binding.pdfView.fromUri(uri)
                .defaultPage(0)
                .fitEachPage(false)
                .enableDoubletap(false)
                .enableAntialiasing(true)
                .onRender(this)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .load();
    }

    private String title = "";
    private int type;
    /**
     * Starts true so finish() navigates back in history; set false only when leaving is intended.
     */
    private boolean isFinishAllowed = true;

    /**
     * Switches to PDF mode before checking the url, so even an empty url leaves the PDF view
     * showing. The file name is the URL-encoded last path segment plus .pdf, e.g. x/y/a b.pdf
     * gives a+b.pdf.pdf; a url without a slash gets the current epoch seconds. An existing file in
     * the app files directory is shown without downloading.
     */
    public void loadPdf(String url) {
        isPdf = true;
        if (webView != null)
            webView.setVisibility(View.GONE);
        binding.pdfView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtil.logDebugTagged(TAG, "url--" + url);
        String fileName = "";
        String[] urlName = url.split("/");
        if (urlName.length > 1) {
            fileName = URLEncoder.encode(urlName[urlName.length - 1]) + ".pdf";
            LogUtil.logDebugTagged(TAG, "url-name--" + fileName);
        } else {
            fileName = System.currentTimeMillis() / 1000 + ".pdf";
        }
        binding.tipLayout.setVisibility(View.GONE);
        pdfFile = new File(getFilesDir(), fileName);
        if (pdfFile.exists()) {
            LogUtil.logDebugTagged(TAG, "mFile.exists()--" + (pdfFile.exists()));
            showPdf(pdfFile);
        } else {
            try {
                downloadFile(url, pdfFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores empty callback names, leaving any callback already on the title view in place.
     */
    public void setTitleCallback(String callback) {
        if (!TextUtils.isEmpty(callback)) {
            if (binding.titleView != null) {
                binding.titleView.setCallBack(callback);
            }
        }
    }

    /**
     * Without confirmation the activity closes at once; with it, the exit happens only if the user
     * confirms the dialog.
     */
    public void confirmExit(boolean shouldConfirm) {
        if (shouldConfirm) {
            new NewConfimDialog(mContext)
                    .showDialogWithResource(R.string.confirm_exit_tip,isConfirm -> exitIfConfirmed(isConfirm));
        } else {
            isFinishAllowed = false;
            finish();
        }
    }

    /**
     * 隐藏加载dialog以及提示信息
     */
    private void hideLoadingAndTip() {
        binding.loadingLayout.showContent();
        binding.tipLayout.setVisibility(View.GONE);
    }

    /**
     * 显示失败界面
     */
    public void showRetryLayout() {
        if (webView == null) {
            return;
        }
        if (binding.loadingLayout != null && !binding.loadingLayout.isErrorState()) {
            binding.loadingLayout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
                @Override
                public void onRetry(View v) {
                    webView.reload();
                }
            });
        }
    }

    /**
     * 请求版本号
     */
    private void requestVersionInfo() {
        // The loading dialog is closed on success, error and failure alike. Every response is
        // cached for checkCachedVersion, but the update dialog appears only when is_force_update
        // is above 0.
        showLoadingDialog();
        String mdFiveFile = SharedPrefs.getInstance().getClientH5Md5Cache();
        String channel = PackageUtils.getChannel();
        RestClient.builder().url(Config.URL.clientVersionInfoUrl)
                .params("client_version_code", 31021)
                .params("client_h5_md5_cache", mdFiveFile)
                .params("channel_id", channel)
                .success(new JsonSuccess<VersionInfoBean>() {
                    @Override
                    public void onSuccess(VersionInfoBean body) {
                        closeLoadingDialog();
                        VersionInfoBean.DataEntity dataEntity = body.getData();
                        SharePrefsUtils instance = SharePrefsUtils.getInstance();
                        instance.setUpdateVersionInfo(body);
                        if (dataEntity != null && dataEntity.getIs_force_update() > 0) {
                            SharedPrefs.getInstance().setLatestVersionDesc(dataEntity.getLatest_version_desc());
                            showUpdateDialog(dataEntity);
                        } else {
                            SharedPrefs.getInstance().setLatestVersionDesc("v3.2.1");
                        }
                    }
                }).error((code, msg) -> dismissLoadingOnError(code, msg))
                .failure(() -> dismissLoading())
                .build().request();
    }

    /**
     * 退出处理
     */
    private void exitIfConfirmed(boolean isConfirm) {
        // Clearing isFinishAllowed first makes finish() close the activity instead of going back
        // in web history.
        if (isConfirm) {
            isFinishAllowed = false;
            finish();
        }
    }

    /**
     * 处理加载 dialog 消失
     */
    private void dismissLoading() {
        closeLoadingDialog();
    }

    /**
     * 请求出错时关闭加载 dialog
     */
    private void dismissLoadingOnError(int code, String msg) {
        closeLoadingDialog();
    }

    /**
     * 更新弹框
     * is_force_update=2表示强制更新
     */
    private void showUpdateDialog(VersionInfoBean.DataEntity dataEntity) {
        // Nothing is shown when is_force_update is 0 or less; 1 shows both buttons, while 2 hides
        // cancel so the user can only go to the upgrade screen.
        int isForeUpdate = dataEntity.getIs_force_update();
        if (isForeUpdate > 0) {
            NewConfimDialog dialog = new NewConfimDialog(mContext);
            dialog.setIcon(R.drawable.dialog_top_icon,Color.BLACK);
            String title = UIUtils.getStringRes(R.string.update_title);
            String confirm = UIUtils.getStringRes(R.string.update_confirm);
            String cancel = UIUtils.getStringRes(com.quatator.library.R.string.stringRes8);
            dialog.showDialog(title, dataEntity.getDescription(), confirm, cancel, new NewConfimDialog.CallBack() {
                @Override
                public void onResult(boolean isNotice) {
                    if (isNotice) {
                        AppUpgradeUtils.openUpgradeActivity(mContext, dataEntity);
                    }
                }
            });
            //is_force_update=2表示强制更新,不显示取消按钮
            if (isForeUpdate == 2) {
                dialog.setCancelButtonVisible(false);
            } else {
                //其他情况用户可自行选择
                dialog.setCancelButtonVisible(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_h5);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_load_h5);
        initData();
        initView();
        initWebView();
    }

    @Override
    public void onDestroy() {
        // Empties the page and history and detaches the view from its parent before destroying it;
        // nulling the field makes later null checks skip the WebView.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            binding.webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

        @Override
    public void onEventBus(EventBusBean message) {
        super.onEventBus(message);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onResume() {
        super.onResume();
        //调用js中的onResume方法
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            LogUtil.logInfo("onResume");
            webView.loadUrl("javascript:onResume()");
        }
    }

}
