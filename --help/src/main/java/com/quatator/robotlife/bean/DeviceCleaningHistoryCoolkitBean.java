package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceCleaningHistoryCoolkitBean implements Serializable {

    private List<CleaningHistoryInfo> histories;

    public List<CleaningHistoryInfo> getHistories() {
        return histories;
    }

    public void setHistories(List<CleaningHistoryInfo> histories) {
        this.histories = histories;
    }

    public static class CleaningHistoryInfo implements Serializable {

        private String cleaningId;
        private String opsTime;
        private String cleaningLogs;

        public String getCleaningId() {
            return cleaningId;
        }

        public void setCleaningId(String cleaningId) {
            this.cleaningId = cleaningId;
        }

        public String getOpsTime() {
            return opsTime;
        }

        public void setOpsTime(String opsTime) {
            this.opsTime = opsTime;
        }

        public String getCleaningLogs() {
            return cleaningLogs;
        }

        public void setCleaningLogs(String cleaningLogs) {
            this.cleaningLogs = cleaningLogs;
        }
    }
}
