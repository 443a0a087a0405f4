// Stand-in for LogUtils' LogFileEngine: what writes log lines to a file.
package com.apkfuns.logutils.file;

import com.apkfuns.logutils.Log2FileConfig;

import java.io.File;

public interface LogFileEngine {
    void writeToFile(File logFile, String logContent, Log2FileConfig config);

    void flushAsync();
}
