// Stand-in for LogUtils' Log2FileConfig: whether to log to a file, its folder, its name format (%d{date pattern}) and the engine that writes it.
package com.apkfuns.logutils;

import com.apkfuns.logutils.file.LogFileEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Log2FileConfig {
    private static final Pattern DATE = Pattern.compile("%d\\{([^}]*)\\}");
    private boolean enabled;
    private String path;
    private String fileNameFormat = "%d{yyyyMMdd}.txt";
    private LogFileEngine engine;

    public Log2FileConfig configLog2FileNameFormat(String format) {
        fileNameFormat = format;
        return this;
    }

    public Log2FileConfig configLog2FilePath(String folder) {
        path = folder;
        return this;
    }

    public Log2FileConfig configLog2FileEnable(boolean enable) {
        enabled = enable;
        return this;
    }

    /** Today's log file, or null while no folder is set. */
    public File getLogFile() {
        if (path == null) {
            return null;
        }
        Matcher m = DATE.matcher(fileNameFormat);
        StringBuffer name = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(name, Matcher.quoteReplacement(new SimpleDateFormat(m.group(1), Locale.US).format(new Date())));
        }
        m.appendTail(name);
        return new File(path, name.toString());
    }

    public Log2FileConfig configLogFileEngine(LogFileEngine logFileEngine) {
        engine = logFileEngine;
        return this;
    }

    public void flushAsync() {
        if (engine != null) {
            engine.flushAsync();
        }
    }

    void write(String line) {
        File file = getLogFile();
        if (enabled && engine != null && file != null) {
            engine.writeToFile(file, line + "\n", this);
        }
    }
}
