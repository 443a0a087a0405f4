/*
 * Clears the WebView cache once when the service is created, then after a 500 ms delay on the main
 * thread broadcasts a completion intent and stops itself.
 */
package com.dorsarel.lib.web;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.WebView;

import com.dorsarel.util4.Logger;

public class CleanWebCacheService extends Service {

    public final void broadcastCleanDone() {
        sendBroadcast(new Intent("com.dorsarel.lib.web.CleanWebCacheBroadcast"));
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo("ClearWebCacheService onCreate");
        WebView webView = new WebView(this);
        webView.clearCache(true);
        webView.destroy();
        // The broadcast and stopSelf run 500 ms later on the main looper, so the done signal only
        // goes out after clearCache has returned.
        new Handler(Looper.getMainLooper()).postDelayed(CleanWebCacheService.this::broadcastCleanDone, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("ClearWebCacheService onDestroy");
    }
}
