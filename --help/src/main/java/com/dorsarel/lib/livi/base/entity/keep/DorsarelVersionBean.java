package com.dorsarel.lib.livi.base.entity.keep;

/**
 * 扫地机的APP版本更新信息实体类
 */

public class DorsarelVersionBean {

    /**
     * Plain data holder and no field is checked. The int and long fields start at 0 and the
     * strings at null.
     */
    public int vCode;
    public int vMinCode;
    public String vName;
    public int dCode;
    public int dMinCode;
    public String desc;
    public String type;
    public String downloadUrl;
    /**
     * size is a String, not a number, so it has to be parsed before any comparison.
     */
    public String size;
    public long addTime;

    public long getAddTime() {
        return addTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    /**
     * Accessor names keep the lowercase letter after get or set, matching the field names exactly.
     */
    public int getdCode() {
        return dCode;
    }

    public int getdMinCode() {
        return dMinCode;
    }

    public int getvCode() {
        return vCode;
    }

    public int getvMinCode() {
        return vMinCode;
    }

    public String getvName() {
        return vName;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setdCode(int dCode) {
        this.dCode = dCode;
    }

    public void setdMinCode(int dMinCode) {
        this.dMinCode = dMinCode;
    }

    public void setvCode(int vCode) {
        this.vCode = vCode;
    }

    public void setvMinCode(int vMinCode) {
        this.vMinCode = vMinCode;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    @Override
    public String toString() {
        return "DorsarelVersionBean{" +
                "vCode=" + vCode +
                ", vMinCode=" + vMinCode +
                ", vName='" + vName + '\'' +
                ", dCode=" + dCode +
                ", dMinCode=" + dMinCode +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", size='" + size + '\'' +
                ", addTime=" + addTime +
                '}';
    }
}
