// Stand-in for FastBle's BleScanRuleConfig: which advertised names a scan keeps and how long it runs.
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private final String[] deviceNames;
    private final boolean fuzzy;
    private final long scanTimeOut;

    BleScanRuleConfig(String[] deviceNames, boolean fuzzy, long scanTimeOut) {
        this.deviceNames = deviceNames;
        this.fuzzy = fuzzy;
        this.scanTimeOut = scanTimeOut;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /** Whether a device advertising this name passes the rule: exact match, or containment when fuzzy. */
    public boolean matches(String name) {
        if (deviceNames.length == 0) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String wanted : deviceNames) {
            if (fuzzy ? name.contains(wanted) : name.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private String[] deviceNames = new String[0];
        private boolean fuzzy;
        private long scanTimeOut = 10000;

        public Builder setDeviceName(boolean fuzzy, String... names) {
            this.fuzzy = fuzzy;
            this.deviceNames = names;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

            public BleScanRuleConfig build() {
            return new BleScanRuleConfig(deviceNames, fuzzy, scanTimeOut);
        }
    }
}
