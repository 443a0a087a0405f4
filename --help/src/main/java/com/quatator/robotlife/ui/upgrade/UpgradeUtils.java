package com.quatator.robotlife.ui.upgrade;

import android.content.Context;
import android.os.Build;

import com.quatator.library.utils.LogUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeUtils {
    public static boolean downloadFile(Context context, String urlString, File apkFile, DownloadCallback callback) {
        boolean done = false;
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                long contentLength = conn.getContentLength();
                DataInputStream in = new DataInputStream(conn.getInputStream());
                DataOutputStream fileOut;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileOut = new DataOutputStream(new FileOutputStream(apkFile));
                } else {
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
                    percentage = (int) (downloadedFileSize * 100 / contentLength);
                    if (callback != null) {
                        count++;
                        if (count % 10 == 0 || percentage == 100) {
                            stopRequested = callback.onProgress(percentage, (int) downloadedFileSize,
                                    (int) contentLength);
                        }
                    }
                } while (!stopRequested);

                if (downloadedFileSize == contentLength) {
                    if (callback != null) {
                        callback.onProgress(100, (int) downloadedFileSize,
                                (int) contentLength);
                    }
                    done = true;
                } else {
                    done = false;
                }
                if (stopRequested) {
                    apkFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("UpgradeUtils", "" + e.getMessage());
        }
        return done;
    }

    public interface DownloadCallback {
        boolean onProgress(int percent, int bytesread, int totalsize);
    }
}
