// Stand-in for the device SDK's AP/EZ binding request.
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;

public class ActivatorBuilder {
    public String ssid;
    public String password;
    public String token;
    public Context context;
    public ActivatorModelEnum activatorModel;
    public long timeOut;
    public IThingSmartActivatorListener listener;

    public ActivatorBuilder setSsid(String ssid) { this.ssid = ssid; return this; }
    public ActivatorBuilder setPassword(String password) { this.password = password; return this; }
    public ActivatorBuilder setToken(String token) { this.token = token; return this; }
    public ActivatorBuilder setContext(Context context) { this.context = context; return this; }
    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) { this.activatorModel = activatorModel; return this; }
    public ActivatorBuilder setTimeOut(long timeOut) { this.timeOut = timeOut; return this; }
    public ActivatorBuilder setListener(IThingSmartActivatorListener listener) { this.listener = listener; return this; }
}
