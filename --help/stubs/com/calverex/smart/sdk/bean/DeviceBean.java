// Stand-in for the device SDK's device record; the simulated cloud fills it when a device is bound.
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public String productId;
    public String name;
    public String uuid;
    public String mac;
    public String ip = "127.0.0.1";
    public String iconUrl = "";
    public String timezoneId = "UTC";
    public String localKey = "";
    public String category = "sd";
    public String categoryCode = "wf_sd";
    public String pv = "2.2";
    public String bv = "40.00";
    public String verSw = "1.0.0";
    public String ui;
    public String uiType;
    public String uiPhase;
    public String uiName;
    public String appRnVersion;
    public String runtimeEnv = "prod";
    public String gwType = "";
    public String lon = "";
    public String lat = "";
    public String communicationId;
    public String schemaExt;
    public String cadv;
    public String meshId;
    public String nodeId;
    public String devKey;
    public String parentId;
    public String parentDevId;
    public String deviceCategory;
    public boolean isOnline = true;
    public boolean isLocalOnline = false;
    public boolean isShare = false;
    public boolean virtual;
    public boolean supportGroup;
    public boolean rnFind;
    public int ability;
    public int switchDp;
    public int displayOrder;
    public int homeDisplayOrder;
    public long time;
    public long i18nTime;
    public long attribute;
    public long dpMaxTime;
    public long errorCode;
    public long sharedTime;
    public long devAttribute;
    public long protocolAttribute;
    public long baseAttribute;
    public Map<String, Object> dps = new HashMap<>();
    public Map<String, Long> dpsTime = new HashMap<>();
    public Map<String, Object> uiConfig = new HashMap<>();
    public Map<String, Object> panelConfig = new HashMap<>();
    public Map<String, Object> skills = new HashMap<>();
    public Map<String, String> dpName = new HashMap<>();
    public List<String> faultDps = new ArrayList<>();
    public ProductBean productBean;

    public String getDevId() { return devId; }
    public String getProductId() { return productId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUuid() { return uuid; }
    public String getMac() { return mac; }
    public String getIp() { return ip; }
    public String getIconUrl() { return iconUrl; }
    public String getTimezoneId() { return timezoneId; }
    public String getLocalKey() { return localKey; }
    public String getCategory() { return category; }
    public String getCategoryCode() { return categoryCode; }
    public String getPv() { return pv; }
    public String getBv() { return bv; }
    public String getVerSw() { return verSw; }
    public String getUi() { return ui; }
    public String getUiType() { return uiType; }
    public String getUiPhase() { return uiPhase; }
    public String getUiName() { return uiName; }
    public String getAppRnVersion() { return appRnVersion; }
    public String getRuntimeEnv() { return runtimeEnv; }
    public String getGwType() { return gwType; }
    public String getLon() { return lon; }
    public String getLat() { return lat; }
    public String getCommunicationId() { return communicationId; }
    public String getSchemaExt() { return schemaExt; }
    public String getCadv() { return cadv; }
    public String getMeshId() { return meshId; }
    public String getNodeId() { return nodeId; }
    public String getDevKey() { return devKey; }
    public String getParentId() { return parentId; }
    public String getParentDevId() { return parentDevId; }
    public String getDeviceCategory() { return deviceCategory; }
    public Boolean getIsOnline() { return isOnline; }
    public Boolean getIsLocalOnline() { return isLocalOnline; }
    public Boolean getIsShare() { return isShare; }
    public boolean isVirtual() { return virtual; }
    public boolean isSupportGroup() { return supportGroup; }
    public boolean getRnFind() { return rnFind; }
    public int getAbility() { return ability; }
    public int getSwitchDp() { return switchDp; }
    public int getDisplayOrder() { return displayOrder; }
    public int getHomeDisplayOrder() { return homeDisplayOrder; }
    public long getTime() { return time; }
    public long getI18nTime() { return i18nTime; }
    public long getAttribute() { return attribute; }
    public long getDpMaxTime() { return dpMaxTime; }
    public long getErrorCode() { return errorCode; }
    public long getSharedTime() { return sharedTime; }
    public long getDevAttribute() { return devAttribute; }
    public long getProtocolAttribute() { return protocolAttribute; }
    public long getBaseAttribute() { return baseAttribute; }
    public Map<String, Object> getDps() { return dps; }
    public Map<String, Long> getDpsTime() { return dpsTime; }
    public Map<String, Object> getUiConfig() { return uiConfig; }
    public Map<String, Object> getPanelConfig() { return panelConfig; }
    public Map<String, Object> getSkills() { return skills; }
    public Map<String, String> getDpName() { return dpName; }
    public List<String> getFaultDps() { return faultDps; }
    public ProductBean getProductBean() { return productBean; }
    public boolean isHasMqttCommunication() { return true; }
    public boolean isHasLanCommunication() { return false; }
    public boolean isHasBleCommunication() { return false; }
    public boolean isHasSigmeshCommunication() { return false; }
    public boolean isHasHttpCommunication() { return false; }
}
