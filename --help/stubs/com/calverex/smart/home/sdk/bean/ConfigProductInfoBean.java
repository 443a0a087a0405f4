// Stand-in for the device SDK's scanned-product info.
package com.calverex.smart.home.sdk.bean;

public class ConfigProductInfoBean {
    public String name;
    public String icon = "";

    public String getName() { return name; }
    public String getIcon() { return icon; }
}
