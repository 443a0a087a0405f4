package com.dorsarel.model;

import java.util.Arrays;
import java.util.List;

/**
 * cleanInfo is a plain reference. Sharing one instance between objects shares its changes too.
 */
public class RobotInfo {

   public CleanInfo cleanInfo;

    public boolean carpetBoost;// 地毯增强
    public boolean disturbMode;// 勿扰模式
    public String disturbTime;// 勿扰时段
    public boolean breakPoint;// 断点续扫
    public boolean yCleanMode;
    public boolean childLock;// 儿童锁
    /**
     * Integer rather than int, so speed can be null when unset.
     */
    public Integer speed;
    public boolean ledSwitch;// Led开关
    public boolean haveNewMap;// 有新地图
    public int currentMapId;// 当前地图Id
    public boolean saveMap;// 保存地图
    public int type;// 设备类型
    public boolean haveRag;// 有抹布
    public String workMode;
    public String subMode;
    public String status;
    public int chargeBaseType;
    public String chargeStatus;
    public int batteryInfo;
    public int[] sideBrush;
    public int[] rollingBrush;
    public int[] hepa;
    public int[] sensor;
    public int[] dustSensor; // 灰尘传感器
    public int workArea;// 工作面积
    public int workTime;// 工作时长
    public int cleanArea;// 清洁面积
    public int cleanTime;// 清洁时长
    public int cleanCount;// 清洁次数
    public int[] fanLevels;// 吸尘档位
    public int versionCode;
    public String softwareVersion;// <软件版本号>
    public String bootVersion;
    public String hardwareVersion;// <硬件版本号>
    public String sn;// SN号
    public String model;// 扫地机型号
    public String wifi;
    public String ip;// 扫地机ip
    public String mac;// 扫地机mac

    public List warnings;// 故障信息

    /**
     * Returns an empty string instead of null, so callers can compare or call methods without a
     * null check.
     */
    public String getWorkModeSafe() {
        return workMode==null?"":workMode;
    }

    /**
     * Lists only some fields. versionCode, softwareVersion and hardwareVersion appear as v0, v1
     * and v2, while speed, bootVersion, model, dustSensor and fanLevels are left out.
     */
    @Override
    public String toString() {
        return "RobotInfo{" +
                "cleanInfo=" + cleanInfo +
                ", carpetBostSw=" + carpetBoost +
                ", disturbMode=" + disturbMode +
                ", disturbTime='" + disturbTime + '\'' +
                ", breakPoint=" + breakPoint +
                ", yCleanMode=" + yCleanMode +
                ", childLock=" + childLock +
                ", ledSwitch=" + ledSwitch +
                ", haveNewMap=" + haveNewMap +
                ", currentMapId=" + currentMapId +
                ", saveMap=" + saveMap +
                ", type=" + type +
                ", haveRag=" + haveRag +
                ", workMode='" + workMode + '\'' +
                ", subMode='" + subMode + '\'' +
                ", status='" + status + '\'' +
                ", chargeBaseType='" + chargeBaseType + '\'' +
                ", chargeStatus='" + chargeStatus + '\'' +
                ", batteryInfo=" + batteryInfo +
                ", sideBrush=" + Arrays.toString(sideBrush) +
                ", rollingBrush=" + Arrays.toString(rollingBrush) +
                ", hepa=" + Arrays.toString(hepa) +
                ", sensor=" + Arrays.toString(sensor) +
                ", workArea=" + workArea +
                ", workTime=" + workTime +
                ", cleanArea=" + cleanArea +
                ", cleanTime=" + cleanTime +
                ", cleanCount=" + cleanCount +
                ", v0=" + versionCode +
                ", v1='" + softwareVersion + '\'' +
                ", v2='" + hardwareVersion + '\'' +
                ", sn='" + sn + '\'' +
                ", ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                ", wifi='" + wifi + '\'' +
                ", warnings=" + warnings +
                '}';
    }
}
