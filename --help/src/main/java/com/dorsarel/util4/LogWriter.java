package com.dorsarel.util4;

import java.text.SimpleDateFormat;

public class LogWriter {

    /**
     * SimpleDateFormat keeps mutable state, so concurrent formatting needs external locking.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void writeLog(String type, String tag, String info) {
    }

    public static Runnable lockTask = new Runnable() {

        @Override
        public void run() {
            synchronized (Logger.class) {
                throw null;
            }
        }
    };
}
