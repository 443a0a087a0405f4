package com.dorsarel.upgrade;

/**
 * Upgrade details held as plain public fields; nothing here checks their values.
 */
public class UpgradeInfo {
    public String desc;
    public int upgradeStatus;
    public String version;
    public String currentVersion;//当前版本号
    public int timeout;
    public int upgradeType;
    public int type;
    public String typeDesc;
    public long lastUpgradeTime;
    public long firmwareDeployTime;
    public long fileSize;
    public int controlType;
    public String upgradingDesc;
    public String downloadingDesc;

    @Override
    public String toString() {
        // Labels the output UpgradeInfoBean rather than the class name. String fields are quoted
        // with single quotes and numbers are printed bare.
        return "UpgradeInfoBean{" +
                "desc='" + desc + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                ", version='" + version + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", timeout=" + timeout +
                ", upgradeType=" + upgradeType +
                ", type=" + type +
                ", typeDesc='" + typeDesc + '\'' +
                ", lastUpgradeTime=" + lastUpgradeTime +
                ", firmwareDeployTime=" + firmwareDeployTime +
                ", fileSize=" + fileSize +
                ", controlType=" + controlType +
                ", upgradingDesc='" + upgradingDesc + '\'' +
                ", downloadingDesc='" + downloadingDesc + '\'' +
                '}';
    }
}
