// Stand-in for LogUtils' LogConfig: whether to log, the tag, borders, and the line header's format (%d{date pattern}, %t thread, %c{-n} caller).
package com.apkfuns.logutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogConfig {
    private static final Pattern TOKEN = Pattern.compile("%d\\{([^}]*)\\}|%t|%c\\{(-?\\d+)\\}");
    boolean allowLog = true;
    boolean showBorders;
    String tagPrefix = "LogUtils";
    String formatTag = "%d{HH:mm:ss:SSS} %t %c{-5}";

    public LogConfig configAllowLog(boolean allow) {
        allowLog = allow;
        return this;
    }

    public LogConfig configTagPrefix(String prefix) {
        tagPrefix = prefix;
        return this;
    }

    public LogConfig configShowBorders(boolean borders) {
        showBorders = borders;
        return this;
    }

    public LogConfig configFormatTag(String format) {
        formatTag = format;
        return this;
    }

    /** The line header for a message logged from the given caller. */
    String header(StackTraceElement caller) {
        Matcher m = TOKEN.matcher(formatTag);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value;
            if (m.group(1) != null) {
                value = new SimpleDateFormat(m.group(1), Locale.US).format(new Date());
            } else if (m.group(0).equals("%t")) {
                value = Thread.currentThread().getName();
            } else {
                value = caller == null ? "" : callerName(caller, Integer.parseInt(m.group(2)));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The caller's class cut to its last (negative n) or first (positive n) n name parts, with method and line. */
    private static String callerName(StackTraceElement caller, int n) {
        String[] parts = caller.getClassName().split("\\.");
        int count = Math.min(Math.abs(n), parts.length);
        int from = n < 0 ? parts.length - count : 0;
        StringBuilder name = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            name.append(name.length() == 0 ? "" : ".").append(parts[i]);
        }
        return name + "." + caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
    }
}
