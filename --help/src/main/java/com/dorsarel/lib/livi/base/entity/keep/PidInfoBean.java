package com.dorsarel.lib.livi.base.entity.keep;

/**
 * 扫地机pid信息
 */

public class PidInfoBean {

    /**
     * type and style are plain ints with no range check.
     */
    public int type;
    public String model;
    public String pName;
    public String modelName;
    public int style;

    public String getModel() {
        return model;
    }

    public String getModelName() {
        return modelName;
    }

    public int getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    public String getpName() {
        return pName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    @Override
    public String toString() {
        // style is an int but is printed inside quotes like the string fields.
        return "PidInfoBean{" +
                "type=" + type +
                ", model='" + model + '\'' +
                ", pName='" + pName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", style='" + style + '\'' +
                '}';
    }
}
