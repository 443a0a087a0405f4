/*
 * Networking helpers for the download task: opens an HttpURLConnection with caching off,
 * keep-alive requested and one timeout for both connect and read, and closes streams through
 * MiscUtil.
 */
package com.dorsarel.download;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.dorsarel.util2.MiscUtil;

public class HttpHelper {

    static {
        "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }


    /**
     * Delegates to MiscUtil.closeQuietly.
     */
    public static void closeQuietly(Closeable closeable) {
        MiscUtil.closeQuietly(closeable);
    }

    /**
     * 建立一个HttpURLConnection
     */
    public static HttpURLConnection openConnection(String address, int timeout) throws IOException {
        // Only configures the connection; the caller must call connect(), and a URL whose
        // connection is not HTTP makes the cast throw.
        URL url = new URL(address);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setUseCaches(false);
        conn.setRequestProperty("Connection", "Keep-Alive");    // 保持长连接
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);

        return conn;
    }


}
