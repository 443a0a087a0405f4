// Stand-in for the device SDK's product record.
package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

public class ProductBean {
    public String id;
    public String category;
    public String categoryCode;
    public String meshCategory;
    public long resptime;
    public long attribute;
    public long i18nTime;
    public int capability;
    public boolean standard;
    public boolean supportGroup;
    public boolean supportSGroup;
    public Map<String, Object> panelConfig = new HashMap<>();
    public SchemaInfo schemaInfo = new SchemaInfo();

    public String getId() { return id; }
    public String getCategory() { return category; }
    public String getCategoryCode() { return categoryCode; }
    public String getMeshCategory() { return meshCategory; }
    public long getResptime() { return resptime; }
    public long getAttribute() { return attribute; }
    public long getI18nTime() { return i18nTime; }
    public int getCapability() { return capability; }
    public boolean isStandard() { return standard; }
    public boolean isSupportGroup() { return supportGroup; }
    public boolean isSupportSGroup() { return supportSGroup; }
    public Map<String, Object> getPanelConfig() { return panelConfig; }
    public SchemaInfo getSchemaInfo() { return schemaInfo; }

    public static class SchemaInfo {
        public String schema = "[]";
        public String schemaExt = "[]";
        public Map<String, SchemaBean> schemaMap = new HashMap<>();

        public String getSchema() { return schema; }
        public String getSchemaExt() { return schemaExt; }
        public Map<String, SchemaBean> getSchemaMap() { return schemaMap; }
    }
}
