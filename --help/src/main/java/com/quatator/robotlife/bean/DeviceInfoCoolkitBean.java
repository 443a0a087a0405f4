package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceInfoCoolkitBean implements Serializable {

    private ItemData itemData;

    public ItemData getItemData() {
        return itemData;
    }

    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
    }

    public static class ItemData implements Serializable {

        private String deviceid;
        private String apikey;
        private boolean online;
        private Extra extra;
        private Params params;

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getApikey() {
            return apikey;
        }

        public void setApikey(String apikey) {
            this.apikey = apikey;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public Extra getExtra() {
            return extra;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }

        public static class Extra implements Serializable {

            private String uiid;
            private String model;
            private String mac;

            public String getUiid() {
                return uiid;
            }

            public void setUiid(String uiid) {
                this.uiid = uiid;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }
        }

        public static class Params implements Serializable {

            private String startUpload;
            private List<Timers> timers;
            private int power;
            private int wind;
            private int fault;
            private int mode;
            private int wstate;
            private int cleaningArea;
            private int cleaningTimes;
            private boolean dp31;
            private boolean carpetBooster;
            private String fwVersion;

            public String getStartUpload() {
                return startUpload;
            }

            public void setStartUpload(String startUpload) {
                this.startUpload = startUpload;
            }

            public List<Timers> getTimers() {
                return timers;
            }

            public void setTimers(List<Timers> timers) {
                this.timers = timers;
            }

            public int getPower() {
                return power;
            }

            public void setPower(int power) {
                this.power = power;
            }

            public int getWind() {
                return wind;
            }

            public void setWind(int wind) {
                this.wind = wind;
            }

            public int getFault() {
                return fault;
            }

            public void setFault(int fault) {
                this.fault = fault;
            }

            public int getMode() {
                return mode;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public int getWstate() {
                return wstate;
            }

            public void setWstate(int wstate) {
                this.wstate = wstate;
            }

            public int getCleaningArea() {
                return cleaningArea;
            }

            public void setCleaningArea(int cleaningArea) {
                this.cleaningArea = cleaningArea;
            }

            public int getCleaningTimes() {
                return cleaningTimes;
            }

            public void setCleaningTimes(int cleaningTimes) {
                this.cleaningTimes = cleaningTimes;
            }

            public boolean isDp31() {
                return dp31;
            }

            public void setDp31(boolean dp31) {
                this.dp31 = dp31;
            }

            public boolean isCarpetBooster() {
                return carpetBooster;
            }

            public void setCarpetBooster(boolean carpetBooster) {
                this.carpetBooster = carpetBooster;
            }

            public String getFwVersion() {
                return fwVersion;
            }

            public void setFwVersion(String fwVersion) {
                this.fwVersion = fwVersion;
            }
        }
    }

    public static class Timers implements Serializable {

        private String mId;
        private String type;
        private String at;
        private String localAt;
        private int enabled;
        private String coolkit_timer_type;
        private DoParams doParams;

        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAt() {
            return at;
        }

        public void setAt(String at) {
            this.at = at;
        }

        public String getLocalAt() {
            return localAt;
        }

        public void setLocalAt(String localAt) {
            this.localAt = localAt;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public String getCoolkit_timer_type() {
            return coolkit_timer_type;
        }

        public void setCoolkit_timer_type(String coolkit_timer_type) {
            this.coolkit_timer_type = coolkit_timer_type;
        }

        public DoParams getDoParams() {
            return doParams;
        }

        public void setDoParams(DoParams doParams) {
            this.doParams = doParams;
        }
    }

    public static class DoParams implements Serializable {

        private int mode;
        private int sweep;
        private int wind;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getSweep() {
            return sweep;
        }

        public void setSweep(int sweep) {
            this.sweep = sweep;
        }

        public int getWind() {
            return wind;
        }

        public void setWind(int wind) {
            this.wind = wind;
        }
    }
}
