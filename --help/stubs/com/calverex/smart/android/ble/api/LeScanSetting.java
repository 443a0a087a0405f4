// Stand-in for the BLE scanner's scan request.
package com.calverex.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

public class LeScanSetting {
    public long timeout;
    public boolean repeatFilter;
    public List<ScanType> scanTypes = new ArrayList<>();

    public static class Builder {
        private final LeScanSetting setting = new LeScanSetting();

        public Builder setTimeout(long timeout) { setting.timeout = timeout; return this; }
        public Builder setRepeatFilter(boolean repeatFilter) { setting.repeatFilter = repeatFilter; return this; }
        public Builder addScanType(ScanType type) { setting.scanTypes.add(type); return this; }
        public LeScanSetting build() { return setting; }
    }
}
