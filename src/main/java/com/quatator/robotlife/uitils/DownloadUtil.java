/*
 * Downloads a URL into a local file in the background and reports progress, success or failure
 * through an OnDownloadListener. One lazily created shared instance holds a single OkHttpClient
 * that every download reuses. The response body is streamed to the file in 2048-byte chunks, and
 * progress is the percentage of the announced Content-Length. All listener callbacks run on
 * OkHttp's worker thread, not the caller's thread.
 */
package com.quatator.robotlife.uitils;

import com.quatator.library.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    public static DownloadUtil instance;
    public final OkHttpClient client;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public DownloadUtil() {
        client = new OkHttpClient();
    }
    public void download(String url, final File file, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, so a listener that touches views has to post back to the main
        // thread itself.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtil.logDebugTagged("onFailure",e.getMessage());
                    listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status becomes an IOException that the catch below hands to
                    // onFailure, before any output file is opened.
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response.code());
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, so progress is then
                    // never reported.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: sum 1024 of total 4096 gives 1024/4096*100 = 25; a negative
                        // total gives a negative value, which the guard below suppresses.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (total > 0) listener.onProgress(progress);
                    }
                    fos.flush();
                    // An exception thrown from onSuccess itself is also caught below and turns
                    // into an onFailure call.
                    listener.onSuccess(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logDebugTagged("onResponse",e.getMessage());
                        listener.onFailure(e);
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    /**
     * Callbacks for one download: progress may fire many times, then exactly one of success or
     * failure.
     */
    public interface OnDownloadListener {
        void onSuccess(File file);
        void onProgress(int progress);
        void onFailure(Exception e);
    }
}
