// Stand-in for the device SDK's share target record.
package com.calverex.smart.home.sdk.bean;

public class SharedUserInfoBean {
    public String userName;
    public long memeberId;
}
