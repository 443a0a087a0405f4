/*
 * Shows a web page in a WebView, taking the URL and title from the launching intent. onCreate
 * binds the layout and then runs initData, initView and setupWebView in that order. initData reads
 * the URL and adds a time parameter to it, initView styles the progress bar and title, and
 * setupWebView configures the WebView, registers MyJavaScriptInterface as "android" and starts
 * loading currentUrl. The WebViewClient moves the loading layout between its empty, content and
 * retry states and sends links to other hosts out of the app, while MyWebChromeClient drives the
 * progress bar and title. finish steps back through WebView history before closing, and onDestroy
 * tears the WebView down.
 */
package com.quatator.robotlife.h5;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.LoadingLayout;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityWebViewH5ActivityBinding;
import com.quatator.robotlife.uitils.ColorUtils;

import java.io.BufferedInputStream;

public class WebViewH5Activity extends BaseActivity {
    /**
     * Intent extra keys that launch writes and initData reads; either may be absent.
     */
    public static String EXTRA_URL = "url";
    public static String EXTRA_TITLE = "title";
    public ActivityWebViewH5ActivityBinding binding;

    public WebSettings webSettings;
    /**
     * Loaded URL with a time parameter appended, and the reference host for
     * shouldOverrideUrlLoading; stays null if no URL extra was given.
     */
    public String currentUrl;
    /**
     * Starts empty so the title view can be set without a title extra; replaced by the title the
     * page reports.
     */
    public String pageTitle = "";

    /**
     * Static accessors the anonymous client classes use to reach the binding and settings.
     */
    public static ActivityWebViewH5ActivityBinding getBinding(WebViewH5Activity activity) {
        return activity.binding;
    }

    public static WebSettings getWebSettings(WebViewH5Activity activity) {
        return activity.webSettings;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w0);
        // binding refers to the views this call creates, which replace the content set on the line
        // above.
        binding = DataBindingUtil.setContentView(this, R.layout.w0);
        // initData must come first, because initView shows pageTitle and setupWebView loads
        // currentUrl.
        initData();
        initView();
        setupWebView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_URL))) {
            currentUrl = getIntent().getStringExtra(EXTRA_URL);
            // Appends the current milliseconds so every launch requests a distinct URL: page?a=1
            // becomes page?a=1&time=<millis>, and page becomes page?time=<millis>.
            if (currentUrl.contains("?")) {
                currentUrl += ("&time=" + System.currentTimeMillis());
            } else {
                currentUrl += ("?time=" + System.currentTimeMillis());
            }
        }
        if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_TITLE))) {
            pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
        }
    }

    private void initView() {
        // ColorUtils picks one of the three colors here, and one of the three drawables below, as
        // the progress style.
        binding.progressView.setProgColor(ColorUtils.pickColorByAppType(R.color.Y,
                R.color.Z, com.quatator.library.R.color.colorRes5));
        binding.progressBar.setProgressDrawable(ColorUtils.pickDrawableWithBounds(
                getResources().getDrawable(R.drawable.V),
                getResources().getDrawable(R.drawable.W),
                getResources().getDrawable(R.drawable.X)));
        binding.titleView.setTitle(pageTitle, null, false);
        binding.titleView.bindContext(this, binding.webView);
    }

    private void setupWebView() {
        webSettings = binding.webView.getSettings();
        // JavaScript must be on for the page and for the "android" bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        binding.webView.requestFocus();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Starts with no cache; shouldOverrideUrlLoading switches to LOAD_DEFAULT on same-host
        // navigation.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);

        // Page scripts reach the bridge as window.android.
        binding.webView.addJavascriptInterface(new MyJavaScriptInterface(this), "android");

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A load that ended in the error state keeps its error view; otherwise the content
                // is shown and network images are unblocked.
                if (!getBinding(WebViewH5Activity.this).loadingLayout.isErrorState()) {
                    LogUtil.logDebugTagged("WebView", "onPageFinished");
                    getBinding(WebViewH5Activity.this).loadingLayout.showContent();
                    getWebSettings(WebViewH5Activity.this).setBlockNetworkImage(false);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.logDebugTagged("WebView", "onPageStarted");
                // Each new load puts the loading layout into its empty state until onPageFinished
                // shows the content.
                getBinding(WebViewH5Activity.this).loadingLayout.showEmpty();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.logDebugTagged("WebView", "nReceivedError");
                // Both onReceivedError overloads, request-based and error-code-based, lead to
                // showRetryLayout.
                showRetryLayout();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                LogUtil.logDebugTagged("WebView", "onReceivedError:" + failingUrl);
                showRetryLayout();
            }

            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // The user decides: the positive button proceeds despite the TLS error, and the
                // negative button cancels the load.
                AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
                builder.setMessage(R.string.E5);
                builder.setPositiveButton(R.string.D5, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        sslErrorHandler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.C5, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                if (request != null && !request.isForMainFrame() &&
                        !TextUtils.isEmpty(request.getUrl().getPath())) {
                    if (request.getUrl().getPath().endsWith("/favicon.ico")) {
                    }
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to a host other than currentUrl's opens externally with ACTION_VIEW and
                // never loads here; for example, a link to b.com from a page on a.com opens
                // outside the app. TextUtils.equals counts two null hosts as equal.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(currentUrl).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // A same-host URL with no hit-test result is loaded directly in this WebView; any
                // other URL falls through to the default behavior.
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Any URL containing /favicon.ico, ignoring case, is answered with the bundled
                // empty_favicon.png asset. If the asset cannot be opened, the exception is printed
                // and null lets the normal request go ahead.
                if (url.toLowerCase().contains("/favicon.ico")) {
                    try {
                        LogUtil.logInfo("加载h5默认图标");
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(
                                        webView.getContext().getAssets().open("empty_favicon.png")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });

        binding.webView.setWebChromeClient(new MyWebChromeClient());

        binding.webView.loadUrl(currentUrl);
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // At 100 the bar hides. Below that, it tracks the value, so 40 sets the progress to 40
            // and shows a hidden bar again.
            if (newProgress >= 100) {
                getBinding(WebViewH5Activity.this).progressBar.setVisibility(View.GONE);
            } else {
                getBinding(WebViewH5Activity.this).progressBar.setProgress(newProgress);
                if (getBinding(WebViewH5Activity.this).progressBar.getVisibility() ==
                        View.GONE) {
                    getBinding(WebViewH5Activity.this).progressBar.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // The check is by substring, so any title containing 404, 500, Error or one of the two
            // Chinese error phrases triggers the retry path and a fixed string-resource title.
            if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                showRetryLayout();
                pageTitle = UIUtils.getStringRes(com.quatator.library.R.string.stringRes13);
                getBinding(WebViewH5Activity.this).titleView.setTitle(pageTitle, null, false);
            } else {
                // An empty title leaves the previous title in place.
                if (!TextUtils.isEmpty(title)) {
                    pageTitle = title;
                    getBinding(WebViewH5Activity.this).titleView.setTitle(pageTitle, null, false);
                }
                LogUtil.logInfoTagged("load-h5", "onReceivedTitle---" + title);
            }
        }
    }

    public void showRetryLayout() {
        // Registers the reload action only while the layout is not already in its error state.
        if (!binding.loadingLayout.isErrorState()) {
            binding.loadingLayout.setOnRetryClickListener(new LoadingLayout.OnRetryClickListener() {
                @Override
                public void onRetry(View view) {
                    getBinding(WebViewH5Activity.this).webView.reload();
                }
            });
        }
    }

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewH5Activity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Back presses and any other finish call first step back through WebView history; the
        // activity closes only when no history is left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    public void onDestroy() {
        if (binding.webView != null) {
            // Blanks the page, clears history, removes child views and detaches the WebView from
            // its parents before destroy() is called on it.
            binding.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            binding.webView.clearHistory();
            binding.webView.removeAllViews();
            ((ViewGroup) binding.webView.getParent()).removeView(binding.webView);
            binding.frameLayout.removeView(binding.webView);
            binding.webView.destroy();
        }
        super.onDestroy();
    }
}
