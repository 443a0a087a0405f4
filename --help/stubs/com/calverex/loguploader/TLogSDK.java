// Stand-in for the vendor SDK's log collector: keeps the app's SDK log in a file and hands out the log files.
package com.calverex.loguploader;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public final class TLogSDK {
    private static File dir;

    private TLogSDK() {
    }

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "tlog");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "sdk.log"), true)) {
            w.write(System.currentTimeMillis() + " init\n");
        } catch (IOException ignored) {
        }
    }

    public static void fetchLogs(Context context, LogFileCallback callback) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            callback.onFail("log sdk not initialised");
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        callback.onSuccess(paths);
    }
}
