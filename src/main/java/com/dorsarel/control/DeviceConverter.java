/*
 * Turns Calverex SDK device, product and group beans into the app's DeviceBean2, SubDeviceBean and
 * Device models. convertDevices maps a device list through convertDevice, which fills a
 * DeviceBean2 field by field and calls convertProduct for the nested product bean, which in turn
 * converts the schema map into SchemaBean2 entries inside a HomeInfo. DeviceController2 uses this
 * singleton while loading the home. The resource id methods forward to ResourceIds.
 */
package com.dorsarel.control;

import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.device2.HomeInfo;
import com.dorsarel.device2.SchemaBean2;
import com.dorsarel.device2.SubDeviceBean;
import com.dorsarel.model.Device;
import com.dorsarel.ui.base.ResourceIdResolver;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.ResourceIds;

public class DeviceConverter implements ResourceIdResolver {

    public static volatile DeviceConverter instance;

    /**
     * Lazy singleton with double-checked locking on the class, published through the volatile
     * field.
     */
    public static DeviceConverter getInstance() {
        if (instance == null) {
            synchronized (DeviceConverter.class) {
                if (instance == null) {
                    instance = new DeviceConverter();
                }
            }
        }
        return instance;
    }

    // On a failure while copying, the partly filled device is returned
    public DeviceBean2 convertDevice(DeviceBean deviceBean) {
        // A null deviceBean throws at the first getter; the exception is caught, so the result is
        // an empty DeviceBean2 rather than null.
        DeviceBean2 device = null;
        try {
            device = new DeviceBean2();
            device.setIconUrl(deviceBean.getIconUrl());
            device.setDevId(deviceBean.getDevId());
            device.setName(deviceBean.getName());
            device.setUi(deviceBean.getUi());
            device.setVerSw(deviceBean.getVerSw());
            device.setUiType(deviceBean.getUiType());
            device.setProductId(deviceBean.getProductId());
            device.setAppRnVersion(deviceBean.getAppRnVersion());
            device.setUiPhase(deviceBean.getUiPhase());
            device.setRnFind(deviceBean.getRnFind());
            device.setSupportGroup(deviceBean.isSupportGroup());
            device.setTime(deviceBean.getTime());
            device.setPv(deviceBean.getPv());
            device.setBv(deviceBean.getBv());
            // dps, dpsTime, faultDps and dpName are copied into new collections and are empty,
            // never null, when the source is null; later changes to them, such as the moduleCache
            // merge in DeviceController2, do not touch the SDK bean's collections.
            HashMap<String, Object> dps = new HashMap<>();
            if (deviceBean.getDps() != null) {
                dps.putAll(deviceBean.getDps());
            }
            device.setDps(dps);
            HashMap<String, Long> dpsTime = new HashMap<>();
            if (deviceBean.getDpsTime() != null) {
                dpsTime.putAll(deviceBean.getDpsTime());
            }
            device.setDpsTime(dpsTime);
            // Unlike dps, uiConfig, panelConfig and skills stay null when the SDK value is null,
            // and are otherwise copied into a new HashMap through a raw Map cast.
            Map<String, String> config = null;
            if (deviceBean.getUiConfig() != null) {
                config = new HashMap<>();
                config.putAll((Map) deviceBean.getUiConfig());
            }
            device.setUiConfig(config);
            Map<String, Object> panelConfig = null;
            if (deviceBean.getPanelConfig() != null) {
                panelConfig = new HashMap<>();
                panelConfig.putAll(deviceBean.getPanelConfig());
            }
            device.setPanelConfig(panelConfig);
            device.setShare(deviceBean.getIsShare());
            device.setRuntimeEnv(deviceBean.getRuntimeEnv());
            device.setGwType(deviceBean.getGwType());
            device.setVirtual(deviceBean.isVirtual());
            device.setLon(deviceBean.getLon());
            device.setLat(deviceBean.getLat());
            device.setAbility(deviceBean.getAbility());
            device.setIp(deviceBean.getIp());
            device.setI18nTime(deviceBean.getI18nTime());
            device.setLocalKey(deviceBean.getLocalKey());
            device.setUuid(deviceBean.getUuid());
            device.setCommunicationId(deviceBean.getCommunicationId());
            device.setHasMqttCommunication(deviceBean.isHasMqttCommunication());
            device.setHasLanCommunication(deviceBean.isHasLanCommunication());
            device.setHasBleCommunication(deviceBean.isHasBleCommunication());
            device.setHasSigmeshCommunication(deviceBean.isHasSigmeshCommunication());
            device.setHasHttpCommunication(deviceBean.isHasHttpCommunication());
            device.setOnline(deviceBean.getIsOnline());
            device.setLocalOnline(deviceBean.getIsLocalOnline());
            device.setAttribute(deviceBean.getAttribute());
            device.setSwitchDp(deviceBean.getSwitchDp());
            List<String> faultDps = new ArrayList<>();
            if (deviceBean.getFaultDps() != null) {
                faultDps.addAll(deviceBean.getFaultDps());
            }
            device.setFaultDps(faultDps);
            device.setSchemaExt(deviceBean.getSchemaExt());
            device.setUiName(deviceBean.getUiName());
            // The nested product is converted by convertProduct, which returns an empty
            // SubDeviceBean for a null product.
            device.setProductInfo(convertProduct(deviceBean.getProductBean()));
            device.setCategory(deviceBean.getCategory());
            device.setTimezoneId(deviceBean.getTimezoneId());
            device.setCadv(deviceBean.getCadv());
            device.setMeshId(deviceBean.getMeshId());
            device.setNodeId(deviceBean.getNodeId());
            device.setDisplayOrder(deviceBean.getDisplayOrder());
            device.setHomeDisplayOrder(deviceBean.getHomeDisplayOrder());
            device.setDpMaxTime(deviceBean.getDpMaxTime());
            device.setErrorCode(deviceBean.getErrorCode());
            Map<String, String> skills = null;
            if (deviceBean.getSkills() != null) {
                skills = new HashMap<>();
                skills.putAll((Map) deviceBean.getSkills());
            }
            device.setSkills(skills);
            Map<String, String> dpName = new HashMap<>();
            if (deviceBean.getDpName() != null) {
                dpName.putAll(deviceBean.getDpName());
            }
            device.setDpName(dpName);
            device.setDevKey(deviceBean.getDevKey());
            device.setMac(deviceBean.getMac());
            device.setParentId(deviceBean.getParentId());
            device.setParentDevId(deviceBean.getParentDevId());
            device.setSharedTime(deviceBean.getSharedTime());
            device.setDevAttribute(deviceBean.getDevAttribute());
            device.setDeviceCategory(deviceBean.getDeviceCategory());
            device.setCategoryCode(deviceBean.getCategoryCode());
            device.setProtocolAttribute(deviceBean.getProtocolAttribute());
            device.setBaseAttribute(deviceBean.getBaseAttribute());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device;
    }


    /**
     * Builds a SubDeviceBean from a product. The target setters do not share the source getters'
     * names, for example setName takes getId, so go by each line rather than by names.
     */
    public SubDeviceBean convertProduct(ProductBean productBean) {
        SubDeviceBean subDeviceBean = new SubDeviceBean();
        // A null product gives an empty SubDeviceBean with no HomeInfo; any non-null product
        // always gets a HomeInfo, even without schema info.
        if (productBean == null) {
            return subDeviceBean;
        }
        subDeviceBean.setCreateTime(productBean.getResptime());
        subDeviceBean.setName(productBean.getId());
        subDeviceBean.setEnabled(productBean.isSupportGroup());
        subDeviceBean.setUpdateTime(productBean.getAttribute());
        subDeviceBean.setIcon(productBean.getCategory());
        subDeviceBean.setUuid(productBean.getMeshCategory());
        subDeviceBean.setSort(productBean.getI18nTime());
        subDeviceBean.setExtras(productBean.getPanelConfig());
        ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
        HomeInfo homeInfo = new HomeInfo();
        if (schemaInfo != null) {
            homeInfo.setLabel(schemaInfo.getSchema());
            homeInfo.setSubLabel(schemaInfo.getSchemaExt());
            if (schemaInfo.getSchemaMap() != null) {
                HashMap<String, SchemaBean2> tagsMap = new HashMap<>();
                // Each schema entry keeps its key; a null SchemaBean value still yields an empty
                // SchemaBean2 under that key, so the map sizes match.
                for (Map.Entry<String, SchemaBean> entry : schemaInfo.getSchemaMap().entrySet()) {
                    String key = entry.getKey();
                    SchemaBean value = entry.getValue();
                    SchemaBean2 schema = new SchemaBean2();
                    if (value != null) {
                        schema.setId(value.getId());
                        schema.setCode(value.getCode());
                        schema.setName(value.getName());
                        schema.setMode(value.getMode());
                        schema.setType(value.getType());
                        schema.setPassive(value.getPassive());
                        schema.setProperty(value.getProperty());
                        schema.setSchemaType(value.getSchemaType());
                        schema.setIconName(value.getIconname());
                    }
                    tagsMap.put(key, schema);
                }
                // Tags are set only when the schema map exists, so HomeInfo's tags stay unset when
                // schemaInfo or its map is null.
                homeInfo.setTags(tagsMap);
            }
        }
        subDeviceBean.setHomeInfo(homeInfo);
        subDeviceBean.setStatus(productBean.getCapability());
        subDeviceBean.setVisible(productBean.isStandard());
        subDeviceBean.setHidden(productBean.isSupportSGroup());
        subDeviceBean.setRemark(productBean.getCategoryCode());
        return subDeviceBean;
    }

    /**
     * A null list gives null; otherwise each device is converted in order into a list of the same
     * size.
     */
    public List convertDevices(List<DeviceBean> devices) {
        List converted = null;
        if (devices != null) {
            converted = new ArrayList(devices.size());
            for (DeviceBean device : devices) {
                DeviceBean2 convertDevice = convertDevice(device);
                converted.add(convertDevice);
            }
        }
        return converted;
    }

    /**
     * Keeps the count and nullness of the group list: null gives null, and each GroupBean adds one
     * new Device.
     */
    public List convertGroups(List<GroupBean> groups) {
        List converted = null;
        if (groups != null) {
            converted = new ArrayList(groups.size());
            for (GroupBean group : groups) {
                Device device = new Device();
                converted.add(device);
            }
        }
        return converted;
    }

    @Override
    public int getLayoutIdByName(String name) {
        return ResourceIds.getLayoutId(this, name);
    }

    @Override
    public int getIdByTypeAndName(String type, String name) {
        return ResourceIds.getResourceId(this, type, name);
    }

    @Override
    public int getViewIdByName(String name) {
        return ResourceIds.getViewId(this, name);
    }
}
