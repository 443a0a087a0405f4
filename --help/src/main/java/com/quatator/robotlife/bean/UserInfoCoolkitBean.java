package com.quatator.robotlife.bean;

import java.io.Serializable;

public class UserInfoCoolkitBean implements Serializable {

    private DataEntity data;
    private int error;
    private String msg;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataEntity implements Serializable {

        private String at;
        private String rt;
        private String apikey;
        private String region;
        private long at_expire_at;

        public String getAt() {
            return at;
        }

        public void setAt(String at) {
            this.at = at;
        }

        public String getRt() {
            return rt;
        }

        public void setRt(String rt) {
            this.rt = rt;
        }

        public String getApikey() {
            return apikey;
        }

        public void setApikey(String apikey) {
            this.apikey = apikey;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public long getAt_expire_at() {
            return at_expire_at;
        }

        public void setAt_expire_at(long at_expire_at) {
            this.at_expire_at = at_expire_at;
        }
    }
}
