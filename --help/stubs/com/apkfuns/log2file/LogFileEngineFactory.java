// Stand-in for log2file's LogFileEngineFactory: appends log lines to the named file on a background thread and flushes on request.
package com.apkfuns.log2file;

import android.content.Context;

import com.apkfuns.logutils.Log2FileConfig;
import com.apkfuns.logutils.file.LogFileEngine;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogFileEngineFactory implements LogFileEngine {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "log2file");
        thread.setDaemon(true);
        return thread;
    });
    private File currentFile;
    private BufferedWriter writer;

    public LogFileEngineFactory(Context context) {
    }

    @Override
    public void writeToFile(File logFile, String logContent, Log2FileConfig config) {
        executor.execute(() -> {
            try {
                if (!logFile.equals(currentFile) || writer == null) {
                    if (writer != null) {
                        writer.close();
                    }
                    File parent = logFile.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    writer = new BufferedWriter(new FileWriter(logFile, true));
                    currentFile = logFile;
                }
                writer.write(logContent);
            } catch (IOException e) {
                writer = null;
            }
        });
    }

    @Override
    public void flushAsync() {
        executor.execute(() -> {
            try {
                if (writer != null) {
                    writer.flush();
                }
            } catch (IOException e) {
                writer = null;
            }
        });
    }
}
