// Stand-in for the device SDK's firmware record.
package com.calverex.smart.android.device.bean;

public class UpgradeInfoBean {
    public String desc;
    public int upgradeStatus;
    public String version;
    public String currentVersion;
    public int timeout = 300;
    public int upgradeType;
    public int type;
    public String typeDesc;
    public long lastUpgradeTime;
    public long firmwareDeployTime;
    public long fileSize;
    public int controlType;
    public String upgradingDesc;
    public String downloadingDesc;

    public String getDesc() { return desc; }
    public int getUpgradeStatus() { return upgradeStatus; }
    public String getVersion() { return version; }
    public String getCurrentVersion() { return currentVersion; }
    public int getTimeout() { return timeout; }
    public int getUpgradeType() { return upgradeType; }
    public int getType() { return type; }
    public String getTypeDesc() { return typeDesc; }
    public long getLastUpgradeTime() { return lastUpgradeTime; }
    public long getFirmwareDeployTime() { return firmwareDeployTime; }
    public long getFileSize() { return fileSize; }
    public int getControlType() { return controlType; }
    public String getUpgradingDesc() { return upgradingDesc; }
    public String getDownloadingDesc() { return downloadingDesc; }
}
