package com.dorsarel.device2;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dorsarel.storage.ParcelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device record passed between Android components as a Parcel. writeToParcel and
 * DeviceBean2(Parcel) must list the same fields with matching types in the same order. toString
 * uses its own order.
 */
@SuppressLint("ParcelCreator")
public class DeviceBean2 implements Parcelable {
    /**
     * online is a Boolean defaulting to false, so a parcelled null can survive. isOnline turns
     * that null into false.
     */
    public Boolean online = false;
    public String devId; //设备id
    public String ui;
    public String uiType;
    public String verSw;
    public boolean supportGroup; //是否支持设备组
    public String pv; //协议版本
    public String meshId;
    public String nodeId;
    public List faultDps; //故障dp
    public long dpMaxTime;
    public Boolean localOnline;
    /**
     * transient only keeps dps out of Java serialization. writeToParcel still writes it and the
     * Parcel constructor reads it back.
     */
    public transient Map dps;

    public String name; //设备名称
    public String productId;
    public String uuid;
    public long time;
    public String runtimeEnv;
    public String mac;

    public String category;

    public String ip;
    public String uiPhase;
    public String timezoneId;
    public Map skills; //skills能力集
    public String devKey;
    public String localKey;
    public String parentId; //父设备id

    public long protocolAttribute;

    public long baseAttribute;

    public String iconUrl;
    public String appRnVersion;
    public boolean rnFind;
    public String bv;
    public Map extraMap;
    public Map uiConfig;
    public Map panelConfig;
    public Boolean share;
    public String gwType;
    public boolean virtual;
    public String lon;
    public String lat;
    public int ability;
    public long i18nTime;
    public String communicationId;
    public boolean hasMqttCommunication;
    public boolean hasLanCommunication;
    public boolean hasBleCommunication;
    public boolean hasSigmeshCommunication;
    public boolean hasHttpCommunication;
    public long attribute;
    public int switchDp;
    public String schemaExt;
    public String uiName;
    public HgwBean hgwBean;
    public SubDeviceBean subDevice;
    public String cadv;
    public int displayOrder;
    public int homeDisplayOrder;
    public long errorCode;
    public Map dpName;
    public String parentDevId;
    public List devUpgradeStatus;
    public long sharedTime;
    public long devAttribute;
    public String deviceCategory;
    public String categoryCode;
    public boolean hasTuyaMeshCommunication;
    public Map dpsTime;

    public DeviceBean2() {
    }

    @NonNull
    @Override
    public String toString() {
        return "DeviceBean{" +
                "iconUrl='" + iconUrl + '\'' +
                ", devId='" + devId + '\'' +
                ", name='" + name + '\'' +
                ", ui='" + ui + '\'' +
                ", verSw='" + verSw + '\'' +
                ", uiType='" + uiType + '\'' +
                ", productId='" + productId + '\'' +
                ", appRnVersion='" + appRnVersion + '\'' +
                ", uiPhase='" + uiPhase + '\'' +
                ", rnFind=" + rnFind +
                ", supportGroup=" + supportGroup +
                ", time=" + time +
                ", pv='" + pv + '\'' +
                ", bv='" + bv + '\'' +
                ", dps=" + dps +
                ", uiConfig=" + uiConfig +
                ", panelConfig=" + panelConfig +
                ", isShare=" + share +
                ", runtimeEnv='" + runtimeEnv + '\'' +
                ", gwType='" + gwType + '\'' +
                ", virtual=" + virtual +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", ability=" + ability +
                ", ip='" + ip + '\'' +
                ", i18nTime=" + i18nTime +
                ", localKey='" + localKey + '\'' +
                ", uuid='" + uuid + '\'' +
                ", communicationId='" + communicationId + '\'' +
                ", hasMqttCommunication=" + hasMqttCommunication +
                ", hasLanCommunication=" + hasLanCommunication +
                ", hasBleCommunication=" + hasBleCommunication +
                ", hasSigmeshCommunication=" + hasSigmeshCommunication +
                ", hasHttpCommunication=" + hasHttpCommunication +
                ", isOnline=" + online +
                ", isLocalOnline=" + localOnline +
                ", attribute=" + attribute +
                ", switchDp=" + switchDp +
                ", faultDps=" + faultDps +
                ", schemaExt='" + schemaExt + '\'' +
                ", uiName='" + uiName + '\'' +
                ", hgwBean=" + hgwBean +
                ", category='" + category + '\'' +
                ", timezoneId='" + timezoneId + '\'' +
                ", cadv='" + cadv + '\'' +
                ", meshId='" + meshId + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", displayOrder=" + displayOrder +
                ", homeDisplayOrder=" + homeDisplayOrder +
                ", dpMaxTime=" + dpMaxTime +
                ", errorCode=" + errorCode +
                ", skills=" + skills +
                ", dpName=" + dpName +
                ", devKey='" + devKey + '\'' +
                ", mac='" + mac + '\'' +
                ", parentId='" + parentId + '\'' +
                ", parentDevId='" + parentDevId + '\'' +
                ", devUpgradeStatus=" + devUpgradeStatus +
                ", sharedTime=" + sharedTime +
                ", devAttribute=" + devAttribute +
                ", deviceCategory='" + deviceCategory + '\'' +
                ", categoryCode='" + categoryCode + '\'' +
                ", hasTuyaMeshCommunication=" + hasTuyaMeshCommunication +
                ", protocolAttribute=" + protocolAttribute +
                ", baseAttribute=" + baseAttribute +
                '}';
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with DeviceBean2(Parcel). Inserting, dropping or reordering
     * one write shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeString(this.devId);
        dest.writeString(this.name);
        dest.writeString(this.ui);
        dest.writeString(this.verSw);
        dest.writeString(this.uiType);
        dest.writeString(this.productId);
        dest.writeString(this.appRnVersion);
        dest.writeString(this.uiPhase);
        // Each primitive boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.rnFind ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportGroup ? (byte) 1 : (byte) 0);
        dest.writeLong(this.time);
        dest.writeString(this.pv);
        dest.writeString(this.bv);
        dest.writeMap(this.dps);
        dest.writeMap(this.extraMap);
        dest.writeMap(this.uiConfig);
        dest.writeMap(this.panelConfig);
        // The wrappers share, online and localOnline go through writeValue, so null stays distinct
        // from false.
        dest.writeValue(this.share);
        dest.writeString(this.runtimeEnv);
        dest.writeString(this.gwType);
        dest.writeByte(this.virtual ? (byte) 1 : (byte) 0);
        dest.writeString(this.lon);
        dest.writeString(this.lat);
        dest.writeInt(this.ability);
        dest.writeString(this.ip);
        dest.writeLong(this.i18nTime);
        dest.writeString(this.localKey);
        dest.writeString(this.uuid);
        dest.writeString(this.communicationId);
        dest.writeByte(this.hasMqttCommunication ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasLanCommunication ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasBleCommunication ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSigmeshCommunication ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasHttpCommunication ? (byte) 1 : (byte) 0);
        dest.writeValue(this.online);
        dest.writeValue(this.localOnline);
        dest.writeLong(this.attribute);
        dest.writeInt(this.switchDp);
        dest.writeList(this.faultDps);
        dest.writeString(this.schemaExt);
        dest.writeString(this.uiName);
        // writeParcelable accepts null for hgwBean and subDevice. The reader then needs a class
        // loader that can resolve each class.
        dest.writeParcelable(this.hgwBean, flags);
        dest.writeParcelable(this.subDevice, flags);
        dest.writeString(this.category);
        dest.writeString(this.timezoneId);
        dest.writeString(this.cadv);
        dest.writeString(this.meshId);
        dest.writeString(this.nodeId);
        dest.writeInt(this.displayOrder);
        dest.writeInt(this.homeDisplayOrder);
        dest.writeLong(this.dpMaxTime);
        dest.writeLong(this.errorCode);
        dest.writeMap(this.skills);
        dest.writeMap(this.dpName);
        dest.writeString(this.devKey);
        dest.writeString(this.mac);
        dest.writeString(this.parentId);
        dest.writeString(this.parentDevId);
        dest.writeList(this.devUpgradeStatus);
        dest.writeLong(this.sharedTime);
        dest.writeLong(this.devAttribute);
        dest.writeString(this.deviceCategory);
        dest.writeString(this.categoryCode);
        dest.writeByte(this.hasTuyaMeshCommunication ? (byte) 1 : (byte) 0);
        dest.writeLong(this.protocolAttribute);
        dest.writeLong(this.baseAttribute);
    }

    /**
     * Reads in exactly writeToParcel's order. Bytes are decoded with != 0, so any non-zero byte
     * becomes true.
     */
    public DeviceBean2(Parcel in) {
        this.iconUrl = in.readString();
        this.devId = in.readString();
        this.name = in.readString();
        this.ui = in.readString();
        this.verSw = in.readString();
        this.uiType = in.readString();
        this.productId = in.readString();
        this.appRnVersion = in.readString();
        this.uiPhase = in.readString();
        this.rnFind = in.readByte() != 0;
        this.supportGroup = in.readByte() != 0;
        this.time = in.readLong();
        this.pv = in.readString();
        this.bv = in.readString();
        this.dps = ParcelUtils.readMap(in);
        this.extraMap = ParcelUtils.readMap(in);
        this.uiConfig = ParcelUtils.readMap(in);
        this.panelConfig = ParcelUtils.readMap(in);
        // readValue with Boolean's loader returns null for a written null, so share may be null
        // after unparcelling.
        this.share = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.runtimeEnv = in.readString();
        this.gwType = in.readString();
        this.virtual = in.readByte() != 0;
        this.lon = in.readString();
        this.lat = in.readString();
        this.ability = in.readInt();
        this.ip = in.readString();
        this.i18nTime = in.readLong();
        this.localKey = in.readString();
        this.uuid = in.readString();
        this.communicationId = in.readString();
        this.hasMqttCommunication = in.readByte() != 0;
        this.hasLanCommunication = in.readByte() != 0;
        this.hasBleCommunication = in.readByte() != 0;
        this.hasSigmeshCommunication = in.readByte() != 0;
        this.hasHttpCommunication = in.readByte() != 0;
        this.online = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.localOnline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.attribute = in.readLong();
        this.switchDp = in.readInt();
        // readList appends into the list it is given, so a fresh list is created first. A null
        // list written by writeList comes back empty, not null.
        this.faultDps = new ArrayList();
        // The loader passed to readList is used to resolve element classes. It must be able to
        // reach whatever element types faultDps was written with.
        in.readList(this.faultDps, Integer.class.getClassLoader());
        this.schemaExt = in.readString();
        this.uiName = in.readString();
        this.hgwBean = in.readParcelable(HgwBean.class.getClassLoader());
        this.subDevice = in.readParcelable(SubDeviceBean.class.getClassLoader());
        this.category = in.readString();
        this.timezoneId = in.readString();
        this.cadv = in.readString();
        this.meshId = in.readString();
        this.nodeId = in.readString();
        this.displayOrder = in.readInt();
        this.homeDisplayOrder = in.readInt();
        this.dpMaxTime = in.readLong();
        this.errorCode = in.readLong();
        this.skills = ParcelUtils.readMap(in);
        this.dpName = ParcelUtils.readMap(in);
        this.devKey = in.readString();
        this.mac = in.readString();
        this.parentId = in.readString();
        this.parentDevId = in.readString();
        // Same pattern as faultDps: a fresh list is filled, and UpgradeStatusBean's loader
        // resolves the elements.
        this.devUpgradeStatus = new ArrayList();
        in.readList(this.devUpgradeStatus, UpgradeStatusBean.class.getClassLoader());
        this.sharedTime = in.readLong();
        this.devAttribute = in.readLong();
        this.deviceCategory = in.readString();
        this.categoryCode = in.readString();
        this.hasTuyaMeshCommunication = in.readByte() != 0;
        this.protocolAttribute = in.readLong();
        this.baseAttribute = in.readLong();
    }

    public static final Parcelable.Creator<DeviceBean2> CREATOR = new Parcelable.Creator<DeviceBean2>() {
        public DeviceBean2 createFromParcel(Parcel source) {
            return new DeviceBean2(source);
        }

        public DeviceBean2[] newArray(int size) {
            return new DeviceBean2[size];
        }
    };

    /**
     * A null online is reported as false.
     */
    public boolean isOnline() {
        return online != null ? online : false;
    }

    /**
     * A null share is reported as false.
     */
    public boolean isShare() {
        return share != null ? share : false;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public void setDps(HashMap<String,Object> dps) {
        this.dps = dps;
    }

    public void setUiConfig(Map<String,String> uiConfig) {
        this.uiConfig = uiConfig;
    }

    public void setPanelConfig(Map<String,Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public void setShare(Boolean share) {
        this.share = share;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    public void setHasMqttCommunication(boolean hasMqttCommunication) {
        this.hasMqttCommunication = hasMqttCommunication;
    }

    public void setHasLanCommunication(boolean hasLanCommunication) {
        this.hasLanCommunication = hasLanCommunication;
    }

    public void setHasBleCommunication(boolean hasBleCommunication) {
        this.hasBleCommunication = hasBleCommunication;
    }

    public void setHasSigmeshCommunication(boolean hasSigmeshCommunication) {
        this.hasSigmeshCommunication = hasSigmeshCommunication;
    }

    public void setHasHttpCommunication(boolean hasHttpCommunication) {
        this.hasHttpCommunication = hasHttpCommunication;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setLocalOnline(Boolean localOnline) {
        this.localOnline = localOnline;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public void setSwitchDp(int switchDp) {
        this.switchDp = switchDp;
    }

    public void setFaultDps(List<String> faultDps) {
        this.faultDps = faultDps;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setCadv(String cadv) {
        this.cadv = cadv;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public void setSkills(Map<String,String> skills) {
        this.skills = skills;
    }

    public void setDpName(Map<String,String> dpName) {
        this.dpName = dpName;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public void setSharedTime(long sharedTime) {
        this.sharedTime = sharedTime;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setProtocolAttribute(long protocolAttribute) {
        this.protocolAttribute = protocolAttribute;
    }

    public void setBaseAttribute(long baseAttribute) {
        this.baseAttribute = baseAttribute;
    }

    public Map getDps() {
        return dps;
    }

    public String getDevId() {
        return devId;
    }

    public void setDpsTime(Map dpsTime) {
        this.dpsTime = dpsTime;
    }

    public void setProductInfo(SubDeviceBean productInfo) {
        this.subDevice = productInfo;
    }
}
