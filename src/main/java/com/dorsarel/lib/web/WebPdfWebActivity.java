/*
 * Downloads a PDF from the intent URL into a cache file and renders it through a bundled HTML
 * viewer page in a WebView, reusing the web activity layout. initViews configures the WebView for
 * file access and calls loadPdf. loadPdf either shows an existing cache file or runs a
 * DownloadTask on a single-thread pool, whose status callbacks update the progress bar, show the
 * error view or hand the file to showPdf. showPdf rewrites loadUrl to the viewer URL; the clients
 * then handle progress, errors, custom views and icons, and onDestroy stops any pending download.
 */
package com.dorsarel.lib.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorsarel.ui.base.BaseLoadingActivity;
import com.dorsarel.callback2.DownloadRequest;
import com.dorsarel.download.DownloadTask;
import com.dorsarel.util4.Logger;
import com.dorsarel.executor.SingleThreadPool;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util2.MiscUtil;

import java.io.File;

public class WebPdfWebActivity extends BaseLoadingActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public View cancelView;
    public View backView;
    /** 标题栏显示的标题 */
    public String title;
    /** 是否跟着webView的title */
    public boolean followWebTitle;
    public View loadErrorView;
    public boolean hasError;
    public boolean showTitle;
    /** 加载URL */
    public String loadUrl;
    /** 缩放是否支持 */
    public boolean builtInZoomControls;
    /** 宽视图容器 */
    public boolean useWideViewPort;
    /** 是否允许JavaScript对本地存储读写, 是否允许js和dom的存储类 */
    public boolean useCache;
    public View customView;
    public FrameLayout videoContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public String currentUrl;
    /** 缩放比例 */
    public float pdfScale;
    /**
     * Non-null only while a download is pending; it is cleared on success or failure and stopped
     * in onDestroy.
     */
    public DownloadTask downloadTask;
    /**
     * Set once the PDF is on disk; the reload button uses null here to tell a failed download from
     * a failed page load.
     */
    public String pdfPath;

    @Override
    public int getLayoutId() {
        return R.layout.web_activity_main_web;
    }

    public final void loadPdf() {
        // The cache path comes from MiscUtil for the URL plus a .pdf suffix; a file already at
        // that path is shown without downloading.
        String savePath = MiscUtil.getBitmapCachePath(this, loadUrl) + ".pdf";
        File file = new File(savePath);
        if (file.exists()) {
            pdfPath = savePath;
            showPdf(savePath);
        } else {
            DownloadRequest request = new DownloadRequest();
            request.url = loadUrl;
            request.path = savePath;

            progressBar.setVisibility(View.VISIBLE);
            // The task gets a main-looper Handler and runs on the shared single-thread pool; the
            // lambda captures savePath so onDownloadStatus knows which file to show.
            downloadTask = new DownloadTask(new Handler(Looper.getMainLooper()), request,
                    (status, reason, progress, message) -> onDownloadStatus(savePath, status, reason, progress, message));
            downloadTask.progressEnabled = true;
            SingleThreadPool.getInstance().execute(downloadTask);
        }
    }

    public final void onDownloadStatus(String path, int status, int reason, int progress, String message) {
        // Status -1 is treated as failure, 0 as a progress update and 1 as completion; any other
        // value is ignored.
        switch (status) {
            case -1:
                Logger.logInfo("下载失败");
                // Dropping the task here keeps onDestroy from stopping a download that has already
                // ended.
                downloadTask = null;
                progressBar.setVisibility(View.GONE);
                setViewVisibility(loadErrorView, View.VISIBLE);
                break;
            case 0:
                progressBar.setProgress(progress);
                break;
            case 1:
                Logger.logInfo("下载成功");
                downloadTask = null;
                pdfPath = path;
                showPdf(path);
                break;
        }
    }

    public final void showPdf(String path) {
        Logger.logInfoObjects("showPdf:", path);
        loadUrl = "file:///android_asset/pdf/pdfIndex.html?url=file://" + path + "&scale=" + pdfScale;
        setViewVisibility(loadErrorView, View.GONE);
        try {
            webView.loadUrl(loadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        setupTitleBar();
        Intent intent = getIntent();
        loadUrl = intent.getStringExtra("loadUrl");
        showTitle = intent.getBooleanExtra("showTitle", true);
        title = intent.getStringExtra("title");
        // Unlike the plain web activity, following the page title is off by default, so the intent
        // title stays unless the caller asks otherwise.
        followWebTitle = intent.getBooleanExtra("followWebTitle", false);
        builtInZoomControls = intent.getBooleanExtra("builtInZoomControls", true);
        useCache = intent.getBooleanExtra("useCache", true);
        useWideViewPort = intent.getBooleanExtra("useWideViewPort", false);
        pdfScale = intent.getFloatExtra("pdfScale", 2);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        loadErrorView = findViewById(R.id.llLoadError);
        backView = findViewById(R.id.ivBack);
        cancelView = findViewById(R.id.ivCancel);
        videoContainer = (FrameLayout) findViewById(R.id.flVideo);

        if (showTitle) {
            if (title != null) {
                setTitleText(title);
            }
        } else {
            findViewById(R.id.flWebTitle).setVisibility(View.GONE);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(builtInZoomControls);
        webSettings.setDisplayZoomControls(false);
        // File access lets the asset viewer page and the downloaded file load. Pages from file
        // URLs may read other file URLs, but universal access from them stays off. JavaScript is
        // on regardless of useCache, which here governs only database and DOM storage.
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(useWideViewPort);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setDatabaseEnabled(useCache);
        webSettings.setDomStorageEnabled(useCache);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // No URL is loaded here; loadPdf at the end of initViews decides what the WebView shows.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        bindClickListenerByIds(new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                int id = v.getId();
                if (id == R.id.btnReload) {
                    // With no file yet, the download failed, so reload retries the download;
                    // otherwise the viewer page itself is reloaded.
                    if (pdfPath == null) {
                        loadPdf();
                    } else {
                        webView.reload();
                    }
                } else if (id == R.id.ivCancel) {
                    finish();
                }
            }
        }, this, R.id.btnReload, R.id.ivCancel);
        // Runs last because both branches of loadPdf need the progress bar, error view and a
        // configured WebView.
        loadPdf();
    }

    @Override
    public void onBackPressed() {
        // Back moves through viewer history before closing the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Blanking the page and detaching the clients before destroy keeps callbacks from
            // reaching views during teardown.
            webView.loadUrl("about:blank");
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeAllViews();
            webView.destroy();
        }
        // Stopping any pending download on exit keeps its status callbacks from running against
        // the finished activity.
        if (downloadTask != null) {
            downloadTask.stop();
            downloadTask = null;
        }
    }

    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Nothing to hide means no callback to notify, so the method returns early.
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            videoContainer.removeView(customView);
            customView = null;
            videoContainer.setVisibility(View.GONE);
            try {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar disappears; lower values show it if hidden and update it, e.g. 75
            // sets the bar to 75.
            if (100 == newProgress) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (View.GONE == progressBar.getVisibility()) {//开始加载网页时显示进度条
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);//更新进度
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            Logger.logInfo("onShowCustomView");
            // A second request while a view is shown is refused through its own callback, leaving
            // the first view in place.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customView.setVisibility(View.VISIBLE);
            customViewCallback = callback;
            videoContainer.addView(customView);
            videoContainer.setVisibility(View.VISIBLE);
            videoContainer.bringToFront();
        }
    };

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.logInfo("onPageFinished:" + url);
            progressBar.setVisibility(View.GONE);
            currentUrl = url;
            if (showTitle && followWebTitle) {
                String title = view.getTitle();
                if (title != null && !hasError) {
                    setTitleText(title);
                }
            }
            // The cancel icon replaces back once there is history to return to; otherwise only
            // back is visible.
            if (webView.canGoBack()) {
                cancelView.setVisibility(View.VISIBLE);
                backView.setVisibility(View.GONE);
            } else {
                cancelView.setVisibility(View.GONE);
                backView.setVisibility(View.VISIBLE);
            }
            if (!hasError) {
                setViewVisibility(webView, View.VISIBLE);
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (View.GONE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // A fresh page start clears any earlier failure and hides the error view.
            hasError = false;
            setViewVisibility(loadErrorView, View.GONE);
            Logger.logInfo("onPageStarted:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.logInfo("onReceivedError, errorCode:" + errorCode);
            // Any code other than 200 marks the page as failed and swaps the WebView for the error
            // view; reload then goes through webView.reload because pdfPath is already set.
            if (errorCode != 200) {
                hasError = true;
                setViewVisibility(loadErrorView, View.VISIBLE);
                setViewVisibility(webView, View.GONE);
            } else {
                hasError = false;
                setViewVisibility(loadErrorView, View.GONE);
                setViewVisibility(webView, View.VISIBLE);
            }
        }
    };
}
