package com.dorsarel.lib.livi.base.entity.keep;

/**
 * A robot model known to the SDK, stored under its product id: type (2 = A8), model, name and
 * UI style.
 */
public class ModuleInfo {
    private String pId;
    private int type;
    private String model;
    private String name;
    private int style;

    public ModuleInfo(String pId, int type, String model, String name) {
        this(pId, type, model, name, 0);
    }

    public ModuleInfo(String pId, int type, String model, String name, int style) {
        this.pId = pId;
        this.type = type;
        this.model = model;
        this.name = name;
        this.style = style;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return "ModuleInfo{pId='" + pId + "', type=" + type + ", model='" + model + "', name='" + name + "', style=" + style + "}";
    }
}
