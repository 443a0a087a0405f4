// Stand-in for LogUtils' Log2FileConfig; a file name format (%d{date pattern}), b folder, c enable, d the current log file, e the engine.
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

    /** configLog2FileNameFormat */
    public Log2FileConfig a(String format) {
        fileNameFormat = format;
        return this;
    }

    /** configLog2FilePath */
    public Log2FileConfig b(String folder) {
        path = folder;
        return this;
    }

    /** configLog2FileEnable */
    public Log2FileConfig c(boolean enable) {
        enabled = enable;
        return this;
    }

    /** getLogFile: today's log file, or null while no folder is set */
    public File d() {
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

    /** configLogFileEngine */
    public Log2FileConfig e(LogFileEngine logFileEngine) {
        engine = logFileEngine;
        return this;
    }

    public void flushAsync() {
        if (engine != null) {
            engine.flushAsync();
        }
    }

    void write(String line) {
        File file = d();
        if (enabled && engine != null && file != null) {
            engine.writeToFile(file, line + "\n", this);
        }
    }
}
