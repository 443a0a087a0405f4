// Stand-in for the device SDK's binding error record.
package com.calverex.smart.android.config.bean;

public class ConfigErrorRespBean {
    public String errorCode;
    public String errorMsg;
}
