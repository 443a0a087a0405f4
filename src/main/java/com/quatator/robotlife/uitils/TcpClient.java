/*
 * Process-wide singleton that holds one socket at a time, which the connecting thread, a reader
 * thread and a single-threaded send executor all share. disconnect clears the socket and output
 * fields under the instance lock. Sends run in order on the executor, and each one records its
 * request code. The reader then attaches that code to every block that arrives afterwards, whether
 * or not the block answers that request.
 */
package com.quatator.robotlife.uitils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One TCP connection to a device on the local network. connect() opens it on the calling thread
 * and starts a reader thread; every block read is handed to the OnDataReceiveListener on the main
 * thread together with the request code of the last send.
 */
public class TcpClient {

    private static final String TAG = "TcpClient";
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * This field is volatile so that the double-checked locking in getInstance never hands out a
     * partly built instance.
     */
    private static volatile TcpClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private Socket socket;
    private volatile OutputStream outputStream;
    private InputStream readerStream;
    private OnDataReceiveListener listener;
    private volatile int lastRequestCode;

    public static TcpClient getInstance() {
        if (instance == null) {
            synchronized (TcpClient.class) {
                if (instance == null) {
                    instance = new TcpClient();
                }
            }
        }
        return instance;
    }

    public void setOnDataReceiveListener(OnDataReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * The method is synchronized so that two concurrent calls cannot both open a socket. It blocks
     * the caller for up to CONNECT_TIMEOUT, which is 5000 ms.
     */
    public synchronized void connect(String ip, int port) {
        if (isConnected()) {
            return;
        }
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            socket = s;
            outputStream = s.getOutputStream();
            final InputStream inputStream = s.getInputStream();
            // This records which reader owns the current connection, so a reader from an older
            // socket that ends late does not disconnect a newer one.
            readerStream = inputStream;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onConnectSuccess();
                }
            });
            new Thread(() -> readLoop(inputStream), "TcpClient-reader").start();
        } catch (IOException e) {
            Log.e(TAG, "connect " + ip + ":" + port + " failed", e);
            socket = null;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onConnectFail();
                }
            });
        }
    }

    private void readLoop(InputStream inputStream) {
        // No framing is done, and each read delivers whatever bytes have arrived, up to 4096. For
        // example, a 6000-byte reply arrives in at least two callbacks, such as 4096 and then
        // 1904.
        byte[] buffer = new byte[4096];
        try {
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                // The data is copied because the next read reuses the buffer while the posted
                // runnable may still be waiting.
                final byte[] data = new byte[length];
                System.arraycopy(buffer, 0, data, 0, length);
                // The code is captured at read time, so a later send cannot change the code
                // attached to these bytes.
                final int requestCode = lastRequestCode;
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onDataReceive(data, data.length, requestCode);
                    }
                });
            }
        } catch (IOException e) {
            Log.i(TAG, "connection closed: " + e.getMessage());
        }
        // The loop ends at end of stream or on an IOException, which includes the one caused when
        // disconnect closes the socket.
        synchronized (this) {
            if (readerStream == inputStream) {
                disconnect();
            }
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void send(final String message, final int requestCode) {
        if (!isConnected()) {
            return;
        }
        // The executor checks outputStream again because disconnect may have run between the
        // isConnected check and this task.
        sender.execute(() -> {
            try {
                OutputStream out = outputStream;
                if (out == null) {
                    return;
                }
                lastRequestCode = requestCode;
                out.write(message.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                Log.e(TAG, "send failed", e);
                // A failed write closes the socket, and this in turn ends the reader's blocking
                // read.
                disconnect();
            }
        });
    }

    public synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
            socket = null;
            outputStream = null;
        }
    }

    public interface OnDataReceiveListener {
        void onConnectSuccess();

        void onConnectFail();

        void onDataReceive(byte[] msg, int length, int requestCode);
    }
}
