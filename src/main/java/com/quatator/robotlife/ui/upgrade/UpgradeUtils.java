/*
 * Streams a file over HTTP GET into apkFile and reports progress to an optional callback, which
 * can cancel by returning true. The result is true only for a 200 response whose byte count equals
 * Content-Length, or, when the length is unknown, one that ended without a stop request.
 * Exceptions yield false. Streams and the connection are closed in finally on every path.
 */
package com.quatator.robotlife.ui.upgrade;

import android.content.Context;
import android.os.Build;

import com.quatator.library.utils.LogUtil;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeUtils {
    public static boolean downloadFile(Context context, String urlString, File apkFile, DownloadCallback callback) {
        boolean done = false;
        HttpURLConnection conn = null;
        DataInputStream in = null;
        DataOutputStream fileOut = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            // Any status other than 200 returns false without creating the output file.
            if (conn.getResponseCode() == 200) {
                // getContentLength returns -1 when the length is unknown.
                long contentLength = conn.getContentLength();
                in = new DataInputStream(conn.getInputStream());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileOut = new DataOutputStream(new FileOutputStream(apkFile));
                } else {
                    // Below API 24 the bytes go to the app's private files directory under
                    // apkFile's name with MODE_WORLD_READABLE, not to apkFile's own path.
                    fileOut = new DataOutputStream(context.openFileOutput(apkFile.getName(), Context.MODE_WORLD_READABLE));
                }

                byte[] buffer = new byte[16 * 1024];
                int bufferSize = 0;
                long downloadedFileSize = 0;
                boolean stopRequested = false;
                int percentage;
                int count = 0;
                do {
                    bufferSize = in.read(buffer);
                    if (bufferSize <= 0) {
                        break;
                    }
                    fileOut.write(buffer, 0, bufferSize);
                    downloadedFileSize += bufferSize;
                    // For example, 3,000,000 of 12,000,000 bytes gives 25; an unknown length
                    // always gives 0.
                    percentage = contentLength > 0 ? (int) (downloadedFileSize * 100 / contentLength) : 0;
                    if (callback != null) {
                        count++;
                        // The callback runs on every tenth read and at 100%, so only these calls
                        // can raise stopRequested.
                        if (count % 10 == 0 || percentage == 100) {
                            stopRequested = callback.onProgress(percentage, (int) downloadedFileSize,
                                    (int) contentLength);
                        }
                    }
                } while (!stopRequested);

                // For example, with an unknown length (-1) an uncancelled read to end of stream
                // counts as done, while a known length must match exactly.
                if (downloadedFileSize == contentLength || (contentLength < 0 && !stopRequested)) {
                    if (callback != null) {
                        // This final report's return value is ignored.
                        callback.onProgress(100, (int) downloadedFileSize,
                                (int) contentLength);
                    }
                    done = true;
                } else {
                    done = false;
                }
                if (stopRequested) {
                    // A cancelled download deletes apkFile.
                    apkFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("UpgradeUtils", "" + e.getMessage());
        } finally {
            closeQuietly(fileOut);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return done;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DownloadCallback {
        /**
         * Returning true asks downloadFile to stop; totalsize is -1 when the length is unknown.
         */
        boolean onProgress(int percent, int bytesread, int totalsize);
    }
}
